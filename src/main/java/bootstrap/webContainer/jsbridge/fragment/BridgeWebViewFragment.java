/*
 * Hosts the in-app web page for BridgeWebViewActivity. onCreateView reads the activity's extras
 * (URL, fixed title, share switch), wires up the top bar, registers the page-callable handlers on
 * the BridgeWebView, and then loads the URL. PageChromeClient keeps the title, the share title and
 * the progress bar in step with the page. It also routes the page's file chooser through pickFile
 * and onActivityResult, using mUploadMessage. The refresh/share menu reports back through
 * onItemClick. The bridge handlers answer from SESSION, open links through DeepLinkingUtils, start
 * the login screen or show and hide the more button.
 */
package bootstrap.webContainer.jsbridge.fragment;

import android.annotation.SuppressLint;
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
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import bootstrap.router.deepLinking.DeepLinkingUtils;
import bootstrap.webContainer.jsbridge.activity.BridgeWebViewActivity;
import bootstrap.webContainer.jsbridge.base.BridgeHandler;
import bootstrap.webContainer.jsbridge.base.BridgeWebView;
import bootstrap.webContainer.jsbridge.base.CallBackFunction;
import bootstrap.webContainer.jsbridge.view.WebViewPopWindow;

import brarilia.SESSION;

import com.zhuowei.jlbd.R;

import module.user.activity.UserLoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The in-app web page: a top bar (back, close, title, more) over a BridgeWebView that loads the
 * activity's weburl. Its listeners and the page's bridge handlers are the inner classes below.
 */
public class BridgeWebViewFragment extends Fragment implements WebViewPopWindow.OnItemOnClickListener {

    /**
     * Request code that lets onActivityResult recognise the file chooser's answer.
     */
    private static final int REQUEST_PICK_FILE = 1;

    BridgeWebView webView;
    TextView mTitle;
    View mBack;
    View web_back;// in-page back, used instead of mBack when mHasBack is false
    View mRight;// opens the refresh / share menu
    ProgressBar mProgressbar;

