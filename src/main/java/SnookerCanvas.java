/*
 * Runs a snooker game inside a fixed 176x208 play area centred on the canvas. A single game thread
 * calls handleState for input and menu flow, then forces a repaint. paint draws each state and
 * also moves the timed screens (splash, level, game over, win) along, using the frame delta dt.
 * Key callbacks fill keysHeld while a key is down and keysPending on release, and the handlers
 * consume those flags. During play, drawTable moves the 21 balls, checks pockets and collisions,
 * scores, and passes turns between the player (left/right to aim, hold # for power) and autoAim.
 * start must run first, because loadResources builds the images, pockets, balls, menu and
 * scoreboard that the loop uses.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * The canvas is its own game loop as a Runnable. OptionMenu reports the chosen item back through
 * onMenuCommand after handleState hands it this canvas.
 */
final class SnookerCanvas extends Canvas implements CommandListener, Runnable {

    // *** CONSTANTS ***   
    private static final int STATE_LOADING = 0,
                             STATE_SHOW_XING = 1,
                             STATE_SHOW_DEVELOPER = 2,
                             STATE_SHOW_PRESENTS = 3,
                             STATE_SHOW_TITLE = 4,
                             STATE_OPTIONS = 5,
                             STATE_NEW_GAME = 6,
                             STATE_PLAYING = 7,
                             STATE_GAME_OVER = 8,
                             STATE_WIN = 9,
                             STATE_KEY_HELP = 10,
                             STATE_ABOUT = 11,
                             STATE_HIGHSCORES = 12;
    // layer every Ball gets when it is built (Ball.bounce plays the hit sound for it)
    public static final int LAYER_BALLS = 0;
                             
    // *** STATE VARIABLES ***   
    private int state = STATE_LOADING;
    /**
     * The state that menu item 0 (continue) returns to. handleState stores it when * is held in
     * any state that has no handler of its own.
     */
    public int savedState = STATE_LOADING;
    // key slots: 0 star, 1 pound, 2 left, 3 right, 4 up, 5 down, 6 fire
    public boolean keysHeld[] = new boolean[7];
    /**
     * Set on release and cleared on press, so a handler that reads a slot and clears it acts once
     * per press-release. For example, tapping fire sets keysPending[6] once, and the title screen
     * clears it when it moves on.
     */
    public boolean keysPending[] = new boolean[7];
    private final XingSnookerChampsMIDlet midlet;
    private final Display display;
    /**
     * dt is the number of milliseconds between the starts of the last two frames. Both the screen
     * timers and Ball.update consume it.
     */
    private long old_t, dt;
    /**
     * Volatile, so the loop thread sees stop clearing it on its next condition check.
     */
    private volatile Thread gameThread = null;
    public Image tableBackground, developerLogo, titleImage, xingLogo, menuBackground;
    /**
     * Index 0 is the cue ball, 1 is a red, and 2 to 6 are the five colours, matching the seven
     * images loaded.
     */
    private Image ballImages[];
    /**
     * Full-canvas black image drawn first on most screens. It stays null until loadResources
     * creates it.
     */
    private Image screen = null;
    private Font smallFont, mediumFont, largeFont;
    private Random r;
    private Ball[] balls;
    /**
     * Each timer accumulates dt only while its own screen is painted, and is zeroed on the
     * transition out of that screen.
     */
    private long xingElapsedTime = 0, developerElapsedTime = 0, newRoundTime = 0, newGameTime = 0, gameOverTime = 0,
                 presentsElapsedTime = 0, blinkTime = 0;
    private boolean blinkFlag = true;
    /**
     * Positions match the command numbers in onMenuCommand. Slot 2 is overwritten whenever sound
     * is toggled.
     */
    private String menuLabels[] = {
            Strings.getText(Strings.MENU_RESUME),
            Strings.getText(Strings.MENU_NEWGAME),
            Strings.getText(Strings.MSG_SOUNDON),
            Strings.getText(Strings.MENU_HIGHSCORES),
            Strings.getText(Strings.MENU_CONTROLS),
            Strings.getText(Strings.MENU_HELP),
            Strings.getText(Strings.MENU_CREDITS),
            Strings.getText(Strings.MENU_QUIT)
        };
    /**
     * Built in loadResources over the whole canvas using these labels.
     */
    private OptionMenu menu;
    private boolean soundEnabled = true;
    public MidiPlayer midi;
    private int creditY;
    private HighScores scoreboard;
    private NameEntryForm nameEntryForm;
    private boolean goToScores = false;
    public ProgressBar progressBar;
    /**
     * Given in 176x208 coordinates and shifted by the centring offsets in loadResources.
     */
    public Rect tableBounds = new Rect(26, 12, 151, 198);
    public int score;
    private int round;
    /**
     * Edge latches, so a held direction key acts once until it is released.
     */
    private boolean button[] = new boolean[5];
    /**
     * Top-left corner of the 176x208 area. Every table coordinate adds these.
     */
    private int offsetX = 0, offsetY = 0;
    private boolean gameInProgress = false;
    public Player clickSound = null, hitSound = null;
    /**
     * shooting stays true from the moment the cue ball is hit until drawTable sees all balls
     * still.
     */
    private boolean playerTurn = true, shooting = false;
    private long aiElapsedTime = 0, pbElapsedTime = 0;
    /**
     * Power step of +10 or -10. Its sign flips when the bar reaches either end.
     */
    private int pbIncValue = 10;
    /**
     * Balls pocketed by each side in this round. Their sum decides isRoundOver.
     */
    private int pocketPlayerHit = 0, pocketCpuHit = 0;
    public Rect[] pockets;
    /**
     * Scratch rectangle reused for every pocket test, so no object is created per ball and frame.
     */
    private Rect tempRect = new Rect();
    /**
     * Aim in degrees, plus a 30-pixel vector derived from it. The vector draws the aim line and
     * also scales the shot velocity.
     */
    private int aimAngle, aimDX, aimDY;
    private boolean ballPocketed = false;
    /**
     * Counts reds pocketed by either side. Colours only score once it reaches 15.
     */
    private int redsPotted;

