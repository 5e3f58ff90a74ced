/*
 * Supplies the coupon-specific parts that TicketListFragment needs: one CouponListModel per tab,
 * its coupon list and paging block, and the model calls for page 1 and for the next pages. The
 * base class drives the tabs, the list and the responses. This class only maps a COUPON row to its
 * value, name and end date through bindTicket.
 */
package module.user.fragment;

import android.view.View;

import com.zhuowei.jlbd.R;

import java.util.List;

import module.user.activity.CouponActivity;

import brarilia.model.CouponListModel;
import brarilia.protocol.EcapiCouponListApi;
import brarilia.protocol.COUPON;
import brarilia.protocol.PAGED;

/**
 * The user's coupons in three tabs: available, used and expired (CouponActivity.TYPE_*). The activity's
 * CouponActivity.TYPE extra picks the first tab.
 */
public class CouponFragment extends TicketListFragment<CouponListModel, COUPON> {

    public CouponFragment() {
        // EcapiCouponListApi is the answer class that the base class waits for, and answers of any
        // other class leave the list untouched.
        super(R.string.coupons, R.string.coupon_empty, EcapiCouponListApi.class, CouponActivity.TYPE,
                CouponActivity.TYPE_AVAIABLE);
    }

    @Override
    protected CouponListModel newModel() {
        return new CouponListModel(getActivity());
    }

    @Override
    protected List<COUPON> items(CouponListModel model) {
        return model.coupons;
    }

    @Override
    protected PAGED paged(CouponListModel model) {
        return model.paged;
    }

    @Override
    protected void refresh(CouponListModel model, int type) {
        // This fragment is passed as the response handler, so its OnHttpResponse runs when the
        // page arrives.
        model.getCoupons(this, type);
    }

    @Override
    protected void loadMore(CouponListModel model, int type) {
        model.getMoreCoupons(this, type);
    }

    @Override
    protected void bindItem(View view, COUPON item) {
        bindTicket(view, item.value, item.name, item.end_at);
    }
}
