/*
 * Hosts the whole game on one full-screen canvas and sends each paint and key event to the menu or
 * the battle screen, depending on the static state field. State 2 has no screen: painting in that
 * state saves settings, stops sounds and asks the midlet for its end screen. A repaint thread runs
 * while the canvas is shown. showNotify starts it, and hideNotify clears the field that the loop
 * checks. The static fields hold game-wide values that other classes read and set directly, such
 * as score, unlocked level and sound.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable {

    MainMidlet midlet;
    GameMenu menu;
    BattleScreen screen;
    /**
     * Selects the screen: 0 menu, 1 battle, 2 save and leave. Other classes write it too;
     * ScoreManager sets it back to 0 after a submit.
     */
    static int state = 0;
    /**
     * The show and hide callbacks write this field while run reads it on its own thread, which is
     * why it is volatile.
     */
    volatile Thread thread;
    public static final Font fontPlain = Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Font fontBold = Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_BOLD, Font.SIZE_SMALL);
    static int gameInProgress = 0;
    static int unlockedLevel = 1;
    static int score = 0;
    static boolean soundOn = true;
    static boolean paused = false;


    public GameCanvas(MainMidlet midlet) {
        setFullScreenMode(true);

        this.midlet = midlet;
        menu = new GameMenu();
        screen = new BattleScreen();
        menu.setGameHost(screen);


    }

    protected final void hideNotify() {
        // With the field null, the loop test in run fails, so the repaint thread exits after its
        // current frame.
        thread = null;
    }

    protected final void showNotify() {
        // Each show starts a fresh thread. An older thread no longer matches the field and leaves
        // its loop.
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Repaints until the thread is replaced, keeping each frame at least 20 ms long.
     */
    public final void run() {

        long startTime;
        long frameTime;

        while (thread == Thread.currentThread()) {
            try {
                startTime = System.currentTimeMillis();
                repaint();

                // repaint only queues a paint request, so this measures the request and not the
                // drawing. For example, 3 ms gives a 17 ms sleep, and 20 ms or more gives none.
                frameTime = System.currentTimeMillis() - startTime;

                try {
                    if (frameTime < 20) {
                        synchronized (this) {
                            Thread.sleep(20 - frameTime);
                        }

                    }
                } catch (Exception z) {
                }

            } catch (Exception e) {
            }
        }
    }

    public final void paint(Graphics g) {
        // All drawing is limited to the 128x148 play area.
        g.setClip(0, 0, 128, 148);
        g.clipRect(0,0, 128, 148);
        switch (state) {
            case 0:
                menu.paint(g);
                break;
            case 1:
                screen.paint(g);
                break;

            case 2:
                saveAll();
                break;

        }

    }

    public final void keyPressed(int keyCode) {
        System.out.println("KeyCode is " + keyCode);
        switch (state) {
            case 0:
                menu.keyPressed(keyCode);
                break;

            case 1:
                screen.keyPressed(keyCode);
                break;

        }

    }

    public final void keyRepeated(int keyCode) {
        switch (state) {
            case 1:
                // Key repeats keep the hero moving through the screen's keyRepeated.
                screen.keyRepeated(keyCode);
                break;

        }
    }

    public final void keyReleased(int keyCode) {
        switch (state) {
            case 1:
                // In battle, a released key goes to the screen's startDecelerating. The menu gets
                // no release events.
                screen.startDecelerating(keyCode);
                break;

        }
    }

    /**
     * Settings are written first, then sounds are stopped, then the midlet is asked to show its
     * end screen.
     */
    public final void saveAll() {
        ScoreManager.saveSettings();
        SoundPlayer.stopSounds();
        midlet.showEndAd();
    }
}
