/*
 * Drives a real game to its menu through Game, then builds HighScores tables directly against the
 * emulator's record store and reads their private entries vector by reflection. emptyTable deletes
 * the "xsc.hsc" store before building a table, so each test starts from six "Noname 0" rows.
 * rename writes the name form's playerName field, so the next addScore enters under another name.
 * The last test swaps the host's RecordStoreManager for a proxy that fails every open, and puts
 * the real manager back in finally so later tests get a working store.
 */
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;

/**
 * The player's name and the high score table in the record store.
 */
public class HighScoresTest
{
	/**
	 * A table read from an emptied record store, for the player named in the game's form.
	 */
	private static HighScores emptyTable(String player) throws Exception
	{
		// toMenu runs first because it starts the MIDlet that owns the form and the record store.
		NameEntryForm form = (NameEntryForm) Game.get(Game.toMenu(player), "nameEntryForm");
		try
		{
			// A store that does not exist yet is already empty, so only that exception is
			// swallowed.
			RecordStore.deleteRecordStore("xsc.hsc");
		}
		catch (RecordStoreNotFoundException e)
		{
		}
		return new HighScores(form, 176, 208, Font.getDefaultFont());
	}


	private static String rows(HighScores table)
	{
		StringBuilder s = new StringBuilder();
		// Each entry becomes "name score, " in vector order; for example Bob 50 then Ann 30 gives
		// "Bob 50, Ann 30, ".
		for (Object o : (Vector) Game.get(table, "entries"))
		{
			s.append(((ScoreEntry) o).name).append(' ').append(((ScoreEntry) o).score).append(", ");
		}
		return s.toString();
	}


	private static void rename(HighScores table, String name) throws Exception
	{
		// Sets the form's field directly, bypassing its text field and OK command.
		Game.set(Game.get(table, "nameForm"), "playerName", name);
	}


	@Test
	public void emptyNameIsPlayerAndMenuShowsTheTable() throws Exception
	{
		SnookerCanvas canvas = Game.toMenu("");
		// An empty name in the form is expected to come back as "Player".
		assertEquals("Player", ((NameEntryForm) Game.get(canvas, "nameEntryForm")).getPlayerName());

		// Label index 3 is the high score item; Fire there is expected to return to the menu.
		Game.pick(3);
		Game.await("the high scores", () -> Game.state() == Game.HIGHSCORES);
		Game.press(Canvas.FIRE);
		Game.await("the menu", () -> Game.state() == Game.OPTIONS);
	}


	@Test
	public void savedScoresComeBackInTheSameRanking() throws Exception
	{
		HighScores table = emptyTable("Ann");
		table.addScore(30);
		rename(table, "Bob");
		table.addScore(50);
		table.saveRecords();

		// A second table built on the same form reads back what saveRecords wrote. Bob is the
		// current name and heads the list, so indexOfPlayer gives 0.
		HighScores again = new HighScores((NameEntryForm) Game.get(table, "nameForm"), 176, 208,
		                                  Font.getDefaultFont());
		assertEquals("Bob 50, Ann 30, Noname 0, Noname 0, Noname 0, Noname 0, ", rows(again));
		assertEquals(0, again.indexOfPlayer());
	}


	@Test
	public void addScoreRules() throws Exception
	{
		HighScores table = emptyTable("Ann");
		// 0 only ties the lowest row, so nothing enters and indexOfPlayer stays -1.
		table.addScore(0);
		assertEquals("a tie with the lowest does not enter", -1, table.indexOfPlayer());

		table.addScore(40);
		// "ANN" is expected to match "Ann": 30 below 40 keeps the old row, and 60 replaces it
		// along with the spelling.
		rename(table, "ANN");
		table.addScore(30);
		assertEquals("a lower score keeps the entry",
		             "Ann 40, Noname 0, Noname 0, Noname 0, Noname 0, Noname 0, ", rows(table));
		table.addScore(60);
		assertEquals("ANN 60, Noname 0, Noname 0, Noname 0, Noname 0, Noname 0, ", rows(table));

		rename(table, "Bob");
		table.addScore(60);
		assertEquals("the earlier of equal scores stays ahead",
		             "ANN 60, Bob 60, Noname 0, Noname 0, Noname 0, Noname 0, ", rows(table));
	}


	@Test
	public void aStoreThatCannotBeOpenedGivesTheDefaultsAndIsNotSaved() throws Exception
	{
		NameEntryForm form = (NameEntryForm) Game.get(Game.toMenu("Ann"), "nameEntryForm");
		Common host = (Common) MIDletBridge.getMicroEmulator();
		RecordStoreManager store = host.getRecordStoreManager();
		// Every openRecordStore call throws; all other calls go on to the real manager.
		host.setRecordStoreManager((RecordStoreManager) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class[] {RecordStoreManager.class}, (proxy, m, args) ->
				{
					if (m.getName().equals("openRecordStore"))
					{
						throw new RecordStoreException("storage full");
					}
					return m.invoke(store, args);
				}));
		try
		{
			HighScores table = new HighScores(form, 176, 208, Font.getDefaultFont());
			// The defaults are expected, and neither addScore nor saveRecords may throw.
			assertEquals("Noname 0, Noname 0, Noname 0, Noname 0, Noname 0, Noname 0, ", rows(table));
			table.addScore(30);
			table.saveRecords();
		}
		finally
		{
			host.setRecordStoreManager(store);
		}
	}
}
