/*
 * Runs a photo editing screen that decodes the picked image, or a temporary photo, scaled to the
 * screen width. It shows that image as a movable sub image over a background made by
 * applyGradient, a tiled asset or a solid colour. Shadow, inset, flip and rotate buttons edit the
 * sub image, filters rework the whole picture, and text and image stickers go on stickerView. A
 * bottom tool bar opens one option panel at a time through selectTab. When an interstitial ad is
 * loaded, the panel change waits for the ad's close callback. Saving captures mainLayout, crops it
 * to its non-transparent pixels, writes a PNG off the main thread and opens ShareActivity with the
 * file path.
 */
package research.visulizations.womansunglassesphotoeditor.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import goldzweigapps.tabs.View.EasyTabs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import research.visulizations.womansunglassesphotoeditor.R;
import research.visulizations.womansunglassesphotoeditor.Util.HorizontalListView;
import research.visulizations.womansunglassesphotoeditor.sticker.StickerView;

import unnamed.TabsBuilder;
import unnamed.TabColors;
import unnamed.OnTabChangeListener;
import unnamed.TabItem;
import unnamed.BitmapUtils;
import unnamed.GradientHelper;
import unnamed.StickerLoader;
import unnamed.SelectedImage;
import unnamed.BottomToolAdapter;
import unnamed.ColorAdapter;
import unnamed.FontAdapter;
import unnamed.AnimalFragment;
import unnamed.BirthdayFragment;
import unnamed.BoomFragment;
import unnamed.EmojiFragment;
import unnamed.LoveFragment;
import unnamed.NumberFragment;
import unnamed.ToolItem;
import unnamed.StickerIcon;
import unnamed.DeleteIconEvent;
import unnamed.ImageSticker;
import unnamed.FlipIconEvent;
import unnamed.Sticker;
import unnamed.TextSticker;
import unnamed.ResizeIconEvent;
import unnamed.ColorPickerDialog;
import unnamed.FilterProcessor;

/**
 * Most fields are view references filled in by initTabs, initMainViews and initState. Listeners
 * and tasks read them later, so those finders must run before setListeners and before any tap.
 */
public class ImageEditingActivity extends AppCompatActivity {
    EasyTabs easyTabs;
    StickerView stickerView;                   // sticker panel
    /**
     * These four flags hold the state the next tap switches to, while the matching fields below
     * record what is on screen now. Both start afresh with each new instance of this activity.
     */
    public boolean shadowEnabled = true;            // next tap applies the drop shadow
    public boolean horizontalFlipEnabled = true;    // next tap flips horizontally
    public boolean verticalFlipEnabled = true;      // next tap flips vertically
    public boolean insideImageEnabled = true;       // next tap applies the inside effect
    DisplayMetrics displayMetrics;
    SharedPreferences.Editor prefsEditor;
    ImageView insideImageButton;            // inside image effect button
    ImageView editImage;                    // background effect image
    ImageView subImage;                     // sub image
    LinearLayout gradientLayout;
    LinearLayout frameLayout;

    EditText stickerTextField;
    ImageView dropShadowButton;            // image drop shadow button
    ImageView borderTransButton;           // image transparent border button
    ImageView gradientButton;              // image background gradient button
    ImageView flowerCrownButton;
    ImageView rotateLeftButton;
    ImageView rotateRightButton;
    ImageView flipHorizontalButton;
    ImageView flipVerticalButton;
    String[] flowerCrownNames;
    RelativeLayout framePanel;

    /**
     * Holds the last colour picked from colorGrid. The listener writes it and reads it back in the
     * same call, so -1 is only its start value.
     */
    private int selectedColor = -1;
    private LinearLayout listPanel;
    RelativeLayout backgroundPanel;        // background panel
    RelativeLayout editPanel;              // image edit panel
    RelativeLayout popularPanel;
    RelativeLayout filterPanel;
    RelativeLayout gradientPanel;
    private ImageView textDoneButton;
    LinearLayout backgroundThumbLayout;     // background image thumbnails
    ArrayList<LinearLayout> backgroundThumbs = new ArrayList<>();
    /**
     * Shared by the runnables that BackgroundThumbTask posts. Each runnable uses it as both the
     * asset index and the view tag and then advances it. Because the runnables run one after
     * another on the UI thread, the thumbnails come out in backgroundFiles order.
     */
    int thumbIndex = 0;                     // index of the next background thumbnail
    private List<String> fontNames;
    private FilterProcessor filterProcessor;
    boolean ready;
    InterstitialAd interstitialAd;
    private ImageView fontButton;           // font style button
    private ImageView keyboardButton;       // keyboard button
    private LinearLayout fontListLayout;
    ImageView backButton;                   // application back button
    private Typeface selectedTypeface;
    private GridView fontGrid;
    String appName;
    AdView adView;
    private ImageView colorButton;          // text colour button
    LinearLayout filterLayout;               // image effect thumbnail layout
    ImageView colorLibButton;                 // background colour picker button
    HorizontalListView bottomList;              // bottom tool bar
    BottomToolAdapter bottomAdapter;
    private LinearLayout colorListLayout;
    private EditText textInput;
    private GridView colorGrid;
    /**
     * Bitmaps that StickerLoader returns for the FlowerCrownStickers asset folder. The same list
     * backs StickerListAdapter, so positions in the grid index straight into it.
     */
    List<Bitmap> stickerBitmaps;
    private StickerListAdapter stickerAdapter;
    private int textColor;
    public boolean horizontallyFlipped = false;  // image is flipped horizontally
    public boolean insideImageApplied = false;  // inside image effect is applied
    public boolean shadowApplied = false;       // image drop shadow effect is applied
    public boolean verticallyFlipped = false;   // image is flipped vertically
    GradientHelper blurProcessor;           // background image processor object
    /**
     * Starts from the background_color preference, with opaque red 0xffff0000 as the default.
     * Every colour chosen in showColorPicker replaces it and is written back to the preference.
     */
    int backgroundColor;            // current color selected by the user
    private Typeface currentTypeface;
    int screenWidth, screenHeight;          // screen width and height
    private String stickerText;
    ProgressDialog backgroundProgress;       // background preview image progress dialog
    /**
     * Filled by StickerLoader.loadColors(). The colorGrid listener casts each item to Integer, so
     * every entry must be an Integer colour.
     */
    ArrayList colorList;
    LinearLayout turbanTab;
    private TextSticker textSticker;
    ImageView doneButton;                   // image next button
    private File tempPhotoFile;
    RecyclerView stickerRecycler;
    Animation menuAnimation;
    Bitmap originalBitmap;        // selected bitmap after decoding from input stream
    Bitmap processedBitmap;       // sub image with the current effects applied
    SharedPreferences prefs;                // shared preferences
    Uri imageUri;                           // Uri of selected image
    LinearLayout textTab;
    FrameLayout editFrame;                 // image edit frame
    /**
     * Every button in this list is hidden before saveEdited captures the layout, so the capture is
     * taken without them.
     */
    ArrayList<ImageButton> toolButtons = new ArrayList<ImageButton>();
    /**
     * Asset file names under the background folder, in the order AssetManager.list returns them.
     * Background thumbnail tags are indexes into this list.
     */
    List<String> backgroundFiles;
    private int thumbWidth, thumbSize;      // height and width of preview images
    private ArrayList<View> views;
    private File appDirectory;
    RelativeLayout mainLayout;

