/*
 * Keeps the game's settings and a local top-five table in a record store, and exchanges scores
 * with a server over HTTP. Each instance starts its own thread when built. Mode 0 downloads a
 * ranked list into the page arrays. Modes 1 and 2 show a name box whose OK command inserts the
 * score locally, and mode 1 also sends it to the server. Results go back through flags on the
 * GameMenu and through static fields of GameCanvas and GameMenu. loadSettings fills the static
 * arrays and settings from storage, and saveSettings rewrites the whole store from them, so both
 * rely on the same eight-record order.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public final class ScoreManager
implements Runnable
{
    NameInput nameInput;
    GameMenu game;
    /**
     * 0 fetches the server list. 1 asks for a name and submits. 2 asks for a name and keeps the
     * score only in the local table.
     */
    int mode;
    /**
     * Set from the name box with spaces replaced by underscores, then appended to the submit URL
     * as it is.
     */
    String playerName = "";
    volatile Thread thread;
    HttpConnection connection;
    InputStream inputStream;
    /**
     * Shared by the static load and save methods. Each opens it and closes it before returning,
     * including on failure.
     */
    static RecordStore recordStore;
    /**
     * Record layout: record 1 is the unlocked level, 2 is sound ("0" means on), 3 is volume, and
     * records 4 to 8 are "name^score" entries. Written on the first run and overwritten on later
     * loads, so the array has to keep these eight slots in this order.
     */
    static String[] defaultRecords = {
        "1", "0", "100", "A^60", "B^50", "C^40", "D^30", "E^20"
    };
    /**
     * Local top five, highest first, parsed from records 4 to 8 and kept in step with topScores by
     * index.
     */
    static String[] topNames = new String[5];
    static int[] topScores = new int[5];
    /**
     * Up to ten entries from the last server list, kept as text. Slots the list did not reach are
     * set to null.
     */
    static String[] pageNames = new String[10];
    static String[] pageScores = new String[10];

    public ScoreManager(GameMenu menu, int mode)
    {
        game = menu;
        this.mode = mode;
        // Network and display work runs off the caller's thread and starts as soon as the object
        // is built.
        thread = new Thread(this);
        thread.start();
    }

    public final void run()
    {
        try
        {
            if(mode == 0)
            {
                fetchScores();
            } else
            if(mode == 1)
            {
                // The text box accepts at most four characters.
                nameInput = new NameInput("Enter your name :", "", 4, TextField.ANY);
                MainMidlet.display.setCurrent(nameInput);
            } else
            if(mode == 2)
            {
                nameInput = new NameInput("Enter your name :", "", 4, TextField.ANY);
                MainMidlet.display.setCurrent(nameInput);
            }
        }
        catch(Exception e) { return; }
    }

    /**
     * The score server that both pages are on: the system property scoreServer where it is set,
     * else the game's own server.
     */
    static final String serverAddress()
    {
        String server = System.getProperty("scoreServer");
        return server != null ? server : "http://203.0.113.10";
    }

    final void fetchScores()
    throws Exception
    {
        String s = "";
        int i = 0;
        try
        {
            // Requests the top ten from the server. The query string is fixed.
            connection = (HttpConnection)Connector.open(serverAddress() + "/wapsite/ShowScore.asp?game=LOC_AirForce&series=40&top=10");
            inputStream = connection.openInputStream();
            // HttpConnection gives -1 when no length is sent, and that case, like 0, takes the
            // byte-by-byte branch below.
            int length = (int)connection.getLength();
            // Only status 200 is accepted. Any other status goes to the catch block as a failed
            // fetch.
            if(connection.getResponseCode() != 200)
            {
                System.out.println("here");
                throw new Exception("Cannot connect ...");
            }
            if(length > 0)
            {
                // The whole body is read, however many parts it arrives in, and each byte becomes
                // one character, as in the byte-by-byte loop below.
                byte data[] = new byte[length];
                (new DataInputStream(inputStream)).readFully(data);
                for(int l = 0; l < data.length; l++)
                    s = (new StringBuffer()).append(s).append((char)(data[l] & 0xff)).toString();

            } else
            {
                int ch;
                while((ch = inputStream.read()) != -1) 
                    s = (new StringBuffer()).append(s).append((char)ch).toString();
            }
            if(s != null)
            {
                // Name and score alternate, each followed by a two-character separator starting with '~'
                while(s.length() > 2)
                {
                	String rest;
                    // For example, "AB~;120~;" gives the name "AB" and leaves "120~;", then the
                    // score "120" and an empty rest, ending with i = 1. A part without '~' or an
                    // eleventh pair throws, and the catch treats it as a failed fetch.
                    String name = s.substring(0, s.indexOf('~'));
                    pageNames[i] = name;
                    rest = s.substring(name.length() + 2, s.length());
                    String score = rest.substring(0, rest.indexOf('~'));
                    pageScores[i] = score;
                    s = rest.substring(score.length() + 2, rest.length());
                    i++;
                }
                // Clears slots left over from an earlier, longer list so that drawPageScores skips
                // them.
                for(int k = i; k < pageNames.length; k++)
                    pageNames[k] = pageScores[k] = null;

                // scoreReady is raised only after both arrays are filled.
                game.scoreReady = true;
            }
        }
        catch(Exception e)
        {
            // On failure the three request flags are cleared, the stream and connection are closed
            // and an error alert is shown. The finally block then finds both fields null.
            game.scoreReady = false;
            game.scoreRequestSent = false;
            game.scoreRequested = false;
            if(inputStream != null)
            {
                inputStream.close();
                inputStream = null;
            }
            if(connection != null)
            {
                connection.close();
                connection = null;
            }
            Alert alert = new Alert("Error!", "Cannot connect ...", null, AlertType.ERROR);
            MainMidlet.display.setCurrent(alert);
            return;
        }
        finally
        {
            // Runs after success too, closing the stream before the connection.
            if(inputStream != null)
            {
                inputStream.close();
                inputStream = null;
            }
            if(connection != null)
            {
                connection.close();
                connection = null;
            }
        }
    }

    final void submitScore()
    throws Exception
    {
        try
        {
            (connection = (HttpConnection)Connector.open((new StringBuffer()).append(serverAddress()).append("/wapsite/SubmitScore.asp?game=LOC_AirForce&name=").append(playerName).append("&score=").append(GameCanvas.score).append("&series=40").toString())).getResponseCode();
            game.submitSuccess = true;
        }
        catch(Exception e)
        {
            game.submitSuccess = false;
            // A failed send clears submitSuccess and sets hallOfFameOpened. The finally block
            // still runs after the return.
            game.hallOfFameOpened = true;
            return;
        }
        finally
        {
            if(connection != null)
            {
                connection.close();
                connection = null;
            }
            // These run after success and failure alike, and they return the canvas to the menu
            // state.
            game.submitting = true;
            game.submitDone = true;
            GameCanvas.state = 0;
        }
    }

    public static final void loadSettings()
    {
        try
        {
            // The true argument creates the store if it is absent, so a first run finds zero
            // records.
            recordStore = RecordStore.openRecordStore("recGameSet", true);
            int i;
            if((i = recordStore.getNumRecords()) == 0)
            {
                // First run: the eight defaults become records 1 to 8, and the five score entries
                // are parsed straight from the array.
                for(int j = 0; j < defaultRecords.length; j++)
                {
                    byte bytes[] = defaultRecords[j].getBytes();
                    recordStore.addRecord(bytes, 0, bytes.length);
                }

                for(int k = 0; k < topNames.length; k++)
                {
                    // Entries 3 to 7 map to table rows 0 to 4. For example, "A^60" splits at '^'
                    // into name "A" and score 60.
                    topNames[k] = defaultRecords[k + 3].substring(0, defaultRecords[k + 3].indexOf('^'));
                    topScores[k] = Integer.parseInt(defaultRecords[k + 3].substring(defaultRecords[k + 3].indexOf('^') + 1));
                }

            } else
            {
                // The buffer grows to the largest record seen and is reused. The returned length
                // limits each string to its own record.
                byte buffer[] = new byte[1];
                int recordId = 0;
                // A ninth record would index past defaultRecords and end in the catch, after the
                // first eight have been applied.
                for(recordId = 1; recordId <= recordStore.getNumRecords(); recordId++)
                {
                    if(recordStore.getRecordSize(recordId) > buffer.length)
                        buffer = new byte[recordStore.getRecordSize(recordId)];
                    int length = recordStore.getRecord(recordId, buffer, 0);
                    // Each stored value replaces its slot in defaultRecords and is then parsed
                    // into the field that matches its record id.
                    defaultRecords[recordId - 1] = new String(buffer, 0, length);
                    if(recordId == 1)
                        GameCanvas.unlockedLevel = Integer.parseInt(defaultRecords[recordId - 1]);
                    else
                    if(recordId == 2)
                    {
                        // Sound is stored inverted: "0" means on and anything else means off.
                        if(defaultRecords[recordId - 1].equals("0"))
                            GameCanvas.soundOn = true;
                        else
                            GameCanvas.soundOn = false;
                    } else
                    if(recordId == 3)
                        GameMenu.volume = Integer.parseInt(defaultRecords[recordId - 1]);
                    else
                    if(recordId >= 4 && recordId <= 8)
                    {
                        topNames[recordId - 4] = defaultRecords[recordId - 1].substring(0, defaultRecords[recordId - 1].indexOf('^'));
                        topScores[recordId - 4] = Integer.parseInt(defaultRecords[recordId - 1].substring(defaultRecords[recordId - 1].indexOf('^') + 1));
                    }
                }

            }
            recordStore.closeRecordStore();
        }
        catch(Exception e)
        {
            // Closing again covers failures that happen before the close above. If the store was
            // never opened this throws, and the error is ignored.
            try
            {
                recordStore.closeRecordStore();
            }
            catch(Exception ignored) { }
        }
    }

    public static final void saveSettings()
    {
        try
        {
            // The store is deleted and recreated so the new records get ids 1 to 8 again.
            // listRecordStores returns null when the suite has no stores.
            if(RecordStore.listRecordStores() != null)
                RecordStore.deleteRecordStore("recGameSet");
            recordStore = RecordStore.openRecordStore("recGameSet", true);
            // The loop length follows defaultRecords, but the values come from the live fields, in
            // the order loadSettings reads them.
            for(int i = 0; i < defaultRecords.length; i++)
            {
                String s = "";
                if(i == 0)
                    s = Integer.toString(GameCanvas.unlockedLevel);
                else
                if(i == 1)
                {
                    // Written inverted to match loadSettings: on is "0".
                    if(GameCanvas.soundOn)
                        s = "0";
                    else
                        s = "1";
                } else
                if(i == 2)
                    s = Integer.toString(GameMenu.volume);
                else
                if(i >= 3 && i <= 7)
                    s = (new StringBuffer()).append(topNames[i - 3]).append("^").append(topScores[i - 3]).toString();
                byte bytes[] = s.getBytes();
                recordStore.addRecord(bytes, 0, bytes.length);
            }

            recordStore.closeRecordStore();
        }
        catch(Exception exception)
        {
            System.out.println((new StringBuffer()).append("destroyApp error = ").append(exception).toString());
            try
            {
                recordStore.closeRecordStore();
            }
            catch(Exception ignored) { }
        }
    }

    /**
     * Finds the first row whose score is at most the new one, shifts the rows below it down by
     * one, drops the last and writes the entry there.
     */
    public static final void insertScore(String s, int i)
    {
        int j = 0;
        int k = 0;
        do
        {
            // The loop stops once a row is found (k set) or when j passes 4, so j ends in the
            // range 0 to 5.
            if(k != 0 || j > 4)
                break;
            if(i >= topScores[j])
                k = 1;
            else
                j++;
        } while(true);
        // For example, scores {60,50,40,30,20} and a new 45 give j = 2 and then {60,50,45,40,30}.
        // A new 10 gives j = 5, so nothing moves and nothing is written. A tie goes above the
        // equal score.
        for(int l = topNames.length - 1; l > j; l--)
        {
            topNames[l] = topNames[l - 1];
            topScores[l] = topScores[l - 1];
        }

        if(j != 5)
        {
            topNames[j] = s;
            topScores[j] = i;
        }
    }

    public static final void drawTopScores(Graphics g)
    {
        g.setColor(0xffffff);
        g.setFont(GameCanvas.fontPlain);
        int i = 0;
        try
        {
            for(i = 0; i < topNames.length; i++)
            {
                // Rows are 15 pixels apart from y = 40, with the rank at x 10, the name at 34 and
                // the score at 91.
                g.drawString((new StringBuffer()).append("").append(i + 1).append(".").toString(), 10, 40 + i * 15, 20);
                g.drawString(topNames[i], 34, 40 + i * 15, 20);
                g.drawString((new StringBuffer()).append("").append(topScores[i]).toString(), 91, 40 + i * 15, 20);
            }

        }
        catch(Exception exception)
        {
            // A null name makes drawString throw, which stops the drawing of the remaining rows.
            System.out.println((new StringBuffer()).append("error in top score").append(exception).toString());
        }
    }

    public static final void drawPageScores(Graphics g)
    {
        g.setColor(0xffffff);
        // Slots that the last server list did not fill are null and are skipped.
        for(int i = 0; i < pageNames.length; i++)
            if(pageNames[i] != null && pageScores[i] != null)
            {
                // Uses the same layout as drawTopScores, 15 pixels per row from y = 40.
                g.drawString((new StringBuffer()).append("").append(i + 1).append(".").toString(), 10, 40 + i * 15, 20);
                g.drawString(pageNames[i], 34, 40 + i * 15, 20);
                g.drawString((new StringBuffer()).append("").append(pageScores[i]).toString(), 91, 40 + i * 15, 20);
            }

    }

    /**
     * Name entry box. As an inner class, its commands read and write the enclosing instance's mode
     * and playerName, and call its submitScore.
     */
    final class NameInput extends TextBox
    implements CommandListener
    {
        Command okCommand;
        Command cancelCommand;

        public NameInput(String title, String text, int maxSize, int constraints)
        {
            super(title, text, maxSize, constraints);
            okCommand = new Command("OK", Command.SCREEN, 1);
            cancelCommand = new Command("Cancel", Command.BACK, 1);
            addCommand(okCommand);
            addCommand(cancelCommand);
            setCommandListener(this);
        }

        public final void commandAction(Command command, Displayable displayable)
        {
            if(command == okCommand)
            {
                try
                {
                    // Replacing spaces keeps them out of the submit URL that playerName is later
                    // appended to.
                    playerName = getString().replace(' ', '_');
                    // The score enters the local table before any network work, in both modes.
                    ScoreManager.insertScore(playerName, GameCanvas.score);
                    if(mode == 1)
                    {
                        // The score is sent on a thread of its own, not on the event thread; the
                        // canvas shows "Submitting score ..." until it is done.
                        new Thread() {
                            public void run()
                            {
                                try
                                {
                                    submitScore();
                                    GameCanvas.score = 0;
                                }
                                catch(Exception e) { }
                            }
                        }.start();
                        MainMidlet.display.setCurrent(MainMidlet.canvas);

                    }
                    else if(mode == 2)
                    {
                        // Mode 2 returns to the menu with screenState 2 and resets the score,
                        // without contacting the server.
                        GameMenu.screenState = 2;
                        GameMenu.subScreen = 0;
                        GameMenu.selectedItem = 0;
                        GameCanvas.state = 0;
                        GameCanvas.score = 0;

                        MainMidlet.display.setCurrent(MainMidlet.canvas);
                    }
                }
                catch(Exception e) { }
                // Exceptions on the OK path are dropped. The return keeps the cancel test from
                // running.
                return;
            }
            if(command == cancelCommand)
            {
                // Cancel discards the score without inserting it, and it also clears
                // gameInProgress.
                GameMenu.screenState = 2;
                GameMenu.subScreen = 0;
                GameMenu.selectedItem = 0;
                GameCanvas.gameInProgress = 0;
                GameCanvas.state = 0;
                GameCanvas.score = 0;
                MainMidlet.display.setCurrent(MainMidlet.canvas);
            }
        }
    }

}
