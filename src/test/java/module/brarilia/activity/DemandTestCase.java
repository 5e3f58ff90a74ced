/*
 * Holds the steps shared by the demand screens' tests: paying a demand, reading the signed-in
 * user's demands from the server, and finding a pager page and a demand's row. Model calls are
 * made to wait on a one-element flag set in their callback, and their answer is read only after
 * that. Pages are reached by reflection, and rows are looked up by demand id in the adapter that
 * the list's HeaderViewListAdapter wraps. row() waits until the demand is listed and binds a fresh
 * view each time, so callers see current data.
 */
package module.brarilia.activity;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import app.AppTestCase;

import brarilia.model.DemandListModel;
import brarilia.model.PaymentPayModel;
import brarilia.protocol.DEMAND_MY;

import com.zhuowei.jlbd.R;


import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import module.brarilia.adapter.DemandsListAdapter;
import module.brarilia.view.DemandListView;


/** Shared steps of the demand screens' tests. */
abstract class DemandTestCase extends AppTestCase {

    /**
     * Pays the signed-in buyer's awarded demand as the pay screen asks for it (Alipay), then sends
     * the provider's notice, which the app never sends itself.
     */
    protected void payDemand(String demandId) throws Exception {
        // Pays through the model with the same method the pay screen asks for, so the server
        // creates the trade as it would for the app.
        PaymentPayModel pay = new PaymentPayModel(context);
        boolean[] done = {false};
        pay.demandPay(api -> done[0] = true, demandId, "alipay.app", null);
        waitFor(() -> done[0]);
        // Takes the value of out_trade_no from the query-style order string, e.g.
        // "a=1&out_trade_no=T9&b=2" gives "T9"; a string without that key comes back whole.
        String tradeNo = pay.alipay.order_string.replaceAll(".*out_trade_no=([^&]*).*", "$1");

        // Posting the provider's notice with that trade number is what marks the demand as paid.
        post(null, "/v2/ecapi.payment.notify", "trade_no", tradeNo);
    }

    /** The signed-in user's demands with that status (10 = all), as the server lists them. */
    protected ArrayList<DEMAND_MY> myDemands(int status) {
        // Lists the signed-in user's demands through the model, so any change is read as the
        // server stores it, not as the screen shows it.
        DemandListModel model = new DemandListModel(context);
        boolean[] done = {false};
        model.getUserDemands(api -> done[0] = true, status);
        waitFor(() -> done[0]);
        return model.userDemands;
    }

    protected DEMAND_MY myDemand(String id) {
        // Status 10 lists every demand of the signed-in user; the first one with a matching id is
        // returned, and null when there is none.
        for (DEMAND_MY demand : myDemands(10)) {
            if (demand.id.equals(id)) {
                return demand;
            }
        }
        return null;
    }

    /** Page index (0 to 5) of the demand centre / demand orders. */
    @SuppressWarnings("unchecked")
    protected static DemandListView page(DemandListActivity activity, int index) {
        try {
            // The pages are held in a private field, so it is read by reflection; a renamed field
            // fails the test with an AssertionError.
            Field pages = DemandListActivity.class.getDeclaredField("mViewPagerList");
            pages.setAccessible(true);
            return ((List<DemandListView>) pages.get(activity)).get(index);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The rows of a demand list page, or null before its first answer. */
    protected static DemandsListAdapter rows(DemandListView page) {
        ListView list = page.findViewById(R.id.listView_demands);
        // Before the first answer the list has no header-wrapped adapter, which is reported as
        // null.
        if (!(list.getAdapter() instanceof HeaderViewListAdapter)) {
            return null;
        }
        return (DemandsListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The bound row of the demand on the page, after waiting for it to be listed. */
    protected static View row(DemandListView page, String demandId) {
        // Waits until the demand is listed, then binds a fresh row with a null convertView.
        waitFor(() -> rowOf(page, demandId) >= 0);
        ListView list = page.findViewById(R.id.listView_demands);
        return rows(page).getView(rowOf(page, demandId), null, list);
    }

    /** Position of the demand among the page's rows, -1 when it is not listed. */
    protected static int rowOf(DemandListView page, String demandId) {
        DemandsListAdapter rows = rows(page);
        // The null check lets callers poll before the page has loaded; that case falls through to
        // -1.
        for (int i = 0; rows != null && i < rows.list.size(); i++) {
            if (rows.list.get(i).id.equals(demandId)) {
                return i;
            }
        }
        return -1;
    }
}
