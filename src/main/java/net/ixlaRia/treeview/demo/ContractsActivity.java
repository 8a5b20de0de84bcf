/*
 * Edits and stores trees of folders and contracts, one tree per model picked in the spinner. A
 * loaded model lives in parallel arrays indexed by depth-first position: node levels, display
 * strings of the form "id name" with optional date lines, folder flags and check flags.
 * setTreeView rebuilds the tree widget from these arrays after each change. The add, update and
 * delete actions patch the arrays around the selected index and write or remove that node's record
 * at once. The tree structure itself is written only by saveModel, which runs on the save button,
 * after a new root, and on model switch, back, pause and stop while flagFolderChanged is set.
 */
package net.ixlaRia.treeview.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.ixlaRia.treeview.InMemoryTreeStateManager;
import net.ixlaRia.treeview.R;
import net.ixlaRia.treeview.TreeBuilder;
import net.ixlaRia.treeview.TreeStateManager;
import net.ixlaRia.treeview.TreeViewList;

/**
 * Holds one model at a time; its state lives in fields shared by the listeners, dialogs and
 * helpers below, so most methods read or replace the arrays in place rather than passing them
 * around.
 */
public class ContractsActivity extends Activity {
	
	Activity ac;
	Context context=this;
	DBAdapter db;
	
	private Button addRoot,addChild,addBefore,delete,save,contract,expiry,path;
	private Button deleteModel,update;
	private EditText folderName,searchText,contractFilePath;
	private TextView contractDate, expiryDate;
	
	private RadioGroup radioGroup;
	private RadioButton radioFolder,radioFile;
	private LinearLayout lin;
	private Spinner s1, s2;
	private DeleteDialog dialogFragment;
	
	/**
	 * Level of each node in depth-first order: index 0 is the root, and a child directly follows
	 * its parent with a level one higher. This is the sequence TreeBuilder.sequentiallyAddNextNode
	 * is fed in setTreeView.
	 */
	private int[] DEMO_NODES;
	/**
	 * Per-node check flags handed to the adapter; each add, delete and load resets them all to
	 * false.
	 */
	private boolean[] nodeCheck;
	/**
	 * Display string per node, parallel to DEMO_NODES: the item id, a space, the name, then for
	 * contracts a start-date line and an expiry line. The text before the first space is parsed
	 * back as the item id throughout.
	 */
	private String[] strNames;
	/**
	 * Spinner entries as "id name"; the model id is parsed from the text before the first space.
	 */
	private String[] modelsList=null;
	
	private TreeStateManager<Long> manager = null;
	private TreeViewList treeView;
	private SimpleStandardAdapter simpleAdapter;
	private TableLayout tableLayout;
	private ScrollView scrollView;
	private HorizontalScrollView horizontalScrollView;
	
	/**
	 * Selection set shared with the adapter; the same set object is passed to every adapter
	 * setTreeView builds.
	 */
	private final Set<Long> selected = new HashSet<Long>();
	private int[] color;
	/**
	 * Number of levels the adapter is built for; getModel sets it to the deepest stored level plus
	 * one, so levels up to 2 give 3.
	 */
	private int LEVEL_NUMBER = 4;
		
	private DecimalFormat df;
	private InterstitialAd mInterstitialAd;
	/**
	 * Set by saved dialogs and by deletes, cleared by saveModel and getModel; while true,
	 * switching models or leaving the screen saves first.
	 */
	private boolean flagFolderChanged;
	
	private String itemName;
	private int itemID;
	/**
	 * Index of the selected node in the parallel arrays, or -1 after a delete or in an empty
	 * model. The add, update and delete actions refuse to run while it is -1.
	 */
	private int positionID;
	private int modelId;
	private String modelName;
	private boolean folCon;
	/**
	 * True for a folder node, false for a contract, parallel to DEMO_NODES; a tap on a contract
	 * hides Add Child.
	 */
	private boolean[] folderOrContract;
	/**
	 * Kind of the node being entered or updated, 0 folder and 1 file; saved as the record's last
	 * field and tested with contains("0") when loading.
	 */
	private int folderOrFile;
	private String itemChecked;
	private String strDates;
	Drawable myDrawable; 
	/**
	 * Columns of the record loaded by getContractData, as updateMap and doPositiveClick read them:
	 * 0 item id, 1 name, 2 start date, 3 expiry date, 4 table text, 5 file path, 6 folder-or-file
	 * flag.
	 */
	private String[] contractData;
	/**
	 * 1 while the folder radio button is chosen, 2 for file; picks the branch of the dialog's save
	 * handler.
	 */
	private int radioGroupButton=1;
	private ArrayList<String> files = new ArrayList<String>();
	/**
	 * Request code for the start date; 2 and 3 are used for the expiry date and the file path.
	 */
	private int request_Code=1;
	/**
	 * True while the dialog edits the selected node's record instead of adding a node.
	 */
	private boolean updateCheck=false;
	private int topH,topW;
	TextView et;
	private String[] charact;
	private String filePath;
	private String[] paternsList;
	/**
	 * False during an update until the first pattern spinner event, so that event fills the dialog
	 * from the stored record instead of a pattern.
	 */
	private boolean bShowPaterns=false;
	
