// Stand-in for the PhotoPicker library (not served): shows one local photo full screen; a tap
// moves to the next one.
package me.iwf.photopicker;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the photo at EXTRA_CURRENT_ITEM full screen, and each tap moves to the next one, wrapping
 * from the last back to the first; the PhotoPicker library instead swipes between photos in a
 * pager.
 */
public class PhotoPagerActivity extends Activity {

    private ArrayList<String> photos;
    private int current;
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photos = getIntent().getStringArrayListExtra(PhotoPreview.EXTRA_PHOTOS);
        if (photos == null) {
            photos = new ArrayList<String>();
        }
        current = getIntent().getIntExtra(PhotoPreview.EXTRA_CURRENT_ITEM, 0);
        image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!photos.isEmpty()) {
                    current = (current + 1) % photos.size();
                    show();
                }
            }
        });
        setContentView(image);
        show();
    }

    private void show() {
        if (current >= 0 && current < photos.size()) {
            image.setImageURI(Uri.fromFile(new File(photos.get(current))));
        }
    }
}
