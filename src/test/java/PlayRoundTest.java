/*
 * Plays rounds on the running canvas, placing and pushing balls directly or pressing keys, then
 * watches the canvas's private fields for the outcome. Coordinates given to roll are relative to
 * the table's offsetX and offsetY, which newRound reads again for each round. In these tests ball
 * 0 is the cue ball, balls 1, 14 and 15 are reds, and 16 and 17 are colours.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * A round against the phone, its scoring and the table it rests on.
 */
public class PlayRoundTest
{
	private SnookerCanvas canvas;
	private Ball[] balls;
	private int left, top;


	/* -- Helpers ---------------------------------------------------------------- */

	private void newRound() throws Exception
	{
		// Label index 1 starts a new round from the menu.
		Game.pick(1);
		Game.await("the round", () -> Game.state() == Game.PLAYING);
		balls = (Ball[]) Game.get(canvas, "balls");
		left = ((Integer) Game.get(canvas, "offsetX")).intValue();
		top = ((Integer) Game.get(canvas, "offsetY")).intValue();
	}


	/**
	 * Place a ball and set it rolling, between two frames of the table.
	 */
	private void roll(int ball, int x, int y, int vx, int vy)
	{
		// Position and velocity are set under the canvas's monitor, so code that also locks the
		// canvas cannot run between the two calls.
		synchronized (canvas)
		{
			balls[ball].setPosition(left + x, top + y);
			balls[ball].setVelocity(vx, vy);
		}
	}


	/**
	 * Roll a ball into the top left pocket.
	 */
	private void pot(int ball)
	{
		// From (27, 13) moving up and left at 50 per axis, the ball runs straight into the top
		// left pocket.
		roll(ball, 27, 13, -50, -50);
	}


	private boolean flag(String name)
	{
		return ((Boolean) Game.get(canvas, name)).booleanValue();
	}


	private int score()
	{
		return ((Integer) Game.get(canvas, "score")).intValue();
	}


	/**
	 * Shoot with whatever little power the bar holds after a short press of #, and wait for the
	 * shot to end.
	 */
	private void tapPound() throws Exception
	{
		Game.pressKey(Canvas.KEY_POUND);
		// The shot is over once the canvas has consumed the # press and the shooting flag is
		// clear.
		Game.await("the shot", () -> !canvas.keysPending[1] && !flag("shooting"));
	}


	private void backToMenu() throws Exception
	{
		// A score good enough for the table passes through the high score screen, which needs Fire
		// to reach the menu.
		Game.await("the end of the game", () -> Game.state() == Game.OPTIONS
		                                        || Game.state() == Game.HIGHSCORES);
		if (Game.state() == Game.HIGHSCORES)
		{
			Game.press(Canvas.FIRE);
			Game.await("the menu", () -> Game.state() == Game.OPTIONS);
		}
	}


	/* -- Tests ------------------------------------------------------------------ */

	@Test
	public void playerShootsAndThePhoneShootsAtARed() throws Exception
	{
		canvas = Game.toMenu("Ann");
		newRound();
		// the first colour goes below the cue ball, away from the reds
		roll(16, 84, 180, 0, 0);

		canvas.keyPressed(Canvas.KEY_NUM4);
		Game.await("aim left", () -> ((Integer) Game.get(canvas, "aimAngle")).intValue() == -145);
		canvas.keyReleased(Canvas.KEY_NUM4);
		canvas.keyPressed(Canvas.KEY_POUND);
		Game.await("power", () -> canvas.progressBar.getValue() >= 20);
		canvas.keyReleased(Canvas.KEY_POUND);
		// After aiming left, the cue ball is expected to move up and left.
		Game.await("the cue ball to roll", () -> balls[0].getVelocityX() < 0 && balls[0].getVelocityY() < 0);

		// Once the turn passes to the phone and the cue ball moves again, the phone has shot.
		Game.await("the phone's shot", () -> !flag("playerTurn") && balls[0].getVelocityY() != 0);
		int vx = balls[0].getVelocityX(), vy = balls[0].getVelocityY();
		int dx = balls[1].getX() - balls[0].getX(), dy = balls[1].getY() - balls[0].getY();
		// Cosine of the angle between the cue ball's velocity and the line from it to ball 1;
		// above 0.97 means the shot points within about 14 degrees of that red.
		double cos = (vx * dx + vy * dy) / Math.sqrt((double) (vx * vx + vy * vy) * (dx * dx + dy * dy));
		assertTrue("aimed at the first red: " + cos, cos > 0.97);
		assertEquals(0, score());
	}


