/*
 * Shared screen for listing the user's addresses, configured by subclasses through the
 * constructor's title and isUse flag. onCreate wires the top bar and creates the list model, and
 * onResume requests the list each time the screen shows. OnHttpResponse replaces the adapter with
 * a fresh AddressListAdapter over the model's consignees and toggles the empty view. The add
 * button calls the subclass's onAdd and then applies a slide transition, so onAdd must start an
 * activity for that transition to apply to.
 */
package module.brarilia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zhuowei.jlbd.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.adapter.AddressListAdapter;

import brarilia.model.ConsigneeListModel;
import brarilia.protocol.EcapiConsigneeListApi;

import uikit.component.BaseActivity;

/**
 * The user's addresses on activity_address, with an add button in the top bar. The list is loaded
 * whenever the screen shows (after adding or editing); isUse goes on to the rows. Subclasses open
 * the add screen in onAdd.
 */
public abstract class BaseAddressListActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    /**
     * String resource id for the top bar title, given by the subclass.
     */
    private final int mTitle;
    /**
     * Passed to every AddressListAdapter built: false for managing addresses, true for picking
     * one.
     */
    private final boolean mIsUse;

    protected ListView mListView;
    private TextView mEmpty;
    protected ConsigneeListModel mConsigneeListModel;

    protected BaseAddressListActivity(int title, boolean isUse) {
        mTitle = title;
        mIsUse = isUse;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ((TextView) findViewById(R.id.user_top_view_title)).setText(mTitle);
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        TextView add = (TextView) findViewById(R.id.user_top_view_right);
        add.setText(R.string.address_add);
        add.setVisibility(View.VISIBLE);
        add.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.address_list);
        mEmpty = (TextView) findViewById(R.id.address_empty);
        // Created here but first used in onResume, which always follows onCreate.
        mConsigneeListModel = new ConsigneeListModel(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mConsigneeListModel.getConsigneeLists(this, null, false);
    }

    /** Starts AddAddressActivity; the push transition follows. */
    protected abstract void onAdd();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.user_top_view_right:
                onAdd();
                // Runs after onAdd so that the transition applies to the activity it just started.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            default:
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcapiConsigneeListApi.class) {
            // A new adapter is built for every response rather than notifying the old one, so the
            // rows always match the latest consignees list.
            mListView.setAdapter(new AddressListAdapter(this, mConsigneeListModel.consignees, mIsUse));
            mEmpty.setVisibility(mConsigneeListModel.consignees.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
