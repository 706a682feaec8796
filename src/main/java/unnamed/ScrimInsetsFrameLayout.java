/*
 * A FrameLayout that records the system window insets it receives and paints a drawable over those
 * edge bands after its children are drawn. The three constructors chain to the last one, which
 * reads insetForeground from the ScrimInsetsFrameLayout styleable and registers an insets
 * listener. The listener stores the insets, calls onInsetsChanged, turns drawing on only when
 * insets exist and a foreground is set, and consumes the system window insets. draw then fills the
 * four bands, and attach and detach link the drawable's callback to this view.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.support.design.R;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ScrimInsetsFrameLayout extends FrameLayout {
  /**
   * The drawable painted over the inset bands; when it is null, nothing extra is drawn.
   */
  Drawable insetForeground;

  /**
   * The last system window insets in pixels; it stays null until the first dispatch, and draw
   * paints nothing before then.
   */
  Rect insets;

  /**
   * Reused for every band in every draw, so drawing allocates no new Rect.
   */
  private Rect tempRect = new Rect();

  public ScrimInsetsFrameLayout(Context context) {
    this(context, null);
  }

  public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.ScrimInsetsFrameLayout,
        defStyle, R.style.Widget_Design_ScrimInsetsFrameLayout);
    insetForeground = a.getDrawable(R.styleable.ScrimInsetsFrameLayout_insetForeground);
    // The TypedArray must be recycled once the drawable has been read.
    a.recycle();

    // While willNotDraw is set, the framework skips this view's own drawing, so the draw override
    // paints nothing until the insets listener clears the flag.
    setWillNotDraw(true);

    ViewCompat.setOnApplyWindowInsetsListener(this, new android.support.v4.view.OnApplyWindowInsetsListener() {
          @Override
          public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
            if (ScrimInsetsFrameLayout.this.insets == null) {
              ScrimInsetsFrameLayout.this.insets = new Rect();
            }

            ScrimInsetsFrameLayout.this.insets.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets
                .getSystemWindowInsetBottom());
            ScrimInsetsFrameLayout.this.onInsetsChanged(insets);

            // Drawing is turned on only when there are system window insets and a foreground to
            // paint; otherwise it stays off.
            ScrimInsetsFrameLayout.this.setWillNotDraw(!insets.hasSystemWindowInsets() || insetForeground == null);
            // Schedules a redraw on the next animation frame so that the new bands appear.
            ViewCompat.postInvalidateOnAnimation(ScrimInsetsFrameLayout.this);

            // Consuming the system window insets stops them from being passed on to the children.
            return insets.consumeSystemWindowInsets();
          }
        }

    );
  }

  // Called when the window insets change; subclasses may override.
  public void onInsetsChanged(WindowInsetsCompat insets) {

  }

  @Override
  public void draw(@NonNull Canvas canvas) {
    super.draw(canvas);

    int width = getWidth();
    int height = getHeight();
    if (insets != null && insetForeground != null) {
      final int sc = canvas.save();
      // Translating by the scroll offset keeps the bands fixed to the view's visible edges even
      // when its content is scrolled.
      canvas.translate(getScrollX(), getScrollY());

      // Top
      tempRect.set(0, 0, width, insets.top);
      insetForeground.setBounds(tempRect);
      insetForeground.draw(canvas);

      // Bottom
      tempRect.set(0, height - insets.bottom, width, height);
      insetForeground.setBounds(tempRect);
      insetForeground.draw(canvas);

      // Left
      tempRect.set(0, insets.top, insets.left, height - insets.bottom);
      insetForeground.setBounds(tempRect);
      insetForeground.draw(canvas);

      // Right
      tempRect.set(width - insets.right, insets.top, width, height - insets.bottom);
      insetForeground.setBounds(tempRect);
      insetForeground.draw(canvas);

      // Restores the canvas saved before the translate, so later drawing is not shifted.
      canvas.restoreToCount(sc);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (insetForeground != null) {
      // Setting the callback lets the drawable invalidate or animate through this view; detaching
      // clears it so the drawable stops referring to the view.
      insetForeground.setCallback(this);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (insetForeground != null) {
      insetForeground.setCallback(null);
    }
  }
}
