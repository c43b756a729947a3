/*
 * Runs a dominoes game inside one custom view: it deals the 28 tiles, lays the played chain out as
 * a snake on a grid, draws the table and takes the human player's taps. startRound deals and picks
 * who opens. Each placed tile goes through applyMove, which moves one of the two open ends, then
 * ends the round, scores a blocked game, or passes the turn to aiChooseDomino for computer seats
 * or to checkNoMove for the human. Computer seats choose at once and post a runnable on uiHandler
 * after a gameSpeed delay. Hands, open ends, spot counts and pixel sizes are fields these methods
 * share, and the sizes come from onSizeChanged.
 */
package kua.kucingtaibanget.takucingbaubanget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Seat 0 is the human and seats 1 to 3 are the computer hands ai1Hand to ai3Hand. The same seat
 * numbers are used by currentPlayer, by roundScores and by the four-slot score arrays of each
 * round.
 */
public class BoardView extends View {
	/**
	 * Pixel sizes are set once in onSizeChanged, and the hand and row start positions are
	 * recomputed by computeHandLayout on every draw. tileStep is the board grid unit: played
	 * positions and open-end coordinates are stored in these units and multiplied by tileStep when
	 * drawn. maxRowDominoes is the row length in units after which a chain end turns.
	 */
	private int viewWidth, viewHeight, tileWidth, tileHeight, tileStep,
			iconMargin, iconSize, boardOriginX, boardOriginY, dominoCount,
			handStartX, handStepX, handStepY, opponentRowStart, topRowStart,
			bottomRowStart, maxRowDominoes;
	/**
	 * Index of the leftmost hand tile shown while the hand is too wide to show whole. Scroll taps
	 * only move it when the shown window stays inside the hand.
	 */
	int scrollOffset = 0;
	/**
	 * sized makes onSizeChanged run its setup once. canScrollLeft and canScrollRight say that a
	 * playable tile is hidden past that edge of the hand. firstMove stays true until either chain
	 * end goes vertical, and while it holds, a row's length counts for both ends. showingEnds
	 * means the player must tap which end gets the raised tile. leftToRight puts ai1 on the left.
	 * startRoundMode makes the highest double open every round.
	 */
	private boolean sized, canScrollLeft, canScrollRight, firstMove,
			showingEnds, leftToRight, startRoundMode;
	/**
	 * canPlay opens the hand to taps. selecting means the player is drawing from the boneyard and
	 * sees its grid instead of the board. roundWinnerScores picks between the winner collecting
	 * the other hands' pips and each player keeping their own pips as a penalty. partnerMode pairs
	 * seats 0 and 2 against seats 1 and 3.
	 */
	boolean canPlay, roundOver, selecting, boneyardMode, roundWinnerScores,
			partnerMode;
	/**
	 * Decoded in the constructor, then replaced by scaled or rotated copies in onSizeChanged once
	 * the view size is known.
	 */
	private Bitmap boardBackground, backTile, backTileScaled, backTileRotated,
			arrowLeft, arrowRight, arrowLeftFlipped, arrowRightFlipped,
			soundOnIcon, soundOffIcon, scoreIcon;
	private static SoundPool soundPool;
	private static int clickSoundId, dominoSoundId, boneSoundId;
	private Paint tilePaint;
	Context context;
	private Toast toast;
	/**
	 * dominoPairs[i] holds the two halves of tile i. ends[0] and ends[1] are the two open ends of
	 * the chain. ends[e][3] counts the turns of that end: even values are horizontal runs and odd
	 * values are vertical ones.
	 */
	private Integer[][] dominoPairs, ends;
	/**
	 * Per end, streak counts the grid units laid vertically since that end last turned, and
	 * scoreStep counts the units along its current row. spotCounts[v] counts tiles showing v that
	 * are played or out of play, with a double counted once. Each value is on 7 tiles, so a count
	 * of 7 at both open values means no tile can follow.
	 */
	private Integer[] streak, scoreStep, spotCounts;
	/**
	 * Running game totals per seat, sized playerCount by startGame.
	 */
	Integer[] roundScores;
	/**
	 * One four-slot score array per finished or blocked round, in seat order, whatever playerCount
	 * is. showRoundDialog draws one row per entry.
	 */
	private List<Integer[]> roundHistory;
	private List<Bitmap> faceBitmaps, rotatedBitmaps;
	/**
	 * Tile indices into dominoPairs. boneyard keeps a fixed length during a round: a drawn tile's
	 * slot becomes -1, so the grid positions of the other tiles do not move.
	 */
	List<Integer> playerHand, ai1Hand, ai2Hand, ai3Hand, boneyard;
	/**
	 * Each entry is {tile, x, y, orientation}. x and y are in grid units from the first tile, and
	 * orientation is in degrees.
	 */
	private List<Integer[]> playedDominoes;
	List<Integer> tileStates; // 0=playable, 1=selected, 2=unplayable
	/**
	 * currentDomino is the tile being played, or -1 when a seat has none. gameSpeed is the delay
	 * in milliseconds before a computer move. boneyardCount counts the real tiles left in
	 * boneyard. visibleHandCount is how many hand tiles fit in the scrolled view.
	 */
	int playerCount, currentPlayer, currentDomino, visibleHandCount,
			gameSpeed, boneyardCount, maxScore, turnCount;
	/**
	 * roundState 0 lets the highest double open the next round; a value from 1 to 4 means seat
	 * roundState - 1 won the last round and leads. boneyardX and boneyardY are the top-left corner
	 * of the boneyard grid.
	 */
	private int boneyardX, boneyardY, startDominoes, roundState;
	private String playerName, ai1Name, ai2Name, ai3Name;
	/**
	 * Per end, whether the last tile placed there was a double. Doubles stand across the line, so
	 * the offset of the next tile depends on it.
	 */
	private boolean[] lastWasDouble;
	/**
	 * Label colours for ai1 to ai3: white at rest, one colour while that seat is choosing and
	 * another after it could not play.
	 */
	String player1Color, player2Color, player3Color;
	boolean soundOn;
	private int aiSide; // 0=left end, 1=right end
	/**
	 * Created in the constructor; every delayed game step is posted here.
	 */
	final Handler uiHandler;
	/**
	 * Built once in the constructor and reused, so each can be posted again or removed by
	 * reference.
	 */
	Runnable roundRunnable, aiTurnRunnable, aiPlayRunnable;
	AdView adView;
	// Set by the round-end check; nothing reads it.
	boolean checkingResult;
	// The computer turn posted on uiHandler, which the round-end check stops.
	AiTurnTask worker;

	/**
	 * Reads the game options from the starting activity's intent extras, loads images and sounds,
	 * builds the tile table and deals the first round. The context must be the Activity whose
	 * intent carries the extras, because both are cast and read without checks.
	 */
	@SuppressLint("ShowToast")
	public BoardView(Context c) {
		super(c);

		context = c;

		// initialize sizeable variables
		sized = false;

		scrollOffset = 0;
		canScrollLeft = false;
		canScrollRight = false;
		canPlay = false;
		boneyardCount = 0; // track number of dominoes in the boneyard
		boneyardX = 0;
		boneyardY = 0;
		turnCount = 1;
		roundState = 0;
		selecting = false;
		showingEnds = false;
		roundOver = false;
		aiSide = 0;

		faceBitmaps = new ArrayList<Bitmap>();
		rotatedBitmaps = new ArrayList<Bitmap>();
		roundHistory = new ArrayList<Integer[]>();

		// initialize hand and played variables
		tileStates = new ArrayList<Integer>();
		playerHand = new ArrayList<Integer>();
		ai1Hand = new ArrayList<Integer>();
		ai2Hand = new ArrayList<Integer>();
		ai3Hand = new ArrayList<Integer>();
		playedDominoes = new ArrayList<Integer[]>();
		boneyard = new ArrayList<Integer>();

		// labels for players display colors
		player1Color = "#ffffff";
		player2Color = "#ffffff";
		player3Color = "#ffffff";

		// prepare the canvas and the other general
		// drawing objects and resources
		boardBackground = BitmapFactory.decodeResource(getResources(),
				too.bacodamatlahhhh.yabodokkeleusssss.R.drawable.tablebg);

		arrowLeft = BitmapFactory
				.decodeResource(
						getResources(),
						too.bacodamatlahhhh.yabodokkeleusssss.R.drawable.arrowdominoes);
		arrowRight = BitmapFactory
				.decodeResource(
						getResources(),
						too.bacodamatlahhhh.yabodokkeleusssss.R.drawable.arrowdominoesshowdominoe);
		backTile = BitmapFactory
				.decodeResource(getResources(),
						too.bacodamatlahhhh.yabodokkeleusssss.R.drawable.dback);
		backTileScaled = BitmapFactory
				.decodeResource(getResources(),
						too.bacodamatlahhhh.yabodokkeleusssss.R.drawable.dback);
		scoreIcon = BitmapFactory.decodeResource(getResources(),
				too.bacodamatlahhhh.yabodokkeleusssss.R.drawable.iconscore);
		soundOnIcon = BitmapFactory.decodeResource(getResources(),
				too.bacodamatlahhhh.yabodokkeleusssss.R.drawable.soundon);
		soundOffIcon = BitmapFactory.decodeResource(getResources(),
				too.bacodamatlahhhh.yabodokkeleusssss.R.drawable.soundoff);
		tilePaint = new Paint();
		// Alpha 120 of 255 gives the faded look for unplayable hand tiles and for board tiles
		// dimmed while the player picks an end.
		tilePaint.setAlpha(120);

		// soundPool and the sound ids are static, so each new BoardView releases the old pool and
		// replaces them for all instances.
		if (soundPool != null)
			soundPool.release();
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		clickSoundId = soundPool.load(context,
				too.bacodamatlahhhh.yabodokkeleusssss.R.raw.click, 1);
		dominoSoundId = soundPool.load(context,
				too.bacodamatlahhhh.yabodokkeleusssss.R.raw.dominoe, 1);
		boneSoundId = soundPool.load(context,
				too.bacodamatlahhhh.yabodokkeleusssss.R.raw.bone, 1);

		// get activity data
		Bundle data = ((Activity) this.getContext()).getIntent().getExtras();
		// Each option falls back to its default when its key is missing: four seats, sound on,
		// boneyard play, 100 points to win and 2000 ms per computer move.
		playerCount = data.getInt("nplayers", 4);
		// A seat count of 5 means four seats in two teams. The score dialog then adds slots p and
		// p+2 for each team.
		if (playerCount == 5) {
			playerCount = 4;
			partnerMode = true;
		}
		// For sound, gametype, gamedirection, roundwinner and startround, a stored 0 picks the
		// first choice and any other value picks the second.
		if (data.getInt("sound", 0) == 0) {
			soundOn = true;
		} else {
			soundOn = false;
		}
		if (data.getInt("gametype", 0) == 0) {
			boneyardMode = true;
		} else {
			boneyardMode = false;
		}
		maxScore = data.getInt("maxscore", 100);
		gameSpeed = data.getInt("gamespeed", 2000);
		if (data.getInt("gamedirection", 0) == 0) {
			leftToRight = true;
		} else {
			leftToRight = false;
		}
		// dealDominoes takes four hands of this size from the 28 tiles. With the default 7,
		// nothing is left over before the unused seats are folded into the boneyard.
		startDominoes = data.getInt("ndominoesplayer", 7);
		if (data.getInt("roundwinner", 0) == 0) {
			roundWinnerScores = true;
		} else {
			roundWinnerScores = false;
		}
		if (data.getInt("startround", 0) == 0) {
			startRoundMode = false;
		} else {
			startRoundMode = true;
		}

		// prepare toast
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);

		// player names
		playerName = getResources().getString(
				too.bacodamatlahhhh.yabodokkeleusssss.R.string.player);
		// In partner mode the names read as rivals and partner; otherwise the computer seats are
		// numbered 2 to 4 after the human.
		if (partnerMode) {
			ai1Name = getResources()
					.getString(
							too.bacodamatlahhhh.yabodokkeleusssss.R.string.rival1);
		} else {
			ai1Name = getResources().getString(
					too.bacodamatlahhhh.yabodokkeleusssss.R.string.ai)
					+ " 2";
		}
		if (partnerMode) {
			ai2Name = getResources().getString(
					too.bacodamatlahhhh.yabodokkeleusssss.R.string.partner);
		} else {
			ai2Name = getResources().getString(
					too.bacodamatlahhhh.yabodokkeleusssss.R.string.ai)
					+ " 3";
		}
		if (partnerMode) {
			ai3Name = getResources()
					.getString(
							too.bacodamatlahhhh.yabodokkeleusssss.R.string.rival2);
		} else {
			ai3Name = getResources().getString(
					too.bacodamatlahhhh.yabodokkeleusssss.R.string.ai)
					+ " 4";
		}

		// initialize domino dots list
		dominoPairs = new Integer[28][2];
		int dominoPairsDot1 = 0;
		int dominoPairsDot2 = 0;
		// Fills the tiles in the order (0,0), (1,0), (1,1), (2,0), and so on, so tile (a,b) with a
		// ≥ b sits at a(a+1)/2 + b. For example, (5,3) is tile 18. The doubles come out as 0, 2,
		// 5, 9, 14, 20 and 27, the numbers tested throughout the code as double checks.
		for (int s = 0; s < dominoPairs.length; s++) {
			dominoPairs[s][0] = dominoPairsDot1;
			dominoPairs[s][1] = dominoPairsDot2;
			dominoPairsDot2++;
			if (dominoPairsDot2 > dominoPairsDot1) {
				dominoPairsDot2 = 0;
				dominoPairsDot1++;
			}
		}

		// initialize ends variables
		// (open value, x, y, direction, last domino placed)
		ends = new Integer[2][5];
		// Coordinates, turn counts and last tiles start at 0. The open values ends[e][0] stay null
		// until the first tile is played.
		ends[0][1] = 0;
		ends[0][2] = 0;
		ends[0][3] = 0;
		ends[0][4] = 0;
		ends[1][1] = 0;
		ends[1][2] = 0;
		ends[1][3] = 0;
		ends[1][4] = 0;

		// startRound zeroes streak and scoreStep again each round. It also zeroes spotCounts there
		// before dealing.
		streak = new Integer[] { 0, 0 };
		scoreStep = new Integer[] { 0, 0 };
		spotCounts = new Integer[] { 0, 0, 0, 0, 0, 0, 0 };
		lastWasDouble = new boolean[] { false, false };

		uiHandler = new Handler();
		roundRunnable = new ResultChecker(this);
		// The same object is posted by aiChooseDomino under the name aiTurnRunnable.
		aiTurnRunnable = worker = new AiTurnTask(this);
		aiPlayRunnable = new AiPlayTask(this);

