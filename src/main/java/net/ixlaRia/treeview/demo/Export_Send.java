/*
 * Offers three choices for one stored file or database in a dialog: email it, copy it to external
 * storage, or do nothing. The fileOrDB text decides the source: if it contains "DB" the name is
 * looked up in the app's databases folder, otherwise in its private files folder. Send builds that
 * path and passes it to sendEmail, which attaches it to a share intent. Local saving copies
 * through CopyDbToMn and shows a toast only when the copy reports success.
 */
package net.ixlaRia.treeview.demo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;

import net.ixlaRia.treeview.R;

public class Export_Send 
{
	/**
	 * Must be able to host a dialog, since alertForSendData builds and shows one on it; it also
	 * resolves storage folders, starts the chooser and shows toasts.
	 */
	Context context;

	public Export_Send(Context context)
	{
		this.context = context;
	}
	
	public void alertForSendData(final String fileName, final String label, final String fileOrDB ) 
	{
		final String fileNAME = fileName;
		final String fileORdb = fileOrDB;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( context );

        alertDialogBuilder.setTitle(fileName + " -\n" + label);

		alertDialogBuilder.setPositiveButton("Send",new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface arg0, int arg1) 
			{
				// The databases folder is derived from the files folder: for /data/x/files the
				// text "files" is removed and databases/name is appended, giving
				// /data/x/databases/name.
				String strPathFrom = context.getFilesDir().getPath();

				if(fileORdb.contains("DB"))
					strPathFrom = strPathFrom.replace("files", "")+ "databases/" + fileNAME;
				else
					strPathFrom = strPathFrom + "/" + fileNAME;

				sendEmail(strPathFrom);
			}
		});

		alertDialogBuilder.setNeutralButton("Local saving",new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface arg0, int arg1) 
			{
				if(fileORdb.contains("DB"))
					exportDB(fileNAME);
				else
					exportFile(fileNAME);
			}
		});

		alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				// on pressing cancel button
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}

	public void sendEmail(String pathToData) 
	{
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		String[] to = { " " };
		emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "subject here");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "body text");

		File file = new File(pathToData);
		// When the file is missing or unreadable, no chooser is started and the caller gets no
		// signal.
		if (file.exists() && file.canRead()) 
		{
			Uri uri = Uri.fromFile(file);
			emailIntent.putExtra(Intent.EXTRA_STREAM, uri);

			context.startActivity(Intent.createChooser(emailIntent, "Pick an Email provider"));
		}
	}
	
	private void exportDB(String strDBName)
	{
	    String strPathFrom = context.getFilesDir().getPath();
	    strPathFrom = strPathFrom.replace("files", "")+ "databases/" + strDBName;
	    // The copy goes to the root of external storage under the same name as the source.
	    String strPathTo =  Environment.getExternalStorageDirectory().getPath() + "/" + strDBName;
		CopyDbToMn copyDbToMn = new CopyDbToMn();
		// The toast appears only when copyDb returns true; a failed copy shows nothing here.
		if(copyDbToMn.copyDb(strPathFrom, strPathTo))
		{
	        Toast toast = Toast.makeText(context,context.getString(R.string.exportDB) + " OK!",Toast.LENGTH_SHORT);
	        toast.setGravity(Gravity.TOP | Gravity.LEFT, 100, 100);
	        toast.show();
		}
	}

	private void exportFile(String strFileName)
	{
		String strPathFrom = context.getFilesDir().getPath();
		strPathFrom = strPathFrom + "/" + strFileName;
		String strPathTo =  Environment.getExternalStorageDirectory().getPath() + "/" + strFileName;
		
		CopyDbToMn export = new CopyDbToMn();
		if(export.copyDb(strPathFrom, strPathTo))
		{
	        Toast toast = Toast.makeText(context,context.getString(R.string.exportFile) + " OK!",Toast.LENGTH_SHORT);
	        toast.setGravity(Gravity.TOP | Gravity.LEFT, 100, 100);
	        toast.show();
		}
	}

}
