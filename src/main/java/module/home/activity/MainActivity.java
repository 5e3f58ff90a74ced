/*
 * Launcher screen hosting the home page and a two-tab bar. The home tab is the only one ever
 * marked selected: the mine tab opens ProfileActivity without changing the selection. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy; one message code makes it
 * reselect home. A push click goes to openPushLink whether it creates the activity or reaches it
 * through onNewIntent, and openPushLink hands the CUSTOM_CONTENT link to DeepLinkingUtils.
 */
package module.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import appcore.utility.model.ThemeCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.zhuowei.jlbd.R;

import foundation.eventbus.EventBus;

import module.brarilia.view.SearchBarView;
import module.home.view.CustomTabBarView;

import uikit.component.BaseActivity;
import uikit.homeView.HomeDefaultView;

/**
 * Launcher screen: the home page above a bottom bar with the home and mine tabs. A push
 * notification opens it with PUSH_ACTION and its link in CUSTOM_CONTENT.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    public static final String PUSH_ACTION = "bccsclient.action.PUSHCLICK";
    public static final String CUSTOM_CONTENT = "CustomContent";

    private HomeDefaultView mHomeView;
    private CustomTabBarView mHomeTab;
    private CustomTabBarView mMineTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The isregister check prevents a second registration of the same instance.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }

        mHomeView = (HomeDefaultView) findViewById(R.id.home_default_view);
        mHomeTab = (CustomTabBarView) findViewById(R.id.main_tab_home);
        mMineTab = (CustomTabBarView) findViewById(R.id.main_tab_mine);
        mHomeTab.setText(getString(R.string.home_tab_home));
        mMineTab.setText(getString(R.string.home_tab_mine));
        mHomeTab.setOnClickListener(this);
        mMineTab.setOnClickListener(this);
        // Sets the tab colours before the first frame, so the bar never shows both tabs
        // unselected.
        selectHomeTab();

        // The search bar opens the search results screen.
        ((SearchBarView) findViewById(R.id.main_search_bar)).bindData(null, null, true, false,
                SearchBarView.SEARCH_TYPE_GOODS);
        // Home content is bound once per creation; onNewIntent does not bind it again.
        mHomeView.bindData();
        openPushLink(getIntent());
    }

    /**
     * The activity is singleTask, so a push click or a CLEAR_TOP start reaches the running
     * instance here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return the new intent instead of the one that created the
        // activity.
        setIntent(intent);
        openPushLink(intent);
    }

    private void openPushLink(Intent intent) {
        // Launches with another action, or with none, skip the link entirely.
        if (PUSH_ACTION.equals(intent.getAction())) {
            String link = intent.getStringExtra(CUSTOM_CONTENT);
            // A push without the extra only brings this screen forward.
            if (link != null) {
                DeepLinkingUtils.showDeepLinking(this, link);
            }
        }
    }

    private void selectHomeTab() {
        mHomeTab.setSelected(true);
        // The selected state and the colours are set together, because the text colour is not
        // derived from the selected state.
        mHomeTab.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mMineTab.setSelected(false);
        mMineTab.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
    }

    /**
     * The mine tab opens the profile screen; the home tab stays selected behind it.
     */
    private void showProfile() {
        startActivity(new Intent(this, ProfileActivity.class));
        // Slides the profile screen in from the right.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab_home:
                selectHomeTab();
                break;
            case R.id.main_tab_mine:
                showProfile();
                break;
            default:
                break;
        }
    }

    public void onEvent(Object event) {
        // Every event delivered here must be an android.os.Message, because it is cast before what
        // is read.
        Message msg = (Message) event;
        // Posted by the order list's "go shopping" button after it brings this screen forward.
        if (msg.what == 10032) {
            selectHomeTab();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the guard in onCreate, so unregister runs only for a registered instance.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
