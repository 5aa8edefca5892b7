import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.BitSet;

import javax.microedition.lcdui.Display;

import org.junit.Test;

/**
 * The host starts the MIDlet; the splash screens lead by themselves to the title.
 */
public class StartTest
{
	@Test
	public void splashScreensLeadToTheTitle() throws Exception
	{
		Game.start();
		BitSet seen = new BitSet();
		Game.await("the title", () -> { seen.set(Game.state()); return Game.state() == Game.TITLE; });

		assertTrue("splash screens shown: " + seen, seen.get(Game.SHOW_DEVELOPER) && seen.get(Game.SHOW_PRESENTS));
		assertSame(Game.canvas, Display.getDisplay(Game.midlet).getCurrent());
		// "Press Fire to Start" blinks
		Game.await("the prompt hidden", () -> !(Boolean) Game.get(Game.canvas, "blinkFlag"));
		Game.await("the prompt shown", () -> (Boolean) Game.get(Game.canvas, "blinkFlag"));
	}
}