    // *** CONSTRUCTOR ***  
    public SnookerCanvas(XingSnookerChampsMIDlet midlet, Display display) {
        setFullScreenMode(true);
        dt = 0;
        smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // May paint the loading state before resources exist. screen is still null then, so
        // drawBackBuffer fills black, and smallFont is already set for the text.
        repaint();
        largeFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        mediumFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        this.midlet = midlet;
        this.display = display;
        r = new Random();
    }

    // *** INITIALIZATION ***
    private void initBalls() {
        // Pocket rectangles are written in 176x208 coordinates, then shifted by the offsets, which
        // must already be computed.
        pockets = new Rect[6];
        // top left
        pockets[0] = new Rect(14, 2, 32, 20);
        // top right
        pockets[1] = new Rect(143, 2, 161, 20);
        // middle left
        pockets[2] = new Rect(14, 96, 32, 114);
        // middle right
        pockets[3] = new Rect(143, 96, 161, 114);
        // bottom left
        pockets[4] = new Rect(14, 189, 32, 207);
        // bottom right
        pockets[5] = new Rect(143, 189, 161, 207);
        // Moves each pocket into canvas coordinates. With offsets 32 and 56, pocket 0 becomes (46,
        // 58, 64, 76).
        for (int i = 0; i < 6; i++) {
            pockets[i].left += offsetX;
            pockets[i].top += offsetY;
            pockets[i].right += offsetX;
            pockets[i].bottom += offsetY;
        }

        // The layer encodes the ball type that drawTable and autoAim branch on: 0 is the cue ball,
        // 1 is a red (indices 1 to 15), and 2 is a colour (indices 16 to 20).
        balls = new Ball[21];
        for (int i = 0; i < 21; i++) {
            balls[i] = new Ball(this, ballImages, 21, LAYER_BALLS);
            if (i == 0) { // cue ball
                balls[i].setImageIndex(0);
                balls[i].setLayer(0);
            } else if (i >= 1 && i < 16) { // reds
                balls[i].setImageIndex(1);
                balls[i].setLayer(1);
            } else { // colours
                // Colours 16 to 20 take images 2 to 6. For example, ball 18 uses image 4.
                balls[i].setImageIndex(i - 16 + 2);
                balls[i].setLayer(2);
            }
        }
        // Ball 16 sits horizontally centred, 20 pixels below the top of the play area.
        balls[16].setPosition(offsetX + (176 - ballImages[0].getWidth()) / 2, offsetY + 20);

        // The triangle starts five ball heights below y 16.
        int y = offsetY + 16 + 5 * ballImages[0].getHeight();
        int j = 1;
        // Rows of 5, 4, 3, 2 and 1 balls, each centred on the 176-pixel width. Together they place
        // the 15 reds in indices 1 to 15, and j ends at 16. A row of i balls of width w starts at
        // (176 - i*w)/2.
        for (int i = 5; i >= 1; i--) {
            int x = offsetX + (176 - i * ballImages[0].getWidth()) / 2;
            for (int k = 1; k <= i; k++) {
                balls[j].setPosition(x, y);
                j++;
                x += ballImages[0].getWidth();
            }
            y += ballImages[0].getHeight();
        }
        // After the loop, y is just below the last row, so the cue ball sits directly under the
        // triangle.
        balls[0].setPosition(offsetX + (176 - ballImages[0].getWidth()) / 2, y);

        // Ball 17 is placed at the centre of the play area.
        balls[17].setPosition(offsetX + (176 - ballImages[0].getWidth()) / 2, offsetY + (208 - ballImages[0].getHeight()) / 2);
        balls[18].setPosition(offsetX + 54, offsetY + 156);
        balls[19].setPosition(offsetX + 82, offsetY + 156);
        balls[20].setPosition(offsetX + 106, offsetY + 156);
    }

    /**
     * The order matters: images load before the offsets and bounds are used, and initBalls needs
     * both ballImages and the offsets.
     */
    private void loadResources() {
        soundEnabled = true;
        midi = new MidiPlayer();
        midi.load("snooker.mid");
        clickSound = createPlayer("/drop.wav", "audio/x-wav");
        hitSound = createPlayer("/hit.wav", "audio/x-wav");

        // *** GRAPHICS *** 
        xingLogo = XingSnookerChampsMIDlet.loadImage("xingmobile");
        developerLogo = XingSnookerChampsMIDlet.loadImage("condetsoft");
        titleImage = XingSnookerChampsMIDlet.loadImage("title");
        tableBackground = XingSnookerChampsMIDlet.loadImage("bkg");
        menuBackground = XingSnookerChampsMIDlet.loadImage("menu_bkg");
        ballImages = XingSnookerChampsMIDlet.loadImages("ball", 7);
        // The back buffer takes the full canvas size, while drawing uses the centred 176x208 area.
        createBackBuffer(getWidth(), getHeight());
        // Centres the play area. A 240x320 canvas gives offsetX 32 and offsetY 56. A canvas
        // smaller than the area gives negative offsets.
        offsetX = (getWidth() - 176) / 2;
        offsetY = (getHeight() - 208) / 2;
        tableBounds.left += offsetX;
        tableBounds.top += offsetY;
        tableBounds.right += offsetX;
        tableBounds.bottom += offsetY;
        // Positioned relative to the play area, so it moves with the offsets.
        progressBar = new ProgressBar(offsetX + 6, offsetY + 56 + 64, 12, 60, 255, 255, 255, 255, 0, 0, 100);

        initBalls();
        // The menu is sized to the whole canvas, not to the play area.
        menu = new OptionMenu(menuLabels, menuLabels.length, new Rect(0, 0, getWidth(), getHeight()), smallFont);
        nameEntryForm = new NameEntryForm(display, this);
        scoreboard = new HighScores(nameEntryForm, getWidth(), getHeight(), smallFont);
        // Clears the direction latches so no key counts as already handled.
        for (int i = 0; i < 5; i++) {
            button[i] = false;
        }
    }

    /**
     * Creates the back buffer and pre-fills it black, which is what the menu and splash screens
     * draw behind.
     */
    private void createBackBuffer(int width, int height) {
        screen = Image.createImage(width, height);
        Graphics g = screen.getGraphics();
        g.setColor(0x000000);
        g.fillRect(0, 0, width, height);
    }

