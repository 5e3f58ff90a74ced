package bootstrap.webContainer.jsbridge.fragment;

import bootstrap.webContainer.jsbridge.base.BridgeHandler;
import bootstrap.webContainer.jsbridge.base.CallBackFunction;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

class BridgeWebViewFragment$8 implements BridgeHandler {
    final BridgeWebViewFragment this$0;

    BridgeWebViewFragment$8(BridgeWebViewFragment this$0) {
        this.this$0 = this$0;
    }

    public void handler(String data, CallBackFunction function) {
        try {
            JSONObject result = new JSONObject();
            result.put("succeed", true);
            result.put("checkResult", true);
            function.onCallBack(!(result instanceof JSONObject) ? result.toString() : JSONObjectInstrumentation.toString(result));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
