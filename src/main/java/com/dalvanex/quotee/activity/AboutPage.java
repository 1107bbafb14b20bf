package com.dalvanex.quotee.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.dalvanex.quotee.BuildConfig;
import com.dalvanex.quotee.R;
import com.dalvanex.quotee.utils.Constants;

import io.paperdb.Paper;

import java.util.Calendar;

public class AboutPage extends AppCompatActivity {


    /**
     * Called from the layout with the tapped view. Its tag string picks the destination, so the
     * tags set in the layout must match these case labels exactly.
     */
    public void connectWithUs(View v) {
        String url = null;
        String socialIdentifyTag = v.getTag().toString();
        // The "email" case leaves url unset because the mail branch below builds its own mailto
        // URI.
        switch (socialIdentifyTag) {
            case "email":
                break;
            case "facebook":
                url = "https://facebook.com/exampleapp";
                break;
            case "twitter":
                url = "https://twitter.com/example_dev";
                break;
            case "instagram":
                url = "https://instagram.com/exampleapp";
                break;
            case "website":
                url = "https://maker.example";
                break;
        }
        if (socialIdentifyTag.equals("email")) {
            // The subject and body go through Uri.encode, so spaces, the colon and the newline
            // travel as percent escapes inside the mailto URI; a space, for example, becomes %20.
            String uriText = "mailto:" + "contact@maker.example" + "?cc=" + "contact@maker.example" + "&subject=" + Uri.encode(getResources().getString(R.string.app_name) + ":message") + "&body=" + Uri.encode("Place your email message here" + " about our app ...\n");
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse(uriText));
            // ACTION_SENDTO with a mailto URI only resolves to mail apps. If none can handle it,
            // the ActivityNotFoundException is caught and a toast is shown instead.
            try {
                startActivity(Intent.createChooser(emailIntent, "Send Email"));

            } catch (ActivityNotFoundException e) {
                Toast.makeText(AboutPage.this, "No email client found", Toast.LENGTH_SHORT).show();
            }

        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        TextView versionTxt = findViewById(R.id.version_text);
        String version = "version : " + BuildConfig.VERSION_NAME;
        versionTxt.setText(version);
        Log.d("TAG", "onCreate: " + version);
        TextView copyrightText = findViewById(R.id.copyrightText);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String copyRight = "© " + year + " Example Author. All right reserved";
        copyrightText.setText(copyRight);
        SwitchCompat switchCompat=findViewById(R.id.switch_quotes_of_the_day);
        LinearLayout quotesOfTheDayLinear = findViewById(R.id.quotes_of_the_day_linear);
        // Paper needs a context before book() is used. Initialising it here keeps both the read
        // below and the listener's writes working.
        Paper.init(this);
        // A missing SEND_NOTIFICATION_OR_NOT key reads as true, so on first launch the switch shows
        // as enabled.
        if (Paper.book().read(Constants.SEND_NOTIFICATION_OR_NOT, true)){
            // This code only ever sets the switch on. A stored false leaves the switch in whatever
            // state the layout gives it.
            switchCompat.setChecked(true);
        }
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Each toggle is saved at once, so the choice persists after the page is closed.
                if (isChecked){
                    Paper.book().write(Constants.SEND_NOTIFICATION_OR_NOT,true);
                }else {
                    Paper.book().write(Constants.SEND_NOTIFICATION_OR_NOT,false);
                }

            }
        });
    }

    /**
     * Bound to the layout's back control. Finishing returns to whichever activity started this
     * page.
     */
    public void backFragment(View view) {
        finish();
    }


}
