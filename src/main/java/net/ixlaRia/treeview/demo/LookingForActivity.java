/*
 * Searches stored contracts by begin date, end date or text, lists the matches, and shows one
 * chosen contract in a detail dialog. The date buttons open DateActivity with request codes 1 and
 * 2, and onActivityResult shows the returned text and keeps it as an integer in startDate or
 * endDate. The search button passes those bounds to getAllContracts, which picks a DBAdapter query
 * from the checked radio button and fills contractsId and description as parallel arrays. A row
 * tap stores its position. Show detail uses that position to fetch the contract's columns into
 * contractData, and callDialogShowDetail builds the dialog from them.
 */
package net.ixlaRia.treeview.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import net.ixlaRia.treeview.R;

public class LookingForActivity extends Activity 
{
	Drawable myDrawable;
	private Button contract;
	private Button expiry;
	private InterstitialAd mInterstitialAd;
	private TextView contractDate;
	private TextView expiryDate;
	private RadioGroup radioGroup;
	private RadioButton radioContract;
	private RadioButton radioExpiry;
	private RadioButton radioText;
	private ImageButton search;
	private EditText searchText;
	private EditText folderName;
	private EditText contractFilePath;
	private EditText fileText;
	private Button showDetail;
	private Button path;
	private DBAdapter db;

