/*
 * Lets the user build a quote image: a movable text view inside a card is restyled with color
 * pickers, a size slider, alignment and style buttons and a font dialog, and the card takes a
 * solid color or a gallery photo as its background. Two bottom panels, textLayout and
 * backgroundLayout, are switched through makeLayoutVisibleOrInvisible and the shared flags
 * isTextLayoutOpen and isBackgroundLayoutOpen. Text edits go through a dialog that first writes
 * quoteText and then copies it into the view. Saving turns the card into a bitmap and writes it as
 * a JPEG, through MediaStore on Android 10 and later or as a plain file on older versions. A
 * bottom sheet then offers rating or sharing, and sharing encodes the bitmap again into the cache
 * folder.
 */
package com.dalvanex.quotee.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dalvanex.quotee.R;
import com.dalvanex.quotee.adapter.AdapterFont;
import com.dalvanex.quotee.utils.Constants;
import com.dalvanex.quotee.utils.Utils;
import com.dalvanex.quotee.utils.apprate.AppRate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

public class QuoteEditorActivity extends AppCompatActivity {

    private TextView bold, itallic, bold_itallic;
    /**
     * Read from the launching intent: 0 keeps the placeholder text, and any other value loads the
     * "quote" extra instead.
     */
    public int tracker = 0;
    private InterstitialAd mInterstitialAd;
    /**
     * Starts true, so the first tap on the text tab hides textLayout rather than showing it.
     */
    private boolean isTextLayoutOpen = true;
    private boolean isBackgroundLayoutOpen = false;
    MovableTextView quoteTextView;
    /**
     * The same placeholder literal is compared in showEditTextDialog, so the two copies must stay
     * identical or the placeholder will be copied into the edit field.
     */
    private String quoteText = "This is test text\n click to edit";
    private SeekBar mSeekBar;
    private LinearLayout textColorChangeLayout;
    private Button changeBackroundColorBtn;
    private LinearLayout saveImageLayout;
    LinearLayout fontChooseLayout;
    LinearLayout backgroundOpenLayout;
    private Button pickImage;
    private Button viewImage;
    private ConstraintLayout out;
    private TextView alignmentCenter;
    private TextView alignmentEnd;
    private TextView alignmentStart;
    LinearLayout textOpenLayout;
    private RelativeLayout textLayout;
    private RelativeLayout backgroundLayout;
    /**
     * Only used as the starting value of beforeSelectedImagePosition.
     */
    public static final int BEFORE_SELECTED_IMAGE_POSITION_INITIAL = 1000;
    private View beforeSelectedImageView;
    private CardView quoteContainerLayout;
    List<Integer> fontList;
    private Button editTextBtn;
    private List<Integer> integers;
    private int beforeSelectedImagePosition = BEFORE_SELECTED_IMAGE_POSITION_INITIAL;
    /**
     * Finds every control and attaches its listener, so all editing happens through the click
     * handlers set up here. The quote view must be found and given its text before the color, size
     * and style handlers can use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_editor);
       setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Quotes Creator");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        quoteTextView = findViewById(R.id.quote_text_view_editor);

        tracker = getIntent().getIntExtra("tracker", 0);

        quoteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditTextDialog();
            }
        });

        // With a nonzero tracker the "quote" extra replaces the placeholder, and both quoteText
        // and the view get it, because the edit dialog prefills from quoteText.
        if (tracker == 0) {
            quoteTextView.setText(quoteText);
        } else {
            quoteText = getIntent().getStringExtra("quote");
            getSupportActionBar().setTitle("Edit Caption");
            quoteTextView.setText(quoteText);
        }

        textColorChangeLayout = findViewById(R.id.textcolor_layout);
        textColorChangeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the text's current color, so cancelling leaves the color
                // unchanged. The alpha slider lets the color be partly transparent.
                final ColorPickerDialog dialog = new ColorPickerDialog(QuoteEditorActivity.this, quoteTextView.getCurrentTextColor());
                dialog.setAlphaSliderVisible(true);
                dialog.show();
                dialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int color) {
                        quoteTextView.setTextColor(color);

                    }
                });
            }
        });
        loadAdmobAds();
        quoteContainerLayout = findViewById(R.id.quote_container);

        changeBackroundColorBtn = findViewById(R.id.btn_pick_color);
        changeBackroundColorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the text picker, this one always opens on white, whatever the card's
                // current background is.
                final ColorPickerDialog dialog = new ColorPickerDialog(QuoteEditorActivity.this, Color.parseColor("#ffffff"));
                dialog.setAlphaSliderVisible(true);
                dialog.show();
                dialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int color) {
                        quoteContainerLayout.setBackgroundColor(color);
                    }
                });
            }
        });

        textOpenLayout = findViewById(R.id.text_bottom_layout);
        textLayout = findViewById(R.id.text_layout);

        textOpenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A toggle: closing hides every panel, and opening shows textLayout and hides
                // backgroundLayout. Both cases clear isBackgroundLayoutOpen, so the background tab
                // will open on its next tap.
                if (isTextLayoutOpen) {
                    makeLayoutVisibleOrInvisible(textLayout, false);
                    isBackgroundLayoutOpen = false;
                    isTextLayoutOpen = false;
                } else {
                    makeLayoutVisibleOrInvisible(textLayout, true);
                    isBackgroundLayoutOpen = false;
                    isTextLayoutOpen = true;
                }
            }
        });

        mSeekBar = findViewById(R.id.seekBar);
        // Progress runs from 0 to 50. The initial 20 is set before the listener is attached, so it
        // does not change the text size until the user moves the slider.
        mSeekBar.setMax(50);
        mSeekBar.setProgress(20);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The progress is passed to setTextSize, which reads it as sp. Progress 0 gives
                // zero-size text.
                quoteTextView.setTextSize(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        alignmentEnd = findViewById(R.id.alignment_end);
        alignmentStart = findViewById(R.id.alignment_start);
        alignmentCenter = findViewById(R.id.alignment_center);

        alignmentEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quoteTextView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                // Setting the same text again makes the view lay itself out again with the new
                // alignment.
                quoteTextView.setText(quoteTextView.getText());
            }
        });

        alignmentCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quoteTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                quoteTextView.setText(quoteTextView.getText());

            }
        });

        alignmentStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quoteTextView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                quoteTextView.setText(quoteTextView.getText());
            }
        });

        backgroundOpenLayout = findViewById(R.id.background_open_layout);
        backgroundLayout = findViewById(R.id.background_layout);
        backgroundOpenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the text tab, and in both branches it clears isTextLayoutOpen, because
                // makeLayoutVisibleOrInvisible always hides the panel that was not asked for.
                if (isBackgroundLayoutOpen) {
                    makeLayoutVisibleOrInvisible(backgroundLayout, false);
                    isTextLayoutOpen = false;
                    isBackgroundLayoutOpen = false;
                } else {
                    makeLayoutVisibleOrInvisible(backgroundLayout, true);
                    isTextLayoutOpen = false;
                    isBackgroundLayoutOpen = true;
                }
            }
        });

        pickImage = findViewById(R.id.btn_choosefrom_gallery);
        pickImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });


        // Holds font resource ids, and the adapter's click positions index directly into this
        // list.
        fontList = Utils.getFonts();
        fontChooseLayout = findViewById(R.id.fontChooseLayout);
        fontChooseLayout.setOnClickListener(v -> {
            // A new dialog and adapter are built on each tap. Picking a row loads that font with
            // ResourcesCompat.getFont, replaces the typeface and closes the dialog.
            Dialog dialog = new Dialog(this);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round_border);
            dialog.setContentView(R.layout.choose_font_dialog);
            RecyclerView fontRecyclerView = dialog.findViewById(R.id.font_choose_recyclerview);

            AdapterFont adapterFont = new AdapterFont(fontList);
            fontRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            fontRecyclerView.setAdapter(adapterFont);

            adapterFont.setOnItemClickListner(new AdapterFont.onItemClickListner() {
                @Override
                public void onCardClick(int position) {
                    Typeface typeface = ResourcesCompat.getFont(QuoteEditorActivity.this, fontList.get(position));
                    quoteTextView.setTypeface(typeface);
                    dialog.dismiss();
                }
            });

            dialog.setCancelable(true);
            dialog.show();
        });

        bold = findViewById(R.id.textstyle_bold);
        // Each style button keeps the current typeface family and only changes the style, so a
        // font chosen earlier is kept.
        bold.setOnClickListener(v -> quoteTextView.setTypeface(quoteTextView.getTypeface(), Typeface.BOLD));


        itallic = findViewById(R.id.textstyle_itallic);
        itallic.setOnClickListener(v -> quoteTextView.setTypeface(quoteTextView.getTypeface(), Typeface.ITALIC));

        // Despite the id, this button applies BOLD_ITALIC.
        bold_itallic = findViewById(R.id.textstyle_normol);
        bold_itallic.setOnClickListener(v -> quoteTextView.setTypeface(quoteTextView.getTypeface(), Typeface.BOLD_ITALIC));

        editTextBtn = findViewById(R.id.edit_status_btn);
        editTextBtn.setOnClickListener(v -> showEditTextDialog());


        saveImageLayout = findViewById(R.id.save_image_layout);
        saveImageLayout.setOnClickListener(v -> {
            try {
                // The card is captured through its drawing cache. The copy is made before the
                // cache is turned off, because turning it off discards the cached bitmap.
                quoteContainerLayout.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(quoteContainerLayout.getDrawingCache());
                quoteContainerLayout.setDrawingCacheEnabled(false);
                saveImage(bitmap);
            } catch (Exception exception) {
                // Only capture failures reach this toast; failures while writing are handled
                // inside saveImage.
                Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
             }

        });

        out = findViewById(R.id.quote_container_out);
        // Tapping the outer area closes both panels. Passing backgroundLayout with false hides it,
        // and every other panel is hidden anyway.
        out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTextLayoutOpen = false;
                isBackgroundLayoutOpen = false;
                makeLayoutVisibleOrInvisible(backgroundLayout, false);
            }
        });

    }

    /**
     * Initializes the ads SDK with an empty completion callback and then loads the banner request
     * at once, without waiting for that callback.
     */
    private void loadAdmobAds() {

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, initializationStatus -> {
        });

