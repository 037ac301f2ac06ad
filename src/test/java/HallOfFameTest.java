/*
 * Tests score submission and the Hall of Fame against the address in the scoreServer system
 * property. That address is a local ScoreServer, a closed port, a socket that never answers, or a
 * hand-written HTTP reply split in two. The game does its network work on its own threads, so the
 * tests poll the menu's submitDone and scoreReady flags with waitUntil. endGame and openHallOfFame
 * are shared steps; TopScoresTest also calls endGame.
 */
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;

/** JOBS.md 10: scores go to the score server (here its stand-in) and come back as a list. */
public class HallOfFameTest
{
    /**
     * Set only by tests that need a full server; it stays null in tests that use a raw socket.
     */
    ScoreServer server;

    @After
    public void stopServer()
    {
        if (server != null)
            server.stop();
        // Cleared after every test, so a later Handset never picks up this test's address.
        System.clearProperty("scoreServer");
    }

    /** A game ended with this score: the score screen asks whether to submit it. */
    static Object endGame(Handset h, int score)
    {
        h.set("GameCanvas", "score", Integer.valueOf(score));
        // Screen state 4 is forced here; one painted frame must turn it into 5, the score screen.
        h.set("GameMenu", "screenState", Integer.valueOf(4));
        h.frames(1);
        assertEquals(5, h.num("GameMenu", "screenState"));
        return h.menu();
    }

    static void openHallOfFame(Handset h)
    {
        h.key(-22);
        // Up from START wraps to EXIT (item 7), so three ups land on item 5, checked next as the
        // sub-screen.
        for (int i = 0; i < 3; i++)
            h.key(-1);
        h.key(-20);
        assertEquals(5, h.num("GameMenu", "subScreen"));
        h.key(-21);
        h.frames(6);
    }

    @Test
    public void submittedScoresAreListedHighestFirst() throws Exception
    {
        server = new ScoreServer(0);
        // Port 0 lets the system choose a free port, which server.port() reports.
        System.setProperty("scoreServer", "http://127.0.0.1:" + server.port());
        Handset h = new Handset();
        h.toMenu();
        String[] names = {"ACE", "BOB"};
        int[] scores = {1200, 3400};
        for (int i = 0; i < 2; i++)
        {
            Object menu = endGame(h, scores[i]);
            h.key(-21);
            h.enterName(names[i], "okCommand");
            // submitDone is set by the game's sending thread, so the test polls it rather than
            // painting frames.
            h.waitUntil(() -> (Boolean) h.get(menu, "submitDone"));
            assertEquals(Boolean.TRUE, h.get(menu, "submitSuccess"));
            assertEquals(Boolean.TRUE, h.get(menu, "submitDone"));
            h.key(-22);
        }
        openHallOfFame(h);
        Object menu = h.menu();
        h.waitUntil(() -> (Boolean) h.get(menu, "scoreReady"));
        String[] listed = (String[]) h.get("ScoreManager", "pageNames");
        String[] points = (String[]) h.get("ScoreManager", "pageScores");
        assertEquals("BOB", listed[0]);
        assertEquals("3400", points[0]);
        assertEquals("ACE", listed[1]);
        assertEquals("1200", points[1]);
        // Only two scores were sent, so the third row stays empty.
        assertNull(listed[2]);
    }

    @Test
    public void anUnreachableServerIsReportedAndCanBeAskedAgain() throws Exception
    {
        // The port is bound and then closed, so the address is known to be free and refuses
        // connections.
        ServerSocket closed = new ServerSocket(0);
        System.setProperty("scoreServer", "http://127.0.0.1:" + closed.getLocalPort());
        closed.close();
        Handset h = new Handset();
        h.toMenu();
        Object menu = endGame(h, 900);
        h.key(-21);
        h.enterName("ACE", "okCommand");
        h.waitUntil(() -> (Boolean) h.get(menu, "submitDone"));
        assertEquals(Boolean.FALSE, h.get(menu, "submitSuccess"));
        assertEquals(Boolean.TRUE, h.get(menu, "submitDone"));
        // After the failed submit, -21 opens the name box again, and Cancel is used this time.
        h.key(-21);
        h.enterName("ACE", "cancelCommand");
        assertEquals("Cancel returns to the main menu", 2, h.num("GameMenu", "screenState"));

        openHallOfFame(h);
        h.waitUntil(() -> h.current().getClass().getName().endsWith("Alert"));
        assertEquals("Cannot connect ...", h.call(h.current(), "getString"));
        // The alert shows the connection failure; the request flag turns true only after -21 on
        // the alert asks again.
        assertEquals(Boolean.FALSE, h.get(menu, "scoreRequested"));
        h.key(-21);
        assertEquals(Boolean.TRUE, h.get(menu, "scoreRequested"));
    }

    @Test(timeout = 20000)
    public void theCanvasComesBackWhileTheScoreIsStillBeingSent() throws Exception
    {
        // Connections to this socket are never accepted and get no reply, so the submit stays
        // pending until the socket closes.
        ServerSocket silent = new ServerSocket(0);
        System.setProperty("scoreServer", "http://127.0.0.1:" + silent.getLocalPort());
        Handset h = new Handset();
        h.toMenu();
        Object menu = endGame(h, 900);
        h.key(-21);
        h.enterName("ACE", "okCommand");
        // The canvas must come back while the send is still waiting, not after it ends.
        h.waitUntil(() -> h.current() == h.canvas());
        assertEquals("Submitting score ...", Boolean.FALSE, h.get(menu, "submitDone"));
        // Closing the socket makes the pending send fail, which sets submitDone with submitSuccess
        // false.
        silent.close();
        h.waitUntil(() -> (Boolean) h.get(menu, "submitDone"));
        assertEquals(Boolean.FALSE, h.get(menu, "submitSuccess"));
    }

    @Test
    public void aListThatArrivesInTwoPartsIsReadWhole() throws Exception
    {
        ServerSocket slow = new ServerSocket(0);
        System.setProperty("scoreServer", "http://127.0.0.1:" + slow.getLocalPort());
        new Thread(() -> {
            try (Socket s = slow.accept())
            {
                BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
                // Reads the request headers up to the blank line that ends them.
                while (request.readLine().length() > 0)
                    ;
                String body = "BOB~|3400~|ACE~|1200~|";
                OutputStream out = s.getOutputStream();
                // The body is 22 characters. The first 11, "BOB~|3400~|", are sent with the
                // headers, and "ACE~|1200~|" follows 300 ms later.
                out.write(("HTTP/1.0 200 OK\r\nContent-Length: " + body.length() + "\r\n\r\n" + body.substring(0, 11)).getBytes());
                out.flush();
                Thread.sleep(300);
                out.write(body.substring(11).getBytes());
            }
            catch (Exception e)
            {
            }
        }).start();
        Handset h = new Handset();
        h.toMenu();
        openHallOfFame(h);
        Object menu = h.menu();
        h.waitUntil(() -> (Boolean) h.get(menu, "scoreReady"));
        // The second entry comes only in the late part, so finding it proves the reader waited for
        // the full Content-Length.
        assertEquals("ACE", ((String[]) h.get("ScoreManager", "pageNames"))[1]);
        assertEquals("1200", ((String[]) h.get("ScoreManager", "pageScores"))[1]);
        slow.close();
    }
}
