/* Stand-in for the drawing sample's choice dialog (not served): a list of choices. */
package com.byox.drawviewproject.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

public class SelectChoiceDialog extends DialogFragment {

    public interface OnChoiceDialogListener {
        void onChoiceSelected(int position);
    }

    private OnChoiceDialogListener listener;

    public static SelectChoiceDialog newInstance(String title, String... choices) {
        SelectChoiceDialog dialog = new SelectChoiceDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArray("choices", choices);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnChoiceDialogListener(OnChoiceDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setItems(getArguments().getStringArray("choices"), (dialog, which) -> {
                    if (listener != null) {
                        listener.onChoiceSelected(which);
                    }
                })
                .create();
    }
}
