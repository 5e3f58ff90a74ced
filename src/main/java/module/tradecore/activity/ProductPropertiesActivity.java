/*
 * Lets the user pick a product's attributes and quantity and then buys it directly. The chosen
 * attributes live in the PropertiesDataCenter singleton, which is cleared on entry and filled
 * through the list adapter. A 10064 message on the default EventBus makes setAttr recompute price,
 * stock and chosen names from it, and QuantityWatcher clamps the quantity field against the stock
 * that setAttr last computed. buy checks the choices and quantity and asks for the user's
 * addresses. That response places the order for one address, and the order response opens
 * PayListActivity and closes this screen.
 */
package module.tradecore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.math.BigDecimal;
import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.brarilia.adapter.ProductPropertiesChildAdapter;
import module.tradecore.model.PropertiesDataCenter;

import brarilia.model.ConsigneeListModel;
import brarilia.model.FastbuyProductPurchaseModel;
import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.EcapiConsigneeListApi;
import brarilia.protocol.EcapiProductPurchaseApi;
import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_PROPERTY;
import brarilia.protocol.PRODUCT_SELECT_ATTACHMENT;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * Chooses a product's attributes and quantity, then buys it: the order is placed for the default
 * address (else the first) and its payment opens. The quantity field is kept between 1 and the
 * stock of the chosen attributes by QuantityWatcher.
 */
