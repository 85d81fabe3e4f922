/* Stand-in for the drawing library (not served): DrawingMode. */
package com.byox.drawview.enums;

public enum DrawingMode {
    DRAW, TEXT, ERASER
}
