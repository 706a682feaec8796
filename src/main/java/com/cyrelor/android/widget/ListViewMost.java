/*
 * A ListView whose height is measured with a very large AT_MOST limit, so it takes the full height
 * of its rows when placed inside a scrolling parent.
 */
package com.cyrelor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewMost extends ListView {

	public ListViewMost(Context context) {
		super(context);
	}

	public ListViewMost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewMost(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE is shifted right by two because a MeasureSpec keeps its mode in the top two
		// bits, leaving 30 bits for the size.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
						MeasureSpec.AT_MOST));
	}
}
