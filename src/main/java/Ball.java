import javax.microedition.lcdui.Image;

/**
 * Snooker ball sprite.
 */
public final class Ball extends Sprite
{
	/* -- Private fields -------------------------------------------------------- */

	/**
	 * Ball mass and fractional movement accumulators.
	 */
	private int mass, fx, fy;


	/**
	 * Motion calculations.
	 */
	private int move()
	{
		// Velocities are in hundredths of a pixel per call, and fx and fy carry the remainder.
		// Returns 1 if the position changed, otherwise 0.
		int newX = x, newY = y;
		boolean moved = false;

		if (velocityX != 0)
		{
			fx += velocityX;

			// Example: velocityX 250 from fx 0 moves 2 pixels and keeps 50, and the next call
			// moves 3 and leaves 0. Division truncates toward zero, so -150 moves -1 and keeps
			// -50.
			int deltaX = fx / 100;

			if (deltaX != 0)
			{
				newX = x + deltaX;
				fx = fx % 100;
				moved = true;

				//ball hit right or left sides
				if (newX >= game.tableBounds.right - getWidth())
				{
					// Only the sign changes. Math.abs keeps the ball heading inward even if it
					// stays past the edge for several steps. The right limit subtracts the width
					// because x is the left edge.
					velocityX = -Math.abs(velocityX);
				}

				if (newX <= game.tableBounds.left)
				{
					velocityX = Math.abs(velocityX);
				}
			}
		}

		//y coordinate
		if (velocityY != 0)
		{
			fy += velocityY;

			int deltaY = fy / 100;

			if (deltaY != 0)
			{
				newY = y + deltaY;
				fy = fy % 100;
				moved = true;

				//ball hit bottom or top
				if (newY >= game.tableBounds.bottom - getHeight())
				{
					velocityY = -Math.abs(velocityY);
				}

				if (newY <= game.tableBounds.top)
				{
					velocityY = Math.abs(velocityY);
				}
			}
		}

		//set position to the new coordinates
		if (moved)
		{
			setPosition(newX, newY);
			return 1;
		}

		return 0;
	}


	/**
	 * Ball bounce computation with another ball.
	 */
	public final void bounce(Ball ball2)
	{
		double cos, sin;
		double v1, w1, v2, w2;
		int newVX, newVY, newVX2, newVY2;

		//ignore zero force ball bouncing on a zero force ball
		if (velocityX == 0 && velocityY == 0)
		{
			// A stationary ball does nothing here, so this must be called on the moving ball, and
			// ball2 then keeps its velocity.
			return;
		}

		//play the hit sound depending on the layers of both balls
		if (ball2.getLayer() != game.LAYER_BALLS)
		{
			// The hit sound plays whenever at least one of the two balls is on LAYER_BALLS.
			if (getLayer() == game.LAYER_BALLS)
			{
				game.playSound(game.hitSound);
			}
		}
		else
		{
			game.playSound(game.hitSound);
		}


		//center points of objects
		Rect r1 = new Rect();
		Rect r2 = new Rect();
		getBounds(r1);
		ball2.getBounds(r2);
		int cx1 = r1.left + r1.width() / 2;
		int cy1 = r1.top + r1.height() / 2;
		int cx2 = r2.left + r2.width() / 2;
		int cy2 = r2.top + r2.height() / 2;
		// Angle of the line from this ball's centre to ball2's centre.
		double theta = SnookerCanvas.atan2(cy2 - cy1, cx2 - cx1);

		//compute transformation trignometric parameters
		cos = Math.cos(theta);
		sin = Math.sin(theta);

		//velocities along and across the line of centres
		v1 = velocityX * cos + velocityY * sin;
		// v is the speed along the line of centres and w the speed across it. Only the v parts are
		// exchanged; w carries through unchanged.
		w1 = velocityY * cos - velocityX * sin;
		v2 = ball2.getVelocityX() * cos + ball2.getVelocityY() * sin;
		w2 = ball2.getVelocityY() * cos - ball2.getVelocityX() * sin;

		//quadratic equation to solve motion after collision
		double a = mass;
		double b = ball2.mass;
		// Solves momentum and energy together. One root is the old v2, so the other root is taken.
		// With both masses 100, v1 10 and v2 0: root is 1000, v2p is 10 and v1p is 0, so the balls
		// swap speeds along the line.
		double c = 0.5 * a * v1 * v1 + 0.5 * b * v2 * v2;
		double p = a * v1 + b * v2;
		double root = Math.sqrt(p * p - (a / b + 1.0) * (-2.0 * c * a + p * p));
		double v2p = (p + root) / (a + b);

		if (v2p == v2)
		{
			v2p = (p - root) / (a + b);
		}

		double v1p = (p - b * v2p) / a;

		//convert new velocities to x-y coordinates
		newVX = (int) (v1p * cos - w1 * sin);
		// Casting truncates toward zero and drops fractional velocity.
		newVY = (int) (v1p * sin + w1 * cos);
		newVX2 = (int) (v2p * cos - w2 * sin);
		newVY2 = (int) (v2p * sin + w2 * cos);

		//assign new velocities to the balls
		velocityX = newVX;
		velocityY = newVY;
		ball2.setVelocity(newVX2, newVY2);

		//if the balls have movement, look for embed and move apart
		if ((velocityX != 0 || velocityY != 0) || (newVX2 != 0 || newVY2 != 0))
		{
			// Steps both balls until they no longer touch or both have stopped. move() is called
			// directly, so no friction is applied.
			while (true)
			{
				if (touches(ball2))
				{
					move();
					ball2.move();
				}
				else
				{
					break;
				}

				if (getVelocityX() == 0 && getVelocityY() == 0 && ball2.getVelocityX() == 0 &&
				    ball2.getVelocityY() == 0)
				{
					break;
				}
			}
		}
	}


