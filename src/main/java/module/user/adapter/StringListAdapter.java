/*
 * Turns a list of strings into single-text rows. It keeps the caller's list reference, so later
 * changes show after notifyDataSetChanged.
 */
package module.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import java.util.ArrayList;

/**
 * One text row per string, for the list_dialog pickers; the ListView handles the clicks.
 */
public class StringListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<String> mDatas;

    public StringListAdapter(Context context, ArrayList<String> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the string itself, so click handlers can read the chosen text from the adapter.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        // Theme size and colour are applied only when a row is first inflated. Reused rows keep
        // them and only their text changes; the TextView is kept as the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.string_list_item, null);
            text = (TextView) convertView.findViewById(R.id.string_list_item_text);
            text.setTextSize(ThemeCenter.getInstance().getH3Size());
            text.setTextColor(ThemeCenter.getInstance().getTextColor());
            convertView.setTag(text);
        } else {
            text = (TextView) convertView.getTag();
        }
        text.setText(mDatas.get(position));
        return convertView;
    }
}
