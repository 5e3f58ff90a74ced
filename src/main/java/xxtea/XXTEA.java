/*
 * Passes data and key to the org.xxtea library's decryptBase64StringToString and turns a null
 * result into an empty string.
 */
package xxtea;

import android.content.Context;

/**
 * xxtea-java's decryption. A failed decryption gives "", which the caller's JSON parse rejects.
 */
public class XXTEA {

    public static String decryptBase64StringToString(Context context, String data, String key) {
        String text = org.xxtea.XXTEA.decryptBase64StringToString(data, key);
        return text == null ? "" : text;
    }
}
