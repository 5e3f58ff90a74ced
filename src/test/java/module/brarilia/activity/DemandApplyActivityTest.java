/*
 * Covers a supplier quoting on a demand through the detail screen and the apply form. The detail
 * screen starts the form for a result and passes the demand's shipping type. The form recomputes
 * the total on each edit as price times amount plus shipping fee. Robolectric does not hand the
 * form's result back to the detail screen, so the tests feed it in with receiveResult, which makes
 * the detail screen reload and switch its button between quote and cancel. The quote the server
 * stored is read back through DemandApplyModel. Other tests cover a quote by the demand's owner,
 * an unknown demand, a lone decimal point and changing an existing quote.
 */
package module.brarilia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import brarilia.model.DemandApplyModel;
import brarilia.protocol.DEMAND_USER_APPLY_INFO;

import module.brarilia.view.ShopDialog;

import com.zhuowei.jlbd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uikit.component.MyDialog;

public class DemandApplyActivityTest extends DemandTestCase {

    /** A home page demand cell opens the detail with the demand's id. */
    private DemandDetailActivity openDetail(String demandId) {
        // The detail screen reads the demand's id from this extra.
        Intent intent = new Intent(context, DemandDetailActivity.class);
        intent.putExtra("demand_id", demandId);
        DemandDetailActivity activity = Robolectric.buildActivity(DemandDetailActivity.class, intent).setup().get();
        // The apply button gets its text only once the detail has loaded, so waiting on it means
        // every later click acts on a loaded demand.
        waitFor(() -> ((TextView) activity.findViewById(R.id.demand_apply)).getText().length() > 0);
        return activity;
    }

    private static String text(Activity activity, int id) {
        // Reads the text of a TextView on the screen as a plain string.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private DEMAND_USER_APPLY_INFO myQuote(String demandId) {
        // The quote is asked for through a separate model, so the check sees what the server
        // stored rather than what the screen shows.
        DemandApplyModel model = new DemandApplyModel(context);
        // A one-element array lets the callback lambda set the flag, because a captured local must
        // be effectively final.
        boolean[] done = {false};
        model.userApplyInfo(api -> done[0] = true, demandId, null);
        waitFor(() -> done[0]);
        // demandUserApply is read only after the callback has run, because until then the model
        // holds no answer.
        return model.demandUserApply;
    }

    @Test
    public void aSupplierQuotesFromTheDetailScreenThenCancelsTheQuote() {
        signIn("supplier", "supplier123");
        DemandDetailActivity detail = openDetail("3");
        // The signed-in supplier has no quote on demand 3 yet, so the button offers to quote.
        assertEquals("我要报价", text(detail, R.id.demand_apply));

        detail.findViewById(R.id.demand_apply).performClick();
        // The form is started for a result, so the detail screen can reload when the quote is
        // saved.
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(1, intent.getIntExtra("demand_shipping_type", -1));
        DemandApplyActivity apply = Robolectric.buildActivity(DemandApplyActivity.class, intent).setup().get();
        ((EditText) apply.findViewById(R.id.demand_quote_price)).setText("100");
        ((EditText) apply.findViewById(R.id.demand_apply_amount)).setText("300");
        ((EditText) apply.findViewById(R.id.demand_apply_shippingfee)).setText("200");
        // The total is price times amount plus shipping fee: 100 × 300 + 200 = 30200, shown as a
        // double.
        assertEquals("30200.0", text(apply, R.id.demand_apply_totalprice));
        apply.findViewById(R.id.demand_apply_submit).performClick();
        waitFor(apply::isFinishing);
        assertTrue(apply.isFinishing());

        // A saved quote finishes the form with RESULT_OK, which is what makes the detail screen
        // reload.
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        DEMAND_USER_APPLY_INFO quote = myQuote("3");
        // The server keeps prices with two decimals, so "100" comes back as "100.00".
        assertEquals("100.00", quote.quote_price);
        assertEquals("200.00", quote.shipping_fee);
        assertEquals("30200.00", quote.total_price);

        // Feeding the result back by hand makes the detail screen reload, which turns its button
        // into the cancel action and shows the quote block.
        shadowOf(detail).receiveResult(intent, Activity.RESULT_OK, null);
        waitFor(() -> "取消报价".equals(text(detail, R.id.demand_apply)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.demand_apply_info).getVisibility());

        detail.findViewById(R.id.demand_apply).performClick();
        ((MyDialog) ShadowDialog.getLatestDialog()).positive.performClick();
        waitFor(() -> "我要报价".equals(text(detail, R.id.demand_apply)));
        assertEquals(View.GONE, detail.findViewById(R.id.demand_apply_info).getVisibility());
    }

