/*
 * Takes order 1 through payment, shipping and the buyer's confirmation on the server, then
 * evaluates it on screen. An empty comment is refused with a toast and leaves the status at 3. A
 * bad grade with a comment finishes the screen and raises the status to 4.
 */
package module.tradecore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zhuowei.jlbd.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EvaluateOrderActivityTest extends OrderTestCase {

    @Test
    public void aReceivedOrderIsEvaluatedOnlyWithAComment() throws Exception {
        paid("1");
        shipped("1");
        // The buyer's confirmation of receipt is posted directly rather than through a screen, and
        // it is what makes the order open for evaluation.
        post(token("buyer", "buyer123"), "/v2/ecapi.order.confirm", "order", "1");
        signIn("buyer", "buyer123");
        Intent intent = new Intent(context, EvaluateOrderActivity.class);
        intent.putExtra("orderID", "1");
        EvaluateOrderActivity evaluate = open(EvaluateOrderActivity.class, intent);
        settle();

        // No content has been typed yet, so this submit must be refused.
        evaluate.findViewById(R.id.evaluate_submit).performClick();
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        settle();
        // The refusal must not reach the server, so the status is still 3.
        assertEquals(3, order("1").getInt("status"));

        evaluate.findViewById(R.id.evaluate_grade_bad).performClick();
        ((TextView) evaluate.findViewById(R.id.evaluate_content)).setText("Late delivery");
        evaluate.findViewById(R.id.evaluate_submit).performClick();
        waitFor(() -> evaluate.isFinishing());
        assertTrue(ShadowToast.showedToast("评价成功"));
        assertEquals(4, order("1").getInt("status"));
    }
}
