package net.ixlaRia.treeview.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


/**
 * What the screen tests share: the database filled through DBAdapter, dates from today, and the
 * user's clicks on dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Today plus days, as the database keeps dates: yyyyMMdd
	static String day(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
	}

	// A record: type 0 folder, 1 contract
	static void record(int id, String name, String start, String expiry, String text, String file, int type) {
		DBAdapter db = new DBAdapter(app()).open();
		db.deleteChrctrsRowList(id);
		db.insertChrctrsListRow("" + id, new String[] {name, start, expiry, text, file, "" + type});
		db.close();
	}

	// A model's structure: item ids in depth-first order with their levels
	static void model(int modelId, String name, int[] items, int[] levels) {
		DBAdapter db = new DBAdapter(app()).open();
		db.insertModelsListRow("" + modelId, name);
		for (int i = 0; i < items.length; i++)
			db.insertModelsStructureRow("" + modelId, "" + items[i], "" + levels[i], "0", "0", i);
		db.close();
	}

	// Model 1 "Home": folders Home, Bank, Deposit; contracts Loan (expires in 4 days) and Car
	static void home() {
		record(1, "Home", "", "", " ", "", 0);
		record(2, "Bank", "", "", " ", "", 0);
		record(3, "Deposit", "", "", " ", "", 0);
		record(4, "Loan", day(-30), day(4), "Rate:5\nNote", "", 1);
		record(5, "Car", "", "", " ", "", 1);
		model(1, "Home", new int[] {1, 2, 3, 4, 5}, new int[] {0, 1, 2, 2, 1});
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	static void click(View view) {
		view.performClick();
		idle();
	}

	static String dashed(String date) {
		return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	// The rows of a list or tree as "level name"
	static String rows(ListView tree) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < tree.getAdapter().getCount(); i++) {
			View row = tree.getAdapter().getView(i, null, tree);
			rows.append(text(row.findViewById(net.ixlaRia.treeview.R.id.demo_list_item_level)))
					.append(' ')
					.append(text(row.findViewById(net.ixlaRia.treeview.R.id.demo_list_item_description)).split("\n")[0])
					.append(';');
		}
		return rows.toString();
	}

	// A finger drags the screen up from its lower quarter to its upper quarter, slowly
	static void dragUp(Activity screen) {
		View window = screen.getWindow().getDecorView();
		int x = window.getWidth() / 2, from = window.getHeight() * 3 / 4, to = window.getHeight() / 4;
		long t = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++)
			window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE,
					x, from + (to - from) * i / 10, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, to, 0));
		idle();
	}

	// The shown row of a list or tree whose first line is the name, if it lies whole in the window
	static View rowInWindow(Activity screen, ListView list, String name) {
		View content = screen.findViewById(android.R.id.content);
		int[] top = new int[2], at = new int[2];
		content.getLocationInWindow(top);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			row.getLocationInWindow(at);
			if (text(row.findViewById(net.ixlaRia.treeview.R.id.demo_list_item_description)).split("\n")[0].equals(name)
					&& at[1] >= top[1] && at[1] + row.getHeight() <= top[1] + content.getHeight())
				return row;
		}
		return null;
	}
}
