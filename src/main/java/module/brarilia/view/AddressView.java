/*
 * Shows one saved delivery address as a list row, with the recipient name, the region names joined
 * in front of the street address, the phone, and whether it is the default. bindData must run
 * before any click: it calls init, which looks up the child views, styles them and creates the two
 * request models and the progress dialog, and then sets new click listeners. Set-default sends its
 * request straight away, edit opens the address editor, and delete first asks for confirmation.
 * When either request returns, OnHttpResponse posts a Message on the default EventBus; this view
 * reloads nothing itself.
 */
package module.brarilia.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.AppDataCenter;
import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.brarilia.activity.AddAddressActivity;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.ConsigneeDeleteModel;
import brarilia.model.ConsigneeSetDefaultModel;
import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.EcapiConsigneeDeleteApi;
import brarilia.protocol.EcapiConsigneeSetdefaultApi;
import brarilia.protocol.REGION;

import uikit.component.MyDialog;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * Implements HttpApiResponse so that both request models, given AddressView.this, report their
 * results back to this same row.
 */
public class AddressView extends LinearLayout implements HttpApiResponse{

	private Context mContext;

	public ArrayList<CONSIGNEE> list;
	private TextView mName;
	private TextView mAddress;
	private TextView mPhone;
	private TextView mDefault;
	private TextView mEdit;
	private TextView mDelete;
	private ImageView mDeleteIcon;
	private ImageView mEditIcon;
	private ImageView mUse;
	private ImageView mSetDefault;
	private View mDefaultLayout;
	private View mEditLayout;
	private View mDeleteLayout;

	/**
	 * Sent to the edit screen as the "isUse" extra; it does not change the visibility of mUse,
	 * which bindData always hides.
	 */
	private boolean mIsUsed;
	private ConsigneeDeleteModel mConsigneeRemoveModel;
	private ConsigneeSetDefaultModel mConsigneeSetDefaultModel;
	/**
	 * The consignee from the latest bindData. The delete confirmation reads its id at click time,
	 * so rebinding a recycled row changes which record a later delete targets.
	 */
	private CONSIGNEE mConsignee;
	private CONSIGNEE selectedConsignee;

	/**
	 * Built in init with the pending-deletion text; only its inner mDialog is passed to the delete
	 * request.
	 */
	private MyProgressDialog mProDialog;
	public AddressView(Context context) {
		super(context);
		mContext = context;
	}

	public AddressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public AddressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	@Override 
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

 

