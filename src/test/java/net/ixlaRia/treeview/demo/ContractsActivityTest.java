/*
 * Robolectric tests that drive ContractsActivity as a user would. Each test fills the database
 * through AppTest's helpers, opens the screen for a model, taps rows and buttons, fills and
 * presses dialogs, and then checks the tree's rows as "level name" strings, the latest toast, and
 * the records and structure rows stored. open sets the fields below for the test that calls it,
 * and the helpers that read back open their own DBAdapter and close it before returning.
 */
package net.ixlaRia.treeview.demo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import net.ixlaRia.treeview.R;
import net.ixlaRia.treeview.TreeViewList;

public class ContractsActivityTest extends AppTest {
	ActivityController<ContractsActivity> controller;
	ContractsActivity screen;
	TreeViewList tree;
	Spinner models;

	void open(int modelId) {
		// setup takes the activity through create, start and resume, so the tree is filled before
		// its views are looked up; idle then runs what the screen posted to the main looper.
		controller = Robolectric.buildActivity(ContractsActivity.class,
				new Intent().putExtra("modelId", modelId)).setup();
		screen = controller.get();
		tree = (TreeViewList) screen.findViewById(R.id.mainTreeView);
		models = (Spinner) screen.findViewById(R.id.spinner1);
		idle();
	}

	ImageView image(int position) {
		// Builds a fresh row with nothing to recycle, so its indicator matches the node's current
		// state.
		return (ImageView) tree.getAdapter().getView(position, null, tree)
				.findViewById(R.id.treeview_list_item_image);
	}

	void tap(int position) {
		// Goes through whatever item click listener the list has, as a tap on that row would, with
		// a null row view.
		tree.performItemClick(null, position, tree.getItemIdAtPosition(position));
	}

	// Opens the new-node dialog with a button and types the name
	AlertDialog nodeDialog(int button, String name) {
		// The button opens the latest AlertDialog, whose name field is then filled but not
		// confirmed.
		click(screen.findViewById(button));
		AlertDialog dialog = dialog();
		((EditText) dialog.findViewById(R.id.folderName)).setText(name);
		return dialog;
	}

	void add(int button, String name) {
		press(nodeDialog(button, name), AlertDialog.BUTTON_POSITIVE);
	}

	AlertDialog deleteDialog() {
		click(screen.findViewById(R.id.delete));
		// The delete dialog is a DialogFragment added with the tag "dialog", so it is found
		// through the fragment manager rather than as the latest alert.
		return (AlertDialog) ((DialogFragment) screen.getFragmentManager()
				.findFragmentByTag("dialog")).getDialog();
	}

	static TableLayout table(AlertDialog dialog) {
		ScrollView scroll = (ScrollView) dialog.findViewById(R.id.scrollView);
		// The dialog nests a ScrollView, a HorizontalScrollView and a table whose rows pair a
		// label with an EditText.
		return (TableLayout) ((HorizontalScrollView) scroll.getChildAt(0)).getChildAt(0);
	}

	static String[] recordOf(int id) {
		DBAdapter db = new DBAdapter(app()).open();
		Cursor c = db.getContract(id);
		String[] record = null;
		// A missing record gives null; otherwise each column as text, read below as 1 name, 2
		// start, 3 expiry, 4 text, 5 file, 6 type.
		if (c.moveToFirst()) {
			record = new String[c.getColumnCount()];
			for (int i = 0; i < record.length; i++)
				record[i] = c.getString(i);
		}
		db.close();
		return record;
	}

	static int structureRows(int modelId) {
		DBAdapter db = new DBAdapter(app()).open();
		int n = db.getModelNodeItemId(modelId).getCount();
		db.close();
		return n;
	}

	// Model 7 "Work": the folder Work alone
	static void work() {
		record(7, "Work", "", "", " ", "", 0);
		model(7, "Work", new int[] {7}, new int[] {0});
	}

	// Model 1 "Box 0": the folder Box 0 with Box 1 to Box 39 under it, more rows than the window holds
	static void boxes() {
		int[] items = new int[40], levels = new int[40];
		for (int i = 0; i < 40; i++) {
			record(i + 1, "Box " + i, "", "", " ", "", 0);
			items[i] = i + 1;
			// Box 0 is on level 0 and the other 39 are its children on level 1.
			levels[i] = i == 0 ? 0 : 1;
		}
		model(1, "Box 0", items, levels);
	}

