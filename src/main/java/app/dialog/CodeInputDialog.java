/*
 * Builds an alert dialog around a single-line text field and reports the outcome through
 * callbacks. The title resource is read when the dialog is created, so setTitle must come before
 * that. The callbacks are read only when a button is pressed.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks for the text to send in Morse code. OK hands the typed text on; Cancel calls the cancel
 * callback.
 */
public class CodeInputDialog extends DialogFragment {

    /** Gets the text the user typed. */
    public interface OnCodeEntered {
        void onCodeEntered(String code);
    }

    private int titleRes;
    private Runnable cancelListener;
    private OnCodeEntered codeListener;

    public void setTitle(int resId) {
        titleRes = resId;
    }

    public void setOnCancelListener(Runnable listener) {
        cancelListener = listener;
    }

    public void setOnCodeEntered(OnCodeEntered listener) {
        codeListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final EditText input = new EditText(requireContext());
        // Asks the keyboard to start in capitals; this is only a hint, so the text may still
        // contain lower case.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        input.setSingleLine(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setView(input);
        // Zero means no title was set, so the dialog is shown without one.
        if (titleRes != 0) {
            builder.setTitle(titleRes);
        }
        builder.setPositiveButton(android.R.string.ok, (d, w) -> {
            if (codeListener != null) {
                // The text is read at the moment OK is pressed. An empty string is passed on as it
                // is, and with no listener set the input is discarded.
                codeListener.onCodeEntered(input.getText().toString());
            }
        });
        // A button click only dismisses the dialog and does not cancel it, so onCancel is called
        // directly. This way Cancel and the back key both reach the cancel callback.
        builder.setNegativeButton(android.R.string.cancel, (d, w) -> onCancel(d));
        return builder.create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.run();
        }
    }
}
