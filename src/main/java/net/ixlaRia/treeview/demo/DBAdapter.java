/*
 * Wraps the SQLite database behind four tables: contracts or folders (chrctrsList), models
 * (modelsList), the tree rows of each model (modelsStructure) and text patterns (paternsList). A
 * helper creates the schema on first use and rebuilds it on a version change. open() must run
 * before any insert, delete or query, because they all go through the db field, and close()
 * releases it. Queries return cursors that the caller owns and closes, and several come back
 * already moved to their first row. Pattern row 0 is seeded with the colour day limits that
 * ColorForCheck parses, and the pattern list query leaves that row out.
 */
package net.ixlaRia.treeview.demo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

// Contract database Adapter
public class DBAdapter {
	// key for contract ID
	static final String KEY_CHRCTRS_LIST = "_idCharacteristic";
	// key contract name
	static final String KEY_CHRCTRS_NAME = "chrctrName";
	// key for contract date start
	static final String KEY_CONTRACT_DATE = "contractDate";
	// key for contract date end
	static final String KEY_CONTRACT_EXPIRY_DATE = "expirtyDate";
	// key for contract text
	static final String KEY_CONTRACT_TEXT = "contractText";
	// key for contract or folder indicator
	static final String KEY_CONTRACT_FILEORFOLDER = "Field7";
	// key for contract file name
	static final String KEY_CONTRACT_FILE_NAME = "contractFile";

	// keys for models list and models structure
	static final String KEY_MODELS_LIST = "_idModel";
	/**
	 * These constants must keep the exact spellings used in the CREATE statements below, such as
	 * _idLavel and expirtyDate, or inserts and queries name columns that do not exist.
	 */
	static final String KEY_MODEL_NAME = "modelName";
	static final String KEY_PARENT_ITEM_ID = "_idParentItem";
	static final String KEY_ITEM_ID = "_idItem";
	static final String KEY_ITEM_LAVEL = "_idLavel";
	static final String KEY_CHILD_SIZE = "_childSize";
	/**
	 * KEY_MODELS_ID holds the same column name as KEY_MODELS_LIST. The inserts use KEY_MODELS_LIST
	 * for modelsList and KEY_MODELS_ID for modelsStructure, and both tables name the column
	 * _idModel.
	 */
	static final String KEY_MODELS_ID = "_idModel";

	// key for node id
	static final String KEY_NODE_ID = "_idNode";

	// keys for paterns list
	static final String KEY_PATERN_ID = "_idPatern";
	static final String KEY_PATERN_NAME = "paternName";
	/**
	 * In row 0 the day limits are kept in paternName, not paternText, as three numbers joined by
	 * newlines. ColorForCheck reads cursor column 1, which is paternName in getPaternRows'
	 * projection.
	 */
	static final String KEY_PATERN_TEXT = "paternText";

	
	// database file name
	static final String DATABASE_NAME = "infoSystem.db";
    // string tag
	static final String TAG = "DBAdapter"; 
	
	// Table paterns list
	static final String DATABASE_TABLE_PATERNS_LIST = "paternsList";
	
	// Table Contracts name list
	static final String DATABASE_TABLE_CHRCTRS_LIST = "chrctrsList";	
	
	// Table Models name list
	static final String DATABASE_TABLE_MODELS_LIST = "modelsList";	
	
	// Table items for models 
	static final String DATABASE_TABLE_MODELS_STRUCTURE = "modelsStructure";
	
	// Two joint table of Items tables 
	static final String DATABASE_TABLE_ROOT_STRUCTURE = "modelsStructure, chrctrsList";
	
	// Set of differense between two list where  modelsStructure or chrctrsList 
	//values does not exist 
	static final String DATA_EXCEPT_CONTRACTS = " chrctrsList EXCEPT SELECT DISTINCT _idItem FROM modelsStructure";
	/**
	 * Serves as the whole projection of getAllExceptFolders, so DISTINCT lands right after SELECT
	 * in the statement that SQLiteDatabase.query builds.
	 */
	static final String KEY_ITEM_ID_DISTINCT = " DISTINCT _idItem";
	/**
	 * Passed as the table name, so query builds SELECT DISTINCT _idItem FROM modelsStructure
	 * EXCEPT SELECT _idCharacteristic FROM chrctrsList. The result is the item ids used in some
	 * model tree that have no chrctrsList row.
	 */
	static final String DATA_EXCEPT_FOLDERS = "  modelsStructure EXCEPT SELECT  _idCharacteristic FROM chrctrsList";
	
