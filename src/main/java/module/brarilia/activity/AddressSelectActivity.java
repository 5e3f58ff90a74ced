/*
 * Builds on BaseAddressListActivity with isUse true and adds row taps. Both ways of choosing end
 * in select, which sets RESULT_OK with the chosen CONSIGNEE and finishes. Leaving by the back
 * button returns no result. The add path starts AddAddressActivity with isUse, so it hands back
 * the address it saved.
 */
package module.brarilia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zhuowei.jlbd.R;

import brarilia.protocol.CONSIGNEE;

/**
 * Picks one of the user's addresses for a demand: a tap on a row returns it as the result under
 * "consignee". A new address added from here is returned the same way.
 */
public class AddressSelectActivity extends BaseAddressListActivity implements AdapterView.OnItemClickListener {
    /**
     * Request code that lets onActivityResult tell the add screen's answer apart from any other.
     */
    private static final int REQUEST_ADD = 1;

    public AddressSelectActivity() {
        super(R.string.address_select, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void onAdd() {
        Intent intent = new Intent(this, AddAddressActivity.class);
        intent.putExtra("isUse", true);
        startActivityForResult(intent, REQUEST_ADD);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes consignees directly, because the base class adds no header rows to this
        // ListView, unlike the XListView in RegionActivity.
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
        // A cancelled or unsaved add leaves this screen open on the list, which onResume reloads.
        if (requestCode == REQUEST_ADD && resultCode == RESULT_OK && data != null) {
            select((CONSIGNEE) data.getSerializableExtra("consignee"));
        }
    }
}
