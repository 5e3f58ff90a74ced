/*
 * Shows a user's demands across six swipeable pages, each a DemandListView bound to one demand
 * status, with a row of tab labels and underlines marking the current page. Two intent extras
 * decide whether the user is a supplier and how the back button leaves the screen. The supplier
 * flag changes the title, hides the publish button and is passed to every list bind. The current
 * page index is the shared state: tab clicks and event-bus messages set it and move the pager, the
 * page listener binds that page's list and restyles the tabs, and onResume rebinds the same page
 * when the screen returns.
 */
package module.brarilia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import module.home.activity.MainActivity;
import module.brarilia.adapter.DemandPagerAdapter;
import module.brarilia.view.DemandListView;
import module.tradecore.activity.OrdersActivity;

import brarilia.protocol.ENUM_DEMAND_STATUS;

import uikit.component.BaseActivity;

public class DemandListActivity extends BaseActivity implements   View.OnClickListener  {

    /**
     * Intent extra key read in initData; when its value equals OrdersActivity.ORDER_CONFIRM, the
     * back button also opens MainActivity.
     */
    public static final String SOURCE_TYPE = "source_type";
    /**
     * Intent extra key for the supplier flag; when it is absent the screen behaves as for a
     * non-supplier.
     */
    public static final String IS_SUPPLIER = "is_supplier";
    /**
     * List view of the page bound most recently; the publish button reads its demandType, so it
     * must be set before that button can be used.
     */
    private DemandListView mDemandView ;

    private TextView mAdd ;
    private ImageView mBack ;
    private TextView mTitle ;

    private ViewPager  mViewPager;
    private DemandPagerAdapter mPagerAdapter ;
    /**
     * Holds one list view per page, and the list index equals the pager position, so index n is
     * both page n and tab n + 1.
     */
    private List<DemandListView> mViewPagerList = new ArrayList<>();

    private TextView mTabone ;
    private TextView mTabtwo ;
    private TextView mTabthree ;
    private TextView mTabfour ;
    private TextView mTabfive ;
    private TextView mTabSix ;

    private View mOneline ;
    private View mTwoline ;
    private View mThreeline ;
    private View mFourline ;
    private View mFiveline ;
    private View mSixline ;

