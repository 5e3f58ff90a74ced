package bootstrap.webContainer.jsbridge.fragment;

import android.view.View;

class BridgeWebViewFragment$4 implements View.OnClickListener {
    final BridgeWebViewFragment this$0;

    BridgeWebViewFragment$4(BridgeWebViewFragment this$0) {
        this.this$0 = this$0;
    }

    public void onClick(View v) {
        this.this$0.webView.pageUp(true);
    }
}
