/*
 * A DialogFragment configured through setters before it is shown, producing one of two dialogs.
 * With a content view set, onCreateView returns that view and onCreateDialog falls back to the
 * plain fragment dialog, ignoring every alert setting. Otherwise onCreateView returns null and
 * onCreateDialog builds an AlertDialog from the stored title, message, buttons and items. A
 * resource id of 0 means "not set". Button and item taps go through run and choose, which accept a
 * null action.
 */
package widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * The app's one dialog: either a given content view in a given style (the waiting dialog), or an
 * alert with a title, a message, up to two buttons and a list of items.
 */
public class DialogBuilder extends DialogFragment {

    /** Told which list item was chosen. */
    public interface OnItemChosen {
        void onItemChosen(int which);
    }

    private int titleRes;
    private int messageRes;
    private String messageText;
    private int negativeRes;
    private Runnable negativeAction;
    private int positiveRes;
    private Runnable positiveAction;
    private String[] items;
    /**
     * -1 leaves no item checked when a single-choice list is shown.
     */
    private int checkedItem = -1;
    private boolean singleChoice;
    private OnItemChosen itemAction;
    private View contentView;

    /**
     * The title bar is always dropped; the caller picks only the theme.
     */
    public void setStyle(int styleRes) {
        setStyle(STYLE_NO_TITLE, styleRes);
    }

    public void setView(View view) {
        contentView = view;
    }

    public void setTitle(int resId) {
        titleRes = resId;
    }

    public void setMessage(int resId) {
        messageRes = resId;
    }

    public void setMessageText(String text) {
        messageText = text;
    }

    public void setNegativeButton(int resId, Runnable action) {
        negativeRes = resId;
        negativeAction = action;
    }

    public void setPositiveButton(int resId, Runnable action) {
        positiveRes = resId;
        positiveAction = action;
    }

    /** A plain list closes on a tap; a single-choice list shows its checked item and stays open. */
    public void setChoiceItems(String[] items, int checked, OnItemChosen action, boolean singleChoice) {
        this.items = items;
        this.checkedItem = checked;
        this.itemAction = action;
        this.singleChoice = singleChoice;
    }

    public void setSingleChoiceItems(String[] items, int checked, OnItemChosen action) {
        setChoiceItems(items, checked, action, true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can have only one parent, so when the fragment builds its view again (for example
        // on a second show) the view is first detached from its old parent; adding it while still
        // attached would throw IllegalStateException.
        if (contentView != null && contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (contentView != null) {
            return super.onCreateDialog(savedInstanceState);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        if (titleRes != 0) {
            builder.setTitle(titleRes);
        }
        // A text message wins over a resource message when both are set.
        if (messageText != null) {
            builder.setMessage(messageText);
        } else if (messageRes != 0) {
            builder.setMessage(messageRes);
        }
        if (negativeRes != 0) {
            // AlertDialog closes itself after a button tap, so a null action gives a button that
            // only closes.
            builder.setNegativeButton(negativeRes, (d, w) -> run(negativeAction));
        }
        if (positiveRes != 0) {
            builder.setPositiveButton(positiveRes, (d, w) -> run(positiveAction));
        }
        // Items with singleChoice false go through setItems below instead of the single-choice
        // branch.
        if (items != null && singleChoice) {
            builder.setSingleChoiceItems(items, checkedItem, (d, which) -> choose(which));
        } else if (items != null) {
            // A plain list closes the dialog after the tap; a single-choice list stays open, so it
            // needs a button to close.
            builder.setItems(items, (d, which) -> choose(which));
        }
        return builder.create();
    }

    private static void run(Runnable action) {
        if (action != null) {
            action.run();
        }
    }

    private void choose(int which) {
        if (itemAction != null) {
            itemAction.onItemChosen(which);
        }
    }
}
