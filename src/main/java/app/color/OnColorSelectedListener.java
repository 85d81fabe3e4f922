/*
 * Callback that receives the colour confirmed with the picker's positive button.
 */
package app.color;

public interface OnColorSelectedListener {

	void onColorSelected(int color);

}
