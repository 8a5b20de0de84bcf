package net.ixlaRia.treeview.demo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import net.ixlaRia.treeview.R;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void launcher() {
		TreeViewListDemo a = Robolectric.buildActivity(TreeViewListDemo.class).setup().get();
		((Button) a.findViewById(R.id.contracts)).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(1, i.getIntExtra("modelId", 0));
		ContractsActivity c = Robolectric.buildActivity(ContractsActivity.class, i).setup().get();
		Robolectric.buildActivity(OptionsActivity.class).setup().get();
		Robolectric.buildActivity(LookingForActivity.class).setup().get();
	}
}
