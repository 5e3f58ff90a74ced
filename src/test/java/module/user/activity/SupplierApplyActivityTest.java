/*
 * Checks the supplier application as a new user. The form is filled, a region is chosen through
 * RegionActivity and photos come from the camera helper of SupplierTestCase. The submit is then
 * read back from the server: the stored application has its name, region and three photos, and the
 * account's supplier_status becomes 1. A missing region or photo is refused before any request and
 * the status stays 0.
 */
package module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import brarilia.model.ShopInfoModel;

import com.zhuowei.jlbd.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.activity.RegionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SupplierApplyActivityTest extends SupplierTestCase {

    @Test
    public void anApplicationWithItsPhotosWaitsForReview() throws Exception {
        signIn("newbie", "newbie123");
        // The "supplier_apply" row of the mine page starts it without extras.
        SupplierApplyActivity apply = Robolectric.buildActivity(SupplierApplyActivity.class,
                new Intent(context, SupplierApplyActivity.class)).setup().get();
        ((EditText) apply.findViewById(R.id.supplier_name)).setText("Wang Timber");
        ((EditText) apply.findViewById(R.id.supplier_phone)).setText("020-61234567");
        ((EditText) apply.findViewById(R.id.supplier_address_detail)).setText("5 Harbour Road");
        ((EditText) apply.findViewById(R.id.supplier_description)).setText("Pine and plywood.");
        // The region has to be chosen through the list screen; the form only shows what that
        // screen sends back.
        chooseRegion(apply, "Guangzhou");
        takePicture(apply, R.id.supplier_logo_layout, true);
        takePicture(apply, R.id.supplier_licence_layout, false);
        takePicture(apply, R.id.supplier_idcard_layout, true);

        // Submitting uploads the photos and the form; the screen finishes only on success.
        apply.findViewById(R.id.supplier_submit).performClick();
        waitFor(apply::isFinishing);
        assertTrue(apply.isFinishing());
        assertEquals(context.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());

        // A fresh model asks the server for the stored application, so nothing from the screen's
        // own state is read back.
        final ShopInfoModel model = new ShopInfoModel(context);
        // A one-element array lets the anonymous callback set a flag the waiting lambda can read.
        final boolean[] answered = new boolean[1];
        model.getApplyInfo(new HttpApiResponse() {
            @Override
            public void OnHttpResponse(HttpApi api) {
                answered[0] = true;
            }
        }, null);
        waitFor(() -> answered[0]);
        assertEquals("Wang Timber", model.shop_apply.name);
        assertEquals("Guangzhou", model.shop_apply.regions.get(0).name);
        assertNotNull(model.shop_apply.logo);
        assertNotNull(model.shop_apply.licence);
        assertNotNull(model.shop_apply.id_card);
        // Status 1 is what the account shows after applying; the refusal test expects 0 before any
        // application.
        assertEquals(1, signIn("newbie", "newbie123").getJSONObject("user").getInt("supplier_status"));
    }

    @Test
    public void aMissingRegionOrPhotoIsRefused() throws Exception {
        signIn("newbie", "newbie123");
        // Built without an intent, as the mine page also passes no extras.
        SupplierApplyActivity apply = Robolectric.buildActivity(SupplierApplyActivity.class).setup().get();
        ((EditText) apply.findViewById(R.id.supplier_name)).setText("Wang Timber");
        ((EditText) apply.findViewById(R.id.supplier_phone)).setText("020-61234567");
        ((EditText) apply.findViewById(R.id.supplier_address_detail)).setText("5 Harbour Road");
        ((EditText) apply.findViewById(R.id.supplier_description)).setText("Pine and plywood.");

        apply.findViewById(R.id.supplier_submit).performClick();
        // The region check comes first, so with region and photos both missing only the region
        // toast appears.
        assertEquals(context.getString(R.string.please_select_area), ShadowToast.getTextOfLatestToast());
        chooseRegion(apply, "Guangzhou");
        // A picture whose crop was cancelled is no picture.
        takePicture(apply, R.id.supplier_logo_layout, true, false);
        apply.findViewById(R.id.supplier_submit).performClick();
        assertEquals(context.getString(R.string.please_set_logo), ShadowToast.getTextOfLatestToast());
        // Lets any pending work run, so a late request could not finish the screen after the
        // check.
        settle();
        assertFalse(apply.isFinishing());
        assertEquals(0, signIn("newbie", "newbie123").getJSONObject("user").getInt("supplier_status"));
    }

    /** Opens the region row and taps the region in RegionActivity, as a user does. */
    private void chooseRegion(SupplierApplyActivity apply, String name) {
        apply.findViewById(R.id.supplier_address_layout).performClick();
        Intent started = shadowOf(apply).getNextStartedActivity();
        assertEquals(RegionActivity.class.getName(), started.getComponent().getClassName());
        RegionActivity region = Robolectric.buildActivity(RegionActivity.class, started).setup().get();
        ListView list = region.findViewById(R.id.user_list);
        // Regions come from the server; this waits until the list has rows.
        waitFor(() -> BalanceActivityTest.rows(list) > 0);
        // Skips header and footer views so only region rows are built and compared; every match is
        // clicked.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            if (name.equals(((TextView) list.getAdapter().getView(i, null, list)).getText().toString())) {
                list.performItemClick(null, i, i);
            }
        }
        // The apply screen's address field shows the picked region once the selection has come
        // back.
        assertEquals(name, ((TextView) apply.findViewById(R.id.supplier_address)).getText().toString());
    }
}
