/*
 * Drives the editor end to end under Robolectric. It opens the editor on a 200×100 PNG, types,
 * taps the first font and presses Done, then checks that the save screen is next and that the
 * drawn bitmap kept the picture's size.
 */
package com.apps.maker.nmak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageViewActivityTest {

    @Test
    public void typedTextInAPickedFontGoesToTheSaveScreen() throws Exception {
        File picture = MyGalleryActivityTest.savePng(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png"), 200, 100);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewActivity.class).putExtra("image", picture.getAbsolutePath());
        ImageViewActivity activity = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();

        ImageViewActivity.edt_addText.setText("Hello");
        assertEquals("Hello", ImageViewActivity.tv_preview.getText().toString());

        RecyclerView fonts = activity.findViewById(R.id.rv_fonts);
        // Idling the main looper lets the RecyclerView lay out its rows so that getChildAt(0)
        // exists. The count of 4 is the number of files expected in assets/fonts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, fonts.getAdapter().getItemCount());
        fonts.getChildAt(0).performClick();
        assertNotNull(ImageViewActivity.tv_preview.getTypeface());
        // The same typeface object on both views shows that the font tap reaches the field as well
        // as the preview.
        assertSame(ImageViewActivity.tv_preview.getTypeface(), ImageViewActivity.edt_addText.getTypeface());

        activity.findViewById(R.id.btn_done).performClick();
        assertEquals(SaveEditedImageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The size is unchanged because saveEdit copies the decoded picture rather than scaling
        // it.
        assertEquals(200, ImageViewActivity.bitmap.getWidth());
        assertEquals(100, ImageViewActivity.bitmap.getHeight());
    }
}
