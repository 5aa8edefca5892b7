import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base class for game sprites.
 */
public class Sprite
{
	//canvas that owns this sprite
	protected SnookerCanvas game = null;

	//location and motion
	protected int x, y, velocityX = 0, velocityY = 0;
	
	//collision detection control flag
	protected boolean active;

	//level layer for sprite
	protected int layer;

	//animation parameters
	protected int frameIndex, frameCount;
	/**
	 * Subclasses read elapsed and frameInterval to pace their updates.
	 */
	protected long elapsed, frameInterval;

	//draw mode: 1 draws from the frame array, otherwise from a single image strip
	protected Image image;
	protected Image[] frames;

	/**
	 * Mode 1 draws frames[frameIndex]. Any other value cuts the single image into frameCount
	 * equal-width frames.
	 */
	protected int drawMode;


	/* -- Public Methods -------------------------------------------------------- */

	/**
	 * Set the level layer for rendering this Sprite.
	 */
	public final void setLayer(int layer)
	{
		this.layer = layer;
	}


	/**
	 * Query the current layer for this Sprite.
	 */
	public final int getLayer()
	{
		return this.layer;
	}


	public final int getDrawMode()
	{
		return this.drawMode;
	}


	/**
	 * Set frame array and number of frames for this animation.
	 */
	public final void setFrames(Image[] frames, int numFrames)
	{
		this.frames = frames;
		this.frameCount = numFrames;
	}


	/**
	 * Set current frame index for this Sprite's animation.
	 */
	public final void setImageIndex(int frameIndex)
	{
		this.frameIndex = frameIndex;
	}


	/**
	 * Set the elapsed time for this Sprite's animation.
	 */
	public final void setElapsed(long elapsed)
	{
		this.elapsed = elapsed;
	}


	/**
	 * Set frame interval for this Sprite's animation.
	 */
	public final void setFrameInterval(long interval)
	{
		frameInterval = interval;
	}


	/**
	 * Set the active flag.
	 */
	public final void setActive(boolean active)
	{
		this.active = active;
	}


	/**
	 * Determine if active flag is set.
	 */
	public final boolean isActive()
	{
		return this.active;
	}


	/**
	 * Set horizontal position.
	 */
	public final void setX(int x)
	{
		this.x = x;
	}


	/**
	 * Query object's horizontal position.
	 */
	public final int getX()
	{
		return x;
	}


	/**
	 * Set vertical position.
	 */
	public final void setY(int y)
	{
		this.y = y;
	}


	/**
	 * Query object's vertical position.
	 */
	public final int getY()
	{
		return y;
	}


	/**
	 * Set position.
	 */
	public final void setPosition(int x, int y)
	{
		this.setX(x);
		this.setY(y);
	}


	/**
	 * Query image width.
	 */
	public final int getWidth()
	{
		if (this.getDrawMode() == 1)
		{
			// Gives 0 when frames is missing or frameIndex is out of range, which collapses the
			// bounds to a point.
			return frames != null && frameIndex < frameCount ? frames[frameIndex].getWidth() : 0;
		}
		else
		if (image != null)
		{
			// Example: a 96 pixel strip with 4 frames gives 24. frameCount must be nonzero here.
			return image.getWidth() / frameCount;
		}

		return 0;
	}


	/**
	 * Query image height.
	 */
	public final int getHeight()
	{
		if (this.getDrawMode() == 1)
		{
			return frames != null && frameIndex < frameCount ? frames[frameIndex].getHeight() : 0;
		}
		else
		if (image != null)
		{
			return image.getHeight();
		}

		return 0;
	}


	/**
	 * Set delta horizontal movement.
	 */
	public final void setVelocityX(int velocityX)
	{
		this.velocityX = velocityX;
	}


	/**
	 * Query delta horizontal movement.
	 */
	public final int getVelocityX()
	{
		return this.velocityX;
	}


	/**
	 * Set delta vertical movement.
	 */
	public final void setVelocityY(int velocityY)
	{
		this.velocityY = velocityY;
	}


	/**
	 * Query delta vertical movement.
	 */
	public final int getVelocityY()
	{
		return this.velocityY;
	}


	/**
	 * Set total horizontal and vertical motion.
	 */
	public final void setVelocity(int velocityX, int velocityY)
	{
		setVelocityX(velocityX);
		setVelocityY(velocityY);
	}


	/**
	 * Rectangle for storing area of interest.
	 */
	final void getBounds(Rect r)
	{
		// right and bottom are one past the last pixel, matching the strict tests in
		// Rect.intersects.
		r.left = x;
		r.top = y;
		r.right = x + getWidth();
		r.bottom = y + getHeight();
	}


	/**
	 * Check for overlap between this and another sprite. Both this sprite and the other
	 * must be active. Uses bounding box overlap as test.
	 */
	public final boolean overlaps(Sprite other)
	{
		// Inactive sprites never overlap, so deactivating one removes it from collision tests.
		if (!this.isActive() || !other.isActive())
		{
			return false;
		}

		Rect r1 = new Rect();
		Rect r2 = new Rect();
		getBounds(r1);
		other.getBounds(r2);

		return r1.intersects(r2);
	}


	/**
	 * Render this sprite on the specified graphics context.
	 */
	public final void paint(Graphics g)
	{
		if (!this.isActive())
		{
			return;
		}

		//draw the current frame
		if (getDrawMode() == 1)
		{
			if (frames != null && frameIndex < frameCount)
			{
				g.drawImage(frames[frameIndex], x, y, Graphics.LEFT | Graphics.TOP);
			}
		}
		else
		{
			if (image != null && frameIndex < frameCount)
			{
				// Clips to one frame and shifts the strip left by frameIndex widths: frame 2 of
				// width 24 draws the image at x - 48. The clip is then reset to the whole canvas,
				// so game must be set in this mode.
				g.setClip(x, y, getWidth(), getHeight());
				g.drawImage(image, x - (getWidth() * frameIndex), y, Graphics.LEFT | Graphics.TOP);
				g.setClip(0, 0, game.getWidth(), game.getHeight());
			}
		}
	}


	/* -- Constructor ----------------------------------------------------------- */

	public Sprite()
	{
		// Defaults: active, layer 0, frameInterval 15. velocityY is zero from its field
		// initialiser.
		velocityX = 0;
		y = 0;
		x = 0;
		drawMode = 0;
		image = null;
		frames = null;
		active = true;
		layer = 0;
		frameIndex = 0;
		frameCount = 0;
		elapsed = 0;
		frameInterval = 15;
	}
}
