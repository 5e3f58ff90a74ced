/*
 * Builds the user-centre entry grid. init assembles a fresh list of USER_INFORMATION entries, each
 * with a title, icon and type key, in a fixed order, then installs a new UserInformationAdapter on
 * the grid. The first pass runs after inflation with a null user; bindData runs it again with a
 * real USER, and each call rebuilds the list and adapter from scratch. Optional entries depend on
 * AppDataCenter feature flags. The supplier and postman entries depend on the SESSION login state
 * and on fields of the USER.
 */
package module.user.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import appcore.utility.model.AppDataCenter;
import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import java.util.ArrayList;

import module.user.adapter.UserInformationAdapter;

import brarilia.SESSION;
import brarilia.protocol.ENUM_SUPPLIER_STATUS;
import brarilia.protocol.USER;
import brarilia.protocol.USER_INFORMATION;

import uikit.component.NoScrollLineGridView;

public class UserInformationView extends LinearLayout implements View.OnClickListener{
	
	private Context mContext;
	/**
	 * Replaced on every init call rather than appended to, so repeated bindData calls never
	 * duplicate entries.
	 */
	private ArrayList<USER_INFORMATION> mUserInformations;
	private NoScrollLineGridView mGridView;
	
	public UserInformationView(Context context) {
		super(context);
		mContext = context;
	}
	
