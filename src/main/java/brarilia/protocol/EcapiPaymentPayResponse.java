/*
 * Reads and writes the per-channel payment data of a pay answer. fromJson builds one object each
 * for alipay, wxpay and unionpay from the matching nested objects, and toJson writes back
 * whichever of the three is non-null.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channel payloads of EcapiPaymentPayDemandResponse, without its demand.
 */
public class EcapiPaymentPayResponse implements Serializable {
    public PAYMENT_ALIPAY alipay;
    public PAYMENT_WXPAY wxpay;
    public PAYMENT_UNIONPAY unionpay;

    /**
     * All three are always replaced with new objects, even when their keys are absent.
     */
    public void fromJson(JSONObject itemJSONObject) throws JSONException {
        if (itemJSONObject != null) {
            PAYMENT_ALIPAY alipayItem = new PAYMENT_ALIPAY();
            // optJSONObject yields null when the key is missing or holds a non-object, and each
            // channel's own fromJson then receives that null.
            alipayItem.fromJson(itemJSONObject.optJSONObject("alipay"));
            this.alipay = alipayItem;
            PAYMENT_WXPAY wxpayItem = new PAYMENT_WXPAY();
            wxpayItem.fromJson(itemJSONObject.optJSONObject("wxpay"));
            this.wxpay = wxpayItem;
            PAYMENT_UNIONPAY unionpayItem = new PAYMENT_UNIONPAY();
            unionpayItem.fromJson(itemJSONObject.optJSONObject("unionpay"));
            this.unionpay = unionpayItem;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // A channel is null only before any parse or when a caller sets it so. A null channel is
        // left out of the output rather than written as null.
        if (this.alipay != null) {
            localItemObject.put("alipay", this.alipay.toJson());
        }
        if (this.wxpay != null) {
            localItemObject.put("wxpay", this.wxpay.toJson());
        }
        if (this.unionpay != null) {
            localItemObject.put("unionpay", this.unionpay.toJson());
        }

        return localItemObject;
    }

}
