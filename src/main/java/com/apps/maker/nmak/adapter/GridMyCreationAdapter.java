/*
 * Fills a grid with images whose locations are given as URI strings, one cell per string. getView
 * reuses rows through a ViewHolder stored as the row tag and sets the image from the parsed URI.
 * setGridData swaps in a new list and refreshes the grid. A separate helper downloads an image
 * over HTTP and shrinks it to a thumbnail.
 */
package com.apps.maker.nmak.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.apps.maker.nmak.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class GridMyCreationAdapter extends ArrayAdapter<String> {

    /**
     * Must be an Activity: getView casts it to one to get a layout inflater.
     */
    private Context mContext;
    private ArrayList<String> mfile = new ArrayList<>();
    private int layoutResourceId;
    Bitmap myBitmap;
    String item;
    Bitmap bitmap;


    public GridMyCreationAdapter(Context mContext, int layoutResourceId, ArrayList<String> file) {
        super(mContext, layoutResourceId, file);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mfile = file;
    }

    public void setGridData(ArrayList<String> mUri) {
        // getCount and getView read mfile, so they follow this new list.
        this.mfile = mUri;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mfile.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View row = convertView;

        // Stored in a shared field; it only holds this row's value until the next getView call.
        item = mfile.get(position);

        // use item to display the image
        if (row == null) {
            // ROW INFLATION
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();
            holder.grid_mycreation_item_image = row.findViewById(R.id.grid_mycreation_item_image);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        Uri uri = Uri.parse(item);
        holder.grid_mycreation_item_image.setImageURI(uri);

        Log.e("---------------)))))))", "item:  " + uri);

        return row;
    }

    static class ViewHolder {
        ImageView grid_mycreation_item_image;
    }


    /**
     * Blocking network read; Android forbids it on the main thread. Returns null on IOException or
     * when the content is not an image, otherwise a 100x100 bitmap that ignores the source aspect
     * ratio.
     */
    public Bitmap getBitmapFromURL(String src) {
        try {
            System.out.printf("src", src);
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            myBitmap = BitmapFactory.decodeStream(input);
            // Stream and connection are released before the null check, so a failed decode still
            // frees them.
            input.close();
            connection.disconnect();
            System.out.printf("Bitmap", "returned");
            if (myBitmap == null) {
                return null;
            }
            // With no filtering, a 400x200 source is squeezed by 4 across and 2 down to reach
            // 100x100.
            myBitmap = Bitmap.createScaledBitmap(myBitmap, 100, 100, false);
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            System.out.printf("Exception", e.getMessage());
            return null;
        }
    }
    
}