	// database version integer 
	static final int DATABASE_VERSION = 3; 
	
	// integer fields count
	int fieldsCount; 	
	
	// create table  paterns 
	static final String TABLE_PATERNS_LIST_CREATE =
	   "create table paternsList (_idPatern integer , paternName text, "  		    +
    		" paternText text" 	    + 
            "    );";
    
	// create Chrctrs Lis table
	static final String TABLE_CHRCTRS_LIST_CREATE =
            "create table chrctrsList (_idCharacteristic integer , chrctrName text, "  		    +
            	 " contractDate text, "                                              +
                 " expirtyDate text, "                                            	+
                 " contractText text, "                                            	+ 
                 " contractFile text, "                                            	+ 
                 " Field7 text"                                            	+ 
                 "    );";
    
	// create Models
	static final String TABLE_MODELS_LIST_CREATE =
            "create table modelsList (_idModel integer , modelName text" + "  );";
	
	// create items
	static final String TABLE_MODELS_STRUCTURE =
            "create table modelsStructure (_idModel integer , _idItem integer , _idLavel integer, " +
    		" _idParentItem integer , _childSize integer , _idNode integer " +  "   );";
            
    // Context conddition for open database
	final Context context;
    	
	// create database helper class  
	DatabaseHelper DBHelper;
	/**
	 * Set by open() and by dropTable(). It stays null until open() is first called, so an insert,
	 * delete or query before that throws NullPointerException.
	 */
	SQLiteDatabase db;
	
	// constructor 
	public DBAdapter(Context ctx)
    {   // DBAdapter, save context
        this.context = ctx;
        // Database helper open database
        DBHelper = new DatabaseHelper(context);
    }
        
