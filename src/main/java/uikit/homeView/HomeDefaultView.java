/*
 * Builds the shop's default home screen: a pull-to-refresh XListView whose header is a
 * CardDefaultView, with a grid of on-sale goods below it and a no-network panel in its place when
 * offline. onFinishInflate must run before bindData, because bindData relies on the views that
 * initView finds. bindData also creates both models, which every later refresh, load-more and
 * response callback depends on. On the first load, the cached batch response is painted before one
 * batched request of five sub-requests is sent, and OnHttpResponse tells that batch reply apart
 * from later load-more replies by the exact class of the api.
 */
package uikit.homeView;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.AppDataCenter;
import appcore.utility.model.ThemeCenter;

import com.zhuowei.jlbd.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.home.adapter.GoodsHomeListAdapter;
import module.home.view.CardDefaultView;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.model.AccessBatchDefaultCardModel;
import brarilia.model.ProductListModel;
import brarilia.protocol.BANNER;
import brarilia.protocol.BATCH_REQUEST;
import brarilia.protocol.BATCH_RESPONSE;
import brarilia.protocol.BRAND;
import brarilia.protocol.CATEGORY;
import brarilia.protocol.DEMAND_HOME;
import brarilia.protocol.ENUM_SALE_STATUS;
import brarilia.protocol.ENUM_SORT_KEY;
import brarilia.protocol.ENUM_SORT_VALUE;
import brarilia.protocol.EcapiProductListApi;
import brarilia.protocol.EcapiProductListResponse;
import brarilia.protocol.EcapiRecommendDemandListApi;
import brarilia.protocol.EcapiRecommendDemandListResponse;
import brarilia.protocol.EcapiRecommendProductListApi;
import brarilia.protocol.EcapiRecommendProductListResponse;
import brarilia.protocol.EcapiRecommendSupplierListApi;
import brarilia.protocol.EcapiRecommendSupplierListResponse;
import brarilia.protocol.EcapiaccessbatchApi;
import brarilia.protocol.EcapiaccessbatchResponse;
import brarilia.protocol.EcapibannerlistApi;
import brarilia.protocol.EcapibannerlistResponse;
import brarilia.protocol.PRODUCT;
import brarilia.protocol.SUPPLIER;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * 类描述：商城默认首页View
 */
public class HomeDefaultView extends LinearLayout implements HttpApiResponse, IXListViewListener, View.OnClickListener {
    private XListView mXListView;
    private View mNonetLayout;
    private TextView mReload;
    private Context mContext;
    private ProductListModel mProductListModel;
    private AccessBatchDefaultCardModel mDefaultCardModel;
    /**
     * Page size sent as per_page in every one of the five batched sub-requests.
     */
    private int defaultPageNum = 10;
    /**
     * Cleared after the first loadDefaultCardPage, so the cache is read at most once per view
     * instance.
     */
    private boolean firstTimeLoaderDefaultCard = true;
    private CardDefaultView mDefaultCard;
    /**
     * Shared by the cache, batch and load-more paths; it stays null until one of them first gets a
     * product list, and after that the same adapter only has its list swapped.
     */
    private GoodsHomeListAdapter mGoodsListAdapter;

    /**
     * Only this constructor stores mContext; the other two chain into it, so mContext is set
     * whichever one is used.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public HomeDefaultView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public HomeDefaultView(Context context) {
        this(context, null);
    }

    public HomeDefaultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        mXListView = (XListView) findViewById(R.id.card_system_listview);

        mNonetLayout = findViewById(R.id.no_network);
        mReload = (TextView) findViewById(R.id.not_network_reload);

        // The card is inflated with no parent and added as a list header, and it stays hidden
        // until loadDefaultCardPage sends its request.
        mDefaultCard = (CardDefaultView) inflate(mContext,
                R.layout.card_page_default_view, null);
        mXListView.addHeaderView(mDefaultCard);
        mDefaultCard.setListViewIsVisible(false);

        // GradientDrawable takes the corner radius in pixels, so this is 8 px regardless of screen
        // density.
        int roundRadius = 8;
        int fillColor = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        mReload.setBackground(gd);
        mReload.setOnClickListener(this);
        //设置xlistview顶部背景
        mXListView.setHeaderBg();
    }


    /**
     * Must be called after inflation; the new models created below replace any earlier ones, so a
     * repeated call also discards their previous data.
     */
    public void bindData() {
        mXListView.setPullRefreshEnable(true);
        mXListView.setXListViewListener(this, 0);
        mXListView.setAdapter(null);
        // The network check only decides which of the list and the no-network panel is visible,
        // because loadDefaultCardPage below runs in both branches.
        if (NetUtil.checkNet(mContext)) {
            mNonetLayout.setVisibility(GONE);
            mXListView.startHeaderRefresh();
        } else {
            mXListView.setVisibility(GONE);
            mNonetLayout.setVisibility(VISIBLE);
        }
        // Both models have to exist before loadDefaultCardPage, which calls mDefaultCardModel
        // straight away.
        mDefaultCardModel = new AccessBatchDefaultCardModel(mContext);
        mProductListModel = new ProductListModel(mContext);

        loadDefaultCardPage();
    }

