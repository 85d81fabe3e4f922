/* Stand-in for the drawing sample's text dialog (not served): asks for the text to draw. */
package com.byox.drawviewproject.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

public class RequestTextDialog extends DialogFragment {

    public interface OnRequestTextListener {
        void onRequestTextConfirmed(String requestedText);

        void onRequestTextCancelled();
    }

    private OnRequestTextListener listener;

    public static RequestTextDialog newInstance(String text) {
        RequestTextDialog dialog = new RequestTextDialog();
        Bundle args = new Bundle();
        args.putString("text", text);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnRequestTextListener(OnRequestTextListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(getActivity());
        input.setText(getArguments().getString("text"));
        return new AlertDialog.Builder(getActivity())
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onRequestTextConfirmed(input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onRequestTextCancelled())
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        listener.onRequestTextCancelled();
    }
}
