/*
 * Styles the title of the home page's sale product list once it is inflated: the child
 * product_sale_home_title takes the H4 size and text color of the ThemeCenter singleton, so the
 * theme applies without code in the caller.
 */
package module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

/**
 * Title of the home page's sale product list, which follows it as the rows of HomeDefaultView.
 */
public class ProductSaleHomeTopView extends LinearLayout {

    public ProductSaleHomeTopView(Context context) {
        this(context, null);
    }

    public ProductSaleHomeTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductSaleHomeTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain this child; without it findViewById returns null and the next
        // line throws.
        TextView title = (TextView) findViewById(R.id.product_sale_home_title);
        title.setTextSize(ThemeCenter.getInstance().getH4Size());
        title.setTextColor(ThemeCenter.getInstance().getTextColor());
    }
}
