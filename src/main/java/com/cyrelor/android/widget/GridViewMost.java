package com.cyrelor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that measures all its rows, for use inside a list or scroll view.
 */
public class GridViewMost extends GridView {

	public GridViewMost(Context context) {
		super(context);
	}

	public GridViewMost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewMost(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The same AT_MOST spec as ListViewMost: the grid takes the height of all its rows.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
						MeasureSpec.AT_MOST));
	}
}
