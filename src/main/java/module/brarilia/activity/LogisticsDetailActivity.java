/*
 * Requests the shipping status once in onCreate with a progress dialog and renders the response in
 * OnHttpResponse. Empty text fields fall back to the logistics_none string through orNone, and a
 * missing consignee shows that string alone. Tracks are copied, in reverse, into maps keyed "time"
 * and "content". A SimpleAdapter binds those keys to the two row text views, and the empty view
 * shows when there are no tracks.
 */
package module.brarilia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zhuowei.jlbd.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import brarilia.model.ShippingStatusModel;
import brarilia.protocol.EcapiShippingStatusGetApi;
import brarilia.protocol.EcapiShippingStatusGetResponse;
import brarilia.protocol.SHIPPING_TRACK;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;

/**
 * Logistics of the order named by "order_id" (the demand list sends a demand id under the same
 * key): carrier, tracking number, receiver and the shipping steps.
 */
public class LogisticsDetailActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {

    public static final String ORDER_ID = "order_id";

    private TextView mVendor;
    private TextView mCode;
    private TextView mConsignee;
    private TextView mEmpty;
    private ListView mTrackList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_detail);

        ImageView back = (ImageView) findViewById(R.id.user_top_view_back);
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.user_top_view_title)).setText(R.string.logistics_detail);
        mVendor = (TextView) findViewById(R.id.logistics_vendor);
        mCode = (TextView) findViewById(R.id.logistics_code);
        mConsignee = (TextView) findViewById(R.id.logistics_consignee);
        mEmpty = (TextView) findViewById(R.id.logistics_empty);
        mTrackList = (ListView) findViewById(R.id.logistics_track_list);

        // The model is not kept in a field; only the API object handed back to OnHttpResponse is
        // read.
        new ShippingStatusModel(this).getShippingStatus(this, getIntent().getStringExtra(ORDER_ID),
                new MyProgressDialog(this).mDialog);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcapiShippingStatusGetApi.class) {
            EcapiShippingStatusGetResponse response = ((EcapiShippingStatusGetApi) api).response;
            mVendor.setText(orNone(response.vendor_name));
            mCode.setText(orNone(response.code));
            if (response.consignee != null) {
                // Two spaces separate name from mobile and regions from address, with the region
                // and address on a second line.
                mConsignee.setText(response.consignee.name + "  " + response.consignee.mobile + "\n"
                        + orNone(response.consignee.regions) + "  " + orNone(response.consignee.address));
            } else {
                mConsignee.setText(R.string.logistics_none);
            }
            // Newest step on top.
            ArrayList<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            // Walks from last to first: for tracks t0, t1 and t2 the rows read t2, t1, t0.
            for (int i = response.tracks.size() - 1; i >= 0; i--) {
                SHIPPING_TRACK track = response.tracks.get(i);
                Map<String, String> row = new HashMap<String, String>();
                row.put("time", track.time);
                row.put("content", track.content);
                rows.add(row);
            }
            // The key and view id arrays pair by index: "time" goes to logistics_track_time and
            // "content" to logistics_track_content.
            mTrackList.setAdapter(new SimpleAdapter(this, rows, R.layout.logistics_track_item,
                    new String[] {"time", "content"},
                    new int[] {R.id.logistics_track_time, R.id.logistics_track_content}));
            mEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private String orNone(String text) {
        // TextUtils.isEmpty covers both null and "", so either shows the none text.
        return TextUtils.isEmpty(text) ? getString(R.string.logistics_none) : text;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_top_view_back) {
            finish();
        }
    }
}
