/*
 * Two static color helpers: one reads the accent color from a Context's theme, and the other
 * writes an ARGB int as an uppercase hex string.
 */
package app.color;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;

public class ColorUtils {

	public static int resolveAccentColor(Context context) {
		// From Lollipop on, the platform attribute is used. Older releases look up an attribute
		// named colorAccent by name in the app's own package.
		int attributeId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
			android.R.attr.colorAccent :
			context.getResources().getIdentifier("colorAccent", "attr", context.getPackageName());
		TypedValue typedValue = new TypedValue();
		context.getTheme().resolveAttribute(attributeId, typedValue, true);
		return typedValue.data;
	}

	public static String formatHexColor(int color, boolean includeAlpha) {
		// The 0xFFFFFF mask drops the alpha byte. For example, 0x80FF0000 gives "#80FF0000" with
		// alpha and "#FF0000" without it.
		return includeAlpha ? String.format("#%08X", color) : String.format("#%06X", 0xFFFFFF & color);
	}

}
