/*
 * Exercises the options screen. It covers the three day limits it saves, the pattern list kept in
 * the same table, mailing the database, exporting and importing it, and the daily alarm with the
 * notification its receiver posts. Each test builds a new screen through open. Several tests
 * reopen it or read storage directly to show that values were saved, not just left in the views.
 */
package net.ixlaRia.treeview.demo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import net.ixlaRia.treeview.R;

public class OptionsActivityTest extends AppTest {
	OptionsActivity screen;

	@Before
	public void open() {
		screen = Robolectric.buildActivity(OptionsActivity.class).setup().get();
	}

	void type(int field, String value) {
		((EditText) screen.findViewById(field)).setText(value);
	}

	String field(int field) {
		return text(screen.findViewById(field));
	}

	@Test
	public void dayLimitsAreSavedShownAndDefaultWhenEmpty() {
		// A first start shows the default yellow limit of 10.
		assertEquals("10", field(R.id.yelowText));
		type(R.id.yelowText, "8");
		type(R.id.orangeText, "4");
		type(R.id.redText, "2");
		click(screen.findViewById(R.id.saveDays));
		// Reopening refills the fields from storage. ColorForCheck reads the same limits back in
		// yellow, orange, red order.
		open();
		assertEquals("4", field(R.id.orangeText));
		assertArrayEquals(new int[] {8, 4, 2}, new ColorForCheck(app()).getDaysColor());

		type(R.id.yelowText, "");
		type(R.id.orangeText, "");
		type(R.id.redText, "");
		click(screen.findViewById(R.id.saveDays));
		// Saving empty fields stores the defaults 10, 5, 3.
		assertArrayEquals(new int[] {10, 5, 3}, new ColorForCheck(app()).getDaysColor());
	}

	@Test
	public void patternsNewSavePickAndDelete() {
		DBAdapter db = new DBAdapter(app()).open();
		// Ids 1 and 3 leave a gap that the new pattern fills as id 2.
		db.insertPaternsListRow("1", "Lease", "Rent\nTerm");
		db.insertPaternsListRow("3", "Loan", "Rate");
		db.close();
		// Reopening loads the rows just written into the spinner.
		open();
		// Row 0 is not listed: it holds the day limits
		Spinner patterns = (Spinner) screen.findViewById(R.id.spinner1);
		assertEquals(2, patterns.getCount());

		click(screen.findViewById(R.id.paternNew));
		type(R.id.paternName, "Car:");
		type(R.id.paternText, "Brand:\nYear");
		click(screen.findViewById(R.id.paternSave));
		// The new pattern takes id 2 and is listed as "id name" between 1 and 3, without the colon
		// typed in its name.
		assertEquals("2 Car", patterns.getItemAtPosition(1));

		patterns.setSelection(0);
		// idle lets the selection listener fill the text before it is read.
		idle();
		assertEquals("Rent\nTerm", field(R.id.paternText));
		patterns.setSelection(1);
		idle();
		// The colon typed after Brand was not kept in the saved text.
		assertEquals("Brand\nYear", field(R.id.paternText));

		click(screen.findViewById(R.id.paternDelete));
		assertEquals("2 Car", text(dialog().findViewById(R.id.folderName)));
		// The dialog names the pattern, and the positive button deletes it, leaving 1 Lease and 3
		// Loan.
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(2, patterns.getCount());
		assertEquals("3 Loan", patterns.getItemAtPosition(1));
	}

	@Test
	public void dayLimitsRowIsNeverDeletedNorOverwritten() {
		// With no pattern listed nothing is picked, and Delete points at row 0
		click(screen.findViewById(R.id.paternDelete));
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		// nor does Save take its place
		type(R.id.paternName, "Lease");
		type(R.id.paternText, "Rent");
		click(screen.findViewById(R.id.paternSave));
		DBAdapter db = new DBAdapter(app()).open();
		// Row 0 still exists once and holds the default limits joined by newlines.
		Cursor row = db.getPaternRows(0);
		assertEquals(1, row.getCount());
		row.moveToFirst();
		assertEquals("10\n5\n3", row.getString(1));
		db.close();
	}

