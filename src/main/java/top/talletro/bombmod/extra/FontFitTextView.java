/*
 * Resizes the text so the current string fits the view's width on one line. A binary search over
 * pixel sizes runs on a scratch Paint copied from the view's own paint, so trial sizes never touch
 * the displayed text until the final size is applied. The fit is redone during measurement, when
 * the width changes, and whenever the text changes.
 */
package top.talletro.bombmod.extra;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class FontFitTextView extends AppCompatTextView {
  /**
   * Scratch paint for measuring trial sizes. It is re-copied from the view's paint before each
   * search so that typeface and style match.
   */
  private  Paint paint;

  public FontFitTextView(Context context) {
    super(context);
    initPaint();
  }

  public FontFitTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaint();
  }



  private void initPaint() {
    paint = new Paint();
    paint.set(this.getPaint());
  }

  /**
   * 按照宽度缩放字体大小，使其刚好完全显示
   * @param text
   *            显示的文本
   * @param textWidth
   *            可用的宽度
   */
  private void fitTextToWidth(String text, int textWidth) {
    // With no width yet there is nothing to fit against, so the size is left alone. For example,
    // onTextChanged can run before layout, when getWidth() is 0.
    if (textWidth <= 0) {
      return;
    }
    // 设置合适的边界
    textWidth -= getPaddingLeft() + getPaddingRight();
    // Bounds are in pixels, and the loop halves the gap until it is at most 0.5. lo only moves to
    // sizes measured narrower than the target. The range 98 settles after eight halvings (98 / 2^8
    // ≈ 0.38).
    float hi = 100;
    float lo = 2;
    final float threshold = 0.5f; // How close we have to be

    paint.set(this.getPaint());

    while ((hi - lo) > threshold) {
      float mid = (hi + lo) / 2;

      paint.setTextSize(mid);

      if (paint.measureText(text) >= textWidth) {
        hi = mid;
      } else {
        lo = mid;
      }
    }
    // Applies lo, the largest tried size that fit. COMPLEX_UNIT_PX matches the pixel units given
    // to Paint.setTextSize.
    this.setTextSize(TypedValue.COMPLEX_UNIT_PX, lo);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // 确定文字的宽度以不超过这个值
    int width = View.MeasureSpec.getSize(widthMeasureSpec);

    int height = getMeasuredHeight();
    // Fits against the width from the spec, then reports that width together with the height the
    // superclass measured.
    fitTextToWidth(this.getText().toString(), width);
    setMeasuredDimension(width, height);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    // 尺寸发生改变的时候调整为适应的大小
    if (w != oldw) {
      fitTextToWidth(getText().toString(), w);
    }
  }

  @Override
  protected void onTextChanged(final CharSequence text, final int start,
                               final int before, final int after) {
    // 文字改变时调整为适应的大小
    fitTextToWidth(text.toString(), this.getWidth());
  }
}
