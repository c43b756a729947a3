package kua.kucingtaibanget.takucingbaubanget;

import android.app.Dialog;
import android.view.View;

/**
 * New game of the final score table: closes it and starts a new game.
 */
class NewGameClickListener extends ResumeClickListener {
	NewGameClickListener(BoardView board, Dialog scoreDialog) {
		super(board, scoreDialog);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// super has already closed the table and clicked before the new game deals.
		game.startGame();
	}
}
