/*
 * Picks a random quote of the day. It builds a fixed list of eleven categories, chooses one at
 * random, reads that category's asset text file one quote per line, and returns a random line
 * tagged with the category name. The chosen index is kept in a field so getQuoteList reads the
 * category that getSpecialQuotes picked, and getSpecialQuotes must run first to fill the list and
 * the index. Any failure, including a missing or empty file, ends in null instead of an exception.
 */
package com.dalvanex.quotee.utils;

import android.content.Context;

import com.dalvanex.quotee.R;
import com.dalvanex.quotee.modal.CategoryModal;
import com.dalvanex.quotee.modal.QuotesModal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SpecialQuotes {
    private Context mContext;
    /**
     * Index into mCategoryModal, chosen by getSpecialQuotes and read by getQuoteList.
     */
    private int random;
    private List<CategoryModal> mCategoryModal;

    public SpecialQuotes(Context mContext) {
        this.mContext = mContext;
    }

    public QuotesModal getSpecialQuotes()  {
        try {

            mCategoryModal = new ArrayList<>();


        mCategoryModal.add(new CategoryModal(R.drawable.motivation, "#683674", "Motivation","motivation.txt"));
            mCategoryModal.add(new CategoryModal(R.drawable.love, "#ba3434", "Love","love.txt"));
            mCategoryModal.add(new CategoryModal(R.drawable.friend, "#9af2ff", "Friend","friend.txt"));
            mCategoryModal.add(new CategoryModal(R.drawable.attitude, "#270404", "attitude","attitude.txt"));
            mCategoryModal.add(new CategoryModal(R.drawable.joker, "#0d0d0d", "joker","joker.txt"));
            mCategoryModal.add(new CategoryModal(R.drawable.sad, "#183a23", "sad","sad.txt"));
            mCategoryModal.add(new CategoryModal(R.drawable.depression, "#0d0a0a", "Depression","depression.txt"));
            mCategoryModal.add(new CategoryModal(R.drawable.nature, "#00008b", "nature","nature.txt"));
            mCategoryModal.add(new CategoryModal(R.drawable.flower, "#cb2610", "flower","flower.txt"));
            // The morning entry reads motivation.txt, so its quotes come from the same file as
            // Motivation but carry the category name morning.
            mCategoryModal.add(new CategoryModal(R.drawable.motivation, "#00dae3", "morning","motivation.txt"));
            mCategoryModal.add(new CategoryModal(R.drawable.evening, "#923232", "evening","evening.txt"));

            // Uniform in 0 to 10 for the eleven entries.
            random=new Random().nextInt(mCategoryModal.size());


            List<QuotesModal> list=getQuoteList();
            // If the file was missing or empty, the list is empty and nextInt(0) throws
            // IllegalArgumentException, which the catch turns into null.
            return list.get(new Random().nextInt(list.size()));

        }catch (Exception e){
          return  null;

        }

    }
    private List<QuotesModal> getQuoteList() {
        List<QuotesModal> dummyQuoteList = new ArrayList<>();

        String fileName = mCategoryModal.get(random).getFilename();
        // Lower-casing leaves these file names, which are already lower case, unchanged.
        fileName = fileName.toLowerCase();
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(fileName), StandardCharsets.UTF_8));
            String line = reader.readLine();
            while (line != null) {
                // Every line, blank ones included, becomes a quote; the category is the display
                // name, for example Depression with a capital D, not the file name.
                dummyQuoteList.add(new QuotesModal(line, mCategoryModal.get(random).getCategoryName()));
                line = reader.readLine();
            }
        } catch (Exception e) {
            // A read error partway through keeps the lines already read, so the list can be
            // partial.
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
        return dummyQuoteList;
    }

}