    @Test
    public void theQuoteTotalWaitsOutALoneDecimalPointAndAddsUpInDecimals() {
        signIn("supplier", "supplier123");
        DemandDetailActivity detail = openDetail("3");
        detail.findViewById(R.id.demand_apply).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        DemandApplyActivity apply = Robolectric.buildActivity(DemandApplyActivity.class, intent).setup().get();
        ((EditText) apply.findViewById(R.id.demand_apply_amount)).setText("3");
        ((EditText) apply.findViewById(R.id.demand_apply_shippingfee)).setText("20");
        ((EditText) apply.findViewById(R.id.demand_quote_price)).setText(".");
        assertEquals("", text(apply, R.id.demand_apply_totalprice));

        ((EditText) apply.findViewById(R.id.demand_quote_price)).setText("12.1");
        // Amount and fee were typed first, so the total appears as soon as the price can be
        // parsed: 12.1 × 3 + 20 = 56.3.
        assertEquals("56.3", text(apply, R.id.demand_apply_totalprice));
    }

    @Test
    public void theCallAndOtherDemandsLinksDoNothingWhileNoDetailIsLoaded() {
        Intent intent = new Intent(context, DemandDetailActivity.class);
        intent.putExtra("demand_id", "99");
        // Demand 99 does not exist, so the load fails with a toast and the screen holds no detail.
        DemandDetailActivity detail = Robolectric.buildActivity(DemandDetailActivity.class, intent).setup().get();
        waitFor(() -> "No such demand".equals(ShadowToast.getTextOfLatestToast()));

        detail.findViewById(R.id.demand_chart).performClick();
        detail.findViewById(R.id.user_demand_more_tip).performClick();
        // With no detail loaded, the call link opens no ShopDialog and the other-demands link
        // starts no screen.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShopDialog);
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void theOwnerCannotQuoteOnItsOwnDemand() {
        signIn("buyer", "buyer123");
        DemandDetailActivity detail = openDetail("3");
        detail.findViewById(R.id.demand_apply).performClick();

        // The buyer owns demand 3, so a quote is refused with this toast and no form is started.
        assertEquals("不能给自己的求购报价", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void modifyingASupplierShippedQuoteKeepsItsShippingFee() {
        signIn("supplier", "supplier123");
        DemandDetailActivity detail = openDetail("1");
        // Demand 1 already holds this supplier's quote, so the modify button opens the form for
        // that quote.
        detail.findViewById(R.id.demand_apply_modify).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        DemandApplyActivity apply = Robolectric.buildActivity(DemandApplyActivity.class, intent).setup().get();
        EditText price = apply.findViewById(R.id.demand_quote_price);
        // The form fills its fields from the stored quote; the price appears once that answer has
        // been applied.
        waitFor(() -> price.getText().length() > 0);
        // The fee row stays visible for a quote whose shipping the supplier pays, and the submit
        // button reads as a change.
        assertEquals(View.VISIBLE, apply.findViewById(R.id.demand_apply_shippingfee_layout).getVisibility());
        assertEquals("修改报价", ((Button) apply.findViewById(R.id.demand_apply_submit)).getText().toString());

        price.setText("3800");
        // Only the price is changed; the kept fee of 600 and the stored amount make 3800 × 20 +
        // 600 = 76600.
        assertEquals("76600.0", text(apply, R.id.demand_apply_totalprice));
        apply.findViewById(R.id.demand_apply_submit).performClick();
        waitFor(apply::isFinishing);
        assertTrue(apply.isFinishing());

        DEMAND_USER_APPLY_INFO quote = myQuote("1");
        assertEquals("3800.00", quote.quote_price);
        assertEquals("600.00", quote.shipping_fee);
        assertEquals("76600.00", quote.total_price);
        // The saved quote keeps its earlier description; only the price changed.
        assertTrue(quote.desc.startsWith("HRB400E"));
    }
}
