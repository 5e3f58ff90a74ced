package module.brarilia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.adapter.AddressListAdapter;

import brarilia.model.ConsigneeListModel;
import brarilia.protocol.EcapiConsigneeListApi;

import uikit.component.BaseActivity;

/**
 * The user's addresses, each row with set default, edit and delete. The list is loaded whenever
 * the screen shows (after adding or editing) and when a row posts 10015 (deleted) or 10068 (new
 * default).
 */
public class AddressActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    private ListView mListView;
    private TextView mEmpty;
    private ConsigneeListModel mConsigneeListModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ((TextView) findViewById(R.id.user_top_view_title)).setText(R.string.address_title);
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        TextView add = (TextView) findViewById(R.id.user_top_view_right);
        add.setText(R.string.address_add);
        add.setVisibility(View.VISIBLE);
        add.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.address_list);
        mEmpty = (TextView) findViewById(R.id.address_empty);
        mConsigneeListModel = new ConsigneeListModel(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mConsigneeListModel.getConsigneeLists(this, null, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.user_top_view_right:
                startActivity(new Intent(this, AddAddressActivity.class));
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            default:
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcapiConsigneeListApi.class) {
            mListView.setAdapter(new AddressListAdapter(this, mConsigneeListModel.consignees, false));
            mEmpty.setVisibility(mConsigneeListModel.consignees.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void onEvent(Object event) {
        Message msg = (Message) event;
        if (msg.what == 10015 || msg.what == 10068) {
            mConsigneeListModel.getConsigneeLists(this, null, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
