/*
 * Pages through the saved images full screen, starting at the position chosen in MyCreation, with
 * delete and share acting on the current page. The pager adapter wraps MyCreation.imagePaths
 * itself, so removing an entry there in deleteImage changes the page count directly. Each page is
 * an ImageFragment that decodes its file when its view is made. The position arrives as a string
 * under the same key, whether from the launch intent or from the saved state written by
 * onSaveInstanceState.
 */
package research.visulizations.womansunglassesphotoeditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.List;

import research.visulizations.womansunglassesphotoeditor.R;


public class ViewPagerActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private FragmentStatePagerAdapter pagerAdapter;
    ImageView deleteButton;
    ImageView shareButton;
    InterstitialAd interstitialAd;
    AdView adView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);

        String imagePosition = null;
        // A fresh start reads the position from the intent. A recreation reads the string saved in
        // onSaveInstanceState, so the page stays the same across rotation.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                imagePosition = null;
            } else {
                imagePosition = extras.getString("ImagePath");
            }
        } else {
            // getSerializable works here because the value was stored with putString and String is
            // Serializable.
            imagePosition = (String) savedInstanceState
                    .getSerializable("ImagePath");
        }


        adView = (AdView) findViewById(R.id.adView);
        // The interstitial is requested before the button handlers are attached, because both of
        // them read interstitialAd.isLoaded().
        loadInterstitialAd();
        if (isNetworkAvailable()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        deleteButton = (ImageView) findViewById(R.id.btndelete);
        shareButton = (ImageView) findViewById(R.id.btnshare);
        // The adapter holds a reference to the static list, not a copy, so MyCreation must have
        // loaded it before this screen opens.
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), MyCreation.imagePaths);
        viewPager.setAdapter(pagerAdapter);

        // For example, a tap on the third grid cell sends "2", which opens the third page.
        viewPager.setCurrentItem(Integer.parseInt(imagePosition));

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same gate is used as in MainActivity: the action runs from onAdClosed() after
                // a fresh interstitialAd is loaded, or at once otherwise.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadInterstitialAd();
                            deleteImage();
                        }
                    });
                    interstitialAd.show();
                } else {
                    deleteImage();
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadInterstitialAd();
                            shareImage();
                        }
                    });
                    interstitialAd.show();
                } else {
                    shareImage();
                }
            }
        });

    }

    private void shareImage() {
        try {
            // The current item indexes the same list the pages were built from, so the shared file
            // matches the visible page.
            Uri uri = Uri.fromFile(new File(MyCreation.imagePaths.get(viewPager.getCurrentItem())));
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        } catch (Exception e) {
            // Reached when no app can take the share or when the list lookup throws.
            Toast.makeText(ViewPagerActivity.this, "No app found to do this operation.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    private void deleteImage() {
        int position = viewPager.getCurrentItem();
        File file = new File(MyCreation.imagePaths.get(position));
        if (file.exists()) {
            file.delete();
        }
        MyCreation.imagePaths.remove(position);
        // Setting the adapter again makes the pager rebuild its pages from the shortened list and
        // go back to the first page, so the deleted image's position is restored.
        viewPager.setAdapter(pagerAdapter);
        // ViewPager clamps an index past the end to the last page. With 3 images, deleting index 2
        // leaves 2, and setCurrentItem(2) lands on index 1.
        viewPager.setCurrentItem(position);
    }


    public class ImagePagerAdapter extends FragmentStatePagerAdapter {
        private List<String> images;

        public ImagePagerAdapter(FragmentManager fm, List<String> images) {
            super(fm);
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter calls this for each page it needs and keeps only nearby
            // fragments alive, saving the state of the others.
            return ImageFragment.newInstance(images.get(position));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as a string to match the intent extra, so onCreate reads both sources the same
        // way.
        outState.putString("ImagePath", String.valueOf(viewPager.getCurrentItem()));
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }


    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public static class ImageFragment extends Fragment {

        private String imagePath;

        /**
         * The path goes into arguments rather than a constructor, because the framework recreates
         * fragments through the no-argument constructor and restores their arguments.
         */
        public static ImageFragment newInstance(String imagePath) {
            ImageFragment imageFragment = new ImageFragment();
            Bundle arguments = new Bundle();
            arguments.putString("image_source", imagePath);
            imageFragment.setArguments(arguments);
            return imageFragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle arguments = getArguments();
            imagePath = arguments.getString("image_source");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.layout_fragment, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);

            // The file is decoded at full size on the main thread each time this page's view is
            // made.
            Bitmap image = BitmapFactory.decodeFile(imagePath);
            imageView.setImageBitmap(image);


        }

        @Override
        public void onDestroy() {
            super.onDestroy();

        }

    }
}
