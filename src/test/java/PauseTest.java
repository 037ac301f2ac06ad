/*
 * Covers pausing in level 1. The right soft key (-22) toggles paused and freezes the enemies, and
 * the left soft key (-21) opens the pause menu. pauseMenu builds a fresh game with a score of
 * 1500, opens the menu, which sets screenState 3 and canvas state 0, then moves down the wheel and
 * selects. Each test then checks where CONTINUE, NEW GAME or MAIN MENU leads.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** JOBS.md 7: PAUSED and the pause menu. */
public class PauseTest
{
    @Test
    public void rightSoftKeyTogglesPaused() throws Exception
    {
        Handset h = new Handset();
        h.playLevel(1);
        Object battle = h.battle();
        h.frames(5);
        h.key(-22);
        assertEquals(Boolean.TRUE, h.get("GameCanvas", "paused"));
        // The first enemy's x is read before and after five paused frames; it must not change.
        int x = h.num(((Object[]) h.get(battle, "ennemie"))[0], "x");
        h.frames(5);
        assertEquals("nothing moves while paused", x, h.num(((Object[]) h.get(battle, "ennemie"))[0], "x"));
        // While paused, the pixel at (2, 66) is black.
        assertEquals(0x000000, h.rgb(2, 66));
        h.key(-22);
        h.frames(1);
        assertEquals(Boolean.FALSE, h.get("GameCanvas", "paused"));
        // Once unpaused, a single frame moves the enemy left, so x drops.
        assertTrue(h.num(((Object[]) h.get(battle, "ennemie"))[0], "x") < x);
    }

    /** Play, the pause menu, then item (0 CONTINUE, 1 NEW GAME, 2 MAIN MENU) chosen on the wheel. */
    static Handset pauseMenu(int item) throws Exception
    {
        Handset h = new Handset();
        h.playLevel(1);
        h.frames(5);
        // A non-zero score shows whether a choice keeps it (CONTINUE) or resets it (NEW GAME).
        h.set("GameCanvas", "score", Integer.valueOf(1500));
        h.key(-21);
        assertEquals(3, h.num("GameMenu", "screenState"));
        assertEquals(0, h.num("GameCanvas", "state"));
        // One frame is painted before the wheel is moved.
        h.frames(1);
        for (int i = 0; i < item; i++)
            h.key(-6);
        h.key(-20);
        return h;
    }

    @Test
    public void continueGoesBackToPlay() throws Exception
    {
        Handset h = pauseMenu(0);
        assertEquals(1, h.num("GameCanvas", "state"));
        // Eleven frames run the loading bar back into play.
        h.frames(11);
        assertEquals(Boolean.TRUE, h.get("BattleScreen", "inGame"));
        assertEquals(0, h.num("BattleScreen", "scene"));
        assertEquals(Boolean.FALSE, h.get("GameCanvas", "paused"));
        assertEquals(1500, h.num("GameCanvas", "score"));
    }

    @Test
    public void newGameStartsAgainAtLevelOneWithNoScore() throws Exception
    {
        Handset h = pauseMenu(1);
        assertEquals(1, h.num("BattleScreen", "level"));
        assertEquals(0, h.num("GameCanvas", "score"));
        assertEquals(3, h.num(h.battle(), "lives"));
        assertEquals("the level list", Boolean.TRUE, h.get("BattleScreen", "menuActive"));
        h.key(53);
        h.frames(11);
        assertEquals("then the briefing", 2, h.num("BattleScreen", "scene"));
    }

    @Test
    public void mainMenuOffersToContinue() throws Exception
    {
        Handset h = pauseMenu(2);
        assertEquals(2, h.num("GameMenu", "screenState"));
        assertEquals(0, h.num("GameMenu", "subScreen"));
        h.frames(1);
        // Leaving a game through MAIN MENU turns the first item into CONTINUE.
        assertEquals("CONTINUE", ((String[]) h.get(h.menu(), "mainMenuItems"))[0]);
    }
}
