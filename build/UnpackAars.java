/*
 * Unpacks Android library archives for a Maven build. main lists AAR_DIR for *.aar files and
 * extracts each one into its own folder under UNPACK_ROOT. It then extracts that folder's
 * classes.jar and every jar in its libs folder into the one shared CLASSES_DIR. All extraction
 * goes through unzip, which refuses entries that resolve outside their target and overwrites files
 * already there, so a second run produces the same tree. Because every archive shares one classes
 * folder, a class found in two jars ends up as whichever jar was unzipped last.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build helper, run by the JDK's single-file launcher (no compile step):
 *   java build/UnpackAars.java AAR_DIR UNPACK_ROOT CLASSES_DIR
 * Unpacks every AAR_DIR/*.aar into UNPACK_ROOT/NAME/ (res/, R.txt, AndroidManifest.xml ...)
 * and the classes of its classes.jar and libs/*.jar into CLASSES_DIR.
 * Maven itself cannot: maven-dependency-plugin has no 'aar' unarchiver, and AARs never reach the class path.
 */
public class UnpackAars {
    public static void main(String[] args) throws IOException {
        // All three arguments are positional and required; with fewer, args[n] throws
        // ArrayIndexOutOfBoundsException.
        Path src = Paths.get(args[0]), root = Paths.get(args[1]), classes = Paths.get(args[2]);
        // The classes folder is created before the early return below, so it exists after every
        // run, even one with no AAR folder.
        Files.createDirectories(classes);
        if (!Files.isDirectory(src)) return;
        try (DirectoryStream<Path> aars = Files.newDirectoryStream(src, "*.aar")) {
            for (Path aar : aars) {
                // Only a trailing ".aar" is cut from the file name, so foo-1.0.aar unpacks into
                // UNPACK_ROOT/foo-1.0.
                Path dir = root.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
                unzip(aar, dir);
                Path classesJar = dir.resolve("classes.jar");
                // classes.jar is read from the folder just unpacked, not from inside the AAR, so
                // it also stays on disk under dir.
                if (Files.isRegularFile(classesJar)) unzip(classesJar, classes);
                Path libs = dir.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (DirectoryStream<Path> jars = Files.newDirectoryStream(libs, "*.jar")) {
                        for (Path jar : jars) unzip(jar, classes);
                    }
                }
            }
        }
    }

    private static void unzip(Path zip, Path dest) throws IOException {
        try (InputStream in = Files.newInputStream(zip); ZipInputStream z = new ZipInputStream(in)) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                // normalize folds ".." segments so the check below sees the real destination; with
                // dest /out, entry "../x" resolves to /x and is refused.
                Path out = dest.resolve(e.getName()).normalize();
                if (!out.startsWith(dest)) throw new IOException("entry outside target: " + e.getName());
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                // Parent folders are created here because a zip file need not contain separate
                // directory entries.
                Files.createDirectories(out.getParent());
                // Only the current entry is copied, because ZipInputStream reports end of stream
                // at the end of each entry.
                Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
                // keep the entry's time so re-unpacking does not look like a changed class to the compiler plugin
                if (e.getLastModifiedTime() != null) Files.setLastModifiedTime(out, e.getLastModifiedTime());
            }
        }
    }
}
