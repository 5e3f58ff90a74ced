/*
 * Shows one OrderListView per order_type in a ViewPager, each with a tab and an underline;
 * PAGE_ORDER_TYPES ties tab index, page index and order_type together. Every route to a page ends
 * in showPage, which marks the tab and rebinds that page's list: a swipe, a tab tap, the start
 * page or an EventBus event. The fragment listens on EventBus from onCreate to onDestroy, and the
 * event handler waits until the pager exists. Subclasses change the title and data source by
 * overriding isSupplier.
 */
package module.tradecore.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import module.brarilia.adapter.ScorePageAdapter;
import module.tradecore.activity.OrdersActivity;
import module.tradecore.view.OrderListView;

/**
 * The buyer's orders, one page per status: all, to pay, to send, shipped and to evaluate. The
 * page shown first is the one the activity's order_type names. Each page's list is loaded when the
 * page is selected.
 */
public class OrdersFragment extends Fragment implements View.OnClickListener {

    /**
     * The order_type of each page, in tab order. A page binds its list with this value as both the
     * status and the tab type, so the rows pass it on as their order_type.
     */
    private static final int[] PAGE_ORDER_TYPES = {OrdersActivity.ORDER_TYPE_ALL, OrdersActivity.ORDER_TYPE_PAYED,
            OrdersActivity.ORDER_TYPE_SEND, OrdersActivity.ORDER_TYPE_SHIPPED, OrdersActivity.ORDER_TYPE_EVALUATE};

    private ImageView mBack;
    private TextView mTitle;
    private ViewPager mViewPager;
    /**
     * Sized from PAGE_ORDER_TYPES but filled from five fixed view ids, so a new page needs a new
     * tab and line both in the layout and here.
     */
    private TextView[] mTabs = new TextView[PAGE_ORDER_TYPES.length];
    private View[] mLines = new View[PAGE_ORDER_TYPES.length];
    private List<View> mViewPagerList = new ArrayList<View>();
    /**
     * The page last bound by showPage.
     */
    protected OrderListView mOrderListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded so that a second onCreate on the same instance does not register twice.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orders, container, false);
        mBack = (ImageView) view.findViewById(R.id.user_top_view_back);
        mTitle = (TextView) view.findViewById(R.id.user_top_view_title);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager_orders);
        mTabs[0] = (TextView) view.findViewById(R.id.oneTab);
        mTabs[1] = (TextView) view.findViewById(R.id.twoTab);
        mTabs[2] = (TextView) view.findViewById(R.id.threeTab);
        mTabs[3] = (TextView) view.findViewById(R.id.fourTab);
        mTabs[4] = (TextView) view.findViewById(R.id.fiveTab);
        mLines[0] = view.findViewById(R.id.oneLine);
        mLines[1] = view.findViewById(R.id.twoLine);
        mLines[2] = view.findViewById(R.id.threeLine);
        mLines[3] = view.findViewById(R.id.fourLine);
        mLines[4] = view.findViewById(R.id.fiveLine);

        // A subclass whose isSupplier returns true gets the supplier_orders title.
        mTitle.setText(isSupplier() ? R.string.supplier_orders : R.string.my_order);
        mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
        mBack.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        mBack.setOnClickListener(this);
        for (int i = 0; i < PAGE_ORDER_TYPES.length; i++) {
            mTabs[i].setTextSize(ThemeCenter.getInstance().getH4Size());
            mTabs[i].setOnClickListener(this);
            mLines[i].setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
            // One page view per order_type, in the same order, so page i is bound with
            // PAGE_ORDER_TYPES[i].
            mViewPagerList.add(inflater.inflate(R.layout.order_list_view, null));
        }

        mViewPager.setAdapter(new ScorePageAdapter(getActivity(), mViewPagerList));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // For example, an order_type of ORDER_TYPE_SEND gives page 2, and a missing extra gives
        // ORDER_TYPE_ALL and so page 0.
        int page = pageOf(getActivity().getIntent().getIntExtra(OrdersActivity.ORDER_TYPE, OrdersActivity.ORDER_TYPE_ALL));
        // Selecting the page the pager already shows reports nothing, so that page is bound here.
        if (page == mViewPager.getCurrentItem()) {
            showPage(page);
        } else {
            mViewPager.setCurrentItem(page);
        }
        return view;
    }

    /** The supplier's orders (SupplierOrdersFragment) or the buyer's. */
    protected boolean isSupplier() {
        // Also decides the title, and is passed to every bindData.
        return false;
    }

    /** The page of an order_type; an unknown one gives the "all" page. */
    private static int pageOf(int orderType) {
        // Linear search where the first match wins, so each order_type should appear only once.
        for (int i = 0; i < PAGE_ORDER_TYPES.length; i++) {
            if (PAGE_ORDER_TYPES[i] == orderType) {
                return i;
            }
        }
        return 0;
    }

    /** Marks the tab of page and loads its list again. */
    private void showPage(int page) {
        for (int i = 0; i < PAGE_ORDER_TYPES.length; i++) {
            mTabs[i].setTextColor(i == page ? ThemeCenter.getInstance().getPrimaryColor() : ThemeCenter.getInstance().getTextLightColor());
            mLines[i].setVisibility(i == page ? View.VISIBLE : View.INVISIBLE);
        }
        // Page views come from order_list_view, whose root is cast to OrderListView here.
        mOrderListView = (OrderListView) mViewPagerList.get(page);
        // Called on every selection, so returning to a tab loads it again.
        mOrderListView.bindData(PAGE_ORDER_TYPES[page], PAGE_ORDER_TYPES[page], isSupplier());
    }

    @Override
    public void onClick(View v) {
        // A tab tap only moves the pager, and the load follows from onPageSelected. Tapping the
        // tab already shown reports no selection and so reloads nothing.
        switch (v.getId()) {
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
            case R.id.oneTab:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.twoTab:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.threeTab:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.fourTab:
                mViewPager.setCurrentItem(3);
                break;
            case R.id.fiveTab:
                mViewPager.setCurrentItem(4);
                break;
        }
    }

    /**
     * 10021: an order changed (price, payment, cancellation, receipt, evaluation); arg1 is the
     * order_type whose page then shows, loaded again.
     */
    public void onEvent(Object event) {
        Message msg = (Message) event;
        // Events that arrive before onCreateView, while the pager is still null, are ignored. arg1
        // goes through pageOf, so an unknown type opens the all page.
        if (msg.what == 10021 && mViewPager != null) {
            int page = pageOf(msg.arg1);
            // Same split as in onCreateView: the current page is reloaded directly, and any other
            // page is reached through onPageSelected.
            if (page == mViewPager.getCurrentItem()) {
                showPage(page);
            } else {
                mViewPager.setCurrentItem(page);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no events reach the fragment after it is
        // destroyed.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
