/*
 * Robolectric tests of the home screen, each starting the app fresh from its launcher intent. They
 * cover the category grid and what starting the app sets up, the drawer, search, and the rate
 * dialog with its store links. They also cover the rate prompt across launches, sharing, the
 * policy dialogs and the exit dialog on back. Rate-prompt state persists through Paper between
 * launches within one test. Later launches and taps rely on Robolectric's latest dialog, so
 * ShadowDialog.reset() is used where a dialog from an earlier step must not count.
 */
package com.dalvanex.quotee;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvanex.quotee.utils.Constants;
import com.google.android.material.navigation.NavigationView;

import io.paperdb.Paper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends Driver {

    /** Also the README's start command: it saves a picture of the home screen to target/home-screen.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void startsToHomeScreenWithItsCategories() throws Exception {
        Activity home = launch();
        RecyclerView grid = home.findViewById(R.id.home_recyclerView);
        // 31 categories, with Motivation first and Birthday third.
        assertEquals(31, grid.getAdapter().getItemCount());
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        View third = grid.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Motivation", ((TextView) first.findViewById(R.id.category_text)).getText().toString());
        assertEquals("Birthday", ((TextView) third.findViewById(R.id.category_text)).getText().toString());
        // The first card's colour, as an ARGB value.
        assertEquals(0xFF683674, ((CardView) first).getCardBackgroundColor().getDefaultColor());
        assertNotNull(home.findViewById(R.id.adViewHome));
        AlarmManager alarms = (AlarmManager) home.getSystemService(Activity.ALARM_SERVICE);
        // Starting the app schedules an alarm.
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
        // The Paper book is cleared before each test, so one launch leaves a count of 1.
        assertEquals(1, (int) Paper.book().read(Constants.APP_OPEN_TIME, 0));

        ImageView icon = first.findViewById(R.id.category_pic);
        // The category icon is loaded after layout, so the test waits for it before drawing.
        waitFor(() -> icon.getDrawable() != null);
        View screen = root(home);
        // Native graphics and the screen qualifiers on the test make this draw real pixels at a
        // fixed size and density.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream needs the target
        // folder to exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", "home-screen.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void drawerOpensFromToggleAndClosesOnHomeAndBack() {
        Activity home = launch();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The toggle opens the drawer; settle() runs the slide to its end.
        tap(root(home), R.id.toggle_btn);
        settle(root(home));
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Choosing Home closes the drawer.
        nav.getMenu().performIdentifierAction(R.id.nav_home, 0);
        settle(root(home));
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Opened without animation. Back then closes the drawer instead of asking to exit, so no
        // dialog appears.
        drawer.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        settle(root(home));
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void searchFiltersTheGridAndTheFilteredCardOpensItsCategory() {
        Activity home = launch();
        RecyclerView grid = home.findViewById(R.id.home_recyclerView);
        SearchView search = home.findViewById(R.id.home_search_view);
        // Filtering finishes later, so the test waits until two categories match "lo".
        search.setQuery("lo", false);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        // The second match opens its category, passing the category name and the file name as
        // extras.
        tap(row(grid, 1), R.id.cardItem);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals("flower", opened.getStringExtra("category"));
        assertEquals("flower.txt", opened.getStringExtra("filename"));
        // Clearing the query brings back all 31.
        search.setQuery("", false);
        waitFor(() -> grid.getAdapter().getItemCount() == 31);
    }

    @Test
    public void rateButtonsShowTheDialogWhoseRateOpensTheStorePage() {
        Activity home = launch();
        // Clears any dialog from the launch, so the latest dialog comes from the tap.
        ShadowDialog.reset();
        tap(root(home), "Rate");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // Rate opens the market: link for this package.
        assertEquals(Uri.parse("market://details?id=com.dalvanex.quotee"), shadowOf(home).getNextStartedActivity().getData());

        // With nothing to handle market: links, the web page opens.
        shadowOf(home.getApplication()).checkActivities(true);
        // Only the web page gets a handler. With activity checks on, the market: link throws, and
        // the dialog opened from the drawer falls back to the web page.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.dalvanex.quotee"));
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_rate_us, 0);
        click(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(web.getData(), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void ratePromptShowsFromTheThirdLaunchUntilRatedOrDeclined() {
        // The first two launches bring no prompt.
        launch();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        // The third launch shows it.
        launch();
        AlertDialog third = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(third.isShowing());
        // "Later" stores the current time, so the next launch shows nothing.
        click(third, AlertDialog.BUTTON_NEUTRAL);
        ShadowDialog.reset();
        launch();
        assertNull("later waits 3 days", ShadowDialog.getLatestDialog());
        // Backdates "later" by 3 × 86,400,000 = 259,200,000 ms, which brings the prompt back.
        Paper.book().write(Constants.RATE_DIALOG_SHOW_DATE, System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000);
        launch();
        // "No, thanks" sets the flag that ends the prompt.
        click(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_NEGATIVE);
        ShadowDialog.reset();
        // The "later" time is reset to 0, so only the declined flag can keep the prompt away.
        Paper.book().write(Constants.RATE_DIALOG_SHOW_DATE, 0L);
        launch();
        assertNull("no thanks is final", ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareSendsTheStoreLinkOfThisPackage() {
        Activity home = launch();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_share, 0);
        // Share opens a chooser around a SEND intent whose text ends with this package's store
        // link.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.dalvanex.quotee"));
    }

    @Test
    public void policyItemsShowTheirTitleAndText() {
        Activity home = launch();
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The three items are paired by index with their titles and text resources.
        int[] items = {R.id.nav_disclaimer, R.id.nav_privacy_policy, R.id.nav_terms_and_condition};
        String[] titles = {"Disclaimer", "Privacy Policy", "Terms And Condition"};
        int[] texts = {R.string.disclamier_text, R.string.privacy_text, R.string.terms_and_condition};
        for (int i = 0; i < 3; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            // These use the framework AlertDialog, so they are read through ShadowAlertDialog.
            android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(titles[i], ((TextView) dialog.findViewById(R.id.privacy_dialog_title)).getText().toString());
            assertEquals(home.getString(texts[i]), ((TextView) dialog.findViewById(R.id.privacy_txt)).getText().toString());
        }
    }

    @Test
    public void backAsksBeforeExitingAndCancelPreparesANewAdView() {
        Activity home = launch();
        // Clears any launch dialog, so the latest dialog is the exit dialog.
        ShadowDialog.reset();
        home.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to exit ?", ((TextView) exit.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The exit dialog cannot be dismissed by tapping outside it or by back.
        assertFalse(shadowOf(exit).isCancelable());
        // Keeps the first ad view so the next dialog can be checked for a new one.
        View adView = exit.findViewById(R.id.native_templete_exit);
        // Cancel closes the dialog and leaves the home screen running.
        click(exit, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // The second back brings a dialog with a different ad view instance.
        assertNotSame(adView, again.findViewById(R.id.native_templete_exit));
        // Confirming finishes the home screen.
        click(again, AlertDialog.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }
}
