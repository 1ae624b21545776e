/*
 * Tests the save screen. @Before always seeds the static ImageViewActivity.bitmap that the screen
 * reads, and open() stores the rating flag before the activity is created. The tests cover: the
 * permission request on open; saving a PNG that the gallery then lists; a blocked folder that
 * makes saving fail and sharing do nothing; share buttons that hand over a content URI with a read
 * grant, or show a toast when the target app is missing; a direct share when a matching activity
 * exists; the rate dialog's two buttons; and the Home and back actions.
 */
package com.apps.maker.nmak;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;

import com.apps.maker.nmak.utils.GlobalClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaveEditedImageActivityTest {

    @Before
    public void setUp() {
        // Refilled before every test, since this static keeps its value from one test to the next.
        ImageViewActivity.bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
    }

    private SaveEditedImageActivity open(boolean rateGiven) {
        // open(true) stands for a rating already given. open(false) stands for none, which makes
        // Save raise the rate dialog.
        GlobalClass.setPrefrenceString(RuntimeEnvironment.getApplication(), "is_rate_given", rateGiven ? "Yes" : "No");
        return Robolectric.setupActivity(SaveEditedImageActivity.class);
    }

    @Test
    public void openingAsksForThePermissions() {
        SaveEditedImageActivity activity = open(true);
        // assertArrayEquals compares element by element, so the three permissions must be asked in
        // this order, in one request.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void saveWritesThePngThatMyGalleryLists() {
        SaveEditedImageActivity activity = open(true);
        activity.findViewById(R.id.ivSave).performClick();
        assertEquals("Image Saved to SD Card", ShadowToast.getTextOfLatestToast());
        // The folder starts empty, so exactly one entry means one save. The name must be the
        // prefix, then only digits, then .png.
        String[] saved = MyGalleryActivityTest.appFolder().list();
        assertEquals(1, saved.length);
        assertTrue(saved[0].matches("TextOnPhoto_\\d+\\.png"));

        // A fresh gallery listing the file shows that both screens agree on the folder and the
        // file type.
        MyGalleryActivity gallery = Robolectric.setupActivity(MyGalleryActivity.class);
        assertEquals(1, ((LinearLayout) gallery.findViewById(R.id.lnr_gallery)).getChildCount());
    }

    @Test
    public void aFailedWriteIsReportedAndNothingIsShared() throws Exception {
        MyGalleryActivityTest.appFolder().getParentFile().mkdirs();
        // A plain file taking the app folder's name means the folder cannot be created, so the
        // write must fail.
        MyGalleryActivityTest.appFolder().createNewFile();
        SaveEditedImageActivity activity = open(true);
        activity.findViewById(R.id.ivSave).performClick();
        assertEquals("Unable to save image", ShadowToast.getTextOfLatestToast());
        // Empties the record of started intents so that the null check below sees only what this
        // tap starts.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.ivShareWhatsapp).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void whatsAppAndInstagramGetTheProviderUriOrAToast() {
        SaveEditedImageActivity activity = open(true);
        int[] buttons = {R.id.ivShareWhatsapp, R.id.ivInstagram};
        // Paired by index, so each button must aim its intent at the matching package.
        String[] packages = {"com.whatsapp", "com.instagram.android"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(packages[i], sent.getPackage());
            Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            // The authority is the app's own content provider, so the picture travels as a content
            // URI rather than a file path. The read-grant flag checked below lets the receiving
            // app open it.
            assertEquals("com.apps.maker.nmak.provider", uri.getAuthority());
            assertTrue(uri.getPath().endsWith(".png"));
            assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }

        // An intent no activity handles now throws, so the share button must catch it and show the
        // not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.ivShareWhatsapp).performClick();
        assertEquals("You don't seem to have Whatsapp installed on this device", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookShareGoesToFacebookElseToAChooser() throws Exception {
        SaveEditedImageActivity activity = open(true);
        activity.findViewById(R.id.ivShareFb).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // With nothing registered for the target package, the button falls back to a chooser
        // around a plain send intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        ComponentName facebook = new ComponentName("com.facebook.katana", "com.facebook.ShareHandler");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(facebook);
        // Registering a component with an ACTION_SEND image filter lets the package manager
        // resolve to it, and the button must then start that component directly.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(facebook, filter);
        activity.findViewById(R.id.ivShareFb).performClick();
        assertEquals(facebook, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void rateDialogComesBackUntilRateNow() {
        SaveEditedImageActivity activity = open(false);
        activity.findViewById(R.id.ivSave).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // idle() runs the queued dismissal so that isShowing reflects the click.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.ivSave).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only dismisses, so the next Save raises the dialog again.
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens the store's page for this package.
        assertEquals("market://details?id=com.apps.maker.nmak", shadowOf(activity).getNextStartedActivity().getDataString());

        ShadowDialog.reset();
        Robolectric.setupActivity(SaveEditedImageActivity.class).findViewById(R.id.ivSave).performClick();
        // The new activity skips open() and so keeps the stored preference. No dialog therefore
        // shows that the positive button recorded the rating.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void homeClearsTopAndBackFinishes() {
        SaveEditedImageActivity activity = open(true);
        activity.findViewById(R.id.ivHome).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP returns to the existing MainActivity and drops the screens above it, and this
        // screen finishes as well.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());

        activity = open(true);
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
