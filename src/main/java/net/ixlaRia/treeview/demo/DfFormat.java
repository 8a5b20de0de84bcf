/*
 * Builds a grouped number format with up to myPrecision optional decimals and records 10 to that
 * power in intRound. For example, precision 2 formats 1234.5 as 1,234.5 with intRound 100. Each
 * dfFormat call replaces any format passed to setDf.
 */
package net.ixlaRia.treeview.demo;

import java.text.DecimalFormat;

public class DfFormat {
private DecimalFormat df;
private int intRound;
	public void setDf(DecimalFormat df) {
	this.df = df;
}

	public int getIntRound() {
		return intRound;
	}	
	
	// Format with the given number of decimals; sets the matching rounding factor
	public DecimalFormat dfFormat(int myPrecision){
		df = new DecimalFormat("#,###,##0.#####");
		
		// A precision outside 0 to 8 matches no case. The five-decimal default pattern is
		// returned, and intRound keeps its previous value, which is 0 if it was never set.
		switch(myPrecision){
		case 0:
			df = new DecimalFormat("#,###,##0");
			intRound = 1;
		break;
		case 1:
			df = new DecimalFormat("#,###,##0.#");
			intRound = 10;
		break;
		case 2:
			df = new DecimalFormat("#,###,##0.##");
			intRound = 100;
		break;
		case 3:
			df = new DecimalFormat("#,###,##0.###");
			intRound = 1000;
		break;
		case 4:
			df = new DecimalFormat("#,###,##0.####");
			intRound = 10000;
		break;
		case 5:
			df = new DecimalFormat("#,###,##0.#####");
			intRound = 100000;
		break;
		case 6:
			df = new DecimalFormat("#,###,##0.######");
			intRound = 1000000;
		break;
		case 7:
			df = new DecimalFormat("#,###,##0.#######");
			intRound = 10000000;
		break;
		case 8:
			df = new DecimalFormat("#,###,##0.########");
			intRound = 100000000;
		break;
		
		}
		return df;
	} 	
	
}
