/*
 * Runs the home screen: a two-column grid of quote categories filtered from a search box, a
 * navigation drawer, a banner ad, an exit dialog that carries a native ad, rating prompts and a
 * daily alarm. Tapping a category, the favourites entry or the quotes-of-the-day entry starts
 * QuoteDetailActivity with "category" and "filename" extras. onCreate fills mCategoryModal before
 * creating the adapter, because the adapter and the click handler both read that list. The exit
 * dialog reuses nativeAdView, which onCreate loads once and each dismissal reloads. Back closes an
 * open drawer before it offers to exit.
 */
package com.dalvanex.quotee.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;
import com.dalvanex.quotee.R;
import com.dalvanex.quotee.adapter.AdapterCategory;
import com.dalvanex.quotee.modal.CategoryModal;
import com.dalvanex.quotee.service.AlarmReceiver;
import com.dalvanex.quotee.utils.Constants;
import com.dalvanex.quotee.utils.apprate.AppRate;
import com.dalvanex.quotee.utils.nativead.NativeTemplateStyle;
import com.dalvanex.quotee.utils.nativead.TemplateView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private NavigationView navigationView;
    private DrawerLayout drawer;
    private ImageView toggleBtn;
    private RecyclerView mRecyclerView;
    /**
     * Filled by addToList. The category click handler reads the name and filename from it by
     * position.
     */
    private List<CategoryModal> mCategoryModal;
    private AdapterCategory adapter;
    private SearchView searchView;
    private AdView mAdView;
    /**
     * Holds the inflated exit-dialog ad layout. loadNativeAdsForExitDialog replaces it on each
     * call, and onCreate makes the first call.
     */
    private View nativeAdView;
    private SearchView mSearchView;
    private static String LOG_TAG = "EXAMPLE";


    /**
     * Layout click handler that opens the rating dialog on demand, separate from the launch-count
     * check in onCreate.
     */
    public void RateBtn(View view) {
        AppRate.with(this).showDialogFromOutside(MainActivity.this);
    }



    /**
     * Opens the detail screen with the LIKED_QUOTES category. The filename extra is the literal
     * "file", not one of the .txt names from addToList.
     */
    public void openFavourite(View view) {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        Intent intent = new Intent(this, QuoteDetailActivity.class).putExtra("category", Constants.LIKED_QUOTES).putExtra("filename", "file");
        startActivity(intent);
    }

    /**
     * Same flow as openFavourite, but with the CAPTION_OF_THE_DAY category.
     */
    public void QuotesOfTheDay(View view) {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        Intent intent = new Intent(this, QuoteDetailActivity.class).putExtra("category", Constants.CAPTION_OF_THE_DAY).putExtra("filename", "file");
        startActivity(intent);
    }

    /**
     * Builds a confirm dialog that cannot be cancelled by tapping outside or pressing back. Yes
     * finishes the activity; Cancel only dismisses the dialog.
     */
    public void showExitDialogWithNativeAds() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
                .setTitle("Are you sure to exit ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("Cancel", null);
        // A view can have only one parent, so the ad view is detached from any earlier dialog
        // before setView. Otherwise adding it again would throw IllegalStateException.
        if (nativeAdView != null) {
            if (nativeAdView.getParent() != null) {
                ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
                Log.d("TAG", "exitDialogWithNativeAd:removeview ");
            }
            alertDialog.setView(nativeAdView);
        }
        alertDialog.setCancelable(false);
        // Any dismissal, by Yes or by Cancel, starts a fresh ad load, so the next dialog gets a
        // newly inflated view rather than the one just shown.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                loadNativeAdsForExitDialog();
            }
        });
        alertDialog.show();

    }

    /**
     * Inflates a new layout and assigns it to nativeAdView at once. The TemplateView inside is
     * filled later, after MobileAds initialisation completes and an ad arrives. A dialog shown
     * before then contains the unfilled layout.
     */
    private void loadNativeAdsForExitDialog() {
        nativeAdView = LayoutInflater.from(this).inflate(R.layout.exit_dialog_native_ads, null);
        TemplateView templateView = nativeAdView.findViewById(R.id.native_templete_exit);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                AdLoader adLoader = new AdLoader.Builder(MainActivity.this, getResources().getString(R.string.admob_native_ads))
                        .forNativeAd(nativeAd -> {
                            Log.d("TAG", "onNativeAdLoaded: ");
                            templateView.setVisibility(View.VISIBLE);
                            ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(getApplicationContext(), R.color.gnt_white));
                            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(colorDrawable).build();
                            templateView.setStyles(styles);
                            templateView.setNativeAd(nativeAd);
                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError adError) {
                                Log.d("TAG", "onAdFailedToLoad: " + adError.toString());
                                super.onAdFailedToLoad(adError);
                            }

                        })
                        .build();

                adLoader.loadAd(new AdRequest.Builder().build());
            }
        });

    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        mRecyclerView = findViewById(R.id.home_recyclerView);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Two columns, so categories fill the grid in pairs row by row in list order.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The month is read only for logging, and Calendar.MONTH is zero-based (January is 0).
        int i = Calendar.getInstance().get(Calendar.MONTH);
        Log.d("month", String.valueOf(i));

        toggleBtn = findViewById(R.id.toggle_btn);
        toggleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle only opens the drawer. Closing happens through the back handler, the
                // item handlers or the drawer's own gestures.
                if (!drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });
        // Must run before the adapter is built, because mCategoryModal is null until this call
        // creates it.
        addToList();

        adapter = new AdapterCategory(mCategoryModal, this);
        mRecyclerView.setAdapter(adapter);

        // The clicked position indexes mCategoryModal. For example, position 1 opens category
        // "Love" with filename "love.txt".
        adapter.setOnClickListner(position -> {
            Intent intent = new Intent(MainActivity.this, QuoteDetailActivity.class)
                    .putExtra("category", mCategoryModal.get(position).getCategoryName())
                    .putExtra("filename", mCategoryModal.get(position).getFilename());
            startActivity(intent);
        });
        mSearchView = findViewById(R.id.home_search_view);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each text change passes the full query to the adapter's filter. Submit returns
                // false, so the SearchView keeps its default submit handling.
                adapter.getFilter().filter(newText);
                return true;
            }
        });