		// The first round is dealt here, before the view has a size. The layout-dependent values
		// are filled in later by onSizeChanged.
		startGame();
	}

	/**
	 * Returns a new bitmap turned by angle degrees, with filtering. For 90 or 270 the width and
	 * height swap, which is how board and boneyard tiles are stood upright.
	 */
	private Bitmap rotateBitmap(Bitmap bitmap, int angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/**
	 * Scales each axis separately to exactly wantedWidth by wantedHeight, so the aspect ratio is
	 * not kept. A 200 by 100 image asked for 60 by 60 uses multipliers 0.3 and 0.6.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
		float widthMultiplier = (float) wantedWidth / bitmap.getWidth();
		float heightMultiplier = (float) wantedHeight / bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(widthMultiplier, heightMultiplier);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/**
	 * Needs tileWidth, tileHeight and tileStep from onSizeChanged. faceBitmaps[i] is tile i at
	 * hand size, and rotatedBitmaps[i] is tile i at board size, 4 by 2 grid units; onDraw turns it
	 * to each placed orientation. The resource names d0 to d27 follow the tile index order built
	 * in the constructor.
	 */
	private void loadBitmaps() {
		Bitmap tempFaceBitmap, tempRotatedBitmap;
		int resID;
		for (int i = 0; i < 28; i++) {
			resID = this.getResources().getIdentifier("d" + i, "drawable",
					context.getPackageName());
			tempFaceBitmap = scaleBitmap(BitmapFactory.decodeResource(context
					.getResources(), resID), tileWidth, tileHeight);
			faceBitmaps.add(tempFaceBitmap);
			// prepare and add rotated dominoes
			tempRotatedBitmap = scaleBitmap(BitmapFactory
					.decodeResource(context.getResources(), resID),
					tileStep * 4, tileStep * 2);
			rotatedBitmaps.add(tempRotatedBitmap);
		}
	}

	/**
	 * The hit boxes are larger than the icons. With 32 px icons on an 800 px view, the score icon
	 * is drawn at x 704 to 736 but accepts x 672 to 736, and the sound icon, drawn from x 752,
	 * accepts any x from 736. Both accept taps down to twice the icon height. The score box only
	 * works while canPlay or selecting is set, matching where onDraw shows it.
	 */
	private void handleHeaderTouch(float x, float y) {
		if ((canPlay || selecting) && y <= scoreIcon.getHeight() * 2
				&& x >= viewWidth - scoreIcon.getWidth() * 4
				&& x <= viewWidth - scoreIcon.getWidth() * 2) {
			if (soundOn) {
				playSound(2);
			}
			showRoundDialog(true);
		} else if (y <= soundOnIcon.getHeight() * 2
				&& x >= viewWidth - soundOnIcon.getWidth() * 2) {
			if (soundOn) {
				soundOn = false;
			} else {
				// The click plays before soundOn is set because playSound does not test soundOn;
				// the other callers test it themselves.
				playSound(2);
				soundOn = true;
			}
			invalidate();
		}
	}

	/**
	 * Plays at the music stream's current volume as a fraction of its maximum; for example, 9 of
	 * 15 gives 0.6 on both channels. Callers use 1 when a tile is placed, 2 for button and scroll
	 * taps and 3 when a tile is drawn; any other number plays nothing. Nothing plays once the
	 * activity is finishing.
	 */
	void playSound(int sound) {
		if (!(((Activity) context).isFinishing())) {
			final AudioManager audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			float volume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC)
					/ (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			if (sound == 1) {
				soundPool.play(dominoSoundId, volume, volume, 1, 0, 1);
			} else if (sound == 2) {
				soundPool.play(clickSoundId, volume, volume, 1, 0, 1);
			} else if (sound == 3) {
				soundPool.play(boneSoundId, volume, volume, 1, 0, 1);
			}
		}
	}

	/**
	 * lastIndexOf returns an int, so List.remove(int) removes by position rather than by value.
	 * The tile must be in that seat's hand, because an index of -1 makes remove throw. Seat
	 * numbers outside 0 to 3 change nothing.
	 */
	private void removeFromHand(int player, int domino) {
		if (player == 1) {
			ai1Hand.remove(ai1Hand.lastIndexOf(domino));
		} else if (player == 2) {
			ai2Hand.remove(ai2Hand.lastIndexOf(domino));
		} else if (player == 3) {
			ai3Hand.remove(ai3Hand.lastIndexOf(domino));
		} else if (player == 0) {
			playerHand.remove(playerHand.lastIndexOf(domino));
		}
	}

	/**
	 * Reuses the single Toast made in the constructor and swaps its text. Nothing shows once the
	 * activity is finishing.
	 */
	private void showToast(String text) {
		if (!(((Activity) context).isFinishing())) {
			toast.setText(text);
			toast.show();
		}
	}

	/**
	 * Makes a new anti-aliased Paint on each call. x is the left edge of the text and y is its
	 * baseline.
	 */
	private void drawLabelText(String text, int size, String color, int x,
			int y, Canvas canvas) {
		Paint labelPaint = new Paint();
		labelPaint.setAntiAlias(true);
		labelPaint.setColor(Color.parseColor(color));
		labelPaint.setStyle(Paint.Style.STROKE);
		labelPaint.setTextAlign(Paint.Align.LEFT);
		labelPaint.setTextSize(size);
		canvas.drawText(text, x, y, labelPaint);
	}

	/**
	 * Rotates the canvas about the view centre so the text runs along a side edge, centred along
	 * it. On an 800 by 480 view with iconSize and iconMargin 24, y is 24 - 160 + 24 = -112. A -90
	 * turn maps that to 48 px from the left edge, which is iconMargin plus the text height.
	 */
	private void drawRotatedLabel(String label, String color, int direction,
			Canvas canvas) {
		int[] labelMeasure = measureText(label, iconSize);
		int labelTextWidth = viewWidth / 2 - (labelMeasure[0] / 2);
		int labelTextHeight = labelMeasure[1];
		int textPositionX = labelTextWidth;
		int textPositionY = iconMargin - (viewWidth - viewHeight) / 2
				+ labelTextHeight;
		canvas.save();
		canvas.rotate(direction, viewWidth / 2, viewHeight / 2);
		drawLabelText(label, iconSize, color, textPositionX, textPositionY,
				canvas);
		canvas.restore();
	}

	/**
	 * Builds the score table dialog by code: a title, a name row, one row per round in
	 * roundHistory, a total row with the leader in green, and buttons that depend on continueGame
	 * and on whether the game is won. It cannot be cancelled, so the player leaves it through a
	 * button.
	 */
	private void showRoundDialog(boolean continueGame) {
		// Text and margins step with the view width: below 400 px the fonts shrink by 4 dp, and
		// from 600 px they grow by 4 dp.
		int fontSizeRed = 0;
		if (viewWidth < 400) {
			fontSizeRed = -4;
		} else if (viewWidth < 600) {
			fontSizeRed = 0;
		} else {
			fontSizeRed = 4;
		}
		// In partner mode the table has two team columns instead of one column per seat.
		int dialogPlayerCount = playerCount;
		if (partnerMode)
			dialogPlayerCount = 2;

		final Dialog dialog = new Dialog(context);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		LinearLayout.LayoutParams layoutFW = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams layoutWW = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams viewWeight = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 1);
		LinearLayout.LayoutParams layoutTV = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		if (viewWidth < 400) {
			layoutTV.setMargins(5, 5, 5, 0);
		} else if (viewWidth < 600) {
			layoutTV.setMargins(5, 5, 5, 5);
		} else {
			layoutTV.setMargins(10, 10, 10, 10);
		}

		LinearLayout layoutS = new LinearLayout(context);
		layoutS.setLayoutParams(layoutFW);
		layoutS
				.setBackgroundResource(too.bacodamatlahhhh.yabodokkeleusssss.R.drawable.menusbgrepeat);
		layoutS.setOrientation(LinearLayout.VERTICAL);

		ScrollView scroll = new ScrollView(context);
		scroll.setLayoutParams(viewWeight);
		scroll.setVerticalScrollBarEnabled(true);

		TableLayout table = new TableLayout(context);
		table.setLayoutParams(layoutWW);

		// title
		TableRow rowRN = new TableRow(context);
		rowRN.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView tView = new TextView(context);
		tView
				.setText(too.bacodamatlahhhh.yabodokkeleusssss.R.string.score);
		tView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18 + fontSizeRed);
		tView.setGravity(Gravity.CENTER);
		tView.setTypeface(Typeface.SERIF, Typeface.BOLD);
		tView.setTextColor(Color.WHITE);
		rowRN.addView(tView);
		table.addView(rowRN);

		// player names
		TableRow rowPN = new TableRow(context);
		if (partnerMode) {
			TextView tView2 = new TextView(context);
			TextView tView3 = new TextView(context);
			tView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 + fontSizeRed);
			tView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 + fontSizeRed);
			tView2.setText(playerName + "+" + ai2Name);
			tView3.setText(ai1Name + "+" + ai3Name);
			tView2.setGravity(Gravity.CENTER);
			tView3.setGravity(Gravity.CENTER);
			tView2.setTypeface(Typeface.SERIF, Typeface.BOLD);
			tView3.setTypeface(Typeface.SERIF, Typeface.BOLD);
			tView2.setTextColor(Color.WHITE);
			tView3.setTextColor(Color.WHITE);
			tView2.setPadding(8, 0, 8, 0);
			tView3.setPadding(8, 0, 8, 0);
			// The empty first cell lines the names up over the score columns, since every later
			// row starts with its round or total label.
			rowPN.addView(new TextView(context));
			rowPN.addView(tView2);
			rowPN.addView(tView3);
		} else {
			TextView tView2 = new TextView(context);
			TextView tView3 = new TextView(context);
			TextView tView4 = new TextView(context);
			TextView tView5 = new TextView(context);
			tView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 + fontSizeRed);
			tView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 + fontSizeRed);
			tView4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 + fontSizeRed);
			tView5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 + fontSizeRed);
			tView2.setText(playerName);
			tView3.setText(ai1Name);
			if (playerCount >= 3)
				tView4.setText(ai2Name);
			if (playerCount == 4)
				tView5.setText(ai3Name);
			tView2.setGravity(Gravity.CENTER);
			tView3.setGravity(Gravity.CENTER);
			if (playerCount >= 3)
				tView4.setGravity(Gravity.CENTER);
			if (playerCount == 4)
				tView5.setGravity(Gravity.CENTER);
			tView2.setTypeface(Typeface.SERIF, Typeface.BOLD);
			tView3.setTypeface(Typeface.SERIF, Typeface.BOLD);
			if (playerCount >= 3)
				tView4.setTypeface(Typeface.SERIF, Typeface.BOLD);
			if (playerCount == 4)
				tView5.setTypeface(Typeface.SERIF, Typeface.BOLD);
			tView2.setTextColor(Color.WHITE);
			tView3.setTextColor(Color.WHITE);
			if (playerCount >= 3)
				tView4.setTextColor(Color.WHITE);
			if (playerCount == 4)
				tView5.setTextColor(Color.WHITE);
			tView2.setPadding(8, 0, 8, 0);
			tView3.setPadding(8, 0, 8, 0);
			if (playerCount >= 3)
				tView4.setPadding(8, 0, 8, 0);
			if (playerCount == 4)
				tView5.setPadding(8, 0, 8, 0);
			rowPN.addView(new TextView(context));
			rowPN.addView(tView2);
			rowPN.addView(tView3);
			if (playerCount >= 3)
				rowPN.addView(tView4);
			if (playerCount == 4)
				rowPN.addView(tView5);
		}
		table.addView(rowPN);

		// round scores
		for (int r = 0; r < roundHistory.size(); r++) {
			// In partner mode each cell adds the two team slots p and p+2, so with four players
			// column 0 is seats 0 and 2.
			TableRow row = new TableRow(context);
			TextView tView2 = new TextView(context);
			tView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 + fontSizeRed);
			tView2
					.setText(getResources()
							.getString(
									too.bacodamatlahhhh.yabodokkeleusssss.R.string.round)
							+ " " + (r + 1));
			tView2.setPadding(8, 0, 8, 0);
			tView2.setGravity(Gravity.CENTER);
			tView2.setTextColor(Color.WHITE);
			// When shown at round end, the newest row is italic to mark the round just scored.
			if (((r + 1) == roundHistory.size()) && !continueGame) {
				tView2.setTypeface(Typeface.SERIF, Typeface.BOLD_ITALIC);
			} else {
				tView2.setTypeface(Typeface.SERIF, Typeface.BOLD);
			}
			row.addView(tView2);
			for (int p = 0; p < dialogPlayerCount; p++) {
				tView2 = new TextView(context);
				if (viewWidth >= 400)
					tView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							14 + fontSizeRed);
				tView2.setGravity(Gravity.CENTER);
				tView2.setTextColor(Color.WHITE);
				if (((r + 1) == roundHistory.size()) && !continueGame) {
					tView2.setTypeface(Typeface.SERIF, Typeface.ITALIC);
				}
				// Odd rows get a tinted background so the rows are easier to tell apart.
				if (r % 2 != 0)
					tView2.setBackgroundColor(Color.parseColor("#456179"));
				if (partnerMode) {
					tView2.setText("+"
							+ (roundHistory.get(r)[p] + roundHistory
									.get(r)[p + 2]));
				} else {
					tView2.setText("+" + roundHistory.get(r)[p]);
				}
				row.addView(tView2);
			}
			table.addView(row);
		}

		// total scores
		TableRow rowTS = new TableRow(context);
		TextView tView2 = new TextView(context);
		tView2.setGravity(Gravity.CENTER);
		tView2.setTextColor(Color.WHITE);
		tView2.setPadding(8, 0, 8, 0);
		tView2.setTypeface(Typeface.SERIF, Typeface.BOLD);
		tView2
				.setText(too.bacodamatlahhhh.yabodokkeleusssss.R.string.total);
		tView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 + fontSizeRed);
		rowTS.addView(tView2);
		// With roundWinnerScores the leader has the highest total, otherwise the lowest. Both
		// extremes are found here and replaced by team sums in partner mode.
		int lowerTotal = Collections.min(Arrays.asList(roundScores));
		int bigTotal = Collections.max(Arrays.asList(roundScores));
		if (partnerMode) {
			// Equal team sums take the first branch, so both columns get the same value and both
			// show green.
			if (roundScores[0] + roundScores[2] <= roundScores[1]
					+ roundScores[3]) {
				lowerTotal = roundScores[0] + roundScores[2];
				bigTotal = roundScores[1] + roundScores[3];
			} else if (roundScores[1] + roundScores[3] < roundScores[0]
					+ roundScores[2]) {
				lowerTotal = roundScores[1] + roundScores[3];
				bigTotal = roundScores[0] + roundScores[2];
			}
		}
		for (int p = 0; p < dialogPlayerCount; p++) {
			tView2 = new TextView(context);
			if (viewWidth >= 400)
				tView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						14 + fontSizeRed);
			tView2.setGravity(Gravity.CENTER);
			// Green marks every column equal to the leading total, so tied leaders both light up.
			if ((!partnerMode && !roundWinnerScores && roundScores[p] == lowerTotal)
					|| (partnerMode && !roundWinnerScores && roundScores[p]
							+ roundScores[p + 2] == lowerTotal)) {
				tView2.setTextColor(Color.GREEN);
			} else if ((!partnerMode && roundWinnerScores && roundScores[p] == bigTotal)
					|| (partnerMode && roundWinnerScores && roundScores[p]
							+ roundScores[p + 2] == bigTotal)) {
				tView2.setTextColor(Color.GREEN);
			} else {
				tView2.setTextColor(Color.WHITE);
			}

			if (partnerMode) {
				tView2.setText("" + (roundScores[p] + roundScores[p + 2]));
			} else {
				tView2.setText("" + roundScores[p]);
			}
			rowTS.addView(tView2);
		}
		table.addView(rowTS);

		scroll.addView(table);
		scroll.post(new ScoreLayoutTask(this, scroll));
		layoutS.addView(scroll);

		LinearLayout buttonsLayout = new LinearLayout(context);
		buttonsLayout.setLayoutParams(layoutFW);
		buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// continueGame true is the mid-round view opened from the score icon, with one Resume
		// button; false is the round-end view.
		if (continueGame) {
			Button button1 = new Button(context);
			button1
					.setBackgroundResource(too.bacodamatlahhhh.yabodokkeleusssss.R.drawable.buttons);
			button1.setLayoutParams(layoutTV);
			button1
					.setText(too.bacodamatlahhhh.yabodokkeleusssss.R.string.resume);
			if (viewWidth >= 400)
				button1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						14 + fontSizeRed);
			buttonsLayout.addView(button1);
			button1.setOnClickListener(new ResumeClickListener(this, dialog));
		} else {
			// The game ends once any total, or team total, reaches maxScore. For example, with
			// maxScore 100 and totals 64 and 103, Menu and New game replace Next round.
			if (bigTotal >= maxScore) {
				Button menuButton = new Button(context);
				menuButton
						.setBackgroundResource(too.bacodamatlahhhh.yabodokkeleusssss.R.drawable.buttons);
				menuButton.setLayoutParams(layoutTV);
				menuButton
						.setText(too.bacodamatlahhhh.yabodokkeleusssss.R.string.menu);
				if (viewWidth >= 400)
					menuButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							14 + fontSizeRed);
				Button newGameButton = new Button(context);
				newGameButton
						.setBackgroundResource(too.bacodamatlahhhh.yabodokkeleusssss.R.drawable.buttons);
				newGameButton.setLayoutParams(layoutTV);
				newGameButton
						.setText(too.bacodamatlahhhh.yabodokkeleusssss.R.string.new_game);
				if (viewWidth >= 400)
					newGameButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							14 + fontSizeRed);
				buttonsLayout.addView(menuButton);
				buttonsLayout.addView(newGameButton);
				menuButton.setOnClickListener(new MenuClickListener(this, dialog));
				newGameButton.setOnClickListener(new NewGameClickListener(this,
						dialog));
			} else {
				Button button2 = new Button(context);
				button2
						.setBackgroundResource(too.bacodamatlahhhh.yabodokkeleusssss.R.drawable.buttons);
				button2.setLayoutParams(layoutTV);
				button2
						.setText(too.bacodamatlahhhh.yabodokkeleusssss.R.string.next_round);
				if (viewWidth >= 400)
					button2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							14 + fontSizeRed);
				buttonsLayout.addView(button2);
				button2
						.setOnClickListener(new NextRoundClickListener(this,
								dialog));
			}
		}
		layoutS.addView(buttonsLayout);

		dialog.setContentView(layoutS);
		// The dialog is only shown while the activity is not finishing.
		if (!(((Activity) context).isFinishing())) {
			dialog.show();
		}
	}

	/**
	 * Returns {width in pixels, size}. The second element is the text size itself, which the
	 * callers use as the label height.
	 */
	private int[] measureText(String text, int size) {
		Paint labelPaint = new Paint();
		labelPaint.setStyle(Paint.Style.STROKE);
		labelPaint.setTextAlign(Paint.Align.LEFT);
		labelPaint.setTextSize(size);
		return new int[] { (int) (labelPaint.measureText(text)), size };
	}

	/**
	 * Boneyard tiles are drawn standing, tileHeight wide and tileWidth tall, ten per row and
	 * centred. With 14 tiles, tileHeight 48 and tileWidth 96, the grid is 480 by 192 px, so on an
	 * 800 by 480 view it starts at (160, 144). For given settings the boneyard length is the same
	 * every round, so one computation serves the game.
	 */
	private void computeLayout() {
		// boneyard grid: up to 10 dominoes per row
		int boneyardWidth = tileHeight * 10;
		int boneyardHeight = tileWidth;
		if (boneyard.size() < 10) {
			boneyardWidth = tileHeight * boneyard.size();
		}
		if (boneyard.size() > 10) {
			boneyardHeight = tileWidth + tileWidth;
		}
		boneyardX = (viewWidth - boneyardWidth) / 2;
		boneyardY = (viewHeight - boneyardHeight) / 2;
	}

	/**
	 * Handles taps while the player draws from the boneyard. In the bottom strip of a scrolled
	 * hand, taps beside the hand scroll it; elsewhere, a tap on a boneyard tile moves that tile
	 * into the hand. After a draw, checkNoMove decides whether drawing continues.
	 */
	private void handleBoneyardTouch(float x, float y) {
		if ((playerHand.size() > 7 && playerHand.size() * tileWidth > viewWidth)
				&& y >= viewHeight - tileHeight - tileHeight / 2) {
			if (x < handStartX) {
				if (scrollOffset > 0) {
					if (soundOn)
						playSound(2);
					scrollOffset--;
					canScrollLeft = false;
					canScrollRight = false;
					// After moving, both arrow flags are recomputed. A flag is set when some tile
					// matching either open value lies beyond that edge of the shown window.
					for (int p = 0; p < playerHand.size(); p++) {
						if (dominoPairs[playerHand.get(p)][0] == ends[0][0]
								|| dominoPairs[playerHand.get(p)][1] == ends[0][0]
								|| dominoPairs[playerHand.get(p)][0] == ends[1][0]
								|| dominoPairs[playerHand.get(p)][1] == ends[1][0]) {
							if (p < scrollOffset)
								canScrollLeft = true;
							if (p >= scrollOffset + visibleHandCount)
								canScrollRight = true;
						}
					}
				}
			} else if (x > viewWidth - handStartX) {
				if (scrollOffset + visibleHandCount < playerHand.size()) {
					if (soundOn)
						playSound(2);
					scrollOffset++;
					canScrollLeft = false;
					canScrollRight = false;
					for (int p = 0; p < playerHand.size(); p++) {
						if (dominoPairs[playerHand.get(p)][0] == ends[0][0]
								|| dominoPairs[playerHand.get(p)][1] == ends[0][0]
								|| dominoPairs[playerHand.get(p)][0] == ends[1][0]
								|| dominoPairs[playerHand.get(p)][1] == ends[1][0]) {
							if (p < scrollOffset)
								canScrollLeft = true;
							if (p >= scrollOffset + visibleHandCount)
								canScrollRight = true;
						}
					}
				}
			}
			invalidate();
		} else {
			int tempCount = 0;
			int j = 0;
			// Walks every slot, taken ones included, so positions match onDraw: slots 0 to 9 form
			// the first row, and from slot 10 on the tiles continue on the second row.
			for (int b = 0; b < boneyard.size(); b++) {
				if (boneyard.get(b) != -1) {
					if (x > boneyardX + (tileHeight * tempCount)
							&& x < (boneyardX + (tileHeight * tempCount))
									+ tileHeight
							&& y > boneyardY + (tileWidth * j)
							&& y < (boneyardY + (tileWidth * j)) + tileWidth) {
						if (soundOn)
							playSound(3);
						// The drawn tile joins the end of the hand as unplayable, with tileStates
						// growing alongside so both stay index-aligned. The view then scrolls so
						// the new tile is in the window.
						playerHand.add((boneyard.get(b)));
						tileStates.add(2);
						boneyard.set(b, -1);
						boneyardCount--;
						scrollOffset = playerHand.size() - visibleHandCount;
					}
				}
				tempCount++;
				if (b == 9) {
					j++;
					tempCount = 0;
				}
			}
			checkNoMove();
		}
	}

	/**
	 * Plays hand tile playIndex for the human. After the first turn it works out which end takes
	 * the tile, or asks the player when the tile could go either way. canPlay is cleared before
	 * applyMove so that further taps are ignored during the move.
	 */
	private void playDomino(int playIndex) {
		currentDomino = playerHand.get(playIndex);

		if (turnCount > 1) {
			// a non-double that fits both ends: let the player pick the end
			if ((playerHand.size() > 1 && currentDomino != 0
					&& currentDomino != 2 && currentDomino != 5
					&& currentDomino != 9 && currentDomino != 14
					&& currentDomino != 20 && currentDomino != 27)
					&& ((ends[1][0] == dominoPairs[currentDomino][0] && ends[0][0] == dominoPairs[currentDomino][1]) || (ends[1][0] == dominoPairs[currentDomino][1] && ends[0][0] == dominoPairs[currentDomino][0]))) {
				// Reached only with more than one tile in hand, when the open values are exactly
				// the tile's two halves, as with ends 3 and 5 and the tile (5,3). The tile is
				// raised to state 1, and the next tap picks the end.
				showingEnds = true;
				tileStates.set(playIndex, 1);
				if (soundOn)
					playSound(2);
				invalidate();
			} else {
				// Otherwise end 1 is used when either half matches its open value, else end 0. A
				// tile that fits both ends the same way, such as (4,3) with both ends at 3, goes
				// to end 1.
				if (ends[1][0] == dominoPairs[currentDomino][0]
						|| ends[1][0] == dominoPairs[currentDomino][1]) {
					canPlay = false;
					aiSide = 1;
					applyMove();
				} else {
					canPlay = false;
					aiSide = 0;
					applyMove();
				}
			}
		} else {
			// On the first turn there are no open ends, so applyMove places the tile at the grid
			// origin.
			canPlay = false;
			applyMove();
		}
	}

	/**
	 * Finds the chain's grid extent in pixels, with left and top kept at or below 0 and right and
	 * bottom at or above 0, then centres it in the view. Flat tiles cover 4 by 2 units, and tiles
	 * at 90 or 270 cover 2 by 4. With tileStep 14, a chain from unit -8 to unit 12 across gives
	 * left -112 and right 168, so boardOriginX is viewWidth/2 - 28.
	 */
	private void computePlayedBounds() {
		int templeft = 0;
		int temptop = 0;
		int tempright = 0;
		int tempbottom = 0;
		for (int d = 0; d < playedDominoes.size(); d++) {
			if (playedDominoes.get(d)[3] != 90
					&& playedDominoes.get(d)[3] != 270) {
				if ((playedDominoes.get(d)[1] < 0)
						&& (playedDominoes.get(d)[1] * tileStep <= templeft)) {
					templeft = playedDominoes.get(d)[1] * tileStep;
				}
				if ((playedDominoes.get(d)[2] < 0)
						&& (playedDominoes.get(d)[2] * tileStep <= temptop)) {
					temptop = playedDominoes.get(d)[2] * tileStep;
				}
				if (playedDominoes.get(d)[1] * tileStep + tileStep * 4 >= tempright) {
					tempright = playedDominoes.get(d)[1] * tileStep + tileStep
							* 4;
				}
				if (playedDominoes.get(d)[2] * tileStep + tileStep * 2 >= tempbottom) {
					tempbottom = playedDominoes.get(d)[2] * tileStep + tileStep
							* 2;
				}
			} else {
				if ((playedDominoes.get(d)[1] < 0)
						&& (playedDominoes.get(d)[1] * tileStep <= templeft)) {
					templeft = playedDominoes.get(d)[1] * tileStep;
				}
				if ((playedDominoes.get(d)[2] < 0)
						&& (playedDominoes.get(d)[2] * tileStep <= temptop)) {
					temptop = playedDominoes.get(d)[2] * tileStep;
				}
				if (playedDominoes.get(d)[1] * tileStep + tileStep * 2 >= tempright) {
					tempright = playedDominoes.get(d)[1] * tileStep + tileStep
							* 2;
				}
				if (playedDominoes.get(d)[2] * tileStep + tileStep * 4 >= tempbottom) {
					tempbottom = playedDominoes.get(d)[2] * tileStep + tileStep
							* 4;
				}
			}
		}
		boardOriginX = (viewWidth / 2) + ((-templeft - tempright) / 2);
		boardOriginY = (viewHeight / 2) + ((-temptop - tempbottom) / 2);
	}

	/**
	 * Handles the human's taps on their turn: choosing an end while showingEnds is set, tapping a
	 * hand tile, or scrolling a long hand by tapping beside it.
	 */
	private void handleHandTouch(float x, float y) {
		if (showingEnds) {
			// Each end accepts a box 8 units wide around its point. A horizontal end (even turn
			// count) reaches from one unit above to three units below. A vertical end 0 reaches
			// five units down and a vertical end 1 reaches five units up. End 0 is tested first
			// where the boxes overlap.
			if ((ends[0][3] == 0 || ends[0][3] == 2 || ends[0][3] == 4 || ends[0][3] == 6)
					&& y >= boardOriginY + (ends[0][2] - 1) * tileStep
					&& y <= boardOriginY + (ends[0][2] + 3) * tileStep
					&& x >= boardOriginX + (ends[0][1] - 4) * tileStep
					&& x <= boardOriginX + (ends[0][1] + 4) * tileStep) {
				canPlay = false;
				aiSide = 0;
				showingEnds = false;
				applyMove();
			} else if ((ends[1][3] == 0 || ends[1][3] == 2 || ends[1][3] == 4 || ends[1][3] == 6)
					&& y >= boardOriginY + (ends[1][2] - 1) * tileStep
					&& y <= boardOriginY + (ends[1][2] + 3) * tileStep
					&& x >= boardOriginX + (ends[1][1] - 4) * tileStep
					&& x <= boardOriginX + (ends[1][1] + 4) * tileStep) {
				canPlay = false;
				aiSide = 1;
				showingEnds = false;
				applyMove();
			} else if ((ends[0][3] == 1 || ends[0][3] == 3 || ends[0][3] == 5)
					&& y >= boardOriginY + (ends[0][2] - 1) * tileStep
					&& y <= boardOriginY + (ends[0][2] + 5) * tileStep
					&& x >= boardOriginX + (ends[0][1] - 4) * tileStep
					&& x <= boardOriginX + (ends[0][1] + 4) * tileStep) {
				canPlay = false;
				aiSide = 0;
				showingEnds = false;
				applyMove();
			} else if ((ends[1][3] == 1 || ends[1][3] == 3 || ends[1][3] == 5)
					&& y >= boardOriginY + (ends[1][2] - 5) * tileStep
					&& y <= boardOriginY + (ends[1][2] + 1) * tileStep
					&& x >= boardOriginX + (ends[1][1] - 4) * tileStep
					&& x <= boardOriginX + (ends[1][1] + 4) * tileStep) {
				canPlay = false;
				aiSide = 1;
				showingEnds = false;
				applyMove();
			} else {
				// A tap anywhere else cancels the choice and lowers the raised tile, while
				// unplayable tiles keep state 2.
				showingEnds = false;
				for (int t = 0; t < playerHand.size(); t++) {
					if (tileStates.get(t) != 2) {
						tileStates.set(t, 0);
					}
				}
				invalidate();
			}
		} else if (y >= viewHeight - tileHeight * 2 && x >= handStartX
				&& x <= viewWidth - handStartX) {
			// Hand taps count only in the bottom two tile heights between the hand's edges. In
			// scrolled mode tile k sits at column k - scrollOffset: with handStartX 64, tileWidth
			// 96 and scrollOffset 2, a tap at x 270 hits column 2, which is hand index 4.
			if ((playerHand.size() > 7 && playerHand.size() * tileWidth > viewWidth)) {
				for (int k = scrollOffset; k < visibleHandCount + scrollOffset; k++) {
					if (tileStates.get(k) != 2
							&& x > handStartX + (k - scrollOffset) * tileWidth
							&& x < (handStartX + (k - scrollOffset) * tileWidth)
									+ tileWidth) {
						playDomino(k);
					}
				}
			} else {
				for (int k = 0; k < playerHand.size(); k++) {
					if (tileStates.get(k) != 2
							&& x > handStartX + tileWidth * k
							&& x < (handStartX + tileWidth * k) + tileWidth) {
						playDomino(k);
					}
				}
			}
		} else if (playerHand.size() > 7
				&& playerHand.size() * tileWidth > viewWidth
				&& y >= viewHeight - tileHeight * 2 && x < handStartX) {
			// A tap left of a scrolled hand moves the window one tile back.
			if (scrollOffset > 0) {
				if (soundOn)
					playSound(2);
				scrollOffset--;
				canScrollLeft = false;
				canScrollRight = false;
				for (int p = 0; p < playerHand.size(); p++) {
					if (dominoPairs[playerHand.get(p)][0] == ends[0][0]
							|| dominoPairs[playerHand.get(p)][1] == ends[0][0]
							|| dominoPairs[playerHand.get(p)][0] == ends[1][0]
							|| dominoPairs[playerHand.get(p)][1] == ends[1][0]) {
						if (p < scrollOffset)
							canScrollLeft = true;
						if (p >= scrollOffset + visibleHandCount)
							canScrollRight = true;
					}
				}
				invalidate();
			}
		} else if (playerHand.size() > 7
				&& playerHand.size() * tileWidth > viewWidth
				&& y >= viewHeight - tileHeight * 2 && x > handStartX) {
			// The branch above takes taps up to viewWidth - handStartX, so this one only sees taps
			// right of the hand and moves the window forward.
			if (scrollOffset + visibleHandCount < playerHand.size()) {
				if (soundOn)
					playSound(2);
				scrollOffset++;
				canScrollLeft = false;
				canScrollRight = false;
				for (int p = 0; p < playerHand.size(); p++) {
					if (dominoPairs[playerHand.get(p)][0] == ends[0][0]
							|| dominoPairs[playerHand.get(p)][1] == ends[0][0]
							|| dominoPairs[playerHand.get(p)][0] == ends[1][0]
							|| dominoPairs[playerHand.get(p)][1] == ends[1][0]) {
						if (p < scrollOffset)
							canScrollLeft = true;
						if (p >= scrollOffset + visibleHandCount)
							canScrollRight = true;
					}
				}
				invalidate();
			}
		}
	}

	/**
	 * Shuffles all 28 tile indices and gives consecutive blocks of startDominoes to the human and
	 * to all three computer hands, whether or not those seats play. The leftover tiles go to the
	 * boneyard in boneyard play, and so do the unused seats' tiles when there are fewer than four
	 * players. Otherwise only their spots are added to spotCounts, since nobody can play them.
	 */
	private void dealDominoes() {
		// deal dominoes to player's hand
		// creates list of domino indices from 0 to 27
		List<Integer> dominoes = new ArrayList<Integer>();
		for (int i = 0; i < 28; i++) {
			dominoes.add(i);
		}
		Collections.shuffle(dominoes); // shuffle dominoes
		playerHand.clear();
		ai1Hand.clear();
		ai2Hand.clear();
		ai3Hand.clear();
		for (int p = 0; p < startDominoes; p++)
			playerHand.add(dominoes.get(p));
		for (int a = startDominoes; a < startDominoes * 2; a++)
			ai1Hand.add(dominoes.get(a));
		for (int a = startDominoes * 2; a < startDominoes * 3; a++)
			ai2Hand.add(dominoes.get(a));
		for (int a = startDominoes * 3; a < startDominoes * 4; a++)
			ai3Hand.add(dominoes.get(a));

		// keep remaining dominoes in the boneyard, or count their spots
		// when playing without one
		for (int d = startDominoes * 4; d < 28; d++) {
			// With four hands of 7 nothing is left here; with 5 per hand, 8 tiles are.
			if (boneyardMode) {
				boneyard.add(dominoes.get(d));
			} else {
				// A double adds once, to its one value, which matches how applyMove counts played
				// doubles.
				if (dominoes.get(d) != 27 && dominoes.get(d) != 20
						&& dominoes.get(d) != 14 && dominoes.get(d) != 9
						&& dominoes.get(d) != 5 && dominoes.get(d) != 2
						&& dominoes.get(d) != 0) {
					spotCounts[dominoPairs[dominoes.get(d)][0]]++;
					spotCounts[dominoPairs[dominoes.get(d)][1]]++;
				} else {
					spotCounts[dominoPairs[dominoes.get(d)][0]]++;
				}
			}
		}

		// if less than 4 players add remaining dominoes to boneyard
		if (playerCount < 4) {
			// Seat 2's tiles are folded in only with two players, and seat 3's with two or three.
			for (int a = 0; a < startDominoes; a++) {
				if (playerCount == 2) {
					if (boneyardMode) {
						boneyard.add(ai2Hand.get(a));
					} else {
						if (ai2Hand.get(a) != 27 && ai2Hand.get(a) != 20
								&& ai2Hand.get(a) != 14 && ai2Hand.get(a) != 9
								&& ai2Hand.get(a) != 5 && ai2Hand.get(a) != 2
								&& ai2Hand.get(a) != 0) {
							spotCounts[dominoPairs[ai2Hand.get(a)][0]]++;
							spotCounts[dominoPairs[ai2Hand.get(a)][1]]++;
						} else {
							spotCounts[dominoPairs[ai2Hand.get(a)][0]]++;
						}
					}
				}
				if (playerCount == 2 || playerCount == 3) {
					if (boneyardMode) {
						boneyard.add(ai3Hand.get(a));
					} else {
						if (ai3Hand.get(a) != 27 && ai3Hand.get(a) != 20
								&& ai3Hand.get(a) != 14 && ai3Hand.get(a) != 9
								&& ai3Hand.get(a) != 5 && ai3Hand.get(a) != 2
								&& ai3Hand.get(a) != 0) {
							spotCounts[dominoPairs[ai3Hand.get(a)][0]]++;
							spotCounts[dominoPairs[ai3Hand.get(a)][1]]++;
						} else {
							spotCounts[dominoPairs[ai3Hand.get(a)][0]]++;
						}
					}
				}
			}
		}
	}

	/**
	 * Resets the per-round state, deals, and starts the first turn. With roundState 0 or
	 * startRoundMode, the holder of the highest listed double opens; otherwise the last round's
	 * winner leads. The opening tile is set in currentDomino before checkNoMove or aiChooseDomino
	 * runs.
	 */
	final void startRound() {
		firstMove = true;
		roundOver = false;
		selecting = false;
		canScrollLeft = false;
		canScrollRight = false;
		scoreStep[0] = 0;
		scoreStep[1] = 0;
		streak[0] = 0;
		streak[1] = 0;
		turnCount = 1;

		// The open values go back to null. aiChooseDomino and checkNoMove skip end matching while
		// turnCount is 1.
		ends[0][0] = null;
		ends[0][1] = 0;
		ends[0][2] = 0;
		ends[0][3] = 0;
		ends[1][0] = null;
		ends[1][1] = 0;
		ends[1][2] = 0;
		ends[1][3] = 0;

		playedDominoes.clear();

		tileStates.clear();
		// tileStates is rebuilt with one unplayable entry per dealt tile, so it stays
		// index-aligned with playerHand.
		for (int t = 0; t < startDominoes; t++) {
			tileStates.add(2);
		}
		// spotCounts must be cleared before dealDominoes, which adds the spots of undealt tiles in
		// non-boneyard play.
		for (int s = 0; s < 7; s++) {
			spotCounts[s] = 0;
		}

		// When the human won the last round, every hand tile is playable for the lead.
		if (roundState == 1 && !startRoundMode) {
			for (int h = 0; h < startDominoes; h++) {
				tileStates.set(h, 0);
			}
		}

		boneyard.clear();
		dealDominoes(); // deal dominoes to players
		boneyardCount = boneyard.size();

		// Opening by double: only the doubles 27, 20, 14, 9, 5 and 0 are searched, across every
		// seat that plays, and the highest index wins. For example, 27 beats 20 because higher
		// pips have higher indices.
		if (roundState == 0 || startRoundMode) {
			boolean noDominoSetup = false;
			int highestDomino = -1;
			for (int d = 0; d < startDominoes; d++) {
				if (playerHand.get(d) == 27 || playerHand.get(d) == 20
						|| playerHand.get(d) == 14 || playerHand.get(d) == 9
						|| playerHand.get(d) == 5 || playerHand.get(d) == 0) {
					if (playerHand.get(d) > highestDomino) {
						highestDomino = playerHand.get(d);
					}
				}
				if (ai1Hand.get(d) == 27 || ai1Hand.get(d) == 20
						|| ai1Hand.get(d) == 14 || ai1Hand.get(d) == 9
						|| ai1Hand.get(d) == 5 || ai1Hand.get(d) == 0) {
					if (ai1Hand.get(d) > highestDomino) {
						highestDomino = ai1Hand.get(d);
					}
				}
				if (playerCount == 3 || playerCount == 4) {
					if (ai2Hand.get(d) == 27 || ai2Hand.get(d) == 20
							|| ai2Hand.get(d) == 14 || ai2Hand.get(d) == 9
							|| ai2Hand.get(d) == 5 || ai2Hand.get(d) == 0) {
						if (ai2Hand.get(d) > highestDomino) {
							highestDomino = ai2Hand.get(d);
						}
					}
				}
				if (playerCount == 4) {
					if (ai3Hand.get(d) == 27 || ai3Hand.get(d) == 20
							|| ai3Hand.get(d) == 14 || ai3Hand.get(d) == 9
							|| ai3Hand.get(d) == 5 || ai3Hand.get(d) == 0) {
						if (ai3Hand.get(d) > highestDomino) {
							highestDomino = ai3Hand.get(d);
						}
					}
				}
			}

			// Only that tile is made tappable for the human. A computer opener keeps currentDomino
			// as set here, and aiChooseDomino leaves it unchanged on turn 1.
			if (playerHand.contains(highestDomino)) {
				currentDomino = highestDomino;
				currentPlayer = 0;
				tileStates.set(playerHand.indexOf(highestDomino), 0);
				checkNoMove();
			} else {
				if (ai1Hand.contains(highestDomino)) {
					currentDomino = highestDomino;
					currentPlayer = 1;
					aiChooseDomino();
				} else {
					if (ai2Hand.contains(highestDomino)) {
						currentDomino = highestDomino;
						currentPlayer = 2;
						aiChooseDomino();
					} else {
						if (ai3Hand.contains(highestDomino)) {
							currentDomino = highestDomino;
							currentPlayer = 3;
							aiChooseDomino();
						} else {
							noDominoSetup = true;
						}
					}
				}
			}

			// If no seat holds one of those doubles, the highest tile index opens instead,
			// compared seat by seat. For example, (6,5) at 26 beats (5,4) at 19.
			if (noDominoSetup) {
				int highestValue = Collections.max(playerHand);
				currentPlayer = 0;
				if (Collections.max(ai1Hand) > highestValue) {
					highestValue = Collections.max(ai1Hand);
					currentPlayer = 1;
				}
				if ((playerCount == 3 || playerCount == 4)
						&& Collections.max(ai2Hand) > highestValue) {
					highestValue = Collections.max(ai2Hand);
					currentPlayer = 2;
				}
				if (playerCount == 4 && Collections.max(ai3Hand) > highestValue) {
					highestValue = Collections.max(ai3Hand);
					currentPlayer = 3;
				}

				currentDomino = highestValue;
				if (currentPlayer == 0) {
					tileStates.set(playerHand.indexOf(highestValue), 0);
					checkNoMove();
				} else {
					aiChooseDomino();
				}
			}
		} else {
			// The winner of the last round leads freely. The human gets every tile (set above),
			// and a computer winner chooses in aiChooseDomino, because applyMove left
			// currentDomino at -1 when it won.
			if (roundState == 1) {
				currentPlayer = 0;
				checkNoMove();
			} else if (roundState == 2) {
				currentPlayer = 1;
				aiChooseDomino();
			} else if (roundState == 3) {
				currentPlayer = 2;
				aiChooseDomino();
			} else if (roundState == 4) {
				currentPlayer = 3;
				aiChooseDomino();
			}
		}
	}

	/**
	 * Starts a whole game: a new ad view, zeroed totals for each seat, an empty history, and
	 * roundState 0 so the first round opens by highest double.
	 */
	final void startGame() {
		adView = new AdView(context);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adView.loadAd(new AdRequest.Builder().build());
		roundState = 0;
		roundHistory.clear();
		roundScores = new Integer[playerCount];
		for (int r = 0; r < playerCount; r++) {
			roundScores[r] = 0;
		}
		startRound();
	}

	/**
	 * Called by the round-end check when nobody has reached the target: shows the round-end score
	 * table, whose Next round button deals the next round.
	 */
	final void startNextRound() {
		showRoundDialog(false);
	}

	/**
	 * Recomputes the start positions of the human hand and of the computer tile backs from the
	 * current hand sizes; onDraw calls it on every frame. maxPerRow caps a top row of backs: on an
	 * 800 px view with 32 px icons and 48 px steps, it is (800 - 224) / 48 = 12.
	 */
	private void computeHandLayout() {
		int maxVisible = 7;
		int totalRowWidth = scoreIcon.getWidth() * maxVisible;
		int maxPerRow = (viewWidth - totalRowWidth) / handStepX;

		// A scrolled hand centres visibleHandCount tiles, while a short hand centres all its
		// tiles. For example, five 96 px tiles on an 800 px view start at x 160.
		if (playerHand.size() > 7
				&& playerHand.size() * tileWidth > viewWidth) {
			handStartX = (viewWidth - (tileWidth * visibleHandCount)) / 2;
		} else {
			handStartX = (viewWidth - (tileWidth * playerHand.size())) / 2;
		}

		int topCount = ai2Hand.size();
		if (topCount > maxPerRow) {
			topCount = maxPerRow;
		}
		topRowStart = (viewWidth - (topCount * handStepX)) / 2;

		// With two players ai1 sits on top, so its row is centred horizontally. Otherwise its
		// backs run down a side, at most 7 of them, centred vertically.
		if (playerCount == 2) {
			int sideCount = ai1Hand.size();
			if (sideCount > maxPerRow) {
				sideCount = maxPerRow;
			}
			opponentRowStart = (viewWidth - (sideCount * handStepX)) / 2;
		} else {
			int sideCount = ai1Hand.size();
			if (sideCount > maxVisible) {
				sideCount = maxVisible;
			}
			opponentRowStart = (viewHeight - (sideCount * handStepY)) / 2;
		}

		int bottomCount = ai3Hand.size();
		if (bottomCount > maxVisible) {
			bottomCount = maxVisible;
		}
		bottomRowStart = (viewHeight - (handStepY * bottomCount)) / 2;
	}

	/**
	 * Places currentDomino for currentPlayer at the end named by aiSide (ignored on the first
	 * tile), grows that end of the snake, removes the tile from the hand and records it. It then
	 * checks for a won round, a blocked game or the next turn. Depending on ends[e][3], an end
	 * grows along its row, turns vertical when the row is full, or runs vertically for a few units
	 * before turning back the other way.
	 */
	final void applyMove() {
		canScrollLeft = false;
		canScrollRight = false;
		int orientation = 0;
		int tempX = 0;
		int tempY = 0;
		// First tile: both ends start from it, end 0 at its left edge and end 1 at its right edge.
		if (turnCount == 1) {
			ends[0][0] = dominoPairs[currentDomino][0];
			ends[1][0] = dominoPairs[currentDomino][1];
			ends[0][4] = currentDomino;
			ends[1][4] = currentDomino;
			// A non-double lies flat, 4 units wide, so the ends sit at x 0 and x 4 and both rows
			// start 4 units long. A double stands up, 2 wide and 4 tall, with its ends at x 0 and
			// 2 and y 1, so flat tiles placed at y 1 line up with its middle.
			if (currentDomino != 27 && currentDomino != 20
					&& currentDomino != 14 && currentDomino != 9
					&& currentDomino != 5 && currentDomino != 2
					&& currentDomino != 0) {
				spotCounts[dominoPairs[currentDomino][0]]++;
				spotCounts[dominoPairs[currentDomino][1]]++;
				orientation = 0;
				tempX = 0;
				tempY = 0;
				ends[0][1] = 0;
				ends[0][2] = 0;
				ends[1][1] = 4;
				ends[1][2] = 0;
				scoreStep[0] = 4;
				scoreStep[1] = 4;
			} else {
				spotCounts[dominoPairs[currentDomino][0]]++;
				lastWasDouble[0] = true;
				lastWasDouble[1] = true;
				orientation = 90;
				tempX = 0;
				tempY = 0;
				ends[0][1] = 0;
				ends[0][2] = 1;
				ends[1][1] = 2;
				ends[1][2] = 1;
				scoreStep[0] = 2;
				scoreStep[1] = 2;
			}
		} else {
			// End 1 runs right on turn counts 0 and 4, left on 2 and 6, and down on odd counts.
			if (aiSide == 1) {
				ends[1][4] = currentDomino;
				if (ends[1][3] != 0 && ends[1][3] != 4 && ends[1][3] != 2
						&& ends[1][3] != 6) {
					// chain runs downwards
					scoreStep[1] = 0;
					// Once an end goes vertical, the two ends no longer share a row, so rows stop
					// counting for both.
					firstMove = false;
					if (currentDomino != 27 && currentDomino != 20
							&& currentDomino != 14 && currentDomino != 9
							&& currentDomino != 5 && currentDomino != 2
							&& currentDomino != 0) {
						spotCounts[dominoPairs[currentDomino][0]]++;
						spotCounts[dominoPairs[currentDomino][1]]++;
						// After at least 4 vertical units, and not right after a double, the end
						// turns flat again and its count moves to the next even value. The new
						// direction decides the 180 flip, so the matching half faces the chain.
						if (streak[1] >= 4 && !lastWasDouble[1]) {
							ends[1][3]++;
							if (ends[1][3] == 0 || ends[1][3] == 4) {
								if (ends[1][0] == dominoPairs[currentDomino][1]) {
									orientation = 180;
								} else {
									orientation = 0;
								}
							} else {
								if (ends[1][0] == dominoPairs[currentDomino][0]) {
									orientation = 180;
								} else {
									orientation = 0;
								}
							}
							// With 6 or more vertical units, the turning tile is placed two units
							// higher and the new row counts 6; otherwise it counts 4.
							if (streak[1] >= 6) {
								scoreStep[1] = 6;
								if (ends[1][3] != 0 && ends[1][3] != 4) {
									tempX = ends[1][1] - 4;
									ends[1][1] -= 4;
									ends[1][2] -= 2;
								} else {
									tempX = ends[1][1] + 2;
									ends[1][1] += 6;
									ends[1][2] -= 2;
								}
								tempY = ends[1][2];
							} else {
								tempY = ends[1][2];
								if (ends[1][3] != 0 && ends[1][3] != 4) {
									tempX = ends[1][1] - 2;
									ends[1][1] -= 2;
									scoreStep[1] = 4;
								} else {
									tempX = ends[1][1];
									ends[1][1] += 4;
									scoreStep[1] = 4;
								}
							}
						} else {
							// With fewer than 4 vertical units, the tile continues down, standing,
							// and the end moves 4 units lower.
							streak[1] += 4;
							tempX = ends[1][1];
							tempY = ends[1][2];
							ends[1][2] += 4;
							if (ends[1][0] == dominoPairs[currentDomino][1]) {
								orientation = 270;
							} else {
								orientation = 90;
							}
						}
						lastWasDouble[1] = false;
					} else {
						// A double on a vertical stretch lies flat across it, one unit left of the
						// end. It turns the end when the stretch already has 4 units; otherwise it
						// adds 2 units.
						spotCounts[dominoPairs[currentDomino][0]]++;
						lastWasDouble[1] = true;
						orientation = 0;
						tempX = ends[1][1] - 1;
						tempY = ends[1][2];
						if (streak[1] >= 4) {
							ends[1][3]++;
							scoreStep[1] = 4;
							if (ends[1][3] == 2 || ends[1][3] == 6) {
								ends[1][1] -= 1;
							} else {
								ends[1][1] += 3;
							}
						} else {
							streak[1] += 2;
							ends[1][2] += 2;
						}
					}
				} else if (ends[1][3] == 2 || ends[1][3] == 6) {
					// Leftward row for end 1: the same rules as the rightward case below, with x
					// decreasing.
					streak[1] = 0;
					if (currentDomino != 27 && currentDomino != 20
							&& currentDomino != 14 && currentDomino != 9
							&& currentDomino != 5 && currentDomino != 2
							&& currentDomino != 0) {
						spotCounts[dominoPairs[currentDomino][0]]++;
						spotCounts[dominoPairs[currentDomino][1]]++;
						// The row is full when 6 more units would pass maxRowDominoes, so with
						// maxRowDominoes 45 the end turns once scoreStep reaches 40. The turning
						// tile stands up going down, offset further when a double came last.
						if (scoreStep[1] + 6 > maxRowDominoes) {
							ends[1][3]++;
							if (ends[1][0] == dominoPairs[currentDomino][1]) {
								orientation = 270;
							} else {
								orientation = 90;
							}
							if (lastWasDouble[1]) {
								tempX = ends[1][1];
								tempY = ends[1][2] + 3;
								ends[1][2] += 7;
								streak[1] = 5;
							} else {
								if (scoreStep[1] + 2 > maxRowDominoes) {
									tempX = ends[1][1];
									tempY = ends[1][2] + 2;
									ends[1][2] += 6;
									streak[1] = 4;
								} else {
									// While both ends share the first row, room used by one end
									// also counts for the other.
									if (firstMove) {
										scoreStep[0] += 2;
									}
									tempX = ends[1][1] - 2;
									tempY = ends[1][2];
									ends[1][1] -= 2;
									ends[1][2] += 4;
									streak[1] = 2;
								}
							}
						} else {
							scoreStep[1] += 4;
							if (firstMove) {
								scoreStep[0] += 4;
							}
							tempX = ends[1][1] - 4;
							tempY = ends[1][2];
							ends[1][1] -= 4;
							if (ends[1][0] == dominoPairs[currentDomino][0]) {
								orientation = 180;
							} else {
								orientation = 0;
							}
						}
						lastWasDouble[1] = false;
					} else {
						// A double stands across the row and takes 2 units. When 6 more units
						// would reach maxRowDominoes, it also turns the end downward.
						spotCounts[dominoPairs[currentDomino][0]]++;
						lastWasDouble[1] = true;
						orientation = 90;
						tempX = ends[1][1] - 2;
						tempY = ends[1][2] - 1;
						scoreStep[1] += 2;
						if (firstMove) {
							scoreStep[0] += 2;
						}
						if (scoreStep[1] + 6 >= maxRowDominoes) {
							ends[1][3]++;
							ends[1][1] -= 2;
							ends[1][2] += 3;
							streak[1] = 1;
						} else {
							ends[1][1] -= 2;
						}
					}
				} else {
					// Rightward row for end 1. After a first tile (3,1), end 1 is at x 4 with open
					// value 1. A flat (5,1) then goes to (4,0), the end moves to x 8, and both row
					// counts become 8 while firstMove holds.
					streak[1] = 0;
					if (currentDomino != 27 && currentDomino != 20
							&& currentDomino != 14 && currentDomino != 9
							&& currentDomino != 5 && currentDomino != 2
							&& currentDomino != 0) {
						spotCounts[dominoPairs[currentDomino][0]]++;
						spotCounts[dominoPairs[currentDomino][1]]++;
						if (scoreStep[1] + 6 > maxRowDominoes) {
							ends[1][3]++;
							if (ends[1][0] == dominoPairs[currentDomino][1]) {
								orientation = 270;
							} else {
								orientation = 90;
							}
							if (lastWasDouble[1]) {
								tempX = ends[1][1] - 2;
								tempY = ends[1][2] + 3;
								ends[1][1] -= 2;
								ends[1][2] += 7;
								streak[1] = 5;
							} else {
								if (scoreStep[1] + 2 > maxRowDominoes) {
									tempX = ends[1][1] - 2;
									tempY = ends[1][2] + 2;
									ends[1][1] -= 2;
									ends[1][2] += 6;
									streak[1] = 4;
								} else {
									if (firstMove) {
										scoreStep[0] += 2;
									}
									tempX = ends[1][1];
									tempY = ends[1][2];
									ends[1][2] += 4;
									streak[1] = 2;
								}
							}
						} else {
							scoreStep[1] += 4;
							if (firstMove) {
								scoreStep[0] += 4;
							}
							tempX = ends[1][1];
							tempY = ends[1][2];
							ends[1][1] += 4;
							// The tile is flipped 180 degrees when its second half is the matching
							// one, so that half faces the chain.
							if (ends[1][0] == dominoPairs[currentDomino][1]) {
								orientation = 180;
							} else {
								orientation = 0;
							}
						}
						lastWasDouble[1] = false;
					} else {
						spotCounts[dominoPairs[currentDomino][0]]++;
						lastWasDouble[1] = true;
						orientation = 90;
						tempX = ends[1][1];
						tempY = ends[1][2] - 1;
						scoreStep[1] += 2;
						if (firstMove) {
							scoreStep[0] += 2;
						}
						if (scoreStep[1] + 6 >= maxRowDominoes) {
							ends[1][3]++;
							ends[1][2] += 3;
							streak[1] = 1;
						} else {
							ends[1][1] += 2;
						}
					}
				}
				// The new open value is the tile's other half: open value 1 played with (5,1)
				// leaves 5, and a double leaves the same value.
				if (dominoPairs[currentDomino][0] == ends[1][0]) {
					ends[1][0] = dominoPairs[currentDomino][1];
				} else {
					ends[1][0] = dominoPairs[currentDomino][0];
				}
			} else {
				// End 0 mirrors end 1: it runs left on turn counts 0 and 4, right on 2 and 6, and
				// up on odd counts, so its row and vertical offsets carry the opposite signs.
				ends[0][4] = currentDomino;
				if (ends[0][3] == 0 || ends[0][3] == 4) {
					streak[0] = 0;
					if (currentDomino != 27 && currentDomino != 20
							&& currentDomino != 14 && currentDomino != 9
							&& currentDomino != 5 && currentDomino != 2
							&& currentDomino != 0) {
						spotCounts[dominoPairs[currentDomino][0]]++;
						spotCounts[dominoPairs[currentDomino][1]]++;
						// When the row is full on the left, the end turns upward and the tile is
						// placed 2, 4 or 5 units higher, by the same rules as end 1.
						if (scoreStep[0] + 6 > maxRowDominoes) {
							ends[0][3]++;
							if (ends[0][0] == dominoPairs[currentDomino][1]) {
								orientation = 90;
							} else {
								orientation = 270;
							}
							if (lastWasDouble[0]) {
								tempX = ends[0][1];
								tempY = ends[0][2] - 5;
								ends[0][2] -= 5;
								streak[0] = 5;
							} else {
								if (scoreStep[0] + 2 > maxRowDominoes) {
									tempX = ends[0][1];
									tempY = ends[0][2] - 4;
									ends[0][2] -= 4;
									streak[0] = 4;
								} else {
									if (firstMove) {
										scoreStep[1] += 2;
									}
									tempX = ends[0][1] - 2;
									tempY = ends[0][2] - 2;
									ends[0][1] -= 2;
									ends[0][2] -= 2;
									streak[0] = 2;
								}
							}
						} else {
							scoreStep[0] += 4;
							if (firstMove) {
								scoreStep[1] += 4;
							}
							tempX = ends[0][1] - 4;
							tempY = ends[0][2];
							ends[0][1] -= 4;
							if (ends[0][0] == dominoPairs[currentDomino][0]) {
								orientation = 180;
							} else {
								orientation = 0;
							}
						}
						lastWasDouble[0] = false;
					} else {
						spotCounts[dominoPairs[currentDomino][0]]++;
						lastWasDouble[0] = true;
						orientation = 90;
						tempX = ends[0][1] - 2;
						tempY = ends[0][2] - 1;
						scoreStep[0] += 2;
						if (firstMove) {
							scoreStep[1] += 2;
						}
						if (scoreStep[0] + 6 > maxRowDominoes) {
							ends[0][3]++;
							ends[0][1] -= 2;
							ends[0][2] -= 1;
							streak[0] = 1;
						} else {
							ends[0][1] -= 2;
						}
					}
				} else if (ends[0][3] == 2 || ends[0][3] == 6) {
					streak[0] = 0;
					if (currentDomino != 27 && currentDomino != 20
							&& currentDomino != 14 && currentDomino != 9
							&& currentDomino != 5 && currentDomino != 2
							&& currentDomino != 0) {
						spotCounts[dominoPairs[currentDomino][0]]++;
						spotCounts[dominoPairs[currentDomino][1]]++;
						if (scoreStep[0] + 6 > maxRowDominoes) {
							ends[0][3]++;
							if (ends[0][0] == dominoPairs[currentDomino][1]) {
								orientation = 90;
							} else {
								orientation = 270;
							}
							if (lastWasDouble[0]) {
								tempX = ends[0][1] - 2;
								tempY = ends[0][2] - 5;
								ends[0][1] -= 2;
								ends[0][2] -= 5;
								streak[0] = 5;
							} else {
								if (scoreStep[0] + 2 > maxRowDominoes) {
									tempX = ends[0][1] - 2;
									tempY = ends[0][2] - 4;
									ends[0][1] -= 2;
									ends[0][2] -= 4;
									streak[0] = 4;
								} else {
									if (firstMove) {
										scoreStep[1] += 2;
									}
									tempX = ends[0][1];
									tempY = ends[0][2] - 2;
									ends[0][2] -= 2;
									streak[0] = 2;
								}
							}
						} else {
							scoreStep[0] += 4;
							if (firstMove) {
								scoreStep[1] += 4;
							}
							tempX = ends[0][1];
							tempY = ends[0][2];
							ends[0][1] += 4;
							if (ends[0][0] == dominoPairs[currentDomino][1]) {
								orientation = 180;
							} else {
								orientation = 0;
							}
						}
						lastWasDouble[0] = false;
					} else {
						spotCounts[dominoPairs[currentDomino][0]]++;
						lastWasDouble[0] = true;
						orientation = 90;
						tempX = ends[0][1];
						tempY = ends[0][2] - 1;
						scoreStep[0] += 2;
						if (firstMove) {
							scoreStep[1] += 2;
						}
						if (scoreStep[0] + 6 >= maxRowDominoes) {
							ends[0][3]++;
							ends[0][2] -= 1;
							streak[0] = 1;
						} else {
							ends[0][1] += 2;
						}
					}
				} else {
					// chain runs upwards
					scoreStep[0] = 0;
					firstMove = false;
					if (currentDomino != 27 && currentDomino != 20
							&& currentDomino != 14 && currentDomino != 9
							&& currentDomino != 5 && currentDomino != 2
							&& currentDomino != 0) {
						spotCounts[dominoPairs[currentDomino][0]]++;
						spotCounts[dominoPairs[currentDomino][1]]++;
						if (streak[0] >= 4 && !lastWasDouble[0]) {
							ends[0][3]++;
							if (ends[0][3] == 2 || ends[0][3] == 6) {
								if (ends[0][0] == dominoPairs[currentDomino][1]) {
									orientation = 180;
								} else {
									orientation = 0;
								}
							} else {
								if (ends[0][0] == dominoPairs[currentDomino][0]) {
									orientation = 180;
								} else {
									orientation = 0;
								}
							}
							if (streak[0] >= 6) {
								scoreStep[0] = 6;
								tempY = ends[0][2];
								if (ends[0][3] == 2 || ends[0][3] == 6) {
									tempX = ends[0][1] + 2;
									ends[0][1] += 6;
								} else {
									tempX = ends[0][1] - 4;
									ends[0][1] -= 4;
								}
							} else {
								tempY = ends[0][2] - 2;
								ends[0][2] -= 2;
								if (ends[0][3] == 2 || ends[0][3] == 6) {
									tempX = ends[0][1];
									ends[0][1] += 4;
									scoreStep[0] = 4;
								} else {
									tempX = ends[0][1] - 2;
									ends[0][1] -= 2;
									scoreStep[0] = 4;
								}
							}
						} else {
							streak[0] += 4;
							tempX = ends[0][1];
							tempY = ends[0][2] - 4;
							ends[0][2] -= 4;
							if (ends[0][0] == dominoPairs[currentDomino][1]) {
								orientation = 90;
							} else {
								orientation = 270;
							}
						}
						lastWasDouble[0] = false;
					} else {
						spotCounts[dominoPairs[currentDomino][0]]++;
						lastWasDouble[0] = true;
						orientation = 0;
						tempX = ends[0][1] - 1;
						tempY = ends[0][2] - 2;
						ends[0][2] -= 2;
						if (streak[0] >= 4) {
							ends[0][3]++;
							scoreStep[0] = 4;
							if (ends[0][3] == 0 || ends[0][3] == 4) {
								ends[0][1] -= 1;
							} else {
								ends[0][1] += 3;
							}
						} else {
							streak[0] += 2;
						}
					}
				}
				if (dominoPairs[currentDomino][0] == ends[0][0]) {
					ends[0][0] = dominoPairs[currentDomino][1];
				} else {
					ends[0][0] = dominoPairs[currentDomino][0];
				}
			}
		}
		// The human's tile states shrink by one entry to stay index-aligned with the hand, and
		// their values are rewritten before the human's next turn. The scroll window moves back
		// one tile so it stays inside the shorter hand.
		if (currentPlayer == 0) {
			tileStates.remove(0);
			if (scrollOffset > 0)
				scrollOffset--;
		}
		// Removes the tile by value from the hand of currentPlayer.
		removeFromHand(currentPlayer, currentDomino);
		playedDominoes.add(new Integer[] { currentDomino, tempX, tempY,
				orientation });
		// The chain is recentred after every tile.
		computePlayedBounds();
		invalidate();
		if (soundOn)
			playSound(1);

		// check different close game or win round criterias
		Integer[] tempRoundScore = new Integer[] { 0, 0, 0, 0 };
		// The score array has four slots whatever playerCount is; unused slots stay 0 and are not
		// added to roundScores. The round is won when some hand is empty, and the seat that just
		// played is the winner.
		if (playerHand.size() == 0 || ai1Hand.size() == 0
				|| ai2Hand.size() == 0 || ai3Hand.size() == 0) {
			roundOver = true;
			// currentDomino -1 lets a computer winner choose freely when it leads the next round.
			currentDomino = -1;
			if (currentPlayer == 0) {
				roundState = 1;
				showToast(getResources()
						.getString(
								too.bacodamatlahhhh.yabodokkeleusssss.R.string.player_win_round));
				// When the winner collects, the pip sums of the other hands go to the winner's
				// slot. For example, with two players and ai1 holding (6,5) and (2,0), the human
				// gets 13. In partner mode, one hand's pips go to a different slot, as each branch
				// shows.
				if (roundWinnerScores) {
					for (int a = 0; a < ai1Hand.size(); a++) {
						tempRoundScore[0] += dominoPairs[ai1Hand.get(a)][0]
								+ dominoPairs[ai1Hand.get(a)][1];
					}
					if (playerCount >= 3) {
						for (int a = 0; a < ai2Hand.size(); a++) {
							if (partnerMode) {
								tempRoundScore[1] += dominoPairs[ai2Hand.get(a)][0]
										+ dominoPairs[ai2Hand.get(a)][1];
							} else {
								tempRoundScore[0] += dominoPairs[ai2Hand.get(a)][0]
										+ dominoPairs[ai2Hand.get(a)][1];
							}
						}
					}
					if (playerCount == 4) {
						for (int a = 0; a < ai3Hand.size(); a++) {
							tempRoundScore[0] += dominoPairs[ai3Hand.get(a)][0]
									+ dominoPairs[ai3Hand.get(a)][1];
						}
					}
					if (tempRoundScore[0] < 0)
						tempRoundScore[0] = 0;
				} else {
					// In penalty scoring, each other seat's own pips are added to its own slot,
					// and the winner gets 0.
					for (int a = 0; a < ai1Hand.size(); a++) {
						tempRoundScore[1] += dominoPairs[ai1Hand.get(a)][0]
								+ dominoPairs[ai1Hand.get(a)][1];
					}
					if (playerCount >= 3) {
						for (int a = 0; a < ai2Hand.size(); a++) {
							tempRoundScore[2] += dominoPairs[ai2Hand.get(a)][0]
									+ dominoPairs[ai2Hand.get(a)][1];
						}
					}
					if (playerCount == 4) {
						for (int a = 0; a < ai3Hand.size(); a++) {
							tempRoundScore[3] += dominoPairs[ai3Hand.get(a)][0]
									+ dominoPairs[ai3Hand.get(a)][1];
						}
					}
				}
			}
			if (currentPlayer == 1) {
				roundState = 2;
				showToast(ai1Name
						+ " "
						+ getResources()
								.getString(
										too.bacodamatlahhhh.yabodokkeleusssss.R.string.ai_win_round));
				if (roundWinnerScores) {
					for (int a = 0; a < playerHand.size(); a++) {
						tempRoundScore[1] += dominoPairs[playerHand.get(a)][0]
								+ dominoPairs[playerHand.get(a)][1];
					}
					if (playerCount >= 3) {
						for (int a = 0; a < ai2Hand.size(); a++) {
							tempRoundScore[1] += dominoPairs[ai2Hand.get(a)][0]
									+ dominoPairs[ai2Hand.get(a)][1];
						}
					}
					if (playerCount == 4) {
						for (int a = 0; a < ai3Hand.size(); a++) {
							if (partnerMode) {
								tempRoundScore[0] += dominoPairs[ai3Hand.get(a)][0]
										+ dominoPairs[ai3Hand.get(a)][1];
							} else {
								tempRoundScore[1] += dominoPairs[ai3Hand.get(a)][0]
										+ dominoPairs[ai3Hand.get(a)][1];
							}
						}
					}
					if (tempRoundScore[1] < 0)
						tempRoundScore[1] = 0;
				} else {
					for (int a = 0; a < playerHand.size(); a++) {
						tempRoundScore[0] += dominoPairs[playerHand.get(a)][0]
								+ dominoPairs[playerHand.get(a)][1];
					}
					if (playerCount >= 3) {
						for (int a = 0; a < ai2Hand.size(); a++) {
							tempRoundScore[2] += dominoPairs[ai2Hand.get(a)][0]
									+ dominoPairs[ai2Hand.get(a)][1];
						}
					}
					if (playerCount == 4) {
						for (int a = 0; a < ai3Hand.size(); a++) {
							tempRoundScore[3] += dominoPairs[ai3Hand.get(a)][0]
									+ dominoPairs[ai3Hand.get(a)][1];
						}
					}
				}
			}
			if (currentPlayer == 2) {
				roundState = 3;
				showToast(ai2Name
						+ " "
						+ getResources()
								.getString(
										too.bacodamatlahhhh.yabodokkeleusssss.R.string.ai_win_round));
				if (roundWinnerScores) {
					for (int a = 0; a < playerHand.size(); a++) {
						if (partnerMode) {
							tempRoundScore[1] += dominoPairs[playerHand.get(a)][0]
									+ dominoPairs[playerHand.get(a)][1];
						} else {
							tempRoundScore[2] += dominoPairs[playerHand.get(a)][0]
									+ dominoPairs[playerHand.get(a)][1];
						}
					}
					for (int a = 0; a < ai1Hand.size(); a++) {
						tempRoundScore[2] += dominoPairs[ai1Hand.get(a)][0]
								+ dominoPairs[ai1Hand.get(a)][1];
					}
					if (playerCount == 4) {
						for (int a = 0; a < ai3Hand.size(); a++) {
							tempRoundScore[2] += dominoPairs[ai3Hand.get(a)][0]
									+ dominoPairs[ai3Hand.get(a)][1];
						}
					}
					if (tempRoundScore[2] < 0)
						tempRoundScore[2] = 0;
				} else {
					for (int a = 0; a < playerHand.size(); a++) {
						tempRoundScore[0] += dominoPairs[playerHand.get(a)][0]
								+ dominoPairs[playerHand.get(a)][1];
					}
					for (int a = 0; a < ai1Hand.size(); a++) {
						tempRoundScore[1] += dominoPairs[ai1Hand.get(a)][0]
								+ dominoPairs[ai1Hand.get(a)][1];
					}
					if (playerCount == 4) {
						for (int a = 0; a < ai3Hand.size(); a++) {
							tempRoundScore[3] += dominoPairs[ai3Hand.get(a)][0]
									+ dominoPairs[ai3Hand.get(a)][1];
						}
					}
				}
			}
			if (currentPlayer == 3) {
				roundState = 4;
				showToast(ai3Name
						+ " "
						+ getResources()
								.getString(
										too.bacodamatlahhhh.yabodokkeleusssss.R.string.ai_win_round));
				if (roundWinnerScores) {
					for (int a = 0; a < playerHand.size(); a++) {
						tempRoundScore[3] += dominoPairs[playerHand.get(a)][0]
								+ dominoPairs[playerHand.get(a)][1];
					}
					for (int a = 0; a < ai1Hand.size(); a++) {
						tempRoundScore[3] += dominoPairs[ai1Hand.get(a)][0]
								+ dominoPairs[ai1Hand.get(a)][1];
					}
					for (int a = 0; a < ai2Hand.size(); a++) {
						if (partnerMode) {
							tempRoundScore[0] += dominoPairs[ai2Hand.get(a)][0]
									+ dominoPairs[ai2Hand.get(a)][1];
						} else {
							tempRoundScore[3] += dominoPairs[ai2Hand.get(a)][0]
									+ dominoPairs[ai2Hand.get(a)][1];
						}
					}
					if (tempRoundScore[3] < 0)
						tempRoundScore[3] = 0;
				} else {
					for (int a = 0; a < playerHand.size(); a++) {
						tempRoundScore[0] += dominoPairs[playerHand.get(a)][0]
								+ dominoPairs[playerHand.get(a)][1];
					}
					for (int a = 0; a < ai1Hand.size(); a++) {
						tempRoundScore[1] += dominoPairs[ai1Hand.get(a)][0]
								+ dominoPairs[ai1Hand.get(a)][1];
					}
					for (int a = 0; a < ai2Hand.size(); a++) {
						tempRoundScore[2] += dominoPairs[ai2Hand.get(a)][0]
								+ dominoPairs[ai2Hand.get(a)][1];
					}
				}
			}
			// Only the playing seats' slots are added to the totals, and the round's array is kept
			// for the score table.
			for (int p = 0; p < playerCount; p++) {
				roundScores[p] += tempRoundScore[p];
			}
			roundHistory.add(tempRoundScore);
			player1Color = "#ffffff";
			player2Color = "#ffffff";
			player3Color = "#ffffff";
			invalidate();
			// The round-end check runs after twice gameSpeed, which is 4 seconds with the default
			// 2000 ms.
			uiHandler.postDelayed(roundRunnable, gameSpeed * 2);
		} else if (spotCounts[ends[0][0]] == 7 && spotCounts[ends[1][0]] == 7) {
			// Blocked game: all 7 tiles of both open values are out of play, so nobody can follow.
			int plusPlayer = 0;
			// With boneyard tiles left, their pips are added to the seat after the one that just
			// played, wrapping to seat 0; after seat 3 of 4, for example, seat 0 gets them.
			// Otherwise the round is over.
			if (boneyardMode && boneyardCount > 0) {
				if (currentPlayer < playerCount - 1) {
					plusPlayer = currentPlayer + 1;
				} else {
					plusPlayer = 0;
				}
				for (int a = 0; a < boneyard.size(); a++) {
					if (boneyard.get(a) != -1) {
						tempRoundScore[plusPlayer] += dominoPairs[boneyard
								.get(a)][0]
								+ dominoPairs[boneyard.get(a)][1];
					}
				}
			} else {
				roundOver = true;
			}
			showToast(getResources().getString(
					too.bacodamatlahhhh.yabodokkeleusssss.R.string.game_closed));
			// No seat wins a blocked round, so the next round opens by highest double again.
			roundState = 0;
			// Every playing seat's own pip sum is added to its slot.
			for (int a = 0; a < playerHand.size(); a++) {
				tempRoundScore[0] += dominoPairs[playerHand.get(a)][0]
						+ dominoPairs[playerHand.get(a)][1];
			}
			for (int a = 0; a < ai1Hand.size(); a++) {
				tempRoundScore[1] += dominoPairs[ai1Hand.get(a)][0]
						+ dominoPairs[ai1Hand.get(a)][1];
			}
			if (playerCount >= 3) {
				for (int a = 0; a < ai2Hand.size(); a++) {
					tempRoundScore[2] += dominoPairs[ai2Hand.get(a)][0]
							+ dominoPairs[ai2Hand.get(a)][1];
				}
			}
			if (playerCount == 4) {
				for (int a = 0; a < ai3Hand.size(); a++) {
					tempRoundScore[3] += dominoPairs[ai3Hand.get(a)][0]
							+ dominoPairs[ai3Hand.get(a)][1];
				}
			}

			// Unused slots get 999 so the minimum ignores them, then go back to 0. For example,
			// with 3 players summing 10, 7 and 12, the minimum is 7.
			int lowScore;
			if (playerCount == 2) {
				tempRoundScore[2] = 999;
				tempRoundScore[3] = 999;
			} else if (playerCount == 3) {
				tempRoundScore[3] = 999;
			}
			lowScore = Collections.min(Arrays.asList(tempRoundScore));
			if (playerCount == 2) {
				tempRoundScore[2] = 0;
				tempRoundScore[3] = 0;
			} else if (playerCount == 3) {
				tempRoundScore[3] = 0;
			}
			int minCount = 0;
			for (int p = 0; p < playerCount; p++) {
				if (tempRoundScore[p] == lowScore)
					minCount++;
			}
			// A shared lowest sum scores nothing for anyone.
			if (minCount > 1) {
				tempRoundScore[0] = 0;
				tempRoundScore[1] = 0;
				tempRoundScore[2] = 0;
				tempRoundScore[3] = 0;
			} else {
				// When the winner collects, the single lowest seat takes the other sums and the
				// rest get 0; in the example, seat 1 gets 10 + 12 = 22. Partner mode uses team
				// sums, as each branch shows.
				if (roundWinnerScores) {
					if (tempRoundScore[0] == lowScore) {
						if (partnerMode) {
							tempRoundScore[0] = tempRoundScore[1]
									+ tempRoundScore[3];
							tempRoundScore[1] = tempRoundScore[2];
						} else {
							tempRoundScore[0] = tempRoundScore[1]
									+ tempRoundScore[2] + tempRoundScore[3];
							tempRoundScore[1] = 0;
						}
						tempRoundScore[2] = 0;
						tempRoundScore[3] = 0;
					} else if (tempRoundScore[1] == lowScore) {
						if (partnerMode) {
							tempRoundScore[1] = tempRoundScore[0]
									+ tempRoundScore[2];
							tempRoundScore[0] = tempRoundScore[3];
						} else {
							tempRoundScore[1] = tempRoundScore[0]
									+ tempRoundScore[2] + tempRoundScore[3];
							tempRoundScore[0] = 0;
						}
						tempRoundScore[2] = 0;
						tempRoundScore[3] = 0;
					} else if (playerCount >= 3
							&& tempRoundScore[2] == lowScore) {
						if (partnerMode) {
							tempRoundScore[2] = tempRoundScore[1]
									+ tempRoundScore[3];
							tempRoundScore[1] = tempRoundScore[0];
						} else {
							tempRoundScore[2] = tempRoundScore[1]
									+ tempRoundScore[0] + tempRoundScore[3];
							tempRoundScore[1] = 0;
						}
						tempRoundScore[0] = 0;
						tempRoundScore[3] = 0;
					} else if (playerCount == 4
							&& tempRoundScore[3] == lowScore) {
						if (partnerMode) {
							tempRoundScore[3] = tempRoundScore[2]
									+ tempRoundScore[0];
							tempRoundScore[0] = tempRoundScore[1];
						} else {
							tempRoundScore[3] = tempRoundScore[1]
									+ tempRoundScore[2] + tempRoundScore[0];
							tempRoundScore[0] = 0;
						}
						tempRoundScore[2] = 0;
						tempRoundScore[1] = 0;
					}
				} else {
					// In penalty scoring, the lowest seat is cleared and the others keep their
					// sums, 10 and 12 in the example.
					for (int p = 0; p < playerCount; p++) {
						if (tempRoundScore[p] == lowScore)
							tempRoundScore[p] = 0;
					}
				}
			}
			for (int p = 0; p < playerCount; p++) {
				roundScores[p] += tempRoundScore[p];
			}
			roundHistory.add(tempRoundScore);
			// With boneyard tiles left, aiPlayRunnable runs after 400 ms instead of the round-end
			// check, and roundOver stays false.
			if (boneyardMode && boneyardCount > 0) {
				uiHandler.postDelayed(aiPlayRunnable, 400);
			} else {
				player1Color = "#ffffff";
				player2Color = "#ffffff";
				player3Color = "#ffffff";
				invalidate();
				uiHandler.postDelayed(roundRunnable, gameSpeed * 2);
			}
		} else {
			// If the round goes on, the turn passes to the next seat, and after the last seat it
			// returns to the human at seat 0.
			turnCount++;
			if (currentPlayer < playerCount - 1) {
				currentPlayer++;
				aiChooseDomino();
			} else {
				currentPlayer = 0;
				checkNoMove();
			}
		}
	}

	/**
	 * Chooses a tile and an end for the computer seat currentPlayer, highlights its label,
	 * redraws, and posts aiTurnRunnable gameSpeed ms later. Each case whitens the previous seat's
	 * label, matching the seat order 1, 2, 3 that applyMove follows.
	 */
	final void aiChooseDomino() {
		List<Integer> currentHand = new ArrayList<Integer>();
		List<Integer> possiblePlays = new ArrayList<Integer>();
		switch (currentPlayer) {
		case 1:
			currentHand = ai1Hand;
			// All hand tiles are marked unplayable while the computer plays, so none is drawn
			// raised.
			for (int i = 0; i < playerHand.size(); i++) {
				tileStates.set(i, 2);
			}
			player1Color = "#5ac181";
			break;
		case 2:
			currentHand = ai2Hand;
			player1Color = "#ffffff";
			player2Color = "#5ac181";
			break;
		case 3:
			currentHand = ai3Hand;
			player2Color = "#ffffff";
			player3Color = "#5ac181";
			break;
		}
		// After the first turn, the first tile in hand order that matches either open value is
		// played, on end 1 if it fits there and otherwise on end 0. For example, with end 1
		// showing 4, a hand whose first matching tile is (4,0) plays it on end 1.
		if (turnCount != 1) {
			for (int s = 0; s < currentHand.size(); s++) {
				if (dominoPairs[currentHand.get(s)][0] == ends[0][0]
						|| dominoPairs[currentHand.get(s)][0] == ends[1][0]
						|| dominoPairs[currentHand.get(s)][1] == ends[0][0]
						|| dominoPairs[currentHand.get(s)][1] == ends[1][0]) {
					possiblePlays.add(currentHand.get(s));
				}
			}
			if (possiblePlays.size() > 0) {
				if (possiblePlays.size() == 1) {
					currentDomino = possiblePlays.get(0);
					if (dominoPairs[currentDomino][0] == ends[1][0]
							|| dominoPairs[currentDomino][1] == ends[1][0]) {
						aiSide = 1;
					} else {
						aiSide = 0;
					}
				} else {
					currentDomino = possiblePlays.get(0);
					if (dominoPairs[currentDomino][0] == ends[1][0]
							|| dominoPairs[currentDomino][1] == ends[1][0]) {
						aiSide = 1;
					} else {
						aiSide = 0;
					}
				}
			} else {
				// If nothing matches, currentDomino -1 marks the seat as unable to play. The toast
				// says the seat draws when boneyard play has tiles left and passes otherwise, and
				// its label takes the pass colour.
				currentDomino = -1;
				switch (currentPlayer) {
				case 1:
					if (boneyardMode && boneyardCount >= 1) {
						showToast(ai1Name
								+ " "
								+ getResources()
										.getString(
												too.bacodamatlahhhh.yabodokkeleusssss.R.string.ai_pick));
					} else {
						showToast(ai1Name
								+ " "
								+ getResources()
										.getString(
												too.bacodamatlahhhh.yabodokkeleusssss.R.string.ai_pass));
					}
					player1Color = "#f1cc02";
					break;
				case 2:
					if (boneyardMode && boneyardCount >= 1) {
						showToast(ai2Name
								+ " "
								+ getResources()
										.getString(
												too.bacodamatlahhhh.yabodokkeleusssss.R.string.ai_pick));
					} else {
						showToast(ai2Name
								+ " "
								+ getResources()
										.getString(
												too.bacodamatlahhhh.yabodokkeleusssss.R.string.ai_pass));
					}
					player2Color = "#f1cc02";
					break;
				case 3:
					if (boneyardMode && boneyardCount >= 1) {
						showToast(ai3Name
								+ " "
								+ getResources()
										.getString(
												too.bacodamatlahhhh.yabodokkeleusssss.R.string.ai_pick));
					} else {
						showToast(ai3Name
								+ " "
								+ getResources()
										.getString(
												too.bacodamatlahhhh.yabodokkeleusssss.R.string.ai_pass));
					}
					player3Color = "#f1cc02";
					break;
				}
			}
		} else {
			// currentDomino is -1 here only after this seat won the last round. It takes 27, then
			// 20 if held; otherwise it picks a random one of 14, 9 and 5 that it holds, or failing
			// those a random tile. The last case shuffles the hand list itself, so its order
			// changes.
			if (currentDomino == -1) {
				if (currentHand.contains(27))
					possiblePlays.add(27);
				if (currentHand.contains(20))
					possiblePlays.add(20);
				if (currentHand.contains(14))
					possiblePlays.add(14);
				if (currentHand.contains(9))
					possiblePlays.add(9);
				if (currentHand.contains(5))
					possiblePlays.add(5);

				if (possiblePlays.size() > 0) {
					if (possiblePlays.get(0) == 27) {
						currentDomino = 27;
					} else if (possiblePlays.get(0) == 20) {
						currentDomino = 20;
					} else {
						Collections.shuffle(possiblePlays);
						currentDomino = possiblePlays.get(0);
					}
				} else {
					Collections.shuffle(currentHand);
					currentDomino = currentHand.get(0);
				}
			}
		}
		invalidate();
		uiHandler.postDelayed(aiTurnRunnable, gameSpeed);
	}

	/**
	 * Starts the human's turn: marks each hand tile playable when either half matches an open
	 * value and unplayable otherwise, sets canPlay and the arrow flags for hidden playable tiles,
	 * and shows the pass dialog when nothing fits. On turn 1 every tile keeps the state startRound
	 * gave it.
	 */
	final void checkNoMove() {
		player1Color = "#ffffff";
		player2Color = "#ffffff";
		player3Color = "#ffffff";
		int found = 0;
		if (turnCount > 1) {
			found = 0;
			for (int s = 0; s < playerHand.size(); s++) {
				if (dominoPairs[playerHand.get(s)][0] == ends[0][0]
						|| dominoPairs[playerHand.get(s)][0] == ends[1][0]
						|| dominoPairs[playerHand.get(s)][1] == ends[0][0]
						|| dominoPairs[playerHand.get(s)][1] == ends[1][0]) {
					found = 1;
					canPlay = true;
					// A playable tile ends boneyard drawing.
					if (selecting)
						selecting = false;
					tileStates.set(s, 0);
					if (playerHand.size() > 7
							&& playerHand.size() * tileWidth > viewWidth) {
						if (s < scrollOffset) {
							canScrollLeft = true;
						}
						if (s >= scrollOffset + visibleHandCount) {
							canScrollRight = true;
						}
					}
				} else {
					tileStates.set(s, 2);
				}
			}
		} else {
			found = 1;
			canPlay = true;
		}

		// Drawing also ends when the boneyard is empty, so the pass dialog can appear.
		if (selecting && boneyardCount == 0) {
			selecting = false;
		}

		invalidate();
		// While still drawing with tiles left, no dialog appears and the player keeps tapping the
		// boneyard.
		if (found == 0) {
			if (!selecting) {
				showPassDialog();
			}
		}
	}

	/**
	 * Tells the human they cannot play; the button reads as a boneyard prompt when boneyard play
	 * has tiles left. The dialog ignores the back key, so the player answers through its button.
	 */
	private void showPassDialog() {
		Dialog popupDialog;
		popupDialog = new Dialog(context);
		popupDialog.setCancelable(false);
		popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popupDialog
				.setContentView(too.bacodamatlahhhh.yabodokkeleusssss.R.layout.pass_dialog);
		popupDialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		Button okButton = popupDialog
				.findViewById(too.bacodamatlahhhh.yabodokkeleusssss.R.id.okButton);
		if (boneyardMode && boneyardCount >= 1) {
			okButton
					.setText(getResources()
							.getText(
									too.bacodamatlahhhh.yabodokkeleusssss.R.string.show_boneyard)
							.toString());
		}
		okButton.setOnClickListener(new PassOkClickListener(this, popupDialog));

		if (!(((Activity) context).isFinishing())) {
			popupDialog.show();
		}
	}

	/**
	 * Shows every playing seat's remaining tiles in a cancellable dialog, one row per seat, with
	 * each tile image turned 90 degrees from its board bitmap.
	 */
	final void showDominoes() {
		int nameWidth = iconMargin * 5;
		Dialog showDominoesDialog;
		showDominoesDialog = new Dialog(context);
		showDominoesDialog.setCancelable(true);
		showDominoesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		showDominoesDialog
				.setContentView(too.bacodamatlahhhh.yabodokkeleusssss.R.layout.showdominoes);
		showDominoesDialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		Button closeButton = showDominoesDialog
				.findViewById(too.bacodamatlahhhh.yabodokkeleusssss.R.id.showDominoes_close);
		closeButton.setOnClickListener(new ShowDominoesCloseListener(this,
				showDominoesDialog));
		showDominoesDialog.setOnDismissListener(new ShowDominoesDismissListener(
				this));

		TextView playerNT = showDominoesDialog
				.findViewById(too.bacodamatlahhhh.yabodokkeleusssss.R.id.showdominoes_player_name);
		TextView player1NT = showDominoesDialog
				.findViewById(too.bacodamatlahhhh.yabodokkeleusssss.R.id.showdominoes_ai1_name);
		TextView player2NT = showDominoesDialog
				.findViewById(too.bacodamatlahhhh.yabodokkeleusssss.R.id.showdominoes_ai2_name);
		TextView player3NT = showDominoesDialog
				.findViewById(too.bacodamatlahhhh.yabodokkeleusssss.R.id.showdominoes_ai3_name);
		playerNT.setMinWidth(nameWidth);
		player1NT.setMinWidth(nameWidth);
		player2NT.setMinWidth(nameWidth);
		player3NT.setMinWidth(nameWidth);
		playerNT.setText(getResources()
				.getString(
						too.bacodamatlahhhh.yabodokkeleusssss.R.string.player)
				+ ":");
		if (partnerMode) {
			player1NT.setText(getResources()
					.getString(
							too.bacodamatlahhhh.yabodokkeleusssss.R.string.rival1)
					+ ":");
			player2NT.setText(getResources()
					.getString(
							too.bacodamatlahhhh.yabodokkeleusssss.R.string.partner)
					+ ":");
			player3NT.setText(getResources()
					.getString(
							too.bacodamatlahhhh.yabodokkeleusssss.R.string.rival2)
					+ ":");
		} else {
			player1NT.setText(getResources()
					.getString(
							too.bacodamatlahhhh.yabodokkeleusssss.R.string.ai)
					+ " 2:");
			if (playerCount >= 3) {
				player2NT
						.setText(getResources()
								.getString(
										too.bacodamatlahhhh.yabodokkeleusssss.R.string.ai)
								+ " 3:");
			}
			if (playerCount == 4) {
				player3NT
						.setText(getResources()
								.getString(
										too.bacodamatlahhhh.yabodokkeleusssss.R.string.ai)
								+ " 4:");
			}
		}
		LinearLayout layoutH1 = showDominoesDialog
				.findViewById(too.bacodamatlahhhh.yabodokkeleusssss.R.id.showdominoes_player);
		LinearLayout layoutH2 = showDominoesDialog
				.findViewById(too.bacodamatlahhhh.yabodokkeleusssss.R.id.showdominoes_ai1);
		LinearLayout layoutH3 = showDominoesDialog
				.findViewById(too.bacodamatlahhhh.yabodokkeleusssss.R.id.showdominoes_ai2);
		LinearLayout layoutH4 = showDominoesDialog
				.findViewById(too.bacodamatlahhhh.yabodokkeleusssss.R.id.showdominoes_ai3);
		layoutH1.setPadding(
				0,
				0,
				0,
				getResources()
						.getDimensionPixelSize(
								too.bacodamatlahhhh.yabodokkeleusssss.R.dimen.optionsmenu_borderTopBottom));
		layoutH2.setPadding(
				0,
				0,
				0,
				getResources()
						.getDimensionPixelSize(
								too.bacodamatlahhhh.yabodokkeleusssss.R.dimen.optionsmenu_borderTopBottom));
		layoutH3.setPadding(
				0,
				0,
				0,
				getResources()
						.getDimensionPixelSize(
								too.bacodamatlahhhh.yabodokkeleusssss.R.dimen.optionsmenu_borderTopBottom));
		layoutH4.setPadding(
				0,
				0,
				0,
				getResources()
						.getDimensionPixelSize(
								too.bacodamatlahhhh.yabodokkeleusssss.R.dimen.optionsmenu_borderTopBottom));
		if (playerCount == 2) {
			layoutH3.setVisibility(View.GONE);
			layoutH4.setVisibility(View.GONE);
		} else if (playerCount == 3) {
			layoutH4.setVisibility(View.GONE);
		}

		// Only the first empty hand in seat order is hidden.
		if (playerHand.size() == 0)
			layoutH1.setVisibility(View.GONE);
		else if (ai1Hand.size() == 0)
			layoutH2.setVisibility(View.GONE);
		else if (ai2Hand.size() == 0)
			layoutH3.setVisibility(View.GONE);
		else if (ai3Hand.size() == 0)
			layoutH4.setVisibility(View.GONE);

		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		for (int p = 0; p < playerCount; p++) {
			if (p == 0 && playerHand.size() > 0) {
				for (int pd : playerHand) {
					ImageView imageView = new ImageView(context);
					imageView.setLayoutParams(layoutParam);
					imageView.setImageBitmap(rotateBitmap(
							rotatedBitmaps.get(pd), 90));
					layoutH1.addView(imageView);
				}
			} else if (p == 1 && ai1Hand.size() > 0) {
				for (int pd : ai1Hand) {
					ImageView imageView = new ImageView(context);
					imageView.setLayoutParams(layoutParam);
					imageView.setImageBitmap(rotateBitmap(
							rotatedBitmaps.get(pd), 90));
					layoutH2.addView(imageView);
				}
			} else if (p == 2 && ai2Hand.size() > 0) {
				for (int pd : ai2Hand) {
					ImageView imageView = new ImageView(context);
					imageView.setLayoutParams(layoutParam);
					imageView.setImageBitmap(rotateBitmap(
							rotatedBitmaps.get(pd), 90));
					layoutH3.addView(imageView);
				}
			} else if (p == 3 && ai3Hand.size() > 0) {
				for (int pd : ai3Hand) {
					ImageView imageView = new ImageView(context);
					imageView.setLayoutParams(layoutParam);
					imageView.setImageBitmap(rotateBitmap(
							rotatedBitmaps.get(pd), 90));
					layoutH4.addView(imageView);
				}
			}
		}

		if (!(((Activity) context).isFinishing())) {
			showDominoesDialog.show();
		}
	}

	/**
	 * Redraws the whole table each frame in layers: background, boneyard count and header icons
	 * first; then either the boneyard grid while drawing or the played chain; then the computer
	 * tile backs, the human hand and the computer labels.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		computeHandLayout();
		canvas.drawBitmap(boardBackground, 0, 0, null);

		// The count label is shown only in boneyard play.
		if (boneyardMode) {
			String boneyardText = "+" + String.valueOf(boneyardCount);
			int sizeText2 = (int) (iconSize * 1.3);
			int textPositionX2 = iconSize / 2;
			int textPositionY2 = iconSize / 2 + (int) (iconSize * 1.3);
			drawLabelText(boneyardText, sizeText2, "#ffffff", textPositionX2,
					textPositionY2, canvas);
		}

		// The score icon appears only when handleHeaderTouch would accept a tap on it.
		if (canPlay || selecting) {
			canvas.drawBitmap(scoreIcon, viewWidth - scoreIcon.getWidth() * 3,
					scoreIcon.getHeight() / 2, null);
		}
		if (soundOn) {
			canvas.drawBitmap(soundOnIcon, viewWidth
					- (soundOnIcon.getWidth() + soundOnIcon.getWidth() / 2),
					soundOnIcon.getHeight() / 2, null);
		} else {
			canvas.drawBitmap(soundOffIcon, viewWidth
					- (soundOnIcon.getWidth() + soundOnIcon.getWidth() / 2),
					soundOffIcon.getHeight() / 2, null);
		}

		// Skips taken slots but still advances the column, so the tiles keep the positions that
		// handleBoneyardTouch tests.
		if (selecting) {
			int tempCount = 0;
			int j = 0;
			for (int d = 0; d < boneyard.size(); d++) {
				if (boneyard.get(d) != -1) {
					canvas.drawBitmap(backTileScaled, boneyardX
							+ (tileHeight * tempCount), boneyardY
							+ (tileWidth * j), null);
				}
				tempCount++;
				if (d == 9) {
					j++;
					tempCount = 0;
				}
			}
		} else {
			if (showingEnds) {
				// fade every played domino except the two open ends
				for (int d = 0; d < playedDominoes.size(); d++) {
					// Orientation 0 uses the stored bitmap directly, while other angles make a
					// rotated copy on each draw. The tiles left bright are found by their tile
					// index in ends[e][4].
					if (playedDominoes.get(d)[3] == 0) {
						if (playedDominoes.get(d)[0] != ends[0][4]
								&& playedDominoes.get(d)[0] != ends[1][4]) {
							canvas
									.drawBitmap(
											rotatedBitmaps.get(playedDominoes
													.get(d)[0]),
											boardOriginX
													+ playedDominoes.get(d)[1]
													* tileStep,
											boardOriginY
													+ playedDominoes.get(d)[2]
													* tileStep, tilePaint);
						} else {
							canvas
									.drawBitmap(
											rotatedBitmaps.get(playedDominoes
													.get(d)[0]),
											boardOriginX
													+ playedDominoes.get(d)[1]
													* tileStep,
											boardOriginY
													+ playedDominoes.get(d)[2]
													* tileStep, null);
						}
					} else {
						if (playedDominoes.get(d)[0] != ends[0][4]
								&& playedDominoes.get(d)[0] != ends[1][4]) {
							canvas
									.drawBitmap(
											rotateBitmap(
													rotatedBitmaps
															.get(playedDominoes
																	.get(d)[0]),
													playedDominoes.get(d)[3]),
											boardOriginX
													+ playedDominoes.get(d)[1]
													* tileStep,
											boardOriginY
													+ playedDominoes.get(d)[2]
													* tileStep, tilePaint);
						} else {
							canvas
									.drawBitmap(
											rotateBitmap(
													rotatedBitmaps
															.get(playedDominoes
																	.get(d)[0]),
													playedDominoes.get(d)[3]),
											boardOriginX
													+ playedDominoes.get(d)[1]
													* tileStep,
											boardOriginY
													+ playedDominoes.get(d)[2]
													* tileStep, null);
						}
					}
				}
			} else {
				for (int d = 0; d < playedDominoes.size(); d++) {
					if (playedDominoes.get(d)[3] == 0) {
						canvas
								.drawBitmap(rotatedBitmaps.get(playedDominoes
										.get(d)[0]), boardOriginX
										+ playedDominoes.get(d)[1] * tileStep,
										boardOriginY + playedDominoes.get(d)[2]
												* tileStep, null);
					} else {
						canvas.drawBitmap(rotateBitmap(rotatedBitmaps
								.get(playedDominoes.get(d)[0]),
								playedDominoes.get(d)[3]), boardOriginX
								+ playedDominoes.get(d)[1] * tileStep,
								boardOriginY + playedDominoes.get(d)[2]
										* tileStep, null);
					}
				}
			}
		}

		// Uses the same caps as computeHandLayout, so the number of backs drawn matches the row
		// starts it computed.
		int maxVisible = 7;
		int totalRowWidth = scoreIcon.getWidth() * maxVisible;
		int maxPerRow = (viewWidth - totalRowWidth) / handStepX;

		// draw opponent backs
		if (playerCount == 2) {
			int opponentCount = ai1Hand.size();
			if (opponentCount > maxPerRow) {
				opponentCount = maxPerRow;
			}
			for (int p = 0; p < opponentCount; p++) {
				canvas.drawBitmap(backTile, opponentRowStart + (handStepX * p),
						0, null);
			}
		} else {
			int opponentCount = ai1Hand.size();
			if (opponentCount > maxVisible) {
				opponentCount = maxVisible;
			}
			for (int p = 0; p < opponentCount; p++) {
				if (leftToRight) {
					canvas.drawBitmap(backTileRotated, 0,
							opponentRowStart + handStepY * p, null);
				} else {
					canvas.drawBitmap(backTileRotated, viewWidth - iconMargin,
							opponentRowStart + handStepY * p, null);
				}
			}
		}
		if (playerCount != 2) {
			int topCount = ai2Hand.size();
			if (topCount > maxPerRow) {
				topCount = maxPerRow;
			}
			for (int p = 0; p < topCount; p++) {
				canvas.drawBitmap(backTile, topRowStart + (handStepX * p), 0,
						null);
			}
		}
		if (playerCount == 4) {
			int bottomCount = ai3Hand.size();
			if (bottomCount > maxVisible) {
				bottomCount = maxVisible;
			}
			for (int p = 0; p < bottomCount; p++) {
				if (leftToRight) {
					canvas.drawBitmap(backTileRotated,
							viewWidth - iconMargin, bottomRowStart + (handStepY
									* p), null);
				} else {
					canvas.drawBitmap(backTileRotated, 0, bottomRowStart
							+ (handStepY * p), null);
				}
			}
		}

		// draw player hand
		if (playerHand.size() > 7
				&& playerHand.size() * tileWidth > viewWidth) {
			// Only the window from scrollOffset is drawn. State 1 tiles rise by a quarter tile,
			// state 2 tiles fade, and at round end every tile is drawn plain.
			for (int t = scrollOffset; t < scrollOffset + visibleHandCount; t++) {
				if (!roundOver && tileStates.get(t) != 0) {
					if (tileStates.get(t) == 1) {
						canvas.drawBitmap(faceBitmaps.get(playerHand.get(t)),
								handStartX + (t - scrollOffset) * tileWidth,
								viewHeight - tileHeight - tileHeight / 4, null);
					} else if (tileStates.get(t) == 2) {
						canvas.drawBitmap(faceBitmaps.get(playerHand.get(t)),
								handStartX + (t - scrollOffset) * tileWidth,
								viewHeight - tileHeight, tilePaint);
					}

				} else {
					canvas.drawBitmap(faceBitmaps.get(playerHand.get(t)),
							handStartX + (t - scrollOffset) * tileWidth,
							viewHeight - tileHeight, null);
				}
			}
			// An arrow appears on each side that has hidden tiles, using its alternate image when
			// a playable tile is among them.
			if (scrollOffset != 0) {
				if (canScrollLeft) {
					canvas.drawBitmap(arrowRightFlipped, 0, viewHeight
							- tileHeight, null);
				} else {
					canvas.drawBitmap(arrowLeftFlipped, 0, viewHeight
							- tileHeight, null);
				}
			}
			if (scrollOffset + visibleHandCount < playerHand.size()) {
				if (canScrollRight) {
					canvas.drawBitmap(arrowRight, viewWidth - tileHeight,
							viewHeight - tileHeight, null);
				} else {
					canvas.drawBitmap(arrowLeft, viewWidth - tileHeight,
							viewHeight - tileHeight, null);
				}
			}
		} else {
			for (int t = 0; t < playerHand.size(); t++) {
				if (!roundOver && tileStates.get(t) != 0) {
					if (tileStates.get(t) == 1) {
						canvas.drawBitmap(faceBitmaps.get(playerHand.get(t)),
								handStartX + tileWidth * t, viewHeight
										- tileHeight - tileHeight / 4, null);
					} else if (tileStates.get(t) == 2) {
						canvas.drawBitmap(faceBitmaps.get(playerHand.get(t)),
								handStartX + tileWidth * t, viewHeight
										- tileHeight, tilePaint);
					}
				} else {
					canvas.drawBitmap(faceBitmaps.get(playerHand.get(t)),
							handStartX + tileWidth * t, viewHeight - tileHeight,
							null);
				}
			}
		}

		// draw labels
		if (leftToRight) {
			// Side labels are drawn rotated along the edge where that seat's backs sit: -90 for
			// the left side and 90 for the right.
			if (playerCount > 2) {
				if (ai1Hand.size() > 7) {
					drawRotatedLabel(ai1Name + " (" + ai1Hand.size() + ")",
							player1Color, -90, canvas);
				} else {
					drawRotatedLabel(ai1Name, player1Color, -90, canvas);
				}
			} else {
				String label = ai1Name;
				if (ai1Hand.size() > maxPerRow) {
					label = ai1Name + " (" + ai1Hand.size() + ")";
				}
				int[] labelMeasure = measureText(label, iconSize);
				int labelTextWidth = viewWidth / 2 - (labelMeasure[0] / 2);
				int labelTextHeight = labelMeasure[1];
				drawLabelText(label, iconSize, player1Color, labelTextWidth,
						iconSize + labelTextHeight, canvas);
			}
			if (playerCount == 4) {
				if (ai3Hand.size() > 7) {
					drawRotatedLabel(ai3Name + " (" + ai3Hand.size() + ")",
							player3Color, 90, canvas);
				} else {
					drawRotatedLabel(ai3Name, player3Color, 90, canvas);
				}
			}
		} else {
			if (playerCount > 2) {
				if (ai1Hand.size() > 7) {
					drawRotatedLabel(ai1Name + " (" + ai1Hand.size() + ")",
							player1Color, 90, canvas);
				} else {
					drawRotatedLabel(ai1Name, player1Color, 90, canvas);
				}
			} else {
				String label = ai1Name;
				if (ai1Hand.size() > maxPerRow) {
					label = ai1Name + " (" + ai1Hand.size() + ")";
				}
				int[] labelMeasure = measureText(label, iconSize);
				int labelTextWidth = viewWidth / 2 - (labelMeasure[0] / 2);
				int labelTextHeight = labelMeasure[1];
				drawLabelText(label, iconSize, player1Color, labelTextWidth,
						iconSize + labelTextHeight, canvas);
			}
			if (playerCount == 4) {
				if (ai3Hand.size() > 7) {
					drawRotatedLabel(ai3Name + " (" + ai3Hand.size() + ")",
							player3Color, -90, canvas);
				} else {
					drawRotatedLabel(ai3Name, player3Color, -90, canvas);
				}
			}
		}
		// The seat across the table, ai2, is labelled along the top.
		if (playerCount != 2) {
			String label = ai2Name;
			if (ai2Hand.size() > maxPerRow) {
				label = ai2Name + " (" + ai2Hand.size() + ")";
			}
			int[] labelMeasure = measureText(label, iconSize);
			int labelTextWidth = viewWidth / 2 - (labelMeasure[0] / 2);
			int labelTextHeight = labelMeasure[1];
			drawLabelText(label, iconSize, player2Color, labelTextWidth,
					iconSize + labelTextHeight, canvas);
		}
	}

	/**
	 * Sets every size once, from the first size reported; later size changes are ignored. On an
	 * 800 by 480 view, tileHeight is 48 and tileWidth 96, iconSize 24 and handStepX 48, tileStep
	 * (480 - 24 - 48) / 28 = 14, maxRowDominoes (800 - 168) / 14 = 45, and visibleHandCount (800 -
	 * 96) / 96 = 7.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (!sized) {
			viewWidth = w;
			viewHeight = h;

			tileHeight = (int) (viewHeight * .1);
			if (viewWidth >= 600 && tileHeight > 60)
				tileHeight = 60;
			tileWidth = tileHeight * 2;
			// When seven tiles at twice the height would not fit across, the width becomes a
			// seventh of the view and the height half of that. On a 480 by 800 view, 160 by 80
			// becomes 68 by 34.
			if ((tileWidth * 7) > viewWidth) {
				tileWidth = viewWidth / 7;
				tileHeight = (int) (tileWidth * .5);
			}
			iconSize = (int) (viewHeight * .1) / 2;
			if (viewWidth >= 600 && iconSize > 60)
				iconSize = 60;
			handStepX = iconSize * 2;
			iconMargin = iconSize;
			handStepY = handStepX;
			dominoCount = 28;
			tileStep = (viewHeight - iconSize - tileHeight) / dominoCount;
			if (viewWidth >= 600 && tileStep > 60)
				tileStep = 60;
			maxRowDominoes = (viewWidth - 7 * iconMargin) / tileStep;

			boardBackground = scaleBitmap(boardBackground, viewWidth,
					viewHeight);
			arrowLeft = scaleBitmap(arrowLeft, tileHeight, tileHeight);
			arrowLeftFlipped = rotateBitmap(arrowLeft, 180);
			arrowRight = scaleBitmap(arrowRight, tileHeight, tileHeight);
			arrowRightFlipped = rotateBitmap(arrowRight, 180);

			scoreIcon = scaleBitmap(scoreIcon, (int) (handStepX / 1.5),
					(int) (handStepY / 1.5));
			soundOnIcon = scaleBitmap(soundOnIcon, (int) (handStepX / 1.5),
					(int) (handStepY / 1.5));
			soundOffIcon = scaleBitmap(soundOffIcon, (int) (handStepX / 1.5),
					(int) (handStepY / 1.5));
			// Boneyard backs are scaled to hand-tile size and then stood up, matching the boneyard
			// grid's column width of tileHeight.
			backTileScaled = scaleBitmap(backTileScaled, tileWidth, tileHeight);
			backTileScaled = rotateBitmap(backTileScaled, 90);
			backTile = scaleBitmap(backTile, handStepX, iconSize);
			backTileRotated = rotateBitmap(backTile, 90);

			// The tile images need tileWidth, tileHeight and tileStep, so they load only now.
			// computeLayout uses the boneyard dealt in the constructor.
			loadBitmaps();
			computeLayout();
			// number of dominoes visible in hand
			visibleHandCount = (viewWidth - tileWidth) / tileWidth;
			sized = true;
		}
	}

	/**
	 * Only the first touch of a gesture acts, and returning true keeps the view receiving the
	 * gesture. The hand or boneyard gets the tap first and then the header, so the sound icon
	 * responds in any state.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Float x, y;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x = event.getX();
			y = event.getY();

			if (canPlay) {
				handleHandTouch(x, y);
			} else if (selecting) {
				handleBoneyardTouch(x, y);
			}
			handleHeaderTouch(x, y);
			break;
		}
		return true;
	}
}