        final AdRequest adRequest = new AdRequest.Builder().build();

        AdView mAdView = findViewById(R.id.banner_container_editor);

        mAdView.loadAd(adRequest);
    }

    /**
     * Builds a new dialog on each call. quoteText is updated on every non-empty keystroke, and the
     * view gets it only when Done is pressed.
     */
    private void showEditTextDialog() {
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round_border);
        dialog.setContentView(R.layout.edit_text_dialog);
        Button doneBtn = dialog.findViewById(R.id.ok_btn_edittext_dialog);
        dialog.setCancelable(true);
        EditText ed = dialog.findViewById(R.id.edittext);
        // The field stays empty while the view still shows the placeholder. Otherwise it is
        // prefilled from quoteText, which can hold text typed into a dialog that was cancelled.
        if (!quoteTextView.getText().toString().equals("This is test text\n click to edit")) {
            ed.setText(quoteText);
        }
        ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field leaves quoteText at its last non-empty value. Typing "Hi" and
                // then deleting both letters leaves "H", and Done then refuses the empty field, so
                // that stale value never reaches the view.
                if (!s.toString().isEmpty()) {
                    quoteText = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ed.getText().toString().isEmpty()) {
                    ed.setError("Please enter any text");
                    Toast.makeText(QuoteEditorActivity.this, "Textfield cannot be empty", Toast.LENGTH_SHORT).show();
                } else {
                    quoteTextView.setText(quoteText);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * The toolbar's up arrow finishes the activity, and every item, including that one, is still
     * passed on to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only textLayout and backgroundLayout are managed. The target panel gets the requested
     * visibility and the other one is always hidden, so at most one panel is shown. A view outside
     * the list hides both.
     */
    private void makeLayoutVisibleOrInvisible(View view, boolean makeVisible) {

        List<View> allLayouts = new ArrayList<>();
        allLayouts.add(textLayout);
        allLayouts.add(backgroundLayout);

        // INVISIBLE rather than GONE keeps the panels' space in the layout.
        for (View v : allLayouts) {
            if (v == view) {
                if (makeVisible) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.INVISIBLE);
                }
            } else {
                v.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Starts the picker limited to the gallery, with cropping, and scales the result down to at
     * most 600 by 500. The chosen image comes back through onActivityResult.
     */
    public void pickImage() {
        ImagePicker.Companion.with(this)
                .galleryOnly()	//User can only select image from Gallery
                .crop()
                .maxResultSize(600,500)	//Final image resolution will be at most 600 x 500
                .start();
    }

    /**
     * Any successful result that carries a Uri is treated as a picked image, whatever the request
     * code. Glide loads it in the background, and the card's background is replaced only once the
     * drawable is ready.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                Glide.with(this)
                        .load(uri)
                        .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        quoteContainerLayout.setBackground(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

            }

        }

    }





    /**
     * Saving goes ahead if at least one of the two storage permissions is granted. When both are
     * missing, the permissions are requested with code 12 and this call returns without saving, so
     * the user has to tap save again.
     */
    private void saveImage(Bitmap bmp) {
        if (ContextCompat.checkSelfPermission(
                getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(QuoteEditorActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 12);
        } else {
            try {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    // The name is "sadstatus" plus the Date.toString text of the current time, so
                    // two saves within the same second get the same name.
                    String fileName = "sadstatus" + Calendar.getInstance().getTime();
                    ContentResolver resolver = getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                    // RELATIVE_PATH places the image under DCIM in the app folder. The path shown
                    // to the user is built from the same parts plus ".jpg".
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/" + Constants.FOLDER_NAME);
                    Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    OutputStream fos = resolver.openOutputStream(imageUri);
                    // Quality 100 is the largest JPEG setting. If the insert or open fails, the
                    // exception goes to the catch below, which shows the failure toast.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();

                    showBottomSavedDialog(bmp, "DCIM/" + Constants.FOLDER_NAME + "/" + fileName + ".jpg");

                } else {

                    File file = new File(Environment.getExternalStorageDirectory() + File.separator + Constants.FOLDER_NAME);
                    // When mkdirs fails, this only logs, and saving still goes on.
                    if (!file.exists() && !file.isDirectory()) {
                        if (file.mkdirs()) {
                            Log.i("CreateDir", "App dir created");
                        } else {
                            Log.w("CreateDir", "Unable to create app dir!");
                        }
                    } else {
                        Log.i("CreateDir", "App dir already exists");
                    }
                    // Uses the same "sadstatus" plus time naming as the MediaStore branch, written
                    // directly under the external storage root.
                    String path = Environment.getExternalStorageDirectory() + "/" + Constants.FOLDER_NAME + "/sadstatus" + Calendar.getInstance().getTime() + ".jpg";
                    File imageFile = new File(path);
                    // A failure here reaches the outer catch, which shows the failure toast.
                    FileOutputStream out = new FileOutputStream(imageFile);
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();

                    showBottomSavedDialog(bmp, path);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Couldnot save image\nsomething went wrong", Toast.LENGTH_SHORT).show();
            }

        }


    }

    /**
     * Shows the saved path, and each of its two buttons does its action and then closes the sheet.
     * Sharing uses the bitmap in memory, not the file that was just saved.
     */
    void showBottomSavedDialog(Bitmap bitmap, String filePath) {
        final BottomSheetDialog bottomDialog = new BottomSheetDialog(this);
        bottomDialog.setContentView(R.layout.saved_bottom_dialog);
        bottomDialog.setCancelable(true);
        bottomDialog.setDismissWithAnimation(true);
        Button rateBtn = bottomDialog.findViewById(R.id.rateBtn);
        rateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rating prompt straight from this button.
                AppRate.with(QuoteEditorActivity.this).showDialogFromOutside(QuoteEditorActivity.this);
                bottomDialog.dismiss();
            }
        });

        Button shareBtn = bottomDialog.findViewById(R.id.shareBtn);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage(bitmap);
                bottomDialog.dismiss();
            }
        });

        TextView subheading = bottomDialog.findViewById(R.id.save_subheding);
        subheading.setText("Succesfully saved to " + filePath);
        bottomDialog.show();
    }

    /**
     * Always writes to the same cache file name, so each share overwrites the one before. At
     * quality 80 the shared copy is smaller than the saved copy at 100.
     */
    private void shareImage(Bitmap bitmap) {
        FileOutputStream out = null;
        String filePath = getExternalCacheDir() + File.separator + "nepali-captions" + ".jpg";
        File file = new File(filePath);
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String photoPath = file.getPath();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setType("image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On Android 7 and later the file is passed as a content Uri. getUriForFile needs a
            // FileProvider declared with the authority package name plus ".provider" that covers
            // the external cache folder, and it throws if none matches.
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file));
            // Lets the receiving app read the content Uri.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Older versions take a plain file Uri built from the path.
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + photoPath));
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, "#Via Nepali Captions Application");

        // The chooser lets the user pick the receiving app on every share.
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }


    /**
     * A tracker of 1 opens this app's store page, and any other value opens the developer page. The
     * market: scheme is tried first, and the web page is opened only when no app handles it.
     */
    private void rateUs(int tracker) {
        // Both store Uris use the market scheme, which an installed store app handles. When none
        // does, the catch opens the matching web page instead.
        Uri uri;
        if (tracker == 1) {
            uri = Uri.parse("market://details?id=" + getPackageName());
        } else {
            uri = Uri.parse("market://developer?id=ExampleStudio");
        }
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen out of the back stack, and MULTIPLE_TASK with
        // NEW_DOCUMENT opens it in a task of its own.
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            if (tracker == 1) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio")));
            }

        }
    }

    /**
     * Shows the interstitial first when one is held, and the activity still closes through the
     * superclass either way.
     */
    @Override
    public void onBackPressed() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        }
        super.onBackPressed();
    }


}
