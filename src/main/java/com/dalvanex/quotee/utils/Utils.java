/*
 * Static helpers: a connectivity check over Wi-Fi and mobile networks, a reader that turns a
 * category's asset text file into one quote per line, a random pick from a fixed palette of color
 * strings, and a fixed list of font resource ids.
 */
package com.dalvanex.quotee.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalvanex.quotee.R;
import com.dalvanex.quotee.modal.QuotesModal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Utils {
    public static boolean haveNetworkConnection(Context context) {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // If the manager, the returned array or a type name is null, the NullPointerException
            // is caught and the result reflects only the flags set before it.
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            for (NetworkInfo ni : netInfo) {
                // Type names are compared ignoring case, and only connected WIFI or MOBILE entries
                // count, so a device connected only through another network type gives false.
                if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                    if (ni.isConnected())
                        haveConnectedWifi = true;
                if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (ni.isConnected())
                        haveConnectedMobile = true;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return haveConnectedWifi || haveConnectedMobile;

    }


    public static List<QuotesModal> getQuoteListFromAssets(String category, Context context) {
        List<QuotesModal> list = new ArrayList<>();
        // The file name is derived from the category, so Motivation becomes motivation.txt, while
        // the returned quotes keep the category exactly as passed.
        String fileName = category.toLowerCase() + ".txt";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8));
            String line = reader.readLine();
            while (line != null) {
                list.add(new QuotesModal(line, category));
                line = reader.readLine();
            }
        } catch (Exception e) {
            // A missing file or a read error is logged and the method returns the lines read so
            // far, possibly none.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    //log the exception
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    public static String getRandomColor() {
        List<String> list = new ArrayList<>();
        list.add("#845EC2");
        list.add("#2C73D2");
        list.add("#0081CF");
        list.add("#0089BA");
        list.add("#008E9B");
        list.add("#008F7A");
        list.add("#0081C8");
        list.add("#62B6FF");
        list.add("#736DC5");
        list.add("#C2418C");
        list.add("#0081C8");
        list.add("#BF5A82");
        list.add("#0081C8");
        list.add("#002761");
        list.add("#0081C8");
        list.add("#7094BC");
        list.add("#3C4856");
        list.add("#0081C8");
        list.add("#A0ACBD");
        // Duplicates weight the pick: #0081C8 appears 5 times among 19 entries, so it comes up
        // with probability 5/19.
        int rand = new Random().nextInt(list.size());
        return list.get(rand);
    }

    /**
     * Returns a new list on each call, holding four font ids in a fixed order.
     */
    public static List<Integer> getFonts(){
        List<Integer> list=new ArrayList<>();
        list.add(R.font.fredoka_one);
        list.add(R.font.black_han_san);
        list.add(R.font.candal);
        list.add(R.font.anton_regular);
        return list;
    }

}
