/*
 * Gives the dialog layout's resource id from the app's R class.
 */
package resources;

import com.welrivo.puzzle.game.onet.R;

public final class Layouts {
    public static final int dialog = R.layout.dialog;
}
