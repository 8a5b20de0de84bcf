/*
 * Drives the search screen against contracts recorded before it starts. It covers text,
 * expiry-range and start-range searches, the colour of a result row, the detail dialog and its
 * file link, and scrolling a long result list. Picked dates reach the screen as a result intent
 * handed over the way DateActivity would return it.
 */
package net.ixlaRia.treeview.demo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import net.ixlaRia.treeview.R;

public class LookingForActivityTest extends AppTest {
	LookingForActivity screen;
	ListView list;
	File file;

	@Before
	public void contracts() throws Exception {
		file = new File(app().getFilesDir(), "rent.pdf");
		// The file has to exist so that Rent's link opens a viewer. Lease has an empty path, which
		// the no-file toast test relies on.
		file.createNewFile();
		record(1, "Rent", day(-10), day(2), "Flat:1\n", file.getPath(), 1);
		record(2, "Lease", day(-40), day(30), "Term:12\n", "", 1);
		// Bank has no dates and does not appear in any of the date searches below.
		record(3, "Bank", "", "", " ", "", 0);
		record(4, "Gym", day(-5), day(10), "Term:1\n", "", 1);
		screen = Robolectric.buildActivity(LookingForActivity.class).setup().get();
		list = (ListView) screen.findViewById(R.id.list);
	}

	// Picks a date with the begin (contract) or end (expiry) button
	void pick(int button, String date) {
		click(screen.findViewById(button));
		// The test plays DateActivity's reply itself, with the date in dashed form as the data
		// Uri.
		Intent picker = shadowOf(screen).getNextStartedActivity();
		assertEquals(DateActivity.class.getName(), picker.getComponent().getClassName());
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
				new Intent().setData(Uri.parse(dashed(date))));
	}

	String search(int radio) {
		click(screen.findViewById(radio));
		click(screen.findViewById(R.id.search));
		return rows(list);
	}

	@Test
	public void searchesByTextExpiryAndStartDates() {
		((EditText) screen.findViewById(R.id.searchText)).setText("Term");
		// Results are numbered from 1. Only Gym and Lease hold "Term".
		assertEquals("1 Gym;2 Lease;", search(R.id.text));

		pick(R.id.contract, day(2));
		pick(R.id.expiry, day(10));
		// The expiries picked run from day 2 to day 10, and Rent (2) and Gym (10) are both kept,
		// so both bounds are inclusive. Results are ordered by expiry.
		assertEquals("1 Rent;2 Gym;", search(R.id.dateEnd));
		// Rent expires in 2 days, which is below the default red limit of 3.
		assertEquals(Color.RED, ((ColorDrawable) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.demo_list_checkbox).getBackground()).getColor());
		// A text search also keeps the picked dates: Lease holds "Term" but expires outside the
		// range.
		assertEquals("1 Gym;", search(R.id.text));

		pick(R.id.contract, day(-40));
		pick(R.id.expiry, day(-10));
		// Start dates from day -40 to day -10 catch Lease and Rent inclusively, ordered by start.
		// Gym starts at day -5 and is left out.
		assertEquals("1 Lease;2 Rent;", search(R.id.dateStart));
	}

	@Test
	public void showDetailOpensContractAndItsFile() {
		assertEquals("1 Rent;2 Gym;3 Lease;", search(R.id.dateEnd));
		// The clicked position becomes the contract that the detail button shows.
		list.performItemClick(null, 0, 0);
		click(screen.findViewById(R.id.showDetail));
		AlertDialog detail = dialog();
		assertEquals("Rent", text(detail.findViewById(R.id.folderName)));
		assertEquals(day(2), text(detail.findViewById(R.id.expiryDate)));
		assertEquals("Flat:1\n", text(detail.findViewById(R.id.fileText)));
		click(detail.findViewById(R.id.path));
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The file opens through a chooser that wraps an ACTION_VIEW on the file Uri.
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(file), view.getData());

		// Gym has an empty path, so its link only raises the toast.
		list.performItemClick(null, 1, 1);
		click(screen.findViewById(R.id.showDetail));
		click(dialog().findViewById(R.id.path));
		assertEquals(app().getString(R.string.noFile), ShadowToast.getTextOfLatestToast());

		// A date picked after the detail shows on the screen and bounds the next search
		pick(R.id.contract, day(1));
		pick(R.id.expiry, day(9));
		assertEquals(dashed(day(1)), text(screen.findViewById(R.id.contractDate)));
		assertEquals(dashed(day(9)), text(screen.findViewById(R.id.expiryDate)));
		// With bounds of day 1 to day 9, Gym's expiry at day 10 drops out.
		assertEquals("1 Rent;", search(R.id.dateEnd));
	}

	@Test
	public void contractWithOnlyAnExpiryGetsItsColour() {
		// This is recorded after the screen started and is still found, so each search reads the
		// stored contracts again.
		record(5, "Parking", "", day(2), "Lot:1\n", "", 1);
		((EditText) screen.findViewById(R.id.searchText)).setText("Lot");
		assertEquals("1 Parking;", search(R.id.text));
		assertEquals(Color.RED, ((ColorDrawable) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.demo_list_checkbox).getBackground()).getColor());
	}

	@Test
	public void dragBringsResultsBelowTheWindowIntoView() {
		// 14 results, the last expiring latest
		for (int i = 10; i <= 20; i++)
			record(i, "Box " + i, "", day(30 + i), " ", "", 1);
		search(R.id.dateEnd);
		assertNull(rowInWindow(screen, list, "Box 20"));
		// Box 20 expires last, at day 50, so it ends the list of 14 and needs the drags to scroll
		// into the window.
		for (int i = 0; i < 10; i++)
			dragUp(screen);
		assertNotNull(rowInWindow(screen, list, "Box 20"));
	}
}
