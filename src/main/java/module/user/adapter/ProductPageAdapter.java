/*
 * Passes the given page views unchanged to ScorePageAdapter and adds no behaviour of its own, so
 * all paging comes from that class.
 */
package module.user.adapter;

import android.content.Context;

import java.util.ArrayList;

import module.brarilia.adapter.ScorePageAdapter;
import module.user.view.ProductPageView;

/**
 * Pages of SupplierProductsActivity: the prebuilt on-sale and off-sale lists, in list order.
 */
public class ProductPageAdapter extends ScorePageAdapter {

    public ProductPageAdapter(Context context, ArrayList<ProductPageView> views) {
        super(context, views);
    }
}
