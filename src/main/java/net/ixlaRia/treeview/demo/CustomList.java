package net.ixlaRia.treeview.demo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Calendar;

import net.ixlaRia.treeview.R;

//Class to list row with color and caption
public class CustomList extends ArrayAdapter<String> { 
	private DecimalFormat df = new DecimalFormat("##00");

	private final Context context; // Context class
	/**
	 * Each entry is "level name", where the name part may hold further lines split by "\n". Line
	 * index 2 carries the date.
	 */
	private final String[] description; // Array  observable list names
	/**
	 * Day limits from ColorForCheck.getDaysColor, largest first.
	 */
	private int[] color; // Integers for color 
	String str; // Temporary variable for string

	public CustomList(Context context, String[] description, int[] color) {
		super(context, R.layout.demo_list_item, description);
		this.context = context; // Context class
		this.description = description; // array of descriptions
		this.color = color; // Array with color
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Get layout inflater
		LayoutInflater inflater = LayoutInflater.from(context);
		View rowView = inflater.inflate(R.layout.demo_list_item, null, true);
		
		// 	Get text view one for level number, two for name
		// And checkbox for named and colored
		TextView txtTitle = (TextView) rowView.findViewById(R.id.demo_list_item_description);
		TextView txtLavel = (TextView) rowView.findViewById(R.id.demo_list_item_level);
		CheckBox box = (CheckBox) rowView.findViewById(R.id.demo_list_checkbox);
		
		// get level number 
		str = description[position].substring(0, description[position].indexOf(" "));
		// set it to text View    
		txtLavel.setText(str);
		
		// get observable model name 
		str = description[position].substring(description[position].indexOf(" ") + 1);	
		// limit for long names    
		txtTitle.setTextSize(14);
		txtTitle.setText(str);
		box.setVisibility(View.VISIBLE);
		// Default background, kept when the entry has no usable date.
		box.setBackgroundColor(Color.parseColor("#fffaf0"));		
		boxColor(position, box);

		// return rowView
		return rowView;
	}

	/**
	 * Colors the box by how near the date on the third line is: below color[2] red, below color[1]
	 * orange, below color[0] yellow. With limits 10, 5, 3, a difference of 2 or a past date gives
	 * red, 4 orange, 7 yellow and 12 the default.
	 */
	private void boxColor(int position, CheckBox box) { 
		// check if it contains new line symbol
		if (description[position].contains("\n")) { 
			String[] conDate = description[position].split("\n");
			if (conDate.length > 2) {
				// check for dates
				if (!(conDate[2].contains("Modified :"))) {
					// Today's date as a yyyyMMdd number
					Calendar c = Calendar.getInstance();
					// "##00" pads to at least two digits, so month 3 becomes "03" and the joined
					// string keeps yyyyMMdd width.
					String yyyy = df.format(c.get(Calendar.YEAR));
					String mm = df.format(c.get(Calendar.MONTH) + 1);
					String dd = df.format(c.get(Calendar.DAY_OF_MONTH));
					int dateNow = Integer.parseInt(yyyy + mm + dd);
					// get expiry date from string
					String timeStamp = conDate[2].replaceAll("-", "")
							.replace("Date Modified:", "");
					if (!timeStamp.isEmpty()) {
						// convert to int to calculate difference
						int myTimestamp = Integer.parseInt(timeStamp);
						// days between the dates
						myTimestamp = ColorForCheck.daysBetween(dateNow, myTimestamp);
						if (myTimestamp < color[2]) {
							box.setBackgroundColor(Color.RED);
						} else if (myTimestamp < color[1]) {
							box.setBackgroundColor(Color.parseColor("#ffa500"));
						} else if (myTimestamp < color[0]) {
							box.setBackgroundColor(Color.parseColor("#ffff00"));
						} else {
							box.setBackgroundColor(Color.parseColor("#fffaf0"));
						}
					}
				}
			}
		}
	}
	

}
