/*
 * Plain address-management list built on BaseAddressListActivity with isUse false, so rows are not
 * for picking. Besides the base reload in onResume, it subscribes to EventBus and reloads again on
 * the row events named above. It opens AddAddressActivity in add mode without expecting a result.
 */
package module.brarilia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;

/**
 * The user's addresses, each row with set default, edit and delete. The list is loaded whenever
 * the screen shows (after adding or editing) and when a row posts 10015 (deleted) or 10068 (new
 * default).
 */
public class AddressActivity extends BaseAddressListActivity {

    public AddressActivity() {
        super(R.string.address_title, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onAdd() {
        startActivity(new Intent(this, AddAddressActivity.class));
    }

    public void onEvent(Object event) {
        Message msg = (Message) event;
        if (msg.what == 10015 || msg.what == 10068) {
            // Same request the base class makes in onResume. The response lands in the base
            // OnHttpResponse, which rebuilds the adapter and the empty view.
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
