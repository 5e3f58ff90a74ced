/*
 * Auto-playing banner carousel. bindData hands the banner list to a ViewPager and page indicator,
 * enables swiping and the indicator only for two or more banners, and hides the container when
 * there are none. A java.util.Timer runs a BannerTimerTask every three seconds on its own thread.
 * The task only posts the next page index as a Message, and MyHandler applies it to the pager on
 * the thread that built the view. mCurrIndex is shared state: the page listener writes it on each
 * selection and the task reads it to pick the next page.
 */
package module.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zhuowei.jlbd.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import module.home.adapter.BannerAdapter;

import brarilia.protocol.BANNER;

import uikit.component.viewPager.NoScrollViewPager;
import uikit.component.viewpagerindicator.ElephantCirclePageIndicator;

public class BannerView extends LinearLayout{

	/**
	 * Both values are milliseconds: the first advance comes 3 s after each start, and later ones
	 * every 3 s.
	 */
	private Long DELAY = 3000L;
	private Long PERIOD = 3000L;
	/**
	 * Index of the last selected page; init resets it to 0.
	 */
	private int mCurrIndex;
	private FrameLayout mBannerView;
	private NoScrollViewPager mViewPager;
	private ArrayList<BANNER> mBannerList = new ArrayList<BANNER>();
	private ElephantCirclePageIndicator mBannerIndicator;
	private BannerTimerTask mBannerTimerTask;
	private Context mContext;
	private Timer mBannerTimer;
	/**
	 * The Handler is created during construction, so it delivers messages on the thread that
	 * constructed the view, normally the UI thread.
	 */
	private MyHandler mHandler = new MyHandler(this);
	
	public BannerView(Context context) {
		super(context);
		mContext = context;
		mBannerTimer = new Timer();
	}
	
	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mBannerTimer = new Timer();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public BannerView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		mContext = context;
		mBannerTimer = new Timer();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// init needs the child views, which only exist once inflation of this layout has finished.
		init();
	}
	
	/**
	 * Each lookup is guarded by a null check, so calling init again, as bindData does, only resets
	 * mCurrIndex to 0.
	 */
	private void init(){
		//1.创建界面相关
		//1.1容器初始化
		if (mBannerView == null) {
			mBannerView = (FrameLayout) findViewById(R.id.banner_view);
			mBannerView.setVisibility(View.GONE);
		}
		//1.2viewPager初始化
		if (mViewPager == null) {
			mViewPager = (NoScrollViewPager) findViewById(R.id.banner_pager);
			ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
			// A 2:1 pager: on a 1080-pixel-wide screen it is 540 pixels tall.
			params.height = mContext.getResources().getDisplayMetrics().widthPixels / 2;
			mViewPager.setLayoutParams(params);
		}
		//1.3指示容器初始化
		if (mBannerIndicator== null) {
			mBannerIndicator = (ElephantCirclePageIndicator) findViewById(R.id.indicator);
		}
		mCurrIndex = 0;
	}
	
	/**
	 * bannerList must not be null; it is kept by reference and read later by the timer task and by
	 * onAttachedToWindow.
	 */
	public void bindData(ArrayList<BANNER> bannerList){
		//2.1初始化banners对象列表
		mBannerList = bannerList;
		//2.2获取list数组长度进行相应的处理
		if (mBannerList.size() > 0) {
			if (mBannerList.size() > 1) {
				//轮播模式
				mViewPager.setNoScroll(false);
				mBannerIndicator.setVisibility(View.VISIBLE);
			} else {
				//无轮播模式
				mViewPager.setNoScroll(true);
				mBannerIndicator.setVisibility(View.GONE);
			}
			mBannerView.setVisibility(View.VISIBLE);
		} else {
			//未配置广告状态
			mBannerView.setVisibility(View.GONE);
		}
		
		//3.1填充adapter
		mViewPager.setAdapter(new BannerAdapter(mContext, mBannerList));	
		//3.2调用轮播指示器控件的setViewPager填充相关数据到轮播指示器控件中去
		mBannerIndicator.setViewPager(mViewPager, 0);
		mBannerIndicator.requestLayout();
		//3.3监听事件：若页面没在滚动则自动轮播
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrollStateChanged(int state){
				// Idle restarts auto-play and any other state stops it, so the timer does not fight a
				// swipe in progress.
				if (state == ViewPager.SCROLL_STATE_IDLE){
					bannerStartPlay();
				} else {
					bannerStopPlay();
				} 
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){}
			@Override
			public void onPageSelected(int position){
				mBannerIndicator.setCurrentItem(position);
				// Tracking swipes here means the next timed advance continues from the page the
				// user chose.
				mCurrIndex = position;
			}
		});
		
		// Play starts for any list size, but with fewer than two banners the task never sends a
		// message.
		bannerStartPlay();
		// Runs after the listener is set and puts mCurrIndex back to 0, matching the start page
		// given to the indicator.
		init();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Shown again after a detach: several banners play again.
		if (mBannerList.size() > 1) {
			bannerStartPlay();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The timer's thread would otherwise keep ticking and hold this view and its screen.
		bannerStopPlay();
		// purge removes the cancelled task from the timer's queue; the timer itself stays usable,
		// so a later attach can schedule again.
		mBannerTimer.purge();
	}

	public void bannerStartPlay(){
		// Any running task is cancelled first, so repeated starts leave one task ticking and
		// restart the 3 s delay; a new task is built because a TimerTask cannot be scheduled
		// twice.
		if (mBannerTimer != null) {
			if(mBannerTimerTask != null) 
				mBannerTimerTask.cancel();
			
			mBannerTimerTask = new BannerTimerTask();
			
			mBannerTimer.schedule(
					mBannerTimerTask, 
					DELAY, 
					PERIOD);
		}
	}
		
	public void bannerStopPlay(){
		if (mBannerTimerTask != null) {
			mBannerTimerTask.cancel();
		}
		// With the field cleared, stopping twice does nothing, and the next start has nothing to
		// cancel.
		mBannerTimerTask = null;
	}
	
	class BannerTimerTask extends TimerTask {
		public void run(){
			Message msg = new Message();
			if (mBannerList.size() > 1) {
				// The task runs on the timer thread, so it only posts the target page: from page 2
				// it asks for page 3.
				msg.what = (mCurrIndex + 1);
				mHandler.sendMessage(msg);
			}
		}
	}
	
	// 这里使用一个静态类，静态类不会持有外部类的对象，所以BannerView可以随意被回收。
	private static class MyHandler extends Handler {

	    private final WeakReference<BannerView> bannerViewReference;

	    private MyHandler(BannerView bannerView) {
	        bannerViewReference = new WeakReference<BannerView>(bannerView);
	    }

	    @Override
	    public void handleMessage(Message msg) {
	    	BannerView bannerView = bannerViewReference.get();
	        // Once the view has been collected the reference is empty and the message is dropped.
	        if (bannerView != null) {
	        	bannerView.mViewPager.setCurrentItem(msg.what);
	        }
	    }
	}
}
