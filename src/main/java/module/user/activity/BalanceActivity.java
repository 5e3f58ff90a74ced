/*
 * A balance screen showing the current balance, a pager of income and expenditure records, a rule
 * text that can be opened and closed, and a transfer button. onCreate builds the views in init,
 * which requests the balance and binds the income page. It then registers on the EventBus and may
 * jump to a tab named by the intent's type extra. Tab taps and page swipes both end in
 * onPageSelected, which binds the chosen page. The balance text is filled when BalanceModel
 * answers through OnHttpResponse, and again after an event asks for a reload.
 */
package module.user.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.List;

import module.brarilia.adapter.ScorePageAdapter;
import module.user.view.BalanceListView;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.BalanceModel;
import brarilia.protocol.EcapiBalanceGetApi;

import uikit.component.BaseActivity;

public class BalanceActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
	private ImageView mBack;
	private ImageView mIntegralIcon;
	private TextView mTitle;
	private TextView mAllScore;
	private LinearLayout mSoureRules;
	private Button mTransferAcount;

	private List<View> mViewPagerList = new ArrayList<View>();
	private BalanceListView mBalanceListView;
	private ViewPager mSourceViewPager;
	private ScorePageAdapter mScorePageAdapter;
	private BalanceModel mBalanceModel;
	private TextView mOneText, mTwoText;
	private View mOneLine, mTwoLine;

	/**
	 * Read only once, by init during onCreate, so a later call to hasBack does not change the back
	 * button.
	 */
	private boolean mHasBack = true;

	public void hasBack(boolean hasBack) {
		this.mHasBack = hasBack;
	}

	/**
	 * Selects the starting tab (1 income, 2 expenditure); an intent extra named type overrides it.
	 */
	private int mType;

	public void setType(int type) {
		mType = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance);
		init();
		// A transfer (TransferAcountActivity) posts 10084; onEvent then reloads the balance.
		EventBus.getDefault().register(this);
		// 跳转到具体环节
		if (getIntent().hasExtra("type")) {
			mType = getIntent().getIntExtra("type", mType);
		}
		// init has already shown and bound page 0, so case 1 changes nothing visible; case 2 moves
		// to page 1, which fires onPageSelected and binds the expenditure list. Any other value
		// keeps page 0.
		switch (mType) {
		case 1:
			mSourceViewPager.setCurrentItem(0);
			break;
		case 2:
			mSourceViewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	private void init() {
		// Reassigned to the pager page that selectIncone or selectPaid binds on every selection.
		mBalanceListView = new BalanceListView(this);
		mBalanceModel = new BalanceModel(this);
		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mIntegralIcon = (ImageView) findViewById(R.id.my_balance_icon);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mAllScore = (TextView) findViewById(R.id.current_balance);
		mSoureRules = (LinearLayout) findViewById(R.id.soure_rules);
		mTransferAcount = (Button) findViewById(R.id.transfer_acount);

		mOneText = (TextView) findViewById(R.id.one_tab);
		mTwoText = (TextView) findViewById(R.id.two_tab);

		mOneLine = findViewById(R.id.one_line);
		mTwoLine = findViewById(R.id.two_line);

		mSourceViewPager = (ViewPager) findViewById(R.id.viewPager_source);

		mTitle.setText(R.string.my_balance);
		if (!mHasBack) {
			mBack.setVisibility(View.GONE);
		}

		mOneText.setTextSize(ThemeCenter.getInstance().getH3Size());
		mOneText.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mOneLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		mTwoText.setTextSize(ThemeCenter.getInstance().getH3Size());
		mTwoText.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mTwoLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());

		mBack.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
		mIntegralIcon.setImageBitmap(ThemeCenter.getInstance().getScoreYellowIcon());

		int roundRadius = 8; // 角圆半径
		int fillColor = ThemeCenter.getInstance().getPrimaryColor();
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);
		gd.setCornerRadius(roundRadius);
		mTransferAcount.setBackground(gd);
		mTransferAcount.setTextSize(ThemeCenter.getInstance().getH4Size());
		mTransferAcount.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());

		mTransferAcount.setOnClickListener(this);
		mOneText.setOnClickListener(this);
		mTwoText.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mSoureRules.setOnClickListener(this);

		// Three pages are inflated, but the selection handler binds only pages 0 and 1, so page 2
		// stays unbound.
		for (int i = 0; i < 3; i++) {
			// selectIncone and selectPaid cast each page's root to BalanceListView, so the
			// layout's root must be that view.
			View viewLayout = LayoutInflater.from(this).inflate(R.layout.balance_list_xml, null);
			mViewPagerList.add(viewLayout);
		}
		// The request goes out first and the text is set to zero right after, so zero shows until
		// OnHttpResponse replaces it.
		mBalanceModel.getBalance(this);
		mAllScore.setText(getResources().getString(R.string.zero_order));

		mSourceViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					selectIncone();
					break;
				case 1:
					selectPaid();
					break;
				case 2:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mScorePageAdapter = new ScorePageAdapter(this, mViewPagerList);
		mSourceViewPager.setAdapter(mScorePageAdapter);
		// Setting the adapter does not fire onPageSelected for the first page, so page 0 is bound
		// and the income tab highlighted here.
		selectIncone();
	}

	private void selectIncone() {
		// Calls bindDate(1) on every selection of this page, not only the first.
		mBalanceListView = (BalanceListView) mViewPagerList.get(0);
		mBalanceListView.bindDate(1);
		mOneText.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		mTwoText.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mOneLine.setVisibility(View.VISIBLE);
		mTwoLine.setVisibility(View.INVISIBLE);
	}

	private void selectPaid() {
		// Same as selectIncone for page 1 with type 2, and it swaps which tab is highlighted.
		mBalanceListView = (BalanceListView) mViewPagerList.get(1);
		mBalanceListView.bindDate(2);
		mOneText.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mTwoText.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		mOneLine.setVisibility(View.INVISIBLE);
		mTwoLine.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.one_tab:
			// Logs an analytics event, then changes the page; the tab highlight follows through
			// onPageSelected.
			LeancloudUtil.onEvent(this, "/balance", "click/income");
			mSourceViewPager.setCurrentItem(0);
			break;
		case R.id.two_tab:
			LeancloudUtil.onEvent(this, "/balance", "click/expenditure");
			mSourceViewPager.setCurrentItem(1);
			break;
		case R.id.user_top_view_back:
			finish();
			break;
		case R.id.soure_rules:
			// The row opens and closes the rule text that getBalance fetched.
			TextView rule = (TextView) findViewById(R.id.balance_rule);
			rule.setText(mBalanceModel.rule);
			// The text is set again on each tap, so a rule that arrived after an earlier tap still
			// appears; visibility flips between VISIBLE and GONE.
			rule.setVisibility(rule.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.transfer_acount:
			Intent intent = new Intent(BalanceActivity.this, TransferAcountActivity.class);
			startActivity(intent);
			// Slide-in animation for the transfer screen; this activity stays open underneath to
			// receive the transfer event.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		if (api.getClass() == EcapiBalanceGetApi.class) {
			// Appending an empty string turns the balance field into text.
			mAllScore.setText(mBalanceModel.balacne + "");
		}
	}

	public void onEvent(Object event) {
		// Any other event, or a Message with a different what, is ignored.
		if (event instanceof Message && ((Message) event).what == 10084) {
			mBalanceModel.getBalance(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register in onCreate, so the bus stops delivering to a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page timing for "/balance" starts here and ends in onPause, so each visible stretch is
		// tracked separately.
		LeancloudUtil.onFragmentStart("/balance");
	}

	@Override
	public void onPause() {
		super.onPause();
		LeancloudUtil.onFragmentEnd("/balance");
	}
}
