/*
 * Receives which of a dialog's two buttons was pressed: confirm or cancel.
 */
package callback;

public interface DialogCallback {
    void onConfirmClick();

    void onCancelClick();
}
