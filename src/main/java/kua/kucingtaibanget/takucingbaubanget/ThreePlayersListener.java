package kua.kucingtaibanget.takucingbaubanget;

import android.app.Dialog;

/**
 * The player-count dialog's button for three players.
 */
class ThreePlayersListener extends TwoPlayersListener
{
	ThreePlayersListener(MenuActivity activity, Dialog playersDialog)
	{
		// 3 goes to menu.startGame as the player count.
		super(activity, playersDialog, 3);
	}
}
