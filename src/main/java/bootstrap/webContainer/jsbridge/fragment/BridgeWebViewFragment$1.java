package bootstrap.webContainer.jsbridge.fragment;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BridgeWebViewFragment$1 extends WebChromeClient {
    final BridgeWebViewFragment this$0;

    BridgeWebViewFragment$1(BridgeWebViewFragment this$0) {
        super();
        this.this$0 = this$0;
    }
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        this.this$0.shareTitle = title;
        if (TextUtils.isEmpty(this.this$0.mTitleText)) {
            this.this$0.mTitle.setText(title);
        } else {
            this.this$0.shareTitle = this.this$0.mTitleText;
        }
        if (!this.this$0.mHasBack) {
            if (this.this$0.webView.canGoBack()) {
                this.this$0.web_back.setVisibility(View.VISIBLE);
            } else {
                this.this$0.web_back.setVisibility(View.GONE);
            }
        }
    }

    public void onProgressChanged(WebView view, int newProgress) {
        this.this$0.mProgressbar.setProgress(newProgress);
        if (newProgress == 100) {
            this.this$0.mProgressbar.setVisibility(View.GONE);
            if (!this.this$0.mHasBack) {
                if (this.this$0.webView.canGoBack()) {
                    this.this$0.web_back.setVisibility(View.VISIBLE);
                } else {
                    this.this$0.web_back.setVisibility(View.GONE);
                }
            }
        }
        super.onProgressChanged(view, newProgress);
    }

    // Hidden file chooser callbacks; all overloads forward to the single-argument one
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
        openFileChooser(uploadMsg);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {
        openFileChooser(uploadMsg);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        this.this$0.mUploadMessage = uploadMsg;
        this.this$0.pickFile();
    }


}
