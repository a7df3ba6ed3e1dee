package nc;

import com.welrivo.puzzle.game.onet.R;

/**
 * The ad containers that GameBaseActivity lays over the GL view.
 */
public final class c_2 {
    /** Bottom banner, landscape. */
    public static final int a = R.id.banner_landscape;
    /** Native banner, type 8. */
    public static final int b = R.id.native_banner;
    /** Bottom banner, portrait. */
    public static final int d = R.id.banner_portrait;
    /** Top banner. */
    public static final int e = R.id.banner_top;
    /** Native ad. */
    public static final int n = R.id.native_ad;
    /** Native banner of the other types. */
    public static final int o = R.id.native_banner_other;
}
