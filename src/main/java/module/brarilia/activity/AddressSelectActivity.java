package module.brarilia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zhuowei.jlbd.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.adapter.AddressListAdapter;

import brarilia.model.ConsigneeListModel;
import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.EcapiConsigneeListApi;

import uikit.component.BaseActivity;

/**
 * Picks one of the user's addresses for a demand: a tap on a row returns it as the result under
 * "consignee". A new address added from here is returned the same way.
 */
public class AddressSelectActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse,
        AdapterView.OnItemClickListener {
    private static final int REQUEST_ADD = 1;

    private ListView mListView;
    private TextView mEmpty;
    private ConsigneeListModel mConsigneeListModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ((TextView) findViewById(R.id.user_top_view_title)).setText(R.string.address_select);
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        TextView add = (TextView) findViewById(R.id.user_top_view_right);
        add.setText(R.string.address_add);
        add.setVisibility(View.VISIBLE);
        add.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.address_list);
        mEmpty = (TextView) findViewById(R.id.address_empty);
        mListView.setOnItemClickListener(this);
        mConsigneeListModel = new ConsigneeListModel(this);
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
                Intent intent = new Intent(this, AddAddressActivity.class);
                intent.putExtra("isUse", true);
                startActivityForResult(intent, REQUEST_ADD);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        select(mConsigneeListModel.consignees.get(position));
    }

    private void select(CONSIGNEE consignee) {
        Intent data = new Intent();
        data.putExtra("consignee", consignee);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD && resultCode == RESULT_OK && data != null) {
            select((CONSIGNEE) data.getSerializableExtra("consignee"));
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcapiConsigneeListApi.class) {
            mListView.setAdapter(new AddressListAdapter(this, mConsigneeListModel.consignees, true));
            mEmpty.setVisibility(mConsigneeListModel.consignees.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