    /**
     * The framework calls onCreate when infoSystem.db does not exist yet, and onUpgrade when the
     * stored version is lower than DATABASE_VERSION. Both run inside the first getWritableDatabase
     * call.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper 
    {
        DatabaseHelper(Context context){
        	
            // The null factory makes queries return the default cursor class.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        	// All statements share one try block. If one throws, the statements after it,
        	// including the row 0 seed, are skipped, and the error is only printed.
        	try{
        		 db.execSQL(TABLE_CHRCTRS_LIST_CREATE);
        		 db.execSQL(TABLE_MODELS_LIST_CREATE);
                 db.execSQL(TABLE_MODELS_STRUCTURE);
                 db.execSQL(TABLE_PATERNS_LIST_CREATE);
                 // Pattern row 0 holds the day limits, at the defaults ColorForCheck uses
                 db.execSQL("insert into paternsList values (?, ?, ?)", new Object[] {0, "10\n5\n3", " "});

        	}catch(SQLException e){
        		e.printStackTrace();
        		
        	}
           
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
        {
            // Any version increase drops all four tables and rebuilds them through onCreate.
            // Stored contracts, models and patterns are lost, and row 0 is seeded again with the
            // default limits 10, 5 and 3.
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS chrctrsList");
            db.execSQL("DROP TABLE IF EXISTS modelsList");
            db.execSQL("DROP TABLE IF EXISTS modelsStructure");
            db.execSQL("DROP TABLE IF EXISTS paternsList");
            onCreate(db);
        }
    }    
    
    //---opens the database---
    public DBAdapter open() throws SQLException 
    {
        // getWritableDatabase creates or upgrades the file on its first call. Returning this lets
        // a caller chain open() with an insert or query.
        db = DBHelper.getWritableDatabase();
        return this;
    }

    //---closes the database---    
    public void close() 
    {
        // Closes the database held in db, so open() has to be called again before the next use.
        DBHelper.close();
    }
    
  //---drops and recreates all tables---
    public void dropTable() throws SQLException 
    {
   
         // Performs the same drop and create as onUpgrade but does not seed pattern row 0.
         // Afterwards getDaysColor finds no row and keeps its built-in defaults.
         db = DBHelper.getWritableDatabase();
        
        db.execSQL("DROP TABLE IF EXISTS chrctrsList");
        db.execSQL("DROP TABLE IF EXISTS modelsList");
        db.execSQL("DROP TABLE IF EXISTS modelsStructure");
        db.execSQL("DROP TABLE IF EXISTS paternsList");
        
        db.execSQL(TABLE_CHRCTRS_LIST_CREATE);
        db.execSQL(TABLE_MODELS_LIST_CREATE);
        db.execSQL(TABLE_MODELS_STRUCTURE);
        db.execSQL(TABLE_PATERNS_LIST_CREATE);
		// Closes the database at the end, so the next insert or query needs open() first.
		DBHelper.close();
	
    }
	
   //---insert a patern into the database---
    public long insertPaternsListRow(String strRowNum, String strName, String strText)
    {
        // Ids arrive as strings but go into integer columns, where SQLite's integer affinity
        // stores numeric text such as "5" as the integer 5. Returns the new rowid, or -1 when the
        // insert fails.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_PATERN_ID, strRowNum);
        initialValues.put(KEY_PATERN_NAME, strName);
        initialValues.put(KEY_PATERN_TEXT, strText);
        return db.insert(DATABASE_TABLE_PATERNS_LIST, null, initialValues);
    }
    
   
   //---insert a contract into the database---
    public long insertChrctrsListRow(String strRowNum, String[] strName)
    {
        // strName needs at least six entries, in this order: name, start date, expiry date, text,
        // file name and the Field7 flag. A shorter array throws ArrayIndexOutOfBoundsException. A
        // Field7 of "1" is what the contract queries below filter on.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_CHRCTRS_LIST, strRowNum);
        initialValues.put(KEY_CHRCTRS_NAME, strName[0]);
        initialValues.put(KEY_CONTRACT_DATE, strName[1]);
        initialValues.put(KEY_CONTRACT_EXPIRY_DATE, strName[2]);
        initialValues.put(KEY_CONTRACT_TEXT, strName[3]);
        initialValues.put(KEY_CONTRACT_FILE_NAME, strName[4]);
        initialValues.put(KEY_CONTRACT_FILEORFOLDER, strName[5]);
        return db.insert(DATABASE_TABLE_CHRCTRS_LIST, null, initialValues);
       
    }
  
    //---insert a Models into the database---
    public long insertModelsListRow(String strRowNum, String strName)
    {
        ContentValues initialValues = new ContentValues();
        
        initialValues.put(KEY_MODELS_LIST, strRowNum);
        initialValues.put(KEY_MODEL_NAME, strName);
        return db.insert(DATABASE_TABLE_MODELS_LIST, null, initialValues);
    }
   
  //---insert a model structure row into the database---
    public long insertModelsStructureRow(String strModel, String strItemId, String strItemLavel, String strParentItem, String strChildSize, int idNode)
    {
        // Stores one node of a model tree: model, item, level, parent item, child count and node
        // id. getAllModelsRows joins the item id to _idCharacteristic and orders rows by the node
        // id.
        ContentValues initialValues = new ContentValues();
    
        initialValues.put(KEY_MODELS_ID, strModel);
        initialValues.put(KEY_ITEM_ID, strItemId);
        initialValues.put(KEY_ITEM_LAVEL, strItemLavel);
        initialValues.put(KEY_PARENT_ITEM_ID, strParentItem);
        initialValues.put(KEY_CHILD_SIZE, strChildSize);
        initialValues.put(KEY_NODE_ID, idNode);

        return db.insert(DATABASE_TABLE_MODELS_STRUCTURE, null, initialValues);
    }

    
    //---Deletes a particular patern---
    public boolean deletePaternsRowList(int rowId) 
    {
        // The id is written straight into the WHERE text, so rowId 0 deletes the day-limit row.
        // The result is true only when at least one row was removed.
        return db.delete(DATABASE_TABLE_PATERNS_LIST, KEY_PATERN_ID + 
                                               "=" + rowId, null) > 0;
    }
   
     
    //---Deletes a particular contract---
    public boolean deleteChrctrsRowList(int rowId) 
    {
        return db.delete(DATABASE_TABLE_CHRCTRS_LIST, KEY_CHRCTRS_LIST + 
                                               "=" + rowId, null) > 0;
    }
   
  //---Deletes a particular model---
    public boolean deleteModelsRowList(int modelId) 
    {
        return db.delete(DATABASE_TABLE_MODELS_LIST, KEY_MODELS_LIST + 
                                               "=" + modelId, null) > 0;
    }
 
    //---Deletes the structure of a particular model---
    public boolean deleteModelsStructure(int modelId) 
    {
        // Removes every tree row of one model. deleteModelsRowList touches only modelsList, so
        // removing a model fully takes both calls.
        return db.delete(DATABASE_TABLE_MODELS_STRUCTURE, KEY_MODELS_ID + 
                                               "=" + modelId, null) > 0;
    }
   
     
       // delete all rows    
    public boolean deleteAllChrctrsRows() 
    {
    	// A null WHERE clause deletes every row. The result is true only if the table held at
    	// least one row.
    	return db.delete(DATABASE_TABLE_CHRCTRS_LIST, null,  null) >0;
    
    }
       // delete all rows    
    public boolean deleteAllModelsListRows() 
    {
    	return db.delete(DATABASE_TABLE_MODELS_LIST, null, null)>0;
    }

    // delete all rows        
    public boolean deleteAllModelsStructure() 
    {
    	return db.delete(DATABASE_TABLE_MODELS_STRUCTURE, null, null)>0;
    }

    
    //---Retrieves paterns  ---- 
     public Cursor getAllPaternsRows() 
     { 
         // The >0 condition leaves out row 0, which holds the colour day limits and not a user
         // pattern.
         return db.query(DATABASE_TABLE_PATERNS_LIST, new String[] {
        		 KEY_PATERN_ID,
        		 KEY_PATERN_NAME,
        		 KEY_PATERN_TEXT}, 
        		 KEY_PATERN_ID + ">0", 
                 null, 
                 null, 
                 null, 
                 KEY_PATERN_ID);
     }
     
   //---Retrieves paterns  ---- 
    public Cursor getPaternRows(int paternId) 
    { 
        // ColorForCheck calls this with 0 to read the day limits. Unlike the structure queries,
        // this cursor is not moved, so the caller runs moveToFirst.
        return db.query(DATABASE_TABLE_PATERNS_LIST, new String[] {
       		 KEY_PATERN_ID,
       		 KEY_PATERN_NAME,
       		 KEY_PATERN_TEXT}, 
       		 KEY_PATERN_ID + " = " + paternId, 
                null, 
                null, 
                null, 
                KEY_PATERN_ID);
    }
    
    //---Retrieves all the contracts list names ---- 
     public Cursor getAllChrctrsRows() 
     { 
         // Returns folders and contracts alike, ordered by id. getAllContractsRows narrows the
         // same columns to Field7 = '1'.
         return db.query(DATABASE_TABLE_CHRCTRS_LIST, new String[] {
        		 KEY_CHRCTRS_LIST,
        		 KEY_CHRCTRS_NAME, 
        		 KEY_CONTRACT_DATE, 
        		 KEY_CONTRACT_EXPIRY_DATE, 
        		 KEY_CONTRACT_TEXT, 
            	 KEY_CONTRACT_FILE_NAME,
                 KEY_CONTRACT_FILEORFOLDER}, 
                 null, 
                 null, 
                 null, 
                 null, 
                 KEY_CHRCTRS_LIST);
     }

  //---Retrieves all the contract ids ---- 
    public Cursor getAllContractRowsId() 
    { 
        return db.query(DATABASE_TABLE_CHRCTRS_LIST, new String[] {
        		KEY_CHRCTRS_LIST
                
        		}, 
                null, 
                null, 
                null, 
                null, 
                KEY_CHRCTRS_LIST);
    }

   //---Retrieves all the models list names ---- 
     public Cursor getAllModelsListRows() 
     { 
         return db.query(DATABASE_TABLE_MODELS_LIST, new String[] {
        		 KEY_MODELS_LIST,
        		 KEY_MODEL_NAME
        		         		 
                 }, 
                 null, 
                 null, 
                 null, 
                 null, 
                 KEY_MODELS_LIST);
     }
   

   //---Retrieves all the items of model joined with their names---- 
     public Cursor getAllModelsRows(int modelId) throws SQLException 
     { 
         // The table string is a comma join of modelsStructure and chrctrsList. The WHERE clause
         // matches _idItem to _idCharacteristic, so each tree row comes back with its item's name,
         // dates and Field7 flag. Tree rows whose item has no chrctrsList row are dropped, and the
         // rest are ordered by _idNode.
         Cursor mCursor =
        	db.query(
                DATABASE_TABLE_ROOT_STRUCTURE, new String[] {
                		KEY_MODELS_ID, 
                		KEY_ITEM_ID,
                		KEY_ITEM_LAVEL,
                		KEY_PARENT_ITEM_ID,
                		KEY_CHILD_SIZE,
                		KEY_NODE_ID,
                		KEY_CHRCTRS_NAME, 
                		KEY_CONTRACT_DATE, 
                		KEY_CONTRACT_EXPIRY_DATE,
                		KEY_CONTRACT_FILEORFOLDER
                	
                		},
                KEY_MODELS_ID + " = " + modelId  + " AND "+  KEY_ITEM_ID + " = " + KEY_CHRCTRS_LIST , 
                null, 
                null, 
                null, 
                KEY_NODE_ID);
    
        
         // The cursor is left on its first row, so callers read the current row before moveToNext.
         // On an empty result, moveToFirst's false return is ignored, so callers check getCount.
         if (mCursor != null) { 
             mCursor.moveToFirst();
         }
         return mCursor;
     }
     

     /**
      * DATA_EXCEPT_CONTRACTS is passed as the table, giving SELECT _idCharacteristic FROM
      * chrctrsList EXCEPT SELECT DISTINCT _idItem FROM modelsStructure. The result is the
      * characteristic ids that no model tree uses, each listed once because EXCEPT removes
      * duplicates.
      */
     public Cursor getAllExceptCon() throws SQLException 
     { 
         Cursor mCursor =
         db.query(
                DATA_EXCEPT_CONTRACTS, new String[] {
                		KEY_CHRCTRS_LIST 
        
                		
                		},       
                null, null, null, null, null);
        
         if (mCursor != null) { 
             mCursor.moveToFirst();
         }
         return mCursor;
     }
     
