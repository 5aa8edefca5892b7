/*
 * Shows the game's intro text in a modal alert titled with the help menu label, kept until the
 * user dismisses it.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;

public final class MessageAlert

{
	private static String message = Strings.getText(Strings.MSG_INTRO);
	private MessageAlert()
	{}

	public static void showMessage(Display display)
	{
		Alert alert = new Alert(Strings.getText(Strings.MENU_HELP));
		alert.setTimeout(Alert.FOREVER);
		alert.setString(message);
		display.setCurrent(alert);
	}
}
