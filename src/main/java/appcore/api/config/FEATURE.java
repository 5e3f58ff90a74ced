/*
 * Holds the app's on/off feature switches for sign-in, sharing, payment, sign-up, password
 * recovery and store modules as public boolean fields. fromJson fills every field from a flat JSON
 * object whose keys are dotted names such as "pay.alipay", and toJson writes the same keys back.
 * Code elsewhere can read the fields directly after parsing. Because the class is Serializable, a
 * parsed instance can also be stored or passed along as a Java object.
 */
package appcore.api.config;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FEATURE implements Serializable {

    /**
     * The sign-in flags are filled from the keys "signin.qq", "signin.weibo", "signin.weixin",
     * "signin.mobile" and "signin.default". The other groups below follow the same prefix-dot-name
     * pattern.
     */
    public boolean      signin_qq;
    public boolean      signin_weibo;
    public boolean      signin_weixin;
    public boolean      signin_mobile;
    public boolean      signin_default;

    public boolean      share_qq;    // 分享到qq
    public boolean      share_weibo; // 分享到微博
    public boolean      share_weixin; // share to weixin

    public boolean      pay_alipay; // alipay
    public boolean      pay_weixin; // wepay
    public boolean      pay_unionpay; // unionpay

    public boolean      signup_mobile; // 手机注册
    public boolean      signup_default; // 系统默认注册

    public boolean      findpass_mobile; // 手机找回密码
    public boolean      findpass_default; // 系统默认找回密码

    public boolean      invoice; // 是否支持发票
    public boolean      cashgift; // 是否支持现金券
    public boolean      score; // 是否支持积分
    public boolean      coupon; // 是否支持优惠券
    public boolean      logistics; // 是否支持物流
    public boolean      push; // 是否支持推送
    public boolean      statistics; // 是否支持统计
    public boolean      address_default; // 地址支持默认模型
    public boolean      demand; // 需求模块
    public boolean      supplier; // 供应商
    public boolean      postman; // 配送员
    public boolean      balance; // 账户余额

    /**
     * Overwrites every field from the given object. Callers should pass the whole feature object,
     * since a partial one turns off each feature it leaves out.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null argument returns at once, so the instance keeps whatever values it already had
        // rather than being reset to false.
        if (jsonObject == null)
            return;

        // optBoolean gives false when the key is missing or the value cannot be read as a boolean.
        // It also accepts the strings "true" and "false". The dotted names are literal flat keys,
        // not paths, so {"signin": {"qq": true}} still leaves signin_qq false.
        signin_qq = jsonObject.optBoolean("signin.qq");
        signin_weibo = jsonObject.optBoolean("signin.weibo");
        signin_weixin = jsonObject.optBoolean("signin.weixin");
        signin_mobile = jsonObject.optBoolean("signin.mobile");
        signin_default = jsonObject.optBoolean("signin.default");

        share_qq = jsonObject.optBoolean("share.qq");
        share_weibo = jsonObject.optBoolean("share.weibo");
        share_weixin = jsonObject.optBoolean("share.weixin");

        pay_alipay = jsonObject.optBoolean("pay.alipay");
        pay_weixin = jsonObject.optBoolean("pay.weixin");
        pay_unionpay = jsonObject.optBoolean("pay.unionpay");

        signup_mobile = jsonObject.optBoolean("signup.mobile");
        signup_default = jsonObject.optBoolean("signup.default");
        findpass_mobile = jsonObject.optBoolean("findpass.mobile");
        findpass_default = jsonObject.optBoolean("findpass.default");

        invoice = jsonObject.optBoolean("invoice");
        cashgift = jsonObject.optBoolean("cashgift");
        score = jsonObject.optBoolean("score");
        coupon = jsonObject.optBoolean("coupon");
        logistics = jsonObject.optBoolean("logistics");
        push = jsonObject.optBoolean("push");
        statistics = jsonObject.optBoolean("statistics");
        // The Java name uses an underscore, but the JSON key keeps the dot as "address.default".
        // Any new field needs the same key string in both fromJson and toJson.
        address_default = jsonObject.optBoolean("address.default");
        demand = jsonObject.optBoolean("demand");
        supplier = jsonObject.optBoolean("supplier");
        postman = jsonObject.optBoolean("postman");
        balance = jsonObject.optBoolean("balance");
    }

    /**
     * Every field is written, so passing the result back to fromJson restores the same values.
     */
    public JSONObject toJson() throws JSONException {
        // A fresh object is built on each call, so changing the returned JSON does not affect this
        // instance.
        JSONObject item = new JSONObject();

        // These key strings must match the ones read in fromJson character for character, or a
        // value written here comes back as false.
        item.put("signin.qq", signin_qq);
        item.put("signin.weibo", signin_weibo);
        item.put("signin.weixin", signin_weixin);
        item.put("signin.mobile", signin_mobile);
        item.put("signin.default", signin_default);

        item.put("share.qq", share_qq);
        item.put("share.weibo", share_weibo);
        item.put("share.weixin", share_weixin);

        item.put("pay.alipay", pay_alipay);
        item.put("pay.weixin", pay_weixin);
        item.put("pay.unionpay", pay_unionpay);

        item.put("signup.mobile", signup_mobile);
        item.put("signup.default", signup_default);
        item.put("findpass.mobile", findpass_mobile);
        item.put("findpass.default", findpass_default);

        item.put("invoice", invoice);
        item.put("cashgift", cashgift);
        item.put("score", score);
        item.put("coupon", coupon);
        item.put("logistics", logistics);
        item.put("push", push);
        item.put("statistics", statistics);
        item.put("address.default", address_default);
        item.put("demand", demand);
        item.put("supplier", supplier);
        item.put("postman", postman);
        item.put("balance", balance);
        return item;
    }
}