     /**
      * This is the reverse of getAllExceptCon: it returns the item ids referenced by model trees
      * that have no matching chrctrsList row.
      */
     public Cursor getAllExceptFolders() throws SQLException 
     { 
         Cursor mCursor =
         db.query(
                DATA_EXCEPT_FOLDERS, new String[] {
                		KEY_ITEM_ID_DISTINCT        		
                		},       
                null, null, null, null, null);
        
         if (mCursor != null) { 
             mCursor.moveToFirst();
         }
         return mCursor;
     }

   
     //---Retrieves the structure of model ordered by parent---- ;
     public Cursor getModelParentRows(int modelId) throws SQLException 
     { 
         
         // Uses the same filter and columns as getModelNodeItemId. Only the order differs: here
         // rows sort by parent item, so the children of one parent sit next to each other.
         Cursor mCursor =
                 db.query(
                 DATABASE_TABLE_MODELS_STRUCTURE, new String[] {
                 		KEY_MODELS_ID, 
                 		KEY_ITEM_ID,
                 		KEY_ITEM_LAVEL,
                 		KEY_PARENT_ITEM_ID,
                 		KEY_CHILD_SIZE,
                 		KEY_NODE_ID
                
                 		}, 
                 KEY_MODELS_ID + " = " + modelId, 
                 null, 
                 null, 
                 null, 
                 KEY_PARENT_ITEM_ID);
         
          if (mCursor != null) { 
              mCursor.moveToFirst();
          }
          return mCursor;
      }

