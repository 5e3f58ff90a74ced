/*
 * Holds the title, icon and type of one menu grid entry as plain public fields, with no parsing or
 * logic of its own.
 */
package brarilia.protocol;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Client-side entry of the user and supplier menu grids; it is never read from or written to
 * JSON. type tells the entries apart when they are clicked.
 */
public class USER_INFORMATION implements Serializable {
    public String title;
    /**
     * Bitmap is not Serializable, so the icon is left out if an entry is ever serialized.
     */
    public transient Bitmap image;
    public String type;
}
