/*
 * Shows a supplier's products on two swipeable pages, on sale at index 0 and off sale at index 1,
 * with a tab header above them and an Add button that opens SupplierEditProductActivity. Both
 * pages are inflated from the same layout, and which products a page shows depends only on the
 * sale-status value passed to its bindData. Tab taps and swipes both end in the pager's
 * page-selected callback, which keeps currentPage, the tab underline and colours, and the bound
 * data in step. setProductSaleStatus relies on currentPage to reach the page being shown.
 */
package module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import java.util.ArrayList;

import module.user.adapter.ProductPageAdapter;
import module.user.view.ProductPageView;

import shared_service.leancloud.LeancloudUtil;

import brarilia.protocol.ENUM_SALE_STATUS;

import uikit.component.BaseActivity;

/**
 * 供货商管理我的产品页
 */
public class SupplierProductsActivity extends BaseActivity implements View.OnClickListener{

    //返回按钮
    private ImageView mBack;

    //新增
    private TextView mAdd;

    //标题
    private TextView mTitle;

    //热卖
    private TextView mOnsaleTitle;

    //下架
    private TextView mOffSaleTitle;

    //热卖画线
    private View mOnsaleLine;

    //下架画线
    private View mOffSaleLine;

    //热卖点击区域
    private View mOnsaleLayout;

    //下架点击区域
    private View mOffSaleLayout;

    //ViewPager控件
    private ViewPager mViewPager;

    //页卡适配器
    private ProductPageAdapter mPagerAdapter;

    //页卡视图集合
    private ArrayList<ProductPageView> mAllViews = new ArrayList<ProductPageView>();

    //当前选中页
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_products);
        // The layout must be set before initView, whose findViewById lookups depend on it.
        initView();
        // Repeats the selection made in initViewPager; with currentPage still 0 it leaves the
        // pager on the on-sale page.
        mViewPager.setCurrentItem(currentPage);
    }

    private void initView() {
        //初始化顶部视图
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mAdd = (TextView) findViewById(R.id.user_top_view_right);
        // The right-hand text of the shared top bar is made visible here and serves as the Add
        // button.
        mAdd.setVisibility(View.VISIBLE);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);

        //初始化其它视图
        mOnsaleTitle = (TextView) findViewById(R.id.product_onsale_title);
        mOffSaleTitle = (TextView) findViewById(R.id.product_offsale_title);
        mOnsaleLine = findViewById(R.id.product_onsale_line);
        mOffSaleLine = findViewById(R.id.product_offsale_line);
        mOnsaleLayout = findViewById(R.id.product_onsale_layout);
        mOffSaleLayout = findViewById(R.id.product_offsale_layout);
        mViewPager = (ViewPager) findViewById(R.id.product_view_pager);

        //设置监听器
        mBack.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        mOnsaleLayout.setOnClickListener(this);
        mOffSaleLayout.setOnClickListener(this);

        //标题处赋值
        mTitle.setText(getResources().getString(R.string.manage_product));

        //更改视图风格
        mOnsaleTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
        // Both tab titles and the Add button use the theme's H4 size; the on-sale title starts in
        // the primary colour and the off-sale one in the light colour, matching the starting page
        // 0.
        mOffSaleTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
        mAdd.setTextSize(ThemeCenter.getInstance().getH4Size());
        mAdd.setTextSize(ThemeCenter.getInstance().getH4Size());
        mAdd.setText("添加");
        // Both underlines get the primary colour once; later page changes only toggle their
        // visibility.
        mOnsaleLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mOffSaleLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mOnsaleTitle.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mOffSaleTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());

        //初始化ViewPager
        initViewPager();
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {

        // 初始化LayoutInflater
        LayoutInflater layoutInflater = LayoutInflater.from(this);

        // 初始化子页面视图
        ProductPageView chidViewOne = (ProductPageView) layoutInflater.inflate(R.layout.product_view_pager_layout, null);
        // Two inflations of one layout give two separate ProductPageView instances that can each
        // be bound on their own.
        ProductPageView chidViewTwo = (ProductPageView) layoutInflater.inflate(R.layout.product_view_pager_layout,null);

        // 添加视图至集合
        mAllViews.add(chidViewOne);
        // List order fixes index 0 as the on-sale page and index 1 as the off-sale page, which
        // onPageSelected relies on.
        mAllViews.add(chidViewTwo);

        // 初始化适配器
        mPagerAdapter = new ProductPageAdapter(this,mAllViews);

        // 绑定适配器
        mViewPager.setAdapter(mPagerAdapter);

        mViewPager.setCurrentItem(currentPage);

        // Selecting the item the pager already shows fires no page-selected callback, so the first
        // page's data has to be bound explicitly here.
        mAllViews.get(currentPage).bindData(ENUM_SALE_STATUS.ONSALE.value());


        // Only onPageSelected does any work; the scroll callbacks are left empty.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each case rebinds its page with its own status on every selection, so switching
                // back and forth reloads the data each time; any other position is ignored.
                switch (position){
                    case 0:  //滑向左页
                        currentPage = 0;
                        mOnsaleLine.setVisibility(View.VISIBLE);
                        mOffSaleLine.setVisibility(View.GONE);
                        mAllViews.get(currentPage).bindData(ENUM_SALE_STATUS.ONSALE.value());
                        mOnsaleTitle.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
                        mOffSaleTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
                        break;
                    case 1:  //滑向右页
                        currentPage = 1;
                        mOnsaleLine.setVisibility(View.GONE);
                        mOffSaleLine.setVisibility(View.VISIBLE);
                        mAllViews.get(currentPage).bindData(ENUM_SALE_STATUS.OFFSALE.value());
                        mOnsaleTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
                        mOffSaleTitle.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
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
     * Forwards the change to whichever view currentPage points at. For example, after a swipe to
     * the off-sale tab currentPage is 1, so the second view receives the update.
     */
    public void setProductSaleStatus(String productId,int saleStatus) {
        mAllViews.get(currentPage).updateSaleStatus(productId, saleStatus);
    }

    @Override
    public void onClick(View view) {
        // The two tab areas only move the pager; the page-selected callback then restyles and
        // rebinds, so tapping the tab already shown changes nothing.
        switch(view.getId()){
            case R.id.product_onsale_layout:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.product_offsale_layout:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.user_top_view_right:
                // Opens the product editor with a slide-in animation; this screen stays
                // underneath, and coming back does not rebind the current page.
                Intent intent = new Intent(this,SupplierEditProductActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }
    }

    @Override
    public void onResume() {
        // Page statistics start on resume and end on pause under the same path string, so each
        // visible span is reported as one start/end pair.
        super.onResume();
        //页面统计--开始
        LeancloudUtil.onFragmentStart("/cashgift");
    }

    @Override
    public void onPause() {
       super.onPause();
       //页面统计--结束
       LeancloudUtil.onFragmentEnd("/cashgift");
    }
}
