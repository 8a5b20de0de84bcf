/*
 * Robolectric tests of the tree package: a small tree built through TreeBuilder into an
 * InMemoryTreeStateManager is checked for parents, children, levels, places, unknown ids and
 * collapsing, and TreeViewList is checked to refuse other adapters.
 */
package net.ixlaRia.treeview;

import static org.junit.Assert.*;

import android.widget.ArrayAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TreeTest {

	// Nodes 0..4 on levels 0, 1, 2, 2, 1
	static TreeStateManager<Long> tree() {
		TreeStateManager<Long> manager = new InMemoryTreeStateManager<Long>();
		TreeBuilder<Long> builder = new TreeBuilder<Long>(manager);
		// In depth-first order, 1 and 4 hang under 0, and 2 and 3 under 1.
		int[] levels = {0, 1, 2, 2, 1};
		for (int i = 0; i < levels.length; i++)
			builder.sequentiallyAddNextNode(Long.valueOf(i), levels[i]);
		return manager;
	}

	@Test
	public void builderTakesParentsFromLevels() {
		TreeStateManager<Long> manager = tree();
		assertEquals(Arrays.asList(1L, 4L), manager.getChildren(0L));
		assertEquals(Arrays.asList(2L, 3L), manager.getChildren(1L));
		assertEquals(Long.valueOf(1), manager.getParent(3L));
		assertEquals(Long.valueOf(0), manager.getParent(4L));
		assertNull(manager.getParent(0L));
		assertEquals(2, manager.getNodeInfo(3L).getLevel());
		assertTrue(manager.getNodeInfo(1L).isWithChildren());
		assertFalse(manager.getNodeInfo(4L).isWithChildren());
		// Node 3 is the second child of node 1, which is the first child of the first top-level
		// node 0, hence {1, 1, 2}.
		assertArrayEquals(new Integer[] {1, 1, 2}, manager.getHierarchyDescription(3L));
	}

	@Test
	public void builderRefusesLevelJumps() {
		TreeBuilder<Long> builder = new TreeBuilder<Long>(new InMemoryTreeStateManager<Long>());
		try {
			// The first node must be on level 0, since no node is there yet to be its parent.
			builder.sequentiallyAddNextNode(0L, 1);
			fail("a first node below level 0");
		} catch (TreeConfigurationException expected) {
		}
		builder.sequentiallyAddNextNode(0L, 0);
		try {
			// After a level-0 node only levels 0 and 1 are allowed; 2 would skip a parent.
			builder.sequentiallyAddNextNode(1L, 2);
			fail("a jump of two levels");
		} catch (TreeConfigurationException expected) {
		}
	}

	@Test
	public void unknownIdThrowsWithItsId() {
		TreeStateManager<Long> manager = tree();
		try {
			manager.getNodeInfo(9L);
			fail();
		} catch (NodeNotInTreeException e) {
			// The exception's message is the id as text, so it ends with "9".
			assertTrue(e.getMessage().endsWith("9"));
		}
		try {
			manager.getChildren(9L);
			fail();
		} catch (NodeNotInTreeException expected) {
		}
	}

	@Test
	public void collapseHidesDescendantsAndExpandShowsThem() {
		TreeStateManager<Long> manager = tree();
		assertEquals(Arrays.asList(0L, 1L, 2L, 3L, 4L), manager.getVisibleList());
		manager.setExpanded(1L, false);
		assertEquals(Arrays.asList(0L, 1L, 4L), manager.getVisibleList());
		assertFalse(manager.getNodeInfo(1L).isExpanded());
		manager.setExpanded(0L, false);
		assertEquals(Arrays.asList(0L), manager.getVisibleList());
		manager.setExpanded(0L, true);
		// Opening 0 again brings back 1 still collapsed, as it was left, so 2 and 3 stay hidden.
		assertEquals(Arrays.asList(0L, 1L, 4L), manager.getVisibleList());
	}

	@Test(expected = TreeConfigurationException.class)
	public void treeViewListTakesOnlyTreeAdapters() {
		// setAdapter throws before the adapter reaches the ListView, since an ArrayAdapter is not
		// an AbstractTreeViewAdapter.
		new TreeViewList(RuntimeEnvironment.getApplication(), null).setAdapter(
				new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), 0));
	}
}
