/*
 * Implements row recycling for lists. getView builds a new row and its holder only when no
 * recycled view is given, and stores the holder as the view's tag. On reuse it takes the holder
 * back from the tag. The holder's position is refreshed before bindData, so handlers that read
 * holder.position see the current row.
 */
package uikit.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over dataList. Subclasses build a row in createCellView, find its child views in
 * createCellHolder (null for no holder) and fill it in bindData.
 */
public abstract class ElephantBaseAdapter extends BaseAdapter {

    /**
     * May be null, which counts as zero rows. The adapter keeps the caller's list reference, so
     * changes to that list show after notifyDataSetChanged.
     */
    protected List dataList;
    protected LayoutInflater mInflater;

    public ElephantBaseAdapter(Context context, List dataList) {
        this.dataList = dataList;
        this.mInflater = LayoutInflater.from(context);
    }

    protected abstract ElephantCellHolder createCellHolder(View cellView);

    /**
     * The returned view is not used; getView always returns cellView.
     */
    protected abstract View bindData(int position, View cellView, ViewGroup parent, ElephantCellHolder h);

    public abstract View createCellView();

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ElephantCellHolder holder;
        if (convertView == null) {
            convertView = createCellView();
            holder = createCellHolder(convertView);
            if (holder != null) {
                convertView.setTag(holder);
            }
        } else {
            // A reused row gets its holder back from the tag set above. When createCellHolder
            // returned null, no tag was set here.
            holder = (ElephantCellHolder) convertView.getTag();
        }
        if (holder != null) {
            holder.position = position;
        }
        bindData(position, convertView, parent, holder);
        return convertView;
    }

    public static class ElephantCellHolder {
        /**
         * Rewritten on every getView call, reuse included.
         */
        public int position;
    }
}
