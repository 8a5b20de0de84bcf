package net.ixlaRia.treeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that shows a tree through an AbstractTreeViewAdapter. Its attributes give the
 * indicators of expanded and collapsed nodes and the indent of one level.
 */
public class TreeViewList extends ListView {
	private final Drawable expandedDrawable;
	private final Drawable collapsedDrawable;
	private final int indentWidth;

	public TreeViewList(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TreeViewList);
		expandedDrawable = a.getDrawable(R.styleable.TreeViewList_src_expanded);
		collapsedDrawable = a.getDrawable(R.styleable.TreeViewList_src_collapsed);
		indentWidth = a.getDimensionPixelSize(R.styleable.TreeViewList_indent_width, 0);
		a.recycle();
		// A screen may set its own listener in place of this one.
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((AbstractTreeViewAdapter<?>) getAdapter()).handleItemClick(view,
						getItemAtPosition(position));
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!(adapter instanceof AbstractTreeViewAdapter)) {
			throw new TreeConfigurationException("The adapter is not an AbstractTreeViewAdapter");
		}
		((AbstractTreeViewAdapter<?>) adapter).setIndicators(expandedDrawable, collapsedDrawable,
				indentWidth);
		super.setAdapter(adapter);
	}
}
