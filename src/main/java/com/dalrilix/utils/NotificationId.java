/*
 * Hands out notification numbers from one process-wide counter.
 */
package com.dalrilix.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationId {
    private final static AtomicInteger counter = new AtomicInteger(0);
    /**
     * The first call returns 1, then 2, 3 and so on. The atomic increment keeps concurrent callers
     * from getting the same number.
     */
    public static int getID() {
        return counter.incrementAndGet();
    }
}
