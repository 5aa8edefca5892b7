import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad SDK's agent (the real SDK is served by no registry, and ads are not
 * rebuilt). It shows no ad: the calls return at once.
 */
public final class VservAgent
{
	/* -- Constructor ----------------------------------------------------------- */

	public VservAgent(MIDlet midlet, Hashtable config)
	{
	}


	/* -- Public methods -------------------------------------------------------- */

	/**
	 * The ad before the game: none is shown.
	 */
	public final void showAtStart()
	{
	}


	/**
	 * The ad after the game: none is shown.
	 */
	public final void showAtEnd()
	{
	}
}
