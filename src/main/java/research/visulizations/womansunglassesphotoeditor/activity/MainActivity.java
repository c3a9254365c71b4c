/*
 * Routes the user to a camera capture, a gallery pick or the saved-images screen, each launched at
 * once or after an interstitial closes. The camera writes its photo to tempPhotoFile, which is
 * chosen in onCreate. onActivityResult then opens ImageEditingActivity in one of two ways: a
 * camera result travels as an EXTRA_OUTPUT file Uri extra, and a gallery result travels only
 * through the static SelectedImage.uri. interstitialAd is shared by all three handlers and is
 * replaced by loadInterstitialAd after every show. Storage and camera permissions are requested
 * once at startup and checked again on each camera or gallery tap.
 */
package research.visulizations.womansunglassesphotoeditor.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import research.visulizations.womansunglassesphotoeditor.R;

import unnamed.SelectedImage;
import unnamed.PermissionCallback;
import unnamed.PermissionGroup;
import unnamed.PermissionRequest;

/**
 * Start screen with camera, gallery and saved-creations buttons. Each button runs its action
 * either at once or from the AdListener callback onAdClosed(), depending on
 * interstitialAd.isLoaded().
 */
public class MainActivity extends Activity {

    ImageView cameraButton, galleryButton;
    /**
     * Public, static and reassigned on each onCreate. The same File is given to the camera as
     * EXTRA_OUTPUT and later passed to the editor, so both steps must see one value.
     */
    public static File tempPhotoFile;
    /**
     * onActivityResult compares against these codes to tell a capture result (101) from a gallery
     * pick (201), so the two must differ.
     */
    public int cameraRequestCode = 101;
    public int galleryRequestCode = 201;
    InterstitialAd interstitialAd;
    Uri imageUri;
    ImageView myCreationButton;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        cameraButton = (ImageView) findViewById(R.id.camera);
        galleryButton = (ImageView) findViewById(R.id.gallery);
        // External storage is used only when it is mounted; otherwise the file goes to app-private
        // storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int check = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            // Only the read permission is checked, but all three are requested together, so write
            // and camera are asked for only while read is missing.
            if (check == PackageManager.PERMISSION_DENIED) {
                String[] permissions = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA};
                // 37 is the request code for this startup prompt. The grant result is not read in
                // this class, so the button handlers check permissions again on each tap.
                requestPermissions(permissions, 37);
            }
        }

//////////////Banner ad code///////////////////
        adView = (AdView) findViewById(R.id.adView);
        if (isNetworkAvailable()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        } else {
            // INVISIBLE, unlike GONE, keeps the banner's space in the layout when there is no
            // network.
            adView.setVisibility(View.INVISIBLE);
        }

        // Must run before any button can be tapped, because every handler calls
        // interstitialAd.isLoaded() on this field.
        loadInterstitialAd();

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isGranted(context) must return true before anything launches. When it is false,
                // ask(...) runs with empty callbacks, so the user has to tap again afterwards.
                final PermissionGroup[] permissionGroups = new PermissionGroup[]{
                        PermissionGroup.CAMERA,
                        PermissionGroup.STORAGE};
                if (PermissionRequest.of(permissionGroups).isGranted(getApplicationContext())) {
                    if (interstitialAd.isLoaded()) {
                        // The launch waits for onAdClosed(), which first replaces interstitialAd
                        // with a freshly requested instance, so the next tap never reuses this one.
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                loadInterstitialAd();
                                Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The camera app writes the full-size photo to tempPhotoFile
                                // rather than returning a thumbnail, and onActivityResult expects
                                // to find it there.
                                takePicture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPhotoFile));
                                startActivityForResult(takePicture, cameraRequestCode);
                            }
                        });
                        // show() only displays the ad. The launch itself happens when the listener
                        // set above hears the ad close.
                        interstitialAd.show();
                    } else {
                        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        takePicture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPhotoFile));
                        startActivityForResult(takePicture, cameraRequestCode);
                    }
                } else {
                    PermissionRequest.of(permissionGroups).ask(getApplicationContext(), new PermissionCallback() {
                        @Override
                        public void onGranted(PermissionGroup group) {

                        }

                        @Override
                        public void onDenied(PermissionGroup group, boolean doNotAskAgain) {
                        }

                        @Override
                        public void onAllGranted() {

                        }
                    });
                }
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final PermissionGroup[] permissionGroups = new PermissionGroup[]{
                        PermissionGroup.CAMERA,
                        PermissionGroup.STORAGE};
                // Gallery picking is gated on the camera group as well as storage, the same check
                // the camera button uses.
                if (PermissionRequest.of(permissionGroups).isGranted(getApplicationContext())) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                loadInterstitialAd();

                                Intent pickPhoto = new Intent(Intent.ACTION_PICK);
                                pickPhoto.setType("image/*");
                                // Launch the intent and signal that you are looking for a result
                                startActivityForResult(pickPhoto, galleryRequestCode);
                            }
                        });
                        interstitialAd.show();
                    } else {
                        Intent pickPhoto = new Intent(Intent.ACTION_PICK);
                        pickPhoto.setType("image/*");
                        // Launch the intent and signal that you are looking for a result
                        startActivityForResult(pickPhoto, galleryRequestCode);
                    }
                } else {
                    PermissionRequest.of(permissionGroups).ask(getApplicationContext(), new PermissionCallback() {
                        @Override
                        public void onGranted(PermissionGroup group) {

                        }

                        @Override
                        public void onDenied(PermissionGroup group, boolean doNotAskAgain) {
                        }

                        @Override
                        public void onAllGranted() {

                        }
                    });
                }
            }
        });

        myCreationButton = (ImageView) findViewById(R.id.mycreation);
        myCreationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No permission check here: the saved-images screen opens directly or after the
                // ad.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadInterstitialAd();
                            startActivity(new Intent(getApplicationContext(), MyCreation.class));
                        }
                    });
                    interstitialAd.show();
                } else {
                    startActivity(new Intent(getApplicationContext(), MyCreation.class));
                }
            }
        });

    }


    /**
     * Each call builds a new InterstitialAd and requests it at once. The callbacks call this again
     * before launching, so each show uses its own instance.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        // The ad unit id comes from a string resource. loadAd is asynchronous, so isLoaded() stays
        // false until the request finishes, and taps in that window launch without an ad.
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    //////////////Google Ads Code///////////////
    @Override
    public void onPause() {
        // The banner is paused before the superclass call here and resumed after it in onResume,
        // so it is idle whenever the activity is not in front.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
//////////////Google Ads Code///////////////

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active. A network that is still
        // connecting counts as available, so a banner request may go out before the link is fully
        // up.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results fail both checks and do nothing.
        if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {
            // The shared uri is cleared so an image from an earlier gallery pick does not stay in
            // SelectedImage. The photo goes to the editor as the EXTRA_OUTPUT extra instead.
            SelectedImage.uri = null;
            Intent intent = new Intent(MainActivity.this, ImageEditingActivity.class);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPhotoFile));
            startActivity(intent);
        }
        if (requestCode == galleryRequestCode && resultCode == RESULT_OK) {
            // The gallery route adds no extras to the editor intent. The chosen image reaches
            // ImageEditingActivity only through SelectedImage.uri, which must be set before
            // startActivity.
            imageUri = data.getData();
            SelectedImage.uri = imageUri;
            startActivity(new Intent(MainActivity.this, ImageEditingActivity.class));
        }
    }

}
