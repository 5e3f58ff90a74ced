/*
 * Covers adding, defaulting and deleting an address, from the list screen through the add form and
 * the region picker and back again. The list starts with the buyer's one address. A save without a
 * region is refused with a toast. A save after a region is picked finishes the form, and the list
 * shows two addresses after it resumes. The added address is then made the default and deleted
 * through the row buttons and a confirm dialog. Rows are always re-read from the adapter, so each
 * check sees the latest binding.
 */
package module.brarilia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.AppTestCase;

import com.zhuowei.jlbd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import brarilia.protocol.CONSIGNEE;

public class AddressActivityTest extends AppTestCase {

    /**
     * The adapter is fetched again on every call, so a check that repeats inside waitFor sees the
     * item the list holds now, not a copy taken earlier.
     */
    private static CONSIGNEE consignee(ListView list, int position) {
        return (CONSIGNEE) list.getAdapter().getItem(position);
    }

    /** A row as the list shows it. */
    private static View row(ListView list, int position) {
        // Passing a null convertView inflates a fresh row bound to the current item, so its
        // buttons run the handlers of that item's present state.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void anAddressIsAddedSetDefaultAndDeleted() {
        signIn("buyer", "buyer123");
        // The mine page's "address" row starts it without extras.
        ActivityController<AddressActivity> controller = Robolectric.buildActivity(AddressActivity.class,
                new Intent(context, AddressActivity.class)).setup();
        AddressActivity addresses = controller.get();
        ListView list = (ListView) addresses.findViewById(R.id.address_list);
        waitFor(() -> list.getAdapter() != null);
        // The signed-in buyer starts with exactly one address, which is also the default.
        assertEquals(1, list.getAdapter().getCount());

        addresses.findViewById(R.id.user_top_view_right).performClick();
        // The list is paused while the form is in front and resumed after the save; the count of 2
        // is awaited only after the resume.
        controller.pause();
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class,
                shadowOf(addresses).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.add_address_name)).setText("Zhao Lei");
        ((EditText) add.findViewById(R.id.add_address_mobile)).setText("13900000009");
        ((EditText) add.findViewById(R.id.add_address_detail)).setText("5 Nanjing Road");
        add.findViewById(R.id.add_address_save).performClick();
        // No region has been picked yet, so the save is refused with this toast and the form stays
        // open.
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.add_address_region_layout).performClick();
        RegionActivity regions = Robolectric.buildActivity(RegionActivity.class,
                shadowOf(add).getNextStartedActivity()).setup().get();
        ListView regionList = (ListView) regions.findViewById(R.id.user_list);
        waitFor(() -> regionList.getAdapter() != null && regionList.getAdapter().getCount() > 2);
        // Row 0 is the list's pull header; "Shanghai" is the second region.
        regionList.performItemClick(null, 2, 2);
        // Picking a region finishes the picker at once and writes its name into the form's region
        // field.
        assertTrue(regions.isFinishing());
        assertEquals("Shanghai", ((TextView) add.findViewById(R.id.add_address_region)).getText().toString());

        add.findViewById(R.id.add_address_save).performClick();
        waitFor(add::isFinishing);
        controller.resume();
        waitFor(() -> list.getAdapter().getCount() == 2);
        CONSIGNEE added = consignee(list, 1);
        assertEquals("Zhao Lei", added.name);
        assertEquals("Shanghai", added.regions.get(0).name);
        // A newly added address is not the default while another one exists.
        assertFalse(added.is_default);

        row(list, 1).findViewById(R.id.address_item_default_layout).performClick();
        // The rows are rebuilt after the server answers, so the check waits on the item rather
        // than on the click.
        waitFor(() -> consignee(list, 1).is_default);
        assertTrue(consignee(list, 1).is_default);
        assertFalse(consignee(list, 0).is_default);

        row(list, 1).findViewById(R.id.address_item_delete_layout).performClick();
        // Deleting asks for confirmation first; only the dialog's positive button sends the
        // delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_positive).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The default passes to the address that is left.
        assertTrue(consignee(list, 0).is_default);
    }
}
