package net.ixlaRia.treeview;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Adapter of a TreeViewList: one row a visible node. Each row is the view of the subclass inside
 * tree_list_item_wrapper, indented by the node's level, with the expanded or collapsed indicator
 * on nodes with children; a tap on the indicator calls handleItemClick.
 */
public abstract class AbstractTreeViewAdapter<T> extends BaseAdapter {
	private final Activity activity;
	private final TreeStateManager<T> manager;
	private final int numberOfLevels;
	private Drawable expandedDrawable;
	private Drawable collapsedDrawable;
	private int indentWidth;
	// The visible nodes, taken from the manager again on each data change
	private List<T> visible;

	public AbstractTreeViewAdapter(Activity activity, TreeStateManager<T> manager,
			int numberOfLevels) {
		this.activity = activity;
		this.manager = manager;
		this.numberOfLevels = numberOfLevels;
		this.visible = manager.getVisibleList();
	}

	public abstract View getNewChildView(TreeNodeInfo<T> treeNodeInfo);

	public abstract View updateView(View view, TreeNodeInfo<T> treeNodeInfo);

	public Activity getActivity() {
		return activity;
	}

	public TreeStateManager<T> getManager() {
		return manager;
	}

	// Called by TreeViewList with its attributes
	void setIndicators(Drawable expanded, Drawable collapsed, int indentWidth) {
		this.expandedDrawable = expanded;
		this.collapsedDrawable = collapsed;
		this.indentWidth = indentWidth;
	}

	public T getTreeId(int position) {
		return visible.get(position);
	}

	@Override
	public int getCount() {
		return visible.size();
	}

	@Override
	public void notifyDataSetChanged() {
		visible = manager.getVisibleList();
		super.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return getTreeId(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// Rows are recycled level by level; nodes deeper than numberOfLevels - 1 share the last type.
	@Override
	public int getViewTypeCount() {
		return Math.max(numberOfLevels, 1);
	}

	@Override
	public int getItemViewType(int position) {
		return Math.min(manager.getNodeInfo(getTreeId(position)).getLevel(),
				getViewTypeCount() - 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final T id = getTreeId(position);
		TreeNodeInfo<T> info = manager.getNodeInfo(id);
		final LinearLayout row;
		if (convertView == null) {
			row = (LinearLayout) activity.getLayoutInflater().inflate(
					R.layout.tree_list_item_wrapper, null);
			((FrameLayout) row.findViewById(R.id.treeview_list_item_frame))
					.addView(getNewChildView(info));
		} else {
			row = (LinearLayout) convertView;
			updateView(((FrameLayout) row.findViewById(R.id.treeview_list_item_frame))
					.getChildAt(0), info);
		}
		ImageView image = (ImageView) row.findViewById(R.id.treeview_list_item_image);
		if (info.isWithChildren()) {
			image.setImageDrawable(info.isExpanded() ? expandedDrawable : collapsedDrawable);
		} else {
			image.setImageDrawable(null);
		}
		View indicator = row.findViewById(R.id.treeview_list_item_image_layout);
		indicator.setPadding(indentWidth * info.getLevel(), 0, 0, 0);
		indicator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleItemClick(row, id);
			}
		});
		return row;
	}

	/**
	 * Expands or collapses a node with children.
	 */
	@SuppressWarnings("unchecked")
	public void handleItemClick(View view, Object id) {
		T treeId = (T) id;
		TreeNodeInfo<T> info = manager.getNodeInfo(treeId);
		if (info.isWithChildren()) {
			manager.setExpanded(treeId, !info.isExpanded());
			notifyDataSetChanged();
		}
	}
}
