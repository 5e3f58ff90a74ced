/*
 * Shows search results by hosting a single SearchResultFragment in the contentFrame container. The
 * activity itself only supplies the screen and names the intent extra keys (keyword, search type,
 * user id), which nothing in this class reads.
 */
package module.tradecore.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.zhuowei.jlbd.R;

import module.tradecore.fragment.SearchResultFragment;

import uikit.component.ActivityUtils;

/**
 * 功    能:搜索结果的Activity
 */
public class SearchResultActivity extends BaseFragmentActivity{

    public static final String KEYWORD = "keyword";
    public static final String SEARCH_TYPE = "search_type";
    public static final String USER_ID = "userid";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SearchResultFragment searchResultFragment =
                (SearchResultFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        // After a configuration change the fragment manager restores the existing fragment, so
        // adding one only when none is found avoids stacking a duplicate.
        if (searchResultFragment == null) {
            // Create the fragment
            searchResultFragment = new SearchResultFragment();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(),searchResultFragment, R.id.contentFrame);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
