/*
 * Settings screen that moves the app database, schedules an alarm and edits named patterns plus
 * the colored-day thresholds stored in a patterns table. onCreate sets up the ads, the DBAdapter,
 * the window title and the alarm receiver. onResume runs begin(), which rebinds every view,
 * reloads the thresholds and refills the spinner. Picking a spinner item sets paternId and
 * paternName, which the save, new and delete handlers then use. Row id 0 holds the thresholds and
 * edited patterns use ids above 0. Each method that touches the database opens it and closes it
 * again before returning.
 */
package net.ixlaRia.treeview.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.ixlaRia.treeview.R;

public class OptionsActivity extends Activity {
	SimpleDateFormat sdf;
	/**
	 * Kept as a field so the anonymous listeners and the spinner adapter can use the activity as a
	 * Context.
	 */
	private Context context = this;
	private DBAdapter db; // Database

	SampleAlarmReceiver alarm;
	Date resultdate;
	long yourmilliseconds;
	// width and height
	private int topW, topH;

	// views and buttons
	private Button send, startAlarm, cancelAlarm, newPatern, deletePatern,
			paternSave, saveColoredDays;
	private EditText yelowText, orangeText, redText, paternNameText, paternText;
	private Spinner s1;
	private String paternName;
	/**
	 * Each entry has the form "<id> <name>", and the spinner listener parses the id back from the
	 * text before the first space.
	 */
	private String[] paternsList;
	/**
	 * Starts at 0, which the save and delete handlers skip, so nothing is written until a spinner
	 * pick or the New button sets an id.
	 */
	private int paternId = 0;
	Menu menu;
	Drawable myDrawable;
	private InterstitialAd mInterstitialAd;
	// buttons send
	View.OnClickListener buttonSend = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Builds the database path from the files directory by removing "files" and appending
			// databases/infoSystem.db, for example /data/data/pkg/files becomes
			// /data/data/pkg/databases/infoSystem.db.
			String 	strPathFrom = context.getFilesDir().getPath();
			strPathFrom = strPathFrom.replace("files", "");
			strPathFrom = strPathFrom + "databases/infoSystem.db";
			Export_Send es = new Export_Send(context);
			es.sendEmail(strPathFrom);
		}
	};
	// buttons startAlarm
	View.OnClickListener buttonStartAlarm = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Request code 1 is matched in onActivityResult, which stores the returned value and
			// then sets the alarm.
			Intent i = new Intent(OptionsActivity.this, TimeActivity.class);
			try {
				i.putExtra("dateTitle",
						getString(R.string.startAlarmAtTime));
				startActivityForResult(i, 1);
			} catch (NumberFormatException e) {
				System.out.println("Could not parse ");
			}
		}
	};
	// buttons cancelAlarm
	View.OnClickListener buttonCancelAlarm = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			alarm.cancelAlarm(context);
			Toast toast = Toast.makeText(
					context,
					getString(R.string.cancelAlarm) + " OK!",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP | Gravity.LEFT, 100, 100);
			toast.show();
		}
	};
	// buttons newPatern
	View.OnClickListener buttonNewPatern = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clears the editors and reserves a free id, so the next save inserts a new row
			// instead of overwriting the selected pattern.
			paternNameText.setText("");
			paternText.setText("");
			paternId = getAvailableIndex();
		}
	};
	// buttons deletePatern
	View.OnClickListener buttonDeletePatern = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			paternNameText.setText("");
			paternText.setText("");
			// The editors are cleared before the dialog appears; the row is removed only if OK is
			// pressed, using the current paternId.
			callDialogTrash(paternName);
		}
	};
	// buttons paternSave
	View.OnClickListener buttonSavePatern = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Formats the id as a plain integer with no grouping, so 12 becomes "12".
			DecimalFormat df = new DecimalFormat("######0");
			// Colons are stripped from both the name and the text before saving.
			String paternName = paternNameText.getText().toString().trim()
					.replace(":", "");
			String paternStrText = paternText.getText().toString().trim()
					.replace(":", "");
			// save data paterns list table
			db.open();
			// Only ids above 0 are written, so the colored days row at id 0 stays as it is.
			if (paternId > 0) {
				// 1 delete row with id=n
				db.deletePaternsRowList(paternId);
				// 2 add new row
				db.insertPaternsListRow(df.format(paternId), paternName,
						paternStrText);
			}
			// Deleting and then inserting under the same id replaces the row. The database is
			// closed before setPaternsList reopens it to reload the spinner.
			db.close();
			// reset paterns list table
			setPaternsList();
		}
	};
	// buttons saveColoredDays
	View.OnClickListener buttonSaveDays = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// save data paterns list table
			String days = yelowText.getText().toString().trim();
			// Builds "yellow\norange\nred", filling any blank field with 10, 5 or 3. For example,
			// a blank yellow, orange 7 and a blank red give "10\n7\n3".
			if (days.isEmpty())
				days = "10";
			if (orangeText.getText().toString().trim().isEmpty())
				days = days + "\n5";
			else
				days = days + "\n"
						+ orangeText.getText().toString().trim();
			if (redText.getText().toString().trim().isEmpty())
				days = days + "\n3";
			else
				days = days + "\n"
						+ redText.getText().toString().trim();
			// The thresholds are written to row 0, in the name column, with a single space as the
			// text; getDaysColor splits them back out.
			db.open();
			// 1 delete row with id=n
			db.deletePaternsRowList(0);
			// 2 add new row
			db.insertPaternsListRow("0", days, " ");
			db.close();
		}
	};
	// Spinner s1
	AdapterView.OnItemSelectedListener s1Listener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// An item "3 Morning" gives paternId 3, and the whole string is kept in paternName for
			// the delete dialog.
			int index = parent.getSelectedItemPosition();
			String strPaternItem = paternsList[index];
			paternId = Integer.parseInt(strPaternItem.substring(0,
					strPaternItem.indexOf(" ")));
			paternName = strPaternItem;
			// Copies the stored name and text of that id into the two editors.
			getPatern(paternId);
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_options);
		// Create an ad
		AdvertView mAdView = new AdvertView();
		// add ad
		LinearLayout layout = (LinearLayout) findViewById(R.id.linear10);
		// Clears the container so that only the banner created here is shown.
		layout.removeAllViews();
		layout.addView(mAdView.mAdView(context, "ca-app-pub-0000000000000000/0000000000"));
		// Create the InterstitialAd and set the adUnitId.
		mInterstitialAd = new InterstitialAd(this);
		// The interstitial is loaded here and is shown in onStop only if loading has finished.
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
		// Create ad request.
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		// date
		sdf = new SimpleDateFormat("MMM dd,yyyy HH:mm");
		// start data base
		db = new DBAdapter(this);
		// current date and time plus 70 seconds
		yourmilliseconds = System.currentTimeMillis();
		// The title shows the current time plus 70 seconds, in the "MMM dd,yyyy HH:mm" pattern.
		yourmilliseconds = yourmilliseconds + 70 * 1000;
		resultdate = new Date(yourmilliseconds);
		setTitle(sdf.format(resultdate));
		// set alarm
		alarm = new SampleAlarmReceiver();
		// rounded stroke
		myDrawable = getResources().getDrawable(R.drawable.rounded_edit_text);
	}

	/**
	 * Called when the context is no longer visible
	 */

	@Override
	public void onStop() {
		// Show the ad if it's ready.
	    if (mInterstitialAd.isLoaded()) {
	      // Shown each time the activity stops, provided the load has completed.
	      mInterstitialAd.show();
	    }
		super.onStop();
	}

	/**
	 * Called at the start of the visible lifetime.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// begin() runs on every resume, so returning from TimeActivity or the chooser reloads the
		// fields and the spinner from the database.
		begin();
	}

	// get display size
	private void getDisplaySize() {
		@SuppressWarnings("deprecation")
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// Stores the display size in pixels.
		topW = size.x;
		topH = size.y;
	}

	private void begin() {
		// get display size
		getDisplaySize();
		
		//  send to e-mail button
		send = (Button) findViewById(R.id.send);
		send.setOnClickListener(buttonSend);
		send.setBackgroundDrawable(myDrawable);
		// set startAlarm button
		startAlarm = (Button) findViewById(R.id.startAlarm);
		startAlarm.setOnClickListener(buttonStartAlarm);
		startAlarm.setBackgroundDrawable(myDrawable);
		// set cancelAlarm button
		cancelAlarm = (Button) findViewById(R.id.cancelAlarm);
		cancelAlarm.setOnClickListener(buttonCancelAlarm);
		cancelAlarm.setBackgroundDrawable(myDrawable);
		// set deletePatern button
		deletePatern = (Button) findViewById(R.id.paternDelete);
		deletePatern.setOnClickListener(buttonDeletePatern);
		deletePatern.setBackgroundDrawable(myDrawable);
		// set newPatern button
		newPatern = (Button) findViewById(R.id.paternNew);
		newPatern.setOnClickListener(buttonNewPatern);
		newPatern.setBackgroundDrawable(myDrawable);
		// set paternSave button
		paternSave = (Button) findViewById(R.id.paternSave);
		paternSave.setOnClickListener(buttonSavePatern);
		paternSave.setBackgroundDrawable(myDrawable);
		// set saveDays button
		saveColoredDays = (Button) findViewById(R.id.saveDays);
		saveColoredDays.setOnClickListener(buttonSaveDays);
		saveColoredDays.setBackgroundDrawable(myDrawable);
		// set inputs
		yelowText = (EditText) findViewById(R.id.yelowText);
		orangeText = (EditText) findViewById(R.id.orangeText);
		redText = (EditText) findViewById(R.id.redText);
		paternNameText = (EditText) findViewById(R.id.paternName);
		paternText = (EditText) findViewById(R.id.paternText);
		// The pattern editor height is in pixels: 300 on API 23 and later, 150 before.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) 
			paternText.setHeight(300);
		else 
			paternText.setHeight(150);
		// get color days
		getDaysColor();
		// set spiner
		s1 = (Spinner) findViewById(R.id.spinner1);
		// set spinner Listener
		s1.setOnItemSelectedListener(s1Listener);
		// set paternsList
		setPaternsList();
	}

	// get color days
	public void getDaysColor() {
		db.open();
		Cursor c = db.getPaternRows(0);
		// Reads only row 0. Its name column is split on newlines into the yellow, orange and red
		// fields in order. If the value has no newline, the fields keep their current text.
		if (c.moveToFirst()) {
			do {
				if (c.getString(1).contains("\n")) {
					String[] parts = c.getString(1).split("\n");
					if (parts.length > 0) {
						yelowText.setText(parts[0]);
						orangeText.setText(parts[1]);
						redText.setText(parts[2]);
					} else {
						yelowText.setText("10");
						orangeText.setText("5");
						redText.setText("3");
					}
				}
			} while (c.moveToNext());
		}
		c.close();
		db.close();
	}

	// get patern list
	public String[] getPaternsList() {
		db.open();
		Cursor c = db.getAllPaternsRows();
		// The array is sized to the row count, and each entry joins column 0 (the id) and column 1
		// (the name) with a space.
		String[] paternsList = new String[c.getCount()];
		if (c.moveToFirst()) {
			int i = 0;
			do {
				paternsList[i] = c.getString(0) + " " + c.getString(1);
				i++;
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return paternsList;
	}

	// set patern list
	public void setPaternsList() {
		paternsList = getPaternsList();
		// The array is copied into an ArrayList, which is the list the adapter displays.
		List<String> models_list = new ArrayList<String>(
				Arrays.asList(paternsList));
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_single_choice, models_list) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Every spinner row is forced to 50 px high with 14sp black text on a light
				// background.
				View view = super.getView(position, convertView, parent);
				ViewGroup.LayoutParams params = view.getLayoutParams();
				params.height = 50;
				view.setLayoutParams(params);
				TextView textview = (TextView) view;
				textview.setTextSize(14);
				textview.setBackgroundColor(Color.parseColor("#fffaf0"));
				textview.setTextColor(Color.parseColor("#000000"));
				return view;
			}
		};
		s1.setAdapter(adapter);
	}

	public void getPatern(int index) {
		db.open();
		// Fills the editors from columns 1 and 2. If several rows match, the last one wins; if
		// none match, the editors are left as they were.
		Cursor c = db.getPaternRows(index);
		if (c.moveToFirst()) {
			do {
				paternNameText.setText(c.getString(1));
				paternText.setText(c.getString(2));
			} while (c.moveToNext());
		}
		c.close();
		db.close();
	}

	// get available index
	public int getAvailableIndex() {
		db.open();
		// Returns the first missing id, assuming the cursor lists ids from 1 in ascending order.
		// With ids 1, 2, 4, position 2 gives 3 ≠ 4, so the result is 3 and moveToLast ends the
		// loop. With ids 1, 2, 3 the index climbs to 4. With no rows the result is 1.
		int index = 1;
		Cursor c = db.getAllPaternsRows();
		if (c.moveToFirst())
			do {
				if (c.getPosition() + 1 != Integer.parseInt(c.getString(0))) {
					index = c.getPosition() + 1;
					c.moveToLast();
				} else
					index++;
			} while (c.moveToNext());
		c.close();
		db.close();
		return index;
	}

	// send to email
	private void sendEmail() {
		// Attaches infoSystem.db from the root of external storage. If that file is missing or
		// unreadable, the method returns before showing the chooser.
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { "someone@mail.example" });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"subject here");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "body text");
		File root = Environment.getExternalStorageDirectory();
		String pathToMyAttachedFile = "/infoSystem.db";
		File file = new File(root, pathToMyAttachedFile);
		if (!file.exists() || !file.canRead()) {
			return;
		}
		Uri uri = Uri.fromFile(file);
		emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(emailIntent, "Pick an Email provider"));
	}

	// dialog delete patern
	private void callDialogTrash(String path) {

		// this is a custom dialog
		LayoutInflater li = LayoutInflater.from(this);
		// Inflates the deletefolder layout and puts the selected item text in it, so the user sees
		// what will be removed.
		View textEntryView = li.inflate(R.layout.deletefolder, null);

		TextView folderDeleteName = (TextView) textEntryView
				.findViewById(R.id.folderName);
		folderDeleteName.setText(path);

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getString(R.string.deletePatern)).setView(textEntryView)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// delete patern

								db.open();
								// The id-0 guard keeps the thresholds row from being deleted.
								if (paternId > 0) {
									// 1 delete row with id=n
									db.deletePaternsRowList(paternId);
								}
								db.close();

								// reset paterns list table
								setPaternsList();
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						});
		alert.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// On an OK result, the returned data URI is written as text to infoTimeFile.txt,
				// and then a fresh receiver schedules the alarm. data and its URI are used without
				// a null check.
				String dataString = data.getData().toString();
				saveData(dataString);
				alarm = new SampleAlarmReceiver();
				alarm.setAlarm(context);

				Toast toast = Toast.makeText(
						context,
						getString(R.string.startAlarm) + " OK!",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP | Gravity.LEFT, 100, 100);
				toast.show();
			}
		}
	}

	// save data to file
	private void saveData(String dataString) {
		String fileName = "infoTimeFile.txt";
		try {
			String strPathTo = context.getFilesDir().getPath();
			// Opened with append set to false, so each save replaces the earlier contents.
			FileOutputStream fOut = new FileOutputStream(strPathTo + "/"
					+ fileName, false);
			OutputStreamWriter osw = new OutputStreamWriter(fOut);
			osw.write(dataString);
			osw.flush();
			osw.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	// menu START
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Keeps a reference to the menu in the field.
		this.menu = menu;
		CreateMenu(menu);
		return true;
	}
	
	/* Handles item selections */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return MenuChoice(item);
	}

	// Create menu
	private void CreateMenu(Menu menu) {
		menu.setQwertyMode(true);

		// import database to my folder
		MenuItem mnu0 = menu.add(0, 0, 1, getString(R.string.importDB));
		mnu0.setAlphabeticShortcut('r');
		mnu0.setIcon(R.drawable.ic_launcher);
		// export or send database to email
		MenuItem mnu1 = menu.add(0, 1, 2, getString(R.string.exportDB));
		mnu1.setAlphabeticShortcut('r');
		mnu1.setIcon(R.drawable.ic_launcher);
	}

	// Menu choice
	private boolean MenuChoice(MenuItem item) {
		// Returning false for any other id lets the framework handle the item.
		switch (item.getItemId()) {
		// import all DB
		case 0:
			importDB();
			return true;
			// export or send DB
		case 1:

			// dialog Export/Send
			Export_Send es = new Export_Send(context);
			// Hands the file name and a confirmation title to Export_Send, which shows the export
			// or send dialog.
			es.alertForSendData("infoSystem.db", getString(R.string.exportDB) + "?", "DB");

			return true;
		}
		return false;

	}

	private void importDB() {
		// open table from public file
		String strPathTo = context.getFilesDir().getPath();
		// Uses the same internal database path as the send button, then copies the infoSystem.db
		// file from external storage over it, showing a toast if the source is missing.
		strPathTo = strPathTo.replace("files", "");
		strPathTo = strPathTo + "databases/infoSystem.db";
		// public file
		String strPathFrom = Environment.getExternalStorageDirectory()
				.getPath();
		strPathFrom = strPathFrom + "/infoSystem.db";
		// check if file exists
		File f = new File(strPathFrom);
		if (!f.exists()) {
			Toast.makeText(context, getString(R.string.noFile),
					Toast.LENGTH_LONG).show();
		} else {
			CopyDbToMn copyDbToMn = new CopyDbToMn();
			copyDbToMn.copyDb(strPathFrom, strPathTo);
			Toast toast = Toast.makeText(
					context,
					getString(R.string.importDB) + " OK!",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP | Gravity.LEFT, 100, 100);
			toast.show();
		}
	}

}
