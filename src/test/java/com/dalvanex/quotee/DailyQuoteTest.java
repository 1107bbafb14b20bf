/*
 * Robolectric tests of the app's daily features. One test starts the app and broadcasts boot,
 * checking that each schedules a daily alarm and that firing it stores one quote, which the
 * "Caption of the day" screen then shows. Another broadcasts a connectivity change and checks that
 * it posts a dated notification only after eight, with a network and once a day. The rest cover
 * the About page's notification switch and contact links. localHourIs changes the JVM's default
 * time zone, so each test puts the saved zone back after it runs.
 */
package com.dalvanex.quotee;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.dalvanex.quotee.modal.QuotesModal;
import com.dalvanex.quotee.utils.Constants;
import com.google.android.material.navigation.NavigationView;

import io.paperdb.Paper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DailyQuoteTest extends Driver {
    /**
     * Read when the class loads, before any test changes the zone.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        // The default zone is JVM-wide, so without this one test's hour would carry over into the
        // next.
        TimeZone.setDefault(ZONE);
    }

    /** Picks a time zone in which it is now the given hour, so no test depends on the time it runs at. */
    private static void localHourIs(int hour) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // floorMod keeps the result in 0..23. Example: a wanted hour of 12 at UTC hour 20 gives
        // -8, which becomes 16.
        int offset = Math.floorMod(hour - utcHour, 24);
        // Offsets above 12 are turned negative, so 16 becomes -8 and the zone is "GMT-08:00": 20
        // UTC is then 12 local. %+03d always writes a sign and two digits.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
    }

    private static ShadowAlarmManager.ScheduledAlarm dailyAlarm() {
        // Null when no alarm is scheduled, which the test relies on after cancelling.
        return shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    private static void assertDailyAt010105(ShadowAlarmManager.ScheduledAlarm alarm) {
        // Expects a repeating wake-up alarm with a one-day interval of 86,400,000 ms. Its first
        // trigger falls within the next day at 01:01:05 local time.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(24 * 60 * 60 * 1000L, alarm.interval);
        long now = System.currentTimeMillis();
        assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + alarm.interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals("1:1:5", at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE) + ":" + at.get(Calendar.SECOND));
    }

    /**
     * Reaches the same screen either through the drawer item or by tapping the text "Of the day"
     * on the home screen.
     */
    private static List<String> captionsOfTheDay(Activity home, boolean fromDrawer) {
        if (fromDrawer) {
            ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_quotes_of_the_day, 0);
        } else {
            tap(root(home), "Of the day");
        }
        AppCompatActivity day = follow(home);
        assertEquals("Caption of the day", day.getSupportActionBar().getTitle().toString());
        // The texts of the quote rows, without ad rows.
        return quotesShown(day);
    }

    @Test
    public void startAndBootSetTheDailyAlarmWhoseFiringStoresTheCaptionOfTheDay() throws Exception {
        // At noon, 01:01:05 has passed, so the next trigger is the following night.
        localHourIs(12);
        Activity home = launch();
        assertDailyAt010105(dailyAlarm());
        // Nothing has been stored yet, so the screen lists no quotes.
        assertEquals(List.of(), captionsOfTheDay(home, true));

        ((AlarmManager) context().getSystemService(Context.ALARM_SERVICE)).cancel(dailyAlarm().operation);
        // With the launch alarm removed, the alarm found after the boot broadcast must come from
        // the boot handling.
        assertNull(dailyAlarm());
        context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        ShadowAlarmManager.ScheduledAlarm alarm = dailyAlarm();
        assertDailyAt010105(alarm);

        // Firing the alarm's PendingIntent runs its work, and idle() lets it finish on the main
        // looper.
        alarm.operation.send();
        idle();
        List<QuotesModal> stored = Paper.book().read(Constants.SPECIAL_QUOTES);
        // Exactly one quote is stored, and it must be a line of its category's asset file.
        assertEquals(1, stored.size());
        assertTrue(isLineOfItsCategoryFile(stored.get(0)));
        // Reached this time by tapping "Of the day"; the screen must show the stored quote.
        assertEquals(List.of(stored.get(0).getQuote()), captionsOfTheDay(home, false));
    }

    /** Mobile data is off, and Wi-Fi is connected or not. */
    private static void wifi(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        String[] names = {"MOBILE", "WIFI"};
        // Runs over the types TYPE_MOBILE and TYPE_WIFI, using each type as its index into names.
        for (int type = ConnectivityManager.TYPE_MOBILE; type <= ConnectivityManager.TYPE_WIFI; type++) {
            boolean up = connected && type == ConnectivityManager.TYPE_WIFI;
            // Each network is marked available, but only Wi-Fi, and only when asked, is connected.
            NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true,
                    up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            // Sets the type name by reflection, because newInstance does not take it.
            ReflectionHelpers.setField(info, "mTypeName", names[type]);
            shadowOf(manager).setNetworkInfo(type, info);
        }
    }

    private static List<Notification> connectivityChanges() {
        // Broadcasts the change and idles so the receiver runs. The list returned holds every
        // notification still shown, not only new ones.
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void connectivityChangePostsTheDailyNotificationOnceADayAfterEight() {
        // Noon is after eight, so a notification is due.
        localHourIs(12);
        wifi(true);
        List<Notification> posted = connectivityChanges();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("channel1", notification.getChannelId());
        // The channel must be created as well as named on the notification.
        assertNotNull(((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("channel1"));
        Calendar now = Calendar.getInstance();
        // Month names are taken in English, matching the expected text.
        String month = new java.text.DateFormatSymbols(java.util.Locale.ENGLISH).getMonths()[now.get(Calendar.MONTH)];
        assertEquals("Special Quotes of the day " + month + " " + now.get(Calendar.DATE),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The intent that tapping the notification would start.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntents()[0];
        AppCompatActivity day = open(tapped);
        assertEquals("Caption of the day", day.getSupportActionBar().getTitle().toString());
        // Back from the screen the notification opened finishes it and starts the main activity.
        day.onBackPressed();
        assertTrue(day.isFinishing());
        assertEquals("com.dalvanex.quotee.activity.MainActivity", shadowOf(day).getNextStartedActivity().getComponent().getClassName());

        ((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // With the earlier notification cleared, any new one would show here, so zero proves the
        // once-a-day rule.
        assertEquals("already sent today", 0, connectivityChanges().size());
    }

    @Test
    public void noNotificationBeforeEightOrWithoutANetwork() {
        localHourIs(12);
        // Noon without a network posts nothing.
        wifi(false);
        assertEquals(0, connectivityChanges().size());
        // Three in the morning with Wi-Fi also posts nothing.
        localHourIs(3);
        wifi(true);
        assertEquals(0, connectivityChanges().size());
    }

    private static Activity openAbout() {
        // Each call starts a new home screen and opens About from its drawer.
        Activity home = launch();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_about_app, 0);
        return follow(home);
    }

    @Test
    public void aboutPageShowsVersionAndYearAndItsSwitchTurnsTheNotificationOff() {
        localHourIs(12);
        wifi(true);
        Activity about = openAbout();
        assertEquals("version : 1.1.0", ((TextView) about.findViewById(R.id.version_text)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.copyrightText)).getText().toString()
                .contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        SwitchCompat daily = about.findViewById(R.id.switch_quotes_of_the_day);
        // The switch starts on because no preference has been stored.
        assertTrue(daily.isChecked());
        daily.performClick();
        // Switching it off stores false. The read default of true would make a missing value count
        // as on.
        assertFalse(Paper.book().read(Constants.SEND_NOTIFICATION_OR_NOT, true));
        // With the switch off, noon and Wi-Fi still bring no notification.
        assertEquals(0, connectivityChanges().size());
        // A newly opened About page reads the stored value and shows the switch off.
        assertFalse(openAbout().<SwitchCompat>findViewById(R.id.switch_quotes_of_the_day).isChecked());
    }

    @Test
    public void aboutPageContactLinksAndBack() {
        Activity about = openAbout();
        String[] tags = {"facebook", "twitter", "instagram", "website"};
        String[] urls = {"https://facebook.com/exampleapp", "https://twitter.com/example_dev", "https://instagram.com/exampleapp", "https://maker.example"};
        // The four links are found by view tag and paired by index with their URLs. Each one
        // starts a VIEW intent for its URL.
        for (int i = 0; i < tags.length; i++) {
            tap(root(about), tags[i]);
            Intent view = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }
        tap(root(about), "email");
        // The email link goes through a chooser whose wrapped intent is a SENDTO mailto: intent.
        Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:contact@maker.example"));

        // From here startActivity throws when nothing can handle the intent, so the page must show
        // its toast instead.
        shadowOf(about.getApplication()).checkActivities(true);
        tap(root(about), "email");
        assertEquals("No email client found", ShadowToast.getTextOfLatestToast());

        // Tapping the view with the text "Back" finishes the page.
        tap(root(about), "Back");
        assertTrue(about.isFinishing());
    }
}
