/*
 * Plays level 1 from START to the next briefing, mixing real key presses with field edits. The
 * hero moves and stops, and an enemy in the lowest lane is hit twice for 500 points. In the middle
 * lane, enemy fire costs a life. Clearing the quota and the screen then moves the game to level
 * 2's briefing.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/** JOBS.md 5: level 1 from START to the next level's briefing. */
public class PlayLevelTest
{
    @Test
    public void levelOnePlaysFromStartToTheNextBriefing() throws Exception
    {
        Handset h = new Handset();
        h.toMenu();
        h.key(-20);
        assertEquals("START opens the level list", 1, h.num("GameCanvas", "state"));
        h.key(53);
        h.frames(11);
        Object battle = h.get(h.canvas(), "screen");
        assertEquals("the briefing follows the loading bar", 2, h.num("BattleScreen", "scene"));
        h.key(-21);
        assertEquals(0, h.num("BattleScreen", "scene"));

        // Press and release are split so that one frame runs with down held, moving the hero from
        // 50 to 55.
        h.call(h.canvas(), "keyPressed", Integer.valueOf(-6));
        h.frames(1);
        assertEquals(55, h.num(battle, "heroY"));
        h.call(h.canvas(), "keyReleased", Integer.valueOf(-6));
        h.frames(10);
        assertEquals("the hero slows down and stops", 0, h.num(battle, "direction"));

        // the hero waits in the lowest lane; the enemy there takes two hits for 500 points
        h.set(battle, "heroY", 107);
        Object[] enemies = (Object[]) h.get(battle, "ennemie");
        boolean blinked = false;
        // Stops as soon as any score appears, with a cap of 400 frames.
        for (int i = 0; i < 400 && h.num("GameCanvas", "score") == 0; i++)
        {
            h.frames(1);
            // enemies[2] is the enemy met in the lowest lane; blinking is recorded only while it
            // has taken one hit.
            if (enemies[2] != null && h.num(enemies[2], "hits") == 1)
                blinked |= (Boolean) h.get(enemies[2], "blinking");
        }
        assertTrue("the first hit only makes the enemy blink", blinked);
        assertEquals(500, h.num("GameCanvas", "score"));
        assertTrue((Boolean) h.get(enemies[2], "exploded"));

        // in the middle lane the enemies' fire hits the hero: red flash, then a life is lost
        h.set(battle, "heroY", 80);
        boolean red = false, fired = false;
        // Runs until the first life is lost, with a cap of 600 frames.
        for (int i = 0; i < 600 && h.num(battle, "lives") == 3; i++)
        {
            h.frames(1);
            fired |= ((Vector) h.get(battle, "enemyBullets")).size() > 0;
            // The pixel at (2, 2) turns pure red during a hit.
            red |= h.rgb(2, 2) == 0xff0000;
        }
        assertTrue(fired);
        assertTrue("a hit flashes the screen red", red);
        assertEquals(2, h.num(battle, "lives"));
        // Six frames let the blast finish before the restart position is checked.
        h.frames(6);
        assertEquals("after the blast the hero restarts at the left", 4, h.num(battle, "heroX"));
        assertEquals(50, h.num(battle, "heroY"));

        // the quota is cleared: the next level's briefing
        h.set(battle, "numberEnemysChappa", 0);
        // Enemies and enemy bullets are cleared as well, so the next frame sees the level as
        // finished.
        for (int i = 0; i < enemies.length; i++)
            enemies[i] = null;
        ((Vector) h.get(battle, "enemyBullets")).setSize(0);
        h.frames(1);
        assertEquals(2, h.num("BattleScreen", "level"));
        assertEquals(2, h.num("BattleScreen", "scene"));
    }
}
