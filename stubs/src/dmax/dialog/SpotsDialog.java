/*
 * Stand-in for SpotsDialog: a plain modal progress dialog in the given theme. Maven Central serves
 * spots-dialog 0.7, but while its spots animate Robolectric's main looper never comes back from
 * idling, so the host here cannot run it.
 */
package dmax.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class SpotsDialog extends Dialog {
    public SpotsDialog(Context context, int theme) {
        super(context, theme);
        setContentView(new ProgressBar(getContext()));
        setCancelable(false);
    }
}
