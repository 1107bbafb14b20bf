/*
 * Checks the app's helpers by calling them directly rather than through any screen. It covers
 * quote loading from assets, random colours, special quotes, the favourites database, the category
 * filter and month names. Each test builds its own objects from the shared Robolectric context.
 * The favourites test expects an empty table when it starts.
 */
package com.dalvanex.quotee;

import static org.junit.Assert.*;

import android.graphics.Color;

import com.dalvanex.quotee.adapter.AdapterCategory;
import com.dalvanex.quotee.database.DbHelper;
import com.dalvanex.quotee.modal.CategoryModal;
import com.dalvanex.quotee.modal.QuotesModal;
import com.dalvanex.quotee.service.SendNotification;
import com.dalvanex.quotee.utils.SpecialQuotes;
import com.dalvanex.quotee.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest extends Driver {

    @Test
    public void quotesFromAssetsAreTheFileLinesLabelledWithTheCategory() {
        List<QuotesModal> love = Utils.getQuoteListFromAssets("Love", context());
        // The Love file gives four quotes in file order. Each is labelled with the category name
        // passed in, not with the file name.
        assertEquals(4, love.size());
        assertEquals("Love is the quiet that feels like home.", love.get(0).getQuote());
        assertEquals("Love", love.get(0).getCategory());
        // A file that does not exist gives an empty list rather than an exception.
        assertTrue("a missing file gives no quotes", Utils.getQuoteListFromAssets("Nowhere", context()).isEmpty());
    }

    @Test
    public void randomColourIsAParseableColourFromTheList() {
        Set<String> seen = new HashSet<>();
        // parseColor throws on a malformed string, so every draw is checked for format. Two
        // hundred draws make it near certain that more than one colour turns up.
        for (int i = 0; i < 200; i++) {
            String colour = Utils.getRandomColor();
            Color.parseColor(colour);
            seen.add(colour);
        }
        assertTrue(seen.size() > 1);
        assertTrue(seen.contains("#0081C8"));
    }

    @Test
    public void specialQuoteIsALineOfItsCategorysFile() {
        // The special quote is random, so twenty draws are taken and each must come from its own
        // category's file.
        for (int i = 0; i < 20; i++) {
            QuotesModal quote = new SpecialQuotes(context()).getSpecialQuotes();
            assertTrue(quote.getCategory() + ": " + quote.getQuote(), isLineOfItsCategoryFile(quote));
        }
    }

    @Test
    public void favouritesMatchOnTextAndCategoryAndDuplicatesGoTogether() {
        DbHelper db = new DbHelper(context());
        assertTrue(db.getFavouriteQuoteList().isEmpty());
        QuotesModal quote = new QuotesModal("Small steps still move you forward.", "Motivation");
        db.insertIntoFavourite(quote);
        db.insertIntoFavourite(new QuotesModal("Other", "Sad"));
        // The same quote goes in twice and becomes two rows, which is why three rows are counted
        // further down.
        db.insertIntoFavourite(quote);
        assertTrue(db.checkFavourite(new QuotesModal(quote.getQuote(), "Motivation")));
        // A match needs both the text and the category to agree; the same text under another
        // category does not count.
        assertFalse(db.checkFavourite(new QuotesModal(quote.getQuote(), "morning")));
        assertFalse(db.checkFavourite(new QuotesModal("Other", "Motivation")));
        // Rows come back in insertion order, so "Other" sits at index 1, between the two copies.
        assertEquals("Other", db.getFavouriteQuoteList().get(1).getQuote());

        // A wrong category removes nothing, so all three rows remain.
        db.removeFromFavourite(new QuotesModal(quote.getQuote(), "morning"));
        assertEquals(3, db.getFavouriteQuoteList().size());
        // Both duplicate rows go together, which leaves only "Other".
        db.removeFromFavourite(quote);
        assertEquals(1, db.getFavouriteQuoteList().size());
        assertFalse(db.checkFavourite(quote));
    }

    @Test
    public void categoryFilterIgnoresCaseAndSurroundingSpaces() {
        List<CategoryModal> categories = new ArrayList<>();
        categories.add(new CategoryModal(R.drawable.love, "#ba3434", "Love", "love.txt"));
        categories.add(new CategoryModal(R.drawable.sad, "#183a23", "sad", "sad.txt"));
        AdapterCategory adapter = new AdapterCategory(categories, context());
        // " LO " is trimmed and lower-cased, so it matches "Love" but not "sad". The filter
        // rewrites the list handed to the adapter, and Android filtering runs off the calling
        // thread, so the test polls that same list.
        adapter.getFilter().filter(" LO ");
        waitFor(() -> categories.size() == 1);
        assertEquals("Love", categories.get(0).getCategoryName());
        // A query of only spaces counts as empty and brings back both categories.
        adapter.getFilter().filter("  ");
        waitFor(() -> categories.size() == 2);
    }

    @Test
    public void monthNamesFollowCalendarMonths() {
        SendNotification notification = new SendNotification();
        // The index is zero-based, as in Calendar.MONTH, and 12 is out of range and gives an empty
        // string.
        assertEquals("January", notification.getEnglishMonth(0));
        assertEquals("December", notification.getEnglishMonth(11));
        assertEquals("", notification.getEnglishMonth(12));
    }
}