  //---Retrieves the structure of model ordered by item---- ;
    public Cursor getModelNodeItemId(int modelId) throws SQLException 
    { 
        
        // Returns one model's tree rows ordered by item id, already positioned on the first row.
        Cursor mCursor =
                db.query(
                DATABASE_TABLE_MODELS_STRUCTURE, new String[] {
                		KEY_MODELS_ID, 
                		KEY_ITEM_ID,
                		KEY_ITEM_LAVEL,
                		KEY_PARENT_ITEM_ID,
                		KEY_CHILD_SIZE,
                		KEY_NODE_ID
               
                		}, 
                KEY_MODELS_ID + " = " + modelId, 
                null, 
                null, 
                null, 
                KEY_ITEM_ID);
        
         if (mCursor != null) { 
             mCursor.moveToFirst();
         }
         return mCursor;
     }

    //---gets one contract ---
    public Cursor getContract(int cheracteristicId) throws SQLException 
    {
    	 
    	// _idCharacteristic has no key constraint, so a duplicated id returns several rows. This
    	// cursor is not moved to its first row.
    	Cursor mCursor =
	        db.query(DATABASE_TABLE_CHRCTRS_LIST, new String[] {
	        		 KEY_CHRCTRS_LIST,
	        		 KEY_CHRCTRS_NAME, 
	        		 KEY_CONTRACT_DATE, 
	        		 KEY_CONTRACT_EXPIRY_DATE, 
	        		 KEY_CONTRACT_TEXT, 
	            	 KEY_CONTRACT_FILE_NAME,
	                 KEY_CONTRACT_FILEORFOLDER}, 
                 KEY_CHRCTRS_LIST + " = " + cheracteristicId, 
                 null, 
                 null, 
                 null, 
                 null);
                
        return mCursor;
}



