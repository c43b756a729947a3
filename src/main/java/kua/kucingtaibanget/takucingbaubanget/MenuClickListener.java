package kua.kucingtaibanget.takucingbaubanget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Menu of the final score table: closes it and leaves the game for the menu.
 */
class MenuClickListener extends ResumeClickListener {
	MenuClickListener(BoardView board, Dialog scoreDialog) {
		super(board, scoreDialog);
	}

	@Override
	public void onClick(View v) {
		// super dismisses the table first, so no dialog is left showing when the activity
		// finishes.
		super.onClick(v);
		((Activity) game.context).finish();
	}
}
