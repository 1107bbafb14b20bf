/*
 * Robolectric tests of the caption editor, which each test opens through a new home screen's
 * drawer. The tests cover the edit dialog, the colour pickers, a gallery image as background, the
 * font list, text style, alignment and size, and how the panels show and hide. They also cover
 * dragging the text, saving behind the storage permission with the sheet that follows, and leaving
 * by back or up. Most tests drive the screen by view id through tap(), and dialogs are reached as
 * Robolectric's latest dialog.
 */
package com.dalvanex.quotee;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EditorTest extends Driver {

    /** The caption editor, opened from the home screen's drawer. */
    private static AppCompatActivity openEditor() {
        Activity home = launch();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_caption_editor, 0);
        return follow(home);
    }

    /**
     * The editor's caption text view, which every check reads.
     */
    private static TextView text(Activity editor) {
        return editor.findViewById(R.id.quote_text_view_editor);
    }

    @Test
    public void editDialogRefusesEmptyTextAndSetsTheTypedText() {
        AppCompatActivity editor = openEditor();
        assertEquals("Quotes Creator", editor.getSupportActionBar().getTitle().toString());
        // The text the editor starts with.
        assertEquals("This is test text\n click to edit", text(editor).getText().toString());
        tap(root(editor), R.id.quote_text_view_editor);
        // The dialog that the tap on the caption just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.edittext);
        // The field starts empty, not filled with the default caption.
        assertEquals("", field.getText().toString());
        // Empty text is refused in three ways: an error on the field, a toast, and the dialog
        // staying open.
        dialog.findViewById(R.id.ok_btn_edittext_dialog).performClick();
        assertEquals("Please enter any text", field.getError().toString());
        assertEquals("Textfield cannot be empty", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Non-empty text is copied to the caption and the dialog closes.
        field.setText("Stay curious");
        dialog.findViewById(R.id.ok_btn_edittext_dialog).performClick();
        assertEquals("Stay curious", text(editor).getText().toString());
        assertFalse(dialog.isShowing());

        // The edit button reopens the dialog filled with the current caption.
        tap(root(editor), R.id.edit_status_btn);
        assertEquals("Stay curious", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext)).getText().toString());
    }

    private static void pick(int red, int green, int blue) {
        // Assumes the colour picker is the latest dialog.
        ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        // The first child of the dialog's custom panel holds the sliders.
        ViewGroup sliders = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        int[] channels = {red, green, blue};
        // Children 2, 3 and 4 of that panel are taken as the red, green and blue sliders, in that
        // order.
        for (int i = 0; i < 3; i++) ((SeekBar) sliders.getChildAt(i + 2)).setProgress(channels[i]);
        // The positive button applies the colour; idle() runs any work it posts.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void colourPickersSetTheTextAndCardColours() {
        AppCompatActivity editor = openEditor();
        tap(root(editor), R.id.textcolor_layout);
        pick(200, 10, 20);
        // The picked colour is applied at full alpha, 255.
        assertEquals(Color.argb(255, 200, 10, 20), text(editor).getCurrentTextColor());

        // The background panel is opened first, because the pick-colour button sits in it.
        tap(root(editor), R.id.background_open_layout);
        tap(root(editor), R.id.btn_pick_color);
        pick(0, 128, 0);
        // The card's background becomes a plain ColorDrawable of the picked colour.
        assertEquals(Color.argb(255, 0, 128, 0), ((ColorDrawable) editor.findViewById(R.id.quote_container).getBackground()).getColor());
    }

    @Test
    public void galleryImageBecomesTheCardBackground() throws Exception {
        AppCompatActivity editor = openEditor();
        tap(root(editor), R.id.btn_choosefrom_gallery);
        // The gallery button starts an ACTION_PICK activity for a result.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A real 20 by 20 PNG is written so the editor has a file to decode.
        File image = new File(editor.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the picked file's URI back as a successful result.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        View card = editor.findViewById(R.id.quote_container);
        // The card background turns into a bitmap some time after the result arrives, so the test
        // polls until it does.
        waitFor(() -> card.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void fontDialogListsTheFourFontsAndSetsTheChosenOne() {
        AppCompatActivity editor = openEditor();
        tap(root(editor), R.id.fontChooseLayout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView fonts = dialog.findViewById(R.id.font_choose_recyclerview);
        // The dialog lists four fonts.
        assertEquals(4, fonts.getAdapter().getItemCount());
        // Taps the third row, position 2.
        tap(row(fonts, 2), R.id.font_cardView);
        // The check compares instances, so the typeface must be the same object ResourcesCompat
        // returns for that font.
        assertSame(ResourcesCompat.getFont(editor, R.font.candal), text(editor).getTypeface());
        // Choosing a font also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void styleAlignmentAndSizeChangeTheText() {
        AppCompatActivity editor = openEditor();
        // Bold, then italic; the third style button is expected to give bold italic.
        tap(root(editor), R.id.textstyle_bold);
        assertEquals(Typeface.BOLD, text(editor).getTypeface().getStyle());
        tap(root(editor), R.id.textstyle_itallic);
        assertEquals(Typeface.ITALIC, text(editor).getTypeface().getStyle());
        tap(root(editor), R.id.textstyle_normol);
        assertEquals(Typeface.BOLD_ITALIC, text(editor).getTypeface().getStyle());

        // Each alignment button sets the matching text alignment.
        tap(root(editor), R.id.alignment_end);
        assertEquals(View.TEXT_ALIGNMENT_TEXT_END, text(editor).getTextAlignment());
        tap(root(editor), R.id.alignment_center);
        assertEquals(View.TEXT_ALIGNMENT_CENTER, text(editor).getTextAlignment());
        tap(root(editor), R.id.alignment_start);
        assertEquals(View.TEXT_ALIGNMENT_TEXT_START, text(editor).getTextAlignment());

        ((SeekBar) editor.findViewById(R.id.seekBar)).setProgress(35);
        // The slider's progress of 35 is applied as 35 sp, converted to pixels with the display
        // metrics.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 35, editor.getResources().getDisplayMetrics());
        assertEquals(px, text(editor).getTextSize(), 0.01);
    }

    @Test
    public void panelsOpenAndCloseAndATapOutsideTheCardClosesThem() {
        AppCompatActivity editor = openEditor();
        View textPanel = editor.findViewById(R.id.text_layout);
        View backgroundPanel = editor.findViewById(R.id.background_layout);
        // The text panel is open when the editor starts.
        assertEquals(View.VISIBLE, textPanel.getVisibility());
        // The same button hides the text panel.
        tap(root(editor), R.id.text_bottom_layout);
        assertEquals(View.INVISIBLE, textPanel.getVisibility());
        // Opening the background panel leaves the text panel hidden, and the text button later
        // swaps them back.
        tap(root(editor), R.id.background_open_layout);
        assertEquals(View.VISIBLE, backgroundPanel.getVisibility());
        assertEquals(View.INVISIBLE, textPanel.getVisibility());
        tap(root(editor), R.id.text_bottom_layout);
        assertEquals(View.VISIBLE, textPanel.getVisibility());
        assertEquals(View.INVISIBLE, backgroundPanel.getVisibility());
        // A tap outside the card closes both panels.
        tap(root(editor), R.id.quote_container_out);
        assertEquals(View.INVISIBLE, textPanel.getVisibility());
        assertEquals(View.INVISIBLE, backgroundPanel.getVisibility());
    }

    private static boolean touch(View view, int action, float x, float y) {
        // Builds a single-pointer event with no meta state. x and y are relative to the view the
        // event is dispatched to.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        return view.dispatchTouchEvent(event);
    }

    @Test
    public void textDragsInsideTheCardAndAShortTapStillEdits() {
        AppCompatActivity editor = openEditor();
        TextView text = text(editor);
        float startX = text.getX();
        // Down at (10, 10), then move and up at (60, 40): a drag of 50 across and 30 down.
        touch(text, MotionEvent.ACTION_DOWN, 10, 10);
        touch(text, MotionEvent.ACTION_MOVE, 60, 40);
        touch(text, MotionEvent.ACTION_UP, 60, 40);
        // Lets the move animation finish before the position is read.
        settle(root(editor));
        // The text moves 50 pixels right, within half a pixel.
        assertEquals(startX + 50, text.getX(), 0.5);
        // A drag does not open the edit dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // A move of only 2 by 1 pixels still counts as a tap and opens the edit dialog.
        touch(text, MotionEvent.ACTION_DOWN, 10, 10);
        touch(text, MotionEvent.ACTION_UP, 12, 11);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.edittext));
    }

    @Test
    public void saveAsksForStorageThenSavesAndItsSheetRatesAndShares() {
        AppCompatActivity editor = openEditor();
        tap(root(editor), R.id.save_image_layout);
        // Without the permission, saving only asks for it, with request code 12.
        assertEquals(12, shadowOf(editor).getLastRequestedPermission().requestCode);

        // Once the permission is granted, the same tap saves and shows the result sheet.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(root(editor), R.id.save_image_layout);
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) sheet.findViewById(R.id.save_subheding)).getText().toString()
                .startsWith("Succesfully saved to DCIM/NEPALI_CAPTIONS/sadstatus"));
        sheet.findViewById(R.id.shareBtn).performClick();
        // Share opens a chooser. Its wrapped intent carries the saved image as a URI from the
        // app's own FileProvider authority.
        Intent share = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.dalvanex.quotee.provider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // Saving again gives a new sheet. Its rate button opens the "Rate this app" dialog.
        tap(root(editor), R.id.save_image_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.rateBtn).performClick();
        idle();
        // The title is read from AppCompat's alertTitle view.
        assertEquals("Rate this app", ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void backAndUpLeaveTheEditor() {
        AppCompatActivity editor = openEditor();
        // Back finishes the editor.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        AppCompatActivity again = openEditor();
        // So does the up button, sent as the home menu item.
        again.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        assertTrue(again.isFinishing());
    }
}
