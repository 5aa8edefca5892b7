/*
 * Starts the game by showing a SnookerCanvas, shows agent screens configured through a shared
 * hashtable at start and at exit, and provides helpers that load PNG images from resources. Canvas
 * creation in VSERV_BCI_orgApp_Start_000 has to come before VSERV_BCI_orgApp_Start_001, which
 * shows and starts the canvas only the first time; destroyApp stops it.
 */
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class XingSnookerChampsMIDlet extends MIDlet

{
	private SnookerCanvas canvas;
	
    private boolean started;
    
	public boolean paused;


    protected void VSERV_BCI_orgApp_Start_001() throws MIDletStateChangeException

	{
		//start only once
		if (started)
		{
			return;
		}

		// The flag is set before the canvas is shown, so a repeated start call returns early
		// instead of starting the canvas a second time.
		started = true;
		paused = false;

		Display.getDisplay(this).setCurrent(canvas);
		canvas.start();
	}


	//Implementation of MIDlet abstract methods
	public void destroyApp(boolean unconditional) 
	{
		//stop the canvas
		if (canvas != null)
		{
			// The null check covers a destroy that arrives before the canvas has been constructed.
			canvas.stop();
		}
	}

	/**
	 * Pausing saves no state, and the paused field is not changed here.
	 */
	public void pauseApp() {}


	//Vserv related methods for showing ads
    static Hashtable vservConfigHashTable;

	public void VSERV_BCI_orgApp_Start_000()
	{
		        vservConfigHashTable = new Hashtable();
        vservConfigHashTable.put("analyticsName", "SIM_CARD_1");
        vservConfigHashTable.put("propId", "71");
        VservAgent vserv = new VservAgent(this, vservConfigHashTable);
        vserv.showAtStart();
		canvas = null;
        started = false;
        paused = false;
        started = false;
        paused = false;
        canvas = new SnookerCanvas(this, Display.getDisplay(this));
	}

    protected void startApp()
    {
        vservConfigHashTable = new Hashtable();
        vservConfigHashTable.put("analyticsName", "SIM_CARD_1");
        vservConfigHashTable.put("propId", "71");
        VservAgent vserv = new VservAgent(this, vservConfigHashTable);
		vserv.showAtStart();
		
		// A new table is built before each agent, so filling it never alters a table that was
		// passed earlier.
		vservConfigHashTable = new Hashtable();
        vservConfigHashTable.put("appId_start", "3140");
        vservConfigHashTable.put("viewMandatory_start", "false");
        vservConfigHashTable.put("showAt", "both");
        vservConfigHashTable.put("cancelLabel", "Continue");
        VSERV_BCI_CLASS_000 vservBci = new VSERV_BCI_CLASS_000(this, vservConfigHashTable);
        vservBci.showAtStart();

}

    final void exit()
    {
        // The canvas is stopped before the end-of-run agents are shown.
        destroyApp(true);
        vservConfigHashTable = new Hashtable();
        vservConfigHashTable.put("analyticsName", "SIM_CARD_1");
        vservConfigHashTable.put("propId", "71");
        VservAgent vserv = new VservAgent(this, vservConfigHashTable);
        vserv.showAtEnd();
		
		vservConfigHashTable = new Hashtable();
        vservConfigHashTable.put("appId_end", "3140");
        vservConfigHashTable.put("viewMandatory_end", "false");
        vservConfigHashTable.put("showAt", "both");
        vservConfigHashTable.put("cancelLabel", "Continue");
        VSERV_BCI_CLASS_000 vservBci = new VSERV_BCI_CLASS_000(this, vservConfigHashTable);
        vservBci.showAtEnd();
    }


	/* -- Protected methods ------------------------------------------------------ */

	/**
	 * Load an array of images named with the specified filename stem followed by
	 * the frame index.
	 */
	protected static Image[] loadImages(String name, int numFrames)
	{
		Image[] frames = new Image[numFrames];
		String filename;

		try
		{
			for (int f = 0; f < numFrames; f++)
			{
				// For the name "ball" and 3 frames, this loads /ball_0.png, /ball_1.png and
				// /ball_2.png from the resource root.
				filename = "/" + name + "_" + f + ".png";
				frames[f] = Image.createImage(filename);
			}
		}
		catch (IOException e)
		{
			// The first failure ends the loop, so that frame and every later slot stay null in the
			// returned array.
			System.out.println("Image " + name + " could not be loaded.");
		}

		return frames;
	}


	/**
	 * Load a single image with the specified filename stem.
	 */
	protected static Image loadImage(String name)
	{
		Image image = null;
		String filename;

		try
		{
			filename = "/" + name + ".png";
			image = Image.createImage(filename);
		}
		catch (IOException e)
		{
			// Callers get null when the resource is missing or cannot be read.
			System.out.println("Image " + name + " could not be loaded.");
		}

		return image;
	}

}
