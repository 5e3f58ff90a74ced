/*
 * Loads the category list once in onCreate with a progress dialog, and fills an ArrayAdapter of
 * names when the list response arrives. mNames and the model's categories stay in step by index,
 * which the click handler relies on to return the matching CATEGORY object. Both ways out, a pick
 * and the back button, finish with the same slide-left transition, but only a pick sets a result.
 */
package module.brarilia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zhuowei.jlbd.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import brarilia.model.CategoryListModel;
import brarilia.protocol.CATEGORY;
import brarilia.protocol.EcapiCategoryListApi;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;

/**
 * Category picker. Callers start it for a result (with "isActivityResult"); tapping a category
 * returns it as the Serializable extra "product_category".
 */
public class GoodsCategoryActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {

    public static final String PRODUCT_CATEGORY = "product_category";

    private ListView mListView;
    /**
     * Backing list for mAdapter. It is cleared and refilled in place, so the adapter keeps the
     * same reference and only needs notifying.
     */
    private ArrayList<String> mNames = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;
    private CategoryListModel mCategoryListModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_category);

        ImageView back = (ImageView) findViewById(R.id.user_top_view_back);
        TextView title = (TextView) findViewById(R.id.user_top_view_title);
        title.setText(R.string.goods_category);
        back.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.goods_category_list);
        mAdapter = new ArrayAdapter<String>(this, R.layout.goods_category_item, R.id.goods_category_item_name, mNames);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // position maps one to one onto categories because mNames is built from them in
                // the same order. For example, row 2 returns categories.get(2).
                data.putExtra(PRODUCT_CATEGORY, mCategoryListModel.categories.get(position));
                setResult(RESULT_OK, data);
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        mCategoryListModel = new CategoryListModel(this);
        mCategoryListModel.getCategories(this, new MyProgressDialog(this).mDialog);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcapiCategoryListApi.class) {
            // Cleared first so that a repeated response replaces the rows instead of appending
            // duplicates.
            mNames.clear();
            for (CATEGORY category : mCategoryListModel.categories) {
                mNames.add(category.name);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_top_view_back) {
            // No result is set here, so a caller waiting for one gets RESULT_CANCELED.
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
}