	@Test
	public void showsPickedModelAndExpandsCollapsesAndSelects() {
		home();
		work();
		// Opening model 7 shows Work alone while the spinner lists both models.
		open(7);
		assertEquals(2, models.getCount());
		assertEquals("0 Work;", rows(tree));

		// Picking position 0 loads Home in place of Work.
		models.setSelection(0);
		idle();
		assertEquals("0 Home;1 Bank;2 Deposit;2 Loan;1 Car;", rows(tree));
		View loan = tree.getAdapter().getView(3, null, tree);
		String[] lines = text(loan.findViewById(R.id.demo_list_item_description)).split("\n");
		// The third line of a contract's description is its expiry date with dashes.
		assertEquals(dashed(day(4)), lines[2]);
		// Loan's expiry, 4 days away, gives its check box the background colour 0xffffa500.
		assertEquals(0xffffa500, ((ColorDrawable) loan.findViewById(R.id.demo_list_checkbox)
				.getBackground()).getColor());

		// Folders with children carry the indicator, whose tap hides and shows the children
		assertNotNull(image(1).getDrawable());
		assertNull(image(4).getDrawable());
		// Clicking Bank's indicator collapses it, hiding Deposit and Loan.
		click(tree.getAdapter().getView(1, null, tree)
				.findViewById(R.id.treeview_list_item_image_layout));
		assertEquals("0 Home;1 Bank;1 Car;", rows(tree));

		// Car is now the third row: a contract takes no child, a folder does
		tap(2);
		// The add-child button is invisible for a contract and visible for a folder.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.addChild).getVisibility());
		tap(1);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.addChild).getVisibility());

		click(tree.getAdapter().getView(1, null, tree)
				.findViewById(R.id.treeview_list_item_image_layout));
		assertEquals("0 Home;1 Bank;2 Deposit;2 Loan;1 Car;", rows(tree));
	}

	@Test
	public void addRootMakesAndShowsNewModelsWithFirstFreeIds() {
		open(1);
		nodeDialog(R.id.addRoot, " ");
		// A name of only a space counts as empty: a toast, and no model is made.
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(app().getString(R.string.nameIsEmpty), ShadowToast.getTextOfLatestToast());
		assertEquals(0, models.getCount());

		add(R.id.addRoot, "Home");
		assertEquals(app().getString(R.string.saveOK), ShadowToast.getTextOfLatestToast());
		// The first root gets id 1 and the spinner shows it as "id name".
		assertEquals("1 Home", models.getSelectedItem());
		assertEquals("0 Home;", rows(tree));

		// Record 3 is taken, so the next root gets 2, the one after it 4
		record(3, "Other", "", "", " ", "", 0);
		add(R.id.addRoot, "Work");
		add(R.id.addRoot, "Shop");
		assertEquals(3, models.getCount());
		assertEquals("4 Shop", models.getSelectedItem());
		assertEquals("0 Shop;", rows(tree));
		// The new model 2 has one structure row and record 2 holds Work.
		assertEquals(1, structureRows(2));
		assertEquals("Work", recordOf(2)[1]);
	}

	@Test
	public void addChildContractWithDatesPatternAndPath() {
		home();
		DBAdapter db = new DBAdapter(app()).open();
		db.insertPaternsListRow("1", "Lease", "Rent\nTerm");
		db.close();
		open(1);
		// Row 1 is the folder Bank, the parent of the new child.
		tap(1);
		AlertDialog dialog = nodeDialog(R.id.addChild, "Lease");
		click(dialog.findViewById(R.id.file));

		click(dialog.findViewById(R.id.contract));
		Intent picker = shadowOf(screen).getNextStartedActivity();
		// The start date button opens DateActivity, whose result carries the dashed date as its
		// data.
		assertEquals(DateActivity.class.getName(), picker.getComponent().getClassName());
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
				new Intent().setData(Uri.parse(dashed(day(0)))));
		click(dialog.findViewById(R.id.expiry));
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(),
				Activity.RESULT_OK, new Intent().setData(Uri.parse(dashed(day(20)))));
		click(dialog.findViewById(R.id.path));
		picker = shadowOf(screen).getNextStartedActivity();
		// The path picker is asked for a file through the "fileOrFolder" extra and answers with
		// the path as data.
		assertEquals("file", picker.getStringExtra("fileOrFolder"));
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("/sdcard/lease.pdf")));

		((Spinner) dialog.findViewById(R.id.spinner1)).setSelection(1);
		idle();
		TableRow rent = (TableRow) table(dialog).getChildAt(0);
		assertEquals("Rent", text(rent.getChildAt(0)));
		((EditText) rent.getChildAt(1)).setText("100");
		press(dialog, AlertDialog.BUTTON_POSITIVE);

		// The child goes after the last descendant of Bank
		assertEquals("0 Home;1 Bank;2 Deposit;2 Loan;2 Lease;1 Car;", rows(tree));
		String[] lease = recordOf(6);
		assertEquals("Lease", lease[1]);
		assertEquals(day(0), lease[2]);
		assertEquals(day(20), lease[3]);
		// The record text joins each label and value as "label:value\n", keeping the empty Term.
		assertEquals("Rent:100\nTerm:\n", lease[4]);
		assertEquals("/sdcard/lease.pdf", lease[5]);
		assertEquals("1", lease[6]);
	}

	@Test
	public void refusesDuplicateNodesAndAddingWithoutSelection() {
		home();
		open(1);
		tap(1);
		for (int button : new int[] {R.id.addChild, R.id.addBefore}) {
			// Car's record is gone, so its id is the first free one while Car is in the tree
			DBAdapter db = new DBAdapter(app()).open();
			db.deleteChrctrsRowList(5);
			db.close();
			add(button, "Twin");
			// Twin would take id 5, which Car still holds in the tree, so both buttons refuse it
			// with the doubleNode toast.
			assertEquals(app().getString(R.string.doubleNode), ShadowToast.getTextOfLatestToast());
		}
		assertEquals("0 Home;1 Bank;2 Deposit;2 Loan;1 Car;", rows(tree));

		tap(4);
		// Deleting the selected Car leaves no node selected, so adding a child is refused.
		press(deleteDialog(), AlertDialog.BUTTON_POSITIVE);
		add(R.id.addChild, "Lost");
		assertEquals(app().getString(R.string.chooseNode), ShadowToast.getTextOfLatestToast());
		assertEquals("0 Home;1 Bank;2 Deposit;2 Loan;", rows(tree));
	}

	@Test
	public void addBeforeSelectedNodeButNotBeforeRoot() {
		home();
		open(1);
		tap(4);
		add(R.id.addBefore, "Boat");
		// Add before puts the new node just above the selected Car, on Car's level.
		assertEquals("0 Home;1 Bank;2 Deposit;2 Loan;1 Boat;1 Car;", rows(tree));

		tap(0);
		// The top row cannot get a node before it; the tree keeps its six rows.
		add(R.id.addBefore, "Top");
		assertEquals(app().getString(R.string.addBeforeFirst), ShadowToast.getTextOfLatestToast());
		assertEquals(6, tree.getAdapter().getCount());
	}

	@Test
	public void updateOpensFilledAndChangesRecordAndTree() {
		home();
		open(1);
		tap(3);
		click(screen.findViewById(R.id.update));
		AlertDialog dialog = dialog();
		// The update dialog opens filled from the selected record: name, expiry, and one table row
		// per "label:value" line.
		assertEquals("Loan", text(dialog.findViewById(R.id.folderName)));
		assertEquals(day(4), text(dialog.findViewById(R.id.expiryDate)));
		TableRow rate = (TableRow) table(dialog).getChildAt(0);
		assertEquals("Rate", text(rate.getChildAt(0)));
		assertEquals("5", text(rate.getChildAt(1)));

		((EditText) dialog.findViewById(R.id.folderName)).setText("Mortgage");
		((EditText) rate.getChildAt(1)).setText("6");
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Mortgage", recordOf(4)[1]);
		// The saved text keeps both pattern lines, Note with an empty value, and the expiry is
		// unchanged.
		assertEquals("Rate:6\nNote:\n", recordOf(4)[4]);
		assertEquals(day(4), recordOf(4)[3]);
		assertEquals("0 Home;1 Bank;2 Deposit;2 Mortgage;1 Car;", rows(tree));
	}

	@Test
	public void deleteDialogDeletesKeepsOrDeletesWithFile() throws Exception {
		home();
		File file = new File(app().getFilesDir(), "loan.pdf");
		file.createNewFile();
		// Loan's record is rewritten to point at a real file so that deleting with the file can be
		// checked.
		record(4, "Loan", day(-30), day(4), "Rate:5\n", file.getPath(), 1);
		open(1);

		tap(1);
		press(deleteDialog(), AlertDialog.BUTTON_POSITIVE);
		// Deleting Bank, a folder with children, is refused with the canNotDelete toast.
		assertEquals(app().getString(R.string.canNotDelete), ShadowToast.getTextOfLatestToast());

		tap(4);
		press(deleteDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(app().getString(R.string.modelIsNotDelete), ShadowToast.getTextOfLatestToast());
		press(deleteDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("0 Home;1 Bank;2 Deposit;2 Loan;", rows(tree));
		// The positive button removes Car's row and its record.
		assertNull(recordOf(5));

		tap(3);
		// The neutral button removes Loan, its record and the file it points to.
		press(deleteDialog(), AlertDialog.BUTTON_NEUTRAL);
		assertEquals("0 Home;1 Bank;2 Deposit;", rows(tree));
		assertNull(recordOf(4));
		assertFalse(file.exists());
	}

	@Test
	public void saveStoresModelAndReturnsItsId() {
		home();
		open(1);
		tap(0);
		add(R.id.addChild, "Boat");
		// Adding writes nothing yet; the five stored rows are Home's from the start.
		assertEquals(5, structureRows(1));
		click(screen.findViewById(R.id.save));
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(6, structureRows(1));
		// Saving also sets the model id as the screen's result data.
		assertEquals("1", shadowOf(screen).getResultIntent().getData().toString());
		assertEquals("0 Home;1 Bank;2 Deposit;2 Loan;1 Car;1 Boat;", rows(tree));

		// Unsaved edits are saved when the screen is left
		tap(0);
		add(R.id.addChild, "Bike");
		// Pausing writes the pending Bike, giving seven rows.
		controller.pause();
		assertEquals(7, structureRows(1));

		click(screen.findViewById(R.id.save));
		press(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void deleteModelDropsStructureAndUnusedRecords() {
		home();
		work();
		record(9, "Loose", "", "", " ", "", 0);
		open(1);
		click(screen.findViewById(R.id.deleteModel));
		// Confirming removes model 1's structure and its records, and record 9 that no model used,
		// while Work's record stays.
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(app().getString(R.string.modelIsDeleted), ShadowToast.getTextOfLatestToast());
		assertEquals(0, structureRows(1));
		assertEquals(1, models.getCount());
		for (int id : new int[] {1, 2, 3, 4, 5, 9})
			assertNull(recordOf(id));
		assertEquals("Work", recordOf(7)[1]);
	}

	@Test
	public void pickingAnotherModelSavesEditsAndShowsThePick() {
		home();
		work();
		open(1);
		tap(0);
		add(R.id.addChild, "Boat");
		// Switching model first stores the pending Boat in model 1, giving six rows.
		models.setSelection(1);
		idle();
		assertEquals(6, structureRows(1));
		assertEquals("7 Work", models.getSelectedItem());
		assertEquals("0 Work;", rows(tree));
	}

	@Test
	public void addRootSavesPendingEditsToTheirModelFirst() {
		home();
		open(1);
		tap(0);
		add(R.id.addChild, "Storage");
		add(R.id.addRoot, "Club");
		assertEquals("7 Club", models.getSelectedItem());
		models.setSelection(0);
		idle();
		// Going back to Home shows Storage, so it was saved before the new root was made.
		assertEquals("0 Home;1 Bank;2 Deposit;2 Loan;1 Car;1 Storage;", rows(tree));
	}

	@Test
	public void loadedModelDropsTheLeftModelsSelection() {
		home();
		work();
		open(1);
		tap(3);
		models.setSelection(1);
		idle();
		// After the switch a new child lands under Work, so Loan's selection is not carried over.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.addChild).getVisibility());
		add(R.id.addChild, "Pantry");
		assertEquals("0 Work;1 Pantry;", rows(tree));
	}

	@Test
	public void updatedFolderKeepsNoDateLinesInTreeOrModelName() {
		home();
		open(1);
		tap(0);
		// Renaming the folder Home shows only the name in its row, with no date lines.
		press(nodeDialog(R.id.update, "Head office"), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Head office", text(tree.getAdapter().getView(0, null, tree)
				.findViewById(R.id.demo_list_item_description)));
		click(screen.findViewById(R.id.save));
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("1 Head office", models.getSelectedItem());
	}

	@Test
	public void contractWithOnlyAnExpiryKeepsItOnItsLineAndColour() {
		home();
		// Car becomes a contract with an expiry in 2 days and no start date.
		record(5, "Car", "", day(2), " ", "", 1);
		open(1);
		View car = tree.getAdapter().getView(4, null, tree);
		assertEquals(dashed(day(2)), text(car.findViewById(R.id.demo_list_item_description)).split("\n")[2]);
		// Two days to expiry gives the background Color.RED.
		assertEquals(Color.RED, ((ColorDrawable) car.findViewById(R.id.demo_list_checkbox)
				.getBackground()).getColor());
	}

	@Test
	public void dragBringsTreeRowsBelowTheWindowIntoView() {
		boxes();
		open(1);
		// Box 39 starts below the window; ten slow drags up must bring it wholly into view.
		assertNull(rowInWindow(screen, tree, "Box 39"));
		for (int i = 0; i < 10; i++)
			dragUp(screen);
		assertNotNull(rowInWindow(screen, tree, "Box 39"));
	}

	@Test
	public void deletingTheOnlyNodeLeavesAnEmptyTreeThatCanBeLeft() {
		work();
		open(7);
		tap(0);
		press(deleteDialog(), AlertDialog.BUTTON_POSITIVE);
		// With the only node deleted the tree has no rows, yet saving and leaving must still go
		// through.
		assertEquals("", rows(tree));
		click(screen.findViewById(R.id.save));
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		controller.pause().stop();
		assertNull(recordOf(7));
	}

	@Test
	public void deleteAndUpdateWithNoNodeSelectedAskForOne() {
		home();
		open(1);
		tap(4);
		press(deleteDialog(), AlertDialog.BUTTON_POSITIVE);
		for (int button : new int[] {R.id.delete, R.id.update}) {
			click(screen.findViewById(button));
			assertEquals(app().getString(R.string.chooseNode), ShadowToast.getTextOfLatestToast());
		}
		assertEquals("0 Home;1 Bank;2 Deposit;2 Loan;", rows(tree));

		// A deleted model leaves no node to select either
		click(screen.findViewById(R.id.deleteModel));
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		// The toast left by deleting the model is cleared so the checks below see only new toasts.
		ShadowToast.reset();
		for (int button : new int[] {R.id.delete, R.id.update}) {
			click(screen.findViewById(button));
			assertEquals(app().getString(R.string.chooseNode), ShadowToast.getTextOfLatestToast());
		}
		add(R.id.addChild, "Lost");
		assertEquals(app().getString(R.string.chooseNode), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addAfterAnUpdateOpensEmptyAndAddsANewNode() {
		home();
		open(1);
		tap(1);
		click(screen.findViewById(R.id.update));
		press(dialog(), AlertDialog.BUTTON_NEGATIVE);
		click(screen.findViewById(R.id.addChild));
		// Cancelling an update must not leave its values behind: the add dialog opens with an
		// empty name.
		assertEquals("", text(dialog().findViewById(R.id.folderName)));
		((EditText) dialog().findViewById(R.id.folderName)).setText("Safe");
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("0 Home;1 Bank;2 Deposit;2 Loan;2 Safe;1 Car;", rows(tree));
		// Bank keeps its name, so the add made a new record instead of updating Bank.
		assertEquals("Bank", recordOf(2)[1]);
	}

	@Test
	public void checkedContractStaysCheckedWhenScrolledAwayAndBack() {
		boxes();
		open(1);
		// Checks Box 1's box, then scrolls to the last row and back, so that row leaves the screen
		// and its view can be reused for other nodes.
		click(tree.getChildAt(1).findViewById(R.id.demo_list_checkbox));
		tree.setSelection(39);
		idle();
		tree.setSelection(0);
		idle();
		// Box 1's box must show checked again once its row is built anew.
		assertTrue(((CheckBox) tree.getChildAt(1).findViewById(R.id.demo_list_checkbox)).isChecked());
	}
}
