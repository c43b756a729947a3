package kua.kucingtaibanget.takucingbaubanget;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Yes of the quit question: clicks while the "sound" option is on (0) and finishes the game, so
 * the menu shows again.
 */
class ConfirmQuitListener implements DialogInterface.OnClickListener
{
	private final GameActivity game;
	private final SharedPreferences pref;
	private final float volume;

	ConfirmQuitListener(GameActivity activity, SharedPreferences preferences, float streamVolume)
	{
		game = activity;
		pref = preferences;
		volume = streamVolume;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// As in CancelQuitListener, an absent "sound" value counts as on, so the click plays
		// before the activity is finished.
		if(pref.getInt("sound", 0) == 0) GameActivity.soundPool.play(GameActivity.soundId, volume, volume, 1, 0, 1f);
		game.finish();
	}
}
