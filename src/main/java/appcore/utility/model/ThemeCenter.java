/*
 * Serves the default theme's colours, text sizes and icons straight from app resources, reading
 * through ElephantApplication's context on every call rather than caching anything. Colour getters
 * go through color, heading sizes through size and icon getters through icon. Changing how one
 * kind of value is loaded therefore means changing only that private helper. The singleton holds
 * no state of its own: every value comes from the resources of the current configuration, so a
 * configuration change shows up on the next call.
 */
package appcore.utility.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

import app.ElephantApplication;

import com.zhuowei.jlbd.R;

/**
 * The default theme: colours (res/values/colors_theme.xml), heading sizes in sp
 * (res/values/dimens_theme.xml) and icons (res/drawable-nodpi/theme_*.png).
 */
public class ThemeCenter {
    /**
     * Built lazily by getInstance; it has no fields, so every instance would give the same
     * answers.
     */
    private static ThemeCenter instance;

    public static ThemeCenter getInstance() {
        if (instance == null) {
            instance = new ThemeCenter();
        }
        return instance;
    }

    private Resources res() {
        return ElephantApplication.getInstance().getResources();
    }

    /**
     * ContextCompat.getColor also works on API levels below 23, where Context.getColor(int) does
     * not exist.
     */
    private int color(int id) {
        return ContextCompat.getColor(ElephantApplication.getInstance(), id);
    }

    /** The dimen's number in its own unit (sp), as TextView.setTextSize(float) takes it. */
    private float size(int id) {
        TypedValue value = new TypedValue();
        // resolveRefs true follows a dimen that points at another resource, so value.data holds
        // the final number.
        res().getValue(id, value, true);
        // complexToFloat drops the unit, so <dimen>18sp</dimen> gives 18.0 at any density.
        // getDimension would return pixels instead, for example 54.0 at a scaled density of 3.
        return TypedValue.complexToFloat(value.data);
    }

    /** A new bitmap each call, so callers may keep or scale it. */
    private Bitmap icon(int id) {
        // decodeResource scales by the folder's density, so images from drawable-nodpi keep their
        // stored pixel size; it returns null if the resource cannot be decoded.
        return BitmapFactory.decodeResource(res(), id);
    }

    /**
     * Colour getters return packed ARGB ints, ready for setTextColor or setBackgroundColor.
     */
    public int getPrimaryColor() {
        return color(R.color.theme_primary);
    }

    public int getPrimaryLightColor() {
        return color(R.color.theme_primary_light);
    }

    public int getTextColor() {
        return color(R.color.theme_text);
    }

    public int getTextLightColor() {
        return color(R.color.theme_text_light);
    }

    public int getTextGrayColor() {
        return color(R.color.theme_text_gray);
    }

    public int getPrimaryBtnTextColor() {
        return color(R.color.theme_primary_btn_text);
    }

    public int getPrimaryLightBtnTextColor() {
        return color(R.color.theme_primary_light_btn_text);
    }

    public int getProminentColor() {
        return color(R.color.theme_prominent);
    }

    public int getWhiteColor() {
        return color(R.color.theme_white);
    }

    /**
     * Each heading size is read fresh, so a change in font scale or configuration is seen on the
     * next call.
     */
    public float getH1Size() {
        return size(R.dimen.theme_h1);
    }

    public float getH2Size() {
        return size(R.dimen.theme_h2);
    }

    public float getH3Size() {
        return size(R.dimen.theme_h3);
    }

    public float getH4Size() {
        return size(R.dimen.theme_h4);
    }

    public float getH5Size() {
        return size(R.dimen.theme_h5);
    }

    public float getH6Size() {
        return size(R.dimen.theme_h6);
    }

    /** A new drawable each call, since one drawable cannot back two views. */
    public Drawable getBtnBackgroundDrawble() {
        return ContextCompat.getDrawable(ElephantApplication.getInstance(), R.drawable.theme_btn_background);
    }

    /**
     * Image path of the "more" arrow; null, since the default theme has none and callers then
     * show their bundled drawable.
     */
    public String getMorePath() {
        return null;
    }

