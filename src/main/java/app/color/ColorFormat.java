/*
 * Lists the two ways a color value can be written: decimal or hexadecimal.
 */
package app.color;

public enum ColorFormat {

	DECIMAL, HEX

}
