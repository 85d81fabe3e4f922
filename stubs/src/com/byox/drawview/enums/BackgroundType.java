/* Stand-in for the drawing library (not served): BackgroundType. */
package com.byox.drawview.enums;

public enum BackgroundType {
    FILE
}