//        Ads
        MobileAds.initialize(this);
        // The banner loads a plain AdRequest with no extra targeting.
        mAdView = findViewById(R.id.adViewHome);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

//        Alarm Set
        setAlarm();
        // Preloads the first exit-dialog ad, so a layout already exists the first time back is
        // pressed.
        loadNativeAdsForExitDialog();
        // The thresholds are set and monitor() is called before the condition check, on every
        // creation of this activity. AppRate then decides whether the prompt appears.
        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(3)
                .setRemindInterval(3)
                .monitor();
        AppRate.showRateDialogIfMeetsConditions(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Creates a new list on each call; list order is display order. Some entries share assets:
     * "Relationship" reads love.txt, and "morning" reuses the motivation image and motivation.txt.
     * Colours are passed as hex strings.
     */
    public void addToList() {
        mCategoryModal = new ArrayList<>();

        mCategoryModal.add(new CategoryModal(R.drawable.motivation, "#683674", "Motivation", "motivation.txt"));
        mCategoryModal.add(new CategoryModal(R.drawable.love, "#ba3434", "Love", "love.txt"));
        mCategoryModal.add(new CategoryModal(R.drawable.birthday, "#ba3434", "birthday", "birthday.txt"));
        mCategoryModal.add(new CategoryModal(R.drawable.breakup, "#ff5732", "Breakup", "breakup.txt"));
        mCategoryModal.add(new CategoryModal(R.drawable.hate, "#896f72", "Hate", "hate.txt"));
        mCategoryModal.add(new CategoryModal(R.drawable.love, "#964793", "Relationship", "love.txt"));
        mCategoryModal.add(new CategoryModal(R.drawable.friend, "#9af2ff", "Friend", "friend.txt"));
        mCategoryModal.add(new CategoryModal(R.drawable.attitude, "#270404", "attitude", "attitude.txt"));
        mCategoryModal.add(new CategoryModal(R.drawable.valentine, "#FF69B4", "Valentine", "valentine.txt"));
        mCategoryModal.add(new CategoryModal(R.drawable.single_life, "#FF69B4", "Single-life", "single_life.txt"));
        mCategoryModal.add(new CategoryModal(R.drawable.joker, "#0d0d0d", "joker", "joker.txt"));
        mCategoryModal.add(new CategoryModal(R.drawable.sad, "#183a23", "sad", "sad.txt"));
        mCategoryModal.add(new CategoryModal(R.drawable.christmas, "#EA4630", "christmas", "christmas.txt"));
        mCategoryModal.add(new CategoryModal(R.drawable.food, "#4b1404", "food", "food.txt"));
        mCategoryModal.add(new CategoryModal(R.drawable.bike, "#310b0b", "Bike", "bike.txt"));
        mCategoryModal.add(new CategoryModal(R.drawable.beer, "#cc5d3b", "Beer", "beer.txt"));
        mCategoryModal.add(new CategoryModal(R.drawable.brotherhood, "#4b1404", "brother", "brotherhood.txt"));
        mCategoryModal.add(new CategoryModal(R.drawable.sisterhood, "#c30101", "sister", "sisterhood.txt"));
        mCategoryModal.add(new CategoryModal(R.drawable.collage, "#535353", "collage", "collage.txt"));
        mCategoryModal.add(new CategoryModal(R.drawable.cofee, "#651210", "coffee", "cofee.txt"));
        mCategoryModal.add(new CategoryModal(R.drawable.depression, "#0d0a0a", "Depression", "depression.txt"));
        mCategoryModal.add(new CategoryModal(R.drawable.nature, "#00008b", "nature", "nature.txt"));
        mCategoryModal.add(new CategoryModal(R.drawable.flower, "#cb2610", "flower", "flower.txt"));
        mCategoryModal.add(new CategoryModal(R.drawable.motivation, "#00dae3", "morning", "motivation.txt"));
        mCategoryModal.add(new CategoryModal(R.drawable.evening, "#923232", "evening", "evening.txt"));
        mCategoryModal.add(new CategoryModal(R.drawable.wedding, "#ff007f", "Wedding", "wedding.txt"));
        mCategoryModal.add(new CategoryModal(R.drawable.business, "#448AFF", "Business", "business.txt"));
        mCategoryModal.add(new CategoryModal(R.drawable.books, "#448AFF", "Books", "books.txt"));
        mCategoryModal.add(new CategoryModal(R.drawable.facebook, "#3b5998", "facebook", "facebook.txt"));
        mCategoryModal.add(new CategoryModal(R.drawable.twitter, "#1da1f2", "twitter", "twitter.txt"));
        mCategoryModal.add(new CategoryModal(R.drawable.wife, "#ba0001", "wife", "wife.txt"));


    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handled ids return true, which tells NavigationView to mark the item as selected;
        // unknown ids return false.
        switch (item.getItemId()) {
            case R.id.nav_about_app:
                drawer.closeDrawer(GravityCompat.START);
                intentToFragment("about");
                return true;
            case R.id.nav_caption_editor:
                // Opens the editor with a "tracker" extra of 0.
                startActivity(new Intent(MainActivity.this, QuoteEditorActivity.class).putExtra("tracker", 0));
                return true;
            case R.id.nav_disclaimer:
                privacyAlert(R.string.disclamier_text, "Disclaimer");
                return true;
            case R.id.nav_favourite:
                // navigationView is only a View argument here; openFavourite ignores the view it
                // receives.
                openFavourite(navigationView);
                return true;
            case R.id.nav_home:
                drawer.closeDrawer(GravityCompat.START);
                return true;
            case R.id.nav_privacy_policy:
                privacyAlert(R.string.privacy_text, "Privacy Policy");
                return true;
            case R.id.nav_quotes_of_the_day:
                drawer.closeDrawer(GravityCompat.START);
                QuotesOfTheDay(navigationView);
                return true;
            case R.id.nav_rate_us:
                AppRate.with(this).showDialogFromOutside(MainActivity.this);
                return true;
            case R.id.nav_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The store link is built from getPackageName(), so it follows the installed
                // application id.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out this Amazing application, contains more than 5000 status and quotes offline with great other feature.!\nhttp://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share"));
                return true;
            case R.id.nav_terms_and_condition:
                privacyAlert(R.string.terms_and_condition, "Terms And Condition");
                return true;
            default:
                return false;
        }
    }

    /**
     * privacyText is a string resource id, and setText(int) resolves it; headTxt is used as the
     * title text directly.
     */
    public void privacyAlert(int privacyText, String headTxt) {
        android.app.AlertDialog.Builder exitAlertDialog = new android.app.AlertDialog.Builder(MainActivity.this);
        DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
            dialog.dismiss();
        };
        exitAlertDialog.setPositiveButton("Ok", onClickListener);
        View view = LayoutInflater.from(this).inflate(R.layout.privacy_alert_dialog, null, false);
        exitAlertDialog.setView(view);
        exitAlertDialog.setCancelable(true);
        TextView privacyDialogTitle = view.findViewById(R.id.privacy_dialog_title);
        TextView privacyTxt = view.findViewById(R.id.privacy_txt);
        privacyDialogTitle.setText(headTxt);
        privacyTxt.setText(privacyText);
        exitAlertDialog.setCancelable(true);
        exitAlertDialog.show();

    }

    /**
     * Starts AboutPage with the given value in the "tag" extra.
     */
    public void intentToFragment(String viewPagerItem) {
        Intent intent = new Intent(MainActivity.this, AboutPage.class);
        intent.putExtra("tag", viewPagerItem);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes priority: back closes it, and the exit dialog appears only when the
        // drawer is already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            showExitDialogWithNativeAds();
        }
    }

    /**
     * Schedules a daily repeating broadcast to AlarmReceiver at 01:01:05 local time. Request code
     * 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call, so each onCreate
     * replaces the earlier alarm instead of adding another.
     */
    private void setAlarm() {
        AlarmManager alarmsManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        Intent intent = new Intent(MainActivity.this, AlarmReceiver.class);
        PendingIntent pendingIntent;
        pendingIntent = PendingIntent.getBroadcast(MainActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        Calendar nowCalendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.MINUTE, 1);
        calendar.set(Calendar.SECOND, 5);
        // Worked case: at 09:30, today's 01:01:05 has already passed, so the first trigger moves
        // to 01:01:05 tomorrow. At 00:30 it stays today.
        if (nowCalendar.after(calendar)) {
            Log.d("TAG", "Added a day");
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Any exception is printed and swallowed, so a scheduling failure does not stop the rest
        // of onCreate.
        try {
            // RTC_WAKEUP uses wall-clock time and wakes the device.
            alarmsManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            Log.d("TAG", "Alarms set for everyday 8 am.");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
   

}
