/*
 * Lists an order's goods as rows, each showing a label with the goods id and a "×" quantity. Theme
 * sizes and colours are applied once, when a row is first inflated. A ViewHolder kept in the row's
 * tag holds both TextViews, so recycled rows skip the lookups. When isDetail is false, every row
 * opens OrderDetailActivity for the adapter's orderId; when it is true, no row gets a listener. A
 * null list counts as zero rows, so getView is then never asked for one.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import java.util.ArrayList;

import module.tradecore.activity.OrderDetailActivity;

import brarilia.protocol.ORDER_GOODS;

/**
 * The goods lines of one order: goods id and quantity. In an order list (isDetail false) a tap on
 * a line opens the order's detail.
 */
public class OrderDetailItemAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * list and orderId are public and are read at bind time and at tap time, so a caller can point
     * the adapter at another order and then notify.
     */
    public ArrayList<ORDER_GOODS> list;
    public String orderId;
    public int mTabType;
    private boolean isDetail;

    public OrderDetailItemAdapter(Context context, ArrayList<ORDER_GOODS> list, String orderId, int tabType, boolean isDetail, boolean isSupplier) {
        this.mContext = context;
        this.list = list;
        this.orderId = orderId;
        this.mTabType = tabType;
        this.isDetail = isDetail;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is reported as empty instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.order_detail_goods_item, null);
            holder.mName = (TextView) convertView.findViewById(R.id.order_goods_name);
            holder.mAmount = (TextView) convertView.findViewById(R.id.order_goods_amount);
            // Styling runs only on inflation; recycled rows keep it because the theme values are
            // the same for every row.
            holder.mName.setTextSize(ThemeCenter.getInstance().getH3Size());
            holder.mName.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.mAmount.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mAmount.setTextColor(ThemeCenter.getInstance().getTextLightColor());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ORDER_GOODS goods = list.get(position);
        // The label is the localized goods-id prefix followed by the raw id, e.g. the prefix then
        // 42.
        holder.mName.setText(mContext.getString(R.string.order_goods_id) + goods.id);
        // e.g. a total_amount of 3 shows as "×3".
        holder.mAmount.setText("×" + goods.total_amount);
        // isDetail is fixed for the adapter's lifetime, so either all of its rows get a listener
        // or none do.
        if (!isDetail) {
            // Reads orderId at tap time: the row view may since show another order.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                    intent.putExtra("order_id", orderId);
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * A per-row cache of the two TextViews, stored in and read back from the row's tag.
     */
    public static class ViewHolder {
        private TextView mName, mAmount;
    }
}
