/*
 * Displays one category entry. After inflation it looks up its name text and arrow image and
 * styles them from the ThemeCenter singleton; bindData then sets only the name text.
 */
package module.tradecore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import brarilia.protocol.CATEGORY;

/**
 * One category row of a shop: its name and a more arrow. The list that holds it handles taps.
 */
public class GoodsSubItemView extends LinearLayout {
    private TextView mName;
    private ImageView mMore;

    public GoodsSubItemView(Context context) {
        super(context);
    }

    public GoodsSubItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The child views exist only after the layout is inflated, so bindData must not run before
        // this method, or mName is still null.
        super.onFinishInflate();
        mName = (TextView) findViewById(R.id.goods_submore_item_name);
        mMore = (ImageView) findViewById(R.id.goods_submore_item_more);
        mName.setTextSize(ThemeCenter.getInstance().getH3Size());
        mName.setTextColor(ThemeCenter.getInstance().getTextColor());
        mMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
    }

    public void bindData(CATEGORY category) {
        mName.setText(category.name);
    }
}
