package bootstrap.webContainer.jsbridge.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import bootstrap.webContainer.jsbridge.activity.BridgeWebViewActivity;
import bootstrap.webContainer.jsbridge.base.BridgeWebView;
import bootstrap.webContainer.jsbridge.view.WebViewPopWindow;

import com.zhuowei.jlbd.R;

/**
 * The in-app web page: a top bar (back, close, title, more) over a BridgeWebView that loads the
 * activity's weburl. Its listeners are the top-level classes BridgeWebViewFragment$1 … $12, so this
 * file must declare no anonymous or inner class: javac would give it one of those names.
 */
public class BridgeWebViewFragment extends Fragment implements WebViewPopWindow.OnItemOnClickListener {

    private static final int REQUEST_PICK_FILE = 1;

    BridgeWebView webView;
    TextView mTitle;
    View mBack;
    View web_back;// in-page back, used instead of mBack when mHasBack is false
    View mRight;// opens the refresh / share menu
    ProgressBar mProgressbar;

    String mTitleText;// fixed title from the webtitle extra; empty shows the page title
    String shareTitle;
    // The hosting BridgeWebViewActivity always has a back button.
    boolean mHasBack = true;
    ValueCallback<Uri> mUploadMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bridge_webview, container, false);
        Intent intent = getActivity().getIntent();
        mTitleText = intent.getStringExtra(BridgeWebViewActivity.WEBTITLE);
        shareTitle = mTitleText;

        mBack = view.findViewById(R.id.web_top_back);
        web_back = view.findViewById(R.id.web_back);
        mTitle = (TextView) view.findViewById(R.id.web_top_title);
        mRight = view.findViewById(R.id.web_top_more);
        mProgressbar = (ProgressBar) view.findViewById(R.id.web_progress);
        webView = (BridgeWebView) view.findViewById(R.id.web_view);

        mTitle.setText(mTitleText);
        mBack.setVisibility(mHasBack ? View.VISIBLE : View.GONE);
        // No caller passes isShare yet, so the menu shows unless it is turned off.
        mRight.setVisibility(intent.getBooleanExtra(BridgeWebViewActivity.IS_SHARE, true) ? View.VISIBLE : View.GONE);

        WebViewPopWindow popWindow = new WebViewPopWindow(getActivity(),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null);
        popWindow.setItemListener(this);
        mBack.setOnClickListener(new BridgeWebViewFragment$5(this));
        web_back.setOnClickListener(new BridgeWebViewFragment$5(this));
        view.findViewById(R.id.web_top_close).setOnClickListener(new BridgeWebViewFragment$2(this));
        mTitle.setOnClickListener(new BridgeWebViewFragment$4(this));
        mRight.setOnClickListener(new BridgeWebViewFragment$3(this, popWindow));

        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new BridgeWebViewFragment$1(this));
        webView.registerHandler("getToken", new BridgeWebViewFragment$6(this));
        webView.registerHandler("getUserInfo", new BridgeWebViewFragment$7(this));
        webView.registerHandler("check", new BridgeWebViewFragment$8(this));
        webView.registerHandler("deepLink", new BridgeWebViewFragment$9(this));
        webView.registerHandler("login", new BridgeWebViewFragment$10(this));
        webView.registerHandler("showMenu", new BridgeWebViewFragment$11(this));
        webView.registerHandler("hideMenu", new BridgeWebViewFragment$12(this));

        String url = intent.getStringExtra(BridgeWebViewActivity.WEBURL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
        super.onDestroyView();
    }

    /** Refresh (0) and share (1) from WebViewPopWindow. */
    @Override
    public void onItemClick(int state) {
        if (state == 0) {
            webView.reload();
        } else if (state == 1) {
            String url = webView.getUrl();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
            intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(shareTitle) ? url : shareTitle + " " + url);
            startActivity(Intent.createChooser(intent, getString(R.string.web_share_to)));
        }
    }

    void pickFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.web_pick_file)), REQUEST_PICK_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_FILE && mUploadMessage != null) {
            // The page waits for an answer in every case; null cancels the upload.
            Uri result = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    void finish() {
        getActivity().finish();
    }
}
