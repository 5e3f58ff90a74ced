/*
 * Loads the region list once in onCreate with a progress dialog. When EcapiRegionListApi answers,
 * it sets an inline BaseAdapter that reads the model's regions on every call. A row tap turns the
 * list position into a region index past the XListView's headers, posts that region as a Message
 * and closes. The back button and a pick both close with the bottom slide transition.
 * Pull-to-refresh is off, so the list is not reloaded while the screen is open.
 */
package module.brarilia.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import brarilia.model.RegionListModel;
import brarilia.protocol.EcapiRegionListApi;
import brarilia.protocol.REGION;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.view.XListView;

/**
 * Region choice. A tap posts EventBus message 10013 (obj the region's name, arg1 its id) to the
 * screen that opened it, and closes.
 */
public class RegionActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse,
        AdapterView.OnItemClickListener {
    private XListView mListView;
    private RegionListModel mRegionListModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_simple_list);
        ((TextView) findViewById(R.id.user_top_view_title)).setText(R.string.region_title);
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        mListView = (XListView) findViewById(R.id.user_list);
        mListView.setPullRefreshEnable(false);
        mListView.setOnItemClickListener(this);
        mRegionListModel = new RegionListModel(this);
        mRegionListModel.getRegions(this, new MyProgressDialog(this).mDialog);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any click that reaches here
        // closes.
        close();
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcapiRegionListApi.class) {
            // The adapter keeps no copy: getCount, getItem and getView read
            // mRegionListModel.regions directly.
            mListView.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return mRegionListModel.regions.size();
                }

                @Override
                public Object getItem(int position) {
                    return mRegionListModel.regions.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Reuses the recycled row when one is given; region_item's root must be a
                    // TextView for both casts to hold.
                    TextView view = (TextView) convertView;
                    if (view == null) {
                        view = (TextView) LayoutInflater.from(RegionActivity.this).inflate(R.layout.region_item, parent, false);
                    }
                    view.setText(mRegionListModel.regions.get(position).name);
                    return view;
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's pull header is row 0.
        int index = position - mListView.getHeaderViewsCount();
        if (index < 0 || index >= mRegionListModel.regions.size()) {
            return;
        }
        REGION region = mRegionListModel.regions.get(index);
        Message msg = new Message();
        msg.what = 10013;
        msg.obj = region.name;
        // region.id must parse as an int, or parseInt throws NumberFormatException.
        // AddAddressActivity turns arg1 back into a String.
        msg.arg1 = Integer.parseInt(region.id);
        EventBus.getDefault().post(msg);
        close();
    }

    private void close() {
        finish();
        overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
    }
}