	@Test
	public void redScoresTenAndKeepsTheTurn() throws Exception
	{
		canvas = Game.toMenu("Potter");
		newRound();
		pot(1);
		// A potted red scores 10 and the short shot that follows keeps the turn.
		Game.await("the red to score", () -> score() == 10);
		tapPound();
		assertTrue("potting keeps the turn", flag("playerTurn"));

		// Potting the cue ball ends the game; 10 beats every default row, so the high score screen
		// follows Game Over.
		pot(0);
		Game.await("Game Over", () -> Game.state() == Game.GAME_OVER);
		// the score put the player on the table, so it is shown
		Game.await("the high scores", () -> Game.state() == Game.HIGHSCORES);
	}


	@Test
	public void poundReleasedWhileTheBallsRollDoesNotShootAgain() throws Exception
	{
		canvas = Game.toMenu("Ann");
		newRound();
		canvas.keyPressed(Canvas.KEY_POUND);
		Game.await("power", () -> canvas.progressBar.getValue() >= 20);
		canvas.keyReleased(Canvas.KEY_POUND);
		Game.await("the shot", () -> flag("shooting"));
		// the cue ball is stopped out of the way while a red still rolls to its pocket
		roll(0, 84, 180, 0, 0);
		pot(15);
		Game.pressKey(Canvas.KEY_POUND);

		Game.await("the red to score", () -> score() >= 10 && !flag("shooting"));
		assertTrue("potting keeps the turn", flag("playerTurn"));
		assertEquals(0, balls[0].getVelocityX());
		assertEquals(top + 180, balls[0].getY());
	}


	@Test
	public void foulsEndTheGameAndThePhonesFoulWins() throws Exception
	{
		canvas = Game.toMenu("Ann");
		newRound();
		// A colour potted before any red is a foul: Game Over with no score.
		pot(17);
		Game.await("Game Over for a colour before the reds", () -> Game.state() == Game.GAME_OVER);
		assertEquals(0, score());
		backToMenu();

		newRound();
		// Potting the cue ball on the player's own turn is also Game Over.
		pot(0);
		Game.await("Game Over for the cue ball", () -> Game.state() == Game.GAME_OVER);
		backToMenu();

		newRound();
		// After a weak shot the phone has the turn; the cue ball potted during the phone's turn is
		// its foul and gives You Win.
		tapPound();
		Game.await("the phone's turn", () -> !flag("playerTurn"));
		pot(0);
		Game.await("You Win", () -> Game.state() == Game.WIN);
		backToMenu();
	}


	@Test
	public void ballsReboundStopByFrictionAndSwapSpeedsHeadOn() throws Exception
	{
		canvas = Game.toMenu("Ann");
		newRound();
		// Red 15 runs right into the cushion, and the cue ball runs head on into red 14, which is
		// at rest 20 units ahead on the same line.
		roll(15, 130, 75, 60, 0);
		roll(0, 40, 140, 150, 0);
		roll(14, 60, 140, 0, 0);

		Game.await("the red to meet the cushion", () -> balls[15].getVelocityX() < 0);
		Game.await("the cue ball to meet the red", () -> balls[14].getVelocityX() > 0);
		// Head on, the cue ball is expected to stop and the red to take most of its speed along x
		// only.
		int cue = balls[0].getVelocityX(), red = balls[14].getVelocityX();
		assertEquals("the cue ball stops", 0, cue);
		assertTrue("the red takes its speed: " + red, red > 100);
		assertEquals(0, balls[14].getVelocityY());

		Game.await("friction to stop the red", () -> balls[15].getVelocityX() == 0);
		int x = balls[15].getX() - left;
		// Red 15 bounced back and stopped by friction between x 100 and 143, still on its starting
		// row because it never had a y speed.
		assertTrue("at rest inside the cushion: " + x, x < 143 && x > 100);
		assertEquals(top + 75, balls[15].getY());
	}


	@Test
	public void powerBarSwingsWhilePoundIsHeld() throws Exception
	{
		canvas = Game.toMenu("Ann");
		newRound();
		ProgressBar bar = canvas.progressBar;
		canvas.keyPressed(Canvas.KEY_POUND);
		// While # is held the bar climbs to its maximum, falls back to zero and climbs again.
		Game.await("full power", () -> bar.getValue() == bar.getMax());
		Game.await("the swing back", () -> bar.getValue() < bar.getMax());
		Game.await("no power", () -> bar.getValue() == 0);
		Game.await("the swing up", () -> bar.getValue() > 0);
		canvas.keyReleased(Canvas.KEY_POUND);
	}
}
