/*
 * Shows the personal-center order panel: an all-orders entry and four order-status shortcuts, each
 * with a count badge. Nothing is wired up until bindData runs init. Init looks up the child views,
 * applies ThemeCenter icons, sizes and colours, and makes this view the click listener. When the
 * session is logged in, it also asks OrderStatusCountModel for counts, with this view as the
 * callback. OnHttpResponse then reads the model's counts field and sets the badges, and clicks
 * open OrdersActivity with an order-type extra, or the login screen when logged out.
 */
package module.user.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.tradecore.activity.OrdersActivity;
import module.user.activity.UserLoginActivity;

import brarilia.SESSION;
import brarilia.model.OrderStatusCountModel;
import brarilia.protocol.EcapiOrderSubtotalApi;

/**
 * 个人中心 我的订单
 *
 */
public class UserOrderView extends LinearLayout implements
		View.OnClickListener, HttpApiResponse {

	private TextView mOrder_title;
	
	private TextView mOrder_all;
	
	private View mAllOrders;
	
	private View mPaid;
	
	private ImageView mPaid_image;
	
	private TextView mPaid_tv;
	
	private View mShipped;
	
	private ImageView mShipped_image;
	
	private TextView mShipped_tv;
	
	private View mEvaluated;
	
	private ImageView mEvaluated_image;
	
	private TextView mEvaluated_tv;
	
	private View mSend;

	private ImageView mSended_image;

	private TextView mSended_tv;

	private TextView mPaidNum;

	private TextView mShippedNum;

	private TextView mEvaluateNum;

	private TextView mSendNum;

	/**
	 * Used to start activities and cast to Activity for transitions, so the view must live in an
	 * Activity context.
	 */
	private Context mContext;

	/**
	 * Replaced on every bindData call; OnHttpResponse reads its counts field after the request
	 * started in init completes.
	 */
	private OrderStatusCountModel mOrderStatusCountModel;

	private ImageView mOrder_more;
	

	/**
	 * The constructors only keep the context; child views are not looked up here.
	 */
	public UserOrderView(Context context) {
		super(context);
		mContext = context;
	}

	public UserOrderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public UserOrderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * Nothing is looked up after inflation, so listeners, styling and badges stay inactive until
	 * bindData is called.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * 初始化数据
	 */
	public void bindData() {
		// Each call repeats every lookup and restyling and, when logged in, sends a fresh count
		// request.
		init();
	}

	// 初始化控件
	private void init() {
		mOrderStatusCountModel = new OrderStatusCountModel(mContext);
		mOrder_title= (TextView)findViewById(R.id.myorder_title);
		mOrder_all= (TextView)findViewById(R.id.myorder_all);
		mOrder_more= (ImageView)findViewById(R.id.myorder_more);
		
		// 全部订单
		mAllOrders = findViewById((R.id.to_all_orders));
		
		//待付款
		mPaid = findViewById(R.id.to_be_paid);
		// The to-be-sent entry sits beside the to-be-paid one; its badge is mSendNum, which
		// OnHttpResponse feeds from the paid count.
		mSend= findViewById(R.id.to_be_send);
		mPaid_image =  (ImageView)findViewById(R.id.img_to_paid);
		mPaid_tv =  (TextView)findViewById(R.id.tv_to_paid);
		
		mShipped = findViewById(R.id.to_be_shipped);
		mShipped_image =  (ImageView)findViewById(R.id.img_to_shipped);
		mShipped_tv =  (TextView)findViewById(R.id.tv_to_shipped);
		
		mEvaluated = findViewById(R.id.to_be_evaluated);
		mEvaluated_image =  (ImageView)findViewById(R.id.img_to_evaluated);
		mEvaluated_tv =  (TextView)findViewById(R.id.tv_to_evaluated);
		
		mSended_image =  (ImageView)findViewById(R.id.img_to_send);
		mSended_tv =  (TextView)findViewById(R.id.tv_to_send);			

		mPaidNum = (TextView) findViewById(R.id.paid_num);
		mShippedNum = (TextView) findViewById(R.id.shipped_num);
		mEvaluateNum = (TextView) findViewById(R.id.evaluated_num);
		mSendNum = (TextView) findViewById(R.id.send_num);

		// All five entries share onClick, which tells them apart by view id.
		mAllOrders.setOnClickListener(this);
		mPaid.setOnClickListener(this);
		mShipped.setOnClickListener(this);
		mEvaluated.setOnClickListener(this);
		mSend.setOnClickListener(this);
		
		mPaid_image.setImageBitmap(ThemeCenter.getInstance().getPaymentIcon());
		mShipped_image.setImageBitmap(ThemeCenter.getInstance().getReceivingIcon());
		mEvaluated_image.setImageBitmap(ThemeCenter.getInstance().getEvaluteIcon());
		mSended_image.setImageBitmap(ThemeCenter.getInstance().getDeliveryIcon());

		mOrder_title.setTextSize(ThemeCenter.getInstance().getH4Size());
		mOrder_title.setTextColor(ThemeCenter.getInstance().getTextColor());
		
		mOrder_all.setTextSize(ThemeCenter.getInstance().getH5Size());
		mOrder_all.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		
		mPaid_tv.setTextSize(ThemeCenter.getInstance().getH4Size());
		mPaid_tv.setTextColor(ThemeCenter.getInstance().getTextColor());
		
		mShipped_tv.setTextSize(ThemeCenter.getInstance().getH4Size());
		mShipped_tv.setTextColor(ThemeCenter.getInstance().getTextColor());
		
		mEvaluated_tv.setTextSize(ThemeCenter.getInstance().getH4Size());
		mEvaluated_tv.setTextColor(ThemeCenter.getInstance().getTextColor());
		
		mSended_tv.setTextSize(ThemeCenter.getInstance().getH4Size());
		mSended_tv.setTextColor(ThemeCenter.getInstance().getTextColor());
		
		mOrder_more.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
		
		//用户已经登录 加载数据
		if (SESSION.getInstance().getIsLogin()) {

			// Only logged-in sessions send the request; otherwise the badges are left untouched.
			mOrderStatusCountModel.getOrdersCount(this);

		}
	}
	
	@Override
	public void OnHttpResponse(HttpApi api){
		// Only subtotal responses are handled, and a null counts leaves every badge as it was.
		if (api.getClass().equals(EcapiOrderSubtotalApi.class)){
			if ( mOrderStatusCountModel.counts!=null){
				// Each count follows the same three cases: zero hides the badge, above 99 shows
				// "99+", anything else shows the number; for example 150 gives "99+", 7 gives "7"
				// and 0 gives a hidden badge.
				if (mOrderStatusCountModel.counts.created == 0){
					mPaidNum.setVisibility(View.GONE);
				}else if (mOrderStatusCountModel.counts.created > 99){
					mPaidNum.setVisibility(View.VISIBLE);
					mPaidNum.setText("99+");
				}else{
					mPaidNum.setVisibility(View.VISIBLE);
					mPaidNum.setText(""+mOrderStatusCountModel.counts.created);
				}
				
				// The paid count drives the to-be-sent badge, not the to-be-paid one.
				if (mOrderStatusCountModel.counts.paid == 0){
					mSendNum.setVisibility(View.GONE);
				}else if (mOrderStatusCountModel.counts.paid > 99){
					mSendNum.setVisibility(View.VISIBLE);
					mSendNum.setText("99+");
				}else{
					mSendNum.setVisibility(View.VISIBLE);
					mSendNum.setText(""+mOrderStatusCountModel.counts.paid);
				}
				
				// The delivering count drives the to-be-shipped badge.
				if (mOrderStatusCountModel.counts.delivering == 0){
					mShippedNum.setVisibility(View.GONE);
				}else if (mOrderStatusCountModel.counts.delivering > 99){
					mShippedNum.setVisibility(View.VISIBLE);
					mShippedNum.setText("99+");
				}else{
					mShippedNum.setVisibility(View.VISIBLE);
					mShippedNum.setText(""+mOrderStatusCountModel.counts.delivering);
				}
				
				// The deliveried count drives the to-be-evaluated badge.
				if (mOrderStatusCountModel.counts.deliveried == 0){
					mEvaluateNum.setVisibility(View.GONE);
				}else if (mOrderStatusCountModel.counts.deliveried > 99){
					mEvaluateNum.setVisibility(View.VISIBLE);
					mEvaluateNum.setText("99+");
				}else{
					mEvaluateNum.setVisibility(View.VISIBLE);
					mEvaluateNum.setText(""+mOrderStatusCountModel.counts.deliveried);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Login is checked at click time, so a session that logs in after binding opens the orders
		// screen without rebinding.
		if (SESSION.getInstance().getIsLogin()) {
			Intent intent = new Intent(mContext, OrdersActivity.class);
			// An id matching no case adds no ORDER_TYPE extra, and OrdersActivity still starts.
			switch (v.getId()) {
			case R.id.to_all_orders:
				intent.putExtra(OrdersActivity.ORDER_TYPE, OrdersActivity.ORDER_TYPE_ALL);
				break;

			case R.id.to_be_paid:
				intent.putExtra(OrdersActivity.ORDER_TYPE, OrdersActivity.ORDER_TYPE_PAYED);
				break;
			case R.id.to_be_send:
				intent.putExtra(OrdersActivity.ORDER_TYPE, OrdersActivity.ORDER_TYPE_SEND);
				break;
			case R.id.to_be_shipped:
				intent.putExtra(OrdersActivity.ORDER_TYPE, OrdersActivity.ORDER_TYPE_SHIPPED);
				break;
			case R.id.to_be_evaluated:
				intent.putExtra(OrdersActivity.ORDER_TYPE, OrdersActivity.ORDER_TYPE_EVALUATE);
				break;
			default:
				break;
			}
			// The cast that follows throws ClassCastException if the context is not an Activity,
			// after the activity has already been started.
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(
					R.anim.push_right_in, R.anim.push_right_out);
		} else {
			// 如果用户没有登录，即跳转到登录页面
			Intent intent = new Intent(mContext, UserLoginActivity.class);
			// The login screen uses the bottom slide animations rather than the right slide used
			// for orders.
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(
					R.anim.push_buttom_in, R.anim.push_buttom_out);
		}
	}
}
