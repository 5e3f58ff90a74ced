/*
 * Hosts a BridgeWebViewFragment in the contentFrame container. When the launching intent sets the
 * isFromAD flag, closing the screen opens MainActivity with a slide animation instead of simply
 * closing.
 */
package bootstrap.webContainer.jsbridge.activity;

import android.content.Intent;
import android.os.Bundle;

import app.BaseFragmentActivity;

import bootstrap.webContainer.jsbridge.fragment.BridgeWebViewFragment;

import com.zhuowei.jlbd.R;

import module.home.activity.MainActivity;

import uikit.component.ActivityUtils;

public class BridgeWebViewActivity extends BaseFragmentActivity {

    public static final String ISFROMAD = "isFromAD";
    public static final String IS_SHARE = "isShare";
    public static final String WEBDATA = "webdata";
    public static final String WEBTITLE = "webtitle";
    public static final String WEBURL = "weburl";
    public static final String ISFROM_PREVIEW = "isfrom_preview";

    private boolean isFromAD;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment, so looking it up first
        // avoids adding a second copy on top.
        BridgeWebViewFragment bridgeWebViewFragment  = (BridgeWebViewFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (bridgeWebViewFragment == null) {
            // Create the fragment
            bridgeWebViewFragment = new BridgeWebViewFragment();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), bridgeWebViewFragment, R.id.contentFrame);
        }
        // A missing extra defaults to false, so ordinary launches finish without a redirect.
        isFromAD = getIntent().getBooleanExtra(ISFROMAD,false);
    }
    @Override
    public void finish() {
        // Starting MainActivity before super.finish lets the user land on it rather than on
        // whatever was beneath this screen.
        if(isFromAD){
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
        super.finish();
    }
}
