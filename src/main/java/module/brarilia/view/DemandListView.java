/*
 * Shows a pull-to-refresh, load-more list of demands for either a user or a supplier, chosen by
 * isSupplier, which is set in bindData together with demandType. bindData checks the network and
 * starts a header refresh; the request itself is made in onRefresh or onLoadMore, with this view
 * as the callback. In OnHttpResponse, the two list branches stop the refresh indicators and point
 * the adapter at mDemandListModel.userDemands, which both roles read. They show the empty header
 * when that list is empty and enable load-more from paged.more. setDemandStatus, confirmDemand and
 * cancelApply send requests whose results toast and then refresh the list.
 */
package module.brarilia.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.activity.EditDemandActivity;
import module.brarilia.adapter.DemandsListAdapter;

import brarilia.model.DemandApplyModel;
import brarilia.model.DemandInfoModel;
import brarilia.model.DemandListModel;
import brarilia.protocol.EcapiApplyCancelApi;
import brarilia.protocol.EcapiDemandConfirmApi;
import brarilia.protocol.EcapiDemandSetStatusApi;
import brarilia.protocol.EcapiSupplierDemandListApi;
import brarilia.protocol.EcapiUserDemandListApi;

import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class DemandListView extends LinearLayout implements IXListViewListener, HttpApiResponse, View.OnClickListener{
	private Context mContext;
	/**
	 * Defaults to 1 until bindData sets it. It is passed to every list request and to each new
	 * adapter, and the publish button sends it as "demand_type".
	 */
	public int demandType = 1;
	private View mWorkDemandLayout;
	private View mNonetLayout;
	private TextView mReload;
	private XListView mListView;
	private View mHeaderView;
	private View mNoDemandLayout;
	private TextView mGoPublish;
	private TextView mEmptyTips;
	private ImageView mEmptyImg;
	private DemandListModel mDemandListModel;
	private DemandInfoModel mDemandInfoModel;
	private DemandApplyModel mDemandApplyModel;
	private DemandsListAdapter mDemandsListAdapter = null;
	private MyProgressDialog mProDialog;
	/**
	 * Chooses the supplier or user list requests in onRefresh and onLoadMore, and is passed to the
	 * adapter.
	 */
	private boolean isSupplier;
	public DemandListView(Context context) {
		super(context);
		mContext = context;
	}

	public DemandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public DemandListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
		init();
	}
	/**
	 * Runs once from onFinishInflate, so the models and views exist before bindData or any
	 * callback uses them.
	 */
	private void init() {
		mDemandListModel = new DemandListModel(mContext);
		mDemandInfoModel = new DemandInfoModel(mContext);
		mDemandApplyModel = new DemandApplyModel(mContext);
		mWorkDemandLayout = findViewById(R.id.workdemand_layout);
		mNonetLayout = findViewById(R.id.no_network);
		mReload = (TextView) findViewById(R.id.not_network_reload);
		mListView = (XListView) findViewById(R.id.listView_demands);
		// The empty-state layout is inflated on its own and added as a list header. It scrolls
		// with the list and stays hidden until a list response comes back empty.
		mHeaderView = View.inflate(mContext, R.layout.no_demands_layout, null);
		mNoDemandLayout = mHeaderView.findViewById(R.id.no_demands);
		mGoPublish = (TextView) mHeaderView.findViewById(R.id.go_publish);
		mEmptyTips = (TextView) mHeaderView.findViewById(R.id.no_demands_tips);
		mEmptyImg = (ImageView) mHeaderView.findViewById(R.id.no_demands_img);
		// GradientDrawable.setCornerRadius takes pixels, so this 8 is not scaled for screen
		// density.
		int roundRadius = 8;
		int fillColor = ThemeCenter.getInstance().getPrimaryColor();
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);
		gd.setCornerRadius(roundRadius);
		mReload.setBackground(gd);
		mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getOrderEmptyIcon());
		mGoPublish.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		mGoPublish.setTextSize(ThemeCenter.getInstance().getH2Size());
		mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
		mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
		mNoDemandLayout.setVisibility(View.GONE);
		mListView.addHeaderView(mHeaderView);
		// Passes 0 as the listener id. onRefresh and onLoadMore receive it but do not use it.
		mListView.setXListViewListener(this, 0);
		mGoPublish.setOnClickListener(this);
		mListView.setPullRefreshEnable(true);
		mReload.setOnClickListener(this);
		// Leaves the list without an adapter; the first list response creates one.
		mListView.setAdapter(null);
		mProDialog = new MyProgressDialog(mContext);
		mGoPublish.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
	}
	
	/**
	 * Without a network connection, the no-network layout replaces the list and no refresh starts.
	 * The reload button tries again.
	 */
	public void bindData(int demandType,boolean isSupplier) {
		this.demandType  = demandType;
		this.isSupplier = isSupplier;
		if (NetUtil.checkNet(mContext)) {
			mWorkDemandLayout.setVisibility(View.VISIBLE);
			mNonetLayout.setVisibility(View.GONE);
			mListView.startHeaderRefresh();
		} else {
			mWorkDemandLayout.setVisibility(View.GONE);
			mNonetLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		// User list result. Even an empty result rebinds the adapter, so rows from an earlier load
		// disappear, and then load-more is hidden and the empty header shown.
		if (api.getClass() == EcapiUserDemandListApi.class) {
			mListView.stopRefresh();
			mListView.stopLoadMore();
			EcapiUserDemandListApi ecapiUserDemandListApi = (EcapiUserDemandListApi) api;
			if(mDemandListModel.userDemands.size() == 0 ){
				if (mDemandsListAdapter == null) {
					mDemandsListAdapter = new DemandsListAdapter(mContext, mDemandListModel.userDemands,demandType,isSupplier);
					mListView.setAdapter(mDemandsListAdapter);
				}else {
					mDemandsListAdapter.list = mDemandListModel.userDemands;
					mDemandsListAdapter.notifyDataSetChanged();
				}
				mListView.loadMoreHide();
				mNoDemandLayout.setVisibility(View.VISIBLE);
			}else {
				mListView.setVisibility(View.VISIBLE);
				mNoDemandLayout.setVisibility(View.GONE);
				if(mDemandsListAdapter == null){
					mDemandsListAdapter = new DemandsListAdapter(mContext,mDemandListModel.userDemands,demandType,isSupplier);
					mListView.setAdapter(mDemandsListAdapter);
				}else {
					mDemandsListAdapter.list = mDemandListModel.userDemands;
					mDemandsListAdapter.notifyDataSetChanged();
				}
				// Only a value of exactly 1 enables load-more; any other value turns it off.
				if (ecapiUserDemandListApi.response.paged.more == 1) {
					mListView.setPullLoadEnable(true);
				}else {
					mListView.setPullLoadEnable(false);
				}
			}
		}else if (api.getClass() == EcapiSupplierDemandListApi.class) {
			mListView.stopRefresh();
			mListView.stopLoadMore();
			EcapiSupplierDemandListApi ecapiSupplierDemandListApi = (EcapiSupplierDemandListApi) api;
			if(mDemandListModel.userDemands.size() == 0 ){
				if (mDemandsListAdapter == null) {
					mDemandsListAdapter = new DemandsListAdapter(mContext, mDemandListModel.userDemands,demandType,isSupplier);
					mListView.setAdapter(mDemandsListAdapter);
				}else {
					mDemandsListAdapter.list = mDemandListModel.userDemands;
					mDemandsListAdapter.notifyDataSetChanged();
				}
				mListView.loadMoreHide();
				mNoDemandLayout.setVisibility(View.VISIBLE);
			}else {
				mListView.setVisibility(View.VISIBLE);
				mNoDemandLayout.setVisibility(View.GONE);
				if(mDemandsListAdapter == null){
					mDemandsListAdapter = new DemandsListAdapter(mContext,mDemandListModel.userDemands,demandType,isSupplier);
					mListView.setAdapter(mDemandsListAdapter);
				}else {
					mDemandsListAdapter.list = mDemandListModel.userDemands;
					mDemandsListAdapter.notifyDataSetChanged();
				}
				if (ecapiSupplierDemandListApi.response.paged.more == 1) {
					mListView.setPullLoadEnable(true);
				}else {
					mListView.setPullLoadEnable(false);
				}
			}
		}else if (api.getClass() == EcapiDemandSetStatusApi.class) {
			EcapiDemandSetStatusApi ecapiDemandSetStatusApi = (EcapiDemandSetStatusApi) api;
			// A non-zero error_code shows the server's error_desc and leaves the list as it is.
			// Zero shows a success toast and refreshes the whole list from the first page.
			if(ecapiDemandSetStatusApi.response.error_code!=0){
				ToastUtil.toastShow(mContext, ecapiDemandSetStatusApi.response.error_desc);
			}else {
				ToastUtil.toastShow(mContext, R.string.submit_success);
				//重新获取数据
				mListView.startHeaderRefresh();
			}
		}else if (api.getClass() == EcapiDemandConfirmApi.class) {
			EcapiDemandConfirmApi ecapiDemandConfirmApi = (EcapiDemandConfirmApi) api;
			if(ecapiDemandConfirmApi.response.error_code!=0){
				ToastUtil.toastShow(mContext, ecapiDemandConfirmApi.response.error_desc);
			}else {
				ToastUtil.toastShow(mContext, R.string.submit_success);
				mListView.startHeaderRefresh();
			}
		}else if (api.getClass() == EcapiApplyCancelApi.class) {
			EcapiApplyCancelApi ecapiApplyCancelApi = (EcapiApplyCancelApi) api;
			if(ecapiApplyCancelApi.response.error_code!=0){
				ToastUtil.toastShow(mContext, ecapiApplyCancelApi.response.error_desc);
			}else {
				ToastUtil.toastShow(mContext, R.string.submit_success);
				mListView.startHeaderRefresh();
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		if (isSupplier) {
			mDemandListModel.getSupplierDemands(this, demandType);
		}else {
			mDemandListModel.getUserDemands(DemandListView.this, demandType);
		}
		
	}

	@Override
	public void onLoadMore(int id) {
		if (isSupplier) {
			mDemandListModel.getSupplierMoreDemands(this, demandType);
		}else {
			mDemandListModel.getUserMoreDemands(DemandListView.this, demandType);
		} 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the demand editor for the current demandType. mContext must be an Activity for the
		// transition call.
		case R.id.go_publish:
			Intent intent = new Intent(mContext, EditDemandActivity.class);
			intent.putExtra("demand_type", demandType);
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.not_network_reload:
			// Checks the network again. On success it shows the list and refreshes; on failure it
			// keeps the no-network layout and adds a toast.
			if (NetUtil.checkNet(mContext)) {
				mWorkDemandLayout.setVisibility(View.VISIBLE);
				mNonetLayout.setVisibility(View.GONE);
				mListView.startHeaderRefresh();
			} else {
				ToastUtil.toastShow(mContext, R.string.netword_error);
				mWorkDemandLayout.setVisibility(View.GONE);
				mNonetLayout.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}
	
	public void setDemandStatus(String demandId,int status) {
		// Passes this view as the callback; the EcapiDemandSetStatusApi branch of OnHttpResponse
		// handles the reply. All three actions share the one progress dialog made in init.
		mDemandInfoModel.setDemandStatus(this, demandId, status, mProDialog.mDialog);
	}
	
	public void confirmDemand(String demandId) {
		// The reply reaches the EcapiDemandConfirmApi branch, which on success refreshes the list
		// from the first page.
		mDemandInfoModel.confirmDamand(this, demandId, mProDialog.mDialog);
		
	}

	/**
	 * Withdraws the supplier's quote, as the detail screen does; the list reloads on success.
	 */
	public void cancelApply(String demandId) {
		// Shares the progress dialog made in init; the EcapiApplyCancelApi branch of
		// OnHttpResponse shows the result.
		mDemandApplyModel.canelApply(this, demandId, mProDialog.mDialog);
	}
}
