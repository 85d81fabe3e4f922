/* Stand-in for the drawing library (not served): DrawingTool. */
package com.byox.drawview.enums;

public enum DrawingTool {
    PEN, LINE, ARROW, RECTANGLE, CIRCLE, ELLIPSE
}
