/*
 * Schedules, cancels and handles a daily broadcast to itself. setAlarm reads the time from
 * infoTimeFile.txt in the app's files folder and sets a repeating alarm; each delivery runs
 * onReceive, which counts contracts in the database up to a date some days ahead and posts one
 * notification with the count. setAlarm and cancelAlarm build the same PendingIntent, so
 * cancelAlarm removes what setAlarm set.
 */
package net.ixlaRia.treeview.demo;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.ixlaRia.treeview.R;

/**
 * Daily alarm at the time OptionsActivity stored; when it fires, a notification tells how many
 * contracts expire within the yellow day limit.
 */
public class SampleAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Last day of the yellow limit as a yyyyMMdd number
		Calendar c = Calendar.getInstance();
		// The first value of getDaysColor is the number of days added to today.
		c.add(Calendar.DATE, new ColorForCheck(context).getDaysColor()[0]);
		// As yyyyMMdd digits, dates keep calendar order when compared as integers.
		int endDate = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(c.getTime()));
		DBAdapter db = new DBAdapter(context);
		db.open();
		int count = db.getAllContractsCount(endDate).getCount();
		db.close();
		String text = count > 0 ? context.getString(R.string.doodle_found, count)
				: context.getString(R.string.no_doodle);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.doodle_alert))
				.setContentText(text)
				.setAutoCancel(true).build();
		NotificationManager manager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 1 makes each day's notification replace the one before instead of adding
		// another.
		manager.notify(1, notification);
	}

	// Sets the daily alarm at the next "HH-mm" written in infoTimeFile.txt
	public void setAlarm(Context context) {
		String time;
		try {
			BufferedReader in = new BufferedReader(new FileReader(
					context.getFilesDir().getPath() + "/infoTimeFile.txt"));
			time = in.readLine().trim();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		Calendar c = Calendar.getInstance();
		// The text before the dash is the hour and the text after it the minutes, so "07-30" sets
		// 7:30.
		c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, time.indexOf("-"))));
		c.set(Calendar.MINUTE, Integer.parseInt(time.substring(time.indexOf("-") + 1)));
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// A time already past today moves to tomorrow, since a start time in the past makes the
		// alarm fire at once.
		if (c.getTimeInMillis() <= System.currentTimeMillis())
			c.add(Calendar.DATE, 1);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, alarmIntent(context));
	}

	public void cancelAlarm(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(alarmIntent(context));
	}

	private PendingIntent alarmIntent(Context context) {
		// Request code 0 and the same explicit intent each time give a matching PendingIntent,
		// which lets cancel find the alarm.
		return PendingIntent.getBroadcast(context, 0, new Intent(context, SampleAlarmReceiver.class),
				PendingIntent.FLAG_IMMUTABLE);
	}
}
