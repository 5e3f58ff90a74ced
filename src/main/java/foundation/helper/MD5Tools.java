/*
 * Hashes text keys into fixed-length hex names.
 */
package foundation.helper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Tools {

    /**
     * Hex MD5 of the key, safe to use in file and preference names.
     */
    public static String hashKeyForDisk(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest(key.getBytes())) {
                // Masking with 0xff and %02x gives two hex digits per byte, so the 16-byte digest
                // always yields 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the key's hashCode in decimal is used instead, which is
            // shorter and may be negative.
            return String.valueOf(key.hashCode());
        }
    }
}
