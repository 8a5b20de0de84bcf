package net.ixlaRia.treeview.demo;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.TimeZone;

// Colors for dates, difference between days up to day to align
public class ColorForCheck { 
	Context context; 	// Context class   
	private DBAdapter db;// Database class
	// Constructor
	public ColorForCheck(Context context) { 
		this.context = context;
		db = new DBAdapter(context);    
	}
	// Day limits for the check box colors
	public int[] getDaysColor() { 
		int[] color = new int[3]; // create array for color
		db.open(); // open database

		// assign default values
		color[0] = 10; 
		color[1] = 5; 
        color[2] = 3; 

        // Get data from database  paternsList
        Cursor c = db.getPaternRows(0); 

		if (c.moveToFirst()) { 
			do { 
				// check if it contains next line symbol
				if ((c.getString(1)).contains("\n")) { 
					// it is integers with symbol line so take it apart
					String[] str = c.getString(1).split("\n"); 
					if (str.length > 0) {
						// asign values 
						color[0] = Integer.parseInt(str[0]); 
						color[1] = Integer.parseInt(str[1]); 
						color[2] = Integer.parseInt(str[2]); 
					}
				}
			} while (c.moveToNext());
		}
		// close database
		c.close();
		db.close(); 	
		
		// return finished
		return color; 
	}

	// Days from one yyyyMMdd date to another, negative when the second is earlier
	public static int daysBetween(int dateFrom, int dateTo) {
		return (int) ((utcMillis(dateTo) - utcMillis(dateFrom)) / DateUtils.DAY_IN_MILLIS);
	}

	private static long utcMillis(int date) {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(date / 10000, date / 100 % 100 - 1, date % 100);
		return c.getTimeInMillis();
	}
}