    /** Decodes an image file; null when the path is null or not a readable image. */
    public Bitmap getLoacalBitmap(String path, BitmapFactory.Options options) {
        if (path == null) {
            return null;
        }
        // options is passed through as given. For example, inSampleSize 2 decodes at half width
        // and half height, and null decodes at full size.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Each icon getter decodes a new bitmap, so every call costs one full decode of the PNG.
     */
    public Bitmap getAddressDeleteIcon() {
        return icon(R.drawable.theme_address_delete);
    }

    public Bitmap getAddressEditIcon() {
        return icon(R.drawable.theme_address_edit);
    }

    public Bitmap getAddressManagerIcon() {
        return icon(R.drawable.theme_address_manager);
    }

    public Bitmap getAlipayIcon() {
        return icon(R.drawable.theme_alipay);
    }

    public Bitmap getCashgiftIcon() {
        return icon(R.drawable.theme_cashgift);
    }

    public Bitmap getChoiceIcon() {
        return icon(R.drawable.theme_choice);
    }

    public Bitmap getClauseIcon() {
        return icon(R.drawable.theme_clause);
    }

    public Bitmap getCouponIcon() {
        return icon(R.drawable.theme_coupon);
    }

    public Bitmap getDefaultPictureIcon() {
        return icon(R.drawable.theme_default_picture);
    }

    public Bitmap getDeliveryIcon() {
        return icon(R.drawable.theme_delivery);
    }

    public Bitmap getEvaluteIcon() {
        return icon(R.drawable.theme_evalute);
    }

    public Bitmap getExpressEmptyIcon() {
        return icon(R.drawable.theme_express_empty);
    }

    public Bitmap getGoodsEmptyIcon() {
        return icon(R.drawable.theme_goods_empty);
    }

    public Bitmap getLevelStarIcon() {
        return icon(R.drawable.theme_level_star);
    }

    public Bitmap getMessageIcon() {
        return icon(R.drawable.theme_message);
    }

    public Bitmap getMoreIcon() {
        return icon(R.drawable.theme_more);
    }

    public Bitmap getMyFavoriteIcon() {
        return icon(R.drawable.theme_my_favorite);
    }

    public Bitmap getOrderEmptyIcon() {
        return icon(R.drawable.theme_order_empty);
    }

    public Bitmap getPaymentIcon() {
        return icon(R.drawable.theme_payment);
    }

    public Bitmap getPaymentSuccessEmptyIcon() {
        return icon(R.drawable.theme_payment_success_empty);
    }

    public Bitmap getPoiIcon() {
        return icon(R.drawable.theme_poi);
    }

    public Bitmap getPromptIcon() {
        return icon(R.drawable.theme_prompt);
    }

    public Bitmap getReceivingIcon() {
        return icon(R.drawable.theme_receiving);
    }

    public Bitmap getReturnIcon() {
        return icon(R.drawable.theme_return);
    }

    public Bitmap getScoreIcon() {
        return icon(R.drawable.theme_score);
    }

    public Bitmap getScoreYellowIcon() {
        return icon(R.drawable.theme_score_yellow);
    }

    public Bitmap getSearchDemandIcon() {
        return icon(R.drawable.theme_search_demand);
    }

    public Bitmap getSearchGoodsIcon() {
        return icon(R.drawable.theme_search_goods);
    }

    public Bitmap getSearchStoreIcon() {
        return icon(R.drawable.theme_search_store);
    }

    public Bitmap getSettingIcon() {
        return icon(R.drawable.theme_setting);
    }

    public Bitmap getStoreBigIcon() {
        return icon(R.drawable.theme_store_big);
    }

    public Bitmap getStoreOrderIcon() {
        return icon(R.drawable.theme_store_order);
    }

    public Bitmap getStyleGridIcon() {
        return icon(R.drawable.theme_style_grid);
    }

    public Bitmap getStyleListIcon() {
        return icon(R.drawable.theme_style_list);
    }

    public Bitmap getSuccessfulDealIcon() {
        return icon(R.drawable.theme_successful_deal);
    }

    public Bitmap getUnChoiceIcon() {
        return icon(R.drawable.theme_un_choice);
    }

    public Bitmap getUnionpayIcon() {
        return icon(R.drawable.theme_unionpay);
    }

    /**
     * Every icon getter follows the same icon(R.drawable.theme_...) pattern, so a new icon needs a
     * PNG in res/drawable-nodpi and one more getter.
     */
    public Bitmap getWechatIcon() {
        return icon(R.drawable.theme_wechat);
    }
}
