/*
 * Lets screen tests feed pictures to a screen without a real camera, gallery or crop app. Before
 * every test it registers a content provider under the media store's authority, so the platform's
 * scan of a camera output file gets an answer. takePicture drives one picture on one activity in a
 * fixed order: tap the row, choose camera or album in the sheet, answer that app's result, then
 * answer or cancel the crop the screen starts next. writeImage puts real PNG bytes at the output
 * URIs, because the shadows start no app that would write them.
 */
package module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import app.AppTestCase;

import brarilia.SESSION;

import com.zhuowei.jlbd.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Helpers of the supplier-area screen tests: a signed-in session as the sign-in screen leaves it,
 * and the camera, album and crop apps, which a test plays by answering their results.
 */
abstract class SupplierTestCase extends AppTestCase {

    /**
     * Starting the camera with a file as EXTRA_OUTPUT makes the platform have the file scanned
     * into the media store (Intent.migrateExtraStreamToClipData, apps below API 30). This scanner
     * hands the file's own URI back, so the test's camera writes to the file.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Whatever method is called, arg is taken as a file path and handed back as a file
            // URI; a null arg makes new File throw.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Only call is served; queries, inserts, deletes and updates answer null or 0 for every
         * URI.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void installMediaScanner() {
        // JUnit runs a superclass's @Before methods before a subclass's, so the provider is in
        // place before any test or setup of its own starts the camera.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    /**
     * Taps the picture row rowId of activity, picks the camera (or the album) in the sheet,
     * answers the camera with a new image file, and the crop that follows with another.
     */
    protected static void takePicture(Activity activity, int rowId, boolean camera) throws IOException {
        takePicture(activity, rowId, camera, true);
    }

    /** As takePicture, but the crop is cancelled unless cropped is true. */
    protected static void takePicture(Activity activity, int rowId, boolean camera, boolean cropped) throws IOException {
        // The click must open the choice sheet; otherwise getLatestDialog returns an older dialog
        // or null, and the next line fails.
        activity.findViewById(rowId).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(camera ? R.id.avatar_photograph : R.id.avatar_album).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Taking the started intent removes it from the queue, so the later call gets the crop
        // request and not this one.
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        Intent answer = null;
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, picker.intent.getAction());
            // The image is written before RESULT_OK because a camera result carries no data; the
            // screen finds the picture only at the EXTRA_OUTPUT URI it chose.
            writeImage((Uri) picker.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        } else {
            assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
            // The album answer carries only a media-store content URI and no image is written for
            // it; the test then expects the screen to start a crop all the same.
            answer = new Intent().setData(Uri.parse("content://media/external/images/media/1"));
        }
        // receiveResult calls the screen's onActivityResult with the request code the screen used
        // to start the picker.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, answer);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // On a cancelled crop nothing is written to the crop's output, so the screen is left
        // without this picture.
        if (!cropped) {
            shadow.receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
            return;
        }
        // The crop writes to its own EXTRA_OUTPUT, which is a different URI from the camera's.
        writeImage((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
    }

    /** An 800 x 400 image at the file URI, as the camera or crop app writes it. */
    protected static void writeImage(Uri uri) throws IOException {
        assertNotNull(uri);
        // The URI's path is used as a filesystem path, so only file URIs make sense here; a
        // content URI would write to an unrelated location.
        File file = new File(uri.getPath());
        // ImageIO cannot create missing folders, so the parent folders are created first.
        file.getParentFile().mkdirs();
        // This gives an all-black 800 x 400 RGB image.
        ImageIO.write(new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB), "png", file);
    }
}
