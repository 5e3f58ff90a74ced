/*
 * Opens the points screen on the expenditure kind and checks the total, then the history of each
 * kind. history finds a history page by its row count and returns null while no page has that many
 * rows, so waitFor can poll it until the page loads.
 */
package module.tradecore.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zhuowei.jlbd.R;

import org.junit.Test;

public class ScoreActivityTest extends OrderTestCase {

    @Test
    public void myPointsShowTheTotalAndTheHistoryOfTheChosenKind() {
        signIn("buyer", "buyer123");
        Intent intent = new Intent(context, ScoreActivity.class);
        // TYPE_EXPENDITURE makes the screen open on the spending history.
        intent.putExtra(ScoreActivity.TYPE, ScoreActivity.TYPE_EXPENDITURE);
        ScoreActivity score = open(ScoreActivity.class, intent);
        TextView total = score.findViewById(R.id.score_total);
        waitFor(() -> total.getText().length() > 0);
        // The points total appears after it loads, hence the wait.
        assertEquals("120", total.getText().toString());

        waitFor(() -> history(score, 1) != null);
        ListAdapter spent = history(score, 1);
        // Spending shows as negative amounts; the expenditure page holds one row.
        assertEquals("-30", ((TextView) spent.getView(0, null, null).findViewById(R.id.score_item_amount)).getText().toString());

        // The first tab shows the income history, which has three rows with +50 first.
        score.findViewById(R.id.oneTab).performClick();
        waitFor(() -> history(score, 3) != null);
        assertEquals("+50", ((TextView) history(score, 3).getView(0, null, null).findViewById(R.id.score_item_amount)).getText().toString());
    }

    /** The rows of the history page that holds that many, else null. */
    private static ListAdapter history(ScoreActivity score, int rows) {
        ViewPager pager = score.findViewById(R.id.viewPager_score);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = pager.getChildAt(i).findViewById(R.id.score_listview);
            ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            // Pages are found by row count rather than by position in the pager; if two pages had
            // the same count, the first child would win.
            if (adapter.getCount() == rows) {
                return adapter;
            }
        }
        return null;
    }
}
