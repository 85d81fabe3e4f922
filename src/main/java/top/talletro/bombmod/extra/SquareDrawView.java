/*
 * Makes the drawing view square: the parent class measures first, then both sides are set to the
 * shorter of the two measured sides.
 */
package top.talletro.bombmod.extra;

import android.content.Context;
import android.util.AttributeSet;

import com.byox.drawview.views.DrawView;

public class SquareDrawView extends DrawView {
    public SquareDrawView(Context context) {
        super(context);
    }

    public SquareDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareDrawView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        int mx = w;
        // Takes the smaller side so the square never exceeds either measured dimension. For
        // example, 1080x720 becomes 720x720.
        if (w > h)
            mx = h;
        setMeasuredDimension(mx,mx);
    }
}
