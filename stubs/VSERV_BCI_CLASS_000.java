import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Stand-in for the ad SDK's part around the ads (the real SDK is served by no registry, and ads
 * are not rebuilt). No ad is shown; it only hands control on as the SDK does: at the start back
 * to the MIDlet, at the end to the host.
 */
public final class VSERV_BCI_CLASS_000
{
	/* -- Private fields -------------------------------------------------------- */

	private MIDlet midlet;


	/* -- Constructor ----------------------------------------------------------- */

	public VSERV_BCI_CLASS_000(MIDlet midlet, Hashtable config)
	{
		this.midlet = midlet;
	}


	/* -- Public methods -------------------------------------------------------- */

	/**
	 * Start the game: the MIDlet builds its canvas, then shows and starts it.
	 */
	public final void showAtStart()
	{
		XingSnookerChampsMIDlet app = (XingSnookerChampsMIDlet) midlet;

		app.VSERV_BCI_orgApp_Start_000();
		try
		{
			app.VSERV_BCI_orgApp_Start_001();
		}
		catch (MIDletStateChangeException e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * End the MIDlet.
	 */
	public final void showAtEnd()
	{
		midlet.notifyDestroyed();
	}
}
