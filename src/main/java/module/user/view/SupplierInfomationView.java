/*
 * Fills a non-scrolling grid with three fixed entries: product management, normal orders and
 * demand orders. Each entry takes its title from resources, its icon from ThemeCenter and a type
 * string. onFinishInflate builds the grid outside edit mode, and bindData rebuilds it. The shop
 * argument is never read, so the entries are the same whatever is passed, null included.
 */
package module.user.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import java.util.ArrayList;

import module.user.adapter.UserInformationAdapter;

import brarilia.protocol.SHOP;
import brarilia.protocol.USER_INFORMATION;

import uikit.component.NoScrollLineGridView;

public class SupplierInfomationView extends LinearLayout implements View.OnClickListener{

	private NoScrollLineGridView mGridView;
	private Context mContext;
	/**
	 * Replaced by a new list on every init call.
	 */
	private ArrayList<USER_INFORMATION> mUserInformations;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public SupplierInfomationView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public SupplierInfomationView(Context context) {
		super(context);
		mContext = context;
	}

	public SupplierInfomationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}


	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Skipped in the layout editor preview; the grid there has no adapter.
		if (!isInEditMode()) {
			init(null);
		}
	}

	public void bindData(SHOP shop) {
		init(shop);
	}

	private void init(SHOP shop) {
		mGridView = (NoScrollLineGridView) findViewById(R.id.user_information_gridview);
		mUserInformations = new ArrayList<USER_INFORMATION>();
		USER_INFORMATION myCollected = new USER_INFORMATION();
		myCollected.title = mContext.getResources().getString(R.string.manage_product);
		myCollected.image = ThemeCenter.getInstance().getMyFavoriteIcon();
		// The type string is the only field besides the display text and icon that tells entries
		// apart.
		myCollected.type = "manage_product";
		mUserInformations.add(myCollected);
		USER_INFORMATION addressManager = new USER_INFORMATION();
		addressManager.title = mContext.getResources().getString(
				R.string.order_normal);
		addressManager.image = ThemeCenter.getInstance().getAddressManagerIcon();
		addressManager.type = "order_normal";
		mUserInformations.add(addressManager);
		USER_INFORMATION newsCenter = new USER_INFORMATION();
		newsCenter.title = mContext.getResources().getString(
				R.string.order_demand);
		newsCenter.image = ThemeCenter.getInstance().getMessageIcon();
		newsCenter.type = "order_demand";
		mUserInformations.add(newsCenter);
		// Each call sets a new adapter, replacing the one from the previous init.
		UserInformationAdapter mUserInformationAdapter = new UserInformationAdapter(mContext, mUserInformations);
		mGridView.setAdapter(mUserInformationAdapter);
	}


	@Override
	public void onClick(View v) {
	}

}
