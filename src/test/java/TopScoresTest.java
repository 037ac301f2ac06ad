/*
 * Fills the local top-five table. keepLocally ends a game, declines to submit with -22, and
 * answers the name box. It shows that an equal score goes above the existing one, and that a score
 * below the lowest is dropped. A cancelled name adds nothing, and the TOP SCORE screen draws the
 * rows.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

/** JOBS.md 9: names and scores in the local top-five table. */
public class TopScoresTest
{
    static void keepLocally(Handset h, int score, String name, String command) throws Exception
    {
        HallOfFameTest.endGame(h, score);
        h.key(-22);
        h.enterName(name, command);
        assertEquals(2, h.num("GameMenu", "screenState"));
    }

    @Test
    public void scoresGoIntoTheTableInOrderAndTopScoreShowsIt() throws Exception
    {
        Handset h = new Handset();
        h.toMenu();
        keepLocally(h, 40, "TIE", "okCommand");
        // The starting table holds A 60, B 50, C 40 and D 30; TIE's 40 goes above C's equal 40,
        // and the fifth entry drops out.
        assertEquals(Arrays.asList("A", "B", "TIE", "C", "D"), Arrays.asList((String[]) h.get("ScoreManager", "topNames")));
        assertEquals("[60, 50, 40, 40, 30]", Arrays.toString((int[]) h.get("ScoreManager", "topScores")));

        // 10 is below the lowest kept score of 30, and 99 is cancelled, so neither enters the
        // table.
        keepLocally(h, 10, "LOW", "okCommand");
        keepLocally(h, 99, "NOT", "cancelCommand");
        assertEquals(Arrays.asList("A", "B", "TIE", "C", "D"), Arrays.asList((String[]) h.get("ScoreManager", "topNames")));

        // Four downs from START reach TOP SCORE, sub-screen 4.
        for (int i = 0; i < 4; i++)
            h.key(-6);
        h.key(-20);
        assertEquals(4, h.num("GameMenu", "subScreen"));
        h.frames(1);
        assertTrue("the third row is written", h.drawn(34, 70, 60, 80, 0xffffff));
    }
}
