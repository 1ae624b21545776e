/*
 * Tests the gallery against files placed in the app's folder on external storage. savePng and
 * appFolder are shared with the editor and save-screen tests. The tests cover four cases: only
 * .png names become thumbnails; an empty folder hides the strip and shows a toast; a tap starts
 * the editor with the file's absolute path; and the menu offers share and rate actions. The tests
 * rely on each test starting with that folder empty.
 */
package com.apps.maker.nmak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MyGalleryActivityTest {

    /** Writes a small PNG picture of the test's own to the given file. */
    public static File savePng(File file, int width, int height) throws Exception {
        // getParentFile() is null for a bare name, so callers pass a path with a folder, and
        // mkdirs creates that folder and any missing parents.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only the size and the PNG encoding matter to the tests, not the pixels.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static File appFolder() {
        // The folder named after the app at the external storage root, which the gallery reads and
        // the save screen writes.
        return new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    @Test
    public void pngFilesShowAsThumbnails() throws Exception {
        savePng(new File(appFolder(), "a.png"), 30, 20);
        savePng(new File(appFolder(), "b.png"), 30, 20);
        // notes.txt holds real PNG bytes, so only its extension can keep it out, leaving two
        // thumbnails instead of three.
        savePng(new File(appFolder(), "notes.txt"), 1, 1);

        MyGalleryActivity activity = Robolectric.setupActivity(MyGalleryActivity.class);
        LinearLayout strip = activity.findViewById(R.id.lnr_gallery);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(2, strip.getChildCount());
    }

    @Test
    public void noImagesHidesTheStripAndShowsTheToast() {
        MyGalleryActivity activity = Robolectric.setupActivity(MyGalleryActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.lnr_gallery).getVisibility());
        // ShadowToast records every toast, so the message can be read without a window.
        assertEquals(activity.getString(R.string.no_images), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAThumbnailOpensTheEditorWithItsPath() throws Exception {
        File picture = savePng(new File(appFolder(), "c.png"), 30, 20);
        MyGalleryActivity activity = Robolectric.setupActivity(MyGalleryActivity.class);

        ((LinearLayout) activity.findViewById(R.id.lnr_gallery)).getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), started.getComponent().getClassName());
        // The extra is the absolute path, which ImageViewActivity passes to decodeFile.
        assertEquals(picture.getAbsolutePath(), started.getStringExtra("image"));
    }

    @Test
    public void menuSharesTheStoreLinkAndRateNeedsAStore() {
        MyGalleryActivity activity = Robolectric.setupActivity(MyGalleryActivity.class);
        shadowOf(activity).clickMenuItem(R.id.item_share);
        // Sharing goes through a chooser, and the actual send intent sits in its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=com.apps.maker.nmak"));

        // From here on Robolectric throws for an intent no activity handles. With no store app
        // installed, the rate item must catch that and show unable_to_find.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.item_rate);
        assertEquals(activity.getString(R.string.unable_to_find), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backArrowFinishes() {
        MyGalleryActivity activity = Robolectric.setupActivity(MyGalleryActivity.class);
        activity.findViewById(R.id.iv_back).performClick();
        // finish() leaves isFinishing true, which is the only trace the tap leaves.
        assertTrue(activity.isFinishing());
    }
}
