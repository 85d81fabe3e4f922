/* Stand-in for the drawing library (not served): BackgroundScale. */
package com.byox.drawview.enums;

public enum BackgroundScale {
    CENTER_CROP
}
