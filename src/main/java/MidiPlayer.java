import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Background music from a MIDI resource.
 */
public final class MidiPlayer
{
	/* -- Private fields -------------------------------------------------------- */

	/**
	 * Null when nothing could be loaded, which keeps the music silent.
	 */
	private Player player = null;


	/* -- Public methods -------------------------------------------------------- */

	/**
	 * Open the resource "/" + name as MIDI and prefetch it.
	 */
	public final void load(String name)
	{
		try
		{
			InputStream inputStream = getClass().getResourceAsStream("/" + name);
			player = Manager.createPlayer(inputStream, "audio/midi");
			player.prefetch();
		}
		catch (IOException e)
		{
			player = null;
		}
		catch (MediaException e)
		{
			player = null;
		}
	}


	/**
	 * Start the music, looping for ever when loop is true.
	 */
	public final void play(boolean loop)
	{
		if (player == null)
		{
			return;
		}

		try
		{
			player.setLoopCount(loop ? -1 : 1);
			player.start();
		}
		catch (MediaException e)
		{
		}
	}


	/**
	 * Stop the music; play starts it again.
	 */
	public final void stop()
	{
		if (player == null)
		{
			return;
		}

		try
		{
			player.stop();
		}
		catch (MediaException e)
		{
		}
	}


	/**
	 * Release the player.
	 */
	public final void close()
	{
		if (player != null)
		{
			player.close();
			player = null;
		}
	}
}
