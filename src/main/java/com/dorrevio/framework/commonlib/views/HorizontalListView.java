/*
 * Puts a horizontal LinearLayout inside a HorizontalScrollView and fills it with one view per
 * adapter item. setAdapter moves the data-set observer to the new adapter and clears the cached
 * views. Every change the observer hears rebuilds the whole row through fillRow, and views is the
 * cache handed back to the adapter as convertView, by position.
 */
package com.dorrevio.framework.commonlib.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the adapter's views side by side, scrolled horizontally. The row is built again, reusing
 * the earlier views as convertView, whenever the adapter's data changes.
 */
public class HorizontalListView extends HorizontalScrollView {
	private final LinearLayout row;
	private final List<View> views = new ArrayList<>();
	private ListAdapter adapter;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillRow();
		}

		@Override
		public void onInvalidated() {
			fillRow();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		// The old adapter's views are dropped so they are never passed as convertView to the new
		// adapter.
		views.clear();
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fillRow();
	}

	private void fillRow() {
		// The row is emptied first, and every item view is then added again in order.
		row.removeAllViews();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			// Position i gets back the view it produced last time. When 5 items shrink to 3, items
			// 0 to 2 reuse their views, and the views for 3 and 4 stay cached but are not shown.
			View view = adapter.getView(i, i < views.size() ? views.get(i) : null, row);
			if (i < views.size()) {
				views.set(i, view);
			} else {
				views.add(view);
			}
			row.addView(view);
		}
	}
}
