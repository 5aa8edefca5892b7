/**
 * One row of the high score table: a player's name and score.
 */
public final class ScoreEntry
{
	/* -- Public fields --------------------------------------------------------- */

	public String name;
	public int score;


	/* -- Constructor ----------------------------------------------------------- */

	public ScoreEntry(String name, int score)
	{
		this.name = name;
		this.score = score;
	}
}