    /**
     * Which add action opened the dialog; each add button sets exactly one of the three.
     */
    private boolean root,child,before;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contracts);
		
		// Screen size is taken once here; topH later sizes the tree and the dialog table rows.
		DisplaySize ds=new DisplaySize(this);
		topH=ds.getTopH();
		topW=ds.getTopW();
		
		AdvertView mAdView=new AdvertView();
		LinearLayout v=(LinearLayout)findViewById(R.id.linear10);
		v.removeAllViews();
		v.addView(mAdView.mAdView(context,"YOUR_BANNER_AD_UNIT_ID"));

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
		
		// Must be loaded before begine, whose listNames gives it to every button.
		myDrawable=this.getResources().getDrawable(R.drawable.rounded_edit_text);
		
		begine();
	}
	
	@Override
	public void onBackPressed(){
		// Pending tree edits are written before the activity goes away; saveModel clears the flag,
		// so a following onPause or onStop does not save again.
		if(flagFolderChanged==true){
			saveModel();
		}
		super.onBackPressed();
	}
	
	@Override
	public void onStop(){
		if(flagFolderChanged==true){
			saveModel();
		}
		super.onStop();
	}
	
	@Override
	public void onPause(){
		if(flagFolderChanged==true){
			saveModel();
		}
		super.onPause();
	}

	/**
	 * Wires the screen and picks the first model to show. The model id comes from the launching
	 * intent and is 1 when absent. The tree is not loaded here: the spinner's selection listener
	 * loads the tree of the selected model.
	 */
	public void begine(){
		Intent res = getIntent();
		modelId=res.getIntExtra("modelId", 1);
		modelName=res.getStringExtra("modelName");
		context=this;
		db = new DBAdapter(this);
		ac=this;
		
		ColorForCheck col=new ColorForCheck(context);
		color=col.getDaysColor();
		// Must run before any getModel, which sets addChild's visibility.
		listNames();

		modelsList=getModels();
		df=new DecimalFormat("######0");

		treeView = (TreeViewList) findViewById(R.id.mainTreeView);
		ViewGroup.LayoutParams layoutParams = treeView.getLayoutParams();
		// The tree height is a fraction of topH that differs on either side of API level M.
		if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M){
			layoutParams.height = (int)(topH*1.2);
		}else{
			layoutParams.height = (int)(topH*0.85);
		}
		treeView.setLayoutParams(layoutParams);
		
		s1 = (Spinner) findViewById(R.id.spinner1);
		s1.setOnItemSelectedListener(s1Listener);
		
		setModelsList();
		
		// Falls back to the first entry when the intent's id is not among the models.
		int j=getModelPosition(modelId);

		s1.setSelection(j);
	};	

	/**
	 * Finds the spinner row of a model id by parsing the number before the first space of each
	 * entry. With duplicate ids the last match wins, and with no match the result is 0. For
	 * example, entries "3 A" and "7 B" with id 7 give 1.
	 */
	private int getModelPosition(int modelId){
		int j=0;
		for(int i=0;i<modelsList.length;i++){
			String strModelItem=modelsList[i];
			int model=Integer.parseInt(strModelItem.substring(0,strModelItem.indexOf(" ")));
			if(modelId==model){
				j=i;
			}
		}
		return j;
	}
	
	/**
	 * Loads the tree of the model picked in the spinner, saving the shown model first when it has
	 * pending edits.
	 */
	AdapterView.OnItemSelectedListener s1Listener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
			if(flagFolderChanged==true){
				String picked=modelsList[arg0.getSelectedItemPosition()];
				saveModel();
				// saveModel selects the saved model's row again, so the picked row is selected after it
				s1.setSelection(getModelPosition(Integer.parseInt(picked.substring(0,picked.indexOf(" ")))));
			}
		    // The position is read after the save and re-selection above, so it names the picked
		    // row.
		    int k=arg0.getSelectedItemPosition();
			
		    String strModelItem=modelsList[k];
		    modelId=Integer.parseInt(strModelItem.substring(0,strModelItem.indexOf(" ")));
		    // The id prefix stays in modelName only for an empty model; setTreeView, reached
		    // through getModel, replaces it with the root's text after the id.
		    modelName=strModelItem;
			getModel(modelId);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};	

    /**
     * Rebuilds the tree manager and adapter from the arrays. Each array index is used as the node
     * id, so manager ids and positionID both index DEMO_NODES and strNames directly.
     */
    private void setTreeView(){
		manager = new InMemoryTreeStateManager<Long>();
		final TreeBuilder<Long> treeBuilder = new TreeBuilder<Long>(manager);
		for (int i = 0; i < DEMO_NODES.length; i++){
			// The root's text after its id becomes modelName, which saveModel stores as the
			// model's list entry.
			if(i==0){
				String item=strNames[i];
				Integer.parseInt(item.substring(0,item.indexOf(" ")));
				String itemName=item.substring(item.indexOf(" ")+1);
				modelName=itemName;
			}
			treeBuilder.sequentiallyAddNextNode(Long.valueOf(i),DEMO_NODES[i]);
		}
		
		simpleAdapter = new SimpleStandardAdapter(ac,
				selected, manager, LEVEL_NUMBER,strNames,nodeCheck,color);
		treeView.setAdapter(simpleAdapter);
		treeView.setOnItemClickListener(treeViewOnClickListener);
	};
	
	/**
	 * Records the tapped node as the target of the next add, update or delete.
	 */
	AdapterView.OnItemClickListener treeViewOnClickListener = new AdapterView.OnItemClickListener()  {
	      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item id is used as the array index, matching the Long.valueOf(i) ids given
				// in setTreeView.
				positionID=(int) treeView.getItemIdAtPosition(position);
				treeView.getItemAtPosition(position);
				// A tap leaves update mode, so the next dialog adds unless Update is pressed.
				updateCheck=false;
				folCon=folderOrContract[positionID];
				// only folders can receive children
				if(folCon==true){
					addChild.setVisibility(View.VISIBLE);
				}else{
					addChild.setVisibility(View.INVISIBLE);
				}
	      }
	  };

	/**
	 * Finds the seven action buttons, attaches their listeners and gives each the rounded
	 * background loaded in onCreate.
	 */
	private void listNames(){
		addRoot = (Button) findViewById(R.id.addRoot);
		addRoot.setOnClickListener(buttonAddRootListener);
		addRoot.setBackgroundDrawable(myDrawable);	
		
		addChild = (Button) findViewById(R.id.addChild);
		addChild.setOnClickListener(buttonAddChildListener);	
		addChild.setBackgroundDrawable(myDrawable);

		delete = (Button) findViewById(R.id.delete);
		delete.setOnClickListener(buttonDeleteListener);
		delete.setBackgroundDrawable(myDrawable);
					
		addBefore= (Button) findViewById(R.id.addBefore);
		addBefore.setOnClickListener(buttonAddBeforeListener);
		addBefore.setBackgroundDrawable(myDrawable);
		
		save= (Button) findViewById(R.id.save);
		save.setOnClickListener(buttonSaveListener);
		save.setBackgroundDrawable(myDrawable);

		deleteModel= (Button) findViewById(R.id.deleteModel);
		deleteModel.setOnClickListener(buttonDeleteModel);
		deleteModel.setBackgroundDrawable(myDrawable);
		
		update= (Button) findViewById(R.id.update);
		update.setOnClickListener(buttonUpdateListener);
		update.setBackgroundDrawable(myDrawable);

	}
	
	/**
	 * Asks before dropping the whole model; the prompt names modelName.
	 */
	View.OnClickListener buttonDeleteModel = new View.OnClickListener() {
		public void onClick(View v) {
			if(strNames!=null){
			    String str=getString(R.string.deleteModel) + ":"+modelName+ " ?";
		  	    alertForDeletingRoot(str);
			}
		};
	};	
	
	/**
	 * Opens the entry dialog in add-root mode; it has no strNames check, so it also works on an
	 * empty model.
	 */
	View.OnClickListener buttonAddRootListener = new View.OnClickListener() {
		public void onClick(View v) {
		    before=false;
		    child=false;
		    root=true;
		    updateCheck=false;
			callDialogNewFolder();
		};
	};	

	/**
	 * Loads the selected node's record into contractData before building the dialog, because
	 * callDialogNewFolder and updateMap read it.
	 */
	View.OnClickListener buttonUpdateListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(positionID==-1){
				Toast toast=Toast.makeText(context,getString(R.string.chooseNode), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP | Gravity.LEFT,100,100);
				toast.show();
			}else if(strNames!=null){
				String str=strNames[positionID];
			    updateCheck=true;
				getContractData(str);
				callDialogNewFolder();
			}
		};
	};

	/**
	 * Needs a loaded model; the selected index is checked later in addChild, after the dialog's
	 * save.
	 */
	View.OnClickListener buttonAddChildListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(strNames!=null){
				before=false;
				child=true;
				root=false;
				updateCheck=false;
				callDialogNewFolder();
			}
		};

	};	

	/**
	 * Needs a loaded model; the selected index is checked later in addBefore, after the dialog's
	 * save.
	 */
	View.OnClickListener buttonAddBeforeListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(strNames!=null){
				before=true;
			    child=false;
			    root=false;
			    updateCheck=false;
			    callDialogNewFolder();
			}
		};
	};	

	/**
	 * Loads the record first, so doPositiveClick can find the file path in contractData[5] when
	 * the dialog confirms.
	 */
	View.OnClickListener buttonDeleteListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(positionID==-1){
				Toast toast=Toast.makeText(context,getString(R.string.chooseNode), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP | Gravity.LEFT,100,100);
				toast.show();
			}else if(strNames!=null){
				// Keeps the text from the first space on, so the prompt shows the name with a
				// leading space and no id.
				String str=strNames[positionID].substring(strNames[positionID].indexOf(" "));
				String strCon=strNames[positionID];
				getContractData(strCon);
			    dialogFragment=DeleteDialog.
					newInstance(getString(R.string.lblTrash)+":"+str+" ?","contract");
				dialogFragment.show(getFragmentManager(), "dialog");
			}
		};
	};	

	View.OnClickListener buttonSaveListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(strNames!=null){
				alertForSaving();
			}

		};
	};	
	
	/**
	 * Yes calls saveModel; No finishes the activity.
	 */
	private void alertForSaving(){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setMessage(getString(R.string.saveDB));
				alertDialogBuilder.setPositiveButton("yes", 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							saveModel();
						}
					});
							
				alertDialogBuilder.setNegativeButton("No", 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							finish();
						}
					});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
	}
	
    /**
     * Rewrites the whole structure of the model. Old rows are deleted first, then one row per node
     * is inserted in array order, so the stored order rebuilds the same depth-first sequence. Each
     * row holds the model id, item id, level, parent item id, direct child count and position. The
     * root row passes its own level in the parent slot. An empty tree, left by deleting its only
     * node, stores nothing.
     */
    private void saveModel(){
    	int itemId;
    	String item;
    	if(DEMO_NODES.length==0){
    		return;
    	}
    	db.open();

     	// The root's item id is read before the old rows go away, and its row is written
     	// separately below because it has no parent node to look up.
     	item=strNames[0];
     	itemId=Integer.parseInt(item.substring(0,item.indexOf(" ")));
   	
    	db.deleteModelsRowList(modelId);
    	db.deleteModelsStructure(modelId);
    	
    	// Child counts come from the manager setTreeView built from these same arrays, so they
    	// match the stored levels.
    	int chN=manager.getChildren(0L).size();
	    db.insertModelsStructureRow(df.format(modelId),df.format(itemId),df.format(DEMO_NODES[0]),df.format(DEMO_NODES[0]),df.format(chN),0);
			
		
		for (int i = 1; i < DEMO_NODES.length; i++){
			
			item=strNames[i];
	     	itemId=Integer.parseInt(item.substring(0,item.indexOf(" ")));
	     
			// The manager's parent id is an array index, which picks the parent's display string
			// and so its item id.
			item=strNames[manager.getParent(Long.valueOf(i)).intValue()];

			List<Long> ln=manager.getChildren(Long.valueOf(i));
		    	
	     	int itemIdP=Integer.parseInt(item.substring(0,item.indexOf(" ")));
		     	
		    // The loop index is stored as the position, keeping the depth-first order for the next
		    // load.
		    db.insertModelsStructureRow(df.format(modelId),df.format(itemId),df.format(DEMO_NODES[i]),df.format(itemIdP),df.format(ln.size()),i);
		}

		// The list row takes modelName as setTreeView set it, the root's text after its id.
		db.insertModelsListRow(df.format(modelId), modelName);
	   	
		db.close();
		
		Toast toast=Toast.makeText(context,getString(R.string.saveOK), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP | Gravity.LEFT,100,100);
		toast.show(); 

		// The spinner is rebuilt from the database so a new model appears, then set to the saved
		// model, whose tree is reloaded; for a non-empty model this resets the selection to index
		// 0.
		modelsList=getModels();
		
		setModelsList();
		s1.setSelection(getModelPosition(modelId));
		
		getModel(modelId);
		Intent returnInt = new Intent();
		
		// The caller gets the saved model id as the result data.
		returnInt.setData(Uri.parse(df.format(modelId)));
		setResult(RESULT_OK,returnInt);
		flagFolderChanged=false;
    }
    
	/**
	 * Returns each row of getAllChrctrsRows as its first two columns joined by a space, placed by
	 * cursor position.
	 */
	public String[] getListNames(){
		db.open();
  	    Cursor c = db.getAllChrctrsRows();	
  	    int numberOfRows=c.getCount();
  	    String[] listNames = new String[numberOfRows];
           if (c.moveToFirst()){
               do { 
            	   listNames[c.getPosition()]=c.getString(0)+" "+ c.getString(1);
               } while (c.moveToNext());
           }
           c.close();
           db.close();
        return listNames;
	}
	
	/**
	 * Returns false when itemID already heads a display string in this tree, which makes addChild
	 * and addBefore refuse the node. For example, names "4 A" and "9 B" with itemID 9 give false.
	 */
	private boolean controlTreeNodes(int itemID){
    	
    	boolean b=true;
    	for(int i=0;i<strNames.length;i++){
			String item=strNames[i];
			int itemId=Integer.parseInt(item.substring(0,item.indexOf(" ")));
			if(itemId==itemID){
				b=false;
			}
    	}
    	return b;
    }

    /**
     * Puts modelsList into s1 with rows 50 pixels high and size-14 black text on a fixed
     * background. The adapter is replaced on each call, so callers set the selection afterwards.
     */
    public void setModelsList(){

		final List<String> models_list = new ArrayList<String>(Arrays.asList(modelsList));
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				context,android.R.layout.simple_list_item_single_choice,models_list) {
			
            @Override 
            public View getView(int position, View convertView, ViewGroup parent) {
                 View view = super.getView(position, convertView, parent);
                 ViewGroup.LayoutParams params = view.getLayoutParams();
                 params.height = 50;
                 view.setLayoutParams(params);
                 TextView textview = (TextView) view;

                 textview.setTextSize(14);
                 textview.setBackgroundColor(Color.parseColor("#fffaf0"));
                 textview.setTextColor(Color.parseColor("#000000"));

                 return view; 
            } 
		};		
		
		s1.setAdapter(adapter);
    }
    
    /**
     * Reads getAllModelsListRows into "id name" strings in cursor order; an empty table gives an
     * empty array, and the spinner then has no rows.
     */
    public String[] getModels(){
 		db.open();

 		Cursor c = db.getAllModelsListRows();
 		String[] modelsList=new String[c.getCount()];
 		if(c.moveToFirst()){
 			int i=0;
 			do{ 

 				modelsList[i]=c.getString(0)+" "+c.getString(1);
 				i++;
 			} 
 			while(c.moveToNext());
 		}
 		c.close();
 		db.close();
 		return modelsList;
 	}

    /**
     * Replaces the arrays with the stored structure of one model. Rows are used in the order the
     * cursor returns them, which must be the depth-first order saveModel wrote, since setTreeView
     * builds the tree from that sequence.
     */
    public void getModel(int modelId){
 		int i,maxLavel;
 		files=new ArrayList<String>();
 		flagFolderChanged=false;
 		// A loaded model starts with the selection the screen opens with, or none when empty
 		addChild.setVisibility(View.VISIBLE);
 		db.open();
 		maxLavel=0;
  	    Cursor c = db.getAllModelsRows(modelId);
  	    positionID=c.getCount()==0?-1:0;
  	    DEMO_NODES=new int[c.getCount()];
  	    strNames = new String[c.getCount()];
  	    nodeCheck = new boolean[c.getCount()];
  	    folderOrContract=new boolean[c.getCount()];
           if (c.moveToFirst()){
        	   i=0;
               do {
            	   	// Column 1 is the item id and column 6 the name, giving the "id name" head
            	   	// every parser here relies on.
            	   	strNames[i]= c.getString(1)+" "+c.getString(6);
            	   	if(!(c.getString(7).isEmpty())){
            	   		// A stored value such as 12345678 shows as 1234-56-78; saveFolderOrFile
            	   		// strips the dashes again.
            	   		strNames[i]= strNames[i]+"\n"+dateFormat(c.getString(7));	
            	   	}else if(!(c.getString(8).isEmpty())){
            	   		// an empty start line keeps the expiry on the third line, where it is read
            	   		strNames[i]= strNames[i]+"\n";
            	   	}
            	   	if(!(c.getString(8).isEmpty())){
            	   		strNames[i]= strNames[i]+"\n"+dateFormat(c.getString(8));
            	   	}
            	   	// Column 2 holds the level; the deepest level found sizes LEVEL_NUMBER.
            	   	DEMO_NODES[i]=Integer.parseInt(c.getString(2));
            	   	if(DEMO_NODES[i]>maxLavel){
            	   		maxLavel=DEMO_NODES[i];
            	   	}
            	   	nodeCheck[i]=false;
            	   	// Column 9 is the kind written by saveFolderOrFile, where 0 marks a folder.
            	   	if((c.getString(9)).contains("0")){
            	   		folderOrContract[i]=true;
            	   	}else{
            	   		folderOrContract[i]=false;
            	   	}
            	   	i++;
               } while (c.moveToNext());
           }
           c.close();
           db.close();
           // Levels 0, 1 and 2 give 3.
           LEVEL_NUMBER=maxLavel+1;
           setTreeView();
       }
    
    /**
     * Inserts dashes after the fourth and sixth characters, so it expects at least six characters.
     */
    private String dateFormat(String str){
    	return str.substring(0, 4)+"-"+str.substring(4,6)+"-"+str.substring(6);
    }
	
	/**
	 * Confirms a node delete. A tag containing "andFile" also deletes the file at the stored path
	 * before the node is removed. Both branches rely on contractData loaded by the delete button.
	 */
	public void doPositiveClick(String tag) {
		if(modelName.isEmpty()){
			Toast toast=Toast.makeText(context,getString(R.string.chooseModel), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP | Gravity.LEFT,100,100);
			toast.show();
		}else{
			if(tag.contains("andFile")){
		    	File myFile = new File(contractData[5]);
				 if(myFile.exists() && myFile.isFile()){
					 myFile.delete();
		    	 	}
				 deleteContract();
		    }else{
				deleteContract();
		    }
		}
	}

	/**
	 * Only shows a toast; nothing changes.
	 */
	public void doNegativeClick() {
		Toast toast=Toast.makeText(context,getString(R.string.modelIsNotDelete), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP | Gravity.LEFT,100,100);
		toast.show();
	}
	
	// returns the first contract id that is not yet taken
    public int getAvailableIndex(){
    	int ind=1;
    	boolean b;
		db.open();
    	Cursor c = db.getAllContractRowsId();
        // Compares each id to its 1-based cursor position. At the first mismatch that position is
        // the answer, and moveToLast ends the loop. Ids 1,2,4 give 3, ids 1,2,3 give 4, ids 2,3
        // give 1, and no rows give 1. This finds the first gap only when the cursor returns ids in
        // ascending order.
        if (c.moveToFirst()){
            do { 
            	b=c.getPosition()+1==Integer.parseInt(c.getString(0));
            	if(b==false){
            		ind=c.getPosition()+1; 
        			c.moveToLast();
            	}else{
            		ind=ind+1; 
            	}
            } while (c.moveToNext());
         }
        c.close();
        db.close();
    	return ind;
    }

	/**
	 * Builds the node entry dialog. It starts in folder layout with the contract controls hidden,
	 * and fills from contractData in update mode. On Save it dispatches to addRoot, addChild,
	 * addBefore or an in-place update, chosen by updateCheck, radioGroupButton and the root, child
	 * and before flags.
	 */
	private void callDialogNewFolder(){
		
		LayoutInflater factory = LayoutInflater.from(this);

		// A new view is inflated each time and the fields below are reassigned to it, so helpers
		// such as compresTabData and setScrolview work on the dialog shown last.
		final View textEntryView = factory.inflate(R.layout.newfoldername_entry, null);
		folderName =(EditText)textEntryView.findViewById(R.id.folderName);		
		radioGroup = (RadioGroup) textEntryView.findViewById(R.id.myRadioGroup);
		scrollView=(ScrollView)textEntryView.findViewById(R.id.scrollView);
		lin=(LinearLayout)textEntryView.findViewById(R.id.linear1);
		lin.setVisibility(View.INVISIBLE);
		contract =(Button) textEntryView.findViewById(R.id.contract);
		contract.setBackgroundDrawable(myDrawable);
		expiry =(Button) textEntryView.findViewById(R.id.expiry);
		expiry.setBackgroundDrawable(myDrawable);
		contractDate =(TextView) textEntryView.findViewById(R.id.contractDate);
		expiryDate =(TextView) textEntryView.findViewById(R.id.expiryDate);
		radioFolder = (RadioButton) textEntryView.findViewById(R.id.folder);
		radioFile = (RadioButton) textEntryView.findViewById(R.id.file);
		path=(Button) textEntryView.findViewById(R.id.path);
		path.setVisibility(View.INVISIBLE);
		path.setBackgroundDrawable(myDrawable);
		contractFilePath=(EditText) textEntryView.findViewById(R.id.pathText);
		contractFilePath.setVisibility(View.INVISIBLE);
		s2 = (Spinner) textEntryView.findViewById(R.id.spinner1);
		s2.setVisibility(View.INVISIBLE);
		
		if(updateCheck==true){
			bShowPaterns=false;
		}else{
			bShowPaterns=true;
		}
		setPaternsList();
		
		s2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
			    // In update mode the first event fills the dialog from the stored record and turns
			    // bShowPaterns on; each later pick loads that pattern's labels into the table.
			    int k=arg0.getSelectedItemPosition();
			    String strPaternItem=paternsList[k];
			    int paternId=Integer.parseInt(strPaternItem.substring(0,strPaternItem.indexOf(" ")));
			    if(bShowPaterns==true){
 				   getPatern(paternId);
			    }
				if((updateCheck==true)&&(bShowPaterns==false)){
					updateMap();
					bShowPaterns=true;
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// Filled here as well, so the stored values are in place without waiting for a spinner
		// event.
		if(updateCheck==true){
			updateMap();
		}
		
        // A root must be a folder, so the file choice is hidden for it.
        if(root==true){
        	radioFile.setVisibility(View.INVISIBLE);
        }else{
        	radioFile.setVisibility(View.VISIBLE);
        }

		// Keeps radioGroupButton in step with the button left checked by the layout or by
		// updateMap.
		if(radioFolder.isChecked()){ 
		    radioGroupButton=1;
		}else if(radioFile.isChecked()){
			radioGroupButton=2;
		}

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
					case R.id.folder:
						radioGroupButton=1;
						// Switching to folder hides the contract controls and clears the dates and
						// path, so a folder is saved without them.
						scrollView.setVisibility(View.INVISIBLE);
						path.setVisibility(View.INVISIBLE);
						lin.setVisibility(View.INVISIBLE);
						contractFilePath.setVisibility(View.INVISIBLE);
						s2.setVisibility(View.INVISIBLE);
						contractDate.setText("");
						expiryDate.setText("");
						contractFilePath.setText("");
						break;
					case R.id.file:	
						radioGroupButton=2;
						scrollView.setVisibility(View.VISIBLE);
						lin.setVisibility(View.VISIBLE);
						path.setVisibility(View.VISIBLE);
						contractFilePath.setVisibility(View.VISIBLE);
						s2.setVisibility(View.VISIBLE);
						break;
				}
			}
		});

		path.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i=new Intent(context,PathActivity.class);
				i.putExtra("fileOrFolder","file");
				// Request code 3 routes the result to contractFilePath in onActivityResult.
				startActivityForResult(i,3);
			};
		});

		contract.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				choosDate(request_Code,"Contract Date");
			};
		});	

		expiry.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				choosDate(2,"Expiry Date");
			};
		});	
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(getString(R.string.lblFolderName)).setView(textEntryView)
		.setPositiveButton("Save", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int whichButton) {

				// A blank name ends the dialog with only a toast.
				if(folderName.getText().toString().trim().isEmpty()){
					
					Toast toast=Toast.makeText(context,getString(R.string.nameIsEmpty), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP | Gravity.LEFT,100,100);
					toast.show();
				}else{
					// The shown model's pending edits are saved to it before a new root replaces it
					if(root==true&&flagFolderChanged==true){
						saveModel();
					}
					flagFolderChanged=true;
					
					if(updateCheck==false){
					
						// A new node takes the lowest free id reported by getAvailableIndex;
						// itemChecked becomes its "id name" display string.
						itemID=getAvailableIndex();
						itemChecked=itemID+" "+folderName.getText().toString().trim();
						itemName=folderName.getText().toString().trim();
						
						// Always two parts joined by a newline; with no dates it is just "\n",
						// which saveFolderOrFile stores as two empty dates.
						strDates=contractDate.getText().toString().trim()+"\n"+expiryDate.getText().toString().trim();
					    switch (radioGroupButton){
							case 1: 
							    folderOrFile=0;
							    if(root==true){
							    	// The new root's item id becomes the model id, so the tree is
							    	// stored under a new model.
							    	modelId=itemID;
								    addRoot();
							    }else if(child==true){
									addChild();	
								}else if(before==true){
									addBefore();
								}
								break;
							case 2:
								folderOrFile=1;
								contractFilePath.setVisibility(View.VISIBLE);
								// Contracts carry the two date lines in their display string;
								// folders do not.
								itemChecked=itemChecked+"\n"+strDates;
								if(child==true){
									addChild();	
								}else if(before==true){
									addBefore();
								}
								break;
					    }
					}else{
						// An update keeps the item id and the stored kind from contractData; only
						// the name, dates, table and path change.
						itemID=Integer.parseInt(contractData[0]);
						itemName=folderName.getText().toString().trim();
						itemChecked=itemID+" "+itemName;
						strDates=contractDate.getText().toString().trim()+"\n"+expiryDate.getText().toString().trim();

						folderOrFile=Integer.parseInt(contractData[6]);

						saveFolderOrFile(itemChecked,strDates,compresTabData(),contractFilePath.getText().toString().trim());
						// The display string is patched in place, so the tree shows the edit
						// without a reload.
						// Trimmed to the form getModel gives, with no empty date lines at the end
						strNames[positionID]=(itemChecked+"\n"+strDates).trim();
					    setTreeView();
					}
				}
			}
		});

		alert.setNegativeButton("Cancel",
		  new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
			}
		});

		alert.show();
	}	
	
    /**
     * Copies contractData into the dialog: name, dates, path and label table. For a file record it
     * checks the file button and shows the contract controls. For a folder it hides them together
     * with the radio group and clears the dates and path, so an update cannot turn a folder into a
     * contract.
     */
    private void updateMap(){
		folderName.setText(contractData[1]);
		contractDate.setText(contractData[2]);
		expiryDate.setText(contractData[3]);
		contractFilePath.setText(contractData[5]);
		steTable(contractData[4]);
		folderOrFile=Integer.parseInt(contractData[6]);
		
		if(folderOrFile==1){
	        radioFile.setChecked(true);
	        radioGroupButton=2;
			scrollView.setVisibility(View.VISIBLE);
			lin.setVisibility(View.VISIBLE);
			path.setVisibility(View.VISIBLE);
			radioGroup.setVisibility(View.VISIBLE);	
	        s2.setVisibility(View.VISIBLE);
			contractFilePath.setVisibility(View.VISIBLE);
		}else{
			scrollView.setVisibility(View.INVISIBLE);
			lin.setVisibility(View.INVISIBLE);
			path.setVisibility(View.INVISIBLE);
			radioGroup.setVisibility(View.INVISIBLE);	
			s2.setVisibility(View.INVISIBLE);
			contractFilePath.setVisibility(View.INVISIBLE);
			contractDate.setText("");
			expiryDate.setText("");
			contractFilePath.setText("");
		}
    }

    /**
     * Splits stored table text back into rows, reversing compresTabData. Each line splits at its
     * first colon into label and value; a line without a colon becomes a label with the value " ".
     * For example, "Price:10:5\nNote" gives Price with "10:5" and Note with " ".
     */
    private void steTable(String strFileText){
    	String[] str=strFileText.split("\n");
    	String[] strLabel=new String[str.length];
    	String[] strData=new String[str.length];
    	for(int j=0;j<str.length;j++){
    		if(str[j].contains(":")){
    			strLabel[j]=str[j].substring(0,str[j].indexOf(":"));
    			strData[j]=str[j].substring(str[j].indexOf(":")+1);
    		}else{
    			strLabel[j]=str[j];
    			strData[j]=" ";
    		}
    	}
    	setScrolview(strLabel,strData);
    }
    
    /**
     * Inserts a node one level deeper than the selected one, after all of its descendants, so it
     * becomes the last child and the depth-first order stays valid.
     */
    private void addChild(){
    	
    	if(positionID==-1){
    		Toast toast=Toast.makeText(context,getString(R.string.chooseNode), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP | Gravity.LEFT,100,100);
			toast.show();    	
    	}else{
    	
	    	if(controlTreeNodes(itemID)){
	    		// the record is stored only for a node that the tree takes
	    		saveFolderOrFile(itemChecked,strDates,compresTabData(),contractFilePath.getText().toString().trim());

	    		// positionChange ends at the last index of the selected node's subtree. For
	    		// example, with levels 0,1,2,1 and index 1 selected, index 2 has level 2 > 1 and
	    		// index 3 has 1, so positionChange is 2 and the result is 0,1,2,2,1 with the new
	    		// node at 3.
	    		int i,positionChange=positionID;
	    		int[] newDEMO_NODES = new int[DEMO_NODES.length+1];
	    		boolean[] newFolderOrContract=new boolean[DEMO_NODES.length+1];
	    		String[] newNames = new String[DEMO_NODES.length+1];
	    		nodeCheck = new boolean[DEMO_NODES.length+1];
	    		i=positionID;
	    		
	    		// the new child goes after the last descendant of the selected node
				while(i<(DEMO_NODES.length-1)&&DEMO_NODES[i+1]>DEMO_NODES[positionID]){
					i=i+1;
					positionChange=i;
				}
					
				// Copies entries up to positionChange unchanged, writes the new node right after
				// it, and shifts the rest one place on.
				for(i=0;i<DEMO_NODES.length;i++){
	            	if(positionChange>i){
	            		newDEMO_NODES[i]=DEMO_NODES[i];
	            		newNames[i]=strNames[i];
	            		newFolderOrContract[i]=folderOrContract[i];	
	            	}else if(positionChange==i){
	            		newDEMO_NODES[i]=DEMO_NODES[i];
	            		newDEMO_NODES[i+1]=DEMO_NODES[positionID]+1;
	            		newNames[i]=strNames[i];
	            		newNames[i+1]=itemChecked;
	            		newFolderOrContract[i]=folderOrContract[i];
	            		
        				if(folderOrFile==0){
	            			newFolderOrContract[i+1]=true;	            			
	            		}else{
	            			newFolderOrContract[i+1]=false;	            			
	            		}
	            	}else if(positionChange<i){
	            		newDEMO_NODES[i+1]=DEMO_NODES[i];
	            		newNames[i+1]=strNames[i];
	            		newFolderOrContract[i+1]=folderOrContract[i];	
	            	}
	       	     }

	    		// The new arrays are copied into fresh fields of the same length; nodeCheck was
	    		// already resized above.
	    		DEMO_NODES=new int[newDEMO_NODES.length];
				strNames = new String[newDEMO_NODES.length];
				folderOrContract=new boolean[newDEMO_NODES.length];
	            for(i=0;i<DEMO_NODES.length;i++){
	            	DEMO_NODES[i]=newDEMO_NODES[i];
	            	strNames[i]=newNames[i];
		            nodeCheck[i]=false;
	            	folderOrContract[i]=newFolderOrContract[i];
	            }
	            
	           setTreeView();
	       	}else{
				Toast toast=Toast.makeText(context,getString(R.string.doubleNode), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP | Gravity.LEFT,100,100);
				toast.show();	
	       	}
    	}
    }
	
    /**
     * Starts a new model holding only the new root folder. Its record is written with the table
     * text " ", the arrays are replaced by one node, and saveModel stores the result. setTreeView
     * must run before saveModel, because it sets the modelName that saveModel writes to the list.
     */
    private void addRoot(){
	
		saveFolderOrFile(itemChecked,strDates," ",contractFilePath.getText().toString().trim());
		files.add(itemChecked);
		DEMO_NODES=new int[1];
		strNames=new String[DEMO_NODES.length];
		strNames[0]=itemChecked;
		nodeCheck = new boolean[DEMO_NODES.length]; 
		folderOrContract=new boolean[DEMO_NODES.length];
		if(folderOrFile==0){
			folderOrContract[0]=true;	            			
		}else{
			folderOrContract[0]=false;	            			
		}
	    setTreeView();
		// The root sits at position 0, so the selection becomes its index and Add Child can follow
		// at once.
		positionID=(int) treeView.getItemIdAtPosition(0);
		saveModel();
    }
    
    /**
     * Inserts a node at the selected index with the selected node's level, pushing that node and
     * everything after it one place on, so the new node becomes its previous sibling. For example,
     * levels 0,1,2,1 with index 3 selected give 0,1,2,1,1 with the new node at 3.
     */
    private void addBefore(){
    	    	
    	if(positionID==-1){
			Toast toast=Toast.makeText(context,getString(R.string.chooseNode), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP | Gravity.LEFT,100,100);
			toast.show();    	
    	}else{	
    		if(controlTreeNodes(itemID)){

        		int i,positionChange=positionID;
 
	    		// Index 0 is the root, and a node before it would be a second level-0 node, so
	    		// that request is refused with a toast.
	    		if(positionID!=0){
		    		// The record is stored only when the insertion goes ahead.
		    		saveFolderOrFile(itemChecked,strDates,compresTabData(),contractFilePath.getText().toString().trim());
		    		int[] newDEMO_NODES = new int[DEMO_NODES.length+1];
		    		boolean[] newFolderOrContract=new boolean[DEMO_NODES.length+1];
		    		String[] newNames = new String[DEMO_NODES.length+1];
		    		nodeCheck = new boolean[DEMO_NODES.length+1];
	    			
					for(i=0;i<DEMO_NODES.length;i++){
		            	if(positionChange>i){
		            		newDEMO_NODES[i]=DEMO_NODES[i];
		            		newNames[i]=strNames[i];
		            		newFolderOrContract[i]=folderOrContract[i];
		            	}else if(positionChange==i){
		            		newDEMO_NODES[i]=DEMO_NODES[positionID];
		            		newDEMO_NODES[i+1]=DEMO_NODES[i];
		            		newNames[i]=itemChecked;
		            		newNames[i+1]=strNames[i];
		            		newFolderOrContract[i+1]=folderOrContract[i];

            			if(folderOrFile==0){
    	            		newFolderOrContract[i]=true;	            			
    	            	}else{
    		            	   newFolderOrContract[i]=false;	            			
    	            	}
		            		
		            	}else if(positionChange<i){
		            		newDEMO_NODES[i+1]=DEMO_NODES[i];
		            		newNames[i+1]=strNames[i];
		            		newFolderOrContract[i+1]=folderOrContract[i];
		            	}
		       	    }
		            DEMO_NODES=new int[newDEMO_NODES.length];
					strNames = new String[newDEMO_NODES.length];
					folderOrContract=new boolean[newDEMO_NODES.length];
			       	for(i=0;i<DEMO_NODES.length;i++){
			       		DEMO_NODES[i]=newDEMO_NODES[i];
			       	    strNames[i]=newNames[i];
			       	    nodeCheck[i]=false;
			       	    folderOrContract[i]=newFolderOrContract[i];
			       	}
			       	setTreeView();
	    		}else{
	
	    			Toast toast=Toast.makeText(context,getString(R.string.addBeforeFirst), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP | Gravity.LEFT,100,100);
					toast.show();    			
					return;
	    		}
		
		    }else{
				Toast toast=Toast.makeText(context,getString(R.string.doubleNode), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP | Gravity.LEFT,100,100);
				toast.show();    	
			}
    	}
    }

	/**
	 * Writes one node's record: the id and name from the display string, the two dates with dashes
	 * removed, the table text, the file path and folderOrFile. The old row for the id is deleted
	 * first, so the same call serves both adding and updating.
	 */
	private void saveFolderOrFile(String strItem,String strDate,String fileStr,String filePath){
    	
        int itemId;
    	String[] strDates,strFields;
    	String strF;
    	
    	compresTabData();
   	    strFields=new String[6];
       	db.open();
       	strF=strItem.substring(0,strItem.indexOf(" "));
    	itemId=Integer.parseInt(strF);
       	
    	// The name ends at the first newline, dropping the date lines of a contract's display
    	// string.
    	strFields[0]=strItem.substring(strItem.indexOf(" ")+1);
		if(strFields[0].contains("\n")){
			strFields[0]=strFields[0].substring(0,strFields[0].indexOf("\n"));
		}
    	// Example: "1234-56-78\n" splits into one part, giving start 12345678 and an empty expiry;
    	// "\n1234-56-78" gives an empty start and expiry 12345678.
    	if(!(strDate.contentEquals("\n"))){
    		strDates=strDate.split("\n");
    		strFields[1]=strDates[0].replace("-", "");
    		if(strDates.length>1){
    			strFields[2]=strDates[1].replace("-", "");
    		}else{
    			strFields[2]="";
    		}
    	}else{
    		strFields[1]="";
    		strFields[2]="";
    	}
    	strFields[3]=fileStr;
    	strFields[4]=filePath;
    	strFields[5]=df.format(folderOrFile);
	    db.deleteChrctrsRowList(itemId);
		db.insertChrctrsListRow(strF, strFields);
		db.close();
    }
    
    /**
     * Removes the record whose id heads the display string strF.
     */
    private void deleteFolderOrFile(String strF){
    	String strFieldsID;
   	    db.open();

       	strFieldsID=strF.substring(0,strF.indexOf(" "));
    	int itemId=Integer.parseInt(strFieldsID);
	    db.deleteChrctrsRowList(itemId);
		db.close();
    }
	
	/**
	 * Puts the returned data URI's text into the field picked by the request code: 1 start date, 2
	 * expiry, 3 file path. Results other than RESULT_OK leave the fields as they are.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if(requestCode==request_Code){
			if(resultCode == RESULT_OK){
				Uri selectedUri = data.getData();
				contractDate.setText(selectedUri.toString());
			}
		}
		if(requestCode==2){
			if(resultCode == RESULT_OK){
				Uri selectedUri = data.getData();
				expiryDate.setText(selectedUri.toString());
			}
		}
		if(requestCode==3){
			if(resultCode == RESULT_OK){
				Uri selectedUri = data.getData();
				contractFilePath.setText(selectedUri.toString());
			}
		}
	}
  
	/**
	 * Opens DateActivity with a title; the chosen value comes back through onActivityResult under
	 * regCode.
	 */
	public void choosDate(int regCode, String str){
		Intent i=new Intent(context,DateActivity.class);
		try{

			i.putExtra("dateTitle",str);
			startActivityForResult(i, regCode);
		} catch (NumberFormatException nfe) {
			System.out.println("Could not parse ");
		}
	}
    
	/**
	 * Loads the record for the id heading strItem into contractData, one string per column, with
	 * empty columns stored as "". If no row exists, the array keeps its size but holds nulls.
	 */
	private void getContractData(String strItem){
    	int itemId;
    	String strF;
    	
    	db.open();
    	strF=strItem.substring(0,strItem.indexOf(" "));
    	itemId=Integer.parseInt(strF);
    	Cursor c=db.getContract(itemId);
        contractData=new String[c.getColumnCount()];
        if (c.moveToFirst()){
        	for(int i=0;i<c.getColumnCount();i++){
        		if(!(c.getString(i).isEmpty())){
        			contractData[i]=c.getString(i);
        		}else{
        			contractData[i]="";
        		}
        	}
        }
        c.close();
        db.close();
    }
	
    /**
     * Fills s2 with the pattern list, styled like the model spinner.
     */
    public void setPaternsList(){
    	paternsList=getPaternsList();
		final List<String> models_list = new ArrayList<String>(Arrays.asList(paternsList));

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				context,android.R.layout.simple_list_item_single_choice,models_list) {
			
			@Override 
            public View getView(int position, View convertView, ViewGroup parent) {
                 View view = super.getView(position, convertView, parent);
                 ViewGroup.LayoutParams params = view.getLayoutParams();
                 params.height = 50;
                 view.setLayoutParams(params);
                 TextView textview = (TextView) view;

                 textview.setTextSize(14);
                 textview.setBackgroundColor(Color.parseColor("#fffaf0"));
                 textview.setTextColor(Color.parseColor("#000000"));

                 return view; 
            } 
		};		
		
		s2.setAdapter(adapter);
    }
    
    /**
     * Builds "id name" entries of all patterns behind an extra first entry with id 0 and the
     * R.string.eareser text, so the spinner has at least one row.
     */
    public String[] getPaternsList(){
 		db.open();

 		Cursor c = db.getAllPaternsRows();

 		String[] paternsList=new String[c.getCount()+1];
 		paternsList[0]="0"+" "+getString(R.string.eareser);
 		if(c.moveToFirst()){
 			int i=1;
 			do{ 

 				paternsList[i]=c.getString(0)+" "+c.getString(1);
 				i++;
 			} 
 			while(c.moveToNext());
 		}
 		c.close();
 		db.close();
 		return paternsList;
 	}
	
    /**
     * Takes column 2 of the pattern's rows as newline-separated labels and shows them with empty
     * values; with several rows the last one wins.
     */
    public void getPatern(int idPatern){
        String[] valueText,str = null;
        
 		db.open();
 		
        Cursor c = db.getPaternRows(idPatern);
        if (c.moveToFirst()){
            do { 

            	str=c.getString(2).split("\n");

            } while (c.moveToNext());
        }
 		c.close();
 		db.close();
        
        valueText=new String[str.length];
        setScrolview(str,valueText);
    }

 	/**
 	 * Builds the label and value table at the name field's width with rows topH/15 high. The table
 	 * is placed, inside a new horizontal scroller, as the only child of the dialog's scrollView.
 	 * It is kept in tableLayout, which compresTabData reads on save.
 	 */
 	private void setScrolview(String[] lblText, String[] valueText){
  		int widthP=folderName.getWidth();
  		
 		TableLayoutView tl=new TableLayoutView(context);
			
        tl.setColumnCount(1);
        tl.setExpText(lblText);
        tl.setExppenses(valueText);
        tl.setWidthContext(widthP);
        tl.setHeightContext(topH/15);
        tableLayout=tl.tableLayout();
         
        tableLayout.setBackgroundColor(Color.parseColor("#fffaf0")); 

        horizontalScrollView = new HorizontalScrollView(context);
        scrollView.removeAllViews();
        scrollView.addView(horizontalScrollView);
        horizontalScrollView.addView(tableLayout);

    }
 	
    /**
     * Removes the selected node from the arrays and its record from the database. It refuses when
     * the tree is empty or the node has children, and afterwards nothing is selected.
     */
    private void deleteContract(){
  		int i;
		
		if(DEMO_NODES.length==0){
			Toast toast=Toast.makeText(context,getString(R.string.noDelete), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP | Gravity.LEFT,100,100);
			toast.show();
		}else if((positionID+1)<DEMO_NODES.length){
			// a node that still has children cannot be deleted
			if(DEMO_NODES[positionID]>=DEMO_NODES[positionID+1]){
				// For example, levels 0,1,1 with index 1 selected: the next level 1 is not deeper,
				// so the tree becomes 0,1.
				int[] newDEMO_NODES = new int[DEMO_NODES.length-1];
		       	String[] newNames = new String[DEMO_NODES.length-1];
		       	nodeCheck = new boolean[DEMO_NODES.length-1];
			    boolean[] newFolderOrContract=new boolean[DEMO_NODES.length-1];
			    deleteFolderOrFile(strNames[positionID]);

			    for (i=0;i<DEMO_NODES.length;i++){
			           	if(positionID>i){
			           		newDEMO_NODES[i]=DEMO_NODES[i];
			           		newNames[i]=strNames[i];
			           		newFolderOrContract[i]=folderOrContract[i];
			           	}else if(positionID<i){
			           		newDEMO_NODES[i-1]=DEMO_NODES[i];
			           		newNames[i-1]=strNames[i];
			           		newFolderOrContract[i-1]=folderOrContract[i];
			           	}
		        }
			   
		   	    DEMO_NODES=new int[newDEMO_NODES.length];
		        strNames = new String[newDEMO_NODES.length];
		           		        	
		        for (i=0;i<DEMO_NODES.length;i++){
		            DEMO_NODES[i]=newDEMO_NODES[i];
		            strNames[i]=newNames[i];
		            nodeCheck[i]=false;
		            folderOrContract[i]=newFolderOrContract[i];
		        }
		           	    
		        flagFolderChanged=true;
		        positionID=-1;
		        setTreeView();
			}else{
				Toast toast=Toast.makeText(context,getString(R.string.canNotDelete), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP | Gravity.LEFT,100,100);
				toast.show();	
			}
		}else{
			// The last node in depth-first order has no children, so it is deleted without the
			// check.
			int[] newDEMO_NODES = new int[DEMO_NODES.length-1];
	       	String[] newNames = new String[DEMO_NODES.length-1];
	       	nodeCheck = new boolean[DEMO_NODES.length-1];
		    boolean[] newFolderOrContract=new boolean[DEMO_NODES.length-1];
		    deleteFolderOrFile(strNames[positionID]);

		    for (i=0;i<DEMO_NODES.length;i++){
		           	if(positionID>i){
		           		newDEMO_NODES[i]=DEMO_NODES[i];
		           		newNames[i]=strNames[i];
		           		newFolderOrContract[i]=folderOrContract[i];
		           	}else if(positionID<i){
		           		newDEMO_NODES[i-1]=DEMO_NODES[i];
		           		newNames[i-1]=strNames[i];
		           		newFolderOrContract[i-1]=folderOrContract[i];
		           	}
	        }
		   
	   	    DEMO_NODES=new int[newDEMO_NODES.length];
	        strNames = new String[newDEMO_NODES.length];
	           		        	
	        for (i=0;i<DEMO_NODES.length;i++){
	            DEMO_NODES[i]=newDEMO_NODES[i];
	            strNames[i]=newNames[i];
	            nodeCheck[i]=false;
	            folderOrContract[i]=newFolderOrContract[i];
	        }
	           	    
	        flagFolderChanged=true;
	        positionID=-1;
	        setTreeView();
		}
		
 	}

    /**
     * Yes deletes the model's structure and list rows, runs getExceptList, refreshes the spinner
     * and reloads the deleted model id; No does nothing.
     */
    private void alertForDeletingRoot(String str){
  		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
  			alertDialogBuilder.setMessage(str);
  				alertDialogBuilder.setPositiveButton("yes", 
  					new DialogInterface.OnClickListener() {
  						@Override
  						public void onClick(DialogInterface arg0, int arg1) {
  							db.open();
  			    	    	
  			    	    	db.deleteModelsRowList(modelId);
  			    	    	db.deleteModelsStructure(modelId);
  			    	    	db.close();
  			    	    	getExceptList();
  			    	    	modelsList=getModels();
							setModelsList();
  			    	    	getModel(modelId);
  							Toast toast=Toast.makeText(context,getString(R.string.modelIsDeleted), Toast.LENGTH_SHORT);
  							toast.setGravity(Gravity.TOP | Gravity.LEFT,100,100);
  							toast.show();
  							
  						}
  					});
  							
  				alertDialogBuilder.setNegativeButton("No", 
  					new DialogInterface.OnClickListener() {
  						public void onClick(DialogInterface dialog, int id) {
  						}
  					});
  			AlertDialog alertDialog = alertDialogBuilder.create();
  			alertDialog.show();
    }

	/**
	 * Collects every id from getAllExceptCon, then deletes the Chrctrs row of each in a second
	 * open of the database; with no ids it only closes the cursor.
	 */
	public void getExceptList(){
		db.open();
		Cursor c = db.getAllExceptCon();
		if(c.getCount()!=0){		

			int[] modelsList=new int[c.getCount()];
			if(c.moveToFirst()){
				int i=0;
				do{ 

					modelsList[i]=Integer.parseInt(c.getString(0));
					i++;
				} 
				while(c.moveToNext());
			}
			c.close();
			db.close();

			db.open();
			for(int i=0;i<modelsList.length;i++){
				
				db.deleteChrctrsRowList(modelsList[i]);
			}
			db.close();
		}else{
			c.close();
			db.close();
		}
	}
	
    /**
     * Serialises the dialog table as "label:value\n" per row, trimming both cells; steTable
     * reverses it. For example, rows (Price, 10) and (Term, empty) give "Price:10\nTerm:\n".
     */
    private String compresTabData(){
    	
    	String str="";
        for (int i = 0; i < tableLayout.getChildCount(); i++) {
              TableRow tableRow = (TableRow) tableLayout.getChildAt(i);
              if (tableRow != null) {
                   if (tableRow.getChildAt(0) != null) {
                    str= str+((TextView) tableRow.getChildAt(0)).getText().toString().trim()+":";
                   }
                   if (tableRow.getChildAt(1) != null) {
                   str= str+((TextView) tableRow.getChildAt(1)).getText().toString().trim()+"\n";
                   }
              }
        }
        return str;
    }

    private enum TreeType implements Serializable{SIMPLE,FANCY};
}