    /**
     * Dispatches on the exact class with equals, so a subclass of either api would not match, and
     * any other api type is ignored.
     */
    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass().equals(EcapiaccessbatchApi.class)) {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
            // Categories and brands are passed as null here, whereas readDefaultCache passes empty
            // lists for the same two slots.
            mDefaultCard.bindData(mDefaultCardModel.banners, mDefaultCardModel.recommendProducts, null, null, mDefaultCardModel.saleProducts, mDefaultCardModel.recommendSuppliers, mDefaultCardModel.recommendDemands);
            if (mGoodsListAdapter == null) {
                mGoodsListAdapter = new GoodsHomeListAdapter(mContext, mDefaultCardModel.saleProducts);
                mXListView.setAdapter(mGoodsListAdapter);
            } else {
                // The adapter keeps its instance and only gets a new list reference, so the grid
                // redraws without being reset.
                mGoodsListAdapter.list = mDefaultCardModel.saleProducts;
                mGoodsListAdapter.notifyDataSetChanged();
            }

            // Only a more value of exactly 1 turns on pull-to-load; 0 or any other value turns it
            // off.
            if (mDefaultCardModel.more == 1) {
                mXListView.setPullLoadEnable(true);
            } else {
                mXListView.setPullLoadEnable(false);
            }

        } else if (api.getClass().equals(EcapiProductListApi.class)) {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();

            if (mGoodsListAdapter == null) {
                mGoodsListAdapter = new GoodsHomeListAdapter(mContext, mProductListModel.products);
                mXListView.setAdapter(mGoodsListAdapter);
            } else {
                mGoodsListAdapter.list = mProductListModel.products;
                mGoodsListAdapter.notifyDataSetChanged();
            }

            // The cast cannot fail, since the branch was chosen by this exact class.
            EcapiProductListApi ecapiProductListApi = (EcapiProductListApi) api;
            if (ecapiProductListApi.response.paged.more == 1) {
                mXListView.setPullLoadEnable(true);
            } else {
                mXListView.setPullLoadEnable(false);
            }
        }
    }

    /**
     * 加载默认页
     */
    private void loadDefaultCardPage() {
        // The first call paints cached data before the network reply arrives; later refreshes skip
        // the cache.
        if (firstTimeLoaderDefaultCard) {
            readDefaultCache();
            firstTimeLoaderDefaultCard = false;
        }
        mDefaultCardModel.getAccessBatch(this, initBatchRequest());
        // The header is shown as soon as the request is sent, before any reply.
        mDefaultCard.setListViewIsVisible(true);
    }

    /**
     * 初始化批量请求数据
     *
     * @return 批量请求数据列表
     */
    private ArrayList<BATCH_REQUEST> initBatchRequest() {
        // If a toJson call throws, the catch returns only the entries added so far, and the POST
        // loop at the end is never reached for them.
        ArrayList<BATCH_REQUEST> batchRequests = null;
        try {
            batchRequests = new ArrayList<BATCH_REQUEST>();
            BATCH_REQUEST bannerBatch = new BATCH_REQUEST();
            // Each seq is the hashCode of its path string, so a given sub-request gets the same id
            // on every run.
            bannerBatch.seq = SYS_DEFAULT_BANNER_NAME.hashCode();
            bannerBatch.name = SYS_DEFAULT_BANNER_NAME;
            EcapibannerlistApi ecapiBannerListApi = new EcapibannerlistApi();
            ecapiBannerListApi.request.page = 1;
            ecapiBannerListApi.request.per_page = defaultPageNum;
            mDefaultCardModel.getHeaderParam(ecapiBannerListApi.request.toJson(), bannerBatch);
            batchRequests.add(bannerBatch);

            BATCH_REQUEST productRecommendBatch = new BATCH_REQUEST();
            productRecommendBatch.seq = SYS_DEFAULT_PRODUCT_RECOMMED_NAME.hashCode();
            productRecommendBatch.name = SYS_DEFAULT_PRODUCT_RECOMMED_NAME;
            EcapiRecommendProductListApi ecapiRecommendProductListApi = new EcapiRecommendProductListApi();
            ecapiRecommendProductListApi.request.page = 1;
            ecapiRecommendProductListApi.request.per_page = defaultPageNum;
            mDefaultCardModel.getHeaderParam(ecapiRecommendProductListApi.request.toJson(), productRecommendBatch);
            batchRequests.add(productRecommendBatch);

            BATCH_REQUEST productSaleBatch = new BATCH_REQUEST();
            productSaleBatch.seq = SYS_DEFAULT_PRODUCT_SALE_NAME.hashCode();
            productSaleBatch.name = SYS_DEFAULT_PRODUCT_SALE_NAME;
            EcapiProductListApi ecapiProductListApi = new EcapiProductListApi();
            // The sale sub-request sorts by sales, descending, and keeps only on-sale goods;
            // onLoadMore passes the same three values, so later pages follow this order.
            ecapiProductListApi.request.sort_key = ENUM_SORT_KEY.SALE.value();
            ecapiProductListApi.request.sort_value = ENUM_SORT_VALUE.DESC.value();
            ecapiProductListApi.request.status = ENUM_SALE_STATUS.ONSALE.value();
            ecapiProductListApi.request.page = 1;
            ecapiProductListApi.request.per_page = defaultPageNum;
            mDefaultCardModel.getHeaderParam(ecapiProductListApi.request.toJson(), productSaleBatch);
            batchRequests.add(productSaleBatch);

            BATCH_REQUEST supplierRecommendBatch = new BATCH_REQUEST();
            supplierRecommendBatch.seq = SYS_DEFAULT_SUPPLIER_RECOMMED_NAME.hashCode();
            supplierRecommendBatch.name = SYS_DEFAULT_SUPPLIER_RECOMMED_NAME;
            EcapiRecommendSupplierListApi ecapiRecommendSupplierListApi = new EcapiRecommendSupplierListApi();
            ecapiRecommendSupplierListApi.request.page = 1;
            ecapiRecommendSupplierListApi.request.per_page = defaultPageNum;
            mDefaultCardModel.getHeaderParam(ecapiRecommendSupplierListApi.request.toJson(), supplierRecommendBatch);
            batchRequests.add(supplierRecommendBatch);

            BATCH_REQUEST demandRecommendBatch = new BATCH_REQUEST();
            demandRecommendBatch.seq = SYS_DEFAULT_DEMAND_RECOMMED_NAME.hashCode();
            demandRecommendBatch.name = SYS_DEFAULT_DEMAND_RECOMMED_NAME;
            EcapiRecommendDemandListApi ecapiRecommendDemandListApi = new EcapiRecommendDemandListApi();
            ecapiRecommendDemandListApi.request.page = 1;
            ecapiRecommendDemandListApi.request.per_page = defaultPageNum;
            mDefaultCardModel.getHeaderParam(ecapiRecommendDemandListApi.request.toJson(), demandRecommendBatch);
            batchRequests.add(demandRecommendBatch);


            // Every sub-request is sent as POST; this loop runs only after all five have been
            // built.
            for (BATCH_REQUEST batchRequest : batchRequests) {
                batchRequest.method = "POST";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return batchRequests;
    }

    /**
     * The id is ignored; the view registered itself with id 0 in bindData.
     */
    @Override
    public void onRefresh(int id) {
        loadDefaultCardPage();
    }

    @Override
    public void onLoadMore(int id) {
        // Before asking for the next page, the product model is given the sale list that the batch
        // reply produced, with the same sort and status as the batched sale request.
        mProductListModel.products = mDefaultCardModel.saleProducts;
        mProductListModel.getSortProductsNext(this, ENUM_SORT_KEY.SALE.value(), ENUM_SORT_VALUE.DESC.value(), null, null, null, null, ENUM_SALE_STATUS.ONSALE.value());
    }

    /**
     * These paths serve both as batch names and as the case labels in readDefaultCache, so editing
     * one changes its seq hash and which cached entry it matches.
     */
    private static final String SYS_DEFAULT_BANNER_NAME = "/v2/ecapi.banner.list";
    private static final String SYS_DEFAULT_PRODUCT_RECOMMED_NAME = "/v2/ecapi.recommend.product.list";
    private static final String SYS_DEFAULT_PRODUCT_SALE_NAME = "/v2/ecapi.product.list";
    private static final String SYS_DEFAULT_SUPPLIER_RECOMMED_NAME = "/v2/ecapi.home.supplier.list";
    private static final String SYS_DEFAULT_DEMAND_RECOMMED_NAME = "/v2/ecapi.home.demand.list";

    private void readDefaultCache() {
        // The cached text is parsed as a whole access-batch response; if it is null or empty,
        // nothing is parsed and the header card is left unbound.
        String text = AppDataCenter.getInstance().getDefaultData();
        ArrayList<BANNER> banners = new ArrayList<BANNER>();
        ArrayList<PRODUCT> recommendProducts = new ArrayList<PRODUCT>();
        ArrayList<CATEGORY> specialCategories = new ArrayList<CATEGORY>();
        ArrayList<BRAND> specialBrands = new ArrayList<BRAND>();
        ArrayList<PRODUCT> saleProducts = new ArrayList<PRODUCT>();
        ArrayList<SUPPLIER> recommendSuppliers = new ArrayList<SUPPLIER>();
        ArrayList<DEMAND_HOME> recommendDemands = new ArrayList<DEMAND_HOME>();
        if (!TextUtils.isEmpty(text)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(text);
                EcapiaccessbatchResponse accessBatchResponse = new EcapiaccessbatchResponse();
                accessBatchResponse.fromJson(jsonObject);
                // If the cached batch is empty, the header is not bound and no adapter is
                // installed.
                if (accessBatchResponse.batch.size() != 0) {
                    for (BATCH_RESPONSE data : accessBatchResponse.batch) {
                        // This is a switch on a String, so a null name would throw a
                        // NullPointerException rather than fall through to the default case.
                        switch (data.name) {
                            case SYS_DEFAULT_BANNER_NAME:
                                EcapibannerlistResponse bannerListResponse = new EcapibannerlistResponse();
                                bannerListResponse.fromJson(new JSONObject(data.data));
                                banners.addAll(bannerListResponse.banners);
                                break;
                            case SYS_DEFAULT_PRODUCT_RECOMMED_NAME:
                                EcapiRecommendProductListResponse recommendProductListResponse = new EcapiRecommendProductListResponse();
                                recommendProductListResponse.fromJson(new JSONObject(data.data));
                                recommendProducts.addAll(recommendProductListResponse.products);
                                break;
                            case SYS_DEFAULT_PRODUCT_SALE_NAME:
                                EcapiProductListResponse productListResponse = new EcapiProductListResponse();
                                productListResponse.fromJson(new JSONObject(data.data));
                                saleProducts.addAll(productListResponse.products);
                                // Only the sale entry touches the list itself, installing a new
                                // adapter and the load-more flag from the cache so that goods show
                                // before the network replies; the reply later swaps the list on
                                // this same adapter.
                                mGoodsListAdapter = new GoodsHomeListAdapter(mContext, productListResponse.products);
                                mXListView.setAdapter(mGoodsListAdapter);

                                if (productListResponse.paged.more == 1) {
                                    mXListView.setPullLoadEnable(true);
                                } else {
                                    mXListView.setPullLoadEnable(false);
                                }
                                break;
                            case SYS_DEFAULT_SUPPLIER_RECOMMED_NAME:
                                EcapiRecommendSupplierListResponse recommendSupplierListResponse = new EcapiRecommendSupplierListResponse();
                                recommendSupplierListResponse.fromJson(new JSONObject(data.data));
                                recommendSuppliers.addAll(recommendSupplierListResponse.suppliers);
                                break;
                            case SYS_DEFAULT_DEMAND_RECOMMED_NAME:
                                EcapiRecommendDemandListResponse ecapiRecommendDemandListResponse = new EcapiRecommendDemandListResponse();
                                ecapiRecommendDemandListResponse.fromJson(new JSONObject(data.data));
                                recommendDemands.addAll(ecapiRecommendDemandListResponse.demands);
                                break;
                            // Entries with any other name are skipped.
                            default:
                                break;
                        }
                    }
                    // Binding happens once, after all entries are read; empty lists stand in for
                    // the categories and brands that the batch never fetches.
                    mDefaultCard.bindData(banners, recommendProducts, specialCategories, specialBrands, saleProducts, recommendSuppliers, recommendDemands);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the reload button is handled; clicks from other views do nothing.
        switch (v.getId()) {
            case R.id.not_network_reload:
                // The network is checked again on each tap; when it is up, the list is shown and
                // its header refresh is started, and otherwise the no-network panel stays.
                if (NetUtil.checkNet(mContext)) {
                    mNonetLayout.setVisibility(GONE);
                    mXListView.setVisibility(VISIBLE);
                    mXListView.startHeaderRefresh();
                } else {
                    mXListView.setVisibility(GONE);
                    mNonetLayout.setVisibility(VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
