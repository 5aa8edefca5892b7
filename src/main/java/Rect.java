/**
 * Simple rectangle class.
 */
public final class Rect
{
	public int left, top, right, bottom;
	
	/* -- Constructor ----------------------------------------------------------- */

	public Rect()
	{
		bottom = 0;
		right = 0;
		top = 0;
		left = 0;
	}


	public Rect(int left, int top, int right, int bottom)
	{
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}


	/* -- Public methods -------------------------------------------------------- */

	public final int width()
	{
		// Width and height are plain differences, so they go negative when right is less than left
		// or bottom less than top.
		return right - left;
	}


	public final int height()
	{
		return bottom - top;
	}


	public final boolean intersects(Rect r)
	{
		// The comparisons are strict, so rectangles that only share an edge, such as (0,0,10,10)
		// and (10,0,20,10), do not intersect.
		if (right > r.left && bottom > r.top && r.right > left && r.bottom > top)
		{
			return true;
		}

		return false;
	}
}
