import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * High score management.
 *
 */
public final class HighScores
{
	/* -- Private fields -------------------------------------------------------- */

	/**
	 * Vector containing the ranked high score list.
	 */
	private Vector entries;

	/**
	 * The form and text fields for entering the name.
	 */
	private NameEntryForm nameForm;

	/**
	 * The font used to display the high scores.
	 */
	private Font font;

	/**
	 * Display dimensions and layout.
	 */
	private int width, height;


	/* -- Constructor ----------------------------------------------------------- */

	public HighScores(NameEntryForm nameForm, int width, int height, Font font)
	{
		// Loads the ranked list, kept in descending score order, from the record store.
		this.nameForm = nameForm;
		this.font = font;

		this.width = width;
		this.height = height;
		entries = new Vector();

		boolean loaded = loadRecords();

		// Any read error makes loaded false. Records already read are then discarded and replaced
		// by the defaults.
		if (!loaded || size() <= 0)
		{
			resetEntries();
		}
	}


	/**
	 * Put the initial high score list in the vector.
	 */
	private void resetEntries()
	{
		// Six zero entries set the table length. addScore keeps this length and needs at least one
		// entry.
		entries.removeAllElements();
		entries.addElement(new ScoreEntry("Noname", 0));
		entries.addElement(new ScoreEntry("Noname", 0));
		entries.addElement(new ScoreEntry("Noname", 0));
		entries.addElement(new ScoreEntry("Noname", 0));
		entries.addElement(new ScoreEntry("Noname", 0));
		entries.addElement(new ScoreEntry("Noname", 0));
	}


	/* -- Private methods ------------------------------------------------------- */

	/**
	 * Open and read the highscores from the record store.
	 */
	private boolean loadRecords()
	{
		RecordStore rs = null;
		RecordEnumeration re = null;
		byte[] recData;
		boolean success = true;

		//open or create the record store
		try
		{
			// saveRecords uses the same store name.
			rs = RecordStore.openRecordStore("xsc.hsc", true);
		}
		catch (RecordStoreException e)
		{
			System.out.println(e);
			e.printStackTrace();
			// no store to read: the constructor falls back to the defaults
			return false;
		}

		//obtain a record enumeration for the records
		try
		{
			re = rs.enumerateRecords(null, null, false);
		}
		catch (RecordStoreException e)
		{
			System.out.println(e);
			e.printStackTrace();
			success = false;
		}

		//remove current entries so they can be loaded from the record store
		entries.removeAllElements();

		//Use the record enumeration to get the records from the record store.
		//Generate a ScoreEntry from the data in each record and add it to the Vector.
		try
		{
			// Records come back in no guaranteed order. insertSorted rebuilds the descending
			// ranking as each one is read.
			while (re.hasNextElement())
			{
				int recID = re.nextRecordId();
				recData = rs.getRecord(recID);
				ByteArrayInputStream bais = new ByteArrayInputStream(recData);
				DataInputStream dis = new DataInputStream(bais);

				try
				{
					// Each record is a UTF name followed by a four-byte int, matching what
					// saveRecords writes.
					insertSorted(new ScoreEntry(dis.readUTF(), dis.readInt()));
				}
				catch (EOFException e)
				{
					System.out.println(e);
					e.printStackTrace();
					success = false;
				}
			}
		}
		catch (RecordStoreException rse)
		{
			System.out.println(rse);
			rse.printStackTrace();
			success = false;
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
			ioe.printStackTrace();
			success = false;
		}

		//at this point records have been read into the vector, and may be saved again
		try
		{
			re.destroy();
			rs.closeRecordStore();
		}
		catch (RecordStoreException e)
		{
			System.out.println(e);
			e.printStackTrace();
			success = false;
		}

		return success;
	}


	/* -- Public methods -------------------------------------------------------- */

	/**
	 * Save the vector to the record store.
	 */
	public final void saveRecords()
	{
		// Replaces the store contents: every existing record is deleted, then one record per entry
		// is added in ranked order. Failures are printed and the method carries on, except that a
		// store that cannot be opened is left as it was.
		RecordStore rs = null;
		RecordEnumeration re = null;
		int recID = 0;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		//open or create the record store
		try
		{
			rs = RecordStore.openRecordStore("xsc.hsc", true);
		}
		catch (RecordStoreException e)
		{
			System.out.println(e);
			e.printStackTrace();
			return;
		}

		//obtain a record enumeration for the records
		try
		{
			re = rs.enumerateRecords(null, null, false);
		}
		catch (RecordStoreException e)
		{
			System.out.println(e);
			e.printStackTrace();
		}

		//delete existing records
		try
		{
			while (re.hasNextElement())
			{
				recID = re.nextRecordId();

				try
				{
					rs.deleteRecord(recID);
				}
				catch (RecordStoreException e)
				{
					System.out.println(e);
					e.printStackTrace();
				}
			}
		}
		catch (RecordStoreException rse)
		{
			System.out.println(rse);
			rse.printStackTrace();
		}

		//save entries from vector as new records to the record store
		for (int i = 0; i < size(); ++i)
		{
			ScoreEntry se = (ScoreEntry) entries.elementAt(i);

			try
			{
				dos.writeUTF(se.name);
				dos.writeInt(se.score);
				dos.flush();
			}
			catch (IOException ioe)
			{
				System.out.println(ioe);
				ioe.printStackTrace();
			}

			byte b[] = baos.toByteArray();
			// Reset before the add, which may fail, so the next record holds only one entry.
			baos.reset();
			try
			{
				rs.addRecord(b, 0, b.length);
			}
			catch (RecordStoreException e)
			{
				System.out.println(e);
				e.printStackTrace();
			}
		}

		//once the new records are added the set may be closed
		try
		{
			re.destroy();
			rs.closeRecordStore();
		}
		catch (RecordStoreException e)
		{
			System.out.println(e);
			e.printStackTrace();
		}
	}


