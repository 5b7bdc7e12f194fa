/*
 * Exposes one permission name as a constant nested under permission.
 */
package ds.javatemplate;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.dalrilix.permission.C2D_MESSAGE";
    }
}
