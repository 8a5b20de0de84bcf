/*
 * Start screen that opens ContractsActivity for the remembered model and waits for its result,
 * which replaces that model id. The options menu starts the search, options and help screens.
 */
package net.ixlaRia.treeview.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import net.ixlaRia.treeview.R;

// Start screen: opens the contracts of the last model, and the other screens from the menu
public class TreeViewListDemo extends Activity {
	// The model ContractsActivity returned last
	private int modelId = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_demo);
		findViewById(R.id.contracts).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(TreeViewListDemo.this, ContractsActivity.class);
				i.putExtra("modelId", modelId);
				// Request code 1 is what onActivityResult checks to pick out this result.
				startActivityForResult(i, 1);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result carries the model id as its data string, so "7" gives modelId 7; a cancelled
		// result keeps the old id.
		if (requestCode == 1 && resultCode == RESULT_OK)
			modelId = Integer.parseInt(data.getData().toString());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.lookFor:
			startActivity(new Intent(this, LookingForActivity.class));
			return true;
		case R.id.options:
			startActivity(new Intent(this, OptionsActivity.class));
			return true;
		case R.id.help:
			// The help screen learns which page to show from the "help" extra.
			startActivity(new Intent(this, HelpViewActivity.class).putExtra("help", "help.html"));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
