/*
 * Shows the edited bitmap held in ImageViewActivity.bitmap and lets the user save it or share it.
 * Saving and two of the three share buttons go through captureImage. It writes the bitmap as a PNG
 * into the same folder MyGalleryActivity lists, using a file name fixed once per activity
 * instance, so saving or sharing again overwrites the same file. The Facebook share button instead
 * inserts the bitmap into MediaStore. Each save or share first calls rateAppDialog, which asks for
 * a store rating until the user accepts once. Back and home go through interstitial helpers that
 * either finish the activity or return to MainActivity, after the ad closes or right away.
 */
package com.apps.maker.nmak;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.apps.maker.nmak.utils.GlobalClass;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Random;

import permission.auron.com.marshmallowpermissionhelper.ActivityManagePermission;
import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

public class SaveEditedImageActivity extends ActivityManagePermission {

    private ImageView ivSave, ivHome, ivShareWhatsapp, ivShareFb, ivInstagram, iv_back;
    private boolean isSaveImageCliced = false, isShareClicked = false;
    /**
     * Chosen once in onCreate and reused by every captureImage call, which is why repeated saves
     * reuse one file name.
     */
    private int randomNoOfImage;
    private String imageName;
    private InterstitialAd interstitial;
    private File rootFile;
    private AdView mAdViewTop, mAdViewBottom;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_edited_image);

        // The banner and interstitial are created only when both preference reads are non-null;
        // the interstitial field is left unset otherwise.
        if ((GlobalClass.getPrefrenceString(SaveEditedImageActivity.this, getString(R.string.android_banner), "")!= null) && (GlobalClass.getPrefrenceString(SaveEditedImageActivity.this,getString(R.string.android_inst), "")!= null)){
            setAdMob();
        }

        // askCompactPermissions comes from the ActivityManagePermission base class. It requests
        // camera and external storage access in one call.
        askForPermission();

        Random rnd = new Random(System.currentTimeMillis());
        // nextInt(2) gives 0 or 1, so prefix is either 99999 or 199998. The suffix is between 0
        // and 99998, so the total lies between 99999 and 299996. For example, 1 and 12345 give
        // 199998 + 12345 = 212343.
        int prefix = (rnd.nextInt(2) + 1) * 99999;
        int suffix = rnd.nextInt(99999);
        randomNoOfImage = prefix + suffix;

        ivShareWhatsapp = findViewById(R.id.ivShareWhatsapp);
        ivShareFb = findViewById(R.id.ivShareFb);
        ivInstagram = findViewById(R.id.ivInstagram);
        ivSave = findViewById(R.id.ivSave);
        ivHome = findViewById(R.id.ivHome);
        iv_back = findViewById(R.id.iv_back);

        ivInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's show call does not block, so the share intent starts right after
                // it, and the dialog may still be open on return.
                rateAppDialog();
                shareViaInstaApp();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitial();
            }
        });

        ivHome.setVisibility(View.VISIBLE);

        ivHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitialHome();
            }
        });

        ImageView iv_editedImage = findViewById(R.id.iv_editedImage);
        // The same static bitmap is what captureImage writes to disk and what sendShareFb inserts
        // into MediaStore.
        iv_editedImage.setImageBitmap(ImageViewActivity.bitmap);

        ivShareFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateAppDialog();
                sendShareFb();
            }
        });

        ivShareWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateAppDialog();
                shareViaWhatsApp();
            }
        });

    }

    /**
     * Shows the dialog only while the "is_rate_given" preference is "No", which is also the
     * default when the key is absent. "Rate now" stores "Yes" before opening the store, so the
     * dialog stops appearing even if the store cannot be opened. "Maybe later" changes nothing, so
     * the next save or share asks again.
     */
    private void rateAppDialog() {
        if (GlobalClass.getPrefrenceString(SaveEditedImageActivity.this, "is_rate_given", "No").equals("No")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SaveEditedImageActivity.this);
            builder.setMessage(R.string.rate_app_message)
                    .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            GlobalClass.setPrefrenceString(SaveEditedImageActivity.this, "is_rate_given", "Yes");
                            Uri uri = Uri.parse("market://details?id=" + getPackageName());
                            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                startActivity(myAppLinkToMarket);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(SaveEditedImageActivity.this, getString(R.string.unable_to_find), Toast.LENGTH_SHORT).show();
                            }

                        }
                    })
                    .setNegativeButton(R.string.may_be_later, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                            dialog.dismiss();
                        }
                    });
            // Create the AlertDialog object and show it
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    private void askForPermission() {
        askCompactPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionResult() {
            @Override
            public void permissionGranted() {
                // permission granted

            }

            @Override
            public void permissionDenied() {
                // permission denied
            }
        });
    }

    /**
     * Public with a single View parameter, the form an XML onClick handler takes. The saved toast
     * shows only if captureImage wrote the file.
     */
    public void saveImage(View view) {
        rateAppDialog();
        isSaveImageCliced = true;
        // captureImage already showed its own error toast when it returns null, so only the
        // success case needs a message here.
        if (captureImage() != null) {
            Toast.makeText(this, "Image Saved to SD Card", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the PNG and then shares it as a content URI. setPackage restricts the intent to one
     * app; if that app is missing, startActivity throws ActivityNotFoundException and a toast
     * explains why.
     */
    private void shareViaWhatsApp() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            File image = captureImage();
            if (image == null) {
                return;
            }
            // The authority string must match a FileProvider declared for this app, or
            // getUriForFile throws.
            Uri imageUri = FileProvider.getUriForFile(this, "com.apps.maker.nmak.provider", image);
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            intent.setType("image/*");
            intent.setPackage("com.whatsapp");
            // Lets the receiving app read the content URI without storage permission of its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "You don't seem to have Whatsapp installed on this device", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Unlike the other share paths, this does not write to the app folder. It offers the image
     * through MediaStore and adds a text message that links to the store page.
     */
    public void sendShareFb() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);

            String sAux = "\n" + getResources().getString(R.string.share_message) + "\n\n";
            sAux = sAux + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n";

            intent.putExtra(Intent.EXTRA_TEXT, sAux);

            // Each call adds a new MediaStore entry titled "title" and returns its content URI as
            // a string, or null if the image could not be stored.
            String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), ImageViewActivity.bitmap, "title", null);
            if (pathofBmp == null) {
                Toast.makeText(this, "Unable to save image", Toast.LENGTH_SHORT).show();
                return;
            }
            Uri bmpUri = Uri.parse(pathofBmp);
            intent.setType("image/*");
            intent.putExtra(android.content.Intent.EXTRA_STREAM, bmpUri);
            //create an implicit intent with a chooser(system dialog)
            List<ResolveInfo> activities = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            boolean found = false;
            for (ResolveInfo ri : activities) {
                // The name is lowercased first, so "FacebookActivity" and "facebookactivity" both
                // match.
                if (ri.activityInfo.name.toLowerCase().contains("facebook")) {
                    intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
                    found = true;
                    break;
                }
            }
            if (!found)
                intent = Intent.createChooser(intent, "You don't seem to have Facebook installed, choose any other.");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("problem with ", "=========fb=======" + e.getMessage());
        }

    }

    /**
     * Same flow as shareViaWhatsApp, but targeted at a different package, and it also adds a short
     * EXTRA_TEXT.
     */
    public void shareViaInstaApp() {
        try {
            Log.e("----------in---", "saveImage....: ");
            Intent intent = new Intent(Intent.ACTION_SEND);
            File image = captureImage();
            if (image == null) {
                return;
            }
            Uri imageUri = FileProvider.getUriForFile(this, "com.apps.maker.nmak.provider", image);
            intent.putExtra(Intent.EXTRA_TEXT, "Share..");
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            intent.setType("image/*");
            intent.setPackage("com.instagram.android");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "You don't seem to have Instagram installed on this device", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the bitmap to <external storage>/<app_name>/<app_name>_<number>.png, replacing any
     * file of that name. This is the folder MyGalleryActivity lists. On a write error a toast
     * shows and null is returned.
     */
    private File captureImage() {
        File filepath = Environment.getExternalStorageDirectory();
        final File photoDir = new File(filepath.getAbsolutePath()
                + "/" + getString(R.string.app_name) + "/");
        if (!photoDir.exists()) {
            // mkdirs also creates any missing parent folders.
            photoDir.mkdirs();
        }
        // For example, with the number 212343 the name becomes "<app_name>_212343.png".
        imageName = getString(R.string.app_name) + "_" + randomNoOfImage + ".png";

        File imageFile = new File(photoDir, imageName);

        if (imageFile.exists()) {
            // Removes the earlier copy, so the new write starts from an empty file.
            imageFile.delete();
        }

        // try-with-resources closes the stream on both success and failure. Any exception,
        // including one from the bitmap, lands in the catch block.
        try (FileOutputStream fout = new FileOutputStream(imageFile)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            ImageViewActivity.bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();

        } catch (Exception e) {
            Log.e("Saving image ", "error -- " + e.getMessage());
            Toast.makeText(this, "Unable to save image", Toast.LENGTH_SHORT).show();
            return null;
        }

        return imageFile;
    }

    /**
     * Creates a smart banner in adContainer and loads an interstitial with the same request. The
     * container is shown when the banner loads and hidden on close or load failure.
     */
    private void setAdMob() {

        final LinearLayout adContainer = findViewById(R.id.adContainer);
        AdView mAdView = new AdView(this);

        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(GlobalClass.getPrefrenceString(SaveEditedImageActivity.this, getString(R.string.android_banner), ""));

        adContainer.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(GlobalClass.getPrefrenceString(SaveEditedImageActivity.this, getString(R.string.android_inst), ""));
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {

                if (interstitial.isLoaded() == true) {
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
     * Goes to MainActivity either after the interstitial is dismissed or right away if none is
     * ready.
     */
    private void showInterstitialHome() {
        if (interstitial.isLoaded()) {
            interstitial.show();
            interstitial.setAdListener(new AdListener() {
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    passHome();
                }
            });
        } else {
            passHome();
        }
    }

    /**
     * When the ad is dismissed, the activity finishes and setAdMob is called again. With no ad
     * ready, it only finishes.
     */
    private void showInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
            interstitial.setAdListener(new AdListener() {
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    finish();
                    setAdMob();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * The default back handling runs first, and then the interstitial route is taken.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showInterstitial();
    }

    /**
     * CLEAR_TOP brings an existing MainActivity forward and removes the activities above it, and
     * finish then closes this screen as well.
     */
    public void passHome() {
        Intent i = new Intent(SaveEditedImageActivity.this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }


}
