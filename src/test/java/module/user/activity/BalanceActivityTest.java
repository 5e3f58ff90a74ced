/*
 * Checks the buyer's balance screen and the transfer out of it. The first test loads the balance
 * and the income history, shows the rules, transfers 50 and expects the balance screen to show the
 * lower total, then loads the expenditure history. The second feeds the transfer screen's amount
 * field and checks what it refuses. rows counts list rows without header and footer views and
 * gives 0 before an adapter is set, so waitFor can poll it.
 */
package module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zhuowei.jlbd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BalanceActivityTest extends SupplierTestCase {

    @Test
    public void showsTheBalanceItsHistoryAndRulesAndATransferLowersIt() throws Exception {
        signIn("buyer", "buyer123");
        // As the "my_balance" row of the mine page starts it.
        Intent intent = new Intent(context, BalanceActivity.class).putExtra("is_supplier", false);
        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class, intent).setup().get();
        TextView total = balance.findViewById(R.id.current_balance);
        ViewPager pager = balance.findViewById(R.id.viewPager_source);
        ListView income = pager.getChildAt(0).findViewById(R.id.balance_listview);
        // The total and the income rows load separately, so both are waited for.
        waitFor(() -> total.getText().toString().equals("150.0") && rows(income) == 2);
        assertEquals("150.0", total.getText().toString());
        assertEquals(2, rows(income));

        // The rules text is shown after the rules link is clicked.
        balance.findViewById(R.id.soure_rules).performClick();
        TextView rule = balance.findViewById(R.id.balance_rule);
        assertEquals(View.VISIBLE, rule.getVisibility());
        assertTrue(rule.getText().toString().startsWith("Balance comes from"));

        balance.findViewById(R.id.transfer_acount).performClick();
        Intent started = shadowOf(balance).getNextStartedActivity();
        assertEquals(TransferAcountActivity.class.getName(), started.getComponent().getClassName());
        TransferAcountActivity transfer = Robolectric.buildActivity(TransferAcountActivity.class, started).setup().get();
        TextView account = transfer.findViewById(R.id.transfer_acount);
        waitFor(() -> account.getText().length() > 0);
        // The transfer screen loads the account to transfer to.
        assertEquals("6222020000000001", account.getText().toString());
        ((EditText) transfer.findViewById(R.id.tranfer_balance)).setText("50");
        transfer.findViewById(R.id.balance_submit).performClick();
        // A 50 transfer from 150.0 leaves 100.0; the balance screen shows it only after the
        // transfer screen has finished.
        waitFor(() -> transfer.isFinishing() && total.getText().toString().equals("100.0"));
        assertTrue(transfer.isFinishing());
        assertEquals("100.0", total.getText().toString());

        balance.findViewById(R.id.two_tab).performClick();
        // The second tab shows page 1 of the pager, the expenditure history, which has two rows.
        ListView expenditure = pager.getChildAt(1).findViewById(R.id.balance_listview);
        waitFor(() -> rows(expenditure) == 2);
        assertEquals(2, rows(expenditure));
    }

    @Test
    public void anAmountAboveTheBalanceOrNoAmountIsRefused() throws Exception {
        signIn("buyer", "buyer123");
        TransferAcountActivity transfer = Robolectric.buildActivity(TransferAcountActivity.class).setup().get();
        TextView available = transfer.findViewById(R.id.avaliable_balance);
        // The transfer screen shows two decimals where the balance screen shows one.
        waitFor(() -> available.getText().toString().equals("150.00"));

        EditText amount = transfer.findViewById(R.id.tranfer_balance);
        // Not yet a number: kept for the user to finish.
        amount.setText(".");
        assertEquals(".", amount.getText().toString());
        // 150.01 is above the 150.00 available, so a toast names the error.
        amount.setText("150.01");
        assertEquals(context.getString(R.string.transfer_balance_error), ShadowToast.getTextOfLatestToast());
        // A refused amount clears the field.
        assertEquals("", amount.getText().toString());

        // Submitting with no amount shows the hint toast instead.
        transfer.findViewById(R.id.balance_submit).performClick();
        assertEquals(context.getString(R.string.tranfer_balance_hint), ShadowToast.getTextOfLatestToast());
        // settle lets pending work run, after which the screen is still open.
        settle();
        assertFalse(transfer.isFinishing());
    }

    static int rows(ListView list) {
        // Header and footer views are counted by the adapter, so they are subtracted from its
        // count.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
