/*
 * Checks the pickers that answer other screens through a result intent. DateActivity and
 * TimeActivity return the chosen value as zero-padded text in the data Uri. PathActivity lists
 * external storage, walks into a folder and returns the picked file's absolute path. Each picker
 * then finishes.
 */
package net.ixlaRia.treeview.demo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TimePicker;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

import net.ixlaRia.treeview.R;

public class PickersTest extends AppTest {

	@Test
	public void dateAndTimeComeBackPadded() {
		DateActivity date = Robolectric.buildActivity(DateActivity.class,
				new Intent().putExtra("dateTitle", "Expiry Date")).setup().get();
		assertEquals("Expiry Date", date.getTitle());
		((DatePicker) date.findViewById(R.id.datePicker)).updateDate(2027, 2, 5);
		click(date.findViewById(R.id.btn_OK));
		assertEquals(Activity.RESULT_OK, shadowOf(date).getResultCode());
		assertEquals("2027-03-05", shadowOf(date).getResultIntent().getData().toString());
		assertTrue(date.isFinishing());

		TimeActivity time = Robolectric.buildActivity(TimeActivity.class).setup().get();
		TimePicker picker = (TimePicker) time.findViewById(R.id.timePicker);
		// 9:05 comes back as "09-05": two digits each, joined by a dash.
		picker.setHour(9);
		picker.setMinute(5);
		click(time.findViewById(R.id.btn_OK));
		assertEquals("09-05", shadowOf(time).getResultIntent().getData().toString());
	}

	@Test
	public void pathWalksIntoFolderAndReturnsFile() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "contracts");
		// The folder is made on external storage so that it shows in the root listing.
		folder.mkdirs();
		File file = new File(folder, "lease.pdf");
		file.createNewFile();
		PathActivity path = Robolectric.buildActivity(PathActivity.class,
				new Intent().putExtra("fileOrFolder", "file")).setup().get();
		ListView list = (ListView) path.findViewById(R.id.list);
		int row = -1;
		// The row is found by name because the root may list other entries, and folders are listed
		// with a trailing slash.
		for (int i = 0; i < list.getCount(); i++)
			if ("contracts/".equals(list.getItemAtPosition(i)))
				row = i;
		// Opening the folder replaces the list with the folder's one file.
		list.performItemClick(null, row, row);
		assertEquals(1, list.getCount());
		assertEquals("lease.pdf", list.getItemAtPosition(0));
		list.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(path).getResultCode());
		assertEquals(file.getAbsolutePath(), shadowOf(path).getResultIntent().getData().toString());
		assertTrue(path.isFinishing());
	}
}
