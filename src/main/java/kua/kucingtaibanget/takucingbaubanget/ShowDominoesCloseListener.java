package kua.kucingtaibanget.takucingbaubanget;

import android.app.Dialog;

/**
 * Close of the dialog that shows every hand face up; its dismiss listener goes on with the game.
 */
class ShowDominoesCloseListener extends ResumeClickListener {
	/**
	 * Adds nothing to ResumeClickListener; the dialog's dismiss listener carries the game on.
	 */
	ShowDominoesCloseListener(BoardView board, Dialog showDominoesDialog) {
		super(board, showDominoesDialog);
	}
}
