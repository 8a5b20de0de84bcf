/*
 * A dialog fragment with a title and three buttons that hands the choice back to the
 * ContractsActivity it is shown in: the stored tag for the positive button, the tag with "andFile"
 * appended for the neutral one, and a plain negative callback for Cancel. It casts its activity to
 * ContractsActivity, so it works only when shown there.
 */
package net.ixlaRia.treeview.demo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import net.ixlaRia.treeview.R;

/**
 * Asks ContractsActivity to delete the selected node, to delete it together with its file, or
 * to keep it.
 */
public class DeleteDialog extends DialogFragment {

	/**
	 * Title and tag go into the fragment's arguments, which the platform keeps when it recreates
	 * the fragment.
	 */
	public static DeleteDialog newInstance(String title, String tag) {
		DeleteDialog dialog = new DeleteDialog();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("tag", tag);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final String tag = getArguments().getString("tag");
		final ContractsActivity ac = (ContractsActivity) getActivity();
		return new AlertDialog.Builder(ac)
				.setTitle(getArguments().getString("title"))
				.setPositiveButton(R.string.deleteDes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						ac.doPositiveClick(tag);
					}
				})
				.setNeutralButton(R.string.deleteAll, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						ac.doPositiveClick(tag + "andFile");
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						ac.doNegativeClick();
					}
				}).create();
	}
}