    /**
     * Stays 0 when the launching intent has no SOURCE_TYPE extra.
     */
    private int mSourceType ;
    private boolean isSupplier  ;
    public static final int DEMAND_ALL  = 10 ;
    /**
     * These values are matched against Message.arg1 in onEvent; 0 to 4 each lead to a different
     * page.
     */
    public static final int DEMAND_CREATED = 0 ;
    public static final int DEMAND_SELECTED  = 1 ;
    public static final int DEMAND_PAID  = 2 ;
    public static final int DEMAND_DELIVERING  = 3 ;
    public static final int DEMAND_DELIVERIED = 4 ;
    public static final int DEMAND_FINISHED  = 5 ;
    public static final int DEMAND_CANCELLED  = 6 ;
    private boolean mHasBack  = true ;
    /**
     * Index of the page the user is on, always set to a value from 0 to 5 in this class. onResume
     * and the three forwarding methods at the end of the class read it.
     */
    private int mSelectOrderItem = 0 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, because initView reads isSupplier for the title and
        // the publish button. initView must run before showAllDemands, which needs the page list
        // and the tab views to exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand_list);
        initData();
        initView();
        showAllDemands();
    }

    /**
     * Registers for the event bus only if not already registered, so a repeated call cannot
     * register this activity twice; onDestroy undoes the registration.
     */
    private void initData(){
        if(!EventBus.getDefault().isregister(this)){
            EventBus.getDefault().register(this);
        }
        mSourceType = getIntent().getIntExtra(SOURCE_TYPE,0);
        isSupplier =  getIntent().getBooleanExtra(IS_SUPPLIER,false);
    }

    /**
     * Looks up the header, tabs and underlines, themes them, then builds the six pages. The page
     * listener installed at the end is what binds data whenever the visible page changes.
     */
    private void initView(){

        mBack=(ImageView)findViewById(R.id.user_top_view_back);
        mAdd=(TextView)findViewById(R.id.user_top_view_right);
        mTitle=(TextView)findViewById(R.id.user_top_view_title);
        mViewPager = (ViewPager) findViewById(R.id.viewPager_show);

        mTabone = (TextView) findViewById(R.id.oneTab);
        mTabtwo = (TextView) findViewById(R.id.twoTab);
        mTabthree = (TextView) findViewById(R.id.threeTab);
        mTabfour = (TextView) findViewById(R.id.fourTab);
        mTabfive = (TextView) findViewById(R.id.fiveTab);
        mTabSix = (TextView) findViewById(R.id.sixTab);

        mOneline = findViewById(R.id.oneLine);
        mTwoline = findViewById(R.id.twoLine);
        mThreeline = findViewById(R.id.threeLine);
        mFourline = findViewById(R.id.fourLine);
        mFiveline = findViewById(R.id.fiveLine);
        mSixline = findViewById(R.id.sixLine);

        // Suppliers see one title and non-suppliers another; showAllDemands sets the same choice
        // again when page 0 is shown.
        if(isSupplier){
            mTitle.setText(getResources().getString(R.string.order_demand));
        }else{
            mTitle.setText(getResources().getString(R.string.demand_center));
        }
        if(!mHasBack){
            mBack.setVisibility(View.GONE);
        }

        // Only non-suppliers get the publish button, so the publish branch of onClick is reachable
        // only for them.
        if(isSupplier){
            mAdd.setVisibility(View.GONE);
        }else {
            mAdd.setVisibility(View.VISIBLE);
            mAdd.setText("发布");
        }

        // The colours set here are replaced by showAllDemands at the end of onCreate, which leaves
        // tab one highlighted.
        mTabone.setTextSize(ThemeCenter.getInstance().getH4Size());
        mTabone.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabtwo.setTextSize(ThemeCenter.getInstance().getH4Size());
        mTabtwo.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTabthree.setTextSize(ThemeCenter.getInstance().getH4Size());
        mTabthree.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfour.setTextSize(ThemeCenter.getInstance().getH4Size());
        mTabfour.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfive.setTextSize(ThemeCenter.getInstance().getH4Size());
        mTabfive.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabSix.setTextSize(ThemeCenter.getInstance().getH4Size());
        mTabSix.setTextColor(ThemeCenter.getInstance().getTextLightColor());

        // Every underline gets the primary colour once; after that the show methods switch only
        // their visibility, so one underline shows at a time.
        mOneline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mTwoline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mThreeline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mFourline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mFiveline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mSixline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());


        mBack.setOnClickListener(this);
        mAdd.setOnClickListener(this);

        mTabone.setOnClickListener(this);
        mTabtwo.setOnClickListener(this);
        mTabthree.setOnClickListener(this);
        mTabfour.setOnClickListener(this);
        mTabfive.setOnClickListener(this);
        mTabSix.setOnClickListener(this);

        // Six pages are created, one for each tab and each case of the page listener; they are
        // inflated without a parent, and the adapter decides how they are attached.
        for (int  i = 0 ; i< 6 ;i ++){
            final DemandListView viewLayout = (DemandListView) LayoutInflater.from(this).inflate(R.layout.demandlist_view, null);
            mViewPagerList.add(viewLayout);
        }
        mPagerAdapter = new DemandPagerAdapter(this, mViewPagerList);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(0);
        // Each page change stores the new position and binds that page. Binding happens only here,
        // in onResume and in onCreate, not when a page is created. Page to status: 0 ALL, 1
        // CREATED, 2 SELECTED, 3 PAID, 4 DELIVERING, 5 DELIVERIED.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                mSelectOrderItem = position;
                switch (position){
                    case 0:
                        showAllDemands();
                        break;
                    case 1:
                        showUnSelectDemands();
                        break;
                    case 2:
                        showPaidDemands();
                        break;
                    case 3:
                        showSendDemands();
                        break;
                    case 4:
                        showShippedDemands();
                        break;
                    case 5:
                        showEvaluateDemands();
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Binds page 0 to ALL and highlights tab one. The title follows the supplier flag, unlike the
     * other pages, which each show a fixed title.
     */
    private void showAllDemands() {
        if(isSupplier){
            mTitle.setText(getResources().getString(R.string.order_demand));
        }else{
            mTitle.setText(getResources().getString(R.string.demand_center));
        }

        // Stores the page's list in mDemandView so the publish button sends this page's demand
        // type.
        mDemandView = (DemandListView) mViewPagerList.get(0).findViewById(R.id.demandlist_view) ;
        mDemandView.bindData(ENUM_DEMAND_STATUS.ALL.value(), isSupplier) ;
        mTabone.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTabtwo.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabthree.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfour.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfive.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabSix.setTextColor(ThemeCenter.getInstance().getTextLightColor());

        mOneline.setVisibility(View.VISIBLE);
        mTwoline.setVisibility(View.INVISIBLE);
        mThreeline.setVisibility(View.INVISIBLE);
        mFourline.setVisibility(View.INVISIBLE);
        mFiveline.setVisibility(View.INVISIBLE);
        mSixline.setVisibility(View.INVISIBLE);

    }

    /**
     * Binds page 1 to CREATED, highlights tab two and shows only its underline; the five sibling
     * methods follow the same pattern with their own index.
     */
    private void showUnSelectDemands() {
        mTitle.setText(R.string.on_demand);
        mDemandView = (DemandListView) mViewPagerList.get(1).findViewById(R.id.demandlist_view) ;
        mDemandView.bindData(ENUM_DEMAND_STATUS.CREATED.value(), isSupplier) ;
        mTabone.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabtwo.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTabthree.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfour.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfive.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabSix.setTextColor(ThemeCenter.getInstance().getTextLightColor());


        mOneline.setVisibility(View.INVISIBLE);
        mTwoline.setVisibility(View.VISIBLE);
        mThreeline.setVisibility(View.INVISIBLE);
        mFourline.setVisibility(View.INVISIBLE);
        mFiveline.setVisibility(View.INVISIBLE);
        mSixline.setVisibility(View.INVISIBLE);


    }

    /**
     * Binds page 2 to the SELECTED status, even though it uses the to_be_paid title.
     */
    private void showPaidDemands() {
        mTitle.setText(R.string.to_be_paid);
        mDemandView = (DemandListView) mViewPagerList.get(2).findViewById(R.id.demandlist_view) ;
        mDemandView.bindData(ENUM_DEMAND_STATUS.SELECTED.value(), isSupplier) ;
        mTabone.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabtwo.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabthree.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTabfour.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfive.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabSix.setTextColor(ThemeCenter.getInstance().getTextLightColor());


        mOneline.setVisibility(View.INVISIBLE);
        mTwoline.setVisibility(View.INVISIBLE);
        mThreeline.setVisibility(View.VISIBLE);
        mFourline.setVisibility(View.INVISIBLE);
        mFiveline.setVisibility(View.INVISIBLE);
        mSixline.setVisibility(View.INVISIBLE);

    }

    /**
     * Binds page 3 to the PAID status under the to_send title.
     */
    private void showSendDemands() {
        mTitle.setText(R.string.to_send);
        mDemandView = (DemandListView) mViewPagerList.get(3).findViewById(R.id.demandlist_view) ;
        mDemandView.bindData(ENUM_DEMAND_STATUS.PAID.value(), isSupplier) ;
        mTabone.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabtwo.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabthree.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfour.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTabfive.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabSix.setTextColor(ThemeCenter.getInstance().getTextLightColor());



        mOneline.setVisibility(View.INVISIBLE);
        mTwoline.setVisibility(View.INVISIBLE);
        mThreeline.setVisibility(View.INVISIBLE);
        mFourline.setVisibility(View.VISIBLE);
        mFiveline.setVisibility(View.INVISIBLE);
        mSixline.setVisibility(View.INVISIBLE);

    }
    /**
     * Binds page 4 to the DELIVERING status under the to_shipped title.
     */
    private void showShippedDemands() {
        mTitle.setText(R.string.to_shipped);
        mDemandView = (DemandListView) mViewPagerList.get(4).findViewById(R.id.demandlist_view) ;
        mDemandView.bindData(ENUM_DEMAND_STATUS.DELIVERING.value(), isSupplier) ;
        mTabone.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabtwo.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabthree.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfour.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfive.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTabSix.setTextColor(ThemeCenter.getInstance().getTextLightColor());

        mOneline.setVisibility(View.INVISIBLE);
        mTwoline.setVisibility(View.INVISIBLE);
        mThreeline.setVisibility(View.INVISIBLE);
        mFourline.setVisibility(View.INVISIBLE);
        mFiveline.setVisibility(View.VISIBLE);
        mSixline.setVisibility(View.INVISIBLE);

    }

    /**
     * Binds page 5 to the DELIVERIED status under the to_evaluated title.
     */
    private void showEvaluateDemands() {
        mTitle.setText(R.string.to_evaluated);
        mDemandView = (DemandListView) mViewPagerList.get(5).findViewById(R.id.demandlist_view) ;
        mDemandView.bindData(ENUM_DEMAND_STATUS.DELIVERIED.value(), isSupplier) ;

        mTabone.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabtwo.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabthree.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfour.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfive.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabSix.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        mOneline.setVisibility(View.INVISIBLE);
        mTwoline.setVisibility(View.INVISIBLE);
        mThreeline.setVisibility(View.INVISIBLE);
        mFourline.setVisibility(View.INVISIBLE);
        mFiveline.setVisibility(View.INVISIBLE);
        mSixline.setVisibility(View.VISIBLE);

    }


    /**
     * Casts every bus event to Message and acts only on what 10083. It sets mSelectOrderItem
     * before moving the pager, because ViewPager does not call onPageSelected when the target page
     * is already current. The stored index still lets onResume rebind it, for example arg1 3 gives
     * page 4 and showShippedDemands.
     */
    public void onEvent(Object event) {
        Message msg = (Message)event ;
        if(msg.what ==  10083){
            // arg1 is the status bound by the page that opened the leaving screen: status n (0 to
            // 4) selects page n + 1, so arg1 2 opens page 3 (showSendDemands). No page binds 5
            // (finished) alone, so it falls back to page 0 like any other arg1.
            switch (msg.arg1){
                case DEMAND_CREATED:
                    mSelectOrderItem = 1 ;
                    mViewPager.setCurrentItem(1);
                    break;
                case DEMAND_SELECTED:
                    mSelectOrderItem = 2 ;
                    mViewPager.setCurrentItem(2);
                    break;
                case DEMAND_PAID:
                    mSelectOrderItem = 3 ;
                    mViewPager.setCurrentItem(3);
                    break;
                case DEMAND_DELIVERING:
                    mSelectOrderItem = 4 ;
                    mViewPager.setCurrentItem(4);
                    break;
                case DEMAND_DELIVERIED:
                    mSelectOrderItem = 5 ;
                    mViewPager.setCurrentItem(5);
                    break;
                case DEMAND_FINISHED:
                    mSelectOrderItem = 0 ;
                    mViewPager.setCurrentItem(0);
                    break;
                default:
                    mSelectOrderItem = 0 ;
                    mViewPager.setCurrentItem(0);
                    break;

            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isregister(this))
            EventBus.getDefault().unregister(this);
    }
    @Override
    public void onResume() {
        super.onResume();

        switch (mSelectOrderItem){
            case 0:
                showAllDemands();
                break;
            case 1:
                showUnSelectDemands();
                break;
            case 2:
                showPaidDemands();
                break;
            case 3:
                showSendDemands();
                break;
            case 4:
                showShippedDemands();
                break;
            case 5:
                showEvaluateDemands();
                break;
            default:
                break;

        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.oneTab:
                mSelectOrderItem = 0 ;
                mViewPager.setCurrentItem(0);
                break;
            case R.id.twoTab:
                mSelectOrderItem = 1 ;
                mViewPager.setCurrentItem(1);
                break;
            case R.id.threeTab:
                mSelectOrderItem = 2 ;
                mViewPager.setCurrentItem(2);
                break;
            case R.id.fourTab:
                mSelectOrderItem = 3 ;
                mViewPager.setCurrentItem(3);
                break;
            case R.id.fiveTab:
                mSelectOrderItem = 4 ;
                mViewPager.setCurrentItem(4);
                break;
            case R.id.sixTab:
                mSelectOrderItem = 5 ;
                mViewPager.setCurrentItem(5);
                break;




            case R.id.user_top_view_back:
                // Only when opened with ORDER_CONFIRM does back post message 10030 and bring
                // MainActivity to the front with FLAG_ACTIVITY_CLEAR_TOP, which clears the
                // activities above it. In every case the activity then finishes.
                if (mSourceType == OrdersActivity.ORDER_CONFIRM) {
                    Message msg = new Message();
                    msg.what = 10030;
                    EventBus.getDefault().post(msg);

                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                finish();
                break;

            case R.id.user_top_view_right:
            {
                // Passes the demand type of the last bound list, so the editor opens with the type
                // of the page the user is on.
                Intent intent = new Intent(this, EditDemandActivity.class);
                intent.putExtra(EditDemandActivity.DEMAND_TYPE, mDemandView.demandType);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            }



            default:
                break;
        }
    }

    /**
     * Forwards to the list on the current page. This is correct only while mSelectOrderItem
     * matches the visible page, which the tab, event and swipe paths all keep.
     */
    public void cancelApply(String demandId) {
        mViewPagerList.get(mSelectOrderItem).cancelApply(demandId);
    }

    /**
     * Like cancelApply, acts on the page at mSelectOrderItem rather than on mDemandView.
     */
    public void confirmDemand(String demandId) {
        mViewPagerList.get(mSelectOrderItem).confirmDemand(demandId);
    }

    /**
     * Hands the demand id and new status to the current page's list, which decides what changes on
     * screen.
     */
    public void setDemandStatus(String demandId, int status) {
        mViewPagerList.get(mSelectOrderItem).setDemandStatus(demandId, status);
    }

}