	@Test
	public void sendExportAndImportDatabase() throws Exception {
		// A record is written so that the database file exists before it is sent.
		record(1, "Home", "", "", " ", "", 0);
		File database = app().getDatabasePath("infoSystem.db");
		click(screen.findViewById(R.id.send));
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The mail attaches the database file itself.
		assertEquals(Uri.fromFile(database), mail.getParcelableExtra(Intent.EXTRA_STREAM));

		File copy = new File(Environment.getExternalStorageDirectory(), "infoSystem.db");
		// Item 0 imports. With no copy on external storage yet, it only shows the noFile toast.
		screen.onOptionsItemSelected(new RoboMenuItem(0));
		assertEquals(app().getString(R.string.noFile), ShadowToast.getTextOfLatestToast());

		screen.onOptionsItemSelected(new RoboMenuItem(1));
		// Item 1 exports after a confirm dialog, whose neutral button goes ahead.
		press(dialog(), AlertDialog.BUTTON_NEUTRAL);
		assertEquals(app().getString(R.string.exportDB) + " OK!", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(Files.readAllBytes(database.toPath()), Files.readAllBytes(copy.toPath()));

		// The copy comes back in place of a changed database
		record(2, "Bank", "", "", " ", "", 0);
		// The import overwrites the changed database with the exported bytes.
		screen.onOptionsItemSelected(new RoboMenuItem(0));
		assertEquals(app().getString(R.string.importDB) + " OK!", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(Files.readAllBytes(copy.toPath()), Files.readAllBytes(database.toPath()));
	}

	@Test
	public void alarmStartsAtPickedTimeCancelsAndCountsExpiringContracts() throws Exception {
		click(screen.findViewById(R.id.startAlarm));
		Intent picker = shadowOf(screen).getNextStartedActivity();
		assertEquals(TimeActivity.class.getName(), picker.getComponent().getClassName());
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("07-30")));
		assertEquals("07-30", new String(Files.readAllBytes(
				new File(app().getFilesDir(), "infoTimeFile.txt").toPath())));

		AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		// The alarm repeats daily, and its first trigger is the next 07:30 within 24 hours, so it
		// falls today if that time is still ahead and tomorrow otherwise.
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));
		assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
		assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);

		// Two contracts expire within the yellow limit of 10 days, one after it
		record(1, "Rent", "", day(3), " ", "", 1);
		record(2, "Gym", "", day(10), " ", "", 1);
		record(3, "Lease", "", day(11), " ", "", 1);
		// Sending the alarm's PendingIntent runs its receiver, and idle lets it finish. Days 3 and
		// 10 are counted but 11 is not, so the count of 2 includes a contract exactly at the
		// limit.
		alarm.operation.send();
		idle();
		NotificationManager notes =
				(NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Bundle note = shadowOf(notes).getAllNotifications().get(0).extras;
		assertEquals(app().getString(R.string.doodle_alert), note.getString(Notification.EXTRA_TITLE));
		assertEquals(app().getString(R.string.doodle_found, 2), note.getString(Notification.EXTRA_TEXT));

		// Cancel removes the only scheduled alarm.
		click(screen.findViewById(R.id.cancelAlarm));
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
	}

	@Test
	public void alarmTellsWhenNoContractExpires() {
		record(1, "Lease", "", day(11), " ", "", 1);
		// The receiver is called directly with an empty intent, without scheduling an alarm first.
		new SampleAlarmReceiver().onReceive(app(), new Intent());
		NotificationManager notes =
				(NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(app().getString(R.string.no_doodle), shadowOf(notes).getAllNotifications()
				.get(0).extras.getString(Notification.EXTRA_TEXT));
	}
}
