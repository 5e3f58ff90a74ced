/*
 * Supplier version of OrdersFragment: it marks the list as a supplier's and, after the parent has
 * handled each event, applies the shipping vendor chosen for an order.
 */
package module.tradecore.fragment;

import android.os.Message;

import brarilia.protocol.SHIPPING_VENDOR;

/**
 * The orders of the supplier's shop, by status as in OrdersFragment. A paid order is shipped
 * from its row through ShippingActivity; the vendor picked there (10069, with the order id in
 * arg1) sets that order's shipping status through the page's list.
 */
public class SupplierOrdersFragment extends OrdersFragment {

    @Override
    protected boolean isSupplier() {
        return true;
    }

    @Override
    public void onEvent(Object event) {
        // The parent handles every event first; this class only adds the shipping case.
        super.onEvent(event);
        Message msg = (Message) event;
        // arg1 is 0 when ShippingActivity was opened for no order.
        if (msg.what == 10069 && msg.arg1 != 0 && mOrderListView != null) {
            // msg.obj must be a SHIPPING_VENDOR for 10069; the numeric order id becomes a string,
            // so 57 becomes "57".
            SHIPPING_VENDOR vendor = (SHIPPING_VENDOR) msg.obj;
            mOrderListView.oneKeySetShippingStatus(String.valueOf(msg.arg1), vendor.id, vendor.name);
        }
    }
}
