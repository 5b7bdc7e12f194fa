/*
 * Holds string keys shared across the code, each a literal name such as event_name or order_id.
 * AUTH_TOKEN, LATITUDE, LONGITUDE and RADIUS are not final, so any code may reassign them at run
 * time and every later reader sees the new value.
 */
package com.dalrilix.utils;

public class Constants {

    public static final String EVENT_NAME = "event_name";
    public static final String EMAIL = "email";
    public static final String TAB = "tab";
    public static final String IS_NOTIFICATION = "is_notification";

    public static final String STORY_ID = "story_id";
    public static final String CATID = "catId";
    public static final String KEYWORD = "keyword";

    public static final String ORDER_ID = "order_id";
    public static final String DISCOUNT = "discount";
    public static final String DATE = "date";
    /**
     * The constant name and its value differ, so readers look up total_amount rather than amount.
     */
    public static final String AMOUNT = "total_amount";

    /**
     * Mutable and shared, so it holds whatever value code last assigned.
     */
    public static String AUTH_TOKEN = "";

    /**
     * The key is just id, not event_id.
     */
    public static final String EVENT_ID = "id";
    public static String LATITUDE = "lat";
    public static String LONGITUDE = "lng";
    public static String RADIUS = "radius";
    public static final String REDIRECT = "redirect";
    public static final String NOTICKET = "no_of_ticket";

}
