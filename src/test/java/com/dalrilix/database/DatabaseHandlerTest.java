/*
 * Checks how DatabaseHandler.getExpireStatus turns the records stored by addItems into the status
 * the app routes on. The status is 0 when nothing was bought, 1 while the newest record counts as
 * active and its yyyy-MM-dd date is today or later, and 3 when that date has passed or is empty.
 */
package com.dalrilix.database;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The expiry status the app routes on, from what addItems recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    private DatabaseHandler db;

    @Before
    public void setUp() {
        db = new DatabaseHandler(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds the date a given number of days from today (negative for the past) in the yyyy-MM-dd
     * form these records use; Locale.US keeps the digits the same whatever the default locale.
     */
    private static String daysFromToday(int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime());
    }

    @Test
    public void neverBoughtIsZero() {
        assertEquals(0, db.getExpireStatus());
        // A record whose strings are empty and whose numbers are both zero still reads as never
        // bought.
        db.addItems("", "", 0, 0);
        assertEquals(0, db.getExpireStatus());
    }

    @Test
    public void activeUntilTheExpiryDayHasPassed() {
        // Each addItems call adds a newer record, so the three steps test one status after
        // another: 30 days ahead gives 1, today still gives 1, and yesterday gives 3.
        db.addItems(daysFromToday(30), "order", 1, 1);
        assertEquals(1, db.getExpireStatus());
        db.addItems(daysFromToday(0), "order", 1, 1);
        assertEquals("the expiry day itself still counts", 1, db.getExpireStatus());
        db.addItems(daysFromToday(-1), "order", 1, 1);
        assertEquals(3, db.getExpireStatus());
    }

    @Test
    public void expiredWithADateIsThree() {
        // A record with 0 as third argument and a past date gives 3, not the 0 of the never-bought
        // case.
        db.addItems(daysFromToday(-10), "order", 0, 1);
        assertEquals(3, db.getExpireStatus());
    }

    @Test
    public void newestRecordDecides() {
        // The expired record goes in first, and the later record, ten days from expiry, is the one
        // the status follows.
        db.addItems(daysFromToday(-10), "old", 0, 1);
        db.addItems(daysFromToday(10), "new", 1, 1);
        assertEquals(1, db.getExpireStatus());
    }

    @Test
    public void activeWithoutAReadableDateIsNotActive() {
        // The same arguments as an active record, but with an empty date, yield 3 rather than 1.
        db.addItems("", "order", 1, 1);
        assertEquals(3, db.getExpireStatus());
    }
}
