/*
 * Tests small helpers of the demo package on top of AppTest: the expiry colour that CustomList and
 * SimpleStandardAdapter give a row, CopyDbToMn's file copy, TableLayoutView's label and value
 * grid, and DfFormat's rounding. The colour tests build row text from dates a set number of days
 * away and read the background of the row's checkbox view. The other tests work on files in the
 * app's files directory or on new objects.
 */
package net.ixlaRia.treeview.demo;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;

import net.ixlaRia.treeview.InMemoryTreeStateManager;
import net.ixlaRia.treeview.R;
import net.ixlaRia.treeview.TreeBuilder;
import net.ixlaRia.treeview.TreeStateManager;

public class HelpersTest extends AppTest {
	/**
	 * DEFAULT is the background of a row that is past every limit, and ORANGE is the middle band.
	 */
	static final int DEFAULT = Color.parseColor("#fffaf0");
	static final int ORANGE = Color.parseColor("#ffa500");

	/**
	 * The cast only holds while the checkbox background is a plain ColorDrawable.
	 */
	static int colour(View row) {
		return ((ColorDrawable) row.findViewById(R.id.demo_list_checkbox).getBackground()).getColor();
	}

	// A search result row expiring in the given number of days
	static int listColour(int days, int[] limits) {
		ListView parent = new ListView(app());
		// The row holds the id and name, then a creation date one day back and a modification date
		// the given number of days ahead, both written through dashed.
		String row = "1 Rent\nDate created:" + dashed(day(-1)) + "\nDate Modified:" + dashed(day(days));
		return colour(new CustomList(app(), new String[] {row}, limits).getView(0, null, parent));
	}

	@Test
	public void colourBandsStartAtEachLimit() {
		// Limits are in yellow, orange, red order. The asserts pin each edge: 2 days is red, 3 is
		// already orange, 5 is yellow and 10 is the default, so a row only takes a band's colour
		// while its days are strictly below that band's limit.
		int[] limits = {10, 5, 3};
		assertEquals(Color.RED, listColour(2, limits));
		assertEquals(ORANGE, listColour(3, limits));
		assertEquals(Color.YELLOW, listColour(5, limits));
		assertEquals(DEFAULT, listColour(10, limits));
	}

	@Test
	public void daysAreCountedAcrossMonthEnd() {
		// The first of next month, and limits that make exactly that many days yellow
		Calendar first = Calendar.getInstance();
		// On the 30th of a 31-day month this gives 31 - 30 + 1 = 2, which lands on the 1st of next
		// month. The limits then leave exactly that one day count yellow, so a count that went
		// wrong across the month end would fail.
		int days = first.getActualMaximum(Calendar.DAY_OF_MONTH) - first.get(Calendar.DAY_OF_MONTH) + 1;
		int[] limits = {days + 1, days, days - 1};
		assertEquals(Color.YELLOW, listColour(days, limits));

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TreeStateManager<Long> manager = new InMemoryTreeStateManager<Long>();
		// One root node with id 0 at level 0, so getNodeInfo(0L) has a node to return.
		new TreeBuilder<Long>(manager).sequentiallyAddNextNode(0L, 0);
		// Unlike the list row, the tree text has no date labels, and the same yellow is still
		// expected.
		String[] names = {"4 Loan\n" + dashed(day(-1)) + "\n" + dashed(day(days))};
		SimpleStandardAdapter tree = new SimpleStandardAdapter(activity, new HashSet<Long>(),
				manager, 1, names, new boolean[1], limits);
		assertEquals(Color.YELLOW, colour(tree.getNewChildView(manager.getNodeInfo(0L))));
	}

	@Test
	public void copyDbCopiesAndReportsMissingSource() throws Exception {
		File from = new File(app().getFilesDir(), "from.db");
		File to = new File(app().getFilesDir(), "to.db");
		// The zero byte and the 255 byte check that the copy is byte-exact.
		Files.write(from.toPath(), new byte[] {1, 0, 2, (byte) 255});
		CopyDbToMn copy = new CopyDbToMn();
		assertTrue(copy.copyDb(from.getPath(), to.getPath()));
		assertArrayEquals(new byte[] {1, 0, 2, (byte) 255}, Files.readAllBytes(to.toPath()));
		// A missing source returns false and leaves no target file behind.
		assertFalse(copy.copyDb(new File(app().getFilesDir(), "none.db").getPath(), to.getPath() + "2"));
		assertFalse(new File(to.getPath() + "2").exists());
	}

	@Test
	public void tableLayoutViewGivesRowOfLabelAndValueEach() {
		TableLayoutView view = new TableLayoutView(app());
		view.setColumnCount(1);
		view.setExpText(new String[] {"Rent", "Term"});
		// A null value is shown as empty text.
		view.setExppenses(new String[] {"100", null});
		TableLayout table = view.tableLayout();
		// The rows, then an empty leftover row
		assertEquals(3, table.getChildCount());
		TableRow rent = (TableRow) table.getChildAt(0);
		assertEquals("Rent", text(rent.getChildAt(0)));
		assertEquals("100", text(rent.getChildAt(1)));
		assertEquals("", text(((TableRow) table.getChildAt(1)).getChildAt(1)));
		// With one column the two pairs make two rows, and a third row is added with no cells.
		assertEquals(0, ((TableRow) table.getChildAt(2)).getChildCount());

		// Two columns: each cell shows its own label and value, the leftover cell too
		view.setColumnCount(2);
		view.setExpText(new String[] {"Rent", "Term", "Rate"});
		view.setExppenses(new String[] {"100", "12", "5"});
		table = view.tableLayout();
		// Three pairs in two columns: the first row holds Rent and Term as four cells, and the
		// leftover row holds Rate.
		TableRow row = (TableRow) table.getChildAt(0), left = (TableRow) table.getChildAt(1);
		assertEquals("Rent 100 Term 12", text(row.getChildAt(0)) + " " + text(row.getChildAt(1))
				+ " " + text(row.getChildAt(2)) + " " + text(row.getChildAt(3)));
		assertEquals("Rate 5", text(left.getChildAt(0)) + " " + text(left.getChildAt(1)));
	}

	@Test
	public void dfFormatRoundsToPrecision() {
		DfFormat df = new DfFormat();
		// dfFormat(n) gives a grouped formatter with n decimals, and getIntRound then holds 10 to
		// the power n: 0 gives 1 and 2 gives 100.
		assertEquals("1,235", df.dfFormat(0).format(1234.567));
		assertEquals(1, df.getIntRound());
		assertEquals("1,234.57", df.dfFormat(2).format(1234.567));
		assertEquals(100, df.getIntRound());
		assertEquals("0.12345679", df.dfFormat(8).format(0.123456789));
		// Asking for 9 decimals behaves as 8: getIntRound is 10^8, and trailing zeros are not
		// printed.
		assertEquals("1,234.567", df.dfFormat(9).format(1234.567));
		assertEquals(100000000, df.getIntRound());
	}
}