    // *** GAME LOOP ***
    public final synchronized void start() {
        // Resources load on the caller's thread before the game thread exists, so the loop never
        // runs without them.
        loadResources();
        gameThread = new Thread(this);
        // Set just before the thread starts, so the first dt is the thread start-up delay.
        old_t = System.currentTimeMillis();
        gameThread.start();
    }

    /**
     * Only clears the field. The loop notices on its next check, then closes the music and exits
     * the MIDlet.
     */
    public final synchronized void stop() {
        gameThread = null;
    }

    /**
     * One iteration per frame: compute dt, handle input, then paint synchronously.
     */
    public final void run() {
        // A 20 ms frame target, which is about 50 frames per second.
        final long frameTime = 20;
        final Thread thisThread = Thread.currentThread();
        // The loading screen stays up until this thread runs, then the first splash begins.
        state = STATE_SHOW_XING;
        try {
            // Ends when stop clears gameThread, or when midlet.paused is set, as menu item 7 does.
            while (thisThread == gameThread && thisThread != null && !midlet.paused) {
                long t = System.currentTimeMillis();
                dt = t - old_t;
                // A zero delta would make no progress, so the loop rereads the clock until time
                // has moved on.
                if (dt == 0) {
                    continue;
                }
                old_t = t;
                handleState();
                // serviceRepaints blocks until paint has run, so the paint-driven state changes
                // for this frame finish before the wait.
                repaint(0, 0, getWidth(), getHeight());
                serviceRepaints();
                // Sleeps the remainder of the target frame. For example, a dt of 8 ms waits 12 ms.
                // A dt of 20 ms or more only yields.
                if (dt < frameTime) {
                    // wait needs this object's monitor, which start and stop also use.
                    synchronized (this) {
                        wait(frameTime - dt);
                    }
                } else {
                    if (thisThread != null) {
                        Thread.yield();
                    }
                }
            }
            // Reached only through a normal loop exit. An InterruptedException skips this cleanup.
            midi.close();
            if (midlet != null) {
                midlet.exit();
            }
        } catch (InterruptedException ex) {
        }
    }

