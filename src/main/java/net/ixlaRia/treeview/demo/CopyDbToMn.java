/*
 * Copies one file to another path, byte by byte, and reports success as a boolean. copyDb returns
 * false when the source does not exist or when any exception interrupts opening, reading or
 * writing.
 */
package net.ixlaRia.treeview.demo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

// Copies a database file from one path to another
public class CopyDbToMn {
	public void CopyDbToMn(){
		
	}
	
	public boolean copyDb(String strPathFrom,String strPathTo){
		boolean blResult = true; 
		File f = new File(strPathFrom);
		if (!f.exists()) {
			blResult = false;
		} else {
			FileInputStream in = null;
			FileOutputStream out = null;
			try {
				in = new FileInputStream(f);				
				out = new FileOutputStream(strPathTo);
				int charRead;
				// read returns one byte as 0 to 255, or -1 at end of file, so the loop ends
				// exactly at the source's end.
				while ((charRead = in.read()) != -1) {
					out.write(charRead);
				}
				out.flush();
			} catch (Exception e) {
				e.printStackTrace();
				blResult = false;
			} finally {
				// Both streams are closed on every path; an exception while closing is ignored and
				// does not change the result.
				try {
					if (out != null) {
						out.close();
					}
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
				}
			}
		}
		return blResult;
	}
}
