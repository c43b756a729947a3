package kua.kucingtaibanget.takucingbaubanget;

import android.app.Dialog;
import android.view.View;

/**
 * The button of the pass dialog. While the boneyard has tiles it starts the human's draw: the
 * face-down boneyard shows and taps go to handleBoneyardTouch. Otherwise the human passes and
 * seat 1 plays.
 */
class PassOkClickListener extends ResumeClickListener {
	PassOkClickListener(BoardView board, Dialog passDialog) {
		super(board, passDialog);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The same test as the computer seats' draw: boneyard mode on and at least one tile left.
		if (game.boneyardMode && game.boneyardCount >= 1) {
			game.selecting = true;
			game.invalidate();
		} else {
			// Seat 1 is the first computer seat, so the human's pass goes straight to it.
			game.currentPlayer = 1;
			game.aiChooseDomino();
		}
	}
}
