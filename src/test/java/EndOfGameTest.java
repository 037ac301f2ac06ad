/*
 * Drives the two ways a game ends, through the Handset harness: lives forced to zero with a score
 * set, and level six cleared with no score. Each test edits fields by reflection and paints frames
 * so that the game logic inside paint notices the end. It then checks the battle heading, presses
 * a key, and checks which menu screen follows.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** JOBS.md 8: Mission Failed, Mission Completed, then the score screen or the main menu. */
public class EndOfGameTest
{
    @Test
    public void noLivesLeftFailsTheMissionAndAScoreLeadsToTheScoreScreen() throws Exception
    {
        Handset h = new Handset();
        h.playLevel(1);
        h.set(h.battle(), "lives", Integer.valueOf(0));
        h.set("GameCanvas", "score", Integer.valueOf(2000));
        h.frames(2);
        assertEquals(1, h.num("BattleScreen", "scene"));
        assertEquals("Status: MissionFailed", h.get(h.battle(), "heading"));
        h.key(53);
        h.frames(1);
        assertEquals(0, h.num("GameCanvas", "state"));
        assertEquals("the score screen", 5, h.num("GameMenu", "screenState"));
    }

    @Test
    public void clearingLevelSixCompletesTheMissionAndNoScoreGoesToTheMenu() throws Exception
    {
        Handset h = new Handset();
        h.playLevel(6);
        Object battle = h.battle();
        assertEquals(6, h.num("BattleScreen", "level"));
        h.set(battle, "numberEnemysChappa", Integer.valueOf(0));
        h.set(battle, "trucksLeft", Integer.valueOf(0));
        // The enemy and truck quotas are set to zero and the enemy array is replaced by four empty
        // slots, so the next frames find level six cleared.
        h.set(battle, "ennemie", java.lang.reflect.Array.newInstance(h.loader.loadClass("Sprite"), 4));
        h.frames(2);
        assertEquals(1, h.num("BattleScreen", "scene"));
        assertEquals("Status: MissionCompleted", h.get(battle, "heading"));
        h.key(-22);
        h.frames(1);
        assertEquals("no score: the main menu", 2, h.num("GameMenu", "screenState"));
        // Completing the mission leaves the level list back at level 1.
        assertEquals(1, h.num("BattleScreen", "level"));
    }
}
