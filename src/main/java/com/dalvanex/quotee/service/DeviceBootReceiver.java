/*
 * On any broadcast it receives, schedules a daily repeating wake-up alarm that broadcasts to
 * AlarmReceiver, so the stored quote of the day is refreshed once a day.
 */
package com.dalvanex.quotee.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class DeviceBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        setAlarm(context);
    }

    private void setAlarm(Context context){
        AlarmManager alarmManager= (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        //pending broadcast to AlarmReceiver
        Intent intent=new Intent(context,AlarmReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse the same
        // PendingIntent, so setRepeating replaces any earlier alarm instead of adding a second
        // one.
        PendingIntent mPendingIntent= PendingIntent.getBroadcast(context,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);

        //calendar object to set alarm
        Calendar calendar=Calendar.getInstance();
        Calendar current=Calendar.getInstance();

        //set alarm to everyday 01:01:05 am
        calendar.set(Calendar.HOUR_OF_DAY,1);
        calendar.set(Calendar.MINUTE,1);
        calendar.set(Calendar.SECOND,5);

        // If 01:01:05 has already passed today, the first trigger moves to tomorrow; at 09:30 the
        // alarm first fires at 01:01:05 the next day, while at 00:30 it fires later the same day.
        if (current.after(calendar)){
            Log.d("Hey","Added a day");
            calendar.add(Calendar.DATE,1);
        }

        try{
            //first trigger time and a one day interval
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),AlarmManager.INTERVAL_DAY,mPendingIntent);

            Log.d("Alarm","Alarms set for everyday 1 am.");

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
