package bootstrap.webContainer.jsbridge.fragment;

import android.content.Intent;

import bootstrap.webContainer.jsbridge.base.BridgeHandler;
import bootstrap.webContainer.jsbridge.base.CallBackFunction;

import com.zhuowei.jlbd.R;

import module.user.activity.UserLoginActivity;

class BridgeWebViewFragment$10 implements BridgeHandler {
    final BridgeWebViewFragment this$0;

    BridgeWebViewFragment$10(BridgeWebViewFragment this$0) {
        this.this$0 = this$0;
    }

    public void handler(String data, CallBackFunction function) {
        Intent intent = new Intent(this.this$0.getActivity(), UserLoginActivity.class);
        intent.putExtra("needLogin", true);
        this.this$0.getActivity().startActivity(intent);
        this.this$0.getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
    }
}
