package bootstrap.webContainer.jsbridge.fragment;

import android.view.View;

class BridgeWebViewFragment$5 implements View.OnClickListener {
    final BridgeWebViewFragment this$0;

    BridgeWebViewFragment$5(BridgeWebViewFragment this$0) {
        this.this$0 = this$0;
    }

    public void onClick(View v) {
        if (this.this$0.webView.canGoBack()) {
            this.this$0.webView.goBack();
            if (this.this$0.mHasBack) {
                this.this$0.mBack.setVisibility(View.VISIBLE);
            }
        } else if (!this.this$0.mHasBack) {
            this.this$0.web_back.setVisibility(View.GONE);
        } else {
            this.this$0.finish();
        }
    }
}
