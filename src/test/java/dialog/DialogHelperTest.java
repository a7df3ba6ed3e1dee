/*
 * Tests DialogHelper.show with fluent DialogParams, checking the texts and buttons it builds and
 * what it does on click. Each click is recorded through a DialogCallback into the clicks list.
 */
package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import callback.DialogCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import resources.Ids;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {
    /**
     * JUnit makes a new instance for each test, so clicks starts empty every time.
     */
    private final List<String> clicks = new ArrayList<>();
    private final DialogCallback callback = new DialogCallback() {
        @Override
        public void onConfirmClick() {
            clicks.add("confirm");
        }

        @Override
        public void onCancelClick() {
            clicks.add("cancel");
        }
    };

    private Dialog show(DialogHelper.DialogParams params) {
        // A plain Activity is enough as the dialog's context.
        Activity activity = Robolectric.setupActivity(Activity.class);
        DialogHelper.show(params.setContext(activity).setListener(callback));
        // The dialog is taken from Robolectric's record of the latest one shown, because show does
        // not return it.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void confirmAndCancelWithDefaultTexts() {
        Dialog dialog = show(new DialogHelper.DialogParams().setTitle("Quit?").setMessage("Progress is saved.")
                .setDismissOnCancel(false));

        assertEquals("Quit?", text(dialog, Ids.dialogTitle));
        assertEquals("Progress is saved.", text(dialog, Ids.dialogMessage));
        // No button texts were set, so "OK" and "Cancel" are the defaults.
        assertEquals("OK", text(dialog, Ids.confirmButton));
        assertEquals("Cancel", text(dialog, Ids.cancelButton));
        assertEquals(View.GONE, dialog.findViewById(Ids.singleButton).getVisibility());

        // With dismissOnCancel set to false, cancel only records the click. Confirm still
        // dismisses by default.
        dialog.findViewById(Ids.cancelButton).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(Ids.confirmButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("cancel", "confirm"), clicks);
    }

    @Test
    public void oneButtonWithItsOwnText() {
        Dialog dialog = show(new DialogHelper.DialogParams().setTitle("Saved").setConfirmText("Great")
                .setSingleButton(true).setDismissOnConfirm(false));

        // In single-button mode the single button takes the confirm text and fires onConfirmClick.
        // The pair of buttons is hidden.
        Button single = dialog.findViewById(Ids.singleButton);
        assertEquals(View.VISIBLE, single.getVisibility());
        assertEquals("Great", single.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(Ids.confirmButton).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(Ids.cancelButton).getVisibility());

        single.performClick();
        assertTrue(dialog.isShowing());
        assertEquals(List.of("confirm"), clicks);
    }
}
