/*
 * Stand-in for the drawing sample's paint dialog (not served): sets the colour, the width and
 * the opacity of the Paint it is given.
 */
package com.byox.drawviewproject.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

public class DrawAttribsDialog extends DialogFragment {

    public interface OnCustomViewDialogListener {
        void onRefreshPaint(Paint newPaint);
    }

    private static final int[] COLORS = { Color.BLACK, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.WHITE };
    private static final String[] COLOR_NAMES = { "黑", "红", "绿", "蓝", "黄", "白" };

    private Paint paint = new Paint();
    private OnCustomViewDialogListener listener;

    public static DrawAttribsDialog newInstance() {
        return new DrawAttribsDialog();
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setOnCustomViewDialogListener(OnCustomViewDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 24, 48, 0);

        final RadioGroup colors = new RadioGroup(getActivity());
        colors.setOrientation(RadioGroup.HORIZONTAL);
        for (int i = 0; i < COLORS.length; i++) {
            RadioButton button = new RadioButton(getActivity());
            button.setId(i + 1);
            button.setText(COLOR_NAMES[i]);
            colors.addView(button);
            if ((paint.getColor() | 0xFF000000) == COLORS[i]) {
                colors.check(button.getId());
            }
        }
        layout.addView(colors);
        final SeekBar width = addSeekBar(layout, "宽度", 100, (int) paint.getStrokeWidth());
        final SeekBar alpha = addSeekBar(layout, "不透明度", 255, paint.getAlpha());

        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (colors.getCheckedRadioButtonId() > 0) {
                        paint.setColor(COLORS[colors.getCheckedRadioButtonId() - 1]);
                    }
                    paint.setStrokeWidth(Math.max(1, width.getProgress()));
                    paint.setAlpha(alpha.getProgress());
                    listener.onRefreshPaint(paint);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private SeekBar addSeekBar(LinearLayout layout, String label, int max, int value) {
        TextView text = new TextView(getActivity());
        text.setText(label);
        layout.addView(text);
        SeekBar seekBar = new SeekBar(getActivity());
        seekBar.setMax(max);
        seekBar.setProgress(value);
        layout.addView(seekBar);
        return seekBar;
    }
}
