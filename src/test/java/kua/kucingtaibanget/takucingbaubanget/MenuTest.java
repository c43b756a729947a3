/*
 * Robolectric tests of the menu, options and about screens, sharing stored settings through
 * options() and reaching the game through newGame, which GameTest also uses. The options screen
 * steps indexes into string arrays and saves them; the menu turns the saved indexes into the
 * values it puts on the game intent. Robolectric gives each test a fresh application, so every
 * test sees only the options it stores itself.
 */
package kua.kucingtaibanget.takucingbaubanget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import too.bacodamatlahhhh.yabodokkeleusssss.R;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/** Per setting: its label, left and right arrows, and the array it shows. */
	private static final int[][] SETTINGS = {
			{ R.id.sound, R.id.sound_btn_l, R.id.sound_btn_r, R.array.sound },
			{ R.id.gametype, R.id.gametype_btn_l, R.id.gametype_btn_r, R.array.gametype },
			{ R.id.speed, R.id.speed_btn_l, R.id.speed_btn_r, R.array.gamespeed },
			{ R.id.direction, R.id.direction_btn_l, R.id.direction_btn_r, R.array.gamedirection },
			{ R.id.finalscore, R.id.finalscore_btn_l, R.id.finalscore_btn_r, R.array.maxscore },
			{ R.id.ndominoesplayer, R.id.ndominoesplayer_btn_l, R.id.ndominoesplayer_btn_r, R.array.ndominoesplayers },
			{ R.id.roundwinner, R.id.roundwinner_btn_l, R.id.roundwinner_btn_r, R.array.roundwinner },
			{ R.id.startbiggerdominoe, R.id.startbiggerdominoe_btn_l, R.id.startbiggerdominoe_btn_r, R.array.startround } };

	/**
	 * The options screen saves here and the menu reads from here, as savedOptionsReachTheNextGame
	 * shows.
	 */
	static SharedPreferences options() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("dominoesblockdrawoptions",
				Context.MODE_PRIVATE);
	}

	/** Opens the player-count dialog and picks a count: the intent that starts the game. */
	static Intent newGame(MenuActivity menu, int countButton) {
		// The latest dialog is then the player-count one, so the count button is looked up there.
		menu.findViewById(R.id.startNewGame).performClick();
		ShadowDialog.getLatestDialog().findViewById(countButton).performClick();
		// This takes the intent off the queue, so calling newGame repeatedly on one menu returns
		// each game's intent in turn.
		return shadowOf(menu).getNextStartedActivity();
	}

	private static String label(Activity activity, int textId) {
		return ((TextView) activity.findViewById(textId)).getText().toString();
	}

	@Test
	public void menuButtonsAnswerAndTheBannerIsAdded() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		LinearLayout banner = menu.findViewById(R.id.menuadd);
		// The banner is added in code as the layout's only child.
		assertEquals(1, banner.getChildCount());
		assertTrue(banner.getChildAt(0) instanceof AdView);

		menu.findViewById(R.id.showOptions).performClick();
		// Each getNextStartedActivity removes the intent it returns, so every check sees only the
		// click just before it.
		assertEquals(OptionsMenuActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.showAbout).performClick();
		assertEquals(AboutMenuActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		// More opens the developer's store page.
		menu.findViewById(R.id.showMore).performClick();
		// More starts a view intent on a fixed address rather than an activity of the app.
		Intent more = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"),
				more.getData());
	}

	@Test
	public void eachPlayerCountStartsTheGameWithTheOptions() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		int[] buttons = { R.id.selectplayers_2, R.id.selectplayers_3, R.id.selectplayers_4,
				R.id.selectplayers_2x2 };
		for (int b = 0; b < buttons.length; b++) {
			Intent game = newGame(menu, buttons[b]);
			assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
			// The buttons are listed in the order that makes b + 2 their count: 2, 3, 4, and 5 for
			// two teams of two.
			assertEquals(b + 2, game.getIntExtra("nplayers", -1));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			// nothing saved: the defaults, mapped to the values the board reads
			assertEquals(100, game.getIntExtra("maxscore", -1));
			assertEquals(2000, game.getIntExtra("gamespeed", -1));
			assertEquals(7, game.getIntExtra("ndominoesplayer", -1));
			assertEquals(0, game.getIntExtra("sound", -1));
		}
	}

	@Test
	public void arrowsStepEachSettingAndHideAtTheEnds() {
		OptionsMenuActivity screen = Robolectric.buildActivity(OptionsMenuActivity.class).setup().get();
		for (int[] s : SETTINGS) {
			String[] items = screen.getResources().getStringArray(s[3]);
			View left = screen.findViewById(s[1]);
			View right = screen.findViewById(s[2]);
			// Left goes until it hides, reaching index 0 from whatever stored index the screen
			// opened on; it hides only at the first item.
			while (left.getVisibility() == View.VISIBLE) {
				left.performClick();
			}
			assertEquals(items[0], label(screen, s[0]));
			for (int i = 1; i < items.length; i++) {
				right.performClick();
				assertEquals(items[i], label(screen, s[0]));
				assertEquals(View.VISIBLE, left.getVisibility());
				// Right hides only on the last item, and after any right step left is shown.
				assertEquals(i < items.length - 1 ? View.VISIBLE : View.INVISIBLE, right.getVisibility());
			}
		}
	}

	@Test
	public void savedOptionsReachTheNextGame() {
		ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
		OptionsMenuActivity screen = Robolectric.buildActivity(OptionsMenuActivity.class).setup().get();
		// speed 0 -> 2, final score 3 -> 0, dominoes per player 2 -> 0
		screen.findViewById(R.id.speed_btn_r).performClick();
		screen.findViewById(R.id.speed_btn_r).performClick();
		for (int i = 0; i < 3; i++) {
			screen.findViewById(R.id.finalscore_btn_l).performClick();
		}
		screen.findViewById(R.id.ndominoesplayer_btn_l).performClick();
		screen.findViewById(R.id.ndominoesplayer_btn_l).performClick();
		screen.findViewById(R.id.saveOptions).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(2, options().getInt("gamespeed", -1));
		assertEquals(0, options().getInt("finalscore", -1));
		assertEquals(0, options().getInt("ndominoesplayer", -1));

		// The menu was created before the save; pausing and resuming it lets it pick up the saved
		// indexes.
		menu.pause().resume();
		Intent game = newGame(menu.get(), R.id.selectplayers_3);
		// Index 0 gives 25, speed index 2 gives 1000, and dominoes index 0 gives 5.
		assertEquals(25, game.getIntExtra("maxscore", -1));
		assertEquals(1000, game.getIntExtra("gamespeed", -1));
		assertEquals(5, game.getIntExtra("ndominoesplayer", -1));
	}

	@Test
	public void resetCancelAndBackStoreNothing() {
		// Stored before the screen opens, so it shows scores[9] rather than the default.
		options().edit().putInt("finalscore", 9).commit();
		OptionsMenuActivity screen = Robolectric.buildActivity(OptionsMenuActivity.class).setup().get();
		String[] scores = screen.getResources().getStringArray(R.array.maxscore);
		assertEquals(scores[9], label(screen, R.id.finalscore));
		screen.findViewById(R.id.sound_btn_r).performClick();
		// Reset puts every label back to its default (final score index 3, sound index 0) without
		// saving or finishing.
		screen.findViewById(R.id.resetOptions).performClick();
		assertEquals(scores[3], label(screen, R.id.finalscore));
		assertEquals(screen.getResources().getStringArray(R.array.sound)[0], label(screen, R.id.sound));
		assertFalse(screen.isFinishing());
		screen.findViewById(R.id.cancelOptions).performClick();
		assertTrue(screen.isFinishing());

		OptionsMenuActivity back = Robolectric.buildActivity(OptionsMenuActivity.class).setup().get();
		back.findViewById(R.id.finalscore_btn_l).performClick();
		assertTrue(back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(back.isFinishing());
		// Neither cancel nor Back wrote anything: the final score is still the 9 stored first, and
		// sound was never stored.
		assertEquals(9, options().getInt("finalscore", -1));
		assertFalse(options().contains("sound"));
	}

	@Test
	public void outOfRangeStoredOptionsFallBackToTheirDefaults() {
		// 42 and 3 lie past the ends of their arrays and -1 lies before index 0, so each must fall
		// back.
		options().edit().putInt("finalscore", 42).putInt("gamespeed", -1).putInt("ndominoesplayer", 3).commit();
		OptionsMenuActivity screen = Robolectric.buildActivity(OptionsMenuActivity.class).setup().get();
		assertEquals(screen.getResources().getStringArray(R.array.maxscore)[3], label(screen, R.id.finalscore));
		assertEquals(screen.getResources().getStringArray(R.array.gamespeed)[0], label(screen, R.id.speed));
		// The fallback speed is the first item, so its left arrow is hidden.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.speed_btn_l).getVisibility());

		Intent game = newGame(Robolectric.buildActivity(MenuActivity.class).setup().get(), R.id.selectplayers_2);
		assertEquals(100, game.getIntExtra("maxscore", -1));
		assertEquals(2000, game.getIntExtra("gamespeed", -1));
		assertEquals(7, game.getIntExtra("ndominoesplayer", -1));
	}

	@Test
	public void aboutReturnsToTheMenuByItsButtonAndByBack() {
		// Both ways out, the button and Back, finish the about screen.
		AboutMenuActivity about = Robolectric.buildActivity(AboutMenuActivity.class).setup().get();
		about.findViewById(R.id.back).performClick();
		assertTrue(about.isFinishing());

		AboutMenuActivity back = Robolectric.buildActivity(AboutMenuActivity.class).setup().get();
		assertTrue(back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(back.isFinishing());
	}
}
