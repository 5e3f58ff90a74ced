/*
 * Checks shop editing from the supplier centre. The centre's header shows the shop name, and its
 * photo opens the shop modify screen. The name is edited in ModifyCommonInfoActivity and its
 * result is handed back by hand. A camera logo is uploaded at once, and resuming the centre
 * fetches the renamed shop. Without a loaded shop the server refuses both edits. The centre's
 * recommendations show from the AppDataCenter cache before the answer arrives, and also after an
 * offline start once the network returns.
 */
package module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import appcore.utility.model.AppDataCenter;

import brarilia.model.ShopInfoModel;

import com.zhuowei.jlbd.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

public class SupplierShopModifyActivityTest extends SupplierTestCase {

    @Test
    public void theShopNameIsEditedFromTheSupplierCentre() throws Exception {
        signIn("supplier", "supplier123");
        // The "supplier_center" row of the mine page starts it without extras.
        ActivityController<SupplierCenterActivity> controller = Robolectric.buildActivity(
                SupplierCenterActivity.class, new Intent(context, SupplierCenterActivity.class)).setup();
        SupplierCenterActivity centre = controller.get();
        View photoView = shopHeader(centre);
        TextView shopName = photoView.findViewById(R.id.user_name);
        // The shop is fetched after creation, so the name appears only once the answer has
        // arrived.
        waitFor(() -> shopName.getText().toString().equals("Li Steel Supply"));
        assertEquals("Li Steel Supply", shopName.getText().toString());

        photoView.findViewById(R.id.user_photo).performClick();
        Intent started = shadowOf(centre).getNextStartedActivity();
        SupplierShopModifyActivity modify = Robolectric.buildActivity(SupplierShopModifyActivity.class, started).setup().get();
        TextView nameRow = modify.findViewById(R.id.shop_name);
        // The modify screen gets the current name from the centre's intent.
        assertEquals("Li Steel Supply", nameRow.getText().toString());

        modify.findViewById(R.id.shop_name_layout).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(modify).getNextStartedActivityForResult();
        // The editor is built from the intent the modify screen asked a result for, so it opens
        // prefilled with the name.
        ModifyCommonInfoActivity common = Robolectric.buildActivity(ModifyCommonInfoActivity.class, edit.intent).setup().get();
        EditText field = common.findViewById(R.id.modify_nick_name);
        assertEquals("Li Steel Supply", field.getText().toString());
        // Only spaces count as empty, so the save is refused locally and the editor stays open.
        field.setText("  ");
        common.findViewById(R.id.modify_nick_name_save).performClick();
        assertEquals(context.getString(R.string.input_cannot_null), ShadowToast.getTextOfLatestToast());
        assertFalse(common.isFinishing());

        field.setText("Li Steel Works");
        common.findViewById(R.id.modify_nick_name_save).performClick();
        waitFor(common::isFinishing);
        assertTrue(common.isFinishing());
        // The new name is saved on the server before the editor returns OK.
        assertEquals(Activity.RESULT_OK, shadowOf(common).getResultCode());
        // Results are not passed between activities here, so the editor's result intent is handed
        // to the modify screen by hand.
        shadowOf(modify).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(common).getResultIntent());
        assertEquals("Li Steel Works", nameRow.getText().toString());

        // A new logo from the camera is uploaded at once.
        int toasts = ShadowToast.shownToastCount();
        takePicture(modify, R.id.shop_logo_layout, true);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(context.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());

        // Back on the centre, which fetches the shop again.
        controller.pause().resume();
        waitFor(() -> shopName.getText().toString().equals("Li Steel Works"));
        assertEquals("Li Steel Works", shopName.getText().toString());
        // An independent fetch of shop 1 shows the new logo was stored on the server.
        final ShopInfoModel model = new ShopInfoModel(context);
        model.getShopInfo(new HttpApiResponse() {
            @Override
            public void OnHttpResponse(HttpApi api) {
            }
        }, "1");
        waitFor(() -> model.shop != null);
        assertTrue(model.shop.logo.contains("IMG_"));
    }

    @Test
    public void withoutAShopAnEditIsRefusedByTheServer() throws Exception {
        signIn("supplier", "supplier123");
        // The setting icon of the centre's header starts it so before the shop has loaded.
        SupplierShopModifyActivity modify = Robolectric.buildActivity(SupplierShopModifyActivity.class,
                new Intent(context, SupplierShopModifyActivity.class)).setup().get();
        modify.findViewById(R.id.shop_name_layout).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(modify).getNextStartedActivityForResult();
        ModifyCommonInfoActivity common = Robolectric.buildActivity(ModifyCommonInfoActivity.class, edit.intent).setup().get();
        ((EditText) common.findViewById(R.id.modify_nick_name)).setText("Li Steel Works");
        int toasts = ShadowToast.shownToastCount();
        common.findViewById(R.id.modify_nick_name_save).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // The refusal text comes from the server, and the editor stays open.
        assertEquals("Unknown shop", ShadowToast.getTextOfLatestToast());
        assertFalse(common.isFinishing());

        int logoToasts = ShadowToast.shownToastCount();
        // The logo upload is sent at once as well and gets the same refusal.
        takePicture(modify, R.id.shop_logo_layout, false);
        waitFor(() -> ShadowToast.shownToastCount() > logoToasts);
        assertEquals("Unknown shop", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCentreShowsRecommendationsFromItsCacheAndOnceBackOnline() throws Exception {
        signIn("supplier", "supplier123");
        // A first visit caches the recommendations, which the next one shows before its own answer.
        SupplierCenterActivity first = Robolectric.buildActivity(SupplierCenterActivity.class).setup().get();
        waitFor(() -> recommendations(first).getVisibility() == View.VISIBLE);
        // Created only, so any request it sends has not been answered yet; the visible block must
        // come from the cache.
        SupplierCenterActivity cached = Robolectric.buildActivity(SupplierCenterActivity.class).create().get();
        assertEquals(View.VISIBLE, recommendations(cached).getVisibility());

        // Offline with an empty cached list; the network comes back and the answer has products.
        AppDataCenter.getInstance().setRecommendProductData("{\"products\":[]}");
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // The network is gone only while the activity is created, so it starts as offline; it is
        // back before start and resume, and the later answer shows the products.
        connectivity.setActiveNetworkInfo(null);
        ActivityController<SupplierCenterActivity> offline = Robolectric.buildActivity(SupplierCenterActivity.class).create();
        connectivity.setActiveNetworkInfo(network);
        offline.start().resume();
        waitFor(() -> recommendations(offline.get()).getVisibility() == View.VISIBLE);
        // The block's parent is checked too, so the whole recommendation area is visible.
        assertEquals(View.VISIBLE, ((View) recommendations(offline.get()).getParent()).getVisibility());
    }

    /** The inner block of the centre's recommended products (the header after the profile). */
    private static View recommendations(SupplierCenterActivity centre) {
        ListView centreList = centre.findViewById(R.id.top_profile_listview);
        return header(centreList, 2).findViewById(R.id.recommend_product_view);
    }

    /**
     * The SupplierPhotoView: the first header of the profile list, which is the centre list's
     * header after the list's own pull header.
     */
    private static View shopHeader(SupplierCenterActivity centre) {
        ListView centreList = centre.findViewById(R.id.top_profile_listview);
        View profile = header(centreList, 1);
        ListView profileList = profile.findViewById(R.id.profile_list);
        return header(profileList, 0);
    }

    /**
     * Asking the adapter for a header position returns the header view itself, so it can be
     * searched by id.
     */
    private static View header(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
