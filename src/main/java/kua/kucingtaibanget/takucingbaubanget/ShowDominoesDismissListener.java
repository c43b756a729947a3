package kua.kucingtaibanget.takucingbaubanget;

import android.content.DialogInterface;

/**
 * When the dialog that shows every hand closes, by its button or by Back, the round-end check
 * runs as after any other round.
 */
class ShowDominoesDismissListener implements DialogInterface.OnDismissListener {
	final BoardView game;

	ShowDominoesDismissListener(BoardView board) {
		game = board;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Posted rather than run at once, so the round-end check follows after this dialog has
		// finished closing.
		game.uiHandler.post(game.roundRunnable);
	}
}
