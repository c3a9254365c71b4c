/*
 * Lists the jpg, jpeg and png files in a folder named after the app on external storage, shows
 * them in a grid, and opens a chosen one full screen. Each onResume starts LoadImagesTask, which
 * rebuilds the static imagePaths list on a background thread and then, on the main thread, either
 * installs a new ImageGridAdapter or hides the grid. imagePaths is shared: ViewPagerActivity reads
 * it by index and removes deleted entries, and the reload on return brings the grid back in line
 * with the folder. showImage sends the tapped position as a string, either at once or after an
 * interstitial.
 */
package research.visulizations.womansunglassesphotoeditor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;

import research.visulizations.womansunglassesphotoeditor.R;

import unnamed.ImageGridAdapter;

public class MyCreation extends Activity {

    GridView gridView;
    AdView adView;
    public static ArrayList<String> selectedPaths = new ArrayList<String>();
    public static ImageGridAdapter adapter;
    Context context;
    TextView titleView;
    ImageView backButton;
    /**
     * Replaced, not cleared, on each load. Its indices are the positions sent to
     * ViewPagerActivity, so it must not change between showImage and that screen reading it.
     */
    public static ArrayList<String> imagePaths;
    ImageLoader imageLoader;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        gridView = (GridView) findViewById(R.id.Image_list);
        titleView = (TextView) findViewById(R.id.creation_title);
        backButton = (ImageView) findViewById(R.id.creation_back);
        // Runs before onResume starts the first load, so the grid adapter always receives an
        // initialized loader.
        initImageLoader();

        context = this;

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

/////////////////////Banner Ad Code////////////////
        adView = (AdView) findViewById(R.id.adView);
        if (isNetworkAvailable()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }

        loadInterstitialAd();
    }

    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    //////////////Banner Ad Code///////////////
    @Override
    public void onPause() {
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
        // Reloading on every resume, including the first, is how images deleted in the pager drop
        // out of the grid.
        new LoadImagesTask().execute();
    }

    @Override
    public void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (imageLoader != null) {
            // The loader is a process-wide singleton. Its memory cache is cleared and it is shut
            // down here, and the next onCreate initializes it again.
            imageLoader.clearMemoryCache();
            imageLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    ////////////Banner Ad Code///////////////
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    class LoadImagesTask extends AsyncTask<Void, Void, Boolean> {

        Cursor cursor = null;
        ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {

            // No dialog is made once the activity is finishing, which is why showResults checks
            // for null before dismissing.
            if (!isFinishing()) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.show();
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            // With an app_name string of X, the folder is the external storage root plus /X. A
            // missing or empty folder leaves imagePaths empty.
            String path = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name);
            imagePaths = new ArrayList<String>();
            File fileDir = new File(path);
            if (fileDir.exists()) {
                String[] listFile = fileDir.list();
                // null when the path can't be listed, for example a file in the folder's place.
                if (listFile == null) return true;
                for (String file : listFile) {
                    File imagePath = new File(fileDir.getPath() + "/" + file);
                    // The suffix test has no dot and is case-sensitive, so a.jpg and a.jpeg pass
                    // while a.JPG does not. Order follows whatever File.list returns.
                    if (imagePath.getName().endsWith("jpg") || imagePath.getName().endsWith("png") || imagePath.getName().endsWith("jpeg")) {
                        imagePaths.add(imagePath.getPath());
                    }
                }
            }
            // Every path returns true, so loaded carries no information to showResults.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean loaded) {
            showResults(loaded);
        }

        protected void showResults(Boolean loaded) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // An empty list hides the grid and shows a toast instead of installing an empty
            // adapter.
            if (imagePaths.size() > 0) {
                gridView.setVisibility(View.VISIBLE);
                adapter = new ImageGridAdapter(MyCreation.this, imagePaths, imageLoader);
                gridView.setAdapter(adapter);
            } else {
                gridView.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "No Images Found", Toast.LENGTH_LONG).show();

            }
        }
    }

    public void showImage(final int position) {

        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    loadInterstitialAd();
                    Intent intent = new Intent(MyCreation.this, ViewPagerActivity.class);
                    // The position travels as a string under the key ImagePath, and
                    // ViewPagerActivity parses it with Integer.parseInt.
                    intent.putExtra("ImagePath", String.valueOf(position));
                    startActivity(intent);
                }
            });
            interstitialAd.show();
        } else {
            Intent intent = new Intent(MyCreation.this, ViewPagerActivity.class);
            intent.putExtra("ImagePath", String.valueOf(position));
            startActivity(intent);
        }
    }

    private void initImageLoader() {
        Log.d("test", "init image loader");
        // Weak references let the memory cache drop bitmaps under memory pressure. RGB_565 uses 2
        // bytes per pixel instead of 4, so a 1000 by 1000 image takes about 2 MB rather than 4 MB.
        // Images fade in over 400 ms.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true)
                        .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(400))
                        .build()).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {

        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        // Back goes to MainActivity rather than the previous screen, and this activity then
        // finishes itself.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    @Override
    protected void onStop() {
        // Clearing the keep-on flag when the screen is hidden lets it turn off. onCreate does not
        // run on a restart, so the flag stays cleared for the rest of this instance.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

}
