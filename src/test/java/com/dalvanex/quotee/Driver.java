package com.dalvanex.quotee;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvanex.quotee.adapter.QuoteDetailAdapter;
import com.dalvanex.quotee.modal.QuotesModal;
import com.dalvanex.quotee.utils.Utils;

import io.paperdb.Paper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Starts the app's screens as Android does, and taps through them as a user would. */
abstract class Driver {
    /**
     * Paper's books and FileProvider's roots are kept in static fields across the tests of one
     * class, where each test has new folders: each test starts with none.
     */
    @Before
    public void clearStaticState() throws ReflectiveOperationException {
        Paper.init(context());
        Paper.book().destroy();
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher activity, started from the manifest's MAIN/LAUNCHER intent. */
    static Activity launch() {
        return open(context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
    }

    /** Starts the activity that the intent names, as the system would on startActivity. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Follows the next intent that the activity started. */
    static <T extends Activity> T follow(Activity from) {
        return open(shadowOf(from).getNextStartedActivity());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets animations run to their end, drawing each frame as the screen would. */
    static void settle(View root) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            root.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    static void click(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    /** Runs the main looper until the condition holds, for work done on background threads. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** Lays the list out and returns the row view at the position. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Taps the view whose text (or tag) is the given one. */
    static void tap(View root, String textOrTag) {
        find(root, textOrTag).performClick();
        idle();
    }

    static View find(View root, String textOrTag) {
        if (textOrTag.equals(root.getTag())
                || root instanceof TextView && textOrTag.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), textOrTag);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The lines of an asset quote file, found as Utils finds it from a category name. */
    static List<String> lines(String category) {
        List<String> lines = new ArrayList<>();
        for (QuotesModal quote : Utils.getQuoteListFromAssets(category, context())) lines.add(quote.getQuote());
        return lines;
    }

    /** A daily special quote comes from its category's file; "morning" shares motivation.txt. */
    static boolean isLineOfItsCategoryFile(QuotesModal quote) {
        return lines(quote.getCategory().equals("morning") ? "motivation" : quote.getCategory()).contains(quote.getQuote());
    }

    /** The texts of the quote rows that a quote list shows, its ad rows left out. */
    static List<String> quotesShown(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.quote_detail_recyclerview);
        List<String> quotes = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == QuoteDetailAdapter.QUOTE_ITEM_VIEW) {
                quotes.add(((TextView) row(list, i).findViewById(R.id.quote_text_view)).getText().toString());
            }
        }
        return quotes;
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
