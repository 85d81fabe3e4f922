/*
 * Builds an AlertDialog-hosted colour picker whose settings are written straight into a fresh
 * instance by Builder before it is shown. onCreateDialog splits the start colour into channel
 * values, adds one labelled SeekBar row per channel, and attaches the button handlers. Each bar
 * move writes its channel into values and calls refresh, which rebuilds color and repaints the
 * swatch and indicator text. The positive button reports the last color that refresh computed, so
 * what the listener gets always matches the bars.
 */
package app.color;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A dialog showing the colour, one seek bar per channel of its mode and, if asked, the channel
 * values or the hex code of the colour.
 */
public class ColorPickerDialog extends DialogFragment {

	private int color;
	private ColorMode colorMode = ColorMode.RGB;
	private ColorFormat colorFormat = ColorFormat.DECIMAL;
	/**
	 * Defaults to false, which hides the indicator; refresh still fills in its text.
	 */
	private boolean showColorIndicator;
	private OnColorSelectedListener listener;

	private View colorView;
	private TextView indicator;
	/**
	 * Current channel values, in the same order as colorMode.channelNames; refresh turns them back
	 * into color.
	 */
	private int[] values;

	public static class Builder {

		/**
		 * Each Builder wraps exactly one dialog, so create() returns that same instance every time
		 * it is called.
		 */
		private final ColorPickerDialog dialog = new ColorPickerDialog();

		public Builder initialColor(int color) {
			dialog.color = color;
			return this;
		}

		public Builder colorMode(ColorMode colorMode) {
			dialog.colorMode = colorMode;
			return this;
		}

		public Builder colorFormat(ColorFormat colorFormat) {
			dialog.colorFormat = colorFormat;
			return this;
		}

		public Builder onColorSelected(OnColorSelectedListener listener) {
			dialog.listener = listener;
			return this;
		}

		public Builder showColorIndicator(boolean show) {
			dialog.showColorIndicator = show;
			return this;
		}

		public ColorPickerDialog create() {
			return dialog;
		}

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View root = inflater.inflate(ResourceIds.Layouts.chroma_view, null);
		colorView = root.findViewById(ResourceIds.Ids.color_view);
		indicator = root.findViewById(ResourceIds.Ids.tv_color_indicator);
		indicator.setVisibility(showColorIndicator ? View.VISIBLE : View.GONE);

		// For RGB, a start colour of 0x80FF0000 gives {255, 0, 0}; its alpha is dropped, because
		// evaluateColor rebuilds the colour with Color.rgb.
		values = colorMode.channelValues(color);
		ViewGroup channels = root.findViewById(ResourceIds.Ids.channel_container);
		for (int i = 0; i < values.length; i++) {
			final int channel = i;
			View row = inflater.inflate(ResourceIds.Layouts.channel_row, channels, false);
			((TextView) row.findViewById(ResourceIds.Ids.label)).setText(colorMode.channelNames[i]);
			SeekBar seekBar = row.findViewById(ResourceIds.Ids.seekbar);
			seekBar.setMax(colorMode.maxValue());
			// The progress is set before the listener is attached, so building the rows does not
			// trigger refresh once per row.
			seekBar.setProgress(values[i]);
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
					values[channel] = progress;
					refresh();
				}

				@Override
				public void onStartTrackingTouch(SeekBar bar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar bar) {
				}
			});
			channels.addView(row);
		}
		// A single refresh after every row exists paints the starting swatch and text, and
		// normalises color through evaluateColor.
		refresh();

		int accent = ColorUtils.resolveAccentColor(getActivity());
		Button positive = root.findViewById(ResourceIds.Ids.positive_button);
		Button negative = root.findViewById(ResourceIds.Ids.negative_button);
		positive.setTextColor(accent);
		negative.setTextColor(accent);
		positive.setOnClickListener(v -> {
			if (listener != null) {
				// Sends color as it stood after the last refresh, not the initial colour, unless
				// no bar was moved since the first refresh.
				listener.onColorSelected(color);
			}
			dismiss();
		});
		negative.setOnClickListener(v -> dismiss());

		return new AlertDialog.Builder(getActivity()).setView(root).create();
	}

	private void refresh() {
		// For example, values {255, 0, 128} become Color.rgb(255, 0, 128) = 0xFFFF0080, with alpha
		// always 255.
		color = colorMode.evaluateColor(values);
		colorView.setBackgroundColor(color);
		if (colorFormat == ColorFormat.HEX) {
			indicator.setText(ColorUtils.formatHexColor(color, false));
		} else {
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < values.length; i++) {
				// Builds "name: value" pairs joined by two spaces, such as "<name0>: 255  <name1>:
				// 0  <name2>: 128", and trim() removes the trailing pair of spaces.
				text.append(getString(colorMode.channelNames[i])).append(": ").append(values[i]).append("  ");
			}
			indicator.setText(text.toString().trim());
		}
	}

}
