/*
 * Lists font asset paths as rows whose text is drawn in that font. Binding loads each typeface
 * from assets and gives the row holder a listener. A tap on the row reaches that listener with the
 * tapped position. The listener stores the position in a Global, applies the font to
 * ImageViewActivity's static edit field and preview, and on some positions calls the activity's
 * ShowInterstrial.
 */
package com.apps.maker.nmak.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.maker.nmak.ImageViewActivity;
import com.apps.maker.nmak.R;
import com.apps.maker.nmak.utils.Global;
import com.google.android.gms.ads.InterstitialAd;

public class GridFontAdapter extends RecyclerView.Adapter<GridFontAdapter.FontViewHolder> {

    /**
     * Each entry is a path inside the app's assets folder, passed as is to
     * Typeface.createFromAsset; its length is the row count.
     */
    private final String[] fontList;
    private final Context context;
    private Global mGlobal;
    private InterstitialAd mInterstitial;

    public GridFontAdapter(String[] fontList, Context context) {
        this.fontList = fontList;
        this.context = context;
    }

    @Override
    public GridFontAdapter.FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_row_font, parent, false);
        return new FontViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {

        // Replaced on every bind; the click listener reads this field when tapped, so it uses the
        // Global from the most recent bind, not the one made here.
        mGlobal = new Global();

        Typeface mTypeface = Typeface.createFromAsset(context.getAssets(), fontList[position]);
        holder.tv_fontStyle.setTypeface(mTypeface);

        holder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View v, int pos, boolean isLongClick) {

                mGlobal.setPosition(pos);

                Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontList[pos]);
                ImageViewActivity.edt_addText.setTypeface(typeface);
                ImageViewActivity.tv_preview.setTypeface(typeface);

                Log.e("Text Font", "Position - " + mGlobal.getPosition());

                // Show an interstitial ad on every third font position
                if(pos % 3 == 0){
                    ImageViewActivity.getInstance().ShowInterstrial();
                }
            }
        });
    }

    public class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        protected TextView tv_fontStyle;

        private ItemClickListener clickListener;

        public FontViewHolder(View itemView) {
            super(itemView);

            tv_fontStyle = itemView.findViewById(R.id.tv_fontStyle);

            itemView.setOnClickListener(this);
        }

        public void setClickListener(ItemClickListener itemClickListener)
        {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {

            // Relies on setClickListener having been called from onBindViewHolder first;
            // isLongClick is always false here since only short clicks are registered.
            clickListener.onClick(v,getPosition(),false);
        }
    }

    @Override
    public int getItemCount() {
        return fontList.length;
    }


    public interface ItemClickListener {
        void onClick(View v, int pos, boolean isLongClick);
    }
}
