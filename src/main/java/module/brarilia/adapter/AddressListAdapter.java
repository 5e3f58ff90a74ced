/*
 * Feeds a list of consignees to a list view, one AddressView row per entry. getView reuses the
 * recycled row when the list hands one back and always rebinds it, so a reused row never keeps the
 * previous consignee. Every row gets the same isUse flag. The list is held by reference, so
 * changes to it appear only after the caller notifies the adapter.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zhuowei.jlbd.R;

import java.util.ArrayList;

import module.brarilia.view.AddressView;

import brarilia.protocol.CONSIGNEE;

/**
 * Address rows: each an AddressView bound to one consignee. isUse goes on to the row, which passes
 * it to the edit screen.
 */
public class AddressListAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<CONSIGNEE> mList;
    private final boolean mIsUse;

    public AddressListAdapter(Context context, ArrayList<CONSIGNEE> list, boolean isUse) {
        mContext = context;
        mList = list;
        mIsUse = isUse;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires that every recycled row came from address_item, whose root must be an
        // AddressView.
        AddressView view = (AddressView) convertView;
        if (view == null) {
            view = (AddressView) LayoutInflater.from(mContext).inflate(R.layout.address_item, parent, false);
        }
        view.bindData(mList.get(position), mIsUse);
        return view;
    }
}
