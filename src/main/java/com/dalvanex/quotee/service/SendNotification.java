/*
 * Posts at most one notification per calendar day about the quote of the day, and only when
 * notifications are enabled in Paper storage and a Wi-Fi or mobile network is connected. The day
 * is tracked by writing a year-month-date string to Paper after each post and comparing it on the
 * next broadcast. Posting happens only from 08:00 local time. Tapping the notification opens
 * QuoteDetailActivity through a task stack built from MainActivity.
 */
package com.dalvanex.quotee.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dalvanex.quotee.R;
import com.dalvanex.quotee.activity.MainActivity;
import com.dalvanex.quotee.activity.QuoteDetailActivity;
import com.dalvanex.quotee.utils.Constants;
import com.dalvanex.quotee.utils.Utils;

import io.paperdb.Paper;

import java.util.Calendar;

public class SendNotification extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("TAG", "onReceive: net changed ");
        Paper.init(context);
        // The setting defaults to true when it has never been written, so notifications are on by
        // default.
        if (Paper.book().read(Constants.SEND_NOTIFICATION_OR_NOT,true) && Utils.haveNetworkConnection(context)) {
            Calendar calendar=Calendar.getInstance();
            // Calendar.MONTH is zero-based, so the fifth day of March in year Y gives Y-2-5; the
            // string is only compared for equality, so it only needs to be built the same way each
            // time.
            String date_ob=calendar.get(Calendar.YEAR)+"-"+calendar.get(Calendar.MONTH)+"-"+calendar.get(Calendar.DATE);
            if(!Paper.book().read(Constants.NOTIFICATIN_SEND_DATE,"").equals(date_ob)) {
                // HOUR_OF_DAY above 7 means 08:00 or later; earlier broadcasts do nothing and
                // leave the date unwritten, so a later broadcast that day can still post.
                if (calendar.get(Calendar.HOUR_OF_DAY)>7) {
                    sendNotification(context,calendar);
                    Paper.book().write(Constants.NOTIFICATIN_SEND_DATE,date_ob);
                }

            }
        }


    }

    private void sendNotification(Context context, Calendar calendar) {
        String title="Special Quotes of the day "+getEnglishMonth(calendar.get(Calendar.MONTH))+" "+calendar.get(Calendar.DATE);
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        Intent detailIntent = new Intent(context, QuoteDetailActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(detailIntent);

        // Each extra goes on the intent at index 0 of the built stack; category and filename both
        // carry CAPTION_OF_THE_DAY.
        stackBuilder.editIntentAt(0).putExtra("category", Constants.CAPTION_OF_THE_DAY);
        stackBuilder.editIntentAt(0).putExtra("filename", Constants.CAPTION_OF_THE_DAY);
        stackBuilder.editIntentAt(0).putExtra("backtag", 2);

        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent across days and
        // refreshes its extras.
        PendingIntent contentIntent = stackBuilder.getPendingIntent(1, PendingIntent.FLAG_UPDATE_CURRENT);


        Uri uri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0 a channel must exist before posting; creating a channel with an
            // existing id again is accepted, so this runs on every post.
            notificationManagerCompat.createNotificationChannel(new NotificationChannel("channel1", "Quotes of the day", NotificationManager.IMPORTANCE_HIGH));
        }
        Notification notification = new NotificationCompat.Builder(context, "channel1")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(title)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setColor(Color.BLUE)
                .setLights(Color.RED, 3000, 3000)
                .setSound(uri)
                .build();
        // Fixed id 1 means each new post replaces any earlier notification from this receiver that
        // is still shown.
        notificationManagerCompat.notify(1, notification);
    }

    /**
     * Maps a zero-based Calendar.MONTH value to its English name; any number outside 0 to 11 gives
     * an empty string.
     */
    public String getEnglishMonth(int num){
        switch (num)
        {
            case 0:return "January";
            case 1:return "February";
            case 2:return "March";
            case 3:return "April";
            case 4:return "May";
            case 5:return "June";
            case 6:return "July";
            case 7:return "August";
            case 8:return "September";
            case 9:return "October";
            case 10:return "November";
            case 11:return "December";
            default:return "";

        }

    }
}