	//---Retrieves the model structure rows of an item---- ;
	public Cursor getAllModelsCharacterRows(int itemId) throws SQLException 
	{ 
	    
	    // Lists every structure row, in any model, that refers to the item. The node id is not in
	    // the projection.
	    Cursor mCursor =
	            db.query(
	            DATABASE_TABLE_MODELS_STRUCTURE, new String[] {
	            		KEY_MODELS_ID, 
	            		KEY_ITEM_ID,
	            		KEY_ITEM_LAVEL,
	            		KEY_PARENT_ITEM_ID,
	            		KEY_CHILD_SIZE
	           
	            		}, 
	            KEY_ITEM_ID + " = " + itemId, 
	            null, 
	            null, 
	            null, 
	            null);
	    
	     if (mCursor != null) { 
	         mCursor.moveToFirst();
	     }
	     return mCursor;
	 }


      //---Retrieves all rows with Field7 = '1' ---- 
     public Cursor getAllContractsRows() 
     { 
         // Field7 is a text column compared with the quoted text '1', so only rows whose flag
         // reads exactly 1 are returned.
         return db.query(DATABASE_TABLE_CHRCTRS_LIST, new String[] {
        		 KEY_CHRCTRS_LIST,
        		 KEY_CHRCTRS_NAME, 
        		 KEY_CONTRACT_DATE, 
        		 KEY_CONTRACT_EXPIRY_DATE, 
        		 KEY_CONTRACT_TEXT, 
            	 KEY_CONTRACT_FILE_NAME,
                 KEY_CONTRACT_FILEORFOLDER
                 }, 
                 KEY_CONTRACT_FILEORFOLDER + " = " + "'1'" , 
                 null, 
                 null, 
                 null, 
                 KEY_CHRCTRS_LIST);
     }
     