	/**
	 * Check for ball collision using the bounding circles of both balls.
	 */
	public final boolean touches(Ball other)
	{
		// A cheap box test runs first, then the circle test.
		if (!super.overlaps(other))
		{
			return false;
		}

		Rect r1 = new Rect();
		Rect r2 = new Rect();
		getBounds(r1);
		other.getBounds(r2);
		int cx1 = r1.left + r1.width() / 2;
		int cy1 = r1.top + r1.height() / 2;
		int cx2 = r2.left + r2.width() / 2;
		int cy2 = r2.top + r2.height() / 2;
		int dx = cx1 - cx2;
		int dy = cy1 - cy2;
		double distance = Math.sqrt(dx * dx + dy * dy);

		// Radii are half the box widths. The test is strict, so circles exactly touching do not
		// count.
		if (distance < r1.width() / 2 + r2.width() / 2)
		{
			return true;
		}

		return false;
	}


	/* -- Public methods -------------------------------------------------------- */

	/**
	 * Create the ball.
	 */
	public Ball(SnookerCanvas game, Image[] frames, int numFrames, int layer)
	{
		this.game = game;
		//draw from the frame array
		drawMode = 1;
		setPosition(0, 0);
		setVelocity(0, 0);
		setFrames(frames, numFrames);
		setActive(true);
		setLayer(layer);
		setImageIndex(0);
		setElapsed(0);
		setFrameInterval(20);
		// All balls get equal mass; bounce depends on the mass ratio.
		mass = 100;
		reset();
	}


	/**
	 * Make the ball active and stationary.
	 */
	public final void reset()
	{
		setActive(true);
		setVelocity(0, 0);
	}


	/**
	 * Slow the ball down once per frame interval, then move it.
	 */
	public final void update(long elapsed)
	{
		if (!isActive())
		{
			return;
		}

		//update time elapsed for frames
		this.elapsed += elapsed;

		// Friction: each time more than frameInterval has built up, each velocity steps one toward
		// zero, and magnitudes of 1 or less become 0. A velocity of 250 needs 250 such steps.
		// move() still runs on every call.
		if (this.elapsed > frameInterval)
		{
			this.elapsed = 0;

			//compute new horizontal movement
			velocityX = (velocityX > 1) ? velocityX - 1 : ((velocityX < -1) ? velocityX + 1 : 0);

			//compute new vertical movement
			velocityY = (velocityY > 1) ? velocityY - 1 : ((velocityY < -1) ? velocityY + 1 : 0);
		}

		//update the position and motion
		move();
	}
}
