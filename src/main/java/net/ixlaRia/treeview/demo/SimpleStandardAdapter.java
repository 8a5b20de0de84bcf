package net.ixlaRia.treeview.demo;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Set;

import net.ixlaRia.treeview.AbstractTreeViewAdapter;
import net.ixlaRia.treeview.R;
import net.ixlaRia.treeview.TreeNodeInfo;
import net.ixlaRia.treeview.TreeStateManager;

/*
 * This Adapter extends the AbstractTreeViewAdapter in order to show a custom
 * layout for the tree items.
 *
 * It also handles the following events:
 *
 * 1. Clicking a leaf item clicks its CheckBox; clicking an item with
 *    children is handled by the super class.
 *
 * 2. Changing the state of the CheckBox adds the item to or removes it from
 *    the selected set.
 *
 * Leaf items are colored by how close their modification date is to today.
 */
class SimpleStandardAdapter extends AbstractTreeViewAdapter<Long> {

    /**
     * Shared with the caller; the check listener adds and removes ids here, so the caller sees the
     * selection directly.
     */
    private final Set<Long> selected;

    /**
     * Set as a side effect of getDescription and read by updateView, so getDescription must run
     * before the CheckBox state is applied.
     */
    private boolean nodeIdCheck;
    private String[] conDate;
    /**
     * Pads to at least two digits, so month 3 becomes "03" and the year, month and day join into
     * one yyyyMMdd number.
     */
    private DecimalFormat df = new DecimalFormat("##00");
 
    private String[] strNames;
    private boolean[] nodeCheck;
    private int[] color;
   
    
    private final CompoundButton.OnCheckedChangeListener onCheckedChange =
            new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                        boolean isChecked) {
                    Long id = (Long) buttonView.getTag();
                    changeSelected(isChecked, id);
                }
            };

    private void changeSelected(boolean isChecked, Long id) {
        if (isChecked)
            selected.add(id);
        else
            selected.remove(id);
    }
    
    // Names are stored as "<number> <text>"; returns the text part and
    // remembers the node's check state.
    private String getDescription(long id) {
        // The result is not used.
        getManager().getHierarchyDescription(id);
        
        // Node ids double as indexes into strNames and nodeCheck, so every id must fit in both
        // arrays.
        String item = strNames[(int)id];
        int endIndex = item.indexOf(" ");
        // The name must contain a space and begin with an integer, or this throws; the parsed
        // value itself is dropped.
        Integer.parseInt(item.substring(0,endIndex));
        // For "12 Report" this returns "Report".
        String itemName = item.substring(item.indexOf(" ")+1);
        
        
        nodeIdCheck = nodeCheck[(int)id];
       return itemName;
    }

    public SimpleStandardAdapter(Activity treeViewListDemo,
            Set<Long> selected, TreeStateManager<Long> treeStateManager,
            int numberOfLevels, String[] strNames, boolean[] nodeCheck, int[] color ) {
        super(treeViewListDemo, treeStateManager, numberOfLevels);
        this.selected = selected;
        this.strNames = strNames;
        this.nodeCheck = nodeCheck;
        this.color = color;
    }

    @Override
    public View getNewChildView(TreeNodeInfo<Long> treeNodeInfo) {
        LinearLayout viewLayout = (LinearLayout) getActivity()
                .getLayoutInflater().inflate(R.layout.demo_list_item, null);
        return updateView(viewLayout, treeNodeInfo);
    }

    @Override
    public LinearLayout updateView(View view, TreeNodeInfo<Long> treeNodeInfo) {
        LinearLayout viewLayout = (LinearLayout) view;
        TextView descriptionView =
                (TextView) viewLayout.findViewById(R.id.demo_list_item_description);
        descriptionView.setTextSize(14);
        
        TextView levelView = 
                (TextView) viewLayout.findViewById(R.id.demo_list_item_level);
        levelView.setTextSize(14);
        
        // Must come before box.setChecked, which reads the nodeIdCheck set by this call.
        descriptionView.setText(getDescription(treeNodeInfo.getId()));
        levelView.setText(Integer.toString(treeNodeInfo.getLevel()));
        
        CheckBox box = (CheckBox) viewLayout.findViewById(R.id.demo_list_checkbox);
        // The listener reads the node id back from this tag.
        box.setTag(treeNodeInfo.getId());
        // On a reused view the listener is already attached, so this can fire it; the state
        // shown is the node's own in selected, so selected keeps it.
        box.setChecked(nodeIdCheck || selected.contains(treeNodeInfo.getId()));
        if (treeNodeInfo.isWithChildren()){
        	box.setBackgroundColor(Color.parseColor("#e8e8e8"));
        }
        else {
        	box.setVisibility(View.VISIBLE);
        	box.setBackgroundColor(Color.parseColor("#fffaf0"));
            
            
            if(getDescription(treeNodeInfo.getId()).contains("\n"))
            {
            	
               // The third line, conDate[2], is expected to hold the modification date.
               conDate = getDescription(treeNodeInfo.getId()).split("\n");
               
             
            	 if(conDate.length > 2 )
               {
                     // Lines containing "Modified :" (space before the colon) are left uncolored.
                     if(!conDate[2].contains("Modified :"))
                    {
                         Calendar calendar = Calendar.getInstance();
  	            	      String yyyy = df.format(calendar.get(Calendar.YEAR));
  	            	      // Calendar months start at 0.
  	            	      String mm = df.format(calendar.get(Calendar.MONTH)+1);
  	            	      String dd = df.format(calendar.get(Calendar.DATE));
  	            	      int dateNow = Integer.parseInt(yyyy+mm+dd);
                          // "Date Modified:yyyy-MM-dd" becomes a yyyyMMdd digit string; any other
                          // leftover character makes parseInt throw.
                          String timeStamp = conDate[2].replaceAll("-", "").replace("Date Modified:", "");
                          if(!timeStamp.isEmpty())
                          {
                          int myTimestamp = Integer.parseInt(timeStamp);
                          // Days from today; negative values mean the date has passed.
                          myTimestamp = ColorForCheck.daysBetween(dateNow, myTimestamp);
                          
                          // Checked from red to yellow, so color needs at least three entries,
                          // normally with color[2] below color[1] below color[0].
                          if (myTimestamp < color[2])
                       	   box.setBackgroundColor(Color.RED);
                          else if (myTimestamp < color[1])
                           box.setBackgroundColor(Color.parseColor("#ffa500"));
                          else if(myTimestamp < color[0])
                           box.setBackgroundColor(Color.YELLOW);
                          else
                              box.setBackgroundColor(Color.parseColor("#fffaf0"));
                          }
            }
          }
        }
        }
        
        
        box.setOnCheckedChangeListener(onCheckedChange);

            return viewLayout;
    }

    @Override
    public void handleItemClick(View view, Object id) {
        Long longId = (Long) id;
        TreeNodeInfo<Long> info = getManager().getNodeInfo(longId);
        if (info.isWithChildren()) {
            super.handleItemClick(view, id);
        } else {
            ViewGroup vg = (ViewGroup) view;
            CheckBox cb = (CheckBox) vg.findViewById(R.id.demo_list_checkbox);
            // Toggling the CheckBox fires onCheckedChange, which updates selected.
            cb.performClick();
        }
    }
    
    @Override
    public long getItemId(int position) {
        return getTreeId(position);
    }
}
