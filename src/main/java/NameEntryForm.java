/*
 * Collects the player's name on a form titled with the high-score label, then hands control back
 * to the parent canvas and its menu; getPlayerName supplies the name that the high-score code
 * matches and records.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Form for entering the player's name.
 *
 */

public final class NameEntryForm extends Form implements CommandListener
{
	private TextField nameField;
	private String playerName;
	private Command okCommand;

	private Display display;
	private SnookerCanvas parent;


	public NameEntryForm(Display display, SnookerCanvas parent)
	{
		super(Strings.getText(Strings.MENU_HIGHSCORES));

		this.display = display;
		this.parent = parent;

		setCommandListener(this);

		playerName = "Player";
		// The field accepts at most 11 characters of any kind of input.
		nameField = new TextField(Strings.getText(Strings.MSG_ENTERNAME) + ":", "",
 		                          11, TextField.ANY);
		append(nameField);
		clearField();
		okCommand = new Command(Strings.getText(Strings.MSG_OK), Command.OK, 1);
		addCommand(okCommand);
	}


	public final void commandAction(Command c, Displayable d)
	{
		if (c == okCommand)
		{
			// The name is stored first; then the canvas is switched to its menu and made the
			// current screen.
			readName();
			parent.showMenu();

			display.setCurrent(parent);
		}
	}


	/**
	 * Clear the name field to an empty string.
	 */
	private void clearField()
	{
		nameField.setString("");
	}


	/**
	 * Read the name entry.
	 */
	private void readName()
	{
		playerName = nameField.getString();
		// An empty entry falls back to "Player", the same default set in the constructor, so
		// getPlayerName never returns an empty string.
		if (playerName.length() == 0)
		{
			playerName = "Player";
		}
	}


	/**
	 * Return the name entered in the form.
	 */
	public final String getPlayerName()
	{
		return playerName;
	}
}
