/*
 * True only for null or zero-length text; a single space counts as text.
 */
package common;

public class TextTools {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
