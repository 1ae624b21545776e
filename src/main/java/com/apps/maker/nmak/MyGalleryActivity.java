/*
 * Lists the PNG files in a folder named after the app on external storage and shows each one as a
 * tappable thumbnail in a horizontal row. Tapping a thumbnail opens ImageViewActivity with that
 * file's path. onCreate must call getFilePaths before adDataInHorizontal, because the row is built
 * only from the filePaths list that the first call fills. The toolbar back icon and the home item
 * both go through showInterstitial, which closes the screen either right away or after an
 * interstitial ad is dismissed. Banner and interstitial ads are created in setAdMob from ad unit
 * ids read from preferences.
 */
package com.apps.maker.nmak;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.apps.maker.nmak.adapter.GridMyCreationAdapter;
import com.apps.maker.nmak.utils.GlobalClass;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

public class MyGalleryActivity extends AppCompatActivity {

    private ImageView iv_back;
    private InterstitialAd mInterstitial;
    String filePath;
    /**
     * Static, so other classes can read it. It is set to true just before a thumbnail opens
     * ImageViewActivity, and nothing in this class sets it back to false.
     */
    public static boolean isFromMyCreation=false;
    Uri fileUri;
    GridMyCreationAdapter mGridMyCreationAdapter;
    private GridView gv_myCreation;
    /**
     * Absolute paths of the listed PNG files, in the order the directory listing returned them.
     * getFilePaths fills it and adDataInHorizontal reads it.
     */
    private ArrayList<String> filePaths = new ArrayList<String>();
    private ArrayList<Uri> fileUris = new ArrayList<>();
    /**
     * Result of the last directory listing. It is null if the listing could not be read.
     */
    private File[] listFile;

    private NativeExpressAdView nativeAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gallery);

        setToolbar();

        // The native ad view comes from the layout and loads whatever the preference values are,
        // unlike the banner and interstitial below.
        nativeAdView = findViewById(R.id.nativeAdView);
        AdRequest request = new AdRequest.Builder().build();
        nativeAdView.loadAd(request);

        // Must come first: adDataInHorizontal only reads filePaths and never lists the folder
        // itself.
        getFilePaths();
        adDataInHorizontal();
        Log.e("---banner:--"+ GlobalClass.getPrefrenceString(this, getString(R.string.android_banner), ""),"ins:-- "+ GlobalClass.getPrefrenceString(this,getString(R.string.android_inst), ""));
        // The banner and interstitial are created only when both preference reads return non-null;
        // otherwise mInterstitial stays unset.
        if ((GlobalClass.getPrefrenceString(this, getString(R.string.android_banner), "")!= null) && (GlobalClass.getPrefrenceString(this,getString(R.string.android_inst), "")!= null)){
            setAdMob();
        }

    }

    /**
     * Inflates one layout_mygallery view per path and appends it to lnr_gallery, so thumbnails
     * appear in listing order. With an empty list, the row is hidden and a "no images" toast is
     * shown instead.
     */
    private void adDataInHorizontal() {
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout lnr_gallery = findViewById(R.id.lnr_gallery);
        if (filePaths.size() != 0) {

            for (int i = 0; i < filePaths.size(); i++) {
                View mView = inflater.inflate(R.layout.layout_mygallery, null);
                try {
                    final ImageView grid_mycreation_item_image = mView.findViewById(R.id.grid_mycreation_item_image);
                    try {
                        // A failure here is caught on its own, so the item is still added, just
                        // without a picture.
                        Picasso.with(this).load(new File(filePaths.get(i))).into(grid_mycreation_item_image);
                    } catch (Exception e){
                        e.printStackTrace();
                    }


                    // A final copy of the path, because the click listener cannot capture the
                    // changing loop index.
                    final String image = filePaths.get(i);
                    grid_mycreation_item_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            isFromMyCreation = true;
                            Intent intent = new Intent(MyGalleryActivity.this, ImageViewActivity.class);
                            intent.putExtra("image",image);
                            startActivity(intent);

                        }
                    });
                } catch (Exception e){
                    e.printStackTrace();
                }
                // Outside the try, so the view is added even if finding the image view or
                // attaching the listener failed.
                lnr_gallery.addView(mView);
            }

        }else{
            lnr_gallery.setVisibility(View.GONE);
            Toast.makeText(this, R.string.no_images, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns true for the three items it handles and defers to the superclass for any other id.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                showInterstitial();
                break;

            case R.id.item_share:
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/*");
                    share.putExtra(Intent.EXTRA_SUBJECT,
                            "My application name" + getString(R.string.app_name));
                    String sAux = "\nCheckout " + getString(R.string.app_name) + " on Photos created using this app. Isn't it amazing?\n\n";
                    // The link is built from getPackageName, so it always points to this app's own
                    // store listing.
                    sAux += "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";
                    share.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(share, "Choose One"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.item_rate:
                // If no installed app handles the market: scheme, startActivity throws
                // ActivityNotFoundException and a toast is shown instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, getString(R.string.unable_to_find), Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * The back icon in the custom toolbar takes the same route as the home item: show an
     * interstitial if one is ready, then finish.
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitial();
            }
        });
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * One AdRequest serves both the banner and the interstitial. The banner's container is shown
     * only once an ad loads, and hidden again when the ad closes or fails to load.
     */
    private void setAdMob() {
        final LinearLayout adContainer = findViewById(R.id.adContainer);
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(GlobalClass.getPrefrenceString(this, getString(R.string.android_banner), ""));
        adContainer.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(GlobalClass.getPrefrenceString(this, getString(R.string.android_inst), ""));
        mInterstitial.loadAd(adRequest);
        mInterstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                if(mInterstitial.isLoaded() == true) {
                }
            }

        });

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adContainer.setVisibility(View.GONE);
            }
        });

    }

    /**
     * If the interstitial is ready, it is shown, and its listener is swapped so that closing the
     * ad finishes the activity. Otherwise the activity finishes right away.
     */
    private void showInterstitial() {
        if (mInterstitial.isLoaded()) {
            mInterstitial.show();
            mInterstitial.setAdListener(new AdListener() {
                public void onAdLoaded() { }

                @Override
                public void onAdClosed() {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Lists the folder <external storage>/<app_name> and refills filePaths with the matching
     * files. If the folder does not exist, the list is returned unchanged. The same list instance
     * is always returned.
     */
    public ArrayList<String> getFilePaths() {
        File directory = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name));
        if (directory.isDirectory()) {
            listFile = directory.listFiles(
                    new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            // Matches ".png" anywhere in the name, so both "a.png" and "a.png.tmp"
                            // are accepted.
                            return filename.contains(".png")==true;
                        }
                    }
            );
            // Cleared before refilling, so calling this again does not repeat entries in
            // filePaths.
            filePaths.clear();
            if (listFile != null && listFile.length > 0) {
                for (int i = 0; i < listFile.length; i++) {
                    filePath = listFile[i].getAbsolutePath();
                    fileUri = Uri.fromFile(listFile[i]);
                    Log.e("file uri=====","========"+fileUri);
                    filePaths.add(filePath);
                    fileUris.add(fileUri);
                }
            }
        }
        return filePaths;
    }
}
