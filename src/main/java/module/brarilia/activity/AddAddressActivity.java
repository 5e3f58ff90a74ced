/*
 * Collects a consignee's name, mobile, region and street address, then sends them to the server.
 * It sends them as a new address, or as an update of the address passed in. onCreate prefills the
 * fields when editing and registers with EventBus so that onEvent can receive the region picked in
 * RegionActivity, which sets both the shown name and mRegionId. save validates the fields in order
 * and picks the add or update model by whether mConsignee is null. OnHttpResponse then reads the
 * saved address back from whichever model answered, and onDestroy ends the registration.
 */
package module.brarilia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import brarilia.model.ConsigneeAddModel;
import brarilia.model.ConsigneeUpdateModel;
import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.EcapiConsigneeAddApi;
import brarilia.protocol.EcapiConsigneeUpdateApi;
import brarilia.protocol.REGION;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * Adds an address, or edits the one passed as "consignee". The region comes from RegionActivity
 * as EventBus message 10013 (obj the name, arg1 the id). With "isUse" (a caller that uses the
 * address at once) the saved address goes back as the result under "consignee".
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    private EditText mName;
    private EditText mMobile;
    private TextView mRegion;
    private EditText mAddress;
    /**
     * Region id sent to the server. It is null until a region is prefilled from the edited
     * consignee or picked in RegionActivity, and save refuses to submit while it is null.
     */
    private String mRegionId;
    /**
     * Non-null only in edit mode. It decides the title, the prefilled fields, and whether save
     * calls update with its id or add.
     */
    private CONSIGNEE mConsignee;
    private ConsigneeAddModel mConsigneeAddModel;
    private ConsigneeUpdateModel mConsigneeUpdateModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        mName = (EditText) findViewById(R.id.add_address_name);
        mMobile = (EditText) findViewById(R.id.add_address_mobile);
        mRegion = (TextView) findViewById(R.id.add_address_region);
        mAddress = (EditText) findViewById(R.id.add_address_detail);
        Button save = (Button) findViewById(R.id.add_address_save);
        save.setBackground(ThemeCenter.getInstance().getBtnBackgroundDrawble());
        save.setOnClickListener(this);
        findViewById(R.id.add_address_region_layout).setOnClickListener(this);

        // Null when the extra is absent, which puts the screen in add mode.
        mConsignee = (CONSIGNEE) getIntent().getSerializableExtra("consignee");
        TextView title = (TextView) findViewById(R.id.user_top_view_title);
        if (mConsignee != null) {
            title.setText(R.string.address_edit);
            mName.setText(mConsignee.name);
            mMobile.setText(mConsignee.mobile);
            mAddress.setText(mConsignee.address);
            // The last region is the most precise one, and the one the server stores.
            if (mConsignee.regions.size() > 0) {
                // Joins every region's name with single spaces while keeping only the last id. For
                // example, regions named A, B and C show as "A B C" and only C's id is stored.
                StringBuilder names = new StringBuilder();
                for (REGION region : mConsignee.regions) {
                    if (names.length() > 0) {
                        names.append(" ");
                    }
                    names.append(region.name);
                }
                mRegion.setText(names.toString());
                mRegionId = mConsignee.regions.get(mConsignee.regions.size() - 1).id;
            }
        } else {
            title.setText(R.string.address_add);
        }
        mConsigneeAddModel = new ConsigneeAddModel(this);
        mConsigneeUpdateModel = new ConsigneeUpdateModel(this);
        // Registering here is what lets RegionActivity, started from onClick, deliver its choice
        // back through onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.add_address_region_layout:
                // Started without asking for a result; the chosen region comes back through
                // onEvent instead.
                startActivity(new Intent(this, RegionActivity.class));
                overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                break;
            case R.id.add_address_save:
                save();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in field order and stop at the first failure, so only one toast shows and focus
     * moves to that field. The region has no text field, so a missing one only gets a toast.
     * Trimming means input of only spaces counts as empty.
     */
    private void save() {
        String name = mName.getText().toString().trim();
        String mobile = mMobile.getText().toString().trim();
        String address = mAddress.getText().toString().trim();
        if (name.length() == 0) {
            ToastUtil.toastShow(this, R.string.please_input_consignee_name);
            mName.requestFocus();
        } else if (mobile.length() == 0) {
            ToastUtil.toastShow(this, R.string.please_input_consignee_mobile);
            mMobile.requestFocus();
        } else if (mRegionId == null) {
            ToastUtil.toastShow(this, R.string.please_select_region);
        } else if (address.length() == 0) {
            ToastUtil.toastShow(this, R.string.please_input_consignee_address);
            mAddress.requestFocus();
        } else if (mConsignee == null) {
            // Both branches hand a progress dialog to the model, and the outcome arrives later in
            // OnHttpResponse.
            mConsigneeAddModel.addConsignee(this, name, mobile, mRegionId, address,
                    MyProgressDialog.getProgressDialog(this, getString(R.string.address_saving)));
        } else {
            mConsigneeUpdateModel.updateConsignee(this, mConsignee.id, name, mobile, mRegionId, address,
                    MyProgressDialog.getProgressDialog(this, getString(R.string.address_saving)));
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        CONSIGNEE saved;
        // Compares exact classes, so a response from any other API returns early and leaves the
        // screen open.
        if (api.getClass() == EcapiConsigneeAddApi.class) {
            saved = mConsigneeAddModel.consignee;
        } else if (api.getClass() == EcapiConsigneeUpdateApi.class) {
            saved = mConsigneeUpdateModel.consignee;
        } else {
            return;
        }
        ToastUtil.toastShow(this, R.string.address_save_success);
        // Without isUse the screen just closes. The address lists reload in onResume, so they pick
        // up the change without a result.
        if (getIntent().getBooleanExtra("isUse", false)) {
            Intent data = new Intent();
            data.putExtra("consignee", saved);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    public void onEvent(Object event) {
        // Every event posted while registered is cast to Message; only what 10013 is acted on.
        Message msg = (Message) event;
        if (msg.what == 10013) {
            mRegion.setText((String) msg.obj);
            // arg1 holds the id as an int, so it is turned back into the String form the models
            // take. For example, arg1 42 becomes "42".
            mRegionId = String.valueOf(msg.arg1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the subscription begun in onCreate so no more events reach a finished screen.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