    String mTitleText;// fixed title from the webtitle extra; empty shows the page title
    /**
     * Title sent when sharing: the fixed title if one was given, otherwise the page's latest
     * title.
     */
    String shareTitle;
    // The hosting BridgeWebViewActivity always has a back button.
    boolean mHasBack = true;
    /**
     * The page's pending upload callback, held between openFileChooser and onActivityResult; it is
     * set back to null once answered.
     */
    ValueCallback<Uri> mUploadMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bridge_webview, container, false);
        // Extras come from the hosting activity's intent, so the fragment reads its settings under
        // BridgeWebViewActivity's keys.
        Intent intent = getActivity().getIntent();
        mTitleText = intent.getStringExtra(BridgeWebViewActivity.WEBTITLE);
        // Starts equal to the fixed title; onReceivedTitle replaces it with the page title when no
        // fixed title was given.
        shareTitle = mTitleText;

        mBack = view.findViewById(R.id.web_top_back);
        web_back = view.findViewById(R.id.web_back);
        mTitle = (TextView) view.findViewById(R.id.web_top_title);
        mRight = view.findViewById(R.id.web_top_more);
        mProgressbar = (ProgressBar) view.findViewById(R.id.web_progress);
        webView = (BridgeWebView) view.findViewById(R.id.web_view);

        mTitle.setText(mTitleText);
        // When mHasBack is true the top-bar back is shown, and web_back keeps its layout
        // visibility because only the !mHasBack paths change it.
        mBack.setVisibility(mHasBack ? View.VISIBLE : View.GONE);
        // No caller passes isShare yet, so the menu shows unless it is turned off.
        mRight.setVisibility(intent.getBooleanExtra(BridgeWebViewActivity.IS_SHARE, true) ? View.VISIBLE : View.GONE);

        // One popup is built per view and reused by the more button; its position is given each
        // time it is shown.
        WebViewPopWindow popWindow = new WebViewPopWindow(getActivity(),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null);
        popWindow.setItemListener(this);
        mBack.setOnClickListener(new BackClickListener());
        // Both back buttons share one listener, which chooses its behaviour from mHasBack.
        web_back.setOnClickListener(new BackClickListener());
        view.findViewById(R.id.web_top_close).setOnClickListener(new CloseClickListener());
        mTitle.setOnClickListener(new TitleClickListener());
        mRight.setOnClickListener(new MoreClickListener(popWindow));

        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new PageChromeClient());
        // Handlers are registered before loadUrl, so they are in place for the page's earliest
        // calls.
        webView.registerHandler("getToken", new GetTokenHandler());
        webView.registerHandler("getUserInfo", new GetUserInfoHandler());
        webView.registerHandler("check", new CheckHandler());
        webView.registerHandler("deepLink", new DeepLinkHandler());
        webView.registerHandler("login", new LoginHandler());
        webView.registerHandler("showMenu", new ShowMenuHandler());
        webView.registerHandler("hideMenu", new HideMenuHandler());

        String url = intent.getStringExtra(BridgeWebViewActivity.WEBURL);
        // With no URL the page stays blank, but the top bar still works.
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
        // 0 reloads the current page and 1 shares its URL; any other value does nothing.
        if (state == 0) {
            webView.reload();
        } else if (state == 1) {
            String url = webView.getUrl();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
            // With share title Sale and page URL U the text is "Sale U"; with no title, only U is
            // sent.
            intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(shareTitle) ? url : shareTitle + " " + url);
            startActivity(Intent.createChooser(intent, getString(R.string.web_share_to)));
        }
    }

    /**
     * Lets the user choose any openable file; the chosen Uri comes back through onActivityResult.
     */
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
            // Cleared so that a later result cannot answer the same upload twice.
            mUploadMessage = null;
        }
    }

    /**
     * Closes the whole hosting activity, not just this fragment.
     */
    void finish() {
        getActivity().finish();
    }

    class PageChromeClient extends WebChromeClient {
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page title becomes the share title first, then the fixed title overrides it
            // again when one was given.
            shareTitle = title;
            if (TextUtils.isEmpty(mTitleText)) {
                mTitle.setText(title);
            } else {
                shareTitle = mTitleText;
            }
            // web_back is used only when there is no top-bar back, and it is shown only while the
            // page has history to go back to.
            if (!mHasBack) {
                if (webView.canGoBack()) {
                    web_back.setVisibility(View.VISIBLE);
                } else {
                    web_back.setVisibility(View.GONE);
                }
            }
        }

        public void onProgressChanged(WebView view, int newProgress) {
            mProgressbar.setProgress(newProgress);
            // The bar is hidden at 100. web_back is refreshed here as well, because page history
            // can change without a new title arriving.
            if (newProgress == 100) {
                mProgressbar.setVisibility(View.GONE);
                if (!mHasBack) {
                    if (webView.canGoBack()) {
                        web_back.setVisibility(View.VISIBLE);
                    } else {
                        web_back.setVisibility(View.GONE);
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

        /**
         * Keeps the callback for onActivityResult; a second call before the result replaces the
         * first callback, which then gets no answer.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            pickFile();
        }
    }

    class CloseClickListener implements View.OnClickListener {
        @SuppressLint({"NewApi"})
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    class MoreClickListener implements View.OnClickListener {
        final WebViewPopWindow popWindow;

        MoreClickListener(WebViewPopWindow popWindow) {
            this.popWindow = popWindow;
        }

        public void onClick(View v) {
            // Drops the menu below the more button, shifted 3 pixels left and 8 pixels down.
            popWindow.showAsDropDown(mRight, -3, 8);
        }
    }

    class TitleClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // pageUp(true) scrolls to the top of the page, so a tap on the title jumps back up.
            webView.pageUp(true);
        }
    }

    class BackClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // Back walks page history first. Only when there is none does it close the activity
            // (mHasBack true) or hide web_back (mHasBack false).
            if (webView.canGoBack()) {
                webView.goBack();
                if (mHasBack) {
                    mBack.setVisibility(View.VISIBLE);
                }
            } else if (!mHasBack) {
                web_back.setVisibility(View.GONE);
            } else {
                finish();
            }
        }
    }

    class GetTokenHandler implements BridgeHandler {
        public void handler(String data, CallBackFunction function) {
            // Answers the page with SESSION's token; if SESSION returns null, the page receives
            // JavaScript null.
            function.onCallBack(SESSION.getInstance().getToken());
        }
    }

    class GetUserInfoHandler implements BridgeHandler {
        public void handler(String data, CallBackFunction function) {
            function.onCallBack(SESSION.getInstance().getUserInfo());
        }
    }

    class CheckHandler implements BridgeHandler {
        public void handler(String data, CallBackFunction function) {
            // Answers {"succeed":true,"checkResult":true} whatever data holds.
            try {
                JSONObject result = new JSONObject();
                result.put("succeed", true);
                result.put("checkResult", true);
                function.onCallBack(result.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    class DeepLinkHandler implements BridgeHandler {
        public void handler(String data, CallBackFunction function) {
            // The page's data is the link itself; it is routed as a non-ad link and nothing is
            // sent back to the page.
            DeepLinkingUtils.showDeepLinking(getActivity(), data);
        }
    }

    class LoginHandler implements BridgeHandler {
        public void handler(String data, CallBackFunction function) {
            Intent intent = new Intent(getActivity(), UserLoginActivity.class);
            // overridePendingTransition must follow startActivity so that the bottom slide
            // animations replace this transition's default.
            intent.putExtra(UserLoginActivity.NEED_LOGIN, true);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        }
    }

    class ShowMenuHandler implements BridgeHandler {
        public void handler(String data, CallBackFunction function) {
            // showMenu and hideMenu let the page override the isShare extra while it runs.
            mRight.setVisibility(View.VISIBLE);
        }
    }

    class HideMenuHandler implements BridgeHandler {
        public void handler(String data, CallBackFunction function) {
            mRight.setVisibility(View.GONE);
        }
    }
}
