/*
 * Shows the launching intent's "url" extra as plain text in one view.
 */
package module.home.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zhuowei.jlbd.R;

import uikit.component.BaseActivity;

/**
 * Debug: shows the router link that DeepLinkTestAdapter hands over in "url".
 */
public class DeepLinkTestDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deeplink_detail);
        ((TextView) findViewById(R.id.deeplink_detail_url)).setText(getIntent().getStringExtra("url"));
    }
}
