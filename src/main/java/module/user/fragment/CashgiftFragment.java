/*
 * Fills the generic TicketListFragment with cash-gift specifics. It supplies the title and
 * empty-text strings, the list API class used to match responses, and the intent extra and default
 * tab. Its hooks create the model, read its list and paging, and start first-page or next-page
 * loads for a tab type.
 */
package module.user.fragment;

import android.view.View;

import com.zhuowei.jlbd.R;

import java.util.List;

import module.user.activity.CashgiftActivity;

import brarilia.model.CashgiftListModel;
import brarilia.protocol.EcapiCashgiftListApi;
import brarilia.protocol.CASHGIFT;
import brarilia.protocol.PAGED;

/**
 * The user's cash gifts in three tabs: available, used and expired (CashgiftActivity.TYPE_*). The activity's
 * CashgiftActivity.TYPE extra picks the first tab.
 */
public class CashgiftFragment extends TicketListFragment<CashgiftListModel, CASHGIFT> {

    public CashgiftFragment() {
        super(R.string.my_cashgift, R.string.cashgift_empty, EcapiCashgiftListApi.class, CashgiftActivity.TYPE,
                CashgiftActivity.TYPE_AVAIABLE);
    }

    @Override
    protected CashgiftListModel newModel() {
        return new CashgiftListModel(getActivity());
    }

    @Override
    protected List<CASHGIFT> items(CashgiftListModel model) {
        return model.cashgifts;
    }

    @Override
    protected PAGED paged(CashgiftListModel model) {
        return model.paged;
    }

    @Override
    protected void refresh(CashgiftListModel model, int type) {
        model.getCashgifts(this, type);
    }

    @Override
    protected void loadMore(CashgiftListModel model, int type) {
        model.getMoreCashgifts(this, type);
    }

    @Override
    protected void bindItem(View view, CASHGIFT item) {
        // Each gift row reuses the shared ticket binding, showing its value, name and end time.
        bindTicket(view, item.value, item.name, item.end_at);
    }
}