	private String[] description;
	/**
	 * Database ids of the last search results, at the same index as their description. The array
	 * is null until the first search, which the Show detail handler checks.
	 */
	private int[] contractsId;
	private String[] contractData;
	private boolean[] nodeCheck;
	private int[] color;
	private int topH;
	private int topW;
	private ListView list; 
	private Activity activity;
	private Activity ac;
	/**
	 * Date bounds held as plain integers. They keep their last picked value between searches and
	 * are reset only when the matching label is blank at search time.
	 */
	private int startDate;
	private int endDate;
	/**
	 * Holds the last tapped row. It starts at 0, so Show detail before any tap uses the first
	 * result.
	 */
	private int positionId;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_looking_for);
		context = this;
		AdvertView mAdView = new AdvertView();
		LinearLayout v = (LinearLayout) findViewById(R.id.linear10);
		v.removeAllViews();
		v.addView(mAdView.mAdView(context,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"));
		// Must run before the list height is set below, because that height is computed from topW.
		getDisplaySize();
		ac = this;
		db = new DBAdapter(this);
		ColorForCheck col = new ColorForCheck(context);
		color = col.getDaysColor();
		myDrawable = getResources().getDrawable(R.drawable.rounded_edit_text);
		list = (ListView) findViewById(R.id.list);
		ViewGroup.LayoutParams layoutParams = list.getLayoutParams();
		// The list height scales with the display width: 2.5x on API 23+ and
		// 0.85x below. A 1080 px width gives 2700 or 918.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			layoutParams.height = (int)( topW * 2.5);
		else
			layoutParams.height = (int)( topW * 0.85);
		list.setLayoutParams(layoutParams);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setOnItemClickListener(listOnItemClick);
		contract = (Button) findViewById(R.id.contract);
		contract.setBackgroundDrawable(myDrawable);
		expiry   = (Button) findViewById(R.id.expiry);
		expiry.setBackgroundDrawable(myDrawable);
		contractDate = (TextView) findViewById(R.id.contractDate);
		expiryDate = (TextView) findViewById(R.id.expiryDate);
		showDetail = (Button) findViewById(R.id.showDetail);
		showDetail.setOnClickListener(buttonShowDetail);
		search   = (ImageButton) findViewById(R.id.search);
		search.setOnClickListener(buttonSearch);
		radioContract = (RadioButton) findViewById(R.id.dateStart);
		radioExpiry = (RadioButton) findViewById(R.id.dateEnd);
		radioText = (RadioButton) findViewById(R.id.text);
		searchText = (EditText) findViewById(R.id.searchText);
	    contract.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					choosDate(1,"Begin Date");
				}
			});
	    expiry.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					choosDate(2,"End Date");
				}
			});
	}
	
	@Override
	public void onStop()
	{
	      super.onStop();
	}
	//............*****************  End OnCreate************* ......
	
	private void getDisplaySize()
	{
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		topW = size.x;
		topH = size.y;	
	}
	
	View.OnClickListener buttonSearch = new View.OnClickListener() 
	{

		@Override
		public void onClick(View v) 
		{
			if(contractDate.getText().toString().trim().isEmpty())
				startDate = 0;
			if(expiryDate.getText().toString().trim().isEmpty())
				endDate = 99999999;
			// A blank date label widens that side to the full range 0 to 99999999; otherwise the
			// value last returned by DateActivity is used.
			getAllContracts(startDate,endDate);
		}
	};
	

	private void setList()
	{
		// The adapter receives only the description strings and day colours, so the cursor can be
		// closed before this runs.
		CustomList adapter = new CustomList(context,description,color);
		list.setAdapter(adapter);
	}
	
	AdapterView.OnItemClickListener listOnItemClick = new AdapterView.OnItemClickListener() 
	{
		public void onItemClick(AdapterView<?> parent,final View view,int position, long id)
		{
			positionId = position;
		}

	};
	
	/**
	 * Opens the database for this query only and closes it before the list is rebuilt. Each call
	 * replaces all three result arrays.
	 */
	public void getAllContracts(int startDate,int endDate)
	{
		db.open();
		String str = searchText.getText().toString().trim();
		Cursor c;
		// The expiry radio takes precedence, then the begin-date radio. With neither checked, the
		// text query runs, still within the date bounds.
		if(radioExpiry.isChecked())
		{
			c = db.getAllContractsDeadDate(startDate,endDate);
		}
		else
			if(radioContract.isChecked())
			{
				c = db.getAllContractsStartDate(startDate,endDate);
			}
			else
			{
				c = db.getAllContractsContainLike(startDate,endDate,str);
			}
		contractsId = new int[c.getCount()];
		description = new String[c.getCount()];
		nodeCheck = new boolean[c.getCount()];
		if(c.moveToFirst())
		{
			// Numbering shown to the user starts at 1, while the arrays are filled at i - 1, so
			// the third row reads "3 ..." and sits at index 2.
			int i = 1; 
			do
			{
				// Column 0 is the id, 1 the description, 2 the created date and 3 the modified
				// date, the last two as digit strings.
				contractsId[i - 1] = Integer.parseInt(c.getString(0));
				description[i - 1] =   i + " " +c.getString(1);
				nodeCheck[i - 1] = false;
				if(!c.getString(2).isEmpty())
					description[i - 1] += "\nDate created:" + dateFormat(c.getString(2));
				else if(!c.getString(3).isEmpty())
					// an empty created line keeps the expiry on the third line, where it is read
					description[i - 1] += "\n";
				// When both dates are empty, the entry stays a single line.
				if(!c.getString(3).isEmpty())
					description[i - 1] += "\nDate Modified:" + dateFormat(c.getString(3));
				i++;
			}while(c.moveToNext());
		}
		c.close();
		db.close();
		setList();
	}
	
	private String dateFormat(String str)
	{
		// Inserts dashes after the fourth and sixth characters, turning 12345678 into 1234-56-78.
		// The string needs at least six characters.
		return str.substring(0, 4) + "-" + str.substring(4,6) + "-" + str.substring(6);
	}

	public void choosDate( int regCode, String str)
	{
		Intent i = new Intent(context,DateActivity.class); 
		try
		{
			i.putExtra("dateTitle", str);
			// The request code tells onActivityResult which label and bound to update: 1 for
			// begin, 2 for end.
			startActivityForResult(i,regCode);
		}
		catch (NumberFormatException e) 
		{
		   System.out.println("Could not parse ");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	    // See which child activity is calling us back.
	    if (requestCode == 1 && resultCode == RESULT_OK) 
	    {
	    	contractDate.setText(data.getData().toString());
	    	// Dashes are removed before parsing so the bound compares as a number, with 1234-56-78
	    	// giving 12345678.
	    	startDate = Integer.parseInt((data.getData().toString().trim()).replace("-", ""));
	    }
	    if (requestCode == 2 && resultCode == RESULT_OK) 
	    {
	    	expiryDate.setText(data.getData().toString());
	    	endDate = Integer.parseInt((data.getData().toString().trim()).replace("-", ""));
	    }
	}
	
	View.OnClickListener buttonShowDetail = new View.OnClickListener() 
	{

		@Override
		public void onClick(View v) 
		{
			// The length check guards against a position left over from a longer, earlier result
			// list.
			if(contractsId != null && positionId < contractsId.length)
			{
				int itemId = contractsId[positionId];
				getContractData(itemId);
				callDialogShowDetail();
			}
		}
	};
	
	private void getContractData(int itemId)
	{
		db.open();		
		Cursor c = db.getContract(itemId);

		// One slot per column; if the id has no row, the slots stay null. The dialog reads slots 1
		// to 5 as name, two dates, text and file path.
		contractData = new String[c.getColumnCount()];
		if(c.moveToFirst())
		{
			for(int i = 0; i < c.getColumnCount(); i++)
			{
				if(!c.getString(i).isEmpty())
					contractData[i] = c.getString(i);
				else
					contractData[i] = "";
			}
		}
		c.close();
		db.close();		
	}
	
	private void callDialogShowDetail()
	{
	      LayoutInflater factory = LayoutInflater.from(this);
	      // Inflated fresh on each call. The shared fields folderName, fileText, contractFilePath
	      // and path are reassigned to this new dialog's views.
	      final View textEntryView = factory.inflate(R.layout.show_detail, null);
	      folderName = (EditText)textEntryView.findViewById(R.id.folderName);
	      fileText = (EditText)textEntryView.findViewById(R.id.fileText);
	      TextView contract = (TextView)textEntryView.findViewById(R.id.contract);
	      TextView expiry = (TextView)textEntryView.findViewById(R.id.expiry);
	      TextView contractDate  = (TextView)textEntryView.findViewById(R.id.contractDate);
	      TextView expiryDate = (TextView)textEntryView.findViewById(R.id.expiryDate);
	      path = (Button)textEntryView.findViewById(R.id.path);
	      path.setBackgroundDrawable(myDrawable);
	      contractFilePath = (EditText)textEntryView.findViewById(R.id.pathText);
	      contractFilePath.setVisibility(EditText.INVISIBLE);
	      //start setting values
	      folderName.setText(contractData[1]);
	      contractFilePath.setVisibility(EditText.VISIBLE);
	      contractDate.setText(contractData[2]);
	      contractDate.setVisibility(EditText.VISIBLE);
	      expiryDate.setText(contractData[3]);
	      expiryDate.setVisibility(EditText.VISIBLE);
	      fileText.setText(contractData[4]);
	      fileText.setVisibility(EditText.VISIBLE);
	      contractFilePath.setText(contractData[5]);
	      contractFilePath.setVisibility(EditText.VISIBLE);
	      path.setVisibility(EditText.VISIBLE);
	      contract.setVisibility(EditText.VISIBLE);
	      expiry.setVisibility(EditText.VISIBLE);
		 path.setOnClickListener(new View.OnClickListener()
		  {
			@Override
			public void onClick(View v)
			{
				ShowFile sh = new ShowFile(context,ac);
				// Reads contractData at click time, so it opens the path of the contract fetched
				// most recently.
				sh.showFile(contractData[5]);
			}
		 });
		  
	      //end of setting values

	      AlertDialog.Builder alert = new AlertDialog.Builder(this);

	      // The OK button has an empty handler and only closes the dialog.
	      alert.setTitle(getString(R.string.showContract)).setView(textEntryView)
          .setPositiveButton("OK", new DialogInterface.OnClickListener() 
          {
            public void onClick(DialogInterface dialog, int whichButton) 
            {
            }
          });

	      alert.show();
	}
	
}
