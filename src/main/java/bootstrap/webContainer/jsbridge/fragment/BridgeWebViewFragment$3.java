package bootstrap.webContainer.jsbridge.fragment;

import android.view.View;

import bootstrap.webContainer.jsbridge.view.WebViewPopWindow;

class BridgeWebViewFragment$3 implements View.OnClickListener {
    final BridgeWebViewFragment this$0;
    final WebViewPopWindow val$popWindow;

    BridgeWebViewFragment$3(BridgeWebViewFragment this$0, WebViewPopWindow popWindow) {
        this.this$0 = this$0;
        this.val$popWindow = popWindow;
    }

    public void onClick(View v) {
        this.val$popWindow.showAsDropDown(this.this$0.mRight, -3, 8);
    }
}
