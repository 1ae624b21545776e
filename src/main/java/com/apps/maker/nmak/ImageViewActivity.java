/*
 * Puts one line of typed text over a picture loaded from the path in the "image" extra. Each edit
 * in the field is mirrored into the preview view, and a horizontal list offers the files of
 * assets/fonts. Done first burns the preview's text into a full-size copy of the picture, kept in
 * the static bitmap, and only then starts the save screen that reads it. The two text views are
 * static too, so they point at the editor created most recently.
 */
package com.apps.maker.nmak;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.maker.nmak.adapter.GridFontAdapter;
import com.apps.maker.nmak.utils.GlobalClass;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

/**
 * The editor: shows the picture from the "image" extra with the typed text over it in the picked
 * font. Done draws both into bitmap and opens SaveEditedImageActivity.
 */
public class ImageViewActivity extends AppCompatActivity {

    /**
     * The picture with its text, as SaveEditedImageActivity shows, saves and shares it.
     */
    public static Bitmap bitmap;
    public static EditText edt_addText;
    public static TextView tv_preview;
    /**
     * Set in each onCreate and never cleared, so getInstance gives null before the first editor
     * exists and the newest one after that.
     */
    private static ImageViewActivity instance;

    private InterstitialAd mInterstitial;
    private Bitmap picture;
    private ImageView iv_image;

    public static ImageViewActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        instance = this;

        // Decoded at full pixel size, which saveEdit keeps: a 200×100 file gives a 200×100 result.
        picture = BitmapFactory.decodeFile(getIntent().getStringExtra("image"));
        iv_image = findViewById(R.id.iv_image);
        iv_image.setImageBitmap(picture);

        tv_preview = findViewById(R.id.tv_preview);
        edt_addText = findViewById(R.id.edt_addText);
        edt_addText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // saveEdit draws the preview's text, not the field's, so this mirroring is what
                // carries the typed words onto the picture.
                tv_preview.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        RecyclerView rv_fonts = findViewById(R.id.rv_fonts);
        rv_fonts.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_fonts.setAdapter(new GridFontAdapter(getFontList(), this));

        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must come before startActivity, since the next screen reads the static bitmap
                // that this call fills.
                saveEdit();
                startActivity(new Intent(ImageViewActivity.this, SaveEditedImageActivity.class));
            }
        });

        mInterstitial = new InterstitialAd(this);
        // With nothing stored under that key, the ad unit id is the empty string.
        mInterstitial.setAdUnitId(GlobalClass.getPrefrenceString(this, getString(R.string.android_inst), ""));
        mInterstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The asset paths of the files in assets/fonts, as GridFontAdapter loads them.
     */
    private String[] getFontList() {
        try {
            String[] names = getAssets().list("fonts");
            for (int i = 0; i < names.length; i++) {
                // list gives bare names, and the prefix turns them into paths from the assets
                // root.
                names[i] = "fonts/" + names[i];
            }
            return names;
        } catch (IOException e) {
            Log.e("Fonts", "error -- " + e.getMessage());
            return new String[0];
        }
    }

    /**
     * Draws the preview text over a copy of the picture, centred and scaled from the view to the
     * picture's size.
     */
    private void saveEdit() {
        // Decoded bitmaps are immutable by default and a Canvas needs a mutable one, so the
        // drawing goes on a copy and the shown picture stays untouched.
        bitmap = picture.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(tv_preview.getPaint());
        // Converts view pixels to picture pixels, and max guards against a width of 0 before
        // layout. For example, 40 px text in a 400-wide view over a 200-wide picture gives 40 ×
        // 200 / 400 = 20 px.
        paint.setTextSize(paint.getTextSize() * bitmap.getWidth() / Math.max(1, iv_image.getWidth()));
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative and descent positive, so this baseline centres the text box. For
        // example, height 100, ascent −15 and descent 4 give y = 55.5, so the box runs from 40.5
        // to 59.5 with its middle at 50.
        float y = (bitmap.getHeight() - paint.ascent() - paint.descent()) / 2;
        new Canvas(bitmap).drawText(tv_preview.getText().toString(), bitmap.getWidth() / 2f, y, paint);
    }

    public void ShowInterstrial() {
        if (mInterstitial.isLoaded()) {
            mInterstitial.show();
        }
    }
}
