/**
* All of the strings for the game are stored in an array of strings
* in the Strings array TEXTS.
*
*
*/

public final class Strings
{

	/* -- Private fields -------------------------------------------------------- */

	/**
	 * Game text strings. Keep strings in the same order as the indices below.
	 */
	private final static String[][] TEXTS =
	{
		{
			"Resume",
			"New game",
			"High scores",
			"Game controls",
			"How to play",
			"Credits",
			"Quit",

			"Loading, please wait...",
			"Presents",
			"Level",
			"Game Over",
			"You Win",

			"Level Completed",
			"Press Fire to Start",
			"Controls",
			"Keys",
			"Actions",

			"Move up",
			"Move down",
			"Move left",
			"Move right",
			"Select or Fire",

			"Menu",
			"Shoot ball",
			"Paused",

			"Enter your name",
			"OK",


			"Actions",
			"Score",
			
			"Sound On",
			"Sound Off",

			"Highscore",

			"Phone to move",
			"Player to move",
			"Phone",

			"Xing Snooker Champs is a mobile version of an addictive snooker game.\nYou will play the game against your phone.\nCan you win it?\n",

		},

		{
			"Resume",
			"New game",
			"High scores",
			"Game controls",
			"How to play",
			"Credits",
			"Quit",

			"Loading, please wait...",
			"Presents",
			"Level",
			"Game Over",
			"You Win",

			"Level Completed",
			"Press Fire to Start",
			"Controls",
			"Keys",
			"Actions",

			"Move up",
			"Move down",
			"Move left",
			"Move right",
			"Select or Fire",

			"Menu",
			"Pause",
			"Paused",

			"Enter your name",
			"OK",

			
			"Actions",
			"Score",
			
			"Sound On",
			"Sound Off",

			"Highscore",

			"Phone to move",
			"Player to move",
			"Phone",


			"Xing Snooker Champs is a mobile version of an addictive snooker game.\nYou will play the game against your phone.\nCan you win it?\n",
	
		},
	};


	/**
	 * Indices into the TEXTS array above.
	 */
	public final static int MENU_RESUME = 0;
	/**
	 * Each constant is a position in a text set; inserting or removing a string in TEXTS shifts
	 * every later index, so the two must change together.
	 */
	public final static int MENU_NEWGAME = 1;
	/**
	 * This text also titles NameEntryForm, and HighScores paints it as its heading.
	 */
	public final static int MENU_HIGHSCORES = 2;
	public final static int MENU_CONTROLS = 3;
	/**
	 * The text at this index is "How to play"; MessageAlert uses it as the alert title.
	 */
	public final static int MENU_HELP = 4;
	public final static int MENU_CREDITS = 5;
	public final static int MENU_QUIT = 6;

	public final static int MSG_LOADING = 7;
	public final static int MSG_PRESENTS = 8;

	public final static int MSG_LEVEL = 9;
	public final static int MSG_GAMEOVER = 10;
	public final static int MSG_YOUWIN = 11;
	public final static int MSG_LEVELCOMPLETE = 12;
	public final static int MSG_PRESSFIRE = 13;

	public final static int CTRL_CONTROLS = 14;
	public final static int CTRL_KEYS = 15;
	public final static int CTRL_ACTIONS = 16;
	public final static int CTRL_UP = 17;
	public final static int CTRL_DOWN = 18;

	public final static int CTRL_LEFT = 19;
	public final static int CTRL_RIGHT = 20;
	public final static int CTRL_CHOOSE = 21;
	public final static int CTRL_MENU = 22;
	/**
	 * In the first text set this index reads "Shoot ball"; the second set holds "Pause" here, but
	 * getText reads only the first set.
	 */
	public final static int CTRL_SHOOT = 23;

	public final static int MSG_PAUSED = 24;

	/**
	 * NameEntryForm takes its field label, with a colon appended, and its OK command label from
	 * these two indices.
	 */
	public static final int MSG_ENTERNAME = 25;
	public static final int MSG_OK = 26;


	/**
	 * Index 27 repeats the word at index 16, so two constants give the same text.
	 */
	public static final int MSG_ACTIONS = 27;
	public static final int MSG_SCORE = 28;

	public static final int MSG_SOUNDON = 29;
	public static final int MSG_SOUNDOFF = 30;

	public static final int MSG_HIGHSCORE = 31;

	public static final int MSG_PHONEMOVE = 32;
	/**
	 * Index 34 ("Phone") sits between this constant and MSG_INTRO and has no constant of its own.
	 */
	public static final int MSG_PLAYERMOVE = 33;

	/**
	 * Index 35 holds the intro text, which contains embedded newline characters.
	 */
	public static final int MSG_INTRO = 35;


	/* -- Public methods -------------------------------------------------------- */

	/**
	 * Return the string at the specified index from the first text set.
	 */
	public final static String getText(int which)
	{
		// Always reads set 0; an index outside 0 to 35 throws ArrayIndexOutOfBoundsException, with
		// no fallback text.
		return TEXTS[0][which];
	}
}
