/*
 * Reads the photo list and start index from the intent, treating a missing list as empty. An
 * inline PagerAdapter inflates one page per photo and loads its large image. The page listener and
 * the initial call both go through showPageNumber, so the title is right from the start and after
 * every swipe. Each page view serves as its own key object, which is why isViewFromObject compares
 * the view with the object directly.
 */
package module.brarilia.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhuowei.jlbd.R;

import java.util.ArrayList;

import module.ImageLoaderUtils;

import brarilia.protocol.PHOTO;

import uikit.component.BaseActivity;

/**
 * Full-screen pager over the "images" photos (large size), opened at "POSITION". The title shows
 * the page number, e.g. "2/3".
 */
public class ImagesDetailActivity extends BaseActivity implements View.OnClickListener {

    public static final String IMAGES = "images";
    public static final String POSITION = "POSITION";

    private ArrayList<PHOTO> mPhotos;
    private TextView mTitle;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_detail);

        mPhotos = (ArrayList<PHOTO>) getIntent().getSerializableExtra(IMAGES);
        // Keeps getCount and showPageNumber working when no photos are passed.
        if (mPhotos == null) {
            mPhotos = new ArrayList<PHOTO>();
        }
        // Zero-based; it defaults to the first photo when absent.
        int position = getIntent().getIntExtra(POSITION, 0);

        ImageView back = (ImageView) findViewById(R.id.user_top_view_back);
        back.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);

        ViewPager pager = (ViewPager) findViewById(R.id.images_detail_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPhotos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Inflated with a null parent and added by hand, because instantiateItem must add
                // the page to the container itself.
                View page = View.inflate(ImagesDetailActivity.this, R.layout.images_detail_item, null);
                SimpleDraweeView image = (SimpleDraweeView) page.findViewById(R.id.images_detail_image);
                ImageLoaderUtils.getInstance().setImage(image, mPhotos.get(position).large);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes exactly the view that instantiateItem returned, so pages are not reused.
                container.removeView((View) object);
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageNumber(position);
            }
        });
        // The title is also set directly, because selecting the page the pager already shows, such
        // as position 0, does not go through onPageSelected.
        pager.setCurrentItem(position);
        showPageNumber(position);
    }

    private void showPageNumber(int position) {
        // Converts the zero-based position to one-based. For example, position 0 of 5 photos shows
        // "1/5".
        mTitle.setText((position + 1) + "/" + mPhotos.size());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_top_view_back) {
            finish();
        }
    }
}
