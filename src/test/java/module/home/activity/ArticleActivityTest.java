/*
 * Walks the article screen from its top level into one article's sub-list. A click on a top-level
 * row starts the same activity again with that article's id. The second instance loads that
 * article's children and shows the parent's title in its header.
 */
package module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import app.AppTestCase;

import com.zhuowei.jlbd.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import brarilia.protocol.ARTICLE;

public class ArticleActivityTest extends AppTestCase {

    private ArticleActivity open(Intent intent) {
        return Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
    }

    @Test
    public void anArticleWithMoreOpensItsSubList() {
        // The mine page's help row starts it without extras: the top level.
        ArticleActivity top = open(new Intent(context, ArticleActivity.class));
        ListView list = (ListView) top.findViewById(R.id.user_list);
        // Pull header, three articles, footer.
        waitFor(() -> list.getAdapter().getCount() == 5);
        // Position 1 is the first article, because position 0 is the pull header.
        assertEquals("Buying guide", ((ARTICLE) list.getAdapter().getItem(1)).title);
        list.getAdapter().getView(1, null, list).performClick();

        Intent intent = shadowOf(top).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("article_id"));
        ArticleActivity guide = open(intent);
        ListView subList = (ListView) guide.findViewById(R.id.user_list);
        // Four entries in the same layout: the header, two child articles and the footer.
        waitFor(() -> subList.getAdapter().getCount() == 4);
        assertEquals("How to publish a demand", ((ARTICLE) subList.getAdapter().getItem(1)).title);
        assertEquals("Buying guide", ((TextView) guide.findViewById(R.id.user_top_view_title)).getText().toString());
    }
}
