/*
 * Lists payment types, each with its name, description and an icon chosen from the payment code.
 * It tracks a single selected entry in a map from position to flag. The constructor marks position
 * 0; init rebuilds the map for another position, and selected returns the first marked position.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import brarilia.protocol.PAYMENT_TYPE;

public class PayListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Must be non-null, since the constructor, getCount and getItem all read it directly.
     */
    public ArrayList<PAYMENT_TYPE> list;

    public PayListAdapter(Context context, ArrayList<PAYMENT_TYPE> list) {
        this.mContext = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        // The first payment type starts selected. An empty list leaves nothing marked.
        init(0);
    }

    // 初始化isSelected的数据
    public void init(int position) {
        // Builds a fresh map with one entry per current list item, true only at the given
        // position. For example, with 3 items init(1) gives 0 false, 1 true, 2 false; a position
        // outside 0..2 leaves all of them false.
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < list.size(); i++) {
            if (i == position) {
                isSelected.put(i, true);
            } else {
                isSelected.put(i, false);
            }
        }
    }

    /**
     * Keys are 0..size-1 as of the last init. The entries do not follow later changes to list
     * until init runs again.
     */
    private Map<Integer, Boolean> isSelected;

    @Override
    public int getCount() {
        return list.size();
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
            convertView = inflater.inflate(R.layout.pay_item, null);
            holder.mCheck = (ImageView) convertView.findViewById(R.id.pay_item_check);
            holder.mIcon = (ImageView) convertView.findViewById(R.id.pay_item_icon);
            holder.mName = (TextView) convertView.findViewById(R.id.pay_item_name);
            holder.mDesc = (TextView) convertView.findViewById(R.id.pay_item_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PAYMENT_TYPE data = list.get(position);

        holder.mCheck.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
        holder.mName.setTextSize(ThemeCenter.getInstance().getH2Size());
        holder.mName.setTextColor(ThemeCenter.getInstance().getTextColor());
        holder.mName.setText(data.name);
        holder.mDesc.setText(data.desc);
        // Codes are matched exactly against three spellings each. Any other code gets the UnionPay
        // icon, and code must be non-null.
        if (data.code.equals("ALIPAY") || data.code.equals("alipay") || data.code.equals("alipay.app")) {
            holder.mIcon.setImageBitmap(ThemeCenter.getInstance().getAlipayIcon());
        } else if (data.code.equals("WXPAY") || data.code.equals("wxpay") || data.code.equals("wxpay.app")) {
            holder.mIcon.setImageBitmap(ThemeCenter.getInstance().getWechatIcon());
        } else {
            holder.mIcon.setImageBitmap(ThemeCenter.getInstance().getUnionpayIcon());
        }
        return convertView;
    }

    public static class ViewHolder {
        private ImageView mCheck, mIcon;
        private TextView mName, mDesc;
    }

    /**
     * Returns the lowest marked position, or -1 when none is marked, for example after init with
     * an out-of-range position.
     */
    public int selected() {
        int i;
        for (i = 0; i < isSelected.size(); i++) {
            if (isSelected.get(i)) {
                return i;
            }
        }
        return -1;
    }
}
