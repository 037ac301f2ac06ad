/*
 * Follows a launch from the start ad to the main menu. It checks that the ad manager handed over
 * and the canvas became current. It checks that the intro reached its final step and loaded the
 * title image, control text, score table and sound players. It then paints one frame to find the
 * white Press 5 text and presses 5.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/** JOBS.md 1: MainMidlet starts, the start ad hands over, the intro loads, the title shows. */
public class LaunchTest
{
    @Test
    public void startAdHandsOverAndIntroLoadsEverythingBeforeTheTitle() throws Exception
    {
        Handset h = new Handset();
        assertEquals(Boolean.TRUE, h.get("VservManager", "startMainApp"));
        h.waitUntil(() -> h.current() != null);
        assertSame(h.canvas(), h.current());

        h.untilTitle();
        assertEquals(1, h.num("GameMenu", "screenState"));
        assertEquals(10, h.num(h.menu(), "introStep"));
        assertNotNull(h.get("GameMenu", "titleImage"));
        assertTrue(((Vector) h.get(h.menu(), "controlLines")).size() > 1);
        assertEquals("A", ((String[]) h.get("ScoreManager", "topNames"))[0]);
        for (Object player : (Object[]) h.get("SoundPlayer", "players"))
            assertNotNull(player);

        h.frames(1);
        assertTrue("Press 5 is drawn in white on the title", h.drawn(44, 133, 84, 146, 0xffffff));
        h.key(53);
        assertEquals(2, h.num("GameMenu", "screenState"));
    }
}
