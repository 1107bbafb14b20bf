/*
 * Drives the app through its screens as a user would. It opens a category card from the home list,
 * then acts on quote rows by liking, copying, sharing, saving, recolouring and editing them, and
 * also works the favourites screen. openCategory is the shared first step: it launches home, taps
 * the card at a given position and returns the activity that tap started. Assertions read back
 * what the user sees, such as titles, labels, toasts and the clipboard, and what the app wrote,
 * such as database rows, started intents and MediaStore inserts.
 */
package com.dalvanex.quotee;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvanex.quotee.adapter.QuoteDetailAdapter;
import com.dalvanex.quotee.database.DbHelper;
import com.dalvanex.quotee.modal.QuotesModal;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuoteListTest extends Driver {

    /**
     * The tests below show that card 0 opens Motivation, card 1 Love and card 5 Relationship. Card
     * 3 is used wherever any category will do.
     */
    private static AppCompatActivity openCategory(int card) {
        Activity home = launch();
        tap(row(home.findViewById(R.id.home_recyclerView), card), R.id.cardItem);
        return follow(home);
    }

    /**
     * The detail and favourites screens use the same list id, so this works on both.
     */
    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.quote_detail_recyclerview);
    }

    @Test
    public void categoryCardListsItsFileShuffledWithAnAdRowEverySeventh() {
        AppCompatActivity detail = openCategory(0);
        assertEquals("Motivation", detail.getSupportActionBar().getTitle().toString());
        List<String> file = lines("Motivation");
        RecyclerView.Adapter<?> adapter = list(detail).getAdapter();
        // Two ad rows are added on top of the file's quotes. They sit at positions 7 and 14, and
        // every other position is a quote row.
        assertEquals(file.size() + 2, adapter.getItemCount());
        for (int i = 0; i < adapter.getItemCount(); i++) {
            boolean ad = i == 7 || i == 14;
            assertEquals(ad ? QuoteDetailAdapter.NATIVE_ADS_ITEM_VIEW : QuoteDetailAdapter.QUOTE_ITEM_VIEW, adapter.getItemViewType(i));
        }
        // The quotes are shuffled, so the check compares sets of text, not order.
        assertEquals(new HashSet<>(file), new HashSet<>(quotesShown(detail)));

        // The Up button in the action bar finishes the screen.
        detail.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void categoriesThatShareAFileShowItsLines() {
        // Card 5 has its own title but reads the love file.
        AppCompatActivity relationship = openCategory(5);
        assertEquals("Relationship", relationship.getSupportActionBar().getTitle().toString());
        assertEquals(new HashSet<>(lines("love")), new HashSet<>(quotesShown(relationship)));
        // Back also finishes the screen.
        relationship.onBackPressed();
        assertTrue(relationship.isFinishing());
    }

    @Test
    public void heartLikesAndUnlikesAndLikedQuotesShowLikedWhenListed() {
        Activity detail = openCategory(1);
        View row = row(list(detail), 0);
        String quote = ((TextView) row.findViewById(R.id.quote_text_view)).getText().toString();
        TextView favText = row.findViewById(R.id.favourite_text);
        // The heart saves the quote under the screen's category, "Love", and relabels the row
        // "Liked" straight away.
        tap(row, R.id.favourite_layout);
        assertTrue(new DbHelper(detail).checkFavourite(new QuotesModal(quote, "Love")));
        assertEquals("Liked", favText.getText().toString());

        // A fresh screen takes each row's label from the database, so only the liked quote shows
        // "Liked".
        Activity again = openCategory(1);
        for (int i = 0; i < list(again).getAdapter().getItemCount(); i++) {
            TextView text = row(list(again), i).findViewById(R.id.quote_text_view);
            String label = ((TextView) row(list(again), i).findViewById(R.id.favourite_text)).getText().toString();
            assertEquals(text.getText().toString().equals(quote) ? "Liked" : "Like", label);
        }

        // Rebinding row 0's holder to position 1, an unliked quote row, proves the label is reset
        // rather than kept. Binding it back to 0 makes the next tap act on the original quote
        // again.
        RecyclerView.ViewHolder recycled = list(detail).findViewHolderForAdapterPosition(0);
        ((QuoteDetailAdapter) list(detail).getAdapter()).bindViewHolder((QuoteDetailAdapter.ViewHolders) recycled, 1);
        assertEquals("a row reused for an unliked quote", "Like", favText.getText().toString());
        ((QuoteDetailAdapter) list(detail).getAdapter()).bindViewHolder((QuoteDetailAdapter.ViewHolders) recycled, 0);

        // A second tap on the heart deletes the favourite and puts back "Like".
        tap(row, R.id.favourite_layout);
        assertFalse(new DbHelper(detail).checkFavourite(new QuotesModal(quote, "Love")));
        assertEquals("Like", favText.getText().toString());
    }

    @Test
    public void favouritesListTheLikedQuotesAndUnlikingRemovesTheRow() {
        Activity home = launch();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_favourite, 0);
        AppCompatActivity empty = follow(home);
        assertEquals("Liked caption", empty.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_fav_text).getVisibility());

        // Nine favourites across two categories are written straight to the database.
        DbHelper db = new DbHelper(home);
        List<String> liked = new ArrayList<>();
        for (int i = 1; i <= 9; i++) {
            liked.add("Liked " + i);
            db.insertIntoFavourite(new QuotesModal("Liked " + i, i % 2 == 0 ? "Love" : "Sad"));
        }
        // The screen is opened again so that its list reads the new rows.
        tap(root(home), "Liked");
        Activity favourites = follow(home);
        assertEquals(View.GONE, favourites.findViewById(R.id.no_fav_text).getVisibility());
        // The rows follow insertion order exactly and are not grouped by category.
        assertEquals(liked, quotesShown(favourites));
        // Unliking on this screen drops both the row and the database entry, and the remaining
        // quotes shift up with none lost.
        tap(row(list(favourites), 0), R.id.favourite_layout);
        assertEquals("every row still holds a quote after one is unliked", liked.subList(1, 9), quotesShown(favourites));
        assertEquals(8, db.getFavouriteQuoteList().size());
    }

    @Test
    public void copyPutsTheQuoteOnTheClipboard() {
        Activity detail = openCategory(3);
        View row = row(list(detail), 0);
        tap(row, R.id.copy_layout);
        // The clipboard's first item is the row's quote text, and a toast confirms the copy.
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(((TextView) row.findViewById(R.id.quote_text_view)).getText().toString(),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Quote copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareMenuSharesAsTextOrAsAnImageThroughTheFileProvider() {
        Activity detail = openCategory(3);
        View row = row(list(detail), 0);
        tap(row, R.id.share_layout);
        // The share button opens a popup with two choices. The text choice starts a chooser, and
        // the wrapped intent inside it carries the quote as EXTRA_TEXT.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.share_as_text_menu, 0);
        Intent text = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(((TextView) row.findViewById(R.id.quote_text_view)).getText().toString(), text.getStringExtra(Intent.EXTRA_TEXT));

        tap(row, R.id.share_layout);
        // The image choice writes nepali-captions.jpg into the external cache and shares it as a
        // content URI under the app's file provider authority.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.share_as_image_menu, 0);
        Intent image = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = image.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.dalvanex.quotee.provider", stream.getAuthority());
        assertTrue(new File(detail.getExternalCacheDir(), "nepali-captions.jpg").length() > 0);
        // The row's more button is still visible after the image share.
        assertEquals(View.VISIBLE, row.findViewById(R.id.more).getVisibility());
    }

    @Test
    public void saveAsksForStorageOnceAndSavesToTheMediaStoreWhenGranted() {
        Activity detail = openCategory(3);
        View row = row(list(detail), 0);
        // Request code 12 asks for both storage permissions together.
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        int denied = PackageManager.PERMISSION_DENIED;
        // The first tap only asks for permission: nothing is saved and no toast appears.
        tap(row, R.id.save_layout);
        ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        assertEquals(12, asked.requestCode);
        assertNull(ShadowToast.getTextOfLatestToast());
        // A denial sends no new request and shows no toast, even after a second of idling.
        detail.onRequestPermissionsResult(12, storage, new int[]{denied, denied});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(asked, shadowOf(detail).getLastRequestedPermission());
        assertNull(ShadowToast.getTextOfLatestToast());

        boolean[] closed = {false};
        // The stream is registered for the URI the first MediaStore insert is expected to return.
        // closed records that the app closes it after writing.
        shadowOf(detail.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), new OutputStream() {
            @Override
            public void write(int b) {
            }

            @Override
            public void close() {
                closed[0] = true;
            }
        });
        tap(row, R.id.save_layout);
        // Only write access is granted and read is reported denied, and the save still goes ahead.
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.onRequestPermissionsResult(12, storage, new int[]{PackageManager.PERMISSION_GRANTED, denied});
        ShadowContentResolver.InsertStatement insert = shadowOf(detail.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        // The image goes under DCIM/NEPALI_CAPTIONS in the image collection.
        assertEquals("DCIM/NEPALI_CAPTIONS", insert.getContentValues().getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertTrue(closed[0]);
        assertEquals("Image saved succesfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingACardGivesItARandomColour() {
        Activity detail = openCategory(3);
        View card = row(list(detail), 0).findViewById(R.id.quote_container);
        // Black is set first, so any colour the tap picks from the list shows up as a change.
        card.setBackgroundColor(Color.BLACK);
        card.performClick();
        int colour = ((ColorDrawable) card.getBackground()).getColor();
        assertNotEquals(Color.BLACK, colour);
    }

    @Test
    public void moreOpensTheEditorWithTheQuote() {
        Activity detail = openCategory(3);
        View row = row(list(detail), 0);
        // The more button opens the editor screen showing the same quote text.
        tap(row, R.id.more);
        AppCompatActivity editor = follow(detail);
        assertEquals("Edit Caption", editor.getSupportActionBar().getTitle().toString());
        assertEquals(((TextView) row.findViewById(R.id.quote_text_view)).getText().toString(),
                ((TextView) editor.findViewById(R.id.quote_text_view_editor)).getText().toString());
    }
}
