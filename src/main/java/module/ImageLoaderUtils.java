/*
 * Wraps image loading and round cropping behind a lazily created shared instance. setImage hands
 * the url to Glide with a fallback drawable, and toRoundBitmap masks a bitmap to a circle with a
 * Porter-Duff SRC_IN draw.
 */
package module;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhuowei.jlbd.R;

/**
 * Loads remote or local images into SimpleDraweeViews through Glide, and crops logos round.
 */
public class ImageLoaderUtils {
    private static ImageLoaderUtils instance;

    public static ImageLoaderUtils getInstance() {
        // Created on first use and kept for the life of the process.
        if (instance == null) {
            instance = new ImageLoaderUtils();
        }
        return instance;
    }

    /**
     * Shows default_image while loading and when the url is null or cannot be loaded.
     */
    public void setImage(SimpleDraweeView view, String url) {
        Glide.with(view.getContext()).load(url).placeholder(R.drawable.default_image)
                .error(R.drawable.default_image).into(view);
    }

    /**
     * The largest centred circle of the bitmap, on a transparent square; null for null.
     */
    public Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = Math.min(width, height);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The opaque circle drawn first is the mask; SRC_IN then keeps only the bitmap pixels that
        // land inside it.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Negative offsets centre the longer side: a 200x100 bitmap gives size 100 and is drawn at
        // x -50, y 0, so its middle square fills the circle.
        canvas.drawBitmap(bitmap, (size - width) / 2f, (size - height) / 2f, paint);
        return output;
    }
}
