import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Vertical option menu. Item 0 (Resume) is offered only while canContinue is set.
 */
public final class OptionMenu
{
	/* -- Public fields --------------------------------------------------------- */

	/**
	 * When false, item 0 is left out and cannot be selected.
	 */
	public boolean canContinue;


	/* -- Private fields -------------------------------------------------------- */

	/**
	 * The caller's label array, not a copy, so a label changed there shows at once.
	 */
	private String[] labels;
	private int count, selected;
	private Rect area;
	private Font font;


	/* -- Constructor ----------------------------------------------------------- */

	public OptionMenu(String[] labels, int count, Rect area, Font font)
	{
		this.labels = labels;
		this.count = count;
		this.area = area;
		this.font = font;
		canContinue = false;
		reset();
	}


	/* -- Private methods ------------------------------------------------------- */

	/**
	 * Index of the first offered item.
	 */
	private int first()
	{
		return canContinue ? 0 : 1;
	}


	/* -- Public methods -------------------------------------------------------- */

	/**
	 * Select the first offered item.
	 */
	public final void reset()
	{
		selected = first();
	}


	/**
	 * Act on the canvas's one-shot keys: up and down move, fire picks.
	 */
	public final void handleInput(SnookerCanvas game)
	{
		if (game.keysPending[4])
		{
			game.keysPending[4] = false;
			if (selected > first())
			{
				selected--;
			}
		}

		if (game.keysPending[5])
		{
			game.keysPending[5] = false;
			if (selected < count - 1)
			{
				selected++;
			}
		}

		if (game.keysPending[6])
		{
			game.keysPending[6] = false;
			game.onMenuCommand(selected);
		}
	}


	/**
	 * Paint the offered labels centred in the area, the selected one white and the others grey,
	 * each over a dark shadow.
	 */
	public final void paint(Graphics g)
	{
		int dy = font.getHeight() + 3;
		int y = area.top + (area.height() - dy * (count - first())) / 2;

		g.setFont(font);

		for (int i = first(); i < count; i++)
		{
			int x = area.left + (area.width() - font.stringWidth(labels[i])) / 2;

			g.setColor(0x202020);
			g.drawString(labels[i], x, y, Graphics.TOP | Graphics.LEFT);
			g.drawString(labels[i], x + 2, y + 2, Graphics.TOP | Graphics.LEFT);
			g.setColor(i == selected ? 0xffffff : 0x808080);
			g.drawString(labels[i], x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
			y += dy;
		}
	}
}