public class ProductPropertiesActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    /**
     * Intent extra key under which the caller puts the serialized PRODUCT.
     */
    public static final String PRODUCT_INFO = "product";

    EditText mFooterEdit;
    PRODUCT mProduct;
    /**
     * Stock of the chosen attributes, or of the product while none of them has a stock entry.
     */
    int mProductTotalCount;

    private ImageView mBack;
    private TextView mTitle;
    private SimpleDraweeView mImage;
    private TextView mName;
    private TextView mPrice;
    private TextView mStock;
    private TextView mSelected;
    private ListView mListView;
    private TextView mMinus;
    private TextView mPlus;
    private Button mBuy;
    private ProductPropertiesChildAdapter mAdapter;
    private MyProgressDialog mProDialog;
    private ConsigneeListModel mConsigneeListModel;
    private FastbuyProductPurchaseModel mPurchaseModel;
    /**
     * Quantity fixed when buy passes its checks, so the purchase sent after the address request
     * uses that value even if the field changes meanwhile.
     */
    private int mAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_properties);
        // Null when the extra is missing; every later step checks mProduct before using it.
        mProduct = (PRODUCT) getIntent().getSerializableExtra(PRODUCT_INFO);
        // The singleton would otherwise still hold choices from the product shown before, and they
        // would flow into price, stock and the purchase.
        PropertiesDataCenter.getInstance().clear();

        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mImage = (SimpleDraweeView) findViewById(R.id.product_properties_image);
        mName = (TextView) findViewById(R.id.product_properties_name);
        mPrice = (TextView) findViewById(R.id.product_properties_price);
        mStock = (TextView) findViewById(R.id.product_properties_stock);
        mSelected = (TextView) findViewById(R.id.product_properties_selected);
        mListView = (ListView) findViewById(R.id.product_properties_list);
        mMinus = (TextView) findViewById(R.id.product_properties_minus);
        mPlus = (TextView) findViewById(R.id.product_properties_plus);
        mFooterEdit = (EditText) findViewById(R.id.product_properties_count);
        mBuy = (Button) findViewById(R.id.product_properties_buy);

        mTitle.setText(R.string.product_properties_title);
        mName.setTextSize(ThemeCenter.getInstance().getH3Size());
        mName.setTextColor(ThemeCenter.getInstance().getTextColor());
        mPrice.setTextSize(ThemeCenter.getInstance().getH3Size());
        mPrice.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mStock.setTextSize(ThemeCenter.getInstance().getH5Size());
        mStock.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mSelected.setTextSize(ThemeCenter.getInstance().getH5Size());
        mSelected.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mBuy.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
        mBuy.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());

        mBack.setOnClickListener(this);
        mMinus.setOnClickListener(this);
        mPlus.setOnClickListener(this);
        mBuy.setOnClickListener(this);

        mProDialog = new MyProgressDialog(this);
        mConsigneeListModel = new ConsigneeListModel(this);
        mPurchaseModel = new FastbuyProductPurchaseModel(this);

        if (mProduct != null) {
            mName.setText(mProduct.name);
            // The thumbnail of the first photo is used when present, else the default picture; the
            // photos list must not be null.
            if (mProduct.photos.size() > 0 && mProduct.photos.get(0) != null && mProduct.photos.get(0).thumb != null) {
                ImageLoaderUtils.getInstance().setImage(mImage, mProduct.photos.get(0).thumb);
            } else {
                mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            }
            // The adapter gets the properties, the stock entries and the product; without a
            // product no list is built.
            mAdapter = new ProductPropertiesChildAdapter(this, mProduct.properties, mProduct.stock, mProduct);
            mListView.setAdapter(mAdapter);
        }
        // setAttr runs before the watcher is attached so that the setText below is clamped against
        // a real stock: with a stock of 0, "1" exceeds it, becomes "0" and the stock toast shows.
        setAttr();
        mFooterEdit.addTextChangedListener(new QuantityWatcher());
        mFooterEdit.setText("1");

        // The check avoids a second registration; onDestroy undoes it.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Recomputes the stock, the unit price (the product's price plus the surcharges of the chosen
     * attributes) and the chosen attributes' names from PropertiesDataCenter.
     */
    void setAttr() {
        if (mProduct == null) {
            mProductTotalCount = 0;
            return;
        }
        // The stock depends on the attribute choices, so it is recomputed on each call rather than
        // stored once.
        mProductTotalCount = PropertiesDataCenter.getInstance().getStockCount(mProduct.stock, mProduct.good_stock);

        // A non-empty current_price replaces price as the base.
        String base = mProduct.current_price != null && mProduct.current_price.length() > 0
                ? mProduct.current_price : mProduct.price;
        BigDecimal price = toDecimal(base);
        StringBuilder names = new StringBuilder();
        for (PRODUCT_SELECT_ATTACHMENT attachment : PropertiesDataCenter.getInstance().getAttachmentList()) {
            // Each chosen attachment adds its attr_price and its attr_name. For example, a base of
            // 10 with attachments priced 2.5 and 1 gives 13.5, and the names are joined with
            // single spaces.
            price = price.add(toDecimal(attachment.attribute.attr_price));
            if (names.length() > 0) {
                names.append(" ");
            }
            names.append(attachment.attribute.attr_name);
        }
        // toPlainString keeps the sum free of exponent notation before formatBalance formats it.
        mPrice.setText(getString(R.string.RMB_one) + Utils.formatBalance(price.toPlainString()));
        mStock.setText(getString(R.string.product_properties_stock, mProductTotalCount));
        mSelected.setText(names.length() > 0 ? getString(R.string.product_properties_selected, names.toString())
                : getString(R.string.product_properties_choose));
    }

    /**
     * Parses a price text; a null or unparseable text counts as zero, since both the
     * NullPointerException from trim and the NumberFormatException from BigDecimal are
     * RuntimeExceptions.
     */
    private static BigDecimal toDecimal(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * A tag was chosen or cleared (10064): every row is bound again so the tags show the new
     * state, and the price and stock follow.
     */
    public void onEvent(Object event) {
        // Every event delivered to this subscriber must be a Message; any other type makes the
        // cast throw.
        Message msg = (Message) event;
        if (msg.what == 10064) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            setAttr();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.product_properties_minus:
                // The watcher turns 0 into 1 with its toast.
                mFooterEdit.setText(String.valueOf(Math.max(0, count() - 1)));
                break;
            case R.id.product_properties_plus:
                // The watcher caps the count at the stock with its toast.
                mFooterEdit.setText(String.valueOf(count() + 1));
                break;
            case R.id.product_properties_buy:
                buy();
                break;
            default:
                break;
        }
    }

    private int count() {
        String text = mFooterEdit.getText().toString().trim();
        // An empty field counts as 0, which buy refuses.
        return text.length() == 0 ? 0 : Integer.parseInt(text);
    }

    /**
     * Every single-select property needs a choice and the count must be within 1 and the stock;
     * then the addresses are fetched and the order is placed for one of them.
     */
    private void buy() {
        if (mProduct == null) {
            return;
        }
        // Multiselect properties and properties without attributes are skipped. For the rest, a
        // null id from the data center means no choice was made, and the first such property is
        // named in the toast.
        for (PRODUCT_PROPERTY property : mProduct.properties) {
            if (!property.is_multiselect && property.attrs.size() > 0
                    && PropertiesDataCenter.getInstance().getProId(property) == null) {
                ToastUtil.toastShow(this, getString(R.string.product_properties_need, property.name));
                return;
            }
        }
        int amount = count();
        if (amount <= 0) {
            ToastUtil.toastShow(this, R.string.the_goods_cant_minus);
            return;
        }
        // mProductTotalCount is the stock from the last setAttr, so it matches the attributes
        // currently chosen.
        if (amount > mProductTotalCount) {
            ToastUtil.toastShow(this, R.string.product_stock_error);
            return;
        }
        mAmount = amount;
        // The purchase continues in OnHttpResponse once the addresses arrive.
        mConsigneeListModel.getConsigneeLists(this, mProDialog.mDialog, false);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcapiConsigneeListApi.class) {
            CONSIGNEE consignee = null;
            // The first address is taken as a fallback, and a default one replaces it and ends the
            // loop: for A, B (default), C the result is B; for A, B with no default it is A.
            for (CONSIGNEE item : mConsigneeListModel.consignees) {
                if (consignee == null || item.is_default) {
                    consignee = item;
                }
                if (item.is_default) {
                    break;
                }
            }
            // An empty address list stops the purchase with a toast.
            if (consignee == null) {
                ToastUtil.toastShow(this, R.string.product_properties_no_address);
                return;
            }
            // Ids of all chosen attachments, in the order the data center returns them.
            ArrayList<String> attrIds = new ArrayList<String>();
            for (PRODUCT_SELECT_ATTACHMENT attachment : PropertiesDataCenter.getInstance().getAttachmentList()) {
                attrIds.add(attachment.attribute.id);
            }
            // The order is placed with the product's shop, the chosen address id, the product id,
            // the attribute ids and mAmount.
            mPurchaseModel.fastBuy(this, mProduct.shop, consignee.id, null, null, null, null, null, null, null,
                    "", mProduct.id, attrIds, mAmount, mProDialog.mDialog);
        } else if (api.getClass() == EcapiProductPurchaseApi.class) {
            // Buying here is the order confirmation: leaving the payment unpaid opens the orders
            // to pay.
            Intent intent = new Intent(this, PayListActivity.class);
            intent.putExtra(PayListActivity.IS_ORDER, true);
            intent.putExtra(PayListActivity.ORDER, mPurchaseModel.order);
            intent.putExtra(PayListActivity.SOURCE_TYPE, PayListActivity.ORDER_CONFIRM);
            startActivity(intent);
            // This screen closes, so going back from the payment does not return to it.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate, so a destroyed screen receives no
        // more events.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Keeps the quantity field in range. A value above mProductTotalCount becomes that count and 0
     * becomes 1. With no product loaded, the field is forced to 0.
     */
    class QuantityWatcher implements TextWatcher {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty field is left alone so the user can clear it before typing.
            if (s.toString().equals("")) {
                return;
            }
            // The caret position is read before setText replaces the text.
            int selectionStart = mFooterEdit.getSelectionStart();
            // The listener is detached while setText runs; otherwise its own edit would call
            // onTextChanged again.
            mFooterEdit.removeTextChangedListener(this);
            Integer integer = Integer.valueOf(s.toString());
            if (mProduct != null) {
                // The value is parsed and always written back, so an in-range entry is normalised
                // as well; for example "07" becomes "7".
                if (integer.intValue() > mProductTotalCount) {
                    integer = Integer.valueOf(mProductTotalCount);
                    ToastUtil.toastShow(ProductPropertiesActivity.this, getResources().getString(R.string.product_stock_error));
                } else if (integer.intValue() == 0) {
                    integer = Integer.valueOf(1);
                    ToastUtil.toastShow(ProductPropertiesActivity.this, getResources().getString(R.string.the_goods_cant_minus));
                }
                mFooterEdit.setText(String.valueOf(integer));
                // setAttr runs after every accepted edit, recomputing price, stock and names from
                // the data center.
                setAttr();
            } else {
                integer = Integer.valueOf(0);
                mFooterEdit.setText(String.valueOf(integer));
                setAttr();
            }
            // Restores the caret, capped at the new length. For example, typing "120" with a stock of
            // 50 leaves "50", and the caret moves from 3 to 2.
            if (selectionStart > mFooterEdit.getText().toString().length()) {
                mFooterEdit.setSelection(mFooterEdit.getText().toString().length());
            } else {
                mFooterEdit.setSelection(selectionStart);
            }
            mFooterEdit.addTextChangedListener(this);
        }
    }
}
