package bootstrap.webContainer.jsbridge.fragment;

import android.view.View;

import bootstrap.webContainer.jsbridge.base.BridgeHandler;
import bootstrap.webContainer.jsbridge.base.CallBackFunction;

class BridgeWebViewFragment$11 implements BridgeHandler {
    final BridgeWebViewFragment this$0;

    BridgeWebViewFragment$11(BridgeWebViewFragment this$0) {
        this.this$0 = this$0;
    }

    public void handler(String data, CallBackFunction function) {
        this.this$0.mRight.setVisibility(View.VISIBLE);
    }
}
