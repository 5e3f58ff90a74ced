package bootstrap.webContainer.jsbridge.fragment;

import bootstrap.router.deepLinking.DeepLinkingUtils;
import bootstrap.webContainer.jsbridge.base.BridgeHandler;
import bootstrap.webContainer.jsbridge.base.CallBackFunction;

class BridgeWebViewFragment$9 implements BridgeHandler {
    final BridgeWebViewFragment this$0;

    BridgeWebViewFragment$9(BridgeWebViewFragment this$0) {
        this.this$0 = this$0;
    }

    public void handler(String data, CallBackFunction function) {
        DeepLinkingUtils.showDeepLinking(this.this$0.getActivity(), data);
    }
}
