/*
 * Draws a row of dots, one per page of a ViewPager, plus a highlighted dot that slides or jumps to
 * follow scrolling. The constructor turns the dp defaults into pixels, lets XML attributes
 * override them and builds both paints. setViewPager reads the page count and registers a
 * listener. On each scroll event the listener updates selectedOffset and calls invalidate, so
 * onDraw repaints from the dot positions that onSizeChanged stored. Window attach and detach
 * remove the listener and register it again.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import com.cyrelor.android.R;

public class CircleIndicator extends View {

    /**
     * Radii, padding and stroke width start in dp and become pixels in the constructor; the
     * colours are ARGB ints.
     */
    private float normalRadius = 3;
    private float selectedRadius = 4;
    private int normalColor = 0xDD333333;
    private int selectedColor = 0xAAFF0000;
    /**
     * Used as the distance from one dot's centre to the next, not as a gap between dot edges.
     */
    private float dotPadding = 10;

    private boolean isStroke = true;
    private float normalStrokeWidth = 1;
    private boolean isBlink = false;

    private Paint normalPaint;
    private Paint selectedPaint;

    /**
     * Pixel distance of the highlighted dot from the first dot's centre, written only by the page
     * listener.
     */
    private float selectedOffset;
    private float firstDotX;
    private float centerY;

    /**
     * Taken from the adapter once in setViewPager; it is not refreshed if the adapter's count
     * changes later.
     */
    private int pageCount;
    private ViewPager viewPager;
    private PageChangeListener pageListener;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 可以结合{@link R.styleable#CircleIndicator}自定义样式，位于res/values/attrs.xml文件中
     *
     * @param context  context
     * @param attrs    AttributeSet
     * @param defStyle style
     */
    public CircleIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Converting before the attributes are read keeps code-created views in pixels too, since
        // getDimension already returns pixels for XML values.
        normalRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, normalRadius, getResources().
                getDisplayMetrics());
        selectedRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, selectedRadius, getResources().
                getDisplayMetrics());
        dotPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dotPadding, getResources().
                getDisplayMetrics());
        normalStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, normalStrokeWidth, getResources().
                getDisplayMetrics());

        // 代码中创建时没有属性集，保留默认样式
        if (attrs != null) {
            TypedArray a = getResources().obtainAttributes(attrs, R.styleable.CircleIndicator);
            normalRadius = a.getDimension(R.styleable.CircleIndicator_ci_normalRadius, normalRadius);
            selectedRadius = a.getDimension(R.styleable.CircleIndicator_ci_selectedRadius, selectedRadius);

            normalColor = a.getColor(R.styleable.CircleIndicator_ci_normalRadiusColor, normalColor);
            selectedColor = a.getColor(R.styleable.CircleIndicator_ci_selectedRadiusColor, selectedColor);

            dotPadding = a.getDimension(R.styleable.CircleIndicator_ci_dotPadding, dotPadding);

            isStroke = a.getBoolean(R.styleable.CircleIndicator_ci_isStroke , isStroke);
            normalStrokeWidth = a.getDimension(R.styleable.CircleIndicator_ci_normalStrokeWidth , normalStrokeWidth);

            isBlink = a.getBoolean(R.styleable.CircleIndicator_ci_isBlink, isBlink);

            a.recycle();
        }
        // Must run after the attributes are read, because the paints copy the colours, style and
        // stroke width at this point.
        initPaints();
    }

    private void initPaints() {
        normalPaint = new Paint();
        normalPaint.setAntiAlias(true);
        normalPaint.setColor(normalColor);
        normalPaint.setStrokeWidth(normalStrokeWidth);

        if(isStroke){
            normalPaint.setStyle(Paint.Style.STROKE);
        }else{
            normalPaint.setStyle(Paint.Style.FILL);
        }

        // The highlighted dot keeps Paint's default FILL style whatever isStroke is set to.
        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setColor(selectedColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        final float maxRadius = Math.max(normalRadius, selectedRadius);
        final float paddingLeft = getPaddingLeft();
        final float paddingRight = getPaddingRight();
        final float paddingTop = getPaddingTop();
        final float paddingBottom = getPaddingBottom();

        final float width = w - paddingLeft - paddingRight;
        final float height = h - paddingTop - paddingBottom;
        
        // Uses the larger radius so neither dot kind is clipped. Example in px: width 200, no
        // padding, maxRadius 4, dotPadding 10, 3 pages gives xSpace 28 and firstDotX (200-28)/2+4
        // = 90, so the dots sit at 90, 100 and 110, centred on 100.
        final float xSpace = 2 * maxRadius + (pageCount - 1) * dotPadding;
        
        final float diffSpace = (pageCount == 1 ? 2 * maxRadius : xSpace);
        
        final float confirmSpace = (pageCount <= 0 ? 0 : diffSpace);
        
        // Uses pageCount as it was at the last size change, so positions are only recomputed when
        // the view is resized.
        firstDotX = (width - confirmSpace) / 2 + maxRadius + paddingLeft;
        centerY = height / 2 + paddingTop;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageCount > 0) {
            for (int i = 0; i < pageCount; i++) {
                canvas.drawCircle(firstDotX + i * dotPadding, centerY, normalRadius, normalPaint);
            }
            // Drawn after the normal dots so it paints on top of whichever dot it covers.
            canvas.drawCircle(firstDotX + selectedOffset, centerY, selectedRadius, selectedPaint);
        }
    }


    /**
     * 与CircleIndicator关联的ViewPager
     */
    public CircleIndicator setViewPager(ViewPager viewPager) {
        // Unhooks the previous pager first, so an old pager no longer drives this view.
        if (this.viewPager != null && pageListener != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        
        if (this.viewPager == null || this.viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager不能为空或者ViewPager没有设置Adapter！");
        }
        
        pageCount = this.viewPager.getAdapter().getCount();
        
        pageListener = new PageChangeListener();
        this.viewPager.addOnPageChangeListener(pageListener);
        // Returns this so calls can be chained.
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again only after a detach; the first attach after setViewPager would otherwise
        // add the same listener twice.
        if (listenerDetached && viewPager != null && pageListener != null) {
            viewPager.addOnPageChangeListener(pageListener);
            listenerDetached = false;
        }
    }

    /**
     * 从窗口分离后监听已从ViewPager上移除，重新附加时需要再次注册
     */
    private boolean listenerDetached;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (viewPager != null && pageListener != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        listenerDetached = true;
    }

    /**
     * 根据ViewPager的滑动位置更新选中圆点的偏移
     */
    class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private PageChangeListener() {}

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageCount <= 0) return;
            // Blink mode ignores partial offsets and moves only when a page settles, so the dot
            // jumps from one position to the next.
            if (isBlink) {
                if (positionOffset == 0) {
                    selectedOffset = position * dotPadding;
                }
            } else {
                // Scrolling past the last page slides the dot back toward the first one: with 3
                // pages, dotPadding 10 and offset 0.25, the offset is 20*0.75 = 15.
                if (position == pageCount - 1 && positionOffset > 0) {
                    selectedOffset = (pageCount - 1) * dotPadding * (1 - positionOffset);
                } else {
                    // Normal case: position 1 with offset 0.5 gives 1.5*10 = 15, halfway between
                    // the second and third dots.
                    selectedOffset = (position + positionOffset) * dotPadding;
                }
            }
            invalidate();
        }
    }

}
