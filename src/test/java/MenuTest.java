/*
 * Checks that the main menu wheel wraps between START (item 1) and EXIT (item 7). It also checks
 * that the CONTROLS screen scrolls a page at a time, stops at its last page, and resets its offset
 * on Back.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/** JOBS.md 2: the menu wheel and the text screens. */
public class MenuTest
{
    @Test
    public void theWheelWrapsAndTextScreensScrollPageByPage() throws Exception
    {
        Handset h = new Handset();
        h.toMenu();
        h.key(-1);
        assertEquals("up from START wraps to EXIT", 7, h.num("GameMenu", "selectedItem"));
        assertEquals(Boolean.TRUE, h.get("GameMenu", "blinking"));
        h.key(-6);
        h.key(-6);
        assertEquals("down from EXIT wraps to START", 1, h.num("GameMenu", "selectedItem"));

        h.key(-6);
        h.key(-20);
        assertEquals("CONTROLS", 2, h.num("GameMenu", "subScreen"));
        h.frames(1);
        // Seven lines to a page, rounded up: for example, 10 lines give (10 + 6) / 7 = 2 pages.
        int pages = (((Vector) h.get(h.menu(), "controlLines")).size() + 6) / 7;
        assertTrue(pages > 1);
        // Two presses more than the page count show that down stops instead of wrapping.
        for (int i = 0; i < pages + 2; i++)
            h.key(-6);
        assertEquals("down stops at the last page", pages - 1, h.num("GameMenu", "scrollOffset"));
        h.key(-1);
        assertEquals(pages - 2, h.num("GameMenu", "scrollOffset"));

        h.key(-22);
        assertEquals("Back returns to the menu", 0, h.num("GameMenu", "subScreen"));
        assertEquals(0, h.num("GameMenu", "scrollOffset"));
    }
}
