package kua.kucingtaibanget.takucingbaubanget;

import android.app.Dialog;

/**
 * The player-count dialog's button for four players.
 */
class FourPlayersListener extends TwoPlayersListener
{
	FourPlayersListener(MenuActivity activity, Dialog playersDialog)
	{
		// 4 goes to menu.startGame as the player count.
		super(activity, playersDialog, 4);
	}
}
