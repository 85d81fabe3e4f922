/* Stand-in for SpotsDialog (not served): a plain modal progress dialog in the given theme. */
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
