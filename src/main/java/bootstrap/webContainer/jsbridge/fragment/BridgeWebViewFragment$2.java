package bootstrap.webContainer.jsbridge.fragment;

import android.annotation.SuppressLint;
import android.view.View;

class BridgeWebViewFragment$2 implements View.OnClickListener {
    final BridgeWebViewFragment this$0;

    BridgeWebViewFragment$2(BridgeWebViewFragment this$0) {
        this.this$0 = this$0;
    }
    @SuppressLint({"NewApi"})
    @Override
    public void onClick(View v) {
        this.this$0.finish();
    }
}