     //---Retrieves rows with expiry date in range ---- 
     public Cursor getAllContractsDeadDate(int startDate, int endDate) { 
         // Both bounds are inclusive. expirtyDate is declared text, so SQLite applies text
         // affinity to the integer bounds and compares them as strings. The range therefore holds
         // for stored values in the same digit-only yyyyMMdd form as the bounds. Rows sort by
         // expiry.
         return db.query(DATABASE_TABLE_CHRCTRS_LIST, new String[] {
        		 KEY_CHRCTRS_LIST,
        		 KEY_CHRCTRS_NAME, 
        		 KEY_CONTRACT_DATE, 
        		 KEY_CONTRACT_EXPIRY_DATE, 
        		 KEY_CONTRACT_TEXT, 
            	 KEY_CONTRACT_FILE_NAME,
                 KEY_CONTRACT_FILEORFOLDER
                 }, 
                 KEY_CONTRACT_FILEORFOLDER + " = " + "'1' "  + "AND " +
                 KEY_CONTRACT_EXPIRY_DATE + " >= " + startDate + " AND " +
                 KEY_CONTRACT_EXPIRY_DATE + " <= " + endDate, 
                 
                 null,
                 null, 
                 null, 
                 KEY_CONTRACT_EXPIRY_DATE);
     }

     //---Retrieves rows with start date in range ---- 
     public Cursor getAllContractsStartDate(int startDate, int endDate) { 
         // Applies the same inclusive text comparison as getAllContractsDeadDate, but to the start
         // date column, and sorts by it.
         return db.query(DATABASE_TABLE_CHRCTRS_LIST, new String[] {
        		 KEY_CHRCTRS_LIST,
        		 KEY_CHRCTRS_NAME, 
        		 KEY_CONTRACT_DATE, 
        		 KEY_CONTRACT_EXPIRY_DATE, 
        		 KEY_CONTRACT_TEXT, 
            	 KEY_CONTRACT_FILE_NAME,
                 KEY_CONTRACT_FILEORFOLDER
                 }, 
                 KEY_CONTRACT_FILEORFOLDER + " = " + "'1' "  + "AND " +
                 KEY_CONTRACT_DATE + " >= " + startDate + " AND " +
                 KEY_CONTRACT_DATE + " <= " + endDate, 
                 
                 null,
                 null, 
                 null, 
                 KEY_CONTRACT_DATE);
     }
     
     //---Retrieves rows with expiry date in range whose text contains str ---- 
     public Cursor getAllContractsContainLike(int startDate, int endDate, String str) { 
         // Only str goes in as a bound argument. Wrapped in % on both sides, it matches anywhere
         // in the contract text, and any % or _ inside str also act as wildcards. SQLite's LIKE
         // ignores case for ASCII letters.
         return db.query(DATABASE_TABLE_CHRCTRS_LIST, new String[] {
         		 KEY_CHRCTRS_LIST,
         		 KEY_CHRCTRS_NAME, 
        		 KEY_CONTRACT_DATE, 
        		 KEY_CONTRACT_EXPIRY_DATE, 
        		 KEY_CONTRACT_TEXT, 
            	 KEY_CONTRACT_FILE_NAME,
                 KEY_CONTRACT_FILEORFOLDER
                  }, 
                 KEY_CONTRACT_FILEORFOLDER + " = " + "'1' "  + "AND " + 
                 KEY_CONTRACT_EXPIRY_DATE + " >= " + startDate + " AND " +
                 KEY_CONTRACT_EXPIRY_DATE + " <= " + endDate + " And " +
                 KEY_CONTRACT_TEXT + " LIKE ? ", 
                 
                 new String[] {"%" + str + "%"},
                 null, 
                 null, 
                 KEY_CONTRACT_EXPIRY_DATE);
     }
     
     public Cursor getAllContractsCount(int endDate) { 
         // Selects every column of contract rows whose expiry is on or before endDate; the
         // cursor's getCount gives their number. The != '' test matters because the empty string
         // compares lower than any digit text and would otherwise always pass the <= test.
         return db.query(DATABASE_TABLE_CHRCTRS_LIST, new String[] {
        		" * "
                 }, 
                 KEY_CONTRACT_FILEORFOLDER + " = " + "'1' "  + "AND " +  
                 KEY_CONTRACT_EXPIRY_DATE + " <= " + endDate + " AND " + 
                 KEY_CONTRACT_EXPIRY_DATE + " != " + "''",
                 null, 
                 null, 
                 null, 
                 null);
     }
      
      
     
}
