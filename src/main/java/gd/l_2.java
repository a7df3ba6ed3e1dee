package gd;

public final class l_2 {
    /** The current time in milliseconds. */
    public static long a() {
        return System.currentTimeMillis();
    }
}
