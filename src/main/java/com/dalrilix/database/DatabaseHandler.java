package com.dalrilix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the subscriptions recorded on this device; the newest one decides whether the app may be
 * used (getExpireStatus).
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * getExpireStatus codes, as SubscriptionActivity's messages read them.
     */
    public static final int NEVER_BOUGHT = 0;
    public static final int ACTIVE = 1;
    public static final int EXPIRED = 3;

    private static final String TABLE = "subscription";

    public DatabaseHandler(Context context) {
        super(context, "subscription.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, expiry_date TEXT, order_id TEXT,"
                + " is_active INTEGER, has_date INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Records a subscription. isActive 0 with hasDate 0: expired and never dated (none bought);
     * 0,1: expired; 1,1: active; 1,0: bought here, not yet confirmed by the server.
     */
    public void addItems(String expiryDate, String orderId, int isActive, int hasDate) {
        ContentValues values = new ContentValues();
        values.put("expiry_date", expiryDate);
        values.put("order_id", orderId);
        values.put("is_active", isActive);
        values.put("has_date", hasDate);
        getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * 1 while the newest subscription is active and its expiry day has not passed, 3 once it has
     * expired, 0 when none was ever bought.
     */
    public int getExpireStatus() {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"expiry_date", "is_active", "has_date"},
                null, null, null, null, "id DESC", "1");
        try {
            if (!cursor.moveToFirst())
                return NEVER_BOUGHT;
            String expiryDate = cursor.getString(0);
            boolean active = cursor.getInt(1) == 1;
            boolean hasDate = cursor.getInt(2) == 1;
            if (!active)
                return hasDate ? EXPIRED : NEVER_BOUGHT;
            Date expiry = parse(expiryDate);
            if (expiry == null)
                return EXPIRED;
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            return expiry.before(today.getTime()) ? EXPIRED : ACTIVE;
        } finally {
            cursor.close();
        }
    }

    /**
     * The server's dates are yyyy-MM-dd; a purchase made here carries SimpleDateFormat's default.
     */
    private static Date parse(String date) {
        if (TextUtils.isEmpty(date))
            return null;
        SimpleDateFormat[] formats = {new SimpleDateFormat("yyyy-MM-dd", Locale.US), new SimpleDateFormat()};
        for (SimpleDateFormat format : formats) {
            try {
                return format.parse(date);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
