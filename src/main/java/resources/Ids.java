/*
 * Gives the ids of the dialog layout's title, message and three button views as constants from the
 * app's generated R class.
 */
package resources;

import com.welrivo.puzzle.game.onet.R;

/**
 * The views of the dialog layout.
 */
public final class Ids {
    public static final int dialogTitle = R.id.dialog_title;
    public static final int dialogMessage = R.id.dialog_message;
    public static final int confirmButton = R.id.confirm_button;
    public static final int singleButton = R.id.single_button;
    public static final int cancelButton = R.id.cancel_button;
}
