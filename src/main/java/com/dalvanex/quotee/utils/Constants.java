/*
 * Shared constants: several strings serve as Paper storage keys in the receivers, such as
 * SPECIAL_QUOTES, SEND_NOTIFICATION_OR_NOT and NOTIFICATIN_SEND_DATE, and CAPTION_OF_THE_DAY is
 * passed as an intent extra value.
 */
package com.dalvanex.quotee.utils;

public class Constants {
    public static final String SPECIAL_QUOTES="special_quotes";
    public static final int ITEM_PER_ADS = 7;
    public static final String APP_RATED_OR_NOT = "appratedornot";
    public static final String RATE_DIALOG_SHOW_DATE = "ratedialogshowdate";
    public static final String QUOTES_OF_THE_DAY = "quotesoftheday";
    public static final String QUOTES_OF_THE_DAY_NOTIFICATION_SETTING = "notificsetting";
    public static final String CAPTION_OF_THE_DAY = "Caption of the day";
    public static final String APP_OPEN_TIME = "appopentime";
    /**
     * Not final, so any code can change it; it is process-wide and starts at 0 in each new
     * process.
     */
    public static int APP_OPEN_TRACKER;
    public static final String LIKED_QUOTES = "Liked Caption";
    public static final String SEND_NOTIFICATION_OR_NOT = "sendornot";
    public static final String NOTIFICATIN_SEND_DATE = "notification_send_date";
    public static final String MESSAGE_RESPONSE="User added succesfully";
    public static final String USER_REGISTERED_OR_NOT="userregisteredrnot";
    public static final String USER_ID="userid";
    public static final String FEEDBACK_LIST="feedbacklist";
    /**
     * Declared as Object, not String, as is FILE_NAME below.
     */
    public static final Object FOLDER_NAME="NEPALI_CAPTIONS";
    public static final Object FILE_NAME="neplalicaptions";
    public static final String FIRST_TIME_LOADED="first_time_loaded";
}
