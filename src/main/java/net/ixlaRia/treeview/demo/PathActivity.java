package net.ixlaRia.treeview.demo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;

import net.ixlaRia.treeview.R;

/**
 * Walks the folders of external storage. A tap on a folder opens it, a tap on a file returns its
 * path as the result data.
 */
public class PathActivity extends Activity {
	private ListView list;
	private File[] files;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_path);
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(listOnItemClick);
		showFolder(Environment.getExternalStorageDirectory());
	}

	// Lists the folder's entries, folders marked with a closing slash
	private void showFolder(File folder) {
		setTitle(folder.getPath());
		files = folder.listFiles();
		if (files == null)
			files = new File[0];
		Arrays.sort(files);
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++)
			names[i] = files[i].getName() + (files[i].isDirectory() ? "/" : "");
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	AdapterView.OnItemClickListener listOnItemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			File file = files[position];
			if (file.isDirectory()) {
				showFolder(file);
			} else {
				Intent data = new Intent();
				data.setData(Uri.parse(file.getAbsolutePath()));
				setResult(RESULT_OK, data);
				finish();
			}
		}
	};
}
