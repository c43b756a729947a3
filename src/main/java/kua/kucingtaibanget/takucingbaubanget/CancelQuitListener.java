package kua.kucingtaibanget.takucingbaubanget;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * No of the quit question: clicks while the "sound" option is on (0) and closes the question, so
 * the game goes on.
 */
class CancelQuitListener implements DialogInterface.OnClickListener
{
	private final SharedPreferences pref;
	private final float volume;

	CancelQuitListener(GameActivity activity, SharedPreferences preferences, float streamVolume)
	{
		pref = preferences;
		volume = streamVolume;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// With no stored "sound" value the default 0 applies, so the click plays, at the volume
		// passed in at construction.
		if(pref.getInt("sound", 0) == 0) GameActivity.soundPool.play(GameActivity.soundId, volume, volume, 1, 0, 1f);
		dialog.dismiss();
	}
}
