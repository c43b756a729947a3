package kua.kucingtaibanget.takucingbaubanget;

import android.app.Dialog;
import android.view.View;

/**
 * Resume of the mid-round score table: closes the table with a click. The other buttons of
 * BoardView's dialogs extend it with what follows the close.
 */
class ResumeClickListener implements View.OnClickListener {
	final BoardView game;
	final Dialog dialog;

	ResumeClickListener(BoardView board, Dialog shownDialog) {
		game = board;
		dialog = shownDialog;
	}

	@Override
	public void onClick(View v) {
		// soundOn, which the sound icon toggles, decides here rather than the stored option.
		if (game.soundOn)
			game.playSound(2);
		// Subclasses call super first, so the dialog is closed before their own next step.
		dialog.dismiss();
	}
}
