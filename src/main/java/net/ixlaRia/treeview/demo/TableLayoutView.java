/*
 * Builds a TableLayout that pairs each label with an editable value, filling rows with columnCount
 * label/EditText pairs and putting any remainder in one last row. The setters must run before
 * tableLayout(): setColumnCount needs a non-zero count or the division there throws, setExpText
 * fixes the cell count from the label array, and setExppenses supplies values read by the same
 * index. Each cell index is used for the label, for the value and, plus one, as the view id.
 */
package net.ixlaRia.treeview.demo;

import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * This class returns TableLayout Object with dynamically EditText and TextView filled
 *
 */

public class TableLayoutView {
    private Context context;
    private int columnCount;
    private String[] lblText;
    private String[] valueText;
    private int rawCount;
    /**
     * Both lists are replaced on every tableLayout() call, so they hold only the views of the
     * latest table.
     */
    private List<EditText> editTextList = new ArrayList<EditText>();
    private List<TextView> textViewList = new ArrayList<TextView>();
    private int widthContext;
    private int heightContext;
    private int myRows;
    private DecimalFormat df;
    
    
    public TableLayoutView(Context context){
        this.context = context;
        df = new DecimalFormat("###,###,##0.00");
    }
    
    public void setColumnCount(int columnCount){
        this.columnCount = columnCount;
    }
    
    public void setExpText(String[] lblText){
        this.lblText = lblText;
        // The number of cells always equals the label count, so valueText needs at least this many
        // entries.
        this.myRows = lblText.length;
        this.rawCount = this.myRows;
    }
    
    public void setExppenses(String[] valueText){
    	this.valueText = valueText;
    }
    
    public void setWidthContext(int widthContext){
        this.widthContext = widthContext;
    }
    
    public void setHeightContext(int heightContext){
        this.heightContext = heightContext;
    }
    
    public TableLayout tableLayout(){
        editTextList = new ArrayList<EditText>();
        textViewList = new ArrayList<TextView>();
        
        TableLayout tableLayout = new TableLayout(context);
        tableLayout.setStretchAllColumns(true);

        // Example: 7 labels and 3 columns give 2 full rows, holding cells 1–3 and 4–6, and 7 % 3 =
        // 1 leftover cell.
        int noOfRows = rawCount / columnCount;
        for (int i = 0; i < noOfRows; i++){
            int rowId = columnCount * i;
            tableLayout.addView(createOneFullRow(rowId, i));
        }

        int individualCells = rawCount % columnCount;
        // The leftover row is added even when the remainder is 0; it is then an empty row.
        tableLayout.addView(createLeftOverCells(individualCells, rawCount));
        
        return tableLayout;
    }
    
    private TableRow createLeftOverCells(int individualCells, int rawCount){
        TableRow tableRow = new TableRow(context);
        tableRow.setPadding(0, 1, 0, 1);

        // The leftover cells start after the last full row: for 7 cells and 1 leftover, rowId is
        // 6, so the pair gets id 7 and reads index 6.
        int rowId = rawCount - individualCells;
        for (int i = 1; i <= individualCells; i++){
            tableRow.addView(textView(String.valueOf(rowId + i), rowId + i - 1, i));
            tableRow.addView(editText(String.valueOf(rowId + i), rowId + i - 1, i-1));
        }

        return  tableRow;
    }
    
    private TableRow createOneFullRow(int rowId, int rowNumber){
        TableRow tableRow = new TableRow(context);
        tableRow.setPadding(0, 1, 0, 1);

        for (int i = 1; i <= columnCount; i++) {
            // Each pair gets the 1-based cell number as its id and the 0-based index into the
            // label and value arrays.
            tableRow.addView(textView(String.valueOf(rowId + i), rowId + i - 1, i));
            tableRow.addView(editText(String.valueOf(rowId + i), rowId + i - 1, i-1));
        }
        tableRow.setBackgroundColor(Color.parseColor("#e8e8e8"));
        return  tableRow;
    }
    
    private EditText editText(String hint, int rowID, int columnID) {
        EditText editText = new EditText(context);
        editText.setId(Integer.valueOf(hint));
        // A value is read only for an index inside the label count; otherwise the field starts
        // empty.
        if (rowID < myRows)
        editText.setText(valueText[rowID]);
        editText.setTextColor(Color.parseColor("#000000"));
        editText.setTextSize(14);
       // Each view takes half of widthContext, so one pair spans its full width.
       editText.setWidth(widthContext*4/8);
    
        editText.setHeight(heightContext);
        editText.setBackgroundColor(Color.parseColor("#ffffff"));
        editText.setPadding(1,1,0,1);
        editText.setMaxLines(1);
        editTextList.add(editText);
        return editText;

    }

    private TextView textView(String hint, int rowId, int columnt){
        TextView textView = new TextView(context);
        textView.setId(Integer.valueOf(hint));
        textView.setText(" ");
        textView.setWidth(widthContext*4/8);
        textView.setHeight(60);
        textView.setTextSize(14);
        textView.setText(lblText[rowId]);
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setBackgroundColor(Color.parseColor("#e8e8e8"));
        textViewList.add(textView);
        return  textView;
    }

}
