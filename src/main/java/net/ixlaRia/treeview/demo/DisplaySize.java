/*
 * Reads the activity's default display size in pixels once, in the constructor. The getters return
 * those stored width and height values.
 */
package net.ixlaRia.treeview.demo;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

public class DisplaySize {
	private int topW,topH;
	private Activity ac;
	public DisplaySize(Activity ac){
		this.ac = ac;
		Display display = ac.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		topW = size.x;				
		topH = size.y;	
	}
	
	
	public int getTopH() {
		return topH;
	}

	public int getTopW() {
		return topW;
	}
}
