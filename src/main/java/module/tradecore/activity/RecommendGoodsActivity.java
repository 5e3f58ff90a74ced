/*
 * Shows a paged, pull-to-refresh list of goods tied to one product: recommended products or
 * accessories, chosen by the type extra. XListView refresh and load-more callbacks call the
 * matching model, whose response returns in OnHttpResponse. The first response creates the
 * adapter. Later ones swap the adapter's list and switch load-more on or off from the model's more
 * flag.
 */
package module.tradecore.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhuowei.jlbd.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.tradecore.adapter.GoodsListAdapter;

import brarilia.model.ProductAccessoryModel;
import brarilia.model.ProductRecommendModel;
import brarilia.protocol.EcapiProductAccessoryListApi;
import brarilia.protocol.EcapiRecommendProductListApi;

import uikit.component.BaseActivity;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class RecommendGoodsActivity extends BaseActivity implements IXListViewListener, HttpApiResponse {
    	
	/**
	 * Intent extra keys for the list type, the product id, and the shop id used only by
	 * recommendations.
	 */
	public static final String _TYPE = "type";
	public static final String _PRODUCT_ID = "product_id";
	public static final String _SHOP_ID = "shop_id";
	/**
	 * Values for the type extra; each selects which model feeds the list.
	 */
	public final static int TYPE_RECOMMENT = 1;
	public final static int TYPE_ACCESSORY = 2;		
	
	private ProductRecommendModel mRecommendModel;
	private ProductAccessoryModel mAccessoryModel;
		
	private ImageView mBack;
	private XListView mListView;
	private TextView mTitle;
	
	private int mType;
	private String mProductId;
	private String mShopId;
	
	private GoodsListAdapter mGoodsAdapter;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_recommend_list);
		
		mBack = (ImageView)findViewById(R.id.user_top_view_back);
		mTitle = (TextView)findViewById(R.id.user_top_view_title);
		mListView = (XListView)findViewById(R.id.goods_recommend_list);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Defaults to recommendations when no type is passed; any other value matches neither
		// branch, leaving the title unset and no request ever sent.
		mType = getIntent().getIntExtra(_TYPE, TYPE_RECOMMENT);
		mProductId = getIntent().getStringExtra(_PRODUCT_ID);
		mShopId = getIntent().getStringExtra(_SHOP_ID);
		
		if(mType == TYPE_RECOMMENT){
			mTitle.setText(getResources().getString(R.string.related_Products));
		} else if(mType == TYPE_ACCESSORY){
			mTitle.setText(getResources().getString(R.string.related_Collocation));
		}
		
		mAccessoryModel = new ProductAccessoryModel(this);		
		mRecommendModel = new ProductRecommendModel(this);		
		// No request is made directly here; the first load is left to the list's header refresh
		// started below, while the real adapter is set when data arrives.
		mListView.setPullRefreshEnable(true);
		// The id 0 is passed back into onRefresh and onLoadMore, which ignore it.
		mListView.setXListViewListener(this, 0);
		mListView.setAdapter(null);
		mListView.startHeaderRefresh();
	}
	
	@Override
	public void onRefresh(int id) {
		// Refresh asks for the first page via recommend or accessoryList, while load-more uses the
		// More variants; the accessory calls take no shop id.
		if(mType == TYPE_RECOMMENT){
			mRecommendModel.recommend(this, mProductId, mShopId, false);
		} else if(mType == TYPE_ACCESSORY){
			mAccessoryModel.accessoryList(this, mProductId);
		}		
	}
		
	@Override
	public void onLoadMore(int id) {
		if(mType == TYPE_RECOMMENT){
			mRecommendModel.recommendMore(this, mProductId, mShopId);
		} else if(mType == TYPE_ACCESSORY){
			mAccessoryModel.accessoryListMore(this, mProductId);
		}
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		// Both branches stop the header and footer spinners first, so either a refresh or a
		// load-more response ends the loading state.
		if(api.getClass() == EcapiRecommendProductListApi.class){
			mListView.stopRefresh();//停止下拉刷新
			mListView.stopLoadMore();//停止加载更多
			if(mGoodsAdapter == null){
				mGoodsAdapter = new GoodsListAdapter(this, mRecommendModel.products);
				mListView.setAdapter(mGoodsAdapter);
			} else {
				// Points the adapter at the model's current list object and then redraws.
				mGoodsAdapter.list = mRecommendModel.products;
				mGoodsAdapter.notifyDataSetChanged();
			}	
			// more == 0 turns load-more off; any other value, such as 1, keeps it on.
			if(mRecommendModel.more == 0){//是否更多
				mListView.setPullLoadEnable(false);//停止加载更多
			} else {
				mListView.setPullLoadEnable(true);//允许加载更多
			}
		} else if(api.getClass() == EcapiProductAccessoryListApi.class){
			mListView.stopRefresh();//停止下拉刷新
			mListView.stopLoadMore();//停止加载更多
			if(mGoodsAdapter == null){
				mGoodsAdapter = new GoodsListAdapter(this, mAccessoryModel.products);
				mListView.setAdapter(mGoodsAdapter);
			} else {
				mGoodsAdapter.list = mAccessoryModel.products;
				mGoodsAdapter.notifyDataSetChanged();
			}	
			if(mAccessoryModel.more == 0){//是否更多
				mListView.setPullLoadEnable(false);//停止加载更多
			} else {
				mListView.setPullLoadEnable(true);//允许加载更多
			}
		}
	}
	
}
