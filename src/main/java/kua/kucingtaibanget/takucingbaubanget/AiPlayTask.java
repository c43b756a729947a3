package kua.kucingtaibanget.takucingbaubanget;

/**
 * Posted by applyMove when a round closes with tiles left in the boneyard: ends the round as the
 * other closed branch does, then shows every hand face up. Closing that dialog goes on to the
 * round-end check.
 */
class AiPlayTask implements Runnable {
	final BoardView game;

	AiPlayTask(BoardView board) {
		game = board;
	}

	@Override
	public void run() {
		// Every field the redraw reads is set before invalidate, and showDominoes comes last, so
		// the face-up dialog opens over a board already drawn as finished.
		game.roundOver = true;
		game.player1Color = "#ffffff";
		game.player2Color = "#ffffff";
		game.player3Color = "#ffffff";
		game.invalidate();
		game.showDominoes();
	}
}
