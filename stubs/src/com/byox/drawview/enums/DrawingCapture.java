/* Stand-in for the drawing library (not served): DrawingCapture. */
package com.byox.drawview.enums;

public enum DrawingCapture {
    BITMAP
}
