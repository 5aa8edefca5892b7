/*
 * Reads the state of the Player held by the canvas's midi object. The title leaves it STARTED; the
 * sound item's stop leaves a prefetched player PREFETCHED, and play makes it STARTED again.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.media.Player;

import org.junit.Test;

/**
 * The title starts the music; the sound item switches it and its label follows.
 */
public class MidiPlayerTest
{
	private static int music(SnookerCanvas canvas)
	{
		return ((Player) Game.get(Game.get(canvas, "midi"), "player")).getState();
	}


	@Test
	public void soundItemSwitchesTheMusicAndItsLabel() throws Exception
	{
		SnookerCanvas canvas = Game.toMenu("Ann");
		// This is the menu's own label array, so the relabelling shows through this reference.
		String[] labels = (String[]) Game.get(Game.get(canvas, "menu"), "labels");
		assertEquals("the title started the music", Player.STARTED, music(canvas));
		assertEquals("Sound On", labels[2]);

		Game.pick(2);
		Game.await("Sound Off, the music stopped",
		           () -> "Sound Off".equals(labels[2]) && music(canvas) == Player.PREFETCHED);

		Game.pick(2);
		Game.await("Sound On, the music playing",
		           () -> "Sound On".equals(labels[2]) && music(canvas) == Player.STARTED);
	}
}
