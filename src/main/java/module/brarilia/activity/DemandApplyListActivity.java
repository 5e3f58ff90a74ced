/*
 * Shows the supplier applications for one demand, whose id and type come from the launching
 * intent. onCreate reads the extras, builds a list with a themed header that shows the application
 * count and a footer for the empty state, then asks DemandApplyModel for the application info.
 * Answers arrive in OnHttpResponse, which copies the model's demandSupplierApply into mDemand and
 * rebuilds the rows through setupData. Pull-to-refresh repeats the request, and demandConfirm
 * sends a select request whose successful answer triggers a fresh fetch. Leaving through the back
 * arrow or the back key posts an EventBus Message carrying the demand type before the activity
 * finishes.
 */
package module.brarilia.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.adapter.DemandApplyListAdapter;

import brarilia.model.DemandApplyModel;
import brarilia.protocol.DEMAND_SUPPLIER_APPLY_INFO;
import brarilia.protocol.EcapiApplySelectApi;
import brarilia.protocol.EcapiDemandSupplierApplyInfoApi;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class DemandApplyListActivity extends BaseActivity implements
        IXListViewListener, View.OnClickListener, HttpApiResponse {
    private View mHeaderView, mFooterView;
    private ImageView mBack, mEmptyImg;
    private TextView mTitle, mEmptyTips, mHeaderTopTip, mHeaderMiddleTip,
            mHeaderBottomTip, mShopCount;
    private TextView mReload;
    private View mWorkApplyLayout, mNonetLayout;
    private View mNoApplyLayout;
    private XListView mListView;
    private DemandApplyListAdapter mAdapter;
    private MyProgressDialog mProDialog;
    private DemandApplyModel mDemandApplyModel;
    /**
     * Last loaded application info; it stays null until the first info response, and onRefresh
     * uses that to choose which id to send.
     */
    private DEMAND_SUPPLIER_APPLY_INFO mDemand;
    private String demandId;
    /**
     * Read from the intent with a default of 0 and sent back as arg1 of the exit message.
     */
    public int demandType;
    /**
     * Intent extra keys the launcher sets; without DEMAND_ID, fetchData makes no request.
     */
    public final static String DEMAND_ID = "demand_id", DEMAND_TYPE = "demand_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand_apply_list);
        // The order matters: initData reads demandId and creates the model, and initView creates
        // mProDialog, whose dialog fetchData hands to the model.
        this.initData();
        this.initView();
        this.fetchData();
    }

    private void initData() {
        demandId = getIntent().getStringExtra(DEMAND_ID);
        demandType = getIntent().getIntExtra(DEMAND_TYPE, 0);
        mDemandApplyModel = new DemandApplyModel(this);
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mWorkApplyLayout = findViewById(R.id.workorder_layout);
        mNonetLayout = findViewById(R.id.no_network);
        mReload = (TextView) findViewById(R.id.not_network_reload);
        mListView = (XListView) findViewById(R.id.listView_orders);
        mHeaderView = View.inflate(this, R.layout.demand_apply_header, null);
        mShopCount = (TextView) mHeaderView.findViewById(R.id.demand_apply_count);
        mHeaderTopTip = (TextView) mHeaderView.findViewById(R.id.demand_apply_header_top_tip);
        mHeaderMiddleTip = (TextView) mHeaderView.findViewById(R.id.demand_apply_header_middle_tip);
        mHeaderBottomTip = (TextView) mHeaderView.findViewById(R.id.demand_apply_header_bottom_tip);
        mFooterView = View.inflate(this, R.layout.no_apply_layout, null);
        mNoApplyLayout = mFooterView.findViewById(R.id.no_applys);
        mEmptyTips = (TextView) mFooterView.findViewById(R.id.no_applys_tips);
        mEmptyImg = (ImageView) mFooterView.findViewById(R.id.no_applys_img);

        mTitle.setText("\u6295\u6807\u8be6\u60c5");
        mBack.setOnClickListener(this);

        // Rounded reload button in the theme's primary color
        int roundRadius = 8;
        int fillColor = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        mReload.setBackground(gd);

        mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getOrderEmptyIcon());

        mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());

        mHeaderTopTip.setTextSize(ThemeCenter.getInstance().getH2Size());
        mHeaderTopTip.setTextColor(ThemeCenter.getInstance().getTextColor());
        mHeaderMiddleTip.setTextSize(ThemeCenter.getInstance().getH2Size());
        mHeaderMiddleTip.setTextColor(ThemeCenter.getInstance().getTextColor());
        mHeaderBottomTip.setTextSize(ThemeCenter.getInstance().getH2Size());
        mHeaderBottomTip.setTextColor(ThemeCenter.getInstance().getTextColor());

        mNoApplyLayout.setVisibility(View.GONE);
        // Header and footer are attached before any setAdapter call, so they appear around
        // whatever adapter is set later.
        mListView.addHeaderView(mHeaderView);
        mListView.addFooterView(mFooterView);
        // The id 0 comes back in onRefresh and onLoadMore, and both ignore it.
        mListView.setXListViewListener(this, 0);
        mListView.setPullRefreshEnable(true);
        mReload.setOnClickListener(this);
        // Starts with no rows, so only the header and the hidden footer show until the first
        // response.
        mListView.setAdapter(null);
        mProDialog = new MyProgressDialog(this);
    }

    private void fetchData() {
        // A null demandId means no request is sent at all.
        if (demandId != null) mDemandApplyModel.supplierApplyInfo(this, demandId, mProDialog.mDialog);
    }

    private void setupData() {
        if (mDemand != null) {
            // The count comes from shops, so three entries show "3" and a null list shows "0".
            mShopCount.setText(String.valueOf(mDemand.shops != null ? mDemand.shops.size() : 0));
            if (mDemand.shops != null && mDemand.shops.size() > 0) {
                mNoApplyLayout.setVisibility(View.GONE);
                // A new adapter is built from the whole DEMAND_SUPPLIER_APPLY_INFO on every
                // response, replacing the earlier rows.
                mAdapter = new DemandApplyListAdapter(this, mDemand);
                mListView.setAdapter(mAdapter);
            } else {
                // No applications (left): drop any earlier rows and show the empty footer
                mListView.setAdapter(null);
                mNoApplyLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onRefresh(int id) {
        // Before the first response there is no server-side id, so this falls back to the intent
        // id.
        if (mDemand == null) {
            fetchData();
            return;
        }
        // After a load, this reuses the id returned with the data instead of the intent extra.
        mDemandApplyModel.supplierApplyInfo(this, mDemand.id, mProDialog.mDialog);
    }

    @Override
    public void onLoadMore(int id) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                // Notifies listeners of the exit, using the what value 10083 with the demand type
                // in arg1; onKeyDown sends the same message.
                Message msg = new Message();
                msg.what = 10083;
                msg.arg1 = demandType;
                EventBus.getDefault().post(msg);
                finish();
                break;
            case R.id.not_network_reload:
                // With a network connection, startHeaderRefresh shows the refresh header and leads
                // to onRefresh, which reloads the data.
                if (NetUtil.checkNet(this)) {
                    mWorkApplyLayout.setVisibility(View.VISIBLE);
                    mNonetLayout.setVisibility(View.GONE);
                    mListView.startHeaderRefresh();
                } else {
                    ToastUtil.toastShow(this, R.string.netword_error);
                    mWorkApplyLayout.setVisibility(View.GONE);
                    mNonetLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Compares exact classes, so a subclass of either API would match neither branch.
        if (api.getClass() == EcapiDemandSupplierApplyInfoApi.class) {
            // Ends the pull-refresh state first; if the model holds no info, mDemand becomes null
            // and setupData leaves the list as it was.
            mListView.stopRefresh();
            mDemand = mDemandApplyModel.demandSupplierApply;
            setupData();
        } else if (api.getClass() == EcapiApplySelectApi.class) {
            EcapiApplySelectApi mEcapiApplySelectApi = (EcapiApplySelectApi) api;
            // An error_code of 0 counts as success, and the info is fetched again so the list
            // shows the new state; any other code shows error_desc in a toast.
            if (mEcapiApplySelectApi.response.error_code == 0) {
                fetchData();
            } else {
                ToastUtil.toastShow(this, mEcapiApplySelectApi.response.error_desc);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Takes the same exit path as the back arrow; the method returns false for every key, the
        // back key included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Message msg = new Message();
            msg.what = 10083;
            msg.arg1 = demandType;
            EventBus.getDefault().post(msg);
            finish();
        }
        return false;
    }

    /**
     * Selects a supplier's application for the given demand.
     *
     * @param demandId
     * @param supplier_id
     */
    public void demandConfirm(String demandId, String supplier_id) {
        // The answer comes back to OnHttpResponse as an EcapiApplySelectApi.
        mDemandApplyModel.selectApply(this, demandId, supplier_id, mProDialog.mDialog);
    }
}
