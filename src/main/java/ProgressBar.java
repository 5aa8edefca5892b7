import javax.microedition.lcdui.Graphics;

/**
 * Simple class to draw a progress bar.
 */
public final class ProgressBar
{
	/* -- Private fields -------------------------------------------------------- */

	/**
	 * Bar position, size, values, border color and fill color.
	 */
	private int barX, barY, barWidth, barHeight;
	private int value, maxValue;
	private int bdRed, bdGreen, bdBlue, fillRed, fillGreen, fillBlue;
	/**
	 * When false, paint draws nothing, but the value is still kept.
	 */
	private boolean visible;


	/* -- Public methods -------------------------------------------------------- */

	/**
	 * Return the current value of this bar.
	 */
	public final int getValue()
	{
		return value;
	}


	/**
	 * Return the maximum value of this bar.
	 */
	public final int getMax()
	{
		return maxValue;
	}


	/**
	 * Make the bar visible or invisible.
	 */
	public final void setActive(boolean flag)
	{
		visible = flag;
	}


	/**
	 * Create a visible progress bar with the specified screen parameters.
	 */
	public ProgressBar(int barX, int barY, int width, int height,
	                   int bdRed, int bdGreen, int bdBlue,
	                   int fillRed, int fillGreen, int fillBlue, int maxValue)
	{
		this.barX = barX;
		this.barY = barY;
		this.barWidth = width;
		this.barHeight = height;
		// A new bar starts full.
		this.maxValue = maxValue;
		this.value = this.maxValue;
		this.bdRed = bdRed;
		this.bdGreen = bdGreen;
		this.bdBlue = bdBlue;
		this.fillRed = fillRed;
		this.fillGreen = fillGreen;
		this.fillBlue = fillBlue;
		visible = true;
	}


	/**
	 * Set the value of the progress bar.
	 */
	public final void setValue(int value)
	{
		// Clamped to 0..maxValue, so paint never draws a negative fill or one taller than the bar.
		this.value = value;

		if (this.value < 0)
		{
			this.value = 0;
		}
		if (this.value > maxValue)
		{
			this.value = maxValue;
		}
	}


	/**
	 * Paint the bounding box and progress bar on a Graphics context.
	 */
	public final void paint(Graphics g)
	{
		if (!visible)
		{
			return;
		}

		int height;

		g.setColor(fillRed, fillGreen, fillBlue);
		// Fill height scales with value: 30 of maxValue 60 on a 40 pixel bar gives 20. maxValue
		// must be nonzero, since this divides by it.
		height = value * barHeight / maxValue;

		// The fill is anchored to the bottom edge and grows upward, inset one pixel inside the
		// border.
		g.fillRect(barX + 1, barY + 1 + (barHeight - height), barWidth, height);
 		// Top and left edges are drawn at half intensity, then the full-colour rectangle one pixel
 		// in, which gives a bevelled border.
 		g.setColor(bdRed / 2, bdGreen / 2, bdBlue / 2);
		g.drawLine(barX, barY, barX + barWidth, barY);
		g.drawLine(barX, barY, barX, barY + barHeight);
		g.setColor(bdRed, bdGreen, bdBlue);
		g.drawRect(barX + 1, barY + 1, barWidth, barHeight);
	}
}
