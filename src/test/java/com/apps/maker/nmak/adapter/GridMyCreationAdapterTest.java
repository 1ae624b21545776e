/*
 * Checks GridMyCreationAdapter on its own. Rows load pictures from file-URI strings. setGridData
 * swaps the list, and a passed-in row is reused but rebound. getBitmapFromURL turns a downloaded
 * image into a 100×100 bitmap and gives null for a body that is not an image or for a dead server.
 * The class runs in NATIVE graphics mode so that decoded pictures report their real sizes.
 */
package com.apps.maker.nmak.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.apps.maker.nmak.MainActivity;
import com.apps.maker.nmak.MyGalleryActivityTest;
import com.apps.maker.nmak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridMyCreationAdapterTest {

    @Test
    public void rowsShowTheirUriAndSetGridDataSwapsTheList() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        File a = MyGalleryActivityTest.savePng(new File(activity.getCacheDir(), "a.png"), 10, 10);
        // Widths of 10 and 20 let the two pictures be told apart by their drawables' intrinsic
        // width.
        File b = MyGalleryActivityTest.savePng(new File(activity.getCacheDir(), "b.png"), 20, 20);
        GridMyCreationAdapter adapter = new GridMyCreationAdapter(activity, R.layout.layout_mygallery,
                new ArrayList<>(Collections.singletonList(Uri.fromFile(a).toString())));
        GridView grid = new GridView(activity);

        View row = adapter.getView(0, null, grid);
        Drawable first = ((ImageView) row.findViewById(R.id.grid_mycreation_item_image)).getDrawable();
        // The first row is bound to a, so its drawable is 10 wide.
        assertEquals(10, first.getIntrinsicWidth());

        adapter.setGridData(new ArrayList<>(Arrays.asList(Uri.fromFile(b).toString(), Uri.fromFile(a).toString())));
        assertEquals(2, adapter.getCount());
        // Passing the old row as convertView means the adapter must reuse it rather than inflate a
        // new one, and still rebind it to the new first item, b.
        assertSame(row, adapter.getView(0, row, grid));
        Drawable second = ((ImageView) row.findViewById(R.id.grid_mycreation_item_image)).getDrawable();
        // Fails if the reused row still holds the old drawable.
        assertNotSame(first, second);
        assertEquals(20, second.getIntrinsicWidth());
    }

    @Test
    public void getBitmapFromURLGivesA100SquareOrNull() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        MockWebServer server = new MockWebServer();
        // Responses go out in enqueue order whatever the path, so the first request gets the 30×20
        // PNG and the second gets the text.
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        server.enqueue(new MockResponse().setBody("not a picture"));
        server.start();
        GridMyCreationAdapter adapter = new GridMyCreationAdapter(Robolectric.setupActivity(MainActivity.class),
                R.layout.layout_mygallery, new ArrayList<String>());

        Bitmap bitmap = adapter.getBitmapFromURL(server.url("/p.png").toString());
        assertNotNull(bitmap);
        // A 30×20 picture comes back 100×100, so it is stretched to a fixed square rather than
        // kept in proportion.
        assertEquals(100, bitmap.getWidth());
        assertEquals(100, bitmap.getHeight());

        // A body that is not an image gives null, not an exception.
        assertNull(adapter.getBitmapFromURL(server.url("/q.png").toString()));

        String gone = server.url("/p.png").toString();
        server.shutdown();
        // The URL is taken before shutdown. After it the connection fails, and the method must
        // still return null.
        assertNull(adapter.getBitmapFromURL(gone));
    }
}
