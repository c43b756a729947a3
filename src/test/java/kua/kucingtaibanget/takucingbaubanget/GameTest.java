package kua.kucingtaibanget.takucingbaubanget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import too.bacodamatlahhhh.yabodokkeleusssss.R;

/**
 * Games started as the menu starts them, on an 800 x 480 screen: hand tiles are 96 x 48 px,
 * the board's cells 14 px, and a computer turn takes gameSpeed 2000 ms (nothing saved).
 * Dominoes are named by index: (a, b) with a >= b is a(a + 1)/2 + b, so 27 is the double six.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameTest {
	/**
	 * SPEED is the gamespeed the menu sends when nothing is stored; the tile sizes suit the 800 x
	 * 480 qualifier.
	 */
	private static final int W = 800, H = 480, TILE_W = 96, TILE_H = 48, SPEED = 2000;

	private GameActivity activity;

	/** Starts a game through the menu's dialog with the options stored as key, index pairs. */
	private BoardView start(int countButton, Object... stored) {
		for (int i = 0; i < stored.length; i += 2) {
			// Committed before the menu is built, so newGame already reads these options into the
			// intent.
			MenuTest.options().edit().putInt((String) stored[i], (Integer) stored[i + 1]).commit();
		}
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		activity = Robolectric.buildActivity(GameActivity.class, MenuTest.newGame(menu, countButton))
				.setup().get();
		// The board is the only child of the content view.
		return (BoardView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Replaces the random deal, before anyone has played, with known hands and boneyard (-1 is an
	 * empty boneyard slot). Two seats keep the second computer hand as dealt: it is never played
	 * from, and an empty one would end the round.
	 */
	private static void arrange(BoardView game, List<Integer> player, List<Integer> ai1,
			List<Integer> ai2, List<Integer> boneyard) {
		// Drops the computer turn the random deal queued, so nobody plays from hands about to be
		// replaced.
		game.uiHandler.removeCallbacksAndMessages(null);
		// The human may not play until open hands out the lead.
		game.canPlay = false;
		refill(game.playerHand, player);
		refill(game.ai1Hand, ai1);
		if (ai2 != null) {
			refill(game.ai2Hand, ai2);
		}
		refill(game.boneyard, boneyard);
		// boneyardCount must match the slots other than -1, which the draw scan relies on: (2, -1,
		// -1) gives 1.
		game.boneyardCount = (int) boneyard.stream().filter(d -> d != -1).count();
		// tileStates keeps one entry per tile of the human's hand, so it is rebuilt to the new
		// hand's length.
		game.tileStates.clear();
		for (int t = 0; t < player.size(); t++) {
			game.tileStates.add(2);
		}
	}

	private static void refill(List<Integer> list, List<Integer> tiles) {
		list.clear();
		list.addAll(tiles);
	}

	/** The opening lead of a seat: the human taps it, a computer seat plays it after its delay. */
	private static void open(BoardView game, int seat, int domino) {
		game.currentPlayer = seat;
		if (seat == 0) {
			// The lead is marked 0 before checkNoMove runs, then tapped like any other play.
			game.tileStates.set(game.playerHand.indexOf(domino), 0);
			game.checkNoMove();
			tapHand(game, domino);
		} else {
			// The computer seat gets its lead through currentDomino; AiTurnTask plays it once
			// SPEED ms have passed.
			game.currentDomino = domino;
			game.aiChooseDomino();
			idle(SPEED);
		}
	}

	private static void idle(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void tap(BoardView game, int x, int y) {
		game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/** Taps a tile of the human's hand, which onDraw lays out centred along the bottom edge. */
	private static void tapHand(BoardView game, int domino) {
		// Drawing once first lays the hand out, so the tap lands on a tile onDraw has placed.
		game.draw(new Canvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888)));
		int n = game.playerHand.size();
		// With 3 tiles the first centre is x = (800 - 288) / 2 + 48 = 304, y = 480 - 24 = 456.
		tap(game, (W - TILE_W * n) / 2 + TILE_W * game.playerHand.indexOf(domino) + TILE_W / 2, H - TILE_H / 2);
	}

	/** Clicks the button with that label in the latest dialog, a score table built in code. */
	private static void click(int label, View view) {
		// Buttons are matched by their text, since the score tables are built in code.
		if (view instanceof Button && ((Button) view).getText().toString().equals(view.getResources().getString(label))) {
			view.performClick();
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Every matching button in the tree is clicked, not only the first.
				click(label, ((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void click(int label) {
		click(label, ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	private static String text(int id) {
		return ((Button) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	/**
	 * Three seats, the first computer seat leading the double blank: ten tiles later both ends
	 * are blank and all seven blanks are out, so the round is closed. Each seat holds its tiles
	 * in playing order, then its extras.
	 */
	private BoardView playClosedRound(int humanExtra, int ai1Extra, int ai2Extra, List<Integer> boneyard) {
		BoardView game = start(R.id.selectplayers_3);
		arrange(game, Arrays.asList(4, 13, 26, humanExtra), Arrays.asList(0, 3, 10, 21, ai1Extra),
				Arrays.asList(1, 6, 15, ai2Extra), boneyard);
		open(game, 1, 0);
		// Seat 2 answers the lead before the human's first tap.
		idle(SPEED);
		for (int human : new int[] { 4, 13, 26 }) {
			tapHand(game, human);
			// Every human tile is followed by two computer turns of SPEED ms each.
			idle(2 * SPEED);
		}
		return game;
	}

	@Test
	public void aGameDealsTheSeatsAndTheDoubleSixLeads() {
		BoardView game = start(R.id.selectplayers_4);
		assertEquals(7, game.playerHand.size());
		assertEquals(7, game.ai1Hand.size());
		assertEquals(7, game.ai2Hand.size());
		assertEquals(7, game.ai3Hand.size());
		// Four hands of 7 take all 28 tiles, leaving nothing to draw.
		assertEquals(0, game.boneyardCount);
		// all 28 are dealt, so the double six is the highest double
		if (game.playerHand.contains(27)) {
			assertTrue(game.canPlay);
			tapHand(game, 27);
		} else {
			assertFalse(game.canPlay);
			idle(SPEED);
		}
		// Only the double six has left the hands: 28 - 1.
		assertEquals(27, game.playerHand.size() + game.ai1Hand.size() + game.ai2Hand.size() + game.ai3Hand.size());
		assertFalse(game.playerHand.contains(27) || game.ai1Hand.contains(27) || game.ai2Hand.contains(27)
				|| game.ai3Hand.contains(27));
	}

	@Test
	public void theHumanPlaysByTappingAndChoosesTheEndForATileThatFitsBoth() {
		BoardView game = start(R.id.selectplayers_2);
		// 5-3 leads, the computer adds 3-2, and 5-2 then fits both ends
		arrange(game, Arrays.asList(18, 17, 27), Arrays.asList(8, 20, 4), null, Arrays.asList());
		open(game, 0, 18);
		assertEquals(Arrays.asList(17, 27), game.playerHand);
		idle(SPEED);
		assertEquals(Arrays.asList(20, 4), game.ai1Hand);
		assertTrue(game.canPlay);

		tapHand(game, 17);
		// The first tap on a tile that fits both ends only selects it; the hand changes once an
		// end is tapped.
		assertEquals(Arrays.asList(17, 27), game.playerHand);
		// the left end is left of the line's centre: 5 is covered, so both ends show 2
		tap(game, W / 2 - 100, H / 2);
		assertEquals(Arrays.asList(27), game.playerHand);
		assertFalse(game.canPlay);
		// so the computer's 5-5 no longer fits and it chooses 2-1
		assertEquals(4, game.currentDomino);
	}

	@Test
	public void computerSeatsDrawUntilATileFitsOrPass() {
		BoardView game = start(R.id.selectplayers_3);
		arrange(game, Arrays.asList(18, 27), Arrays.asList(0, 1), Arrays.asList(7), Arrays.asList(2, 13));
		open(game, 0, 18);
		// the first seat draws 1-1, which does not fit, then 4-3, which it plays
		idle(SPEED);
		// One delay later seat 1 has drawn 1-1 and chosen again.
		assertEquals(Arrays.asList(0, 1, 2), game.ai1Hand);
		idle(SPEED);
		// Drawn slots turn to -1 instead of being removed, so the boneyard keeps its length.
		assertEquals(Arrays.asList(-1, -1), game.boneyard);
		assertEquals(0, game.boneyardCount);
		idle(SPEED);
		// 4-3 was drawn and played at once, so the hand is back to its three tiles.
		assertEquals(Arrays.asList(0, 1, 2), game.ai1Hand);
		// the second seat has nothing for 5 or 4 and nothing to draw: it passes to the human
		assertEquals(2, game.currentPlayer);
		// Seats are named from 1 in messages, so seat 2 shows as "Player 3".
		assertEquals("Player 3 passes", ShadowToast.getTextOfLatestToast());
		idle(SPEED);
		assertEquals(Arrays.asList(7), game.ai2Hand);
		// After the last computer seat passes, play wraps to the human.
		assertEquals(0, game.currentPlayer);
	}

	@Test
	public void theHumanWithNoFittingTileDrawsThenPasses() {
		BoardView game = start(R.id.selectplayers_2);
		// the boneyard keeps the 14 slots it was laid out with, one of them holding 1-1
		List<Integer> boneyard = Arrays.asList(2, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1);
		arrange(game, Arrays.asList(27), Arrays.asList(18, 20), null, boneyard);
		open(game, 1, 18);
		// While tiles are left to draw, the pass dialog's button reads show_boneyard instead of
		// pass.
		assertEquals(game.getResources().getString(R.string.show_boneyard), text(R.id.okButton));
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		assertTrue(game.selecting);
		// the boneyard lies face down in the middle, ten slots of 48 x 96 px to a row
		tap(game, (W - TILE_H * 10) / 2 + TILE_H / 2, (H - 2 * TILE_W) / 2 + TILE_W / 2);
		assertEquals(Arrays.asList(27, 2), game.playerHand);
		assertEquals(0, game.boneyardCount);
		// 1-1 does not fit either and the boneyard is empty: the human passes
		assertEquals(game.getResources().getString(R.string.pass), text(R.id.okButton));
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, game.currentPlayer);
		// worker is the AiTurnTask that seat 1 now waits on.
		assertTrue(game.worker.isRunning());
	}

	@Test
	public void aRoundWonByEmptyingAHandIsScoredAndTheNextOneDealt() {
		BoardView game = start(R.id.selectplayers_2);
		arrange(game, Arrays.asList(13), Arrays.asList(18, 20, 27), null, Arrays.asList());
		open(game, 1, 18);
		tapHand(game, 13);
		// the winner scores the pips left in the other hands: 5-5 and 6-6
		assertArrayEquals(new Integer[] { 22, 0 }, game.roundScores);
		assertTrue(game.roundOver);
		// The round-end table opens 2 * SPEED ms after the last tile, not a millisecond earlier.
		idle(2 * SPEED - 1);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		idle(1);
		Dialog table = ShadowDialog.getLatestDialog();
		click(R.string.next_round);
		assertFalse(table.isShowing());
		assertEquals(7, game.playerHand.size());
		assertEquals(7, game.ai1Hand.size());
		// the winner leads the next round with any tile
		assertTrue(game.canPlay);
		assertArrayEquals(new Integer[] { 22, 0 }, game.roundScores);
	}

	@Test
	public void aClosedRoundShowsEveryHandThenGoesOnToTheRoundEnd() {
		BoardView game = playClosedRound(27, 20, 14, Arrays.asList(2, 5, 7));
		// the next seat gets the boneyard's 10 pips on top of its 8; the first seat's 10 is the
		// lowest and takes everybody's: 12 + 18
		assertArrayEquals(new Integer[] { 0, 30, 0 }, game.roundScores);
		// 400 ms is enough for the face-up hands, well before the 2 * SPEED round-end delay.
		idle(400);
		Dialog hands = ShadowDialog.getLatestDialog();
		assertTrue(hands.isShowing());
		// each row: the seat's name, then its tiles face up
		assertEquals(2, ((LinearLayout) hands.findViewById(R.id.showdominoes_player)).getChildCount());
		assertEquals(2, ((LinearLayout) hands.findViewById(R.id.showdominoes_ai2)).getChildCount());
		hands.findViewById(R.id.showDominoes_close).performClick();
		// Runs the round-end check the dismiss listener posted.
		idle(0);
		click(R.string.next_round);
		assertEquals(7, game.playerHand.size());
	}

	@Test
	public void aClosedRoundWithATieForTheLowestHandScoresNothing() {
		BoardView game = playClosedRound(19, 24, 27, Arrays.asList());
		assertTrue(game.roundOver);
		// Extras 5-4, 6-3 and 6-6: the two 9s tie for lowest, so nobody scores.
		assertArrayEquals(new Integer[] { 0, 0, 0 }, game.roundScores);
		// With an empty boneyard the table follows after 2 * SPEED, as after an emptied hand.
		idle(2 * SPEED);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void reachingTheTargetEndsTheGameWithTheWinDialog() {
		// final score index 0: 25 points
		BoardView game = start(R.id.selectplayers_2, "finalscore", 0);
		// Seat 1 is left with 5-5, 6-6 and 6-5: 10 + 12 + 11 = 33, past the 25 target.
		arrange(game, Arrays.asList(13), Arrays.asList(18, 20, 27, 26), null, Arrays.asList());
		open(game, 1, 18);
		tapHand(game, 13);
		idle(2 * SPEED);
		assertEquals(game.getResources().getString(R.string.you_win), text(R.id.showScore));
		// The result is shown on the showScore button, and clicking it leaves the game.
		ShadowDialog.getLatestDialog().findViewById(R.id.showScore).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theMatchGoesByTeamTotalsAndTheScoringMode() {
		BoardView game = start(R.id.selectplayers_4);
		// Drops the opening turn, so the deal does not play while the totals are forced.
		game.uiHandler.removeCallbacksAndMessages(null);
		String win = game.getResources().getString(R.string.you_win);
		String lose = game.getResources().getString(R.string.you_lose);
		// teams 0/2 and 1/3 total 160 and 180; singly the human has the most, seat 2 the least
		game.roundScores = new Integer[] { 120, 80, 40, 100 };
		// Each case: partner mode, whether round winners score, the human's result. With winners
		// scoring the highest total wins, otherwise the lowest: 180 against 160, 120 against 40.
		Object[][] cases = { { true, true, lose }, { true, false, win }, { false, true, win }, { false, false, lose } };
		for (Object[] c : cases) {
			game.partnerMode = (Boolean) c[0];
			game.roundWinnerScores = (Boolean) c[1];
			// Run directly, with no round played, to show the end-of-game table for these totals.
			game.roundRunnable.run();
			assertEquals(Arrays.toString(c), c[2], text(R.id.showScore));
		}
	}

	@Test
	public void theScoreIconShowsTheTableAndTheSoundIconTogglesTheSound() {
		BoardView game = start(R.id.selectplayers_2);
		arrange(game, Arrays.asList(18, 27), Arrays.asList(20), null, Arrays.asList());
		// The lead is made playable as open does, so canPlay can be checked once the table closes.
		game.tileStates.set(0, 0);
		game.checkNoMove();
		// the icons sit at the top right: the score, then the sound
		tap(game, W - 100, 20);
		Dialog table = ShadowDialog.getLatestDialog();
		assertTrue(table.isShowing());
		click(R.string.resume);
		assertFalse(table.isShowing());
		assertTrue(game.canPlay);

		// W - 20 is the sound icon; each tap flips soundOn.
		tap(game, W - 20, 20);
		assertFalse(game.soundOn);
		tap(game, W - 20, 20);
		assertTrue(game.soundOn);
	}

	@Test
	public void backAsksToQuitAndOnlyYesLeaves() {
		start(R.id.selectplayers_2);
		// Back is consumed and only opens the quit question.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		// Clears earlier clicks, so the check below sees only the one from No.
		shadowOf(GameActivity.soundPool).clearPlayed();
		question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs anything the click posted before the state is checked.
		idle(0);
		assertFalse(question.isShowing());
		assertFalse(activity.isFinishing());
		// Nothing is stored, so "sound" reads 0 and No clicks.
		assertTrue(shadowOf(GameActivity.soundPool).wasResourcePlayed(R.raw.click));

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(activity.isFinishing());
	}
}
