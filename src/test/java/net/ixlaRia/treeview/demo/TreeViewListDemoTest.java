/*
 * Covers the launcher screen. The contracts button passes a model id that starts at 1 and then
 * follows the id that ContractsActivity returns. The menu opens three screens, and the help screen
 * loads an asset page or an address passed in "help". Each next screen is built from the intent
 * the launcher started, so its extras reach it.
 */
package net.ixlaRia.treeview.demo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.android.gms.ads.AdView;

import java.io.InputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

import net.ixlaRia.treeview.R;

public class TreeViewListDemoTest extends AppTest {

	@Test
	public void contractsButtonPassesLastReturnedModel() {
		TreeViewListDemo start = Robolectric.buildActivity(TreeViewListDemo.class).setup().get();
		click(start.findViewById(R.id.contracts));
		Intent open = shadowOf(start).getNextStartedActivity();
		assertEquals(ContractsActivity.class.getName(), open.getComponent().getClassName());
		// The fallback of 0 would show if the extra were missing. A first start sends 1.
		assertEquals(1, open.getIntExtra("modelId", 0));

		// A root made there is model 2, whose id comes back on leaving
		record(1, "Home", "", "", " ", "", 0);
		model(1, "Home", new int[] {1}, new int[] {0});
		ContractsActivity contracts = Robolectric.buildActivity(ContractsActivity.class, open)
				.setup().get();
		// idle lets the screen finish loading before the root is added.
		idle();
		click(contracts.findViewById(R.id.addRoot));
		((EditText) dialog().findViewById(R.id.folderName)).setText("Work");
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		contracts.onBackPressed();
		// The result is handed back by hand, as Android would on return to the launcher.
		shadowOf(start).receiveResult(open, shadowOf(contracts).getResultCode(),
				shadowOf(contracts).getResultIntent());

		click(start.findViewById(R.id.contracts));
		// The next start of the contracts screen carries the returned id, 2.
		assertEquals(2, shadowOf(start).getNextStartedActivity().getIntExtra("modelId", 0));
	}

	@Test
	public void menuOpensLookForOptionsAndHelpFromAssets() throws Exception {
		TreeViewListDemo start = Robolectric.buildActivity(TreeViewListDemo.class).setup().get();
		Menu menu = new RoboMenu(start);
		start.onCreateOptionsMenu(menu);
		int[] items = {R.id.lookFor, R.id.options, R.id.help};
		Class<?>[] screens = {LookingForActivity.class, OptionsActivity.class, HelpViewActivity.class};
		for (int i = 0; i < items.length; i++) {
			start.onOptionsItemSelected(menu.findItem(items[i]));
			Intent next = shadowOf(start).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next)
					.setup().get();
			if (screen instanceof HelpViewActivity) {
				WebView web = (WebView) screen.findViewById(R.id.webview1);
				String url = shadowOf(web).getLastLoadedUrl();
				assertEquals("file:///android_asset/help.html", url);
				// The asset name is the part after the last slash. A first byte above zero shows
				// that the page exists and is not empty.
				InputStream page = app().getAssets().open(url.substring(url.lastIndexOf('/') + 1));
				assertTrue(page.read() > 0);
			} else {
				// The banner stand-in runs at the bottom of the screen
				assertTrue(((ViewGroup) screen.findViewById(R.id.linear10)).getChildAt(0) instanceof AdView);
			}
		}
	}

	@Test
	public void helpShowsWebAddress() {
		// With a "help" extra the screen loads that address instead of the asset page.
		HelpViewActivity help = Robolectric.buildActivity(HelpViewActivity.class,
				new Intent().putExtra("help", "http://localhost/help")).setup().get();
		assertEquals("http://localhost/help",
				shadowOf((WebView) help.findViewById(R.id.webview1)).getLastLoadedUrl());
	}
}
