/*
 * Holds one compile-time int constant, 2131427341, inlined wherever it is read.
 */
package app.res;

public final class ResourceIds {

    public static final int lib_max_native_banner = 2131427341;
}
