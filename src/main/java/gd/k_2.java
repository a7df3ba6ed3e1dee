package gd;

public final class k_2 {
    /** Whether the text is null or empty. */
    public static boolean d(String text) {
        return text == null || text.isEmpty();
    }
}
