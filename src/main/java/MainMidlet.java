import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Lifecycle is split: startApp first runs the VservManager start ad, and the real game starts only
 * once VservManager.startMainApp is set.
 */
public class MainMidlet extends MIDlet
{
  public static Display display;
  static GameCanvas canvas;
  boolean mainAppStarted;
  static Hashtable configHashTable;
  static boolean isStartInstanceRunning;

  public MainMidlet ()
  {
    constructorMainApp();
  }
  /**
   * Resume the Main application.
   */
  public final void startMainApp ()
  {
    // Resource aquisition/allocation code
    if (!mainAppStarted)
    {
      // Any failure building the canvas is swallowed, leaving mainAppStarted false so a later
      // startApp can try again.
      try
      {
        canvas = new GameCanvas(this);
        display.setCurrent (canvas);
        mainAppStarted = true;
      }
      catch (Exception e)
      {
      }
    }
  }

  /**
   * Pause the MainApp application.
   */
  public final void pauseMainApp ()
  {
  }

  /**
   * Destroy the MainApp application.
   *
   * @param unconditional <CODE>true</CODE> if a final cleanup is forced with no possibility for the MIDlet to request a delay;
   * <CODE>false</CODE> if the MIDlet is allowed to request a delay for its clean up and destruction.
   */
  public final void destroyMainApp (boolean unconditional)
  {
  }
  
  public final void showEndAd()
  {
		configHashTable = new Hashtable();
		configHashTable.put("appId","YOUR_VSERV_APP_ID");
        new VservManager(this,MainMidlet.configHashTable).showAtEnd();
  }
  /////Device pause code
  public final void pauseApp() {
	  // Only pause once the ad manager has handed over to the main app
	  if (VservManager.startMainApp)
	  {
      	// Before the ad manager hands over there is nothing of the game to pause.
      	pauseMainApp();
      }
	  else
	  {
		  return;
	  }
	}
	/////Device exit code
	public final void destroyApp(boolean unconditional) {
		destroyMainApp(unconditional);
	}
  public void constructorMainApp ()
  {
    display = Display.getDisplay(this);
  }
	/**
	 * Start the MIDP.
	 */
	protected  void startApp()
	{
		// Once the start ad has finished, each resume goes straight to the game; startMainApp
		// ignores repeat calls.
		if (VservManager.startMainApp)
		{
			startMainApp();
		}
		else if(isStartInstanceRunning)
		{
			return;
		}else{
			
			// Set before showing the ad so a second startApp during the ad does not start another
			// one.
			isStartInstanceRunning = true;
			configHashTable = new Hashtable();
            configHashTable.put("appId","YOUR_VSERV_APP_ID");
			new VservManager(this,MainMidlet.configHashTable).showAtStart();
		}
	}
} // endMIDlet class
