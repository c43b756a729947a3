package kua.kucingtaibanget.takucingbaubanget;

import android.app.Dialog;
import android.view.View;

/**
 * Next round of the round-end score table: closes it and deals the next round.
 */
class NextRoundClickListener extends ResumeClickListener {
	NextRoundClickListener(BoardView board, Dialog scoreDialog) {
		super(board, scoreDialog);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// startRound deals afresh; roundScores still hold the last round's values afterwards.
		game.startRound();
	}
}
