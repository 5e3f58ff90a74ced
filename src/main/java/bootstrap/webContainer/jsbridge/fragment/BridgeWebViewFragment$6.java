package bootstrap.webContainer.jsbridge.fragment;

import bootstrap.webContainer.jsbridge.base.BridgeHandler;
import bootstrap.webContainer.jsbridge.base.CallBackFunction;

import brarilia.SESSION;

class BridgeWebViewFragment$6 implements BridgeHandler {
    final BridgeWebViewFragment this$0;

    BridgeWebViewFragment$6(BridgeWebViewFragment this$0) {
        this.this$0 = this$0;
    }

    public void handler(String data, CallBackFunction function) {
        function.onCallBack(SESSION.getInstance().getToken());
    }
}
