/*
 * Drives the option menu with key presses and checks where each item leads, reading the menu's
 * selected index and the canvas state by reflection. Each press is followed by an await because
 * the canvas acts on pending keys on its own thread; keysPending[4] and [5] are the up and down
 * flags the menu clears once it has acted on them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The option menu and the screens behind it.
 */
public class OptionMenuTest
{
	private static int selected(SnookerCanvas canvas)
	{
		return ((Integer) Game.get(Game.get(canvas, "menu"), "selected")).intValue();
	}


	@Test
	public void menuWithoutRoundOffersNoResumeAndKeysReachEachItem() throws Exception
	{
		SnookerCanvas canvas = Game.toMenu("Ann");

		assertFalse((Boolean) Game.get(Game.get(canvas, "menu"), "canContinue"));
		// With no round, canContinue is false, so the first offered item is 1: reset selects it
		// and Up cannot go below it.
		assertEquals(1, selected(canvas));
		Game.press(Canvas.UP);
		Game.await("up", () -> !canvas.keysPending[4]);
		assertEquals("Resume is not offered", 1, selected(canvas));
		// Items 2 to 7 take one Down each; 7 is count - 1, so the extra Down after the loop leaves
		// it at 7.
		for (int item = 2; item <= 7; item++)
		{
			Game.press(Canvas.DOWN);
			final int expected = item;
			Game.await("item " + item, () -> selected(canvas) == expected);
		}
		Game.press(Canvas.DOWN);
		Game.await("down", () -> !canvas.keysPending[5]);
		assertEquals(7, selected(canvas));
		Game.press(Canvas.UP);
		Game.await("item 6", () -> selected(canvas) == 6);
		// Item 6 opens the credits.
		Game.press(Canvas.FIRE);
		Game.await("the credits", () -> Game.state() == Game.ABOUT);
	}


	@Test
	public void starPausesTheRoundAndResumeReturnsToIt() throws Exception
	{
		SnookerCanvas canvas = Game.toMenu("Ann");
		Game.pick(1);
		Game.await("the round", () -> Game.state() == Game.PLAYING);
		canvas.keyPressed(Canvas.KEY_NUM4);
		// Holding 4 turns the aim; the angle is noted so the test can check that pausing keeps it.
		Game.await("aim left", () -> ((Integer) Game.get(canvas, "aimAngle")).intValue() == -145);
		canvas.keyReleased(Canvas.KEY_NUM4);

		// Star during a round opens the menu with Resume offered and already selected.
		canvas.keyPressed(Canvas.KEY_STAR);
		Game.await("the menu", () -> Game.state() == Game.OPTIONS);
		canvas.keyReleased(Canvas.KEY_STAR);
		assertTrue((Boolean) Game.get(Game.get(canvas, "menu"), "canContinue"));
		assertEquals("Resume is selected", 0, selected(canvas));

		Game.press(Canvas.FIRE);
		Game.await("the round again", () -> Game.state() == Game.PLAYING);
		// Fire on Resume returns to the same round, shown by the aim angle being unchanged.
		assertEquals(-145, ((Integer) Game.get(canvas, "aimAngle")).intValue());
	}


	@Test
	public void controlsAndCreditsShowTheirScreensAndFireReturns() throws Exception
	{
		SnookerCanvas canvas = Game.toMenu("Ann");
		Game.pick(4);
		Game.await("the key help", () -> Game.state() == Game.KEY_HELP);
		Game.press(Canvas.FIRE);
		Game.await("the menu", () -> Game.state() == Game.OPTIONS);

		Game.pick(6);
		Game.await("the credits", () -> Game.state() == Game.ABOUT);
		// A falling creditY shows the credits scrolling upward.
		int top = ((Integer) Game.get(canvas, "creditY")).intValue();
		Game.await("the credits to scroll", () -> ((Integer) Game.get(canvas, "creditY")).intValue() < top);
		Game.press(Canvas.FIRE);
		Game.await("the menu", () -> Game.state() == Game.OPTIONS);
	}


	@Test
	public void howToPlayShowsTheIntroAlert() throws Exception
	{
		SnookerCanvas canvas = Game.toMenu("Ann");
		Display display = Display.getDisplay(Game.midlet);
		Game.pick(5);
		Game.await("the alert", () -> display.getCurrent() instanceof Alert);

		Alert alert = (Alert) display.getCurrent();
		assertEquals(Strings.getText(Strings.MSG_INTRO), alert.getString());
		((CommandListener) Game.get(alert, "listener")).commandAction(Alert.DISMISS_COMMAND, alert);
		Game.await("the game", () -> display.getCurrent() == canvas);
	}


	@Test
	public void quitEndsTheMidlet() throws Exception
	{
		SnookerCanvas canvas = Game.toMenu("Ann");
		XingSnookerChampsMIDlet midlet = Game.midlet;
		Object music = Game.get(canvas, "midi");
		Game.pick(7);

		// Quit (item 7) is expected to end the MIDlet, clear the game thread field and close the
		// music, which leaves the MidiPlayer's player null.
		Game.await("the MIDlet to be destroyed", () -> MIDletBridge.getCurrentMIDlet() != midlet);
		assertNull("the loop ended", Game.get(canvas, "gameThread"));
		assertNull("the music closed", Game.get(music, "player"));
	}
}
