package app.color;

import android.graphics.Color;

/**
 * How a colour is split into channels for the picker. RGB has red, green and blue, each 0..255.
 */
public enum ColorMode {

	RGB(ResourceIds.Strings.channel_red, ResourceIds.Strings.channel_green, ResourceIds.Strings.channel_blue);

	final int[] channelNames;

	ColorMode(int... channelNames) {
		this.channelNames = channelNames;
	}

	int maxValue() {
		return 255;
	}

	int[] channelValues(int color) {
		return new int[] { Color.red(color), Color.green(color), Color.blue(color) };
	}

	int evaluateColor(int[] values) {
		return Color.rgb(values[0], values[1], values[2]);
	}

}
