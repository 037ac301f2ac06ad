/*
 * Checks the level list and the briefing. Locked levels are found by a white '*' drawn left of
 * their row, and up and down wrap within the unlocked levels only. Pressing 5 loads a level into a
 * briefing that types itself out and ignores Continue until every line has shown. A second test
 * shows that an unlocked level of 7 still wraps at level 6.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/** JOBS.md 4: the level list and the briefing. */
public class LevelSelectTest
{
    /** True where something white is drawn left of level row i, where a locked level's '*' goes. */
    static boolean star(Handset h, int i)
    {
        // Rows are 15 pixels apart, so for i = 3 the box is x 4 to 13 and y 53 to 64.
        return h.drawn(4, 8 + 15 * i, 14, 20 + 15 * i, 0xffffff);
    }

    @Test
    public void onlyUnlockedLevelsCanBeChosenAndTheBriefingIsTypedOut() throws Exception
    {
        Handset h = new Handset();
        h.toMenu();
        h.set("GameCanvas", "unlockedLevel", Integer.valueOf(2));
        h.key(-20);
        h.frames(1);
        // With level 2 unlocked, row 2 has no star and row 3 has one.
        assertFalse(star(h, 2));
        assertTrue("locked levels carry '*'", star(h, 3));
        h.key(-6);
        assertEquals(2, h.num("BattleScreen", "level"));
        h.key(-6);
        assertEquals("down wraps after the last unlocked level", 1, h.num("BattleScreen", "level"));
        h.key(-1);
        assertEquals("up wraps to the last unlocked level", 2, h.num("BattleScreen", "level"));

        h.key(53);
        // Eleven frames run the loading bar through to the briefing.
        h.frames(11);
        assertEquals(Boolean.TRUE, h.get("BattleScreen", "inGame"));
        assertEquals(2, h.num("BattleScreen", "scene"));
        Object battle = h.battle();
        h.frames(30);
        assertEquals(0, h.num(battle, "introByte"));
        // Thirty frames at one character every third frame give 10 characters of the first line.
        assertEquals("a character every third frame", 10, ((StringBuffer) h.get(battle, "IntroText")).length());
        h.key(-22);
        assertEquals("Continue waits for the whole briefing", 2, h.num("BattleScreen", "scene"));
        // Paints until introByte reaches the number of briefing lines, with a cap of 2000 frames.
        for (int i = 0; i < 2000 && h.num(battle, "introByte") < ((Vector) h.get(battle, "IntroLine")).size(); i++)
            h.frames(1);
        h.key(-22);
        assertEquals(0, h.num("BattleScreen", "scene"));
        assertEquals(2, h.num("BattleScreen", "level"));
    }

    @Test
    public void afterLevelSixIsClearedTheListKeepsToItsSixNamedLevels() throws Exception
    {
        Handset h = new Handset();
        h.toMenu();
        h.key(-20);
        h.set("GameCanvas", "unlockedLevel", Integer.valueOf(7)); // as clearing level 6 leaves it, and saves it
        h.key(-1);
        // Even with 7 unlocked, up from level 1 goes to 6, the highest named level.
        assertEquals("up wraps to the last named level", 6, h.num("BattleScreen", "level"));
        h.key(-6);
        assertEquals(1, h.num("BattleScreen", "level"));
        h.key(-1);
        h.key(53);
        h.frames(11);
        h.key(-21);
        h.frames(5);
        assertEquals(0, h.num("BattleScreen", "scene"));
        assertEquals(6, h.num("BattleScreen", "level"));
    }
}