    private void drawBackBuffer(Graphics g) {
        // The back buffer does not exist yet during the loading state, so black is filled
        // directly.
        if (screen == null) {
            g.setColor(0x000000);
            g.fillRect(0, 0, getWidth(), getHeight());
            return;
        } else {
            g.drawImage(screen, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Besides drawing, several cases advance their timers by dt and change state, so screen timing
     * is driven from paint.
     */
    public final void paint(Graphics g) {

        switch (state) {
            case STATE_LOADING:
                drawBackBuffer(g);
                drawOutlinedTextCentered(g, Strings.getText(Strings.MSG_LOADING), smallFont);
                break;
            case STATE_SHOW_XING:
                drawBackBuffer(g);
                g.setColor(0xffffff);
                g.fillRect(offsetX, offsetY, 176, 208);
                drawCentered(g, xingLogo);
                // The logo shows until more than 1000 ms of frame time has accumulated.
                xingElapsedTime += dt;
                if (xingElapsedTime > 1000) {
                    state = STATE_SHOW_DEVELOPER;
                    developerElapsedTime = 0;
                }
                break;
            case STATE_SHOW_DEVELOPER:
                drawBackBuffer(g);
                drawMenuBackground(g);
                drawCentered(g, developerLogo);
                developerElapsedTime += dt;
                if (developerElapsedTime > 1000) {
                    state = STATE_SHOW_PRESENTS;
                    developerElapsedTime = 0;
                }
                break;
            case STATE_SHOW_PRESENTS:
                drawBackBuffer(g);
                drawMenuBackground(g);
                drawOutlinedTextCentered(g, Strings.getText(Strings.MSG_PRESENTS), mediumFont);
                presentsElapsedTime += dt;
                if (presentsElapsedTime > 1000) {
                    // Moves to the title, which resets the blink, starts the music and clears a
                    // pending fire.
                    showTitleMenu();
                    presentsElapsedTime = 0;

                }
                break;
            case STATE_SHOW_TITLE:
                drawBackBuffer(g);
                drawTitle(g);
                return;
            case STATE_OPTIONS:
                drawBackBuffer(g);
                drawMenuBackground(g);
                menu.paint(g);
                break;
            case STATE_NEW_GAME:
                drawBackBuffer(g);
                drawMenuBackground(g);
                // The level number shown is the current round.
                drawOutlinedTextCentered(g, Strings.getText(Strings.MSG_LEVEL) + " " + round, mediumFont);
                newRoundTime += dt;
                // After 3 s, play resumes without changing any ball positions.
                if (newRoundTime > 3000) {
                    newRoundTime = 0;
                    startShooting();
                }
                break;
            case STATE_PLAYING:
                drawTable(g);
                break;
            case STATE_GAME_OVER:
                drawTable(g);
                drawOutlinedTextCentered(g, Strings.getText(Strings.MSG_GAMEOVER), largeFont);
                gameOverTime += dt;
                if (gameOverTime > 3000) {
                    gameOverTime = 0;
                    // Goes to the high-score screen if the scoreboard returns an index for the
                    // player, otherwise to the menu.
                    if (scoreboard.indexOfPlayer() != -1) {
                        showResult();
                    } else {
                        showMenu();
                    }
                }
                break;
            case STATE_WIN:
                drawTable(g);
                // Round 1 shows the win message and then returns to the menu. Any other round
                // shows level complete and then starts round + 1.
                drawOutlinedTextCentered(g, round == 1 ? Strings.getText(Strings.MSG_YOUWIN) : Strings.getText(Strings.MSG_LEVELCOMPLETE), largeFont);
                newGameTime += dt;
                if (newGameTime > 3000) {
                    newGameTime = 0;
                    if (round == 1) {
                        // Clearing this makes the menu offer no continue after the win.
                        gameInProgress = false;
                        showMenu();
                    } else {
                        startRound(round + 1);
                    }
                }
                break;
            case STATE_KEY_HELP:
                drawBackBuffer(g);
                drawMenuBackground(g);
                drawKeyHelp(g);
                break;
            case STATE_ABOUT:
                drawBackBuffer(g);
                drawMenuBackground(g);
                drawCentered(g, developerLogo);
                drawCredits(g);
                drawLetterbox(g);
                break;
            case STATE_HIGHSCORES:
                drawBackBuffer(g);
                drawMenuBackground(g);
                scoreboard.paint(g);
                break;
            default:
                break;
        }
    }

    private void showTitleMenu() {
        // Clearing keysPending[6] keeps a fire released during the splash screens from leaving the
        // title at once.
        blinkTime = 0;
        blinkFlag = true;
        keysPending[6] = false;
        midi.play(true);
        state = STATE_SHOW_TITLE;
    }

    private void showHelp() {
        state = STATE_KEY_HELP;
    }

    private void showResult() {
        state = STATE_HIGHSCORES;
    }

    private void drawTitle(Graphics g) {
        // The title image is centred on the full canvas, not on the play area.
        int x = (getWidth() - titleImage.getWidth()) / 2;
        int y = (getHeight() - titleImage.getHeight()) / 2;
        g.drawImage(titleImage, x, y, Graphics.TOP | Graphics.LEFT);
        if (blinkFlag) {
            // The prompt sits 197 pixels down the play area and is drawn only while blinkFlag is
            // set.
            drawOutlinedTextAt(g, Strings.getText(Strings.MSG_PRESSFIRE), smallFont, getWidth() / 2, 197 + offsetY);
        }
        blinkTime += dt;
        // The prompt toggles every 500 ms, so it is visible for 500 ms out of every second.
        if (blinkTime > 500) {
            blinkFlag = !blinkFlag;
            blinkTime = 0;
        }
    }

    private void drawCentered(Graphics g, Image img) {
        g.drawImage(img, (getWidth() - img.getWidth()) / 2, (getHeight() - img.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
    }

    // *** OUTLINED TEXT *** 
    private static void drawOutlinedTextAt(Graphics g, String string, Font font, int x, int y) {
        // Converts the centre point (x, y) to the top-left corner of the string.
        int halfStringLength = font.stringWidth(string) / 2;
        int halfFontHeight = font.getHeight() / 2;
        int xp = x - halfStringLength;
        int yp = y - halfFontHeight;
        g.setFont(font);
        // Dark copies at offsets 0 and +2 with a white copy at +1 between them give a dark edge on
        // both sides of the text.
        g.setColor(0x202020);
        g.drawString(string, xp, yp, Graphics.TOP | Graphics.LEFT);
        g.setColor(0x202020);
        g.drawString(string, xp + 2, yp + 2, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xffffff);
        g.drawString(string, xp + 1, yp + 1, Graphics.TOP | Graphics.LEFT);
    }

    private void drawOutlinedTextCentered(Graphics g, String string, Font font) {
        // Same layered drawing as drawOutlinedTextAt, but centred on the whole canvas.
        int xp = (getWidth() - font.stringWidth(string)) / 2;
        int yp = (getHeight() - font.getHeight()) / 2;
        g.setFont(font);
        g.setColor(0x202020);
        g.drawString(string, xp, yp, Graphics.TOP | Graphics.LEFT);
        g.setColor(0x202020);
        g.drawString(string, xp + 2, yp + 2, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xffffff);
        g.drawString(string, xp + 1, yp + 1, Graphics.TOP | Graphics.LEFT);
    }

    // *** CREDITS ***
    private void drawCredits(Graphics g) {
        String credits[] = {
            "Xing Snooker Champs",
            "Version 1.0",
            "",
            "Design & Programming",
            "Dana Marlow",
            "",
            "Arts",
            "Dana Marlow",
            "",
            "Thanks to",
            "Robin & Sasha T."
        };
        // Gap in pixels between credit lines.
        final int spacing = 3;
        // Total height of the block. With a 12-pixel font and 11 lines, that is 12*11 + 3*10 =
        // 162.
        int creditHeight = (smallFont.getHeight() * credits.length + spacing * (credits.length - 1));
        int y = creditY;
        g.setFont(smallFont);
        for (int i = 0; i < credits.length; i++) {
            // Only lines that overlap the play area vertically are drawn. Lines still off either
            // end are skipped but keep their spacing.
            if (y > offsetY - smallFont.getHeight()) {
                if (y <= offsetY + 208) {
                    int x = (getWidth() - smallFont.stringWidth(credits[i])) / 2;
                    g.setColor(0x404040);
                    g.drawString(credits[i], x, y, Graphics.TOP | Graphics.LEFT);
                    g.setColor(0xffffff);
                    g.drawString(credits[i], x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
                }
            }
            y += smallFont.getHeight() + spacing;
        }
        // Scrolls up one pixel per paint. Once the whole block has passed above y 0, it restarts
        // from the bottom of the canvas.
        creditY--;
        if (creditY <= -creditHeight) {
            creditY = getHeight();
        }
    }

    // *** HELP ***
    private void drawKeyHelp(Graphics g) {
        String topic = Strings.getText(Strings.CTRL_CONTROLS);
        // keyLabels and helpStrings are parallel arrays. Index 0 of each is a column header.
        String keyLabels[] = {Strings.getText(Strings.CTRL_KEYS), "2", "8", "4", "6", "5", "*", "#"};
        String helpStrings[] = {Strings.getText(Strings.MSG_ACTIONS),
            Strings.getText(Strings.CTRL_UP),
            Strings.getText(Strings.CTRL_DOWN),
            Strings.getText(Strings.CTRL_LEFT),
            Strings.getText(Strings.CTRL_RIGHT),
            Strings.getText(Strings.CTRL_CHOOSE),
            Strings.getText(Strings.CTRL_MENU),
            Strings.getText(Strings.CTRL_SHOOT)
        };

        // Vertically centres a block of 11 line heights plus 10 extra pixels.
        int y = (getHeight() - (smallFont.getHeight() * 11 + 5 * 2)) / 2;
        g.setFont(smallFont);
        int x = (getWidth() - smallFont.stringWidth(topic)) / 2;
        g.setColor(128, 128, 128);
        g.drawString(topic, x, y, Graphics.TOP | Graphics.LEFT);
        g.setColor(255, 255, 255);
        g.drawString(topic, x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
        // Leaves a blank line, plus one pixel, under the heading.
        y += (smallFont.getHeight() + smallFont.getHeight() + 1);
        // The key column is placed so that the "Keys" label followed by help string 5 is
        // centred. Every description starts at the same xDesc.
        int xKey = (getWidth() - smallFont.stringWidth(Strings.getText(Strings.CTRL_KEYS) + "   " + helpStrings[5])) / 2;
        // Every description starts this far right of the key column.
        int xDesc = xKey + smallFont.stringWidth(Strings.getText(Strings.CTRL_KEYS) + "   ");

        for (int i = 0; i < keyLabels.length; i++) {
            g.setColor(128, 128, 128);
            g.drawString(keyLabels[i], xKey, y, Graphics.TOP | Graphics.LEFT);
            g.setColor(255, 255, 255);
            g.drawString(keyLabels[i], xKey + 1, y + 1, Graphics.TOP | Graphics.LEFT);
            g.setColor(128, 128, 128);
            g.drawString(helpStrings[i], xDesc, y, Graphics.TOP | Graphics.LEFT);
            g.setColor(255, 255, 255);
            g.drawString(helpStrings[i], xDesc + 1, y + 1, Graphics.TOP | Graphics.LEFT);
            // Each row advances one font height plus one pixel.
            y += smallFont.getHeight() + 1;
        }
    }

    private void startRound(int number) {
        round = number;
        // showMenu passes gameInProgress as canContinue. It is cleared on a foul or after the
        // first-round win.
        gameInProgress = true;
        // The score resets only for round 1 and carries over into later rounds.
        if (round == 1) {
            score = 0;
        }
        progressBar.setValue(0);
        progressBar.setActive(false);
        goToScores = false;
        newRoundTime = 0;
        playerTurn = true;
        aiElapsedTime = 0;
        pbElapsedTime = 0;
        pbIncValue = 10;
        pocketPlayerHit = 0;
        pocketCpuHit = 0;
        shooting = false;
        aimAngle = -135;
        // The (1 + 0 / 60) factor is integer arithmetic and equals 1. At -135 degrees, cos and sin
        // are both about -0.707, giving aimDX = aimDY = -21, which points up-left on screen.
        aimDX = (int) ((1 + 0 / 60) * 30 * Math.cos(Math.toRadians(aimAngle)));
        aimDY = (int) ((1 + 0 / 60) * 30 * Math.sin(Math.toRadians(aimAngle)));
        ballPocketed = false;
        balls[0].reset();
        redsPotted = 0;
        // Ball 16 goes back to its starting spot before every ball is reset.
        balls[16].setPosition(offsetX + (176 - ballImages[0].getWidth()) / 2, offsetY + 20);
        for (int i = 0; i < 21; i++) {
            balls[i].reset();
        }
        // Rebuilds the 15-red triangle, with the same row order as initBalls, starting 36 pixels
        // below the top of the play area.
        int y = offsetY + 16 + 20;
        int j = 1;
        for (int i = 5; i >= 1; i--) {
            int x = offsetX + (176 - i * ballImages[0].getWidth()) / 2;
            for (int k = 1; k <= i; k++) {
                balls[j].setPosition(x, y);
                j++;
                x += ballImages[0].getWidth();
            }
            y += ballImages[0].getHeight();
        }
        // The cue ball goes 10 pixels below the last red row.
        balls[0].setPosition(offsetX + (176 - ballImages[0].getWidth()) / 2, y + 10);

        // Ball 17 goes to y 120 of the play area. The other three colours sit on the row at y 156.
        balls[17].setPosition(offsetX + (176 - ballImages[0].getWidth()) / 2, offsetY + 120);
        balls[18].setPosition(offsetX + 54, offsetY + 156);
        balls[19].setPosition(offsetX + 82, offsetY + 156);
        balls[20].setPosition(offsetX + 106, offsetY + 156);

        // Play starts at once, with no level screen.
        startShooting();
    }

    private void startShooting() {
        state = STATE_PLAYING;
    }

    private int randomInt(int n) {
        // Gives a value from 0 to n-1 for positive n. autoAim uses it with 360 to pick a degree.
        return Math.abs(r.nextInt()) % n;
    }

    private void showFoul() {
        // Ending the game here makes the menu offer no continue option.
        gameInProgress = false;
        scoreboard.addScore(score);        
        scoreboard.saveRecords();
        gameOverTime = 0;
        // This is called from inside paint, so resetting old_t makes the next dt count from this
        // moment.
        old_t = System.currentTimeMillis();
        state = STATE_GAME_OVER;
    }

    private void showCredits() {
        creditY = getHeight();
        state = STATE_ABOUT;
    }

    private void showWinRound() {
        // Records that this game finished with a win.
        goToScores = true;
        scoreboard.addScore(score);       
        scoreboard.saveRecords();
        newGameTime = 0;
        old_t = System.currentTimeMillis();
        state = STATE_WIN;
    }

    // *** STATE HANDLER ***
    private void handleState() {
        // Fire on the title switches the display to the name entry form. The canvas state itself
        // stays on the title.
        if (state == STATE_SHOW_TITLE) {
            if (keysPending[6]) {
                keysPending[6] = false;
                display.setCurrent(nameEntryForm);
            }
        } else if (state == STATE_HIGHSCORES) {
            if (keysPending[6]) {
                keysPending[6] = false;

                showMenu();
            }
        } else if (state == STATE_KEY_HELP) {
            if (keysPending[6]) {
                keysPending[6] = false;
                showMenu();
            }
        } else if (state == STATE_ABOUT) {
            if (keysPending[6]) {
                keysPending[6] = false;
                // When goToScores is set, the same indexOfPlayer test as the game over screen
                // picks between scores and the menu.
                if (goToScores) {
                    if (scoreboard.indexOfPlayer() != -1) {
                        showResult();
                    } else {
                        showMenu();
                    }
                } else {
                    showMenu();
                }
            }
        } else if (state == STATE_OPTIONS) {
            // The menu reads the key flags itself and calls back onMenuCommand.
            menu.handleInput(this);
        } else {
            // Holding * in any of these states (splash, play, game over, win) saves that state and
            // opens the menu.
            if (keysHeld[0]) {
                savedState = state;
                showMenu();
            }

            // Runs in every remaining state, but only takes effect in STATE_PLAYING.
            updateAiming();
        }
    }

    // *** AIMING / INPUT ***
    private void updateAiming() {
        // The cue cannot be aimed or shot during the computer's turn.
        if (!playerTurn) {
            return;
        }
        // no aim or shot until the balls of the last shot are still
        if (state != STATE_PLAYING || shooting) {
            return;
        }
        // Each press of left turns the aim 10 degrees anticlockwise on screen. The latch stops a
        // held key from repeating.
        if (keysHeld[2]) {
            if (!button[0]) {
                aimAngle -= 10;
                // Wraps to 0 below -360. Starting from -135 at 10 degrees per press, this happens
                // at -365.
                if (aimAngle < -360) {
                    aimAngle = 0;
                }
                // Recomputes the 30-pixel aim vector from the new angle.
                double t = Math.toRadians(aimAngle);
                aimDX = (int) ((1 + 0 / 60) * 30 * Math.cos(t));
                aimDY = (int) ((1 + 0 / 60) * 30 * Math.sin(t));
                button[0] = true;
            }
        } else {
            button[0] = false;
        }

        if (keysHeld[3]) {
            if (!button[1]) {
                aimAngle += 10;
                // Right turns the aim the other way and wraps to 0 above 360.
                if (aimAngle > 360) {
                    aimAngle = 0;
                }
                double t = Math.toRadians(aimAngle);
                aimDX = (int) ((1 + 0 / 60) * 30 * Math.cos(t));
                aimDY = (int) ((1 + 0 / 60) * 30 * Math.sin(t));
                button[1] = true;
            }
        } else {
            button[1] = false;
        }
        //------------------------------------------------------------------
        if (keysHeld[4]) {
            if (!button[2]) {
                button[2] = true;
            }
        } else {
            button[2] = false;
        }

        if (keysHeld[5]) {
            if (!button[3]) {
                button[3] = true;
            }
        } else {
            button[3] = false;
        }

        // pull back
        if (keysHeld[1]) {
            pbElapsedTime += dt;
            if (pbElapsedTime > 20) {
                pbElapsedTime = 0;
                progressBar.setActive(true);
                int pv = progressBar.getValue() + pbIncValue;
                if (pv >= progressBar.getMax()) {
                    pv = progressBar.getMax();
                    pbIncValue = -10;
                } else if (pv <= 0) {
                    pv = 0;
                    pbIncValue = 10;
                }
                progressBar.setValue(pv);
            }
        }
        // shoot on release
        if (keysPending[1]) {
            keysPending[1] = false;
            progressBar.setActive(false);
            pbIncValue = 10;
            shooting = true;
            int dx = aimDX * (progressBar.getValue() / 10);
            int dy = aimDY * (progressBar.getValue() / 10);
            balls[0].setVelocityX(dx);
            balls[0].setVelocityY(dy);
        }
    }

    // *** LETTERBOXING ***
    private void drawLetterbox(Graphics g) {
        // black out everything outside the 176x208 play area
        if (getWidth() > 176 || getHeight() > 208) {
            int x2 = offsetX + 176;
            int y2 = offsetY + 208;
            g.setColor(0x000000);
            g.fillRect(0, 0, offsetX, getHeight());
            g.fillRect(x2, 0, getWidth(), getHeight());
            g.fillRect(offsetX, 0, x2, offsetY);
            g.fillRect(offsetX, y2, x2, getHeight());
        }
    }

    // *** GAME LOGIC ***
    private boolean isRoundOver() {
        // Twenty pockets means all 15 reds and the 5 colours are down.
        if (pocketPlayerHit + pocketCpuHit >= 20) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Synchronized on the canvas, the same monitor used by start, stop and the frame wait.
     */
    private synchronized void drawTable(Graphics g) {
        g.drawImage(tableBackground, offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
        int stoppedCount = 0;
        for (int i = 0; i < 21; i++) {
            if (state == STATE_PLAYING) {
                // Balls move only in STATE_PLAYING, so the game over and win screens show a frozen
                // table.
                balls[i].update(dt);
            }
            // j below 6 also indexes a pocket. The same loop then tests ball i against every other
            // ball, so each pair is visited twice, as (i, j) and as (j, i).
            for (int j = 0; j < 21; j++) {
                if (j < 6) {
                    balls[i].getBounds(tempRect);
                    // Inactive balls are skipped so that a pocketed ball counts once.
                    if (balls[i].isActive()) {
                        if (tempRect.intersects(pockets[j])) {
                            playSound(clickSound);
                            // Pocketing deactivates the ball. From then on it counts as stopped
                            // and is no longer tested.
                            balls[i].setActive(false);
                            if (playerTurn) { // player pockets a ball
                                // Pocketing the cue ball on the player's turn ends the game.
                                if (balls[i].getLayer() == 0) { // cue ball
                                    showFoul();
                                } else if (balls[i].getLayer() == 2) { // colour
                                    // A colour counts only once redsPotted reaches 15; while
                                    // reds remain it ends the game through showFoul.
                                    if (redsPotted == 15) {
                                        ballPocketed = true;
                                        score += 20;
                                        pocketPlayerHit++;
                                        if (isRoundOver()) {
                                            // At the end of the round the player must have
                                            // strictly more pockets. A tie goes to showFoul.
                                            if (pocketPlayerHit > pocketCpuHit) {
                                                showWinRound();
                                            } else {
                                                showFoul();
                                            }
                                        }
                                    } else {
                                        showFoul();
                                    }
                                } else if (balls[i].getLayer() == 1) { // red
                                    // Pocketing a red keeps the turn and scores 10 points. Colours
                                    // score 20 only after all reds are down.
                                    ballPocketed = true;
                                    redsPotted++;
                                    pocketPlayerHit++;
                                    score += 10;
                                }
                            } else { // ai pockets a ball
                                // The computer pocketing the cue ball counts as a win for the
                                // player.
                                if (balls[i].getLayer() == 0) { // cue ball
                                    showWinRound();
                                } else if (balls[i].getLayer() == 2) { // colour
                                    if (redsPotted == 15) {
                                        ballPocketed = true;
                                        pocketCpuHit++;
                                        if (isRoundOver()) {
                                            if (pocketPlayerHit > pocketCpuHit) {
                                                showWinRound();
                                            } else {
                                                showFoul();
                                            }
                                        }
                                    } else {
                                        showFoul();
                                    }
                                } else if (balls[i].getLayer() == 1) { // red
                                    // The computer's reds count toward the round total but add
                                    // nothing to score.
                                    ballPocketed = true;
                                    redsPotted++;
                                    pocketCpuHit++;
                                }
                            }
                        } // pocket check
                    }
                } // j < 6

                // Skips testing a ball against itself.
                if (balls[i] != balls[j]) {
                    if (balls[i].touches(balls[j])) {
                        balls[i].bounce(balls[j]);
                    }
                }
            }
            balls[i].paint(g);
            // Inactive balls and active balls with zero velocity both count as stopped.
            if (balls[i].isActive()) {
                if (balls[i].getVelocityX() == 0 && balls[i].getVelocityY() == 0) {
                    stoppedCount++;
                }
            } else {
                stoppedCount++;
            }
        }

        if (shooting) {
            // The turn is resolved only after all 21 balls are still, and only in STATE_PLAYING,
            // so a foul or win raised in this frame is not overwritten. Pocketing anything keeps
            // the turn. A # released while the balls rolled is dropped.
            if (stoppedCount >= 21) {
                if (state == STATE_PLAYING) {
                    aiElapsedTime = 0;
                    keysPending[1] = false;
                    if (!ballPocketed) { // switch turns
                        playerTurn = !playerTurn;
                    }
                    // A new player turn starts with the aim reset to -135 degrees.
                    if (playerTurn) {
                        aimAngle = -135;
                        aimDX = (int) ((1 + 0 / 60) * 30 * Math.cos(Math.toRadians(aimAngle)));
                        aimDY = (int) ((1 + 0 / 60) * 30 * Math.sin(Math.toRadians(aimAngle)));
                    }
                    shooting = false;
                    ballPocketed = false;
                }
            }
        }
        progressBar.paint(g);
        if (playerTurn) {
            if (!shooting) {
                int x2 = balls[0].getX() + balls[0].getWidth() / 2;
                int y2 = balls[0].getY() + balls[0].getHeight() / 2;
                g.setColor(255, 0, 0);
                g.drawLine(x2, y2, x2 + aimDX, y2 + aimDY);
            }
        } else {
            // During the computer's turn, autoAim fires once after more than 100 ms. Jumping the
            // timer to 2000 blocks a second shot until the turn resolves and zeroes it.
            if (state == STATE_PLAYING) {
                aiElapsedTime += dt;
                if (aiElapsedTime > 100 && aiElapsedTime < 2000) {
                    aiElapsedTime = 2000;
                    autoAim();
                }
            }
        }
        // The score is drawn at the top of the play area and the player's name 10 pixels above its
        // bottom.
        drawOutlinedTextAt(g, Strings.getText(Strings.MSG_SCORE) + ": " + score, smallFont, getWidth() / 2, offsetY + 4);
        drawOutlinedTextAt(g, nameEntryForm.getPlayerName(), smallFont, getWidth() / 2, offsetY + 208 - 10);

        // Drawn last so that nothing spills outside the play area.
        drawLetterbox(g);
    }

    private void autoAim() {
        Ball targetBall = null;
        // While reds remain, the target is the active red with the lowest index. After that, it is
        // the active colour with the lowest index.
        if (redsPotted < 15) {
            for (int i = 1; i < 21; i++) {
                if (balls[i].isActive()) {
                    if (balls[i].getLayer() == 1) {
                        targetBall = balls[i];
                        break;
                    }
                }
            }
        } else {
            for (int i = 1; i < 21; i++) {
                if (balls[i].isActive()) {
                    if (balls[i].getLayer() == 2) {
                        targetBall = balls[i];
                        break;
                    }
                }
            }
        }
        if (targetBall != null) {
            int x1 = balls[0].getX() + balls[0].getWidth() / 2;
            int y1 = balls[0].getY() + balls[0].getHeight() / 2;
            int x2 = targetBall.getX() + targetBall.getWidth() / 2;
            int y2 = targetBall.getY() + targetBall.getHeight() / 2;
            // atan2 already yields radians
            double angle = atan2(y2 - y1, x2 - x1);
            int dx = (int) ((1 + 0 / 60) * 30 * Math.cos(angle));
            int dy = (int) ((1 + 0 / 60) * 30 * Math.sin(angle));
            // The shot uses six times the 30-pixel unit vector, so each component is at most 180.
            balls[0].setVelocityX(dx * 6);
            balls[0].setVelocityY(dy * 6);
        } else {
            // With no target left, the shot goes in a random direction, picked in whole degrees.
            double angle = randomInt(360);
            int dx = (int) ((1 + 0 / 60) * 30 * Math.cos(Math.toRadians(angle)));
            int dy = (int) ((1 + 0 / 60) * 30 * Math.sin(Math.toRadians(angle)));
            balls[0].setVelocityX(dx * 6);
            balls[0].setVelocityY(dy * 6);
        }
        // From here drawTable waits for all balls to stop before resolving the turn.
        shooting = true;
    }

    // *** USER INPUT HANDLER ***
    public final void showMenu() {
        // Continue is offered only while a game is in progress.
        menu.canContinue = gameInProgress;
        menu.reset();
        // Drops a pending fire so it cannot act on the menu that has just opened.
        keysPending[6] = false;
        state = STATE_OPTIONS;
    }

    public final void onMenuCommand(int command) {
        // The command numbers match the positions in menuLabels.
        switch (command) {
            case 0: // continue
                // Returns to the state saved when * opened the menu.
                state = savedState;
                break;
            case 1: // new game
                startRound(1);
                break;
            case 2: // toggle sound
                soundEnabled = !soundEnabled;
                // Only label slot 2 changes, so the sound item shows whichever of MSG_SOUNDON and
                // MSG_SOUNDOFF matches the current setting.
                if (soundEnabled) {
                    menuLabels[2] = Strings.getText(Strings.MSG_SOUNDON);
                    midi.play(true);
                }else{
                    menuLabels[2] = Strings.getText(Strings.MSG_SOUNDOFF);
                    midi.stop();
                }
                break;
            case 3: // high scores
                showResult();
                break;
            case 4: // key help
                showHelp();
                break;
            case 5:
                MessageAlert.showMessage(display);
                break;
            case 6: // credits
                showCredits();
                break;
            case 7: // quit
                // The run loop sees this on its next check, closes the music and exits the MIDlet.
                midlet.paused = true;
                
                break;
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
    }

    
    public final void keyPressed(int keyCode) {
        // A game action of 0 means the key has no game action. The number keys 2, 4, 5, 6 and 8
        // then map to up, left, fire, right and down.
        int gameAction = getGameAction(keyCode);
        switch (gameAction) {
            case 0: // no game action, fall back to the number keys
                switch (keyCode) {
                    case KEY_NUM2:
                        keysHeld[4] = true;
                        keysPending[4] = false;
                        break;
                    case KEY_NUM4:
                        keysHeld[2] = true;
                        keysPending[2] = false;
                        break;
                    case KEY_NUM5:
                        keysHeld[6] = true;
                        keysPending[6] = false;
                        break;
                    case KEY_NUM6:
                        keysHeld[3] = true;
                        keysPending[3] = false;
                        break;
                    case KEY_NUM8:
                        keysHeld[5] = true;
                        keysPending[5] = false;
                        break;
                }
                break;
            case Canvas.UP:
                keysHeld[4] = true;
                keysPending[4] = false;
                break;
            case Canvas.DOWN:
                keysHeld[5] = true;
                keysPending[5] = false;
                break;
            case Canvas.LEFT:
                keysHeld[2] = true;
                keysPending[2] = false;
                break;
            case Canvas.RIGHT:
                keysHeld[3] = true;
                keysPending[3] = false;
                break;
            case Canvas.FIRE:
                keysHeld[6] = true;
                keysPending[6] = false;
                break;
        }

        // * and # are matched by key code, separately from any game action the same key may have.
        if (keyCode == KEY_STAR) {
            keysHeld[0] = true;
            keysPending[0] = false;
        } else if (keyCode == Canvas.KEY_POUND) {
            keysHeld[1] = true;
            keysPending[1] = false;
        }
    }

    public final void keyReleased(int keyCode) {
        // Mirrors keyPressed. Releasing a key clears its held flag and sets its pending flag for
        // one handler to consume.
        int gameAction = getGameAction(keyCode);
        switch (gameAction) {
            case 0: // no game action, fall back to the number keys
                switch (keyCode) {
                    case KEY_NUM2:
                        keysHeld[4] = false;
                        keysPending[4] = true;
                        break;
                    case KEY_NUM4:
                        keysHeld[2] = false;
                        keysPending[2] = true;
                        break;
                    case KEY_NUM5:
                        keysHeld[6] = false;
                        keysPending[6] = true;
                        break;
                    case KEY_NUM6:
                        keysHeld[3] = false;
                        keysPending[3] = true;
                        break;
                    case KEY_NUM8:
                        keysHeld[5] = false;
                        keysPending[5] = true;
                        break;
                }
                break;
            case Canvas.UP:
                keysHeld[4] = false;
                keysPending[4] = true;
                break;
            case Canvas.DOWN:
                keysHeld[5] = false;
                keysPending[5] = true;
                break;
            case Canvas.LEFT:
                keysHeld[2] = false;
                keysPending[2] = true;
                break;
            case Canvas.RIGHT:
                keysHeld[3] = false;
                keysPending[3] = true;
                break;
            case Canvas.FIRE:
                keysHeld[6] = false;
                keysPending[6] = true;
                break;
        }

        if (keyCode == KEY_STAR) {
            keysHeld[0] = false;
            keysPending[0] = true;
        } else if (keyCode == Canvas.KEY_POUND) {
            keysHeld[1] = false;
            keysPending[1] = true;
        }
    }

    private void drawMenuBackground(Graphics g) {
        g.drawImage(menuBackground, offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Returns null if loading or prefetching fails. playSound ignores a null player.
     */
    private Player createPlayer(String path, String mime) {
        Player player = null;
        try {
            InputStream inputStream = getClass().getResourceAsStream(path);
            player = Manager.createPlayer(inputStream, mime);
            // Prefetching here shortens the delay the first time the sound starts.
            player.prefetch();
        } catch (IOException e) {
        } catch (MediaException e) {
        }
        return player;
    }

    /**
     * Restarts the clip from the beginning, so rapid hits cut off the previous play.
     */
    public final void playSound(final Player player) {
        if (!soundEnabled) {
            return;
        }
        if (player != null) {
            try {
                player.stop();
                player.setMediaTime(0);
                player.start();
            } catch (MediaException e) {
            }
        }
    }

    /**
     * Approximates the two-argument arctangent in radians, within about -pi to pi.
     */
    public static float atan2(float rise, float run) {
        float ratio, angle;
        // A vertical direction returns plus or minus pi/2. The point (0, 0) returns 0.
        if (run == 0.0f) {
            if (rise > 0.0f) {
                return 1.5707963f;
            } else if (rise == 0.0f) {
                return 0.0f;
            } else {
                return -1.5707963f;
            }
        } else {
            ratio = rise / run;
        }
        // For shallow slopes it uses ratio / (1 + 0.28 * ratio²). For example, rise 1 and run 2
        // give 0.5 / 1.07 = 0.467, close to the exact 0.464.
        if (Math.abs(ratio) < 1.0f) {
            angle = ratio / (1.0f + 0.28f * ratio * ratio);
            // For directions pointing left, pi is added or subtracted to reach the correct
            // half-plane.
            if (run < 0.0f) {
                if (rise < 0.0f) {
                    return angle - 3.1415927f;
                } else {
                    return angle + 3.1415927f;
                }
            } else {
                return angle;
            }
        } else {
            // For steep slopes it uses pi/2 - ratio / (ratio² + 0.28). For example, rise 2 and run
            // 1 give 1.571 - 2/4.28 = 1.104, close to the exact 1.107. With rise 2 and run -1, the
            // ratio is -2, giving 2.038.
            angle = 1.5707963f - ratio / (ratio * ratio + 0.28f);
            if (rise < 0.0f) {
                return angle - 3.1415927f;
            } else {
                return angle;
            }
        }
    }
}
