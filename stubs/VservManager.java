import java.util.Hashtable;

/**
 * Stand-in for the ad SDK that MainMidlet calls; the SDK is not rebuilt and no ad is shown.
 * showAtStart hands over to the game at once, showAtEnd closes the MIDlet.
 */
public class VservManager
{
    public static boolean startMainApp;
    MainMidlet midlet;

    /**
     * The config is ignored here, while the SDK reads its ad settings from it.
     */
    public VservManager(MainMidlet midlet, Hashtable config)
    {
        this.midlet = midlet;
    }

    public void showAtStart()
    {
        startMainApp = true;
        midlet.startMainApp();
    }

    public void showAtEnd()
    {
        midlet.notifyDestroyed();
    }
}
