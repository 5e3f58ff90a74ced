/*
 * Default home-page card that stacks five sections as header views of one non-scrolling list:
 * banner, demand, recommended products, recommended suppliers and a sale header. initView inflates
 * each section from its own layout, keeps both the section view and an inner container found by
 * id, adds the sections in that order and hides them. bindData then shows or hides each inner
 * container depending on whether its list is empty. It also passes the lists on to the banner,
 * product, supplier and demand sections, which apply their own visibility rules. The list has no
 * rows of its own, so the headers are all it shows.
 */
package module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zhuowei.jlbd.R;

import foundation.helper.NoScrollListView;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import brarilia.protocol.BANNER;
import brarilia.protocol.BRAND;
import brarilia.protocol.CATEGORY;
import brarilia.protocol.DEMAND_HOME;
import brarilia.protocol.PRODUCT;
import brarilia.protocol.SUPPLIER;

public class CardDefaultView extends LinearLayout implements HttpApiResponse {

	private Context mContext;

	private NoScrollListView mListView;
	protected LayoutInflater mInflater = null;

	private View mBannerChildView;
	private BannerView mBannerView;
	private View mRecommProductChildView;
	private View mProductSaleHomeChildView;
	private View mRecommSupplierChildView;
	private View mRecommDemandChildView;
	private ProductRecommendHomeView mRecommProductView;
	private ProductSaleHomeTopView mProductSaleHomeTopView;
	private SupplierRecommendHomeView mRecommSupplierView;
	
	private DemandHomeView mDemandHomeView;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public CardDefaultView(Context context) {
		this(context, null);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public CardDefaultView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyleAttr
	 */
	public CardDefaultView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		mContext = context;

		// Created here so initView can inflate the sections once this card's own layout has been
		// inflated.
		mInflater = LayoutInflater.from(mContext);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		mListView = (NoScrollListView) findViewById(R.id.card_page_default_listvew);
		
		// Sections are inflated without a parent; the list becomes their parent when each is added
		// as a header.
		mBannerView = (BannerView) mInflater.inflate(R.layout.banner_view, null);
		// This is the same container that BannerView shows or hides in its own bindData.
		mBannerChildView = mBannerView.findViewById(R.id.banner_view);
		
		mRecommProductView = (ProductRecommendHomeView) mInflater
				.inflate(R.layout.product_recommend_home_view,
						null);
		mRecommProductChildView = mRecommProductView
				.findViewById(R.id.product_recommend_home_view);
		
		mProductSaleHomeTopView = (ProductSaleHomeTopView) mInflater
				.inflate(R.layout.product_sale_home_top_view,
						null);
		mProductSaleHomeChildView = mProductSaleHomeTopView
				.findViewById(R.id.product_sale_home_view);
		
		mRecommSupplierView = (SupplierRecommendHomeView) mInflater
				.inflate(R.layout.supplier_recommend_home_view,
						null);
		mRecommSupplierChildView = mRecommSupplierView
				.findViewById(R.id.product_recommend_home_view);
		
		mDemandHomeView = (DemandHomeView) mInflater.inflate(R.layout.demand_recommend_home_view, null);
		mRecommDemandChildView = mDemandHomeView.findViewById(R.id.demand_recommend_home_view);
		
		// The order of these calls is the top-to-bottom order of the sections on screen.
		mListView.addHeaderView(mBannerView);
		mListView.addHeaderView(mDemandHomeView);
		mListView.addHeaderView(mRecommProductView);
		mListView.addHeaderView(mRecommSupplierView);
		mListView.addHeaderView(mProductSaleHomeTopView);

		mBannerChildView.setVisibility(View.GONE);
		mRecommProductChildView.setVisibility(View.GONE);
		mRecommSupplierChildView.setVisibility(View.GONE);
		// The demand section is hidden as a whole, unlike the others, where only the inner
		// container is hidden; DemandHomeView.bindData shows it again when there are demands.
		mDemandHomeView.setVisibility(View.GONE);
		mProductSaleHomeChildView.setVisibility(View.GONE);
		// setAdapter comes after the headers are added, the order older ListView versions need for
		// headers to appear; with no adapter of its own, the list shows only the headers.
		mListView.setAdapter(null);
	}

	/**
	 * 设置数据
	 * 
	 * @param banners
	 * @param recommProducts
	 * @param categorys
	 * @param brands
	 * @param saleProducts
	 * @param suppliers
	 * @param demands
	 */
	public void bindData(ArrayList<BANNER> banners, ArrayList<PRODUCT> recommProducts,
			ArrayList<CATEGORY> categorys, ArrayList<BRAND> brands,
			ArrayList<PRODUCT> saleProducts,ArrayList<SUPPLIER> suppliers, ArrayList<DEMAND_HOME> demands) {

		// Every list must be non-null; an empty one hides that section's container, so 0 banners
		// hides the banner and 3 shows it.
		if (banners.size() == 0) {
			mBannerChildView.setVisibility(View.GONE);
		} else {
			mBannerChildView.setVisibility(View.VISIBLE);
		}

		if (recommProducts.size() == 0) {
			mRecommProductChildView.setVisibility(View.GONE);
		} else {
			mRecommProductChildView.setVisibility(View.VISIBLE);
		}
		if (saleProducts.size() == 0) {
			mProductSaleHomeChildView.setVisibility(View.GONE);
		}else{
			mProductSaleHomeChildView.setVisibility(View.VISIBLE);
		}


		if (suppliers.size() == 0) {
			mRecommSupplierChildView.setVisibility(View.GONE);
		}  else {
			mRecommSupplierChildView.setVisibility(View.VISIBLE);
		}
		
		if (demands.size() == 0) {
			mRecommDemandChildView.setVisibility(View.GONE);
		} else {
			mRecommDemandChildView.setVisibility(View.VISIBLE);
		}

		// The sections' own bindData runs after the toggles above, so their rules win: BannerView
		// sets the same container again, and DemandHomeView shows or hides its whole section.
		mBannerView.bindData(banners);
		mRecommProductView.bindData(recommProducts);
		mRecommSupplierView.bindData(suppliers);
		mDemandHomeView.bindData(demands);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * foundation.network.wrapper.HttpApiResponse#OnHttpResponse
	 * (foundation.network.wrapper.HttpApi)
	 */
	@Override
	public void OnHttpResponse(HttpApi httpApi) {
	}

	/**
	 * Hides or shows the whole list, and with it every header section.
	 */
	public void setListViewIsVisible(boolean isVisible) {
		if (isVisible) {
			mListView.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.GONE);
		}
	}
}
