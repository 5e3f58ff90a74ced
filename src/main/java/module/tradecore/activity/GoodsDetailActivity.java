/*
 * Fetches a product, shows it, then fetches its shop. onCreate styles the views, disables the buy
 * button and requests the product by the id from the intent. The product response fills the views
 * through showProduct and, when the product names a shop, asks ShopInfoModel for it; that response
 * sets only the shop name. Clicks read mProduct, so each handler first checks that it loaded:
 * properties and buy open the attribute screen for an on-sale product, the shop row opens the shop
 * home, and the recommend and accessory rows open RecommendGoodsActivity.
 */
package module.tradecore.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhuowei.jlbd.R;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.ImageLoaderUtils;
import module.tradecore.TradeCore;

import brarilia.model.ProductInfoModel;
import brarilia.model.ShopInfoModel;
import brarilia.protocol.EcapiProductGetApi;
import brarilia.protocol.EcapiShopGetApi;
import brarilia.protocol.ENUM_SALE_STATUS;
import brarilia.protocol.PRODUCT;

import uikit.component.BaseActivity;

/**
 * A product's detail: photo, name, prices, stock, sales, description and its shop. From here its
 * attributes and quantity (and the purchase), its shop, and its related and accessory goods open.
 * A product off sale cannot be bought.
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    /**
     * Intent extra key carrying the product id.
     */
    public static final String PRODUCT_ID = "product_id";

    private ImageView mBack;
    private TextView mTitle;
    private SimpleDraweeView mImage;
    private TextView mName;
    private TextView mPrice;
    private TextView mOldPrice;
    private TextView mStock;
    private TextView mSales;
    private TextView mDesc;
    private TextView mShopName;
    private View mProperties;
    private View mShop;
    private View mRecommend;
    private View mAccessory;
    private Button mBuy;

    private String mProductId;
    /**
     * Null until the product response; showProduct and every click path depend on it.
     */
    private PRODUCT mProduct;
    private ProductInfoModel mProductInfoModel;
    private ShopInfoModel mShopInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        mProductId = getIntent().getStringExtra(PRODUCT_ID);

        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mImage = (SimpleDraweeView) findViewById(R.id.goods_detail_image);
        mName = (TextView) findViewById(R.id.goods_detail_name);
        mPrice = (TextView) findViewById(R.id.goods_detail_price);
        mOldPrice = (TextView) findViewById(R.id.goods_detail_old_price);
        mStock = (TextView) findViewById(R.id.goods_detail_stock);
        mSales = (TextView) findViewById(R.id.goods_detail_sales);
        mDesc = (TextView) findViewById(R.id.goods_detail_desc);
        mShopName = (TextView) findViewById(R.id.goods_detail_shop_name);
        mProperties = findViewById(R.id.goods_detail_properties);
        mShop = findViewById(R.id.goods_detail_shop);
        mRecommend = findViewById(R.id.goods_detail_recommend);
        mAccessory = findViewById(R.id.goods_detail_accessory);
        mBuy = (Button) findViewById(R.id.goods_detail_buy);

        mTitle.setText(R.string.goods_detail_title);
        mName.setTextSize(ThemeCenter.getInstance().getH2Size());
        mName.setTextColor(ThemeCenter.getInstance().getTextColor());
        mPrice.setTextSize(ThemeCenter.getInstance().getH1Size());
        mPrice.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mOldPrice.setTextSize(ThemeCenter.getInstance().getH5Size());
        mOldPrice.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        // OR-ing the flag keeps the view's other paint flags and adds the strike-through for the
        // old price.
        mOldPrice.setPaintFlags(mOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mStock.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mSales.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mDesc.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mBuy.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
        mBuy.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        // Disabled until showProduct knows whether the product is on sale.
        mBuy.setEnabled(false);

        mBack.setOnClickListener(this);
        mProperties.setOnClickListener(this);
        mShop.setOnClickListener(this);
        mRecommend.setOnClickListener(this);
        mAccessory.setOnClickListener(this);
        mBuy.setOnClickListener(this);

        mProductInfoModel = new ProductInfoModel(this);
        mShopInfoModel = new ShopInfoModel(this);
        // The only request sent at start; the shop request depends on its answer.
        mProductInfoModel.info(this, mProductId, 0, null);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcapiProductGetApi.class) {
            // A failed load leaves a null product and the screen empty.
            mProduct = mProductInfoModel.product;
            if (mProduct != null) {
                showProduct();
                if (mProduct.shop != null) {
                    // The product's shop field is the id used for the shop request.
                    mShopInfoModel.getProductShopInfo(this, mProduct.shop);
                }
            }
        } else if (api.getClass() == EcapiShopGetApi.class) {
            // A shop response without a shop leaves the name empty.
            if (mShopInfoModel.shop != null) {
                mShopName.setText(mShopInfoModel.shop.name);
            }
        }
    }

    private void showProduct() {
        // The first photo's large image is used only when the list has a first entry and both it
        // and its URL are non-null; otherwise the default picture is shown centred inside the
        // view. The photos list itself must not be null.
        if (mProduct.photos.size() > 0 && mProduct.photos.get(0) != null && mProduct.photos.get(0).large != null) {
            ImageLoaderUtils.getInstance().setImage(mImage, mProduct.photos.get(0).large);
        } else {
            mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        mName.setText(mProduct.name);
        // A non-empty current_price becomes the main price, and the regular price is shown struck
        // through beside it. For example, current_price 80 and price 100 show 80 in large print
        // and 100 crossed out, each after RMB_one and formatted by formatBalance.
        if (mProduct.current_price != null && mProduct.current_price.length() > 0) {
            mPrice.setText(getString(R.string.RMB_one) + Utils.formatBalance(mProduct.current_price));
            mOldPrice.setText(getString(R.string.RMB_one) + Utils.formatBalance(mProduct.price));
            mOldPrice.setVisibility(View.VISIBLE);
        } else {
            // Without a current price, price alone is shown and the struck-through view is hidden.
            mPrice.setText(getString(R.string.RMB_one) + Utils.formatBalance(mProduct.price));
            mOldPrice.setVisibility(View.GONE);
        }
        // Stock and sales count fill the placeholders of their format strings.
        mStock.setText(getString(R.string.goods_detail_stock, mProduct.good_stock));
        mSales.setText(getString(R.string.goods_sales_count, mProduct.sales_count));
        mDesc.setText(mProduct.good_desc);
        // Only the ONSALE status enables buying; every other status disables the button and shows
        // the off-sale label.
        boolean onSale = mProduct.is_on_sale == ENUM_SALE_STATUS.ONSALE.value();
        mBuy.setEnabled(onSale);
        mBuy.setText(onSale ? R.string.goods_detail_buy : R.string.goods_detail_off_sale);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.user_top_view_back:
            finish();
            break;
        case R.id.goods_detail_properties:
        case R.id.goods_detail_buy:
            // The properties row stays clickable while buy is disabled, so the on-sale check is
            // repeated here; before the product loads nothing opens.
            if (mProduct != null && mProduct.is_on_sale == ENUM_SALE_STATUS.ONSALE.value()) {
                Intent intent = new Intent(this, ProductPropertiesActivity.class);
                intent.putExtra(ProductPropertiesActivity.PRODUCT_INFO, mProduct);
                startActivity(intent);
            }
            break;
        case R.id.goods_detail_shop:
            if (mProduct != null && mProduct.shop != null) {
                // The shop id is handed to TradeCore, which starts ShopHomeActivity.
                TradeCore.getInstance().toShopHome(this, mProduct.shop);
            }
            break;
        case R.id.goods_detail_recommend:
            // Both rows share openRecommend and differ only in the type passed.
            openRecommend(RecommendGoodsActivity.TYPE_RECOMMENT);
            break;
        case R.id.goods_detail_accessory:
            openRecommend(RecommendGoodsActivity.TYPE_ACCESSORY);
            break;
        default:
            break;
        }
    }

    /**
     * Opens RecommendGoodsActivity with the type and the product id from the intent, which are
     * always present. The shop id is added only once the product has loaded, so an early click
     * sends no shop id.
     */
    private void openRecommend(int type) {
        Intent intent = new Intent(this, RecommendGoodsActivity.class);
        intent.putExtra(RecommendGoodsActivity._TYPE, type);
        intent.putExtra(RecommendGoodsActivity._PRODUCT_ID, mProductId);
        if (mProduct != null) {
            intent.putExtra(RecommendGoodsActivity._SHOP_ID, mProduct.shop);
        }
        startActivity(intent);
    }
}
