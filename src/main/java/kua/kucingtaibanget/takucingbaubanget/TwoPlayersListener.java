package kua.kucingtaibanget.takucingbaubanget;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * A button of the player-count dialog: closes the dialog and starts the game for two players.
 * The listeners of the other counts extend it with their own count.
 */
class TwoPlayersListener implements OnClickListener
{
	private final MenuActivity menu;
	private final Dialog dialog;
	private final int numPlayers;

	TwoPlayersListener(MenuActivity activity, Dialog playersDialog)
	{
		// Two players is this button's count; subclasses pass their own through the three-argument
		// constructor.
		this(activity, playersDialog, 2);
	}
	TwoPlayersListener(MenuActivity activity, Dialog playersDialog, int numpl)
	{
		menu = activity;
		dialog = playersDialog;
		numPlayers = numpl;
	}
	@Override
	public void onClick(View v)
	{
		// The count dialog is closed before the game starts; the menu test expects it gone after
		// each pick.
		dialog.dismiss();
		menu.startGame(numPlayers);
	}
}
