/*
 * Turns a list of product properties into rows. Each row is a ProductPropertiesChildView that
 * binds one property together with the product and its stock list. getView does the inflating and
 * binding itself, while the base class's holder hooks here return null.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zhuowei.jlbd.R;

import java.util.ArrayList;
import java.util.List;

import module.tradecore.view.ProductPropertiesChildView;

import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_PROPERTY;
import brarilia.protocol.PRODUCT_SELECT_PROPERTIES;
import brarilia.protocol.PRODUCT_STOCK;

import uikit.component.ElephantBaseAdapter;

public class ProductPropertiesChildAdapter extends ElephantBaseAdapter {
    private ArrayList<PRODUCT_STOCK> mStock;
    private List<PRODUCT_SELECT_PROPERTIES> mIds = new ArrayList<PRODUCT_SELECT_PROPERTIES>();
    private PRODUCT mProduct;

    /**
     * dataList is a raw list and must hold PRODUCT_PROPERTY items, because getView casts each one.
     */
    public ProductPropertiesChildAdapter(Context context, ArrayList dataList, ArrayList<PRODUCT_STOCK> stocks, PRODUCT product) {
        super(context, dataList);
        mStock = stocks;
        mProduct = product;
    }

    @Override
    protected ElephantCellHolder createCellHolder(View cellView) {
        // Returns no holder, so getView never tags a row and holder stays null on every bind.
        return null;
    }

    @Override
    protected View bindData(int position, View convertView, ViewGroup parent, ElephantCellHolder holder) {
        return null;
    }

    @Override
    public View createCellView() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ElephantCellHolder holder;
        if (convertView == null) {
            // The root of the inflated layout must be a ProductPropertiesChildView, because the
            // row is cast to it for binding.
            convertView = mInflater.inflate(R.layout.product_properties_child, null);
            holder = createCellHolder(convertView);
            if (holder != null) {
                convertView.setTag(holder);
            }
        } else {
            holder = (ElephantCellHolder) convertView.getTag();
        }

        if (null != holder) {
            holder.position = position;
        }

        PRODUCT_PROPERTY childData = (PRODUCT_PROPERTY) dataList.get(position);
        ((ProductPropertiesChildView) convertView).bindData(childData, mStock, mProduct);
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a row view is only ever reused for the same
        // position. Positions must stay below the 1000 types declared in getViewTypeCount.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1000;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }
}
