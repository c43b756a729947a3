package kua.kucingtaibanget.takucingbaubanget;

import java.util.List;

/**
 * A computer seat's turn, posted by aiChooseDomino after gameSpeed ms: plays the tile it chose,
 * or, when none fits, draws from the boneyard and chooses again, or passes when there is nothing
 * to draw.
 */
class AiTurnTask implements Runnable {
	final BoardView game;

	AiTurnTask(BoardView board) {
		game = board;
	}

	@Override
	public void run() {
		// -1 means the seat had no tile that fits; any other value is the tile to play now.
		if (game.currentDomino != -1) {
			game.applyMove();
		} else if (game.boneyardMode && game.boneyardCount >= 1) {
			List<Integer> hand = game.ai1Hand;
			if (game.currentPlayer == 2) {
				hand = game.ai2Hand;
			} else if (game.currentPlayer == 3) {
				hand = game.ai3Hand;
			}
			// As in handleBoneyardTouch, the drawn slot is set to -1 and keeps its place.
			int slot = 0;
			while (game.boneyard.get(slot) == -1) {
				slot++;
			}
			hand.add(game.boneyard.get(slot));
			game.boneyard.set(slot, -1);
			game.boneyardCount--;
			// Choosing again may draw again, so a seat keeps drawing until a tile fits or the
			// boneyard runs out.
			game.aiChooseDomino();
		} else if (game.currentPlayer < game.playerCount - 1) {
			// a pass: the next seat plays, and no turn is counted
			game.currentPlayer++;
			game.aiChooseDomino();
		} else {
			// After the last seat, play wraps round to the human at seat 0.
			game.currentPlayer = 0;
			game.checkNoMove();
		}
	}

	/**
	 * Whether this turn is still waiting on uiHandler.
	 */
	boolean isRunning() {
		return game.uiHandler.hasCallbacks(this);
	}

	/**
	 * Drops this turn only if it is still pending; a turn that already ran is not undone.
	 */
	void stop() {
		game.uiHandler.removeCallbacks(this);
	}
}
