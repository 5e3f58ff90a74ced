/*
 * Downscales a stored image in place: it decodes the file, scales it to a target width, then
 * overwrites the same file as JPEG.
 */
package foundation.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    /**
     * Shrinks the image file at path to at most width pixels wide, keeping its aspect ratio, and
     * writes it back to the same file as JPEG. Returns path; a narrower or unreadable image is
     * left as it is.
     */
    public static String zoomImage(String path, int width) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null || bitmap.getWidth() <= width) {
            return path;
        }
        // Height keeps the aspect ratio with integer division: 1600x1200 to width 800 gives
        // 1200*800/1600 = 600; max(1, ...) keeps a very wide, short image from getting height 0.
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // The file now holds JPEG bytes even if it held another format before; its name is
            // unchanged.
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }
}
