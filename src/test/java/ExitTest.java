/*
 * Checks that settings survive an exit and a new launch. user.home is pointed at a temporary
 * folder, so the file record store is written there. The test changes the unlocked level, the
 * score table, the volume and the sound, then exits with YES. A second Handset then reads the same
 * values back.
 */
import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.microemu.MIDletBridge;

/** JOBS.md 11: EXIT, YES saves the settings and closes; the next start restores them. */
public class ExitTest
{
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @Test
    public void exitSavesTheSettingsAndTheNextStartReadsThemBack() throws Exception
    {
        String userHome = System.getProperty("user.home");
        // Restored in the finally block, so later tests keep the real home folder.
        System.setProperty("user.home", home.getRoot().getPath());
        try
        {
            Handset h = new Handset("file");
            h.toMenu();
            h.set("GameCanvas", "unlockedLevel", Integer.valueOf(4));
            h.call("ScoreManager", "insertScore", "ZED", Integer.valueOf(5000));
            for (int i = 0; i < 3; i++)
                h.key(-6);
            h.key(-20);
            // Seven steps of 10 take the volume from 100 to the 30 checked after the restart.
            for (int i = 0; i < 7; i++)
                h.key(-2);
            h.key(-6);
            // After one move down to the mute row, 5 turns the sound off.
            h.key(53);
            assertEquals(Boolean.FALSE, h.get("GameCanvas", "soundOn"));
            h.key(-22);
            h.key(-1);
            h.key(-20);
            assertEquals(7, h.num("GameMenu", "subScreen"));
            h.key(-21);
            h.frames(1);
            // Once the game has closed, the bridge no longer reports the same MIDlet instance.
            assertNotSame("the MIDlet has closed", h.midlet, MIDletBridge.getCurrentMIDlet());

            Handset again = new Handset("file");
            again.untilTitle();
            assertEquals(4, again.num("GameCanvas", "unlockedLevel"));
            assertEquals(30, again.num("GameMenu", "volume"));
            assertEquals(Boolean.FALSE, again.get("GameCanvas", "soundOn"));
            assertEquals("ZED", ((String[]) again.get("ScoreManager", "topNames"))[0]);
            assertEquals(5000, ((int[]) again.get("ScoreManager", "topScores"))[0]);
        }
        finally
        {
            System.setProperty("user.home", userHome);
        }
    }
}
