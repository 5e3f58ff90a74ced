package bootstrap.webContainer.jsbridge.fragment;

import bootstrap.webContainer.jsbridge.base.BridgeHandler;
import bootstrap.webContainer.jsbridge.base.CallBackFunction;

import brarilia.SESSION;

class BridgeWebViewFragment$7 implements BridgeHandler {
    final BridgeWebViewFragment this$0;

    BridgeWebViewFragment$7(BridgeWebViewFragment this$0) {
        this.this$0 = this$0;
    }

    public void handler(String data, CallBackFunction function) {
        function.onCallBack(SESSION.getInstance().getUserInfo());
    }
}
