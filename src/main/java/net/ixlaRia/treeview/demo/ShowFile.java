package net.ixlaRia.treeview.demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;

import net.ixlaRia.treeview.R;

// Opens a contract's file in a viewer the user picks
public class ShowFile {
	private Context context;
	private Activity ac;

	public ShowFile(Context context, Activity ac) {
		this.context = context;
		this.ac = ac;
	}

	// The file's type comes from its name's extension; a missing file gives the noFile toast
	public void showFile(String path) {
		File file = new File(path);
		if (!file.exists()) {
			Toast.makeText(context, context.getString(R.string.noFile), Toast.LENGTH_LONG).show();
			return;
		}
		Uri uri = Uri.fromFile(file);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				MimeTypeMap.getFileExtensionFromUrl(uri.toString()).toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, type);
		ac.startActivity(Intent.createChooser(intent, context.getString(R.string.showContract)));
	}
}
