// Small working replacement for MagicIndicator's line indicator (the name the code calls it by):
// a rounded line under the selected title that slides with the pager. Modes: 0 the title's full
// width, 1 the width of its text, 2 a fixed width centred under it.
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class LineIndicator extends View implements IndicatorView {
    private static final int MODE_MATCH_EDGE = 0;
    private static final int MODE_WRAP_CONTENT = 1;
    private static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ViewGroup titles;
    private int mode;
    private float yOffset;
    private float roundRadius;
    private final float lineHeight;
    private final float lineWidth;
    private int position;
    private float positionOffset;

    public LineIndicator(Context context) {
        super(context);
        lineHeight = UiHelper.dp(context, 3);
        lineWidth = UiHelper.dp(context, 20);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    /**
     * Takes one colour, where LinePagerIndicator.setColors takes several and blends between them
     * as the pager scrolls.
     */
    public void setColors(int color) {
        paint.setColor(color);
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    @Override
    public void setTitles(ViewGroup titles) {
        this.titles = titles;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = titles == null ? 0 : titles.getChildCount();
        if (count == 0) {
            return;
        }
        int from = Math.min(position, count - 1);
        int to = Math.min(from + 1, count - 1);
        float[] a = span(titles.getChildAt(from));
        float[] b = span(titles.getChildAt(to));
        float left = a[0] + (b[0] - a[0]) * positionOffset;
        float right = a[1] + (b[1] - a[1]) * positionOffset;
        float bottom = getHeight() - yOffset;
        rect.set(left, bottom - lineHeight, right, bottom);
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
    }

    private float[] span(View title) {
        float center = title.getLeft() + title.getWidth() / 2f;
        if (mode == MODE_EXACTLY) {
            return new float[]{center - lineWidth / 2, center + lineWidth / 2};
        }
        if (mode == MODE_WRAP_CONTENT && title instanceof TextView) {
            TextView text = (TextView) title;
            float width = text.getPaint().measureText(text.getText().toString());
            return new float[]{center - width / 2, center + width / 2};
        }
        return new float[]{title.getLeft(), title.getRight()};
    }
}