	/**
	 * Return the number of records in the high score list.
	 */
	private int size()
	{
		return entries.size();
	}


	/**
	 * Update the high score set.
	 */
	public final void addScore(int score)
	{
		// An existing player's entry is replaced only by a higher score. A new player must beat
		// the lowest entry. Either way the table length stays the same.
		ScoreEntry newSE = new ScoreEntry(nameForm.getPlayerName(), score);
		int pos = indexOfPlayer();

		if (pos != -1)
		{
			//player already has entry in score set
			ScoreEntry playerSE = (ScoreEntry) entries.elementAt(pos);

			// An equal or lower score leaves the table unchanged.
			if (newSE.score > playerSE.score)
			{
				//player has beaten previous high score
				entries.removeElementAt(pos);
				insertSorted(newSE);
			}
		}
		else
		{
			//look to see if the player has beaten the bottom of the high score set
			ScoreEntry lowestSE = (ScoreEntry) entries.elementAt(size() - 1);

			// Strictly greater, so tying the lowest score does not enter. Inserting first puts the
			// new entry above the old bottom, which is then removed. Example: 50, 40, 0 with a new
			// 30 becomes 50, 40, 30.
			if (newSE.score > lowestSE.score)
			{
				//place the new high score in the high score set
				insertSorted(newSE);
				entries.removeElementAt(size() - 1);
			}
		}
	}


	/**
	 * Insert a score entry into a sorted vector of score entries. New entries are inserted
	 * before vector elements with lesser values.
	 */
	private void insertSorted(ScoreEntry se)
	{
		// A new entry goes before the first strictly lower score, so among equal scores the
		// earlier entries stay ahead. Inserting 40 into 50, 30, 30 gives 50, 40, 30, 30, while
		// inserting 30 appends it.
		Enumeration e = entries.elements();

		while (e.hasMoreElements())
		{
			ScoreEntry testSE = (ScoreEntry) e.nextElement();

			if (testSE.score < se.score)
			{
				entries.insertElementAt(se, entries.indexOf(testSE));
				// Returns at once, so the enumeration is not continued after the vector changes.
				return;
			}
		}

		entries.addElement(se);
	}


	/**
	 * Determine if the current player possesses an entry in the high score set.
	 */
	public final int indexOfPlayer()
	{
		// Case-insensitive exact match. Returns the first matching index, or -1 if none.
		String newName = nameForm.getPlayerName().toUpperCase();

		for (int i = 0; i < size(); ++i)
		{
			String name = ((ScoreEntry) entries.elementAt(i)).name.toUpperCase();

			if (newName.compareTo(name) == 0)
			{
				//player found
				return i;
			}
		}

		return -1;
	}


	/**
	 * Paint the high score set on a graphics context.
	 */
	public final void paint(Graphics g)
	{
		String str;
		int dy;
		int offy, offx, x;

		str = Strings.getText(Strings.MENU_HIGHSCORES);
		// Centres the title, one blank line and all rows, each line being font height with 3
		// pixels between. Font height 12 with six entries gives 12*8 + 3*7 = 117, so on a 208
		// pixel screen offy is 45.
		offy = (height - (font.getHeight() * (2 + size()) + 3 * (1 + size()))) / 2;

		g.setFont(font);
		x = (width - font.stringWidth(str)) / 2;
		g.setColor(64, 64, 64);
		g.drawString(str, x, offy, Graphics.LEFT | Graphics.TOP);
		g.setColor(255, 255, 255);
		g.drawString(str, x + 1, offy + 1, Graphics.LEFT | Graphics.TOP);
		dy = font.getHeight() + 3;

		offy += font.getHeight() + dy;
		// This sample only fixes the column width: names start at offx and scores are
		// right-aligned to x.
		str = "Sample Name   9999";
		offx = (width - font.stringWidth(str)) / 2;
		x = offx + font.stringWidth(str);

		//look for the high score "player" as the high score table is drawn
		String newName = nameForm.getPlayerName().toUpperCase();

		// The row matching the current name is drawn white and the others grey. Each text is drawn
		// dark first, then one pixel down and right as a shadow.
		for (int i = 0; i < size(); ++i)
		{
			ScoreEntry se = (ScoreEntry) entries.elementAt(i);

			if (newName.compareTo(se.name.toUpperCase()) == 0)
			{
				g.setColor(64, 64, 64);
				g.drawString(se.name, offx, offy, Graphics.LEFT | Graphics.TOP);
				g.setColor(255, 255, 255);
				g.drawString(se.name, offx + 1, offy + 1, Graphics.LEFT | Graphics.TOP);
				str = Integer.toString(se.score);
				g.setColor(64, 64, 64);
				g.drawString(str, x - font.stringWidth(str), offy, Graphics.LEFT | Graphics.TOP);
				g.setColor(255, 255, 255);
				g.drawString(str, x - font.stringWidth(str) + 1, offy + 1, Graphics.LEFT | Graphics.TOP);
			}
			else
			{
				g.setColor(64, 64, 64);
				g.drawString(se.name, offx, offy, Graphics.LEFT | Graphics.TOP);
				g.setColor(128, 128, 128);
				g.drawString(se.name, offx + 1, offy + 1, Graphics.LEFT | Graphics.TOP);
				str = Integer.toString(se.score);
				g.setColor(64, 64, 64);
				g.drawString(str, x - font.stringWidth(str), offy, Graphics.LEFT | Graphics.TOP);
				g.setColor(128, 128, 128);
				g.drawString(str, x - font.stringWidth(str) + 1, offy + 1, Graphics.LEFT | Graphics.TOP);
			}

			offy += dy;
		}
	}
}