	public UserInformationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public UserInformationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout editor preview skips init, so that the preview does not reach the singletons
		// and resources used there.
		if(!isInEditMode()) {
			init(null);
		}
	}
	
	/**
	 * Rebuilds the whole grid for this user. A null user produces the same entries as a logged-out
	 * session.
	 */
	public void bindData(USER user){
		init(user);
	}
	
	private void init(USER user) {
		mGridView = (NoScrollLineGridView) findViewById(R.id.user_information_gridview);
		mUserInformations = new ArrayList<USER_INFORMATION>();

		// 我的收藏
		USER_INFORMATION mUserInformation = new USER_INFORMATION();
		// The first three entries, my_collect, address_manager and news_center, are always present
		// in that order. Several later entries share getScoreIcon, so the type string is what
		// tells them apart.
		mUserInformation.title = mContext.getResources().getString(R.string.my_collect);
		mUserInformation.image = ThemeCenter.getInstance().getMyFavoriteIcon();
		mUserInformation.type = "my_collect";
		mUserInformations.add(mUserInformation);
		
		// 地址管理
		mUserInformation = new USER_INFORMATION();
		mUserInformation.title = mContext.getResources().getString(R.string.address_title);
		mUserInformation.image = ThemeCenter.getInstance().getAddressManagerIcon();
		mUserInformation.type = "address_manager";
		mUserInformations.add(mUserInformation);
		
		// 消息中心
		mUserInformation = new USER_INFORMATION();
		mUserInformation.title = mContext.getResources().getString(R.string.news_center);
		mUserInformation.image = ThemeCenter.getInstance().getMessageIcon();
		mUserInformation.type = "news_center";
		mUserInformations.add(mUserInformation);
		
		// 供应商  可以配置
		if (AppDataCenter.getInstance().isSupplierEnable()) {
			mUserInformation = new USER_INFORMATION();
			// Logged out or a null user falls back to supplier_apply. When logged in, the entry
			// follows supplier_status; a status matching none of the four values still adds the
			// entry, with title, image and type left unset.
			if (SESSION.getInstance().getIsLogin() && user != null) {
				// 根据用户的供应商申请状态显示入口
				if (user.supplier_status == ENUM_SUPPLIER_STATUS.SUCCESS_APPLY.value()) {
					mUserInformation.title = mContext.getResources()
							.getString(R.string.supplier_center);
					mUserInformation.image = ThemeCenter.getInstance()
							.getScoreIcon();
					mUserInformation.type = "supplier_center";
				} else if (user.supplier_status == ENUM_SUPPLIER_STATUS.NO_APPLY.value()) {
					mUserInformation.title = mContext
							.getResources()
							.getString(R.string.supplier_apply);
					mUserInformation.image = ThemeCenter.getInstance()
							.getScoreIcon();
					mUserInformation.type = "supplier_apply";
				} else if (user.supplier_status == ENUM_SUPPLIER_STATUS.ON_APPLY.value()) {
					mUserInformation.title = mContext
							.getResources()
							.getString(R.string.supplier_on_apply);
					mUserInformation.image = ThemeCenter.getInstance()
							.getScoreIcon();
					mUserInformation.type = "on_apply";
				} else if (user.supplier_status == ENUM_SUPPLIER_STATUS.FAILED_APPLY.value()) {
					mUserInformation.title = mContext
							.getResources()
							.getString(
									R.string.supplier_failed_apply);
					mUserInformation.image = ThemeCenter.getInstance()
							.getScoreIcon();
					mUserInformation.type = "failed_apply";
				}
			} else {
				mUserInformation.title = mContext
						.getResources()
						.getString(R.string.supplier_apply);
				mUserInformation.image = ThemeCenter.getInstance()
						.getScoreIcon();
				mUserInformation.type = "supplier_apply";
			}
			
			mUserInformations.add(mUserInformation);
		}
		
		// 需求中心  可以配置
		if (AppDataCenter.getInstance().isDemandEnable()) {
			// Each optional block appends only when its flag is on, so positions shift. With every
			// flag off the grid has 4 entries (collect, address, news, help); with all seven flags
			// on it has 11.
			mUserInformation = new USER_INFORMATION();
			mUserInformation.title = mContext.getResources().getString(R.string.demand_center);
			mUserInformation.image = ThemeCenter.getInstance().getClauseIcon();
			mUserInformation.type = "demand_center";
			mUserInformations.add(mUserInformation);
		}
		
		// 快递中心  可以配置
		if (AppDataCenter.getInstance().isPostmanEnable()) {
			// The postman centre entry needs a login, a non-null user and is_postman all true. Any
			// other case shows postman_apply.
			mUserInformation = new USER_INFORMATION();
			// 判断用户是否加入了快递队伍
			if (SESSION.getInstance().getIsLogin() && user != null && user.is_postman) {
				mUserInformation.title = mContext.getResources().getString(R.string.postman_center);
				mUserInformation.image = ThemeCenter.getInstance().getScoreIcon();
				mUserInformation.type = "postman_center";
			} else {
				mUserInformation.title = mContext.getResources().getString(R.string.postman_apply);
				mUserInformation.image = ThemeCenter.getInstance().getScoreIcon();
				mUserInformation.type = "postman_apply";
			}
			mUserInformations.add(mUserInformation);
		}
		
		// 账户余额  可以配置
		if (AppDataCenter.getInstance().isBalanceEnable()) {
			mUserInformation = new USER_INFORMATION();
			mUserInformation.title = mContext.getResources().getString(R.string.my_balance);
			mUserInformation.image = ThemeCenter.getInstance().getCashgiftIcon();
			mUserInformation.type = "my_balance";
			mUserInformations.add(mUserInformation);
		}
		
		// 我的积分 可以配置
		if (AppDataCenter.getInstance().isScoreEnable()) {
			mUserInformation = new USER_INFORMATION();
			mUserInformation.title = mContext.getResources().getString(R.string.my_score);
			mUserInformation.image = ThemeCenter.getInstance().getScoreIcon();
			mUserInformation.type = "my_score";
			mUserInformations.add(mUserInformation);
		}
		
		// 我的现金券 可以配置
		if (AppDataCenter.getInstance().isCashgiftEnable()) {
			mUserInformation = new USER_INFORMATION();
			mUserInformation.title = mContext.getResources().getString(R.string.my_cashgift);
			mUserInformation.image = ThemeCenter.getInstance().getCashgiftIcon();
			mUserInformation.type = "my_cashgift";
			mUserInformations.add(mUserInformation);
		}
		
		// 我的优惠券 可以配置
		if (AppDataCenter.getInstance().isCouponEnable()) {
			mUserInformation = new USER_INFORMATION();
			mUserInformation.title = mContext.getResources().getString(R.string.coupons);
			mUserInformation.image = ThemeCenter.getInstance().getCouponIcon();
			mUserInformation.type = "my_coupon";
			mUserInformations.add(mUserInformation);
		}
		
		// 使用帮助
		mUserInformation = new USER_INFORMATION();
		// The help entry is unconditional and is always last.
		mUserInformation.title = mContext.getResources().getString(R.string.useing_help);
		mUserInformation.image = ThemeCenter.getInstance().getClauseIcon();
		mUserInformation.type = "useing_help";
		mUserInformations.add(mUserInformation);
		
		// Each call builds a new adapter, which replaces the previous one on the grid.
		UserInformationAdapter mUserInformationAdapter = new UserInformationAdapter(mContext, mUserInformations);
		mGridView.setAdapter(mUserInformationAdapter);
	}

	@Override
	public void onClick(View v) {
		
	}
}