	/**
	 * Call this only after the row's layout has been inflated, because init uses findViewById.
	 * Each call looks up the views again, rebuilds the models and progress dialog, and replaces
	 * all three click listeners. This keeps a reused row bound to its newest consignee.
	 */
	public void bindData(final CONSIGNEE consignee, boolean isUse) {
		init();
		mIsUsed = isUse;
		mConsignee = consignee;
		mName.setText(consignee.name);
		String addressStr = "";
		// regions must not be null. With regions "A" and "B" the loop builds "A B ", and the text
		// becomes "A B  " plus the address, with two spaces. With no regions the text is a single
		// space followed by the address.
		if (mConsignee.regions.size() > 0) {
			StringBuffer regionStr = new StringBuffer();
			for (REGION region : mConsignee.regions) {
				regionStr.append(region.name + " ");
			}
			addressStr = regionStr.toString();
		}
		mAddress.setText(addressStr + " " + mConsignee.address);
		mPhone.setText(consignee.mobile);
		mUse.setVisibility(View.GONE);//是否显示使用按钮
		// Only is_default chooses between the themed chosen and unchosen icons; this row does not
		// change the icon after a set-default request.
		if (consignee.is_default) {
			mSetDefault.setImageBitmap(ThemeCenter.getInstance().getChoiceIcon());
		} else {
			mSetDefault
					.setImageBitmap(ThemeCenter.getInstance().getUnChoiceIcon());
		}
		mDefaultLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the consignee id captured for this bind and makes a fresh progress dialog
				// on each click, with the pending-default text.
				mConsigneeSetDefaultModel.setDefaultConsignee(AddressView.this, consignee.id, MyProgressDialog.getProgressDialog(mContext, mContext.getResources()
						.getString(R.string.addressmanagepage_pending_default)));
			}
		});
		mEditLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LeancloudUtil.onEvent(mContext, "/address/list", "click/address");
				Intent intent = new Intent(mContext, AddAddressActivity.class);
				// putExtra accepts this object only because CONSIGNEE is Serializable or
				// Parcelable; the edit screen gets the whole record, not just its id.
				intent.putExtra("consignee", consignee);
				intent.putExtra("isUse", mIsUsed);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		mDeleteLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LeancloudUtil.onEvent(mContext, "/address/list", "click/delete");
				showMyDialog();
			}
		});
	}

	/**
	 * Sets up the shared state that bindData and the click handlers use. The views come from the
	 * inflated children, and the text sizes, colours and icons come from ThemeCenter.
	 */
	private void init() {
		mName = (TextView) findViewById(R.id.address_item_name);
		mAddress = (TextView) findViewById(R.id.address_item_address);
		mPhone = (TextView) findViewById(R.id.address_item_phone);
		mDefault = (TextView) findViewById(R.id.address_item_default);
		mEdit = (TextView) findViewById(R.id.address_item_edit);
		mDelete = (TextView) findViewById(R.id.address_item_delete);
		mUse = (ImageView) findViewById(R.id.img_default);
		mDeleteIcon = (ImageView) findViewById(R.id.address_item_delete_icon);
		mEditIcon = (ImageView) findViewById(R.id.address_item_edit_icon);
		mSetDefault = (ImageView) findViewById(R.id.address_item_set_default);
		mDefaultLayout = findViewById(R.id.address_item_default_layout);
		mEditLayout = findViewById(R.id.address_item_edit_layout);
		mDeleteLayout = findViewById(R.id.address_item_delete_layout);
		// An app-wide setting from AppDataCenter decides whether the set-default control appears
		// at all.
		if (AppDataCenter.getInstance().isAddressDefaultEnable()) {
			mDefaultLayout.setVisibility(View.VISIBLE);
		} else {
			mDefaultLayout.setVisibility(View.GONE);
		}
		mName.setTextSize(ThemeCenter.getInstance().getH3Size());
		mName.setTextColor(ThemeCenter.getInstance().getTextColor());
		mPhone.setTextSize(ThemeCenter.getInstance().getH3Size());
		mPhone.setTextColor(ThemeCenter.getInstance().getTextColor());
		mAddress.setTextSize(ThemeCenter.getInstance().getH4Size());
		mAddress.setTextColor(ThemeCenter.getInstance().getTextColor());
		mDefault.setTextSize(ThemeCenter.getInstance().getH4Size());
		mDefault.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mEdit.setTextSize(ThemeCenter.getInstance().getH4Size());
		mEdit.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mDelete.setTextSize(ThemeCenter.getInstance().getH4Size());
		mDelete.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mDeleteIcon.setImageBitmap(ThemeCenter.getInstance().getAddressDeleteIcon());
		mEditIcon.setImageBitmap(ThemeCenter.getInstance().getAddressEditIcon());
		// New model instances on every bind; the click handlers use whichever instances the latest
		// bind created.
		mConsigneeRemoveModel = new ConsigneeDeleteModel(mContext);
		mConsigneeSetDefaultModel = new ConsigneeSetDefaultModel(mContext);
		mProDialog = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.pending_deletion));
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		if (api.getClass() == EcapiConsigneeDeleteApi.class) {
			Message msg = new Message();
			// The what value lets EventBus subscribers tell a finished delete from a finished
			// set-default, which posts a different value. Only the delete branch shows a toast.
			msg.what = 10015;
			EventBus.getDefault().post(msg);
			ToastUtil.toastShow(mContext,R.string.delete_success);
		}else if (api.getClass() == EcapiConsigneeSetdefaultApi.class) {
			Message msg = new Message();
			msg.what = 10068;
			EventBus.getDefault().post(msg);
		}

	}
	
	public void setSelectItem(CONSIGNEE con){
		selectedConsignee = con;
	}

	/**
	 * The confirm button closes the dialog before sending the delete for mConsignee.id, with
	 * mProDialog's dialog as the progress indicator. The cancel button only closes the dialog.
	 */
	private void showMyDialog() {
		if (mContext != null) {
			
			final MyDialog mDialog = new MyDialog(mContext, mContext.getResources()
					.getString(R.string.delete_this_receiving_address));
			mDialog.positive.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					mConsigneeRemoveModel.removeConsignee(AddressView.this, mConsignee.id, mProDialog.mDialog);
				}
			});
			mDialog.negative.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					
				}
			});
			mDialog.show();
		}
	}

}
