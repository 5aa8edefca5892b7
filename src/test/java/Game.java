import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextField;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet in MicroEmulator's Headless host, presses keys on its canvas
 * and reads the game's own fields.
 */
final class Game
{
	/* -- States of SnookerCanvas ----------------------------------------------- */

	static final int SHOW_XING = 1, SHOW_DEVELOPER = 2, SHOW_PRESENTS = 3, TITLE = 4, OPTIONS = 5,
	                 PLAYING = 7, GAME_OVER = 8, WIN = 9, KEY_HELP = 10, ABOUT = 11,
	                 HIGHSCORES = 12;

	static XingSnookerChampsMIDlet midlet;
	static SnookerCanvas canvas;


	/* -- Start ------------------------------------------------------------------ */

	/**
	 * Start a new MIDlet through the host, as the start command does, the one before it quit.
	 */
	static SnookerCanvas start() throws Exception
	{
		if (midlet != null && !midlet.paused)
		{
			midlet.paused = true;
			await("the old game to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
		}

		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
		                            "XingSnookerChampsMIDlet"});
		await("the MIDlet", () -> MIDletBridge.getCurrentMIDlet() instanceof XingSnookerChampsMIDlet
		                          && MIDletBridge.getCurrentMIDlet() != midlet);
		midlet = (XingSnookerChampsMIDlet) MIDletBridge.getCurrentMIDlet();
		await("the canvas", () -> get(midlet, "canvas") != null);
		canvas = (SnookerCanvas) get(midlet, "canvas");
		return canvas;
	}


	/**
	 * A fresh game on its option menu, the player named by the name form.
	 */
	static SnookerCanvas toMenu(String name) throws Exception
	{
		start();
		await("the title", () -> state() == TITLE);
		press(Canvas.FIRE);
		Object form = get(canvas, "nameEntryForm");
		await("the name form", () -> Display.getDisplay(midlet).getCurrent() == form);
		((TextField) get(form, "nameField")).setString(name);
		((NameEntryForm) form).commandAction((Command) get(form, "okCommand"),
		                                     (NameEntryForm) form);
		await("the menu", () -> state() == OPTIONS);
		return canvas;
	}


	/* -- Keys ------------------------------------------------------------------- */

	static void press(int gameAction)
	{
		pressKey(canvas.getKeyCode(gameAction));
	}


	static void pressKey(int keyCode)
	{
		canvas.keyPressed(keyCode);
		canvas.keyReleased(keyCode);
	}


	/**
	 * Pick the menu item with that label index: up to the top, then down to it.
	 */
	static void pick(int item) throws Exception
	{
		for (int i = 0; i < 8; i++)
		{
			press(Canvas.UP);
			await("up", () -> !canvas.keysPending[4]);
		}
		int first = ((Boolean) get(get(canvas, "menu"), "canContinue")) ? 0 : 1;
		for (int i = first; i < item; i++)
		{
			press(Canvas.DOWN);
			await("down", () -> !canvas.keysPending[5]);
		}
		press(Canvas.FIRE);
	}


	/* -- Reading the game ------------------------------------------------------- */

	static int state()
	{
		return ((Integer) get(canvas, "state")).intValue();
	}


	static Object get(Object o, String name)
	{
		try
		{
			return field(o.getClass(), name).get(o);
		}
		catch (IllegalAccessException e)
		{
			throw new AssertionError(e);
		}
	}


	static void set(Object o, String name, Object value) throws Exception
	{
		field(o.getClass(), name).set(o, value);
	}


	private static Field field(Class c, String name)
	{
		for (; c != null; c = c.getSuperclass())
		{
			try
			{
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			}
			catch (NoSuchFieldException e)
			{
			}
		}
		throw new AssertionError("no field " + name);
	}


	/**
	 * Poll until the condition holds; the game runs in real time on a busy machine.
	 */
	static void await(String what, Callable<Boolean> condition) throws Exception
	{
		long end = System.currentTimeMillis() + 60000;

		while (!condition.call().booleanValue())
		{
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(10);
		}
	}
}
