/*
 * Shows a scrollable list of quotes for the category named in the launching intent. The quotes
 * come from the favourites database, from Paper storage, or from a shuffled asset text file. They
 * are copied into one mixed list with String placeholders inserted for native ads, and that list
 * backs the adapter, so a position from any click callback indexes straight into it. Row actions
 * toggle favourites, share the quote as text or as a JPEG captured from its view, copy it, open
 * the editor behind a one-shot interstitial ad, or save the captured image to shared storage.
 * Saving may first ask for storage permission and parks a retry in mPendingSave until the answer
 * arrives.
 */
package com.dalvanex.quotee.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dalvanex.quotee.R;
import com.dalvanex.quotee.adapter.QuoteDetailAdapter;
import com.dalvanex.quotee.database.DbHelper;
import com.dalvanex.quotee.modal.QuotesModal;
import com.dalvanex.quotee.utils.Constants;
import com.dalvanex.quotee.utils.Utils;

import io.paperdb.Paper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class QuoteDetailActivity extends AppCompatActivity {
    /**
     * Request code passed to requestPermissions in saveImage and matched in
     * onRequestPermissionsResult; results arriving with any other code are ignored there.
     */
    public static final int REQ_CODE_STORAGE = 12;
    public static final String TAG = QuoteDetailActivity.class.getSimpleName();
    Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private List<QuotesModal> mQuotesModalList;
    private QuoteDetailAdapter mQuoteDetailAdapter;
    private TextView noFavText;
    private DbHelper mDbHelper;
    /**
     * category picks the data source in onCreate and is stored on every quote read from assets;
     * filename names the asset file used for ordinary categories.
     */
    String category, filename;
    /**
     * Mixes QuotesModal items with "nativeads" String placeholders; the callbacks cast the item at
     * their position to QuotesModal, so they rely on being called only for quote rows.
     */
    private List<Object> recyclerItemViewList;
    /**
     * Read from the "backtag" extra, defaulting to 0; only the value 2 changes what back does.
     */
    private int backtag=0;
    /**
     * Null until the load callback sets it, and reset to null after one show in onEditClick.
     */
    private InterstitialAd mInterstitialAd;
    private AdRequest mAdRequest;
    /**
     * A retry of saveImage that is stored while a permission request is open and used at most once
     * in onRequestPermissionsResult.
     */
    private Runnable mPendingSave;


    /**
     * Works in a fixed order: it sets up the toolbar, reads the extras, starts ad loading, fills
     * the quote list, inserts ad placeholders, and only then creates the adapter and attaches the
     * click listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_detail);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        Paper.init(this);
        //retrieving data from the intent
        category = getIntent().getStringExtra("category");
        filename = getIntent().getStringExtra("filename");
        backtag= getIntent().getIntExtra("backtag",0);
        noFavText = findViewById(R.id.no_fav_text);
        //Database Helpers for database operation
        mDbHelper = new DbHelper(this);
        // category must be non-null and at least one character long, or substring throws; "nepali"
        // becomes "Nepali" and "LOVE" becomes "Love".
        String capitalizecaption = category.substring(0, 1).toUpperCase() + category.substring(1).toLowerCase();
        //setting the quote name as title i.e(Nepali,Maithili etc)
        Objects.requireNonNull(getSupportActionBar()).setTitle(capitalizecaption);

        //Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRecyclerView = findViewById(R.id.quote_detail_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mQuotesModalList = new ArrayList<>();

        //admob initilizer
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        // Only one interstitial is loaded each time the activity is created; once it has been
        // shown, later edit clicks open the editor with no ad.
        InterstitialAd.load(this, this.getResources().getString(R.string.admob_intrestril_40second_refreshingads), interstitialAdRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        super.onAdLoaded(interstitialAd);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                    }
                });

        // The banner gets its own request, separate from the interstitial's.
        AdView banner = findViewById(R.id.banner_container_detail);
        AdRequest adRequest = new AdRequest.Builder().build();
        banner.loadAd(adRequest);

        //Checking whether the user has clicked the Liked category or not if hasnot then arrange the quote according to category
        if (category.equals(Constants.LIKED_QUOTES)) {
            //fetching the list of quotes from sqlite dtabase
            mQuotesModalList = mDbHelper.getFavouriteQuoteList();
            //if the list is empty it displays no favourioute button
            if (mQuotesModalList.size() == 0) {
                // This check runs only once, at creation, against the list read from the database.
                noFavText.setVisibility(View.VISIBLE);
            }

        }
        //if caption of the day is slected read the saved daily quotes from Paper storage
        else if(category.equals(Constants.CAPTION_OF_THE_DAY)){
            try {
                // When SPECIAL_QUOTES has never been written, Paper returns the default passed
                // in, which is the empty list created above.
                mQuotesModalList = Paper.book().read(Constants.SPECIAL_QUOTES,mQuotesModalList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            //fetching from the list from the assets folder
            mQuotesModalList = getQuoteListFromAssets(filename, this,category);
            // Only asset quotes are shuffled, so their order changes on every visit; favourites
            // and daily quotes keep their stored order.
            Collections.shuffle(mQuotesModalList,new Random());
        }

        recyclerItemViewList = new ArrayList<>();
        // Copying keeps mQuotesModalList free of ad placeholders; the adapter and all callbacks
        // use this copy.
        recyclerItemViewList.addAll(mQuotesModalList);
        //inserting a native ad placeholder after every few quotes
        if(!recyclerItemViewList.isEmpty()){
            // Ad placeholders go at every index divisible by ITEM_PER_ADS (7) except 0. The bound is
            // re-read after each insert, so the tail gets them too. With 14 quotes the ads land at 7
            // and 14: seven quotes, an ad, six quotes, an ad, then one quote.
            for(int i =0 ;i<recyclerItemViewList.size();i++){
                if(i%Constants.ITEM_PER_ADS==0&&i!=0) {
                    recyclerItemViewList.add(i,"nativeads");
                }
            }
        }

        // The adapter gets the mixed list and the same DbHelper the activity uses for favourite
        // checks.
        mQuoteDetailAdapter = new QuoteDetailAdapter(recyclerItemViewList, mDbHelper);
        mRecyclerView.setAdapter(mQuoteDetailAdapter);
        // Must run after the adapter exists, since it registers the listener on
        // mQuoteDetailAdapter.
        initRecyclerViewClickListner();
    }


/*
    This method is used to initialize the RecyclerView click listner */
    private void initRecyclerViewClickListner() {
        mQuoteDetailAdapter.setOnItemClickListner(new QuoteDetailAdapter.onItemClicklistner() {

            @Override
            public void onFavouriteClick(int position, ImageView favIcon, TextView favText) {

                //if the quote is in the favotite list chhange the icon and text to unfav and reomve that quote from the database else insert into favourite
                if (mDbHelper.checkFavourite(((QuotesModal) recyclerItemViewList.get(position)))) {
                    mDbHelper.removeFromFavourite(((QuotesModal) recyclerItemViewList.get(position)));
                    //if the user has clicked the like category then romove that item from the list
                    if (category.equals(Constants.LIKED_QUOTES)) {
                        // In the liked category the row leaves both the backing list and the
                        // adapter together, which keeps later positions in step; on other screens
                        // only the icon and label change.
                        recyclerItemViewList.remove(position);
                        mQuoteDetailAdapter.notifyItemRemoved(position);
                    } else {
                        favIcon.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                        favText.setText("Like");
                    }
                } else {
                    Log.d(TAG, "onFavouriteClick: added to  " );
                    // The quote is inserted as it sits in the list, including the category it was
                    // given on load.
                    mDbHelper.insertIntoFavourite(((QuotesModal) recyclerItemViewList.get(position)));
                    favIcon.setImageResource(R.drawable.ic_favorite_black_24dp);
                    favText.setText("Liked");
                }
            }

            @Override
            public void onShareClick(int position, View quote_container, View anchor, View more) {
                // The popup is anchored to the view the adapter passes in, so it opens beside that
                // row.
                PopupMenu popup = new PopupMenu(QuoteDetailActivity.this, anchor);
                //Inflating the Popup using xml file
                getMenuInflater()
                        .inflate(R.menu.share_menu, popup.getMenu());

                //setting the position
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    popup.setGravity(Gravity.BOTTOM);
                }
                // Showing before the listener is set still works, because menu clicks can only
                // arrive after this method returns.
                popup.show();

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.share_as_image_menu) {
                            try {
                                // The more button is hidden while the cached drawing is copied
                                // into a new bitmap, and it is shown again after the share intent
                                // has been sent.
                                quote_container.setDrawingCacheEnabled(true);
                                more.setVisibility(View.INVISIBLE);
                                Bitmap bitmap = Bitmap.createBitmap(quote_container.getDrawingCache());
                                shareImage(bitmap);
                                quote_container.setDrawingCacheEnabled(false);
                                more.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            return true;
                        } else if (item.getItemId() == R.id.share_as_text_menu) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            // Only the quote text is shared, without the category or any app tag.
                            sendIntent.putExtra(Intent.EXTRA_TEXT, ((QuotesModal) recyclerItemViewList.get(position)).getQuote());

                            sendIntent.setType("text/*");
                            startActivity(Intent.createChooser(sendIntent, "Share with"));
                            return true;
                        }
                        // Returning false leaves any other menu item unhandled.
                        return false;
                    }
                });

            }

            @Override
            public void onSaveClick(int position, ImageView icon, TextView textView, View quote_container, View more) {
                // The quote's position is not used; the save works only on the row's views.
                saveImage(quote_container, textView, icon, more);
            }

            @Override
            public void onEditClick(int position, View view) {
                // The quote text goes to the editor as the "quote" extra, with "tracker" set to 1.
                Intent intent = new Intent(QuoteDetailActivity.this, QuoteEditorActivity.class);
                intent.putExtra("quote", ((QuotesModal) recyclerItemViewList.get(position)).getQuote());
                intent.putExtra("tracker", 1);

                // The ad stays null until onAdLoaded runs, and is dropped once shown. If loading
                // fails, the editor opens without an ad.
                if(mInterstitialAd!=null) {
                    mInterstitialAd.show(QuoteDetailActivity.this);
                    mInterstitialAd = null;
                }

                startActivity(intent);
            }

            @Override
            public void onCopyClick(int position) {
                // The clipboard gets plain text under the label "Copied quote", which replaces
                // whatever was copied before.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copied quote", ((QuotesModal) recyclerItemViewList.get(position)).getQuote());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(QuoteDetailActivity.this, "Quote copied to clipboard", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onQuoteContainerClick(View quote_container) {
                // Utils.getRandomColor must return text that Color.parseColor accepts, such as
                // "#RRGGBB", or parseColor throws.
                quote_container.setBackgroundColor(Color.parseColor(Utils.getRandomColor()));

            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // Up goes through onBackPressed so that the backtag rule applies to it as well; the call
        // then falls through to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With backtag 2, MainActivity is started and this screen finishes, instead of the default
        // back behaviour.
        if (backtag==2){
            startActivity(new Intent(this,MainActivity.class));
            finish();
        }else {
            super.onBackPressed();
        }
    }

    /* This method is used to get the quotes from the assets folder using the file name*/
    public List<QuotesModal> getQuoteListFromAssets(String filename, Context context,String category) {
        // Each line of the asset becomes one quote tagged with category, and blank lines become
        // quotes too. If reading fails, the method returns the empty list or the lines read so
        // far.
        List<QuotesModal> quotesModalList = new ArrayList<>();
        BufferedReader bufferedReader = null;

        try {

            //getting filename in LowerCase
            try {
                // Asset names are matched in lower case, so "Nepali.txt" opens "nepali.txt"; a
                // null name falls back to the asset "test".
                filename = filename.toLowerCase();
            } catch (NullPointerException npe) {
                npe.printStackTrace();
                filename = "test";
            }
            //reading from the file
            bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open(filename), StandardCharsets.UTF_8));
            String quotestring;

            //Getting each line one form the file and adding in to the list untill the file gets null
            while ((quotestring = bufferedReader.readLine()) != null) {
                quotesModalList.add(new QuotesModal(quotestring,category));
            }

        } catch (Exception e) {
            // Any failure, such as a missing asset, is logged and swallowed, so the caller gets
            // whatever list was built so far.
            e.printStackTrace();
        } finally {
            try {
                // Closing in finally releases the asset stream whether or not the read succeeded.
                if (bufferedReader != null) bufferedReader.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return quotesModalList;
    }

    /*method used to share the given bitmap as an image*/
    private void shareImage(Bitmap bitmap) {
        // Every share writes to the same file name in the external cache dir, so each share
        // overwrites the previous image.
        String savedimagepath = getExternalCacheDir() + File.separator + "nepali-captions.jpg";
        File file = new File(savedimagepath);

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // JPEG quality is 80 for sharing, against 100 when saving.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String imagepath = file.getPath();
        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            // Lets the receiving app read the content URI without holding storage permission
            // itself.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imagepath));

        }

        // The tag text is sent along with the image; receivers that take only the stream may drop
        // it.
        intent.putExtra(Intent.EXTRA_TEXT, "#Via Nepali Captions Application");


        startActivity(Intent.createChooser(intent, "Share via"));

    }


    /*Method used save image to external storage*/
    private void saveImage(final View quote_container, final TextView dateText,
                           final ImageView appiconImageView, final View more) {
        /*getting permission for reading and writting the files*/
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                &&
                ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // The request is asynchronous, so mPendingSave is set after this call and still before
            // the result callback can run on the main thread.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,},
                    REQ_CODE_STORAGE);

            // The save runs again once the user answers, and only if a permission was granted
            // (see onRequestPermissionsResult), so a denial is not asked again.
            mPendingSave =
                    new Runnable() {
                        public void run() {
                            // retrying the save after the permission request
                            saveImage(quote_container, dateText, appiconImageView, more);

                        }
                    };

        } else {
            // Reached when the permission check passes; capturing and writing happen here, and any
            // exception is turned into a failure toast.
            try {

                //hiding the more button and capturing the quote container as an image
                quote_container.setDrawingCacheEnabled(true);
                // The more button is hidden only while the bitmap is copied from the drawing
                // cache, so it never shows in the saved image.
                more.setVisibility(View.INVISIBLE);
                Bitmap bitmap = Bitmap.createBitmap(quote_container.getDrawingCache());
                quote_container.setDrawingCacheEnabled(false);
                more.setVisibility(View.VISIBLE);

                //saving the image in to the external storage
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The display name is FILE_NAME, a space, and the text of Date.toString() for
                    // the current time.
                    String displayName = Constants.FILE_NAME + " " + Calendar.getInstance().getTime();
                    ContentResolver contentResolver = getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                    // RELATIVE_PATH places the image in a FOLDER_NAME folder under DCIM in shared
                    // storage, and MediaStore creates that folder, so no storage path is built
                    // here.
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/" + Constants.FOLDER_NAME);

                    // insert creates the media entry and returns its URI, and the JPEG bytes are
                    // then written to that URI at full quality.
                    Uri imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                    OutputStream fos = contentResolver.openOutputStream(imageUri);
                    bitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);
                    fos.close();
                } else {
                    // Before Q the image goes to a FOLDER_NAME folder at the root of external
                    // storage, created on first use.
                    File file = new File(Environment.getExternalStorageDirectory() + File.separator + Constants.FOLDER_NAME);
                    // mkdirs is tried only when nothing exists at that path; a failure is just
                    // logged, and the write below then throws into the catch.
                    if (!file.exists() && !file.isDirectory()) {
                        // create empty directory
                        if (file.mkdirs()) {
                            Log.i("CreateDir", "App dir created");
                        } else {
                            Log.w("CreateDir", "Unable to create app dir!");
                        }
                    } else {
                        Log.i("CreateDir", "App dir already exists");

                    }
                    // Unlike the Q branch, FILE_NAME and the time are joined with no space.
                    String path = Environment.getExternalStorageDirectory() + "/" + Constants.FOLDER_NAME + "/" + Constants.FILE_NAME + Calendar.getInstance().getTime() + ".jpg";
                    File filenew = new File(path);
                    FileOutputStream fileOutputStream = new FileOutputStream(filenew);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    //showing the path of the newly saved file

                    showSavedBottomDialog(filenew, path);
                }
                // Reached after either branch finishes without throwing.
                Toast.makeText(this, "Image saved succesfully", Toast.LENGTH_SHORT).show();
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(this, "Couldnot save image\nsomething went wrong", Toast.LENGTH_SHORT).show();
            }


        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The pending save is cleared before it runs, so a retry that has to ask again can store a
        // fresh one. For grantResults [DENIED, GRANTED] the save runs once; an empty array, as
        // when the request is cancelled, drops it.
        if (requestCode == REQ_CODE_STORAGE && mPendingSave != null) {
            Runnable save = mPendingSave;
            mPendingSave = null;
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    save.run();
                    break;
                }
            }
        }
    }

    /* method used to display the Bottom dialog box after quote saved attached with animation*/
    public void showSavedBottomDialog(File fileimagepath, String filepath) {
        // The sheet can be dismissed by the user, and both buttons close it after acting.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(QuoteDetailActivity.this);
        bottomSheetDialog.setContentView(R.layout.saved_bottom_dialog);
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.setDismissWithAnimation(true);
        Button rate = bottomSheetDialog.findViewById(R.id.rateBtn);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                // Tracker 1 makes rateUs open this app's own store page.
                rateUs(1);
                bottomSheetDialog.dismiss();
            }
        });
        Button share = bottomSheetDialog.findViewById(R.id.shareBtn);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                // Shares the saved file itself, not the cached copy that shareImage writes.
                shareImageFromFile(fileimagepath,filepath);
                bottomSheetDialog.dismiss();
            }
        });
        TextView subhedingtext = bottomSheetDialog.findViewById(R.id.save_subheding);
        // Shows the full path of the saved file to the user.
        subhedingtext.setText("Succesfully save image  to "+filepath);


        bottomSheetDialog.show();
    }

    /**
     * Builds the same share intent as shareImage, but for an already saved file and with the app
     * name in the tag text.
     */
    public void shareImageFromFile(File fileimagepath, String filepath){

       Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", fileimagepath);
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filepath));

        }

        intent.putExtra(Intent.EXTRA_TEXT, "#Via "+getString(R.string.app_name));


        startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Tracker 1 opens this app's store page and any other value opens the developer page. The
     * market: scheme is tried first, and a web URL is used when no app handles it.
     */
    private void rateUs(int tracker) {
        Uri uri;
        if (tracker==1) {
            uri = Uri.parse("market://details?id=" + getPackageName());
        }else {
            uri = Uri.parse("market://developer?id=ExampleStudio");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen off the back stack, and MULTIPLE_TASK with
        // NEW_DOCUMENT opens it in a separate task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The fallback picks the web page that matches the same tracker value as the market
            // link.
            if (tracker==1) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="+ getPackageName())));
            }else{
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio")));

            }

        }
    }

}
