/*
 * On each broadcast, picks one random quote through SpecialQuotes and stores it as a one-element
 * list under the SPECIAL_QUOTES key in Paper storage, replacing the earlier value.
 */
package com.dalvanex.quotee.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalvanex.quotee.modal.QuotesModal;
import com.dalvanex.quotee.utils.Constants;
import com.dalvanex.quotee.utils.SpecialQuotes;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            SpecialQuotes specialQuotes=new SpecialQuotes(context);
            QuotesModal quotesModal=specialQuotes.getSpecialQuotes();

            // getSpecialQuotes returns null on failure; in that case the stored quote stays as it
            // was.
            if (quotesModal!=null){
                // Paper must be initialized with a context before book() is used.
                Paper.init(context);
                List<QuotesModal> specialQuotesList=new ArrayList<>();
                specialQuotesList.add(quotesModal);
                Paper.book().write(Constants.SPECIAL_QUOTES,specialQuotesList);
                Log.d("TAG", "onReceive: set new quotes of the day ");
            }

        }catch (Exception e){}

    }
}
