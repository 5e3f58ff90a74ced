/*
 * Covers the form that publishes or changes a demand. A category is chosen through the category
 * screen, and photos come from the photo picker. Robolectric does not deliver results from either
 * screen, so the tests feed them back with receiveResult. The total is worked out on each edit as
 * price times amount and ignores a lone decimal point. Submitting validates the form, sends it and
 * finishes the screen, and the saved demand is read back from the server to check its unit, total,
 * status and photos. Changing an existing demand loads its fields and photos, shows a photo full
 * screen and deletes one.
 */
package module.brarilia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import brarilia.model.DemandInfoModel;
import brarilia.protocol.DEMAND_MY;
import brarilia.protocol.DEMAND_VIEW;
import brarilia.protocol.PHOTO;

import com.zhuowei.jlbd.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class EditDemandActivityTest extends DemandTestCase {

    /** The demand centre's "发布" opens the screen with the page's status as demand_type. */
    private EditDemandActivity openPublish() {
        // The form is opened as the demand centre's publish button opens it, with that page's
        // status as demand_type.
        Intent intent = new Intent(context, EditDemandActivity.class);
        intent.putExtra("demand_type", 10);
        EditDemandActivity activity = Robolectric.buildActivity(EditDemandActivity.class, intent).setup().get();
        // The address block becomes visible once the buyer's address has loaded, after which
        // submitting can go through.
        waitFor(() -> activity.findViewById(R.id.order_confirm_address_view).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Picks the category at position through the category screen the row opens. */
    private void pickCategory(EditDemandActivity activity, int position) {
        activity.findViewById(R.id.product_category_layout).performClick();
        // The category screen is started for a result, so its choice reaches the form only through
        // receiveResult.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        GoodsCategoryActivity picker = Robolectric.buildActivity(GoodsCategoryActivity.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.goods_category_list);
        waitFor(() -> list.getAdapter().getCount() > position);
        // The position is passed both as the position and as the id; clicking a category finishes
        // the picker.
        list.performItemClick(null, position, position);
        assertTrue(picker.isFinishing());
        // The picker's result intent is fed back to the form as RESULT_OK, which fills in the
        // category.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void aFilledFormPublishesTheDemandWithTheDefaultUnitAndAServerTotal() throws Exception {
        signIn("buyer", "buyer123");
        EditDemandActivity activity = openPublish();
        type(activity, R.id.product_name, "Sand 30 tons");
        pickCategory(activity, 1);
        type(activity, R.id.product_price, "12.5");
        type(activity, R.id.product_stock, "4");
        type(activity, R.id.product_desc, "Washed river sand");
        // The total is price times amount: 12.5 × 4 = 50.0.
        assertEquals("50.0", ((TextView) activity.findViewById(R.id.product_total_price)).getText().toString());

        // A small temporary file stands in for the chosen photo's path; only a readable file is
        // needed.
        File photo = File.createTempFile("sand", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {1, 2, 3});
        }
        GridView addGrid = activity.findViewById(R.id.product_photo_add_gridview);
        // The first cell of the add grid starts the photo picker for a result.
        addGrid.performItemClick(null, 0, 0);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(photo.getPath());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, chosen));

        activity.findViewById(R.id.product_submit).performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The newest demand is expected first in the server's list.
        DEMAND_MY demand = myDemands(10).get(0);
        assertEquals("Sand 30 tons", demand.title);
        assertEquals("Cement", demand.cat_name);
        // No unit was chosen, so the form sends its default unit.
        assertEquals("吨", demand.amount_unit);
        // The server works out the total and keeps it with two decimals.
        assertEquals("50.00", demand.total_price);
        // A new demand is stored with status 0 and its one photo.
        assertEquals(0, demand.status);
        assertEquals(1, demand.photos.size());
    }

    @Test
    public void aLoneDecimalPointLeavesTheTotalAsItIs() {
        signIn("buyer", "buyer123");
        EditDemandActivity activity = openPublish();
        type(activity, R.id.product_stock, "4");
        // A price of "." alone is not a number, so the total stays empty until a parsable price is
        // typed.
        type(activity, R.id.product_price, ".");
        assertEquals("", ((TextView) activity.findViewById(R.id.product_total_price)).getText().toString());

        type(activity, R.id.product_price, "12.5");
        assertEquals("50.0", ((TextView) activity.findViewById(R.id.product_total_price)).getText().toString());
    }

    @Test
    public void anEmptyTitleIsRefusedWithItsToastAndNothingIsSent() {
        signIn("buyer", "buyer123");
        // The demand count is taken before the form opens, so a refused submit can be shown to
        // change nothing.
        int before = myDemands(10).size();
        EditDemandActivity activity = openPublish();
        pickCategory(activity, 0);
        type(activity, R.id.product_price, "10");
        type(activity, R.id.product_stock, "2");
        type(activity, R.id.product_desc, "Anything");

        activity.findViewById(R.id.product_submit).performClick();
        // Lets pending work run, so the count read below would include anything the submit had
        // sent.
        settle();

        // An empty title is refused with this toast before anything is sent, and the form stays
        // open.
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(before, myDemands(10).size());
    }

    @Test
    public void modifyingADemandDeletesAPhotoShowsOneFullScreenAndSavesTheEdits() {
        signIn("buyer", "buyer123");
        Intent intent = new Intent(context, EditDemandActivity.class);
        intent.putExtra("demand_id", "3");
        intent.putExtra("demand_type", 0);
        // demand_modify with a demand_id makes the form load that demand for editing instead of
        // starting empty.
        intent.putExtra("demand_modify", true);
        EditDemandActivity activity = Robolectric.buildActivity(EditDemandActivity.class, intent).setup().get();
        EditText title = activity.findViewById(R.id.product_name);
        // Both the demand's fields and the address must have loaded before the form is used.
        waitFor(() -> title.getText().length() > 0
                && activity.findViewById(R.id.order_confirm_address_view).getVisibility() == View.VISIBLE);
        assertEquals("Plywood 18 mm for formwork", title.getText().toString());

        GridView photos = activity.findViewById(R.id.product_photo_gridview);
        assertEquals(1, photos.getAdapter().getCount());
        // Clicking a stored photo opens the full-screen viewer with the demand's photos as a
        // serialized list.
        photos.performItemClick(null, 0, 0);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        ArrayList<PHOTO> images = (ArrayList<PHOTO>) viewer.getSerializableExtra("images");
        assertEquals(1, images.size());
        ImagesDetailActivity detail = Robolectric.buildActivity(ImagesDetailActivity.class, viewer).setup().get();
        // The viewer's title shows the position among the photos, here the first of one.
        assertEquals("1/1", ((TextView) detail.findViewById(R.id.user_top_view_title)).getText().toString());

        // The delete button is on a freshly bound cell; the grid empties once the photo is
        // removed.
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.photo_delete).performClick();
        waitFor(() -> photos.getAdapter().getCount() == 0);

        title.setText("Plywood 18 mm, film-faced");
        activity.findViewById(R.id.product_submit).performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());

        DemandInfoModel model = new DemandInfoModel(context);
        boolean[] done = {false};
        // The saved demand is read back from the server with DemandInfoModel, after the callback
        // has set the flag.
        model.view(api -> done[0] = true, "3", null);
        waitFor(() -> done[0]);
        DEMAND_VIEW saved = model.demandView;
        assertEquals("Plywood 18 mm, film-faced", saved.title);
        assertEquals(0, saved.photos.size());
        // The stored total does not change when only the title and photos are edited.
        assertEquals("31500.00", saved.total_price);
    }
}