    /**
     * Setup order matters here. initTabs finds stickerView, the effect buttons, listPanel and
     * mainLayout, and initState then uses stickerView and decodes the image. setListeners needs
     * views from both, and loadStickers needs stickerRecycler from initTabs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);
        initTabs();
        initState();
        // textColor and currentTypeface are the defaults for the next TextSticker until the colour
        // grid or the font grid replaces them.
        textColor = getResources().getColor(R.color.black);
        currentTypeface = Typeface.createFromAsset(getAssets(), "font/Arial.ttf");

        setListeners();
        loadStickers();

        LayoutInflater.from(this).inflate(R.layout.popular_stuff, null, false);
        // initialize google adMob banner view
        adView = (AdView)findViewById(R.id.adView);
        // check network availability for adMob ads
        if (isNetworkAvailable()) {
            // The banner is requested only when isNetworkAvailable reports a connected or
            // connecting network. Otherwise it is set GONE, so it takes no layout space.
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else
            adView.setVisibility(View.GONE);

        // initialize interstitial ad view
        createInterstitial();

        // The bar's positions 0 to 4 follow the order of getToolItems: Edit, Bg, Text, Sticker,
        // Filter. selectTab switches on that position.
        bottomList = (HorizontalListView) findViewById(R.id.bottomListview);
        bottomAdapter = new BottomToolAdapter(this, getToolItems());
        bottomList.setAdapter(bottomAdapter);
        bottomList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                selectTab(index);
            }
        });


    }

    /**
     * Handles a tool bar tap. Each case holds two copies of the same panel logic. When
     * interstitialAd.isLoaded() is true, the copy in the onAdClosed() override of the AdListener
     * passed to interstitialAd.setAdListener(...) is used and show() is called; otherwise the
     * inline copy runs at once.
     * Keep both copies identical.
     */
    private void selectTab(int index) {
        switch (index) {
            case 0:
                // The highlight moves before the ad decision, so the tapped item is marked even
                // while an interstitial covers the screen.
                bottomAdapter.setSelected(0);
                // isLoaded() is checked at tap time. A new listener replaces any earlier one just
                // before show(), so only this tap's panel logic runs when the ad closes.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // A fresh InterstitialAd is built before the panel changes, so the
                            // next tap checks the new instance.
                            createInterstitial();
                            // listPanel is shown on every tap in cases 0, 1 and 4 and is never
                            // hidden in this method.
                            listPanel.setVisibility(View.VISIBLE);
                            // A second tap on Edit closes popularPanel. Otherwise at most one
                            // other panel is hidden: the first visible one in the order
                            // background, edit, filter, gradient, frame. That is enough while
                            // these taps keep only one panel open at a time.
                            if (popularPanel.getVisibility() == View.VISIBLE) {
                                // slide out popular buttons panel
                                popularPanel.setVisibility(View.GONE);
                                menuAnimation = AnimationUtils.loadAnimation(ImageEditingActivity.this, R.anim.close_menu);
                                menuAnimation.setDuration(200);
                                popularPanel.startAnimation(menuAnimation);
                            } else {
                                // slide in popular buttons panel
                                // hide current panel if any panels are open
                                if (backgroundPanel.getVisibility() == View.VISIBLE)
                                    backgroundPanel.setVisibility(View.GONE);
                                else if (editPanel.getVisibility() == View.VISIBLE)
                                    editPanel.setVisibility(View.GONE);
                                else if (filterPanel.getVisibility() == View.VISIBLE)
                                    filterPanel.setVisibility(View.GONE);
                                else if (gradientPanel.getVisibility() == View.VISIBLE)
                                    gradientPanel.setVisibility(View.GONE);
                                else if (framePanel.getVisibility() == View.VISIBLE)
                                    framePanel.setVisibility(View.GONE);
                                // show popular buttons panel
                                popularPanel.setVisibility(View.VISIBLE);
                                menuAnimation = AnimationUtils.loadAnimation(ImageEditingActivity.this, R.anim.open_menu);
                                menuAnimation.setDuration(200);
                                popularPanel.startAnimation(menuAnimation);
                            }
                        }
                    });
                    // show() displays the ad. The panel change above happens only in onAdClosed.
                    interstitialAd.show();
                } else {
                    // Same logic as the onAdClosed copy above. It runs directly in the activity,
                    // so it can pass this where the listener copy must pass
                    // ImageEditingActivity.this.
                    listPanel.setVisibility(View.VISIBLE);
                    if (popularPanel.getVisibility() == View.VISIBLE) {
                        // slide out popular buttons panel
                        popularPanel.setVisibility(View.GONE);
                        menuAnimation = AnimationUtils.loadAnimation(this, R.anim.close_menu);
                        menuAnimation.setDuration(200);
                        popularPanel.startAnimation(menuAnimation);
                    } else {
                        // slide in popular buttons panel
                        // hide current panel if any panels are open
                        if (backgroundPanel.getVisibility() == View.VISIBLE)
                            backgroundPanel.setVisibility(View.GONE);
                        else if (editPanel.getVisibility() == View.VISIBLE)
                            editPanel.setVisibility(View.GONE);
                        else if (filterPanel.getVisibility() == View.VISIBLE)
                            filterPanel.setVisibility(View.GONE);
                        else if (gradientPanel.getVisibility() == View.VISIBLE)
                            gradientPanel.setVisibility(View.GONE);
                        else if (framePanel.getVisibility() == View.VISIBLE)
                            framePanel.setVisibility(View.GONE);
                        // show popular buttons panel
                        popularPanel.setVisibility(View.VISIBLE);
                        menuAnimation = AnimationUtils.loadAnimation(this, R.anim.open_menu);
                        menuAnimation.setDuration(200);
                        popularPanel.startAnimation(menuAnimation);
                    }
                }
                break;

            case 1:
                bottomAdapter.setSelected(1);
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            createInterstitial();

                            listPanel.setVisibility(View.VISIBLE);
                            // Closing the background panel starts nothing. Opening it starts a new
                            // BackgroundThumbTask each time, which clears and rebuilds the whole
                            // thumbnail row and shows a blocking progress dialog meanwhile.
                            if (backgroundPanel.getVisibility() == View.VISIBLE) {
                                // slide out background panel
                                backgroundPanel.setVisibility(View.GONE);
                                menuAnimation = AnimationUtils.loadAnimation(ImageEditingActivity.this, R.anim.close_menu);
                                menuAnimation.setDuration(200);
                                backgroundPanel.startAnimation(menuAnimation);
                            } else {
                                // hide other panels if any are open
                                if (popularPanel.getVisibility() == View.VISIBLE)
                                    popularPanel.setVisibility(View.GONE);
                                else if (editPanel.getVisibility() == View.VISIBLE)
                                    editPanel.setVisibility(View.GONE);
                                else if (filterPanel.getVisibility() == View.VISIBLE)
                                    filterPanel.setVisibility(View.GONE);
                                else if (gradientPanel.getVisibility() == View.VISIBLE)
                                    gradientPanel.setVisibility(View.GONE);
                                else if (framePanel.getVisibility() == View.VISIBLE)
                                    framePanel.setVisibility(View.GONE);
                                // load background thumbnails
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                    new BackgroundThumbTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                else new BackgroundThumbTask().execute();
                                // slide in background panel
                                backgroundPanel.setVisibility(View.VISIBLE);
                                menuAnimation = AnimationUtils.loadAnimation(ImageEditingActivity.this, R.anim.open_menu);
                                menuAnimation.setDuration(200);
                                backgroundPanel.startAnimation(menuAnimation);
                            }
                        }
                    });
                    interstitialAd.show();
                } else {
                    listPanel.setVisibility(View.VISIBLE);
                    // On Honeycomb and later, executeOnExecutor with THREAD_POOL_EXECUTOR lets the
                    // thumbnail task run beside other AsyncTasks rather than queueing behind them
                    // on the default serial executor.
                    if (backgroundPanel.getVisibility() == View.VISIBLE) {
                        // slide out background panel
                        backgroundPanel.setVisibility(View.GONE);
                        menuAnimation = AnimationUtils.loadAnimation(this, R.anim.close_menu);
                        menuAnimation.setDuration(200);
                        backgroundPanel.startAnimation(menuAnimation);
                    } else {
                        // hide other panels if any are open
                        if (popularPanel.getVisibility() == View.VISIBLE)
                            popularPanel.setVisibility(View.GONE);
                        else if (editPanel.getVisibility() == View.VISIBLE)
                            editPanel.setVisibility(View.GONE);
                        else if (filterPanel.getVisibility() == View.VISIBLE)
                            filterPanel.setVisibility(View.GONE);
                        else if (gradientPanel.getVisibility() == View.VISIBLE)
                            gradientPanel.setVisibility(View.GONE);
                        else if (framePanel.getVisibility() == View.VISIBLE)
                            framePanel.setVisibility(View.GONE);
                        // load background thumbnails
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            new BackgroundThumbTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else new BackgroundThumbTask().execute();
                        // slide in background panel
                        backgroundPanel.setVisibility(View.VISIBLE);
                        menuAnimation = AnimationUtils.loadAnimation(this, R.anim.open_menu);
                        menuAnimation.setDuration(200);
                        backgroundPanel.startAnimation(menuAnimation);
                    }
                }
                break;
            case 2:
                bottomAdapter.setSelected(2);
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            createInterstitial();

                            // Shows the text bar, focuses textInput and asks the input method to
                            // show the soft keyboard. textDoneButton later turns the typed text
                            // into a TextSticker.
                            textTab.setVisibility(View.VISIBLE);
                            textInput.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                        }
                    });
                    interstitialAd.show();
                } else {
                    textTab.setVisibility(View.VISIBLE);
                    textInput.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
                break;
            case 3:
                bottomAdapter.setSelected(3);
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            createInterstitial();

                            // Only makes the sticker category tabs built in initTabs visible.
                            // onBackPressed hides them again.
                            easyTabs.setVisibility(View.VISIBLE);
                        }
                    });
                    interstitialAd.show();
                } else {
                    easyTabs.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                bottomAdapter.setSelected(4);
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            createInterstitial();

                            listPanel.setVisibility(View.VISIBLE);
                            // A second tap on Filter closes filterPanel. Opening it hides at most
                            // one other panel, using the same first-visible rule as case 0 but
                            // checking backgroundPanel in place of filterPanel.
                            if (filterPanel.getVisibility() == View.VISIBLE) {
                                // slide out filter panel
                                filterPanel.setVisibility(View.GONE);
                                menuAnimation = AnimationUtils.loadAnimation(ImageEditingActivity.this, R.anim.close_menu);
                                menuAnimation.setDuration(200);
                                filterPanel.startAnimation(menuAnimation);
                            } else {
                                // slide in filter panel
                                // hide current panel if any panels are open
                                if (popularPanel.getVisibility() == View.VISIBLE)
                                    popularPanel.setVisibility(View.GONE);
                                else if (editPanel.getVisibility() == View.VISIBLE)
                                    editPanel.setVisibility(View.GONE);
                                else if (backgroundPanel.getVisibility() == View.VISIBLE)
                                    backgroundPanel.setVisibility(View.GONE);
                                else if (gradientPanel.getVisibility() == View.VISIBLE)
                                    gradientPanel.setVisibility(View.GONE);
                                else if (framePanel.getVisibility() == View.VISIBLE)
                                    framePanel.setVisibility(View.GONE);
                                // A new FilterProcessor is built on the thumb_filter drawable
                                // every time the panel opens. FilterThumbTask reads
                                // filterProcessor from its worker thread, so it must be assigned
                                // before the task starts.
                                Bitmap thumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.thumb_filter);
                                filterProcessor = new FilterProcessor(ImageEditingActivity.this, thumbImage);
                                // extractThumbnail scales and centre-crops to exactly 100 by 100
                                // pixels. The task stores this bitmap as sourceBitmap, while each
                                // thumbnail image comes from filterProcessor.applyFilter.
                                Bitmap thumb = ThumbnailUtils.extractThumbnail(thumbImage, 100, 100);
                                // create the thumbnails
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                    new FilterThumbTask(thumb).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                else new FilterThumbTask(thumb).execute();
                                filterPanel.setVisibility(View.VISIBLE);
                                menuAnimation = AnimationUtils.loadAnimation(ImageEditingActivity.this, R.anim.open_menu);
                                menuAnimation.setDuration(200);
                                filterPanel.startAnimation(menuAnimation);
                            }
                        }
                    });
                    interstitialAd.show();
                } else {
                    listPanel.setVisibility(View.VISIBLE);
                    if (filterPanel.getVisibility() == View.VISIBLE) {
                        // slide out filter panel
                        filterPanel.setVisibility(View.GONE);
                        menuAnimation = AnimationUtils.loadAnimation(this, R.anim.close_menu);
                        menuAnimation.setDuration(200);
                        filterPanel.startAnimation(menuAnimation);
                    } else {
                        // slide in filter panel
                        // hide current panel if any panels are open
                        if (popularPanel.getVisibility() == View.VISIBLE)
                            popularPanel.setVisibility(View.GONE);
                        else if (editPanel.getVisibility() == View.VISIBLE)
                            editPanel.setVisibility(View.GONE);
                        else if (backgroundPanel.getVisibility() == View.VISIBLE)
                            backgroundPanel.setVisibility(View.GONE);
                        else if (gradientPanel.getVisibility() == View.VISIBLE)
                            gradientPanel.setVisibility(View.GONE);
                        else if (framePanel.getVisibility() == View.VISIBLE)
                            framePanel.setVisibility(View.GONE);
                        // Inline copy of the onAdClosed branch above, used when no interstitial is
                        // loaded.
                        Bitmap thumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.thumb_filter);
                        filterProcessor = new FilterProcessor(this, thumbImage);
                        Bitmap thumb = ThumbnailUtils.extractThumbnail(thumbImage, 100, 100);
                        // create the thumbnails
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            new FilterThumbTask(thumb).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else new FilterThumbTask(thumb).execute();
                        filterPanel.setVisibility(View.VISIBLE);

                        menuAnimation = AnimationUtils.loadAnimation(this, R.anim.open_menu);
                        menuAnimation.setDuration(200);
                        filterPanel.startAnimation(menuAnimation);
                    }
                }
                break;
        }
    }

    /**
     * Builds the bottom bar items from a drawable and a label each. Their list order fixes the
     * index selectTab switches on, so adding or reordering items must be matched in selectTab. A
     * new list is built on each call.
     */
    public static ArrayList<ToolItem> getToolItems() {
        ArrayList<ToolItem> items = new ArrayList<>();
        items.add(new ToolItem(R.drawable.edit_xml, "Edit"));
        items.add(new ToolItem(R.drawable.bg_btn, "Bg"));
        items.add(new ToolItem(R.drawable.tag_xml, "Text"));
        items.add(new ToolItem(R.drawable.sticker_xml, "Sticker"));
        items.add(new ToolItem(R.drawable.effect_xml, "Filter"));
        return items;
    }

    // create interstial ad

    private void createInterstitial() {
        // Builds a new InterstitialAd, gives it the interstitial_full_screen string and a new
        // AdRequest. Called once in onCreate and again from every AdListener callback before
        // that callback's own work.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        AdRequest adRequest = new AdRequest.Builder().build();
        // loadAd works asynchronously. isLoaded() stays false until it finishes, so taps made in
        // the meantime take the inline path in selectTab and the done button.
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        // The banner is paused before the activity pauses and resumed after it resumes, bracketing
        // the time the screen is in the background.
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
        // The banner is destroyed before super.onDestroy tears the activity down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    // check if network connection is available
    public boolean isNetworkAvailable() {
        // Returns true only when there is an active network that is connected or connecting.
        // getActiveNetworkInfo returns null when no network is active, which gives false.
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    private void loadStickers() {
        // The three-column grid shows every bitmap in stickerBitmaps. Tapping one adds it to
        // stickerView as an ImageSticker and closes turbanTab.
        stickerBitmaps = StickerLoader.loadFromAssets(this,"FlowerCrownStickers");
        stickerRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        stickerAdapter = new StickerListAdapter(this, stickerBitmaps);
        stickerRecycler.setAdapter(stickerAdapter);
    }

    private void initState() {
        // don't let screen go to sleep
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ready = false;
        // get the DisplayMetrics for current display
        displayMetrics = new DisplayMetrics();
        // Screen pixel sizes are read before any view is sized. screenWidth later sets the square
        // edit frame, the decode target, the tiled background and the thumbnail size.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        views = new ArrayList<>();
        // get the pixel dimensions of the screen
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        //get the app preferences
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        //set the initial color based on user preference
        backgroundColor = prefs.getInt("background_color", 0xffff0000);

        // initMainViews finds the panels, editFrame, editImage and subImage. The panel hiding,
        // frame sizing and image setup below all need those views, so it must come first.
        initMainViews();
        // hide the option panels
        backgroundPanel.setVisibility(View.GONE);
        editPanel.setVisibility(View.GONE);
        filterPanel.setVisibility(View.GONE);
        gradientPanel.setVisibility(View.GONE);
        // popularPanel and listPanel are not touched here, so their start state comes from the
        // layout.
        framePanel.setVisibility(View.GONE);

        // get the sizes required for preview thumbnails
        thumbWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.thumb_size),
                getResources().getDisplayMetrics());
        // thumbWidth and thumbSize are both converted from the thumb_size dp resource into pixels.
        // For example, 60 dp on a screen with density 2.0 gives 120 px.
        thumbSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.thumb_size),
                getResources().getDisplayMetrics());

        appName = getResources().getString(R.string.app_name);
        // getStorageDirectory names its folder after appName, so appName must be set on the line
        // before.
        appDirectory = getStorageDirectory();
        // size the on-screen image appropriately
        editFrame.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenWidth));
        // if there is an image selected in the gallery
        if(SelectedImage.uri!=null) {
            // get the details
            imageUri = SelectedImage.uri;
            // getRealPath returns null when the MediaStore query has no cursor, no DATA column or
            // no row. Any exception from the decode is caught and printed.
            String imgPath = getRealPath(imageUri);
            try {
                // Two-pass decode. The first pass sets only the bounds and allocates no pixels.
                // inSampleSize is then computed against a screenWidth square, and the second pass
                // decodes the downsampled pixels. BitmapFactory rounds the sample size down to a
                // power of two, so a size of 4 turns a 4000×3000 file into 1000×750.
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                originalBitmap = BitmapFactory.decodeFile(imgPath, bounds);
                bounds.inSampleSize = BitmapUtils.calculateInSampleSize(bounds, screenWidth, screenWidth);
                bounds.inJustDecodeBounds = false;
                originalBitmap = BitmapFactory.decodeFile(imgPath, bounds);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
        // otherwise load the temporary photo
        try {
            // The temporary photo is looked for on external storage when it is mounted, and
            // otherwise in the app's internal files directory.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
            } else {
                tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
            }
            try {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                // Same two-pass, bounds-then-sampled decode as above, applied to the temporary
                // photo.
                originalBitmap = BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath(), bounds);
                bounds.inSampleSize = BitmapUtils.calculateInSampleSize(bounds, screenWidth, screenWidth);
                bounds.inJustDecodeBounds = false;
                originalBitmap = BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath(), bounds);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
        // get the available background image file names
        String[] assetFiles = null;
        try {
            // Lists the file names under the background asset folder for the background panel
            // thumbnails.
            assetFiles = getAssets().list("background");
        } catch (IOException e) {
            e.printStackTrace();
        }
        backgroundFiles = Arrays.asList(assetFiles);
        try {
            // Asset names under FlowerCrownStickers. An IOException here is swallowed and leaves
            // the previous value in place.
            flowerCrownNames = getAssets().list("FlowerCrownStickers");
        } catch (IOException e) {
        }
        // create the background processor object
        blurProcessor = new GradientHelper(this);
        // The starting background is applyGradient over the original with the argument 40, the
        // same call the gradient button makes. The sub image starts out as the unmodified
        // original.
        editImage.setImageBitmap(blurProcessor.applyGradient(originalBitmap, 40));
        subImage.setImageBitmap(originalBitmap);

        // Each StickerIcon takes a drawable, an int passed to its constructor and an icon event.
        // setIcons then installs all three icons on stickerView.
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_delete), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        StickerIcon resizeIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_resize), 3);
        resizeIcon.setIconEvent(new ResizeIconEvent());

        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_flip), 1);
        flipIcon.setIconEvent(new FlipIconEvent());

        stickerView.setIcons(Arrays.asList(deleteIcon, resizeIcon, flipIcon));
        stickerView.setBackgroundColor(Color.WHITE);
        // Left unlocked so stickers can be edited. saveEdited locks the view for the capture, and
        // SaveImageTask.onSaved unlocks it.
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        stickerView.setStickerListener(new StickerView.StickerListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerDragged(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerScaled(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerRotated(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerSelected(@NonNull Sticker sticker) {

                if (sticker instanceof TextSticker) {
                }
            }
        });


        // The text bar views are found here, not in initMainViews. setListeners attaches handlers
        // to them, so this must run before it.
        textTab = (LinearLayout)findViewById(R.id.textLayoutTab);
        textInput = (EditText) findViewById(R.id.edittext);
        textInput.setOnClickListener(null);
        keyboardButton = (ImageView) findViewById(R.id.iv_keyboard);
        fontButton = (ImageView) findViewById(R.id.iv_fontstyle);
        colorButton = (ImageView) findViewById(R.id.iv_color);
        textDoneButton = (ImageView)findViewById(R.id.iv_done);
        colorListLayout = (LinearLayout) findViewById(R.id.lycolorlist);
        // Both lists start hidden. The font and colour buttons each show one list and hide the
        // other.
        colorListLayout.setVisibility(View.GONE);
        fontListLayout = (LinearLayout) findViewById(R.id.lyfontlist);
        fontListLayout.setVisibility(View.GONE);


        colorGrid = (GridView) findViewById(R.id.gvcolorlist);
        // colorGrid and the colour click handler share colorList, so grid positions index straight
        // into it.
        colorList = StickerLoader.loadColors();
        colorGrid.setAdapter(new ColorAdapter(this.getApplicationContext(), colorList));


        fontGrid = (GridView) findViewById(R.id.gvfontlist);
        // fontNames must be filled before FontAdapter is built. The font click handler later loads
        // font/ plus the name at the tapped position.
        loadFontNames("font");
        fontGrid.setAdapter(new FontAdapter(this, fontNames));

    }


    /**
     * vals starts as an empty array, so an IOException from list() leaves fontNames empty, not
     * null. Names keep the order list() returns, which is the order fontGrid positions map to.
     */
    private void loadFontNames(String folder) {
        fontNames = new ArrayList<String>();
        AssetManager assets = this.getApplicationContext().getAssets();
        String[] vals = new String[0];
        try {
            vals = assets.list(folder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (String val : vals) {
            fontNames.add(val);
        }
    }


    // attach listeners to GUI buttons
    private void setListeners() {
        // allow the user to work with the sub image
        subImage.setOnTouchListener(new ImageTouchListener(this));

        //back/next button listeners

        // back button
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes through onBackPressed, so open overlays and panels close before the
                // activity is left.
                ImageEditingActivity.this.onBackPressed();
            }
        });
        // next button
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Follows the same pattern as selectTab: when an interstitial is loaded, the
                // hiding and saving wait for it to close. Otherwise they run at once.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            createInterstitial();
                            for (ImageButton b : toolButtons)
                                b.setVisibility(View.GONE);
                            // save edits so far
                            saveEdited();
                        }
                    });
                    interstitialAd.show();
                } else {
                    for (ImageButton b : toolButtons)
                        b.setVisibility(View.GONE);
                    // save edits so far
                    saveEdited();
                }
            }
        });

        // tools panel button listeners

        // image drop shadow button
        dropShadowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View view) {
                //allow shadow if this is turned on
                if (shadowEnabled) {
                    // drop shadow effect applied now
                    shadowApplied = true;
                    // shadowApplied is set true before applyBevel runs, and applyBevel reads that
                    // flag. With the inset effect on, its inner copies therefore get shadows too
                    // before the outer addShadow.
                    if (insideImageApplied)
                    {
                        Bitmap bitmap = applyBevel(originalBitmap);
                        // processedBitmap keeps the result before flips. The displayed bitmap goes
                        // through applyFlips so current mirroring is kept.
                        processedBitmap = addShadow(bitmap);
                        subImage.setImageBitmap(applyFlips(processedBitmap));
                    }
                    else {
                        processedBitmap = addShadow(originalBitmap);
                        subImage.setImageBitmap(applyFlips(processedBitmap));
                    }
                    // Clearing shadowEnabled makes the next tap take the removal branch.
                    shadowEnabled = false;
                } else {
                    // no longer applied
                    shadowApplied = false;
                    // Removal rebuilds from originalBitmap without a shadow, keeping the inset
                    // effect and flips when they are on.
                    shadowEnabled = true;
                    // reset the sub image
                    if (insideImageApplied) subImage.setImageBitmap(applyFlips(applyBevel(originalBitmap)));
                    else subImage.setImageBitmap(applyFlips(originalBitmap));
                }
            }
        });


        // transparent border button
        borderTransButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // inside effect button
        insideImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //allow bevel if this is turned on
                if (insideImageEnabled) {
                    // bevel effect applied now
                    insideImageApplied = true;
                    // With the shadow on, the inset effect is built with applyBevel and then
                    // wrapped in addShadow. That is the same order the shadow button uses, so both
                    // buttons give the same picture for the same flags.
                    if (shadowApplied)
                    {
                        processedBitmap = applyBevel(originalBitmap);
                        subImage.setImageBitmap(applyFlips(addShadow(processedBitmap)));

                    }
                    else {
                        Bitmap bitmap = applyBevel(originalBitmap);
                        subImage.setImageBitmap(applyFlips(bitmap));
                    }
                    insideImageEnabled = false;
                } else {
                    // no longer applied
                    insideImageApplied = false;
                    // Removing the inset effect rebuilds from originalBitmap with only the shadow
                    // and flips that are still on.
                    if (shadowApplied)
                        subImage.setImageBitmap(applyFlips(addShadow(originalBitmap)));
                    else
                        subImage.setImageBitmap(applyFlips(originalBitmap));
                    insideImageEnabled = true;
                }
            }
        });


        // gradient background button
        gradientButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the gradient background from originalBitmap, replacing any colour or
                // tiled background chosen since.
                editImage.setImageBitmap(blurProcessor.applyGradient(originalBitmap, 40));
            }
        });

        //choose a background colour from picker
        colorLibButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColorPicker();
            }
        });


        // rotate left button
        rotateLeftButton.setOnClickListener(new View.OnClickListener() {
            // Rotation changes the ImageView, not the bitmap, so rebuilding subImage for effects
            // keeps it. The value keeps adding up: four left taps give -360.
            @Override
            public void onClick(View view) {
                // rotate anti-clockwise
                subImage.setRotation(subImage.getRotation() - 90);
            }
        });

        // rotate right button
        rotateRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // rotate clockwise
                subImage.setRotation(subImage.getRotation() + 90);
            }
        });
        // flip horizontal button
        flipHorizontalButton.setOnClickListener(new View.OnClickListener() {
            // horizontallyFlipped is set before the rebuild because applyFlips reads it. Every
            // branch rebuilds from originalBitmap in the order inset, shadow, flips, just as the
            // effect buttons do.
            @Override
            public void onClick(View view) {
                //allow flip if turned on
                if (horizontalFlipEnabled) {
                    horizontallyFlipped = true;
                    // reset the sub image
                    if (!shadowApplied && !insideImageApplied)
                        subImage.setImageBitmap(applyFlips(originalBitmap));
                    else if (insideImageApplied)
                    {
                        Bitmap bitmap = applyBevel(originalBitmap);
                        Bitmap newBitmap = shadowApplied ? addShadow(bitmap) : bitmap;
                        subImage.setImageBitmap(applyFlips(newBitmap));
                    }
                    else
                    {
                        Bitmap newBitmap = addShadow(originalBitmap);
                        subImage.setImageBitmap(applyFlips(newBitmap));
                    }
                    horizontalFlipEnabled = false;
                } else {
                    // After clearing the flag, applyFlips applies only the vertical flip, if that
                    // one is on.
                    horizontallyFlipped = false;
                    // reset the sub image
                    if (!shadowApplied && !insideImageApplied)
                        subImage.setImageBitmap(applyFlips(originalBitmap));
                    else
                   if (insideImageApplied)
                    {
                        Bitmap bitmap = applyBevel(originalBitmap);
                        subImage.setImageBitmap(applyFlips(shadowApplied ? addShadow(bitmap) : bitmap));
                    }
                   else
                        subImage.setImageBitmap(applyFlips(addShadow(originalBitmap)));
                    horizontalFlipEnabled = true;
                }
            }
        });

        // flip vertical button
        flipVerticalButton.setOnClickListener(new View.OnClickListener() {
            // Mirror of the horizontal flip handler, driven by verticallyFlipped and
            // verticalFlipEnabled.
            @Override
            public void onClick(View view) {
                //allow flip if turned on
                if (verticalFlipEnabled) {
                    verticallyFlipped = true;
                    // reset the sub image
                    if (!shadowApplied && !insideImageApplied)
                        subImage.setImageBitmap(applyFlips(originalBitmap));
                    else
                    if (insideImageApplied)
                    {
                        Bitmap bitmap = applyBevel(originalBitmap);
                        Bitmap newBitmap = shadowApplied ? addShadow(bitmap) : bitmap;
                        subImage.setImageBitmap(applyFlips(newBitmap));
                    }
                    else
                    {
                        Bitmap newBitmap = addShadow(originalBitmap);
                        subImage.setImageBitmap(applyFlips(newBitmap));
                    }
                    verticalFlipEnabled = false;
                } else {
                    // After clearing the flag, applyFlips applies only the horizontal flip, if
                    // that one is on.
                    verticallyFlipped = false;
                    // reset the sub image
                    if (!shadowApplied && !insideImageApplied)
                        subImage.setImageBitmap(applyFlips(originalBitmap));
                    else
                    if (insideImageApplied)
                    {
                        Bitmap bitmap = applyBevel(originalBitmap);
                        subImage.setImageBitmap(applyFlips(shadowApplied ? addShadow(bitmap) : bitmap));
                    }
                    else
                        subImage.setImageBitmap(applyFlips(addShadow(originalBitmap)));
                    verticalFlipEnabled = true;
                }
            }
        });


        // Shows turbanTab, which holds the flower crown sticker grid. Picking a sticker in
        // StickerListAdapter hides it again.
        flowerCrownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                turbanTab.setVisibility(View.VISIBLE);

            }
        });

        // The colour tints the textInput preview and becomes textColor for the next TextSticker.
        // Stickers already placed keep their colour.
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                //handle colour choice
                //set the color total and view colour
                selectedColor = (Integer) colorList.get(pos);
                textColor = selectedColor;
                textInput.setTextColor(selectedColor);

            }
        });

        // The keyboard is hidden so the font grid stays in view. The typeface becomes
        // currentTypeface for the next TextSticker and is previewed on textInput.
        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                selectedTypeface = Typeface.createFromAsset(getAssets(), "font/" + fontNames.get(pos));
                currentTypeface = selectedTypeface;
                textInput.setTypeface(selectedTypeface);
            }
        });


        // Hides both pickers and then toggles the soft keyboard back up.
        keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontListLayout.setVisibility(View.GONE);
                colorListLayout.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });

        // The keyboard is hidden twice, once with the font button's window token and once through
        // hideKeyboard with textInput's token. Then the font list replaces the colour list.
        fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                colorListLayout.setVisibility(View.GONE);
                fontListLayout.setVisibility(View.VISIBLE);
                hideKeyboard(ImageEditingActivity.this);
            }
        });

        // Same as the font button, but it shows the colour list and hides the font list.
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                hideKeyboard(ImageEditingActivity.this);
                fontListLayout.setVisibility(View.GONE);
                colorListLayout.setVisibility(View.VISIBLE);
            }
        });

        // matches("") is true only for an empty string, so text made only of spaces still becomes
        // a sticker.
        textDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                stickerText = textInput.getText().toString();
                if(stickerText.matches(""))
                {
                    Toast.makeText(ImageEditingActivity.this, "Please enter text First", Toast.LENGTH_SHORT).show();

                }else {
                    stickerText = textInput.getText().toString();
                    // Each tap builds a new TextSticker carrying the current typeface and colour,
                    // refreshed before it is added. The input is cleared and the text bar hidden
                    // only on this path.
                    textSticker = new TextSticker(ImageEditingActivity.this);
                    textSticker.setText(stickerText);
                    textSticker.setTypeface(currentTypeface);
                    textSticker.setColor(textColor);
                    textSticker.refresh();
                    stickerView.addSticker(textSticker);
                    textInput.setText("");
                    textTab.setVisibility(View.GONE);
                }
            }

        });

        // Tapping the text field hides the keyboard. keyboardButton brings it back.
        textInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(ImageEditingActivity.this);
            }
        });
    }
    // save image


    private void saveEdited() {
        // The lock lasts through the capture and the file write. SaveImageTask.onSaved releases
        // it.
        stickerView.setLocked(true);
        // The capture goes into the static StickerLoader.pendingBitmap and is then replaced by its
        // cropped copy. Only the PNG write in SaveImageTask runs off the UI thread.
        StickerLoader.pendingBitmap = captureView(mainLayout);
        StickerLoader.pendingBitmap = cropToContent(StickerLoader.pendingBitmap);
        new SaveImageTask(StickerLoader.pendingBitmap).execute();
    }

    /**
     * Bitmap.createBitmap copies the drawing cache, so turning the cache off afterwards leaves the
     * returned bitmap intact.
     */
    private Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Bitmap.setConfig exists only from KitKat on, hence the version check.
            bitmap.setConfig(Bitmap.Config.ARGB_8888);
        }
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    // crop the bitmap to the bounds of its non-transparent pixels
    Bitmap cropToContent(Bitmap bmp) {
        // The start bounds begin past the far edges and the end bounds at -1, so the first opaque
        // pixel sets all four. For a 5×4 bitmap with only (1,2) and (3,1) opaque, the result is a
        // 3×2 crop at (1,1). Every pixel is read with getPixel, which is 1,166,400 calls for a
        // 1080×1080 capture.
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int startX = w;
        int startY = h;
        int endX = -1;
        int endY = -1;
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                int pixel = bmp.getPixel(j, i);
                // Shifting right by 24 and masking with 0xff gives the alpha byte, so any pixel
                // with alpha above 0 counts as content.
                if (((pixel >> 24) & 0xff) > 0) {
                    startX = j < startX ? j : startX;
                    endX = j > endX ? j : endX;
                    startY = i < startY ? i : startY;
                    endY = i > endY ? i : endY;
                }
            }
        }
        // A fully transparent bitmap leaves endX at -1, below startX, so null is returned in place
        // of a crop.
        if (endX >= startX && endY >= startY)
            return Bitmap.createBitmap(bmp, startX, startY, endX - startX + 1, endY - startY + 1);
        else
            return null;
    }


    /**
     * The activity argument only supplies the input method service. The window token always comes
     * from textInput.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
    }

    private void initTabs() {
                   // These views are found first because initState configures stickerView and
                   // setListeners attaches handlers to the effect and flip buttons.
                   stickerView = (StickerView) findViewById(R.id.sticker_view);

                   dropShadowButton = (ImageView) findViewById(R.id.drop_shadow);
                // transparent border effect button
                borderTransButton = (ImageView) findViewById(R.id.border_trans);

                // inside image effect button
                insideImageButton = (ImageView) findViewById(R.id.inside_image);

                // gradient background button
                gradientButton = (ImageView) findViewById(R.id.gradient_back);


                colorLibButton = (ImageView) findViewById(R.id.color_lib);


                rotateLeftButton = (ImageView) findViewById(R.id.image_rotate_left);
                // rotate right button
                rotateRightButton = (ImageView) findViewById(R.id.image_rotate_right);
                // flip horizontal button
                flipHorizontalButton = (ImageView) findViewById(R.id.flip_horizontal);
                // flip vertical button
                flipVerticalButton = (ImageView) findViewById(R.id.flip_vertical);

        // interactive panel that displays options for the selected button in the tools panel
                listPanel = (LinearLayout) findViewById(R.id.ll_List_Panel);

                mainLayout = (RelativeLayout) findViewById(R.id.fl_Main);

        stickerRecycler = (RecyclerView) findViewById(R.id.gridView1);
        turbanTab = (LinearLayout) findViewById(R.id.layTurbanTab);

        easyTabs = (EasyTabs) findViewById(R.id.EasyTabs);
        // Builds six sticker category tabs. The icons array pairs with the tabs array by position,
        // so both must stay in the same order and length. Titles are hidden, the strip scrolls and
        // is left aligned, and a tab change only logs its position.
        TabsBuilder.create(easyTabs)
                .setTabs(new TabItem[]{new TabItem(new EmojiFragment(), null), new TabItem(new AnimalFragment(), null), new TabItem(new LoveFragment(), null), new TabItem(new BirthdayFragment(), null), new TabItem(new BoomFragment(), null), new TabItem(new NumberFragment(), null)})
                .setBackgroundColor(getResources().getColor(R.color.grey))
                .setTextColor(TabColors.primaryColor)
                .setIndicatorColors(TabColors.primaryColor, TabColors.secondaryColor)
                .setIcons(new int[]{R.drawable.s_emoji, R.drawable.s_animal, R.drawable.s_love,R.drawable.s_bday, R.drawable.s_boom, R.drawable.s_number})
                .setTitlesVisible(false)
                .setOnTabChangeListener(new OnTabChangeListener() {
                    @Override
                    public void onTabSelected(int position) {
                        Log.d("tag", String.valueOf(position));
                    }
                })
                .setScrollable(true)
                .setAlignment("left")
                .build();
    }

    /**
     * Wraps the drawable in an ImageSticker and adds it to stickerView.
     */
    public void addSticker(Drawable drawable) {
        stickerView.addSticker(new ImageSticker(drawable));
    }

    /**
     * Type 1 scales y by -1, a vertical flip, and type 2 scales x by -1, a horizontal flip. Any
     * other type returns null. The matrix bitmap has the same size as the input, filtered because
     * the last argument is true.
     */
    public static Bitmap flipBitmap(Bitmap bitmap, int type) {
        Matrix matrix = new Matrix();
        if (type == 1) {
            matrix.preScale(1.0f, -1.0f);
        } else if (type == 2) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Mirrors bitmap by the flips now shown, the last step of every rebuild of subImage. */
    private Bitmap applyFlips(Bitmap bitmap) {
        // With both flags on, both flips run, which together equal a 180 degree turn of the
        // bitmap.
        if (horizontallyFlipped) bitmap = flipBitmap(bitmap, 2);
        if (verticallyFlipped) bitmap = flipBitmap(bitmap, 1);
        return bitmap;
    }

    private void initMainViews() {
        // flower crown button
        flowerCrownButton = (ImageView) findViewById(R.id.flower_crown);
        // background/main image view
        editFrame = (FrameLayout) findViewById(R.id.edit_frame);
        // background image view
        editImage = (ImageView) findViewById(R.id.image_edit);

        // sub image view
        subImage = (ImageView) findViewById(R.id.sub_image);

        // application back button
        backButton = (ImageView) findViewById(R.id.sback);
        // next ok button
        doneButton = (ImageView) findViewById(R.id.sdone);
        // background panel
        backgroundPanel = (RelativeLayout) findViewById(R.id.rl_background);

        // The five option panels found below are the ones selectTab and onBackPressed show and
        // hide.
        editPanel = (RelativeLayout) findViewById(R.id.rl_edit);

        popularPanel = (RelativeLayout) findViewById(R.id.rl_popular);

        filterPanel = (RelativeLayout) findViewById(R.id.rl_filter);

        gradientPanel = (RelativeLayout) findViewById(R.id.rl_gradient);

        framePanel = (RelativeLayout) findViewById(R.id.rl_frame);

        // background image thumbnails
        backgroundThumbLayout = (LinearLayout) findViewById(R.id.myLinear);

        stickerTextField = (EditText) findViewById(R.id.sticker_text);
        // image effect thumbnail layout
        filterLayout = (LinearLayout) findViewById(R.id.filter_layout);


        gradientLayout = (LinearLayout) findViewById(R.id.myGradient);


        frameLayout = (LinearLayout) findViewById(R.id.myFrame);
    }


    /**
     * Resolves a content Uri to a file path through the MediaStore DATA column, reading the
     * cursor's first row. Returns null when there is no cursor, no such column or no row.
     */
    public String getRealPath(Uri contentUri) {
        // Only the DATA column is requested, and only the first row is read.
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = this.getContentResolver().query(contentUri, proj,
                null, null, null);
        if (cursor == null) return null;
        try {
            int columnIndex = cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA);
            if (columnIndex < 0 || !cursor.moveToFirst()) return null;
            return cursor.getString(columnIndex);
        } finally {
            // The finally block closes the cursor on every return, including the null return when
            // there is no column or no row.
            cursor.close();
        }
    }

    private File getStorageDirectory() {
        File path;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            path = Environment.getExternalStorageDirectory();
        } else {
            path = Environment.getExternalStorageDirectory();
        }
        File result;
        // Falls back to the external storage root when there is no path or when the appName folder
        // can neither be found nor created.
        if (path == null) {
            result = Environment.getExternalStorageDirectory();
        } else {
            result = new File(path, appName);
            if (!result.exists() && !result.mkdirs()) {
                result = Environment.getExternalStorageDirectory();
            }
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Back first closes all three overlays together: the text bar, the sticker tabs and the
        // flower crown tab. Otherwise it closes one option panel, the first visible in the order
        // background, edit, filter, gradient, popular. The activity is left only when none of
        // these is open.
        if (textTab.getVisibility() == View.VISIBLE || easyTabs.getVisibility() == View.VISIBLE || turbanTab.getVisibility() == View.VISIBLE)
        {
            textTab.setVisibility(View.GONE);
            easyTabs.setVisibility(View.GONE);
            turbanTab.setVisibility(View.GONE);
        }else{
            if (backgroundPanel.getVisibility() == View.VISIBLE)
                backgroundPanel.setVisibility(View.GONE);
            else if (editPanel.getVisibility() == View.VISIBLE)
                editPanel.setVisibility(View.GONE);
            else if (filterPanel.getVisibility() == View.VISIBLE)
                filterPanel.setVisibility(View.GONE);
            else if (gradientPanel.getVisibility() == View.VISIBLE)
                gradientPanel.setVisibility(View.GONE);
            else if (popularPanel.getVisibility() == View.VISIBLE)
                popularPanel.setVisibility(View.GONE);
            else {
                super.onBackPressed();
                finish();
            }
        }
    }
    // apply drop shadow effect to image if user selected
    public Bitmap addShadow(Bitmap image) {
        // The output is 96 px larger each way. The image sits at (24,24), leaving 72 px on the
        // right and bottom for the shadow, so a 500×400 input gives 596×496. Callers rebuild from
        // originalBitmap on each tap, so the size doesn't keep growing by 96.
        Bitmap bitmapMain = Bitmap.createBitmap(image.getWidth()+96,image.getHeight()+96 , Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapMain);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Paint paint = new Paint();
        // The blur radius of 40 softens the alpha mask that extractAlpha returns. Drawing that
        // ALPHA_8 mask with a black paint tints it black.
        paint.setMaskFilter(new BlurMaskFilter(40f, BlurMaskFilter.Blur.NORMAL));
        int[] offsetXY = new int[2];
        Bitmap alphaBitmap = image.extractAlpha(paint, offsetXY);
        Paint paintDropShawdow = new Paint();
        paintDropShawdow.setColor(Color.parseColor("#000000"));
        // The shadow is drawn first at (-12,-12) and the image on top at (24,24). The mask is
        // recycled once it has been drawn.
        canvas.drawBitmap(alphaBitmap, -12, -12, paintDropShawdow);
        alphaBitmap.recycle();
        canvas.drawBitmap(image, 24, 24, null);
        return bitmapMain;
    }


    //apply bevel effect to image if user selected
    public Bitmap applyBevel(Bitmap image){
        // RGB_565 has no alpha channel, so the result is opaque. The full image is drawn first as
        // the outer layer.
        Bitmap output = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(output);

        canvas.drawBitmap(image, 0, 0, null);

        // Two copies shrink by 120 and 240 px each way and are drawn at (40,40) and (100,100). A
        // 600×600 input gives a 480 copy ending at 520 and a 360 copy ending at 460. Each side
        // must exceed 240 px, because createScaledBitmap throws for a size of zero or below.
        Bitmap image1 = Bitmap.createScaledBitmap(image,image.getWidth()-120,image.getHeight()-120,false);
        Bitmap image2 = Bitmap.createScaledBitmap(image,image.getWidth()-240,image.getHeight()-240,false);

        // With the shadow on, each copy grows by 96 px. The 480 copy becomes 576 and reaches 616
        // on a 600 canvas, which clips its edge.
        if (shadowApplied)
        {
            image1 = addShadow(image1);
            image2 = addShadow(image2);
        }

        canvas.drawBitmap(image1, 40, 40, null);
        canvas.drawBitmap(image2, 100, 100, null);

        return output;
    }





    /**
     * Decodes the asset at full size, with no sampling, from the background asset folder.
     */
    private Bitmap loadBackground(String fileName) throws IOException {
        InputStream inStream = getAssets().open("background/" + fileName);
        Bitmap backImg = BitmapFactory.decodeStream(inStream);
        inStream.close();
        return backImg;
    }

    // gesture listener for dragging sub image over background
    public class ImageTouchListener implements View.OnTouchListener {
        /**
         * touchMode 0 means idle, 1 a one-finger drag and 2 a two-finger scale and rotate.
         * savedMatrix holds the matrix at the start of each gesture. Each move reapplies its
         * change to that snapshot, so changes don't pile up between events. lastEvent is only
         * tested for null.
         */
        ImageView touchedView;

        private Matrix currentMatrix = new Matrix();
        private Matrix savedMatrix = new Matrix();
        private int touchMode = 0;
        private PointF startPoint = new PointF();
        private PointF midPoint = new PointF();
        private float oldDistance = 1f;
        private float oldAngle = 0.0f;
        private float newAngle = 0.0f;
        private float[] lastEvent = null;

       Context context;
        public ImageTouchListener(Context context) {
            this.context = context;
        }
        @Override
        public boolean onTouch(View view, MotionEvent event) {

            touchedView = (ImageView) view;
            // setImageMatrix takes effect only with ScaleType MATRIX, so the scale type is set
            // before the matrix is applied below.
            touchedView.setScaleType(ImageView.ScaleType.MATRIX);
            // handle touch events
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Snapshotting here makes every later move of this drag relative to where the
                    // finger first landed.
                    savedMatrix.set(currentMatrix);
                    startPoint.set(event.getX(), event.getY());
                    touchMode = 1;
                    lastEvent = null;
                    break;

                // when two fingers are touching screen
                case MotionEvent.ACTION_POINTER_DOWN:
                    oldDistance = pointerSpacing(event);
                    // Under 10 px the fingers are treated as too close to give a stable ratio. The
                    // mode then stays as it was and no scaling starts.
                    if (oldDistance > 10f) {
                        savedMatrix.set(currentMatrix);
                        setMidPoint(midPoint, event);
                        touchMode = 2;
                    }

                    lastEvent = new float[4];
                    lastEvent[0] = event.getX(0);
                    lastEvent[1] = event.getX(1);
                    lastEvent[2] = event.getY(0);
                    lastEvent[3] = event.getY(1);
                    // The start angle is stored even when the spacing check fails. Rotation is
                    // applied only while touchMode is 2.
                    oldAngle = rotationAngle(event);

                    break;

                // when a second finger is lifted off the screen
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting either of two fingers ends the gesture completely. The remaining
                    // finger does nothing until a new ACTION_DOWN.
                    touchMode = 0;
                    lastEvent = null;
                    break;

                // when a finger is moved over the screen
                case MotionEvent.ACTION_MOVE:
                    // The offset is the current point minus the start point. A start of (100,200)
                    // and a current point of (130,180) translate the snapshot by (30,-20).
                    if (touchMode == 1) {
                        currentMatrix.set(savedMatrix);
                            currentMatrix.postTranslate(event.getX() - startPoint.x,
                                    event.getY() - startPoint.y);
                    }

                    // two fingers move over screen, so scale and rotate
                    else if (touchMode == 2 && event.getPointerCount() == 2) {
                        float newDistance = pointerSpacing(event);
                        currentMatrix.set(savedMatrix);
                        if (newDistance > 10f) {
                            // The scale is the spacing ratio around the first midpoint. Fingers
                            // moving from 200 px apart to 300 px apart scale by 1.5.
                            float scale = (newDistance / oldDistance);
                            currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }

                        if (lastEvent != null) {
                            newAngle = rotationAngle(event);
                            float angle = (newAngle - oldAngle);
                            // The rotation pivots on the view's centre, not on the fingers'
                            // midpoint. An angle change from 30 to 45 degrees rotates by 15.
                            currentMatrix.postRotate(angle, (touchedView.getMeasuredWidth() / 2), touchedView.getMeasuredHeight() / 2);
                        }

                    }
                    break;
            }

            // The matrix is applied after every event, including unhandled ones. Returning true
            // keeps this listener receiving the rest of the gesture.
            touchedView.setImageMatrix(currentMatrix);
            return true;
        }

        // determine the rotation angle
        private float rotationAngle(MotionEvent event) {
            // atan2 returns radians in -π to π, converted to degrees from -180 to 180. Equal x and
            // y differences give 45.
            double delta_x = (event.getX(0) - event.getX(1));
            double delta_y = (event.getY(0) - event.getY(1));
            double radians = Math.atan2(delta_y, delta_x);
            return (float) Math.toDegrees(radians);
        }

        // determine the space between the first two fingers
        private float pointerSpacing(MotionEvent event) {
            // Euclidean distance between the first two pointers. Offsets of 3 and 4 give 5.
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }

        // calculate the mid-point of the first two fingers
        private void setMidPoint(PointF point, MotionEvent event) {
            // The midpoint is the average of the two pointers' x and y positions.
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            point.set(x / 2, y / 2);
        }
    }

    // show colour picker when user selects a background colour
    public void showColorPicker(){

        // show colour picker dialog
        ColorPickerDialog colorDialog = new ColorPickerDialog(this, backgroundColor, new ColorPickerDialog.OnColorChangedListener() {

            // respond to user selecting colour
            public void onColorChanged(ColorPickerDialog dialog, int color) {
                // set chosen colour as app background
                backgroundColor = color;
                // commit() writes the preference synchronously, so the colour is already stored
                // when the dialog closes.
                prefsEditor.putInt("background_color",backgroundColor);
                prefsEditor.commit();
                //set image edit view to selected colour
                Bitmap newBackground=Bitmap.createBitmap(editImage.getWidth(),
                        editImage.getHeight(),Bitmap.Config.ARGB_8888);
                // The solid bitmap matches editImage's current pixel size. editImage must be laid
                // out with a non-zero size, because createBitmap throws for zero width or height.
                newBackground.eraseColor(backgroundColor);
                editImage.setImageBitmap(newBackground);
            }

            @Override
            public void onCancel(ColorPickerDialog dialog) {
                // do nothing
            }
        });
        //show the dialog
        colorDialog.show();
    }


    // build the filter effect thumbnails
    class FilterThumbTask extends AsyncTask<Void,Bitmap,Bitmap> {
        /**
         * The 100×100 bitmap handed over by selectTab.
         */
        Bitmap sourceBitmap;

        public FilterThumbTask(Bitmap source) {
            sourceBitmap = source;
        }

        @Override
        protected void onPreExecute() {
            // The old thumbnails are removed on the UI thread before the rebuild, so reopening the
            // panel doesn't stack a second set.
            filterLayout.removeAllViewsInLayout();
            filterLayout.refreshDrawableState();
        }

        protected Bitmap buildFilterThumbs(Void... params) {
            // Builds thumbnails for filter indexes 0 to 18. Each filtered bitmap is computed on
            // the worker thread, and its view is built on the UI thread through runOnUiThread.
            // option captures i for the tag that filterThumbListener reads back as the filter
            // index.
            for (int i=0; i<19; i++) {
                final Bitmap thisThumb = filterProcessor.applyFilter(i);
                final int option = i;
                runOnUiThread(new Runnable() {
                    public void run() {
                        LinearLayout thumbContainer = new LinearLayout(getApplicationContext());
                        int dimension=100;
                        // Thumbnails are 100 px, or 200 px on screens wider than 720 px. Each sits
                        // in a container 3 px larger with 2 px margins, so a 1080-wide screen gets
                        // 200 px images in 203 px boxes.
                        if (screenWidth>720) dimension=200;
                        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                                dimension + 3, dimension+3);
                        llParams.setMargins(2, 2, 2, 2);
                        thumbContainer.setLayoutParams(llParams);
                        thumbContainer.setGravity(Gravity.CENTER);
                        thumbContainer.setPadding(1, 1, 1, 1);
                        ImageView iv = new ImageView(getApplicationContext());
                        iv.setLayoutParams(new ActionBar.LayoutParams(dimension, dimension));
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        iv.setImageBitmap(thisThumb);
                        iv.setTag(option);
                        thumbContainer.addView(iv);
                        iv.setOnClickListener(filterThumbListener);
                        filterLayout.addView(thumbContainer);
                    }});
            }
            // The return value is null, and onThumbsReady does nothing with it.
            return null;
        }

        protected void onThumbsReady(Bitmap result) {

        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return buildFilterThumbs(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            onThumbsReady(result);
        }
    }

    // apply filter effect to image if user selected
    View.OnClickListener filterThumbListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The filter runs on a worker thread behind a progress dialog that can't be cancelled.
            new AsyncTask() {
                ProgressDialog pd;

                @Override
                protected void onPreExecute() {
                    pd = new ProgressDialog(ImageEditingActivity.this);
                    pd.setMessage("Loading...");
                    pd.setCancelable(false);
                    pd.show();
                }

                protected Bitmap processFilter(Void... params) {
                    Bitmap resultBitmap = null;
                    // Gives the worker thread a Looper when it has none, before FilterProcessor
                    // runs there.
                    if (Looper.myLooper() == null) Looper.prepare();
                    if (originalBitmap != null) {
                        // The filter index is the tag set on the tapped thumbnail. A new
                        // FilterProcessor works on the full originalBitmap, not on the thumbnail
                        // source.
                        resultBitmap = new FilterProcessor(ImageEditingActivity.this, originalBitmap).applyFilter((Integer) v.getTag());
                    }
                    return resultBitmap;
                }

                protected void showResult(Bitmap result) {
                    // A result replaces both the sub image and the background, without the shadow,
                    // inset or flip rebuild. A null result leaves both as they were, and the
                    // dialog closes either way.
                    if (result!=null) {
                        subImage.setImageBitmap(result);
                        editImage.setImageBitmap(result);
                    }
                    pd.dismiss();
                }

                @Override
                protected Bitmap doInBackground(Object[] params) {
                    return processFilter((Void[]) params);
                }

                @Override
                protected void onPostExecute(Object result) {
                    showResult((Bitmap) result);
                }
            }.execute(new Void[0]);

        }
    };

    // save the edited image to device storage
    class SaveImageTask extends AsyncTask<File,Void,File> {
        Bitmap bitmap;
        ProgressDialog progressDialog;

        public SaveImageTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected void onPreExecute() {
            // The dialog can't be cancelled and stays up until onSaved dismisses it.
            progressDialog = new ProgressDialog(ImageEditingActivity.this);
            progressDialog.setTitle("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        /**
         * Runs on the UI thread after the write. It always closes the dialog and unlocks
         * stickerView first, and on a null file it only shows the failure toast.
         */
        protected void onSaved(File destFile) {
            progressDialog.dismiss();
            stickerView.setLocked(false);
            if (destFile == null) {
                Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_LONG).show();
                return;
            }
            // Asks the media scanner to index the new file so gallery apps can find it. The
            // completion callback does nothing.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{destFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String s, Uri uri) {
                }
            });
            // ShareActivity receives the absolute file path under the extra key path.
            Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
            intent.putExtra("path", destFile.getAbsolutePath());
            startActivity(intent);
        }


        protected File saveBitmap(File... params) {

            // The folder is the external storage root plus the app_name string.
            String filePath = Environment.getExternalStorageDirectory().toString() + File.separator+getResources().getString(R.string.app_name)+ File.separator;

            // Names follow the pattern yyyyMMdd_HHmmss. Two saves within the same second get the
            // same name, and FileOutputStream overwrites the earlier file.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File imageFile = new File(filePath, timeStamp + ".png");
            File dirs = new File(filePath);
            // mkdir creates only the last folder level, which works while the external storage
            // root exists.
            if (!dirs.exists())
                dirs.mkdir();
            // try-with-resources closes the stream on every path, including the early return when
            // compress fails.
            try (FileOutputStream out = new FileOutputStream(imageFile)) {
                // PNG is lossless, so the quality argument of 100 has no effect. compress returns
                // false when the stream can't be written.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) return null;
                out.flush();
            } catch (Exception e) {
                // null tells onSaved that nothing was saved.
                return null;
            }
            return imageFile;
        }
        @Override
        protected File doInBackground(File... params) {
            return saveBitmap(params);
        }

        @Override
        protected void onPostExecute(File result) {
            onSaved(result);
        }
    }


    // create background thumbnails

    class BackgroundThumbTask extends AsyncTask<Void,Bitmap,Bitmap> {

        /**
         * The dialog is created and shown in the constructor, on the thread that builds the task,
         * which is the UI thread in selectTab. It is stored in the shared backgroundProgress field
         * that onBackgroundThumbsReady dismisses.
         */
        public BackgroundThumbTask() {
            backgroundProgress = new ProgressDialog(ImageEditingActivity.this);
            backgroundProgress.setMessage("Loading...");
            backgroundProgress.setCancelable(false);
            backgroundProgress.show();
        }

        @Override
        protected void onPreExecute() {
            // Clears both the views and the backgroundThumbs list before the rebuild, so repeated
            // opens start from an empty row.
            backgroundThumbLayout.removeAllViewsInLayout();
            backgroundThumbLayout.refreshDrawableState();
            backgroundThumbs.clear();
        }

        protected Bitmap buildBackgroundThumbs(Void... params) {
            // Resetting thumbIndex to 0 lets the posted runnables walk backgroundFiles from the
            // start. The loop only posts one runnable per file, and each asset is decoded inside
            // its runnable on the UI thread.
            thumbIndex=0;
            //create a thumbnail for each preview
            for(int i=0; i<backgroundFiles.size();i++){
                //create a thumbnail
                runOnUiThread(new Runnable() {
                    public void run() {

                        LinearLayout thumbContainer = new LinearLayout(getApplicationContext());
                        int dimension=100;
                        // Same sizing as the filter thumbnails: 100 px, or 200 px on screens wider
                        // than 720 px, inside a box 3 px larger.
                        if (screenWidth>720) dimension=200;
                        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                                dimension + 3, dimension+3);
                        llParams.setMargins(2, 2, 2, 2);
                        thumbContainer.setLayoutParams(llParams);
                        thumbContainer.setGravity(Gravity.CENTER);
                        thumbContainer.setPadding(1, 1, 1, 1);
                        ImageView iv = new ImageView(getApplicationContext());
                        iv.setLayoutParams(new ActionBar.LayoutParams(dimension, dimension));
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        try
                        {
                            // thumbIndex is advanced only after a successful decode. The tag
                            // stores the index the click listener uses to reload the full asset.
                            iv.setImageBitmap(loadBackground(backgroundFiles.get(thumbIndex)));
                            iv.setTag(thumbIndex);
                            thumbIndex++;
                            thumbContainer.addView(iv);
                            iv.setOnClickListener(backgroundThumbListener); //set listener here
                            backgroundThumbLayout.addView(thumbContainer);
                            backgroundThumbs.add(thumbContainer);
                        } catch (IOException io) {
                            io.printStackTrace();

                        }

                }});
            }
            return null;
        }

        /**
         * Runs on the UI thread and closes the loading dialog opened in the constructor.
         */
        protected void onBackgroundThumbsReady(Bitmap result) {
            backgroundProgress.dismiss();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return buildBackgroundThumbs(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            onBackgroundThumbsReady(result);
        }
    }


    // replace background image with one user selects
    View.OnClickListener backgroundThumbListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            //get the selected image
            try{
                //change the colouring of any preview layouts
                v.setBackgroundColor(getResources().getColor(R.color.colorAccent));

                // The tag holds the backgroundFiles index that BackgroundThumbTask set, and the
                // full-size asset is decoded again from it.
                Bitmap backImg = loadBackground(backgroundFiles.get((Integer) v.getTag()));
                // The new background is a screenWidth square tiled with the asset in both
                // directions through a REPEAT shader. The translate shifts the tiling down by
                // screenWidth modulo the asset width: 1080 with a 500 px asset shifts it by 80 px.
                Bitmap newBg = Bitmap.createBitmap(screenWidth, screenWidth, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(newBg); // Create a canvas, to draw on
                Matrix m = new Matrix();
                m.setTranslate(0, screenWidth % backImg.getWidth());
                canvas.setMatrix(m);
                Paint paint = new Paint();
                BitmapShader shader = new BitmapShader(backImg, Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
                paint.setShader(shader);
                canvas.drawPaint(paint);    // Draw paint on the canvas
                //display the modified image on main image view
                editImage.setImageBitmap(newBg);
            }catch(IOException io){
                io.printStackTrace();
            }
        }

    };
    public class StickerListAdapter extends RecyclerView.Adapter<StickerListAdapter.StickerViewHolder>{
        private List<Bitmap> bitmaps;
        private Context context;

        public StickerListAdapter(Context context, List<Bitmap> bitmaps){
            this.context = context;
            this.bitmaps = bitmaps;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items, so the grid shows nothing instead of failing.
            return null != bitmaps ? bitmaps.size() : 0;
        }

        @Override
        public void onBindViewHolder(StickerViewHolder stickerViewHolder,  final int position) {
            // position is captured when the row is bound. A tap adds that bitmap as an
            // ImageSticker and closes turbanTab.
            stickerViewHolder.thumbView.setImageBitmap(bitmaps.get(position));
            stickerViewHolder.thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bitmap pip_image = bitmaps.get(position);
                    BitmapDrawable drawable = new BitmapDrawable(getResources(),pip_image);
                    stickerView.addSticker(new ImageSticker(drawable));
                    turbanTab.setVisibility(View.GONE);
                }
            });

        }

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The row is inflated with its parent for layout params but not attached, because
            // RecyclerView attaches it itself.
            View imagePIP = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sub_sticker_imge_raw, viewGroup, false);
            StickerViewHolder PIPViewHolder = new StickerViewHolder(imagePIP);
            return PIPViewHolder;
        }
        public class StickerViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbView;
            public StickerViewHolder(View imagePIP) {
                super(imagePIP);
                // thumbView is the ImageView inside the inflated row that onBindViewHolder fills
                // and makes tappable.
                thumbView = (ImageView) imagePIP.findViewById(R.id.ivpip_tiny);}
        }
    }


}
