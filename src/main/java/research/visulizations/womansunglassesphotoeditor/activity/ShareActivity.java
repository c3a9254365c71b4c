/*
 * Shows a saved image given by file path and lets the user send it through the system share sheet
 * or straight to one of four specific apps. onCreate decodes the file named by the path extra into
 * frameView. Every share click goes through onClick, where each app button first checks
 * isAppInstalled and then hands off to shareToApp. shareToApp builds an ACTION_SEND intent with
 * the file Uri and a credit line. The banner ad loads only when a network is reachable.
 */
package research.visulizations.womansunglassesphotoeditor.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

import research.visulizations.womansunglassesphotoeditor.R;


public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView shareView;
    private ImageView frameView;
    private ImageView facebookButton, twitterButton, whatsappButton, instagramButton;
    String imagePath;
    String shareText;
    Bitmap bitmap;
    ImageView backButton;
    AdView adView;

    private Handler handler = new Handler();
    private Runnable delayedTask;
    private long delayMillis = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        initViews();

        // The caller must supply the path extra. decodeFile loads the whole file at full size and
        // returns null for a file it cannot decode, which leaves frameView empty.
        imagePath = getIntent().getStringExtra("path");
        bitmap = BitmapFactory.decodeFile(imagePath);
        frameView.setImageBitmap(bitmap);

        backButton = (ImageView) findViewById(R.id.sback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back here only finishes, so the screen below returns unchanged.
                finish();
            }
        });

        placeholderSetup();

//        /////////////Banner ad Code//////////////
        adView = (AdView) findViewById(R.id.adView);
        if (isNetworkAvailable()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        } else {
            // GONE frees the banner's space when there is no network.
            adView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void placeholderSetup() {


    }

    //////////////Banner ad code///////////////
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }


    private void initViews() {
        shareView = (ImageView) findViewById(R.id.ivShare);
        frameView = (ImageView) findViewById(R.id.ivFrame);
        facebookButton = (ImageView) findViewById(R.id.facebook);
        twitterButton = (ImageView) findViewById(R.id.twitter);
        whatsappButton = (ImageView) findViewById(R.id.ivWhats);
        instagramButton = (ImageView) findViewById(R.id.instagram);
        instagramButton.setOnClickListener(this);
        shareView.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        twitterButton = (ImageView) findViewById(R.id.twitter);
        twitterButton.setOnClickListener(this);
        handler.postDelayed(delayedTask, delayMillis);
    }

    @Override
    public void onClick(View v) {

        // The share icon opens the chooser without any installation check. Each app button targets
        // its package only after isAppInstalled confirms it.
        switch (v.getId()) {
            case R.id.ivShare:
                shareToApp(true, null);
                break;
            case R.id.twitter:
                // The catch shows the same not-installed toast for any exception thrown while
                // starting the share, for example when the app is present but none of its
                // activities accepts the intent.
                try {
                    if (isAppInstalled("com.twitter.android", getPackageManager())) {
                        shareToApp(true, "com.twitter.android");
                    } else {
                        Toast.makeText(this, "Twitter doesn't installed", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(this, "Twitter doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.facebook:
                try {
                    if (isAppInstalled("com.facebook.katana", getPackageManager())) {
                        shareToApp(true, "com.facebook.katana");
                    } else {
                        Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.instagram:
                try {
                    if (isAppInstalled("com.instagram.android", getPackageManager())) {
                        shareToApp(true, "com.instagram.android");
                    } else {
                        Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ivWhats:
                try {

                    if (isAppInstalled("com.whatsapp", getPackageManager())) {
                        shareToApp(true, "com.whatsapp");
                    } else {
                        Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }

    }


    private boolean isAppInstalled(String app, PackageManager packageManager) {
        boolean isInstalled;
        try {
            // Flags 0 asks only for basic package info. The lookup throws NameNotFoundException
            // when no package by that name is installed, and that becomes false.
            packageManager.getPackageInfo(app, 0);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;

    }


    /**
     * Only targetPackage picks the route. null or "" opens a chooser; any other value targets that
     * package directly.
     */
    private void shareToApp(boolean isPackage, String targetPackage) {
        // With a package name of a.b the text is " Create By : a.b", including its leading space.
        shareText = " Create By : " + getPackageName();

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        // Every route attaches the same file Uri, so imagePath must still point at the file when
        // the receiving app reads it.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        if (targetPackage == null || targetPackage.equals("")) {
            startActivity(Intent.createChooser(intent, "Share Image using"));
        } else {
            // setPackage limits the intent to that one app. startActivity throws if the app has no
            // matching activity, and onClick's catch turns that into a toast.
            intent.setPackage(targetPackage);
            startActivity(intent);
        }
    }
}
