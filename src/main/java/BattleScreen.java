/*
 * Runs the play screen of a side-scrolling shooter on a 128 by 148 canvas. It covers a level list,
 * a ten-step loading run, a typed mission briefing, the game frames and an end-of-mission status
 * page. paint is the entry point for every frame. In the game scene it first calls update to move
 * objects and settle hits, then draws three scrolling tile layers, the hero, projectiles, enemies,
 * trucks and pickups, and last checks for game over or level clear. keyPressed and keyRepeated
 * change the hero's direction, the chosen level, pause and the scene. startLevel must run before
 * the game scene is painted, because it loads the tile maps and allocates the enemy slots that
 * update and paint index.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All play state lives in fields that paint and the key handlers read and change. Enemies, trucks
 * and projectiles are Sprite, Hazard and Shelter objects whose own move and draw methods this
 * class calls each frame.
 */
public final class BattleScreen
{
    /**
     * Selects what paint shows once in game. 0 is play, 1 is the mission status after game over or
     * after the last level, and 2 is the briefing typed before a level. Both update and keyPressed
     * branch on it.
     */
    static int scene;
    /**
     * True while the level list is shown. The 5 key clears it, and with inGame false the loading
     * branch of paint then runs.
     */
    static boolean menuActive = true;
    /**
     * False during loading. The paint after loadingStep reaches 10 sets it, and from then on paint
     * draws the current scene.
     */
    static boolean inGame = false;
    /**
     * loadingStep counts the loading steps, one per paint. loadingMode picks the loading run (0)
     * or a counting run (1) that only cycles nullingStage from 0 up to 10 and back to 0.
     */
    static int loadingStep, nullingStage, loadingMode;
    /**
     * Current level, 1 to 6 in play. It becomes 7 once level 6 is cleared, which paint reads as
     * mission complete. While the list is shown, the up and down keys change it.
     */
    static int level = 1;
    /**
     * Scroll positions in pixels of the ground row (scrollX1), the far rows (scrollX2) and the
     * middle rows (scrollX3). Each draw method sets its own back to 0 when it equals MapWidth, so
     * the layers loop.
     */
    int scrollX1, scrollX2, scrollX3;
    /**
     * Sizes of each loaded map: MapColumns (10) is the outer index and MapRows (60) the inner one,
     * so a map cell is addressed as [row][column] in screen terms.
     */
    byte MapColumns, MapRows;
    /**
     * Tile index per map cell, read from the level files, with -1 marking an empty cell.
     * TileSheet1Map feeds the far rows 0 to 5, TileSheet2Map the middle rows 6 to 8, and
     * TileSheet3Map only its row 9, the ground strip.
     */
    int[][] TileSheet3Map, TileSheet1Map, TileSheet2Map;
    /**
     * Row of each cell's tile inside the tile image, the tile index divided by 9, stored beside
     * the maps so drawing needs only the remainder for the column.
     */
    byte[][] tileSheet3, tileSheet1, tileSheet2;
    /**
     * Width in pixels of one whole map, 16 times 60 = 960. It is both the point where scrolling
     * wraps and the shift applied to the second copy of each tile.
     */
    int MapWidth;
    /**
     * Tile images: tileSheet11 for levels 1 to 4 and tileSheet22 for levels 5 and 6. The loading
     * step and IntroScreen keep only the one the level needs.
     */
    Image tileSheet11, tileSheet22;
    /**
     * offset2, offset1 and offset11 hold the first visible map column of the ground, middle and
     * far layer: the layer's scroll position shifted right by 4, so scroll 100 starts at column 6.
     */
    int offset2;
    int offset1;
    int offset11;
    /**
     * Number of map columns drawn per row. Nine 16-pixel tiles cover 144 pixels, enough to fill
     * the 128-pixel width while the first tile is partly scrolled off the left.
     */
    int k;
    /**
     * Per-frame scroll amounts stored doubled. updateScroll adds half of each one to the matching
     * scroll position.
     */
    int speed1, speed2, speed3;
    Image heroImg;
    /**
     * Top-left corner of the hero. Every hero collision test uses a 27 by 9 box from this point.
     */
    int heroX, heroY;
    /**
     * direction is 0 for still, 1 right, 2 left, 3 up and 4 down. speed is the number of pixels
     * moveHero moves per frame, set to 5 by every direction key.
     */
    byte direction, speed;
    /**
     * Set by startDecelerating. moveHero then lowers speed by one each frame until the hero stops.
     */
    boolean isDecelerating;
    /**
     * Remaining lives. paint ends the game when this reaches 0 and no blast is playing.
     */
    byte lives;
    /**
     * Hits taken in the current life from shells and enemy bullets together. The third one starts
     * the hero blast and costs a life, and drawBlast sets it back to 0 when the blast ends.
     */
    byte hit;
    /**
     * Lowered by one on each hit and set to three times the remaining lives after a life is lost.
     * resetState and the status-screen keys set it back to 15.
     */
    byte nuke;
    /**
     * True while the hero's six-frame blast plays. While set, touching an enemy costs nothing
     * more, and neither game over nor level clear is taken.
     */
    boolean isBlasting;
    /**
     * Set on the third blast frame. While set, hero bullets stop moving and are cleared every
     * frame, the hero blinks, and shells, bullets and enemies cannot hurt the hero. paint clears
     * it once hiddentime reaches 30.
     */
    boolean isEndOver;
    /**
     * Frame of the hero blast, 0 to 5, advanced by drawBlast on each paint while isBlasting is
     * set.
     */
    byte blastFrameIndex;
    /**
     * Turned on by a hit that does not cost a life. paint counts flashingTime up to 11 to blink a
     * red border and a second hero frame.
     */
    boolean flash;
    byte flashingTime;
    /**
     * Frames counted while isEndOver is set. It paces the blinking and ends that phase at 30.
     */
    byte hiddentime;
    /**
     * fireInterval is the number of frames between automatic hero shots: 10 normally and 7 while
     * shielded. fireCounter counts up to it.
     */
    byte fireInterval;
    byte fireCounter;
    static Image bulletImage;
    static Image enemyBulletImage;
    static Image enemyBulletImage2;
    /**
     * Automatic hero shots, Hazard objects built with code 0. update moves them and tests them
     * against enemies, and paint draws them and drops those past x = 138.
     */
    Vector heroBullets;
    /**
     * Hero missiles, Hazard objects built with code 2, launched with the 0 key in levels 3 to 6.
     * Each explodes on an enemy, on a truck or at y = 134.
     */
    Vector heroMissiles;
    /**
     * Missiles left this level: 10 in levels 3 to 6 and 0 in levels 1 and 2, so the missile lists
     * stay empty there.
     */
    byte missileCount;
    /**
     * Enemy shots, Hazard objects built with code 1. They hurt the hero like shells and are
     * dropped once x falls below 0.
     */
    Vector enemyBullets;
    static Image enemyImage;
    static Image enemyImage2;
    /**
     * Enemies still to be destroyed or to leave the screen this level. Each kill or exit lowers
     * it, clamped at 0. The level can only end when it and trucksLeft are both 0.
     */
    byte numberEnemysChappa;
    byte frameCount;
    /**
     * Enemies currently placed in slots. A free slot is filled only while this is below
     * numberEnemysChappa, so the last enemies of a level never outnumber what is left of the
     * quota.
     */
    byte startPointEnemy;
    /**
     * Number of enemy slots: 3 in levels 1 to 3 and 4 in levels 4 to 6.
     */
    byte numberEnemy;
    /**
     * Enemy slots, where null means free. paint fills free slots and empties those that fly past x
     * = -45. update empties a slot once its blast finishes. The array is null until startLevel
     * runs.
     */
    Sprite[] ennemie;
    /**
     * Vertical spacing of the slots, so slot i spawns at y = positionEnemy * (i + 1). With 3 slots
     * it is 5 + 96 / 3 = 37, giving y = 37, 74 and 111. With 4 slots it is 29, giving y = 29, 58,
     * 87 and 116.
     */
    byte positionEnemy;
    /**
     * Trucks, Sprite objects built with code 2, present in levels 3 to 6. They fire shells and can
     * be destroyed by missiles or the nuke.
     */
    Vector trucks;
    /**
     * Frames since the last truck entered. A new truck is added when it equals truckInterval.
     */
    int xVariance;
    int truckInterval;
    /**
     * Extra distance past the right edge at which enemies appear. An enemy starts at x = 128 +
     * 100, 150 or 200, picked at random. Trucks always use the middle value.
     */
    int[] randomEnemy;
    static Image truckImage;
    static Image submarineImage;
    /**
     * Frames counted while a truck is inside its firing stretch. It paces shells, it is one
     * counter for all trucks, and it restarts whenever a truck is removed.
     */
    byte yVariance;
    /**
     * Trucks still to enter this level: 0 in levels 1 and 2, and 4, 5, 7 and 9 in levels 3 to 6.
     */
    byte trucksLeft;
    /**
     * Truck shells, Hazard objects built with code 3 in level 3 and code 4 in levels 4 to 6.
     * update moves them and tests them against the hero. paint drops them at the left, right or
     * top edge.
     */
    Vector shellMissile;
    static Image truckBulletImage;
    /**
     * Place of the next shell in a truck burst in levels 4 to 6, passed to Hazard. A burst stops
     * when it reaches 7, and the count returns to 0 when a truck is removed or the nuke goes off.
     */
    byte shellPos;
    static Image exhaustImage;
    static byte exhaustOffset;
    /**
     * Per-frame tables for the hero blast inside blastImage. For frame f, drawBlast clips to a
     * blastWidth[f] by blastHeight[f] box at (x - blastClipX[f], y - blastClipY[f]). It shifts the
     * image left by blastOffsetX[f] + blastClipX[f] and up by blastOffsetY[f] + blastClipY[f].
     * Frame 3, for example, shows the 26 by 24 area starting at (45, 0) of the image. Each table
     * needs six entries.
     */
    static byte[] blastOffsetX = {0, 6, 23, 45, 6, 0};
    static byte[] blastOffsetY = {0, 0, 0, 0, 18, 5};
    static byte[] blastHeight = {6, 16, 23, 24, 17, 6};
    static byte[] blastWidth = {5, 18, 23, 26, 19, 6};
    static byte[] blastClipX = {0, 5, 2, 2, 3, 0};
    static byte[] blastClipY = {0, 8, 3, 1, 1, 0};
    static Image blastImage;
    static Image explosionImage;
    Random random;
    Image shieldImage;
    /**
     * shieldBlink cycles 0 to 11 to blink the ring. shieldTime counts down the 240 frames a pickup
     * grants. shielded makes update ignore shells, bullets and enemy contact.
     */
    byte shieldBlink;
    int shieldTime;
    boolean shielded;
    /**
     * bombTime counts frames towards timeInter (500), when one pickup enters if bombStock has one
     * left. bombs holds those pickups as Shelter objects, and touching one gives the shield.
     */
    int bombTime;
    int timeInter;
    byte bombStock;
    Vector bombs;
    static Image shieldPickImage, spareImage;
    /**
     * After a shield ends, the hero blinks for a short while. recoverCounter counts those frames
     * and recovering marks the phase.
     */
    byte recoverCounter;
    boolean recovering;
    /**
     * The screen-clearing weapon. nukeFlash starts it, and paint fills the screen white while
     * flashFrame runs from 0 to flashLength (10). update destroys what is on screen on the frame
     * flashFrame equals flashLength. nukeCount is the number left this level.
     */
    boolean nukeFlash;
    byte flashFrame;
    byte nukeCount;
    byte flashLength;
    /**
     * Typing state of the briefing and status text. keyInt is the next character of the current
     * line, and maxDelay the frames until it appears. IntroText holds the part of the line already
     * typed, IntroLine the wrapped lines, and introByte the number of lines fully typed.
     */
    int keyInt;
    int maxDelay;
    String introMessage;
    StringBuffer IntroText;
    Vector IntroLine;
    byte introByte;
    String heading;
    /**
     * Names shown in the level list, indexed by level - 1. Their count also bounds where the up
     * and down keys wrap in the list.
     */
    String[] levelNames;
    Image livesImage;

    static
    {
        new Random();
    }

    /**
     * Sets starting values. startLevel sets the speeds, hero position, counters and lists again
     * for each level. The speed values given here are replaced before any level is played.
     */
    public BattleScreen()
    {
        new LookupTables();
        scrollX1 = 0;
        speed1 = 12;
        speed2 = 16;
        speed3 = 6;
        heroX = 4;
        heroY = 50;
        direction = 0;
        speed = 5;
        lives = 3;
        nuke = 15;
        fireInterval = 10;
        heroBullets = new Vector();
        heroMissiles = new Vector();
        enemyBullets = new Vector();
        trucks = new Vector();
        truckInterval = 300;
        randomEnemy = new int[] {100, 150, 200};
        shellMissile = new Vector();
        random = new Random();
        timeInter = 500;
        bombStock = 1;
        bombs = new Vector();
        nukeCount = 2;
        flashLength = 10;
        maxDelay = 3;
        IntroText = new StringBuffer();
        IntroLine = new Vector();
        levelNames = new String[] {"Northern Plains",
                                "Outback Zone 208",
                                "Outback Zone 308",
                                "Outback Zone 408",
                                "Gulf of Blackbay SE",
                                "Gulf of Blackbay SW"};
        // Scene 2 is the briefing, so once loading finishes the level 1 text is the first thing
        // shown.
        scene = 2;
        Image.createImage(128, 148);
        k = 9;
        new Vector();
    }

    /**
     * Restores lives, the nuke counter, the recovery blink and the briefing typing state. It
     * changes neither level nor scene.
     */
    public final void resetState()
    {
        recovering = false;
        recoverCounter = 0;
        nuke = 15;
        lives = 3;
        keyInt = 0;
        maxDelay = 3;
        IntroText.setLength(0);
        IntroLine.setSize(0);
        introByte = 0;
    }

    /**
     * Advances one game frame. paint calls it at the start of each game-scene frame, before
     * anything is drawn. In order it scrolls, moves the hero and hero bullets, and runs the nuke.
     * Then it moves missiles, enemies, trucks, shells and bullets and settles every hit. It needs
     * ennemie set by startLevel, and outside scene 0 it does nothing.
     */
    public final void update()
    {
        switch (scene) {
            case 0:
            {
                // Scrolling and hero movement come before any collision test, so the tests below
                // use this frame's hero position.
                updateScroll();
                moveHero();

                // Hero bullets move in every level but stand still while isEndOver is set. paint
                // clears the list during that phase. An exception here is only printed so the rest
                // of the frame still runs.
                try {
                    for (int b10 = 0; b10 < heroBullets.size(); b10++) {
                        Hazard muzzle = (Hazard) heroBullets.elementAt(b10);
                        if (!isEndOver) {
                            muzzle.move();
                        }
                    }
                }
                catch (Exception ex) {
                    System.out.println("Error ----0000--------" + ex);
                }

                // Levels outside 1 to 6 skip all game logic, leaving only scroll and hero
                // movement.
                switch (level) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    {
                        // nuke flash finished: destroy everything visible on screen
                        if (flashFrame == flashLength && nukeFlash) {
                            for (int b9 = 0; b9 < trucks.size(); b9++) {
                                Sprite truckSprite = (Sprite) trucks.elementAt(b9);
                                // A truck or enemy counts as on screen when x lies strictly
                                // between -45 and 108, and each one destroyed scores 500. For
                                // enemies, the exploded test keeps one already dying from scoring
                                // again, and each kill lowers the quota and the placed count,
                                // clamped at 0.
                                if (truckSprite != null && truckSprite.x < 108 && truckSprite.x > -45) {
                                    truckSprite.exploded = true;
                                    GameCanvas.score += 500;
                                }
                            }
                            for (int b9 = 0; b9 < ennemie.length; b9++) {
                                if (ennemie[b9] != null && !ennemie[b9].exploded && ennemie[b9].x < 108 && ennemie[b9].x > -45) {
                                    ennemie[b9].exploded = true;
                                    GameCanvas.score += 500;
                                    numberEnemysChappa--;
                                    if (numberEnemysChappa <= 0) {
                                        numberEnemysChappa = 0;
                                    }
                                    startPointEnemy--;
                                    if (startPointEnemy <= 0) {
                                        startPointEnemy = 0;
                                    }
                                }
                            }
                            // Every projectile in flight is dropped, the truck shell counters
                            // restart and sound 0 plays. The method then returns at once, so
                            // nothing else moves on the frame the nuke lands. On the next frame
                            // paint finds flashFrame past flashLength and clears nukeFlash, so
                            // this branch runs once per nuke.
                            heroBullets.setSize(0);
                            enemyBullets.setSize(0);
                            shellMissile.setSize(0);
                            yVariance = 0;
                            shellPos = 0;
                            SoundPlayer.playSound(0);
                            return;
                        }

                        // Missiles move before any hit test. The list is empty in levels 1 and 2
                        // because missileCount is 0 there.
                        for (int b9 = 0; b9 < heroMissiles.size(); b9++) {
                            Hazard heroMissile = (Hazard) heroMissiles.elementAt(b9);
                            heroMissile.move();
                        }

                        // grades counts frames while an enemy is moving. paint makes the enemy
                        // fire when grades equals its finalGrade and then sets grades back to 0.
                        for (int b9 = 0; b9 < ennemie.length; b9++) {
                            if (ennemie[b9] != null) {
                                ennemie[b9].move(level);
                                if (ennemie[b9].moving) {
                                    ennemie[b9].grades++;
                                }
                            }
                        }

                        // A truck is removed only after its blast animation finishes, so the
                        // explosion stays on screen until then. Sound 1 plays only if neither
                        // sound 0 nor sound 1 is already playing. The burst and pacing counters
                        // restart so the next truck fires a full burst.
                        for (int b9 = 0; b9 < trucks.size(); b9++) {
                            Sprite truckSprite = (Sprite) trucks.elementAt(b9);
                            if (truckSprite != null && truckSprite.finishblast) {
                                if (!SoundPlayer.isPlaying(1) && !SoundPlayer.isPlaying(0)) {
                                    SoundPlayer.playSound(1);
                                }
                                trucks.removeElementAt(b9);
                                shellPos = 0;
                                yVariance = 0;
                            }
                        }

                        // hero hit by shells
                        for (int b9 = 0; b9 < shellMissile.size(); b9++) {
                            Hazard shell = (Hazard) shellMissile.elementAt(b9);
                            shell.move();
                            // The hero box is 27 by 9 and a shell 7 by 7. A shell that hits is
                            // removed, and the hit counts only when isEndOver and shielded are
                            // both clear. The third hit starts the blast and turns off the red
                            // flash so the blast shows instead. Example: with 3 lives, the third
                            // hit leaves 2 lives and sets nuke to 6.
                            if (overlaps(heroX, heroY, 27, 9, shell.x, shell.y, 7, 7) && !isEndOver && !shielded) {
                                hit++;
                                flash = true;
                                shellMissile.removeElementAt(b9);
                                nuke--;
                                if (hit == 3) {
                                    isBlasting = true;
                                    blastFrameIndex = 0;
                                    lives--;
                                    nuke = (byte) (lives * 3);
                                    flash = false;
                                }
                            }
                        }

                        // hero hit by enemy bullets
                        for (int b9 = 0; b9 < enemyBullets.size(); b9++) {
                            Hazard bullet = (Hazard) enemyBullets.elementAt(b9);
                            bullet.move();
                            // Same damage rule as for shells, with an 18 by 6 bullet box. hit is
                            // shared between both loops, so two shell hits and one bullet hit also
                            // cost a life.
                            if (overlaps(heroX, heroY, 27, 9, bullet.x, bullet.y, 18, 6) && !isEndOver && !shielded) {
                                hit++;
                                flash = true;
                                enemyBullets.removeElementAt(b9);
                                nuke--;
                                if (hit == 3) {
                                    isBlasting = true;
                                    blastFrameIndex = 0;
                                    lives--;
                                    nuke = (byte) (lives * 3);
                                    flash = false;
                                }
                            }
                        }

                        // Each hero bullet is tested against every enemy that has not exploded and
                        // lies strictly between x = 0 and 108, using an 8 by 4 bullet box. The
                        // first hit makes the enemy blink. The second explodes it for 500 points
                        // and lowers the quota and the placed count. A bullet that hits is
                        // removed, and any exception is printed so the frame goes on.
                        try {
                            for (int b10 = 0; b10 < heroBullets.size(); b10++) {
                                Hazard muzzle = (Hazard) heroBullets.elementAt(b10);
                                for (int b12 = 0; b12 < ennemie.length; b12++) {
                                    if (muzzle != null && ennemie[b12] != null && !ennemie[b12].exploded && ennemie[b12].x < 108 && ennemie[b12].x > 0
                                            && overlaps(ennemie[b12].x, ennemie[b12].y, 27, 9, muzzle.x, muzzle.y, 8, 4)) {
                                        ennemie[b12].hits++;
                                        ennemie[b12].blinking = true;
                                        if (ennemie[b12].hits == 2) {
                                            ennemie[b12].blinking = false;
                                            ennemie[b12].hits = 0;
                                            ennemie[b12].exploded = true;
                                            GameCanvas.score += 500;
                                            numberEnemysChappa--;
                                            if (numberEnemysChappa <= 0) {
                                                numberEnemysChappa = 0;
                                            }
                                            startPointEnemy--;
                                            if (startPointEnemy <= 0) {
                                                startPointEnemy = 0;
                                            }
                                        }
                                        heroBullets.removeElementAt(b10);
                                    }
                                }
                            }
                        }
                        catch (Exception ex) {
                            System.out.println("Error --------11111111111---------" + ex);
                        }

                        // A missile destroys an enemy in one hit, scoring 500, with a 6 by 10
                        // missile box and the wider on-screen range of -45 to 108. The quota and
                        // placed count fall as for a bullet kill.
                        try {
                            for (int b10 = 0; b10 < heroMissiles.size(); b10++) {
                                Hazard missile2 = (Hazard) heroMissiles.elementAt(b10);
                                for (int d5 = 0; d5 < ennemie.length; d5++) {
                                    if (missile2 != null && ennemie[d5] != null && !ennemie[d5].exploded && ennemie[d5].x < 108 && ennemie[d5].x > -45
                                            && overlaps(ennemie[d5].x, ennemie[d5].y, 27, 9, missile2.x, missile2.y, 6, 10)) {
                                        ennemie[d5].exploded = true;
                                        GameCanvas.score += 500;
                                        numberEnemysChappa--;
                                        if (numberEnemysChappa <= 0) {
                                            numberEnemysChappa = 0;
                                        }
                                        startPointEnemy--;
                                        if (startPointEnemy <= 0) {
                                            startPointEnemy = 0;
                                        }
                                        System.out.println("TotalEnemy-------  " + numberEnemysChappa);
                                        heroMissiles.removeElementAt(b10);
                                    }
                                }
                            }
                        }
                        catch (Exception ex) {
                            System.out.println("Error in missile-------------" + ex);
                        }

                        // A missile also destroys a truck in one hit for 500 points, with a 22 by
                        // 13 truck box. The truck is only marked exploded here and is removed once
                        // its blast finishes.
                        try {
                            for (int b10 = 0; b10 < heroMissiles.size(); b10++) {
                                Hazard missile2 = (Hazard) heroMissiles.elementAt(b10);
                                for (int d5 = 0; d5 < trucks.size(); d5++) {
                                    Sprite lift = (Sprite) trucks.elementAt(d5);
                                    if (missile2 != null && lift != null && lift.x < 108 && lift.x > -45
                                            && overlaps(lift.x, lift.y, 22, 13, missile2.x, missile2.y, 6, 10)) {
                                        GameCanvas.score += 500;
                                        lift.exploded = true;
                                        heroMissiles.removeElementAt(b10);
                                    }
                                }
                            }
                        }
                        catch (Exception ex) {
                            System.out.println("Error in missile-----11111------" + ex);
                        }

                        // A slot is freed only after the enemy's blast animation finishes, so the
                        // explosion stays visible. The quota and placed count were already lowered
                        // at the moment of the kill. The freed slot can be refilled on the same
                        // frame's paint.
                        for (int b9 = 0; b9 < ennemie.length; b9++) {
                            if (ennemie[b9] != null && ennemie[b9].finishblast) {
                                ennemie[b9] = null;
                                if (!SoundPlayer.isPlaying(1) && !SoundPlayer.isPlaying(0)) {
                                    SoundPlayer.playSound(1);
                                }
                            }
                        }

                        // hero collides with an enemy
                        for (int b9 = 0; b9 < ennemie.length; b9++) {
                            // Touching an enemy costs a whole life at once, whatever hit holds,
                            // and still scores 500 for the enemy, which explodes. The !isBlasting
                            // test keeps one contact from costing more than one life while the
                            // blast plays.
                            if (ennemie[b9] != null && ennemie[b9].x < 108 && ennemie[b9].x > -45
                                    && overlaps(heroX, heroY, 27, 9, ennemie[b9].x, ennemie[b9].y, 27, 9)
                                    && !isBlasting && !isEndOver && !shielded) {
                                nuke--;
                                GameCanvas.score += 500;
                                startPointEnemy--;
                                if (startPointEnemy <= 0) {
                                    startPointEnemy = 0;
                                }
                                numberEnemysChappa--;
                                if (numberEnemysChappa <= 0) {
                                    numberEnemysChappa = 0;
                                }
                                isBlasting = true;
                                blastFrameIndex = 0;
                                lives--;
                                nuke = (byte) (lives * 3);
                                ennemie[b9].blinking = false;
                                ennemie[b9].hits = 0;
                                ennemie[b9].exploded = true;
                            }
                        }

                        // Trucks move only after the missile tests, so those tests use the truck
                        // position from the end of the previous frame.
                        for (int b9 = 0; b9 < trucks.size(); b9++) {
                            Sprite truckSprite = (Sprite) trucks.elementAt(b9);
                            truckSprite.move(level);
                        }

                        // shield pickup
                        for (int b9 = 0; b9 < bombs.size(); b9++) {
                            // Shelter.update moves each pickup before the touch test, which uses a
                            // 24 by 11 pickup box. Touching one shields the hero for 240 frames,
                            // lowers the fire interval from 10 to 7 and removes the pickup.
                            Shelter pickup = (Shelter) bombs.elementAt(b9);
                            pickup.update();
                            if (overlaps(heroX, heroY, 27, 9, pickup.x, pickup.y, 24, 11)) {
                                shieldTime = 240;
                                shielded = true;
                                fireInterval = 7;
                                // fireCounter is reset here because firing happens only when
                                // fireCounter equals fireInterval exactly. A count already above 7
                                // would otherwise skip the shot until the byte wraps around.
                                fireCounter = 0;
                                bombs.removeElementAt(b9);
                            }
                        }
                        return;
                    }
                    default:
                        return;
                }
            }
            // Scenes 1 and 2 have no game logic. paint types their text through IntroScreen
            // instead.
            case 2:
                return;
            default:
                break;
        }
    }

    /**
     * Draws one frame and also advances the program. It runs the loading steps, calls update in
     * the game scene, and changes scene on game over or level clear. menuActive is tested first,
     * then inGame, then GameCanvas.paused, and that order picks the level list, the loading
     * screen, a scene, or the pause banner.
     */
    public final void paint(Graphics g)
    {
        if (menuActive)
        {
            // Level list: the screen is cleared to black, the title and the 5-key prompt are
            // drawn, and the loop draws one name for each of the six levels. The current value of
            // level is drawn in green and the others in white.
            g.setColor(0);
            g.fillRect(0, 0, 128, 148);
            g.setColor(0xC26502);
            g.setFont(GameCanvas.fontPlain);
            g.drawString("Select Level..", 30, 2, Graphics.TOP | Graphics.LEFT);
            g.drawString("Press 5", 44, 133, Graphics.TOP | Graphics.LEFT);
            for (int i = 1; i <= 6; i++)
            {
                g.setFont(GameCanvas.fontPlain);
                g.setColor(0xAEC9EB);
                g.drawRect(2, 20, 124, 113);
                if (i == level)
                {
                    g.setColor(0x5AB700);
                    // The level names are spaced 15 pixels apart from y = 23. levelNames must hold
                    // at least six names.
                    g.drawString(levelNames[i - 1], 20, 8 + (15 * i), Graphics.TOP | Graphics.LEFT);
                }
                else
                {
                    g.setColor(0xffffff);
                    g.drawString(levelNames[i - 1], 20, 8 + (15 * i), Graphics.TOP | Graphics.LEFT);
                }
                // Levels above GameCanvas.unlockedLevel get a '*' mark beside their name in the
                // level list.
                if (i > GameCanvas.unlockedLevel)
                {
                    g.setColor(0xffffff);
                    g.drawString("*", 5, 8 + (15 * i), Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        else if (!menuActive)
        {
            if (!inGame)
            {
                // loading screen
                if (loadingMode == 0 && loadingStep < 10)
                {
                    // The loading screen is redrawn on each paint until loadingStep reaches 10.
                    g.setColor(0);
                    g.fillRect(0, 0, 128, 148);
                    g.setColor(0xFF00);
                    g.setFont(GameCanvas.fontPlain);
                    g.drawString("Loading..", 40, 74, Graphics.TOP | Graphics.LEFT);
                    g.setColor(0xFF00);
                    g.drawRect(35, 126, 62, 9);
                    // Ten empty squares are drawn first, and the first loadingStep of them are
                    // then filled in green. Square i is 4 pixels wide at x = 37 + 6i, so the last
                    // one sits at x = 91, inside the 62-pixel box that starts at x = 35.
                    for (int rlop = 0; rlop < 10; rlop++)
                    {
                        g.setColor(0xBBFFF3);
                        g.fillRect(35 + 2 + (rlop * 4) + (2 * rlop), 129, 4, 4);
                    }
                    for (int rlop = 0; rlop < loadingStep; rlop++)
                    {
                        g.setColor(0xFF00);
                        g.fillRect(35 + 2 + (rlop * 4) + (2 * rlop), 129, 4, 4);
                    }
                }

                // Each paint performs one loading step, so the bar advances as images load. Steps
                // 5 and 10 load nothing. The paint that finds loadingStep at 10 switches to the
                // game instead of loading.
                if (loadingMode == 0)
                {
                    try
                    {
                        switch (loadingStep)
                        {
                            case 0:
                                // The title image reference is dropped before the game images
                                // load. The status-screen and exit keys load it again when it is
                                // null.
                                GameMenu.titleImage = null;
                                enemyImage = Image.createImage("/enemy.png");
                                enemyImage2 = Image.createImage("/enemy1.png");
                                truckImage = Image.createImage("/truck.png");
                                break;
                            case 1:
                                exhaustImage = Image.createImage("/exhaust.png");
                                break;
                            case 2:
                                blastImage = Image.createImage("/blast.png");
                                enemyBulletImage = Image.createImage("/enemybullet.png");
                                break;
                            case 3:
                                enemyBulletImage2 = Image.createImage("/enemybullet1.png");
                                break;
                            case 4:
                                shieldImage = Image.createImage("/shield.png");
                                submarineImage = Image.createImage("/submarine(1).png");
                                livesImage = Image.createImage("/plane.png");
                                break;
                            case 6:
                                // Only the tile image for the chosen level is loaded: tile2.png
                                // for levels 5 and 6, tiles.png otherwise. IntroScreen and the
                                // skip key later swap it if the level changes.
                                if (level >= 5) {
                                    tileSheet22 = Image.createImage("/tile2.png");
                                }
                                else {
                                    tileSheet11 = Image.createImage("/tiles.png");
                                }
                                heroImg = Image.createImage("/main.png");
                                bulletImage = Image.createImage("/bullet.png");
                                System.out.println("-----------------------------");
                                break;
                            case 7:
                                explosionImage = Image.createImage("/explosion01.png");
                                truckBulletImage = Image.createImage("/truckbullet.png");
                                break;
                            case 8:
                                shieldPickImage = Image.createImage("/shieldpick.png");
                                break;
                            case 9:
                                // startLevel runs as the last loading step, once the images it
                                // depends on are ready.
                                startLevel();
                                break;
                            default:
                                break;
                        }
                        // At 10 the loading run ends. The game starts unpaused in whatever scene
                        // is set, 2 on a fresh start, and both loading counters return to 0 for
                        // the next run.
                        if (loadingStep < 10)
                        {
                            loadingStep++;
                        }
                        else if (loadingStep == 10)
                        {
                            inGame = true;
                            GameCanvas.paused = false;
                            loadingMode = 0;
                            loadingStep = 0;
                        }
                        // A failing step prints its number and returns before loadingStep
                        // advances, so the same step is tried again on the next paint.
                        return;
                    }
                    catch (Exception e)
                    {
                        System.out.println("Error in canvaschange=0, creating = " + loadingStep + "--------" + e);
                        return;
                    }
                }
                // The counting run moves nullingStage one step per paint, 0 up to 10 and then back
                // to 0. It releases nothing itself.
                if (loadingMode == 1)
                {
                    try
                    {
                        if (nullingStage < 10)
                        {
                            nullingStage++;
                        }
                        else if (nullingStage == 10)
                        {
                            nullingStage = 0;
                        }
                        return;
                    }
                    catch (Exception e)
                    {
                        System.out.println("Error in canvaschange=1, nulling = " + nullingStage);
                        return;
                    }
                }
            }
            else if (inGame)
            {
                // GameCanvas.gameInProgress is set to 1 on every unpaused frame of any scene, and
                // the bold font is selected before the scene is drawn.
                if (!GameCanvas.paused)
                {
                    GameCanvas.gameInProgress = 1;
                    g.setFont(GameCanvas.fontBold);
                    switch (scene) {
                        case 0:
                            // update runs before anything is drawn, so the frame shows the
                            // positions and hits it has just computed. It is the only place update
                            // is called, so the game advances exactly one step per paint.
                            update();
                            // The far rows, middle rows and ground row are drawn back to front.
                            // Each draw leaves a 16 by 16 clip behind, so the clip is reset to the
                            // full screen afterwards.
                            drawFarLayer(g);
                            drawMidLayer(g);
                            drawNearLayer(g);
                            g.setClip(0, 0, 128, 148);

                            // Normal hero: the exhaust is drawn first, at (heroX + exhaustOffset,
                            // heroY + 5) behind the ship. The ship is then clipped to its 27 by 9
                            // box. heroImg holds frames 27 pixels apart; this shows the first, and
                            // the hit flash below shows the second.
                            if (!isEndOver && !recovering)
                            {
                                g.drawImage(exhaustImage, heroX + exhaustOffset, heroY + 5, Graphics.TOP | Graphics.LEFT);
                                // exhaustOffset cycles through 0, -1 and -2, so the exhaust image shifts a
                                // pixel each frame behind the hero.
                                exhaustOffset = (exhaustOffset == -2) ? (byte) 0 : (byte) (exhaustOffset - 1);
                                g.setClip(heroX, heroY, 27, 9);
                                g.drawImage(heroImg, heroX, heroY, Graphics.TOP | Graphics.LEFT);
                            }
                            else if (!recovering)
                            {
                                // After the blast the hero blinks. Hero bullets are cleared every
                                // frame, and the ship is drawn on every fourth value of
                                // hiddentime. The phase ends at 30, the first count past 29 that
                                // is not a multiple of 4.
                                heroBullets.setSize(0);
                                hiddentime++;
                                if (hiddentime % 4 == 0)
                                {
                                    g.drawImage(exhaustImage, heroX + exhaustOffset, heroY + 5, Graphics.TOP | Graphics.LEFT);
                                    exhaustOffset = (exhaustOffset == -2) ? (byte) 0 : (byte) (exhaustOffset - 1);
                                    g.setClip(heroX, heroY, 27, 9);
                                    g.drawImage(heroImg, heroX, heroY, Graphics.TOP | Graphics.LEFT);
                                }
                                else if (hiddentime >= 30)
                                {
                                    isEndOver = false;
                                    hiddentime = 0;
                                }
                            }
                            g.setClip(0, 0, 128, 148);
                            // The same blink marks the end of a shield. The ending test sits in
                            // the else branch, so at 16, a multiple of 4, the ship is still drawn,
                            // and recovery ends on count 17.
                            if (recovering)
                            {
                                recoverCounter++;
                                if (recoverCounter % 4 == 0)
                                {
                                    g.drawImage(exhaustImage, heroX + exhaustOffset, heroY + 5, Graphics.TOP | Graphics.LEFT);
                                    exhaustOffset = (exhaustOffset == -2) ? (byte) 0 : (byte) (exhaustOffset - 1);
                                    g.setClip(heroX, heroY, 27, 9);
                                    g.clipRect(0, 0, 128, 148);
                                    g.drawImage(heroImg, heroX, heroY, Graphics.TOP | Graphics.LEFT);
                                }
                                else if (recoverCounter >= 16)
                                {
                                    recovering = false;
                                    recoverCounter = 0;
                                }
                            }
                            // The red border and the ship's second frame, heroImg drawn 27 pixels
                            // left under the ship's clip, appear on counts 1 to 3 and 6 to 8, two
                            // blinks. At 11 the count resets and the flash ends.
                            if (flash)
                            {
                                flashingTime++;
                                if (flashingTime == 1 || flashingTime == 2 || flashingTime == 3 || flashingTime == 6 || flashingTime == 7 || flashingTime == 8) {
                                    g.setClip(0, 0, 128, 148);
                                    g.setColor(0xff0000);
                                    g.drawRect(1, 1, 126, 146);
                                    g.drawRect(2, 2, 124, 144);
                                    g.drawRect(3, 3, 122, 142);
                                    g.setClip(heroX, heroY, 27, 9);
                                    g.drawImage(heroImg, heroX - 27, heroY, Graphics.TOP | Graphics.LEFT);
                                }
                                if (flashingTime == 11)
                                {
                                    flashingTime = 0;
                                    flash = false;
                                }
                            }

                            g.setClip(0, 0, 128, 148);

                            // shield around the hero
                            if (shieldTime != 0) {
                                // The ring is drawn one pixel up and left of the hero on
                                // shieldBlink values 0, 1, 4, 5, 8 and 9 of each 12-frame cycle.
                                // It therefore shows two frames out of every four.
                                switch (shieldBlink) {
                                    case 0:
                                    case 1:
                                        g.drawImage(shieldImage, heroX - 1, heroY - 1, Graphics.TOP | Graphics.LEFT);
                                        break;
                                    case 4:
                                    case 5:
                                        g.drawImage(shieldImage, heroX - 1, heroY - 1, Graphics.TOP | Graphics.LEFT);
                                        break;
                                    case 8:
                                    case 9:
                                        g.drawImage(shieldImage, heroX - 1, heroY - 1, Graphics.TOP | Graphics.LEFT);
                                        break;
                                    default:
                                        break;
                                }
                                shieldBlink++;
                                if (shieldBlink >= 12)
                                    shieldBlink = 0;
                                shieldTime--;
                                // When the shield runs out, firing returns to every 10 frames and
                                // the hero gets the short recovery blink.
                                if (shieldTime <= 0) {
                                    shielded = false;
                                    shieldTime = 0;
                                    fireCounter = 0;
                                    fireInterval = 10;
                                    recovering = true;
                                }
                            }
                            g.setClip(0, 0, 128, 148);
                            // fireCounter counts frames between shots. A shot leaves the hero's
                            // nose at (heroX + 16, heroY + 7) every fireInterval frames.
                            fireCounter++;
                            try
                            {
                                if (fireCounter == fireInterval)
                                {
                                    heroBullets.addElement(new Hazard((byte) 0, heroX + 16, heroY + 7));
                                    fireCounter = 0;
                                }
                            }
                            catch (Exception exe)
                            {
                                System.out.println("error--------2222--------");
                            }

                            // Bullets are drawn only while isEndOver is clear. The loops catch and
                            // print any exception so the rest of the frame is still drawn.
                            try
                            {
                                for (int jlop = 0; jlop < heroBullets.size(); jlop++)
                                {
                                    Hazard o2 = (Hazard) heroBullets.elementAt(jlop);
                                    if (!isEndOver)
                                        o2.draw(g);
                                }
                            }
                            catch (Exception exe)
                            {
                                System.out.println("Error --------3333- ");
                            }

                            // Bullets past x = 138, ten pixels beyond the right edge, are dropped.
                            try {
                                for (int jlop = 0; jlop < heroBullets.size(); jlop++)
                                {
                                    Hazard o2 = (Hazard) heroBullets.elementAt(jlop);
                                    if (o2.x > 138)
                                    {
                                        heroBullets.removeElementAt(jlop);
                                    }
                                }
                            }
                            catch (Exception exe)
                            {
                                System.out.println("Error ------444444--- ");
                            }

                            // game over
                            if (lives <= 0 && !isBlasting)
                            {
                                // Scene 1 shows the status text. level is still 6 or less here, so
                                // that text reports a failed mission.
                                scene = 1;
                                // GameCanvas.unlockedLevel is the highest level the menu lets the
                                // player choose. Reaching a level raises it.
                                if (GameCanvas.unlockedLevel < level) GameCanvas.unlockedLevel++;
                            }

                            // The hero blast is drawn after the ship and the shield.
                            if (isBlasting)
                            {
                                drawBlast(g, heroX, heroY);
                            }
                            // The level ends only when several conditions all hold. The quota and
                            // truck count must be spent and every enemy slot empty, so the last
                            // blasts have finished. No enemy bullet or shell may be in flight and
                            // no hero blast playing. Then level rises and the next briefing is
                            // shown. After level 6, level is 7 and the status scene reports
                            // success instead.
                            if ((numberEnemysChappa <= 0) && (trucksLeft <= 0))
                            {
                                boolean allGone = true;
                                for (int jlop = 0; jlop < ennemie.length; jlop++)
                                    if (ennemie[jlop] != null)
                                    {
                                        allGone = false;
                                        break;
                                    }
                                if (allGone)
                                {
                                    if ((enemyBullets.size() == 0) && (shellMissile.size() == 0) && !isBlasting)
                                    {
                                        scene = 2;
                                        level++;
                                        if (GameCanvas.unlockedLevel < level) GameCanvas.unlockedLevel++;
                                    }
                                    if (level >= 7)
                                    {
                                        scene = 1;
                                        if (GameCanvas.unlockedLevel < level) GameCanvas.unlockedLevel++;
                                    }
                                }
                            }
                            g.setClip(0, 0, 128, 148);
                            // The lives count is drawn at the top left and the score at x = 45,
                            // before the level's enemies and projectiles.
                            drawLives(g);
                            g.setClip(0, 0, 128, 148);
                            drawScore(g, GameCanvas.score);
                            g.setClip(0, 0, 128, 148);
                            // Each level case fills free enemy slots, draws enemies and their
                            // blasts, frees slots that left the screen, lets enemies fire and
                            // draws enemy shots. Levels 3 to 6 add missiles, trucks with their
                            // shells, and the shield pickup. The cases differ in which Sprite
                            // codes spawn and where trucks drive and fire.
                            switch (level)
                            {
                                case 1:
                                {
                                    frameCount++;
                                    g.setClip(0, 0, 128, 148);
                                    for (int jlop = 0; jlop < ennemie.length; jlop++)
                                    {
                                        // A free slot is filled only while fewer enemies are
                                        // placed than remain in the quota, and level 1 always uses
                                        // code 0. quantity comes from abs(nextInt() % 2 + 1),
                                        // which is 0, 1 or 2. count comes from abs(nextInt() % 3),
                                        // which is 0, 1 or 2 and so always indexes randomEnemy.
                                        if ((ennemie[jlop] == null) && (startPointEnemy < numberEnemysChappa))
                                        {
                                            int enemyY = positionEnemy * (jlop + 1);
                                            byte quantity = (byte) Math.abs(random.nextInt() % 2 + 1);
                                            byte count = (byte) Math.abs(random.nextInt() % 3);
                                            ennemie[jlop] = new Sprite((byte) 0, (byte) 2, 128 + randomEnemy[count], enemyY, (byte) 1, quantity, (byte) 0);
                                            startPointEnemy++;
                                        }
                                    }
                                    for (int jlop = 0; jlop < ennemie.length; jlop++)
                                    {
                                        if (ennemie[jlop] != null)
                                        {
                                            if (!ennemie[jlop].hidden)
                                                ennemie[jlop].draw(g, level);
                                            if (ennemie[jlop].exploded)
                                                ennemie[jlop].drawBlast(g, ennemie[jlop].x, ennemie[jlop].y);
                                        }
                                        // An enemy that flies past x = -45 without being destroyed
                                        // is removed and still counts against the quota. Escaped
                                        // enemies therefore also bring the level closer to its
                                        // end.
                                        if (ennemie[jlop] != null && ennemie[jlop].x < -45)
                                        {
                                            ennemie[jlop] = null;
                                            startPointEnemy--;
                                            if (startPointEnemy <= 0)
                                                startPointEnemy = 0;
                                            numberEnemysChappa--;
                                            if (numberEnemysChappa <= 0)
                                                numberEnemysChappa = 0;
                                        }
                                    }
                                    for (int jlop = 0; jlop < ennemie.length; jlop++)
                                    {
                                        // An enemy fires when it is on screen (x < 128), moving,
                                        // and its grades counter has reached finalGrade. The shot
                                        // leaves from (x + 13, y + 7). state counts the shots, and
                                        // an enemy stops firing once state reaches 6.
                                        if ((ennemie[jlop] != null) && (ennemie[jlop].x < 128) && (ennemie[jlop].grades == ennemie[jlop].finalGrade) && (ennemie[jlop].moving) && (ennemie[jlop].state < 6))
                                        {
                                            enemyBullets.addElement(new Hazard((byte) 1, ennemie[jlop].x + 13, ennemie[jlop].y + 7));
                                            ennemie[jlop].grades = 0;
                                            ennemie[jlop].state++;
                                        }
                                    }
                                    for (int jlop = 0; jlop < enemyBullets.size(); jlop++)
                                    {
                                        Hazard i2 = (Hazard) enemyBullets.elementAt(jlop);
                                        i2.draw(g);
                                    }
                                    // Enemy shots past the left edge are dropped.
                                    for (int jlop = 0; jlop < enemyBullets.size(); jlop++)
                                    {
                                        Hazard i2 = (Hazard) enemyBullets.elementAt(jlop);
                                        if (i2.x < 0)
                                            enemyBullets.removeElementAt(jlop);
                                    }
                                    break;
                                }
                                case 2:
                                {
                                    g.setClip(0, 0, 128, 148);
                                    for (int jlop = 0; jlop < ennemie.length; jlop++)
                                    {
                                        if ((ennemie[jlop] == null) && (startPointEnemy < numberEnemysChappa))
                                        {
                                            int enemyY = positionEnemy * (jlop + 1);
                                            byte quantity = (byte) Math.abs(random.nextInt() % 2 + 1);
                                            byte count = (byte) Math.abs(random.nextInt() % 3);
                                            // Level 2 adds code 1: a quantity of 1 gives code 0,
                                            // while 0 or 2 gives code 1.
                                            if ((quantity - 1) == 0)
                                                ennemie[jlop] = new Sprite((byte) 0, (byte) 2, 128 + randomEnemy[count], enemyY, (byte) 1, quantity, (byte) 0);
                                            else
                                                ennemie[jlop] = new Sprite((byte) 1, (byte) 2, 128 + randomEnemy[count], enemyY, (byte) 1, quantity, (byte) 0);
                                            startPointEnemy++;
                                        }
                                    }
                                    for (int jlop = 0; jlop < ennemie.length; jlop++)
                                    {
                                        if (ennemie[jlop] != null)
                                        {
                                            if (!ennemie[jlop].hidden)
                                                ennemie[jlop].draw(g, level);
                                            if (ennemie[jlop].exploded)
                                                ennemie[jlop].drawBlast(g, ennemie[jlop].x, ennemie[jlop].y);
                                        }
                                        if (ennemie[jlop] != null && ennemie[jlop].x < -45)
                                        {
                                            ennemie[jlop] = null;
                                            startPointEnemy--;
                                            if (startPointEnemy <= 0)
                                                startPointEnemy = 0;
                                            numberEnemysChappa--;
                                            if (numberEnemysChappa <= 0)
                                                numberEnemysChappa = 0;
                                        }
                                    }
                                    for (int jlop = 0; jlop < ennemie.length; jlop++)
                                    {
                                        if ((ennemie[jlop] != null) && (ennemie[jlop].x < 128) && (ennemie[jlop].grades == ennemie[jlop].finalGrade) && (ennemie[jlop].moving) && (ennemie[jlop].state < 6))
                                        {
                                            enemyBullets.addElement(new Hazard((byte) 1, ennemie[jlop].x + 13, ennemie[jlop].y + 7));
                                            ennemie[jlop].grades = 0;
                                            ennemie[jlop].state++;
                                        }
                                    }
                                    for (int jlop = 0; jlop < enemyBullets.size(); jlop++)
                                    {
                                        Hazard i2 = (Hazard) enemyBullets.elementAt(jlop);
                                        i2.draw(g);
                                    }
                                    for (int jlop = 0; jlop < enemyBullets.size(); jlop++)
                                    {
                                        Hazard i2 = (Hazard) enemyBullets.elementAt(jlop);
                                        if (i2.x < 0)
                                            enemyBullets.removeElementAt(jlop);
                                    }
                                    break;
                                }
                                // Level 3 spawns enemies as level 2 does and adds missiles, trucks
                                // and the shield pickup.
                                case 3:
                                {
                                    g.setClip(0, 0, 128, 148);
                                    for (int jlop = 0; jlop < ennemie.length; jlop++)
                                    {
                                        if ((ennemie[jlop] == null) && (startPointEnemy < numberEnemysChappa))
                                        {
                                            int enemyY = positionEnemy * (jlop + 1);
                                            byte quantity = (byte) Math.abs(random.nextInt() % 2 + 1);
                                            byte count = (byte) Math.abs(random.nextInt() % 3);
                                            if ((quantity - 1) == 0)
                                                ennemie[jlop] = new Sprite((byte) 0, (byte) 2, 128 + randomEnemy[count], enemyY, (byte) 1, quantity, (byte) 0);
                                            else
                                                ennemie[jlop] = new Sprite((byte) 1, (byte) 2, 128 + randomEnemy[count], enemyY, (byte) 1, quantity, (byte) 0);
                                            startPointEnemy++;
                                        }
                                    }
                                    for (int jlop = 0; jlop < ennemie.length; jlop++)
                                    {
                                        if (ennemie[jlop] != null)
                                        {
                                            if (!ennemie[jlop].hidden)
                                                ennemie[jlop].draw(g, level);
                                            if (ennemie[jlop].exploded)
                                                ennemie[jlop].drawBlast(g, ennemie[jlop].x, ennemie[jlop].y);
                                        }
                                        if (ennemie[jlop] != null && ennemie[jlop].x < -45)
                                        {
                                            ennemie[jlop] = null;
                                            startPointEnemy--;
                                            if (startPointEnemy <= 0)
                                                startPointEnemy = 0;
                                            numberEnemysChappa--;
                                            if (numberEnemysChappa <= 0)
                                                numberEnemysChappa = 0;
                                        }
                                    }
                                    for (int jlop = 0; jlop < ennemie.length; jlop++)
                                    {
                                        if ((ennemie[jlop] != null) && (ennemie[jlop].x < 128) && (ennemie[jlop].grades == ennemie[jlop].finalGrade) && (ennemie[jlop].moving) && (ennemie[jlop].state < 6))
                                        {
                                            enemyBullets.addElement(new Hazard((byte) 1, ennemie[jlop].x + 13, ennemie[jlop].y + 7));
                                            ennemie[jlop].grades = 0;
                                            ennemie[jlop].state++;
                                        }
                                    }
                                    // Missiles still in flight are drawn as missiles; exploded
                                    // ones show their blast in the next loop.
                                    for (int jlop = 0; jlop < heroMissiles.size(); jlop++)
                                    {
                                        Hazard i2 = (Hazard) heroMissiles.elementAt(jlop);
                                        if (!i2.exploded)
                                            i2.draw(g);
                                    }
                                    // A missile that reaches y = 134, the ground row, explodes
                                    // there with its animation timer set back to 0. Once its blast
                                    // finishes the missile is removed and its flags are cleared.
                                    for (int jlop = 0; jlop < heroMissiles.size(); jlop++)
                                    {
                                        Hazard i2 = (Hazard) heroMissiles.elementAt(jlop);
                                        if (i2.exploded)
                                            i2.drawBlast(g, i2.x, i2.y);
                                        if (i2.y >= 134 && !i2.exploded)
                                        {
                                            i2.animTimer = 0;
                                            i2.exploded = true;
                                        }
                                        if (i2.finishblast)
                                        {
                                            heroMissiles.removeElementAt(jlop);
                                            i2.exploded = false;
                                            i2.finishblast = false;
                                        }
                                    }
                                    for (int jlop = 0; jlop < enemyBullets.size(); jlop++)
                                    {
                                        Hazard i2 = (Hazard) enemyBullets.elementAt(jlop);
                                        i2.draw(g);
                                    }
                                    for (int jlop = 0; jlop < enemyBullets.size(); jlop++)
                                    {
                                        Hazard i2 = (Hazard) enemyBullets.elementAt(jlop);
                                        if (i2.x < 0)
                                            enemyBullets.removeElementAt(jlop);
                                    }
                                    xVariance++;
                                    // A truck enters every truckInterval (300) frames until
                                    // trucksLeft, the number of trucks per level, runs out. Trucks
                                    // start at x = 278. They are at y = 127 in levels 3 and 4, and
                                    // at y = 124 in the sea levels 5 and 6.
                                    if (xVariance == truckInterval && trucksLeft != 0)
                                    {
                                        trucks.addElement(new Sprite((byte) 2, 128 + randomEnemy[1], 127));
                                        xVariance = 0;
                                        trucksLeft--;
                                        if (trucksLeft <= 0)
                                            trucksLeft = 0;
                                    }
                                    // Trucks that are not hidden are drawn, and exploded ones also
                                    // show their blast at their position.
                                    for (int jlop = 0; jlop < trucks.size(); jlop++)
                                    {
                                        Sprite l3 = (Sprite) trucks.elementAt(jlop);
                                        if (l3 != null)
                                        {
                                            if (!l3.hidden)
                                                l3.draw(g, level);
                                            if (l3.exploded)
                                                l3.drawBlast(g, l3.x, l3.y);
                                        }
                                    }
                                    // In level 3, a truck strictly between x = -20 and 128 counts
                                    // frames. On every 18th counted frame it fires one code 3
                                    // shell from (x + 7, y - 3).
                                    for (int jlop = 0; jlop < trucks.size(); jlop++)
                                    {
                                        Sprite l3 = (Sprite) trucks.elementAt(jlop);
                                        if ((l3.x < 128) && (l3.x > -20))
                                            yVariance++;
                                        if ((l3.x < 128) && (l3.x > -20) && (yVariance >= 18))
                                        {
                                            shellMissile.addElement(new Hazard((byte) 3, l3.x + 7, l3.y - 3));
                                            yVariance = 0;
                                        }
                                        // A truck that drives past x = -40 is removed and the
                                        // shell pacing restarts.
                                        if (l3.x < -40)
                                        {
                                            trucks.removeElementAt(jlop);
                                            yVariance = 0;
                                        }
                                    }
                                    for (int jlop = 0; jlop < shellMissile.size(); jlop++)
                                    {
                                        Hazard i2 = (Hazard) shellMissile.elementAt(jlop);
                                        i2.draw(g);
                                    }
                                    // Shells are dropped once they reach the left edge, the right
                                    // edge or the top.
                                    for (int jlop = 0; jlop < shellMissile.size(); jlop++)
                                    {
                                        Hazard i2 = (Hazard) shellMissile.elementAt(jlop);
                                        if (i2.x <= 0 || i2.x >= 128 || i2.y <= 0)
                                            shellMissile.removeElementAt(jlop);
                                    }
                                    // After timeInter (500) frames one shield pickup enters at x =
                                    // 148, if bombStock has one left. Its y is 25 times
                                    // abs(nextInt() % 2 + 2), a value of 1, 2 or 3, plus 10,
                                    // giving 35, 60 or 85.
                                    bombTime++;
                                    if ((bombTime == timeInter) && (bombStock > 0))
                                    {
                                        int a = 25 * (byte) Math.abs(random.nextInt() % 2 + 2);
                                        bombs.addElement(new Shelter((byte) 0, 148, a + 10));
                                        bombStock--;
                                        bombTime = 0;
                                    }
                                    for (int jlop = 0; jlop < bombs.size(); jlop++)
                                    {
                                        Shelter pickup = (Shelter) bombs.elementAt(jlop);
                                        // A pickup that leaves on the left is dropped and bombTime
                                        // restarts. startLevel grants one pickup in each of levels
                                        // 3 to 6, so once it has entered no further one follows
                                        // that level.
                                        if (pickup.x < 0)
                                        {
                                            bombTime = 0;
                                            bombs.removeElementAt(jlop);
                                        }
                                    }
                                    for (int jlop = 0; jlop < bombs.size(); jlop++)
                                    {
                                        Shelter pickup = (Shelter) bombs.elementAt(jlop);
                                        pickup.draw(g);
                                        g.setClip(0, 0, 128, 148);
                                    }
                                    break;
                                }
                                case 4:
                                {
                                    g.setClip(0, 0, 128, 148);
                                    for (int jlop = 0; jlop < ennemie.length; jlop++)
                                    {
                                        if ((ennemie[jlop] == null) && (startPointEnemy < numberEnemysChappa))
                                        {
                                            int enemyY = positionEnemy * (jlop + 1);
                                            byte quantity = (byte) Math.abs(random.nextInt() % 2 + 1);
                                            byte count = (byte) Math.abs(random.nextInt() % 3);
                                            // Level 4 spawns codes 0, 1 and 3. A first draw of 1
                                            // gives code 0. Any other first draw leads to a second
                                            // draw, which gives code 1 on 1 and code 3 on 0 or 2.
                                            // The second value is what is passed as quantity.
                                            if ((quantity - 1) == 0)
                                                ennemie[jlop] = new Sprite((byte) 0, (byte) 2, 128 + randomEnemy[count], enemyY, (byte) 1, quantity, (byte) 0);
                                            else
                                            {
                                                byte quantity2 = (byte) Math.abs(random.nextInt() % 2 + 1);
                                                if ((quantity2 - 1) == 0)
                                                    ennemie[jlop] = new Sprite((byte) 1, (byte) 2, 128 + randomEnemy[count], enemyY, (byte) 1, quantity2, (byte) 0);
                                                else
                                                    ennemie[jlop] = new Sprite((byte) 3, (byte) 2, 128 + randomEnemy[count], enemyY, (byte) 1, quantity2, (byte) 0);
                                            }
                                            startPointEnemy++;
                                        }
                                    }
                                    for (int jlop = 0; jlop < ennemie.length; jlop++)
                                    {
                                        if (ennemie[jlop] != null)
                                        {
                                            if (!ennemie[jlop].hidden)
                                                ennemie[jlop].draw(g, level);
                                            if (ennemie[jlop].exploded)
                                                ennemie[jlop].drawBlast(g, ennemie[jlop].x, ennemie[jlop].y);
                                        }
                                        if (ennemie[jlop] != null && ennemie[jlop].x < -45)
                                        {
                                            ennemie[jlop] = null;
                                            startPointEnemy--;
                                            if (startPointEnemy <= 0)
                                                startPointEnemy = 0;
                                            numberEnemysChappa--;
                                            if (numberEnemysChappa <= 0)
                                                numberEnemysChappa = 0;
                                        }
                                    }
                                    for (int jlop = 0; jlop < ennemie.length; jlop++)
                                    {
                                        if ((ennemie[jlop] != null) && (ennemie[jlop].x < 128) && (ennemie[jlop].grades == ennemie[jlop].finalGrade) && (ennemie[jlop].moving) && (ennemie[jlop].state < 6))
                                        {
                                            enemyBullets.addElement(new Hazard((byte) 1, ennemie[jlop].x + 13, ennemie[jlop].y + 7));
                                            ennemie[jlop].grades = 0;
                                            ennemie[jlop].state++;
                                        }
                                    }
                                    for (int jlop = 0; jlop < heroMissiles.size(); jlop++)
                                    {
                                        Hazard i2 = (Hazard) heroMissiles.elementAt(jlop);
                                        if (!i2.exploded)
                                            i2.draw(g);
                                    }
                                    for (int jlop = 0; jlop < heroMissiles.size(); jlop++)
                                    {
                                        Hazard i2 = (Hazard) heroMissiles.elementAt(jlop);
                                        if (i2.exploded)
                                            i2.drawBlast(g, i2.x, i2.y);
                                        if (i2.y >= 134 && !i2.exploded)
                                        {
                                            i2.animTimer = 0;
                                            i2.exploded = true;
                                        }
                                        if (i2.finishblast)
                                        {
                                            heroMissiles.removeElementAt(jlop);
                                            i2.exploded = false;
                                            i2.finishblast = false;
                                        }
                                    }
                                    for (int jlop = 0; jlop < enemyBullets.size(); jlop++)
                                    {
                                        Hazard i2 = (Hazard) enemyBullets.elementAt(jlop);
                                        i2.draw(g);
                                    }
                                    for (int jlop = 0; jlop < enemyBullets.size(); jlop++)
                                    {
                                        Hazard i2 = (Hazard) enemyBullets.elementAt(jlop);
                                        if (i2.x < 0)
                                            enemyBullets.removeElementAt(jlop);
                                    }
                                    xVariance++;
                                    if (xVariance == truckInterval && trucksLeft != 0)
                                    {
                                        trucks.addElement(new Sprite((byte) 2, 128 + randomEnemy[1], 127));
                                        xVariance = 0;
                                        trucksLeft--;
                                        if (trucksLeft <= 0)
                                            trucksLeft = 0;
                                    }
                                    for (int jlop = 0; jlop < trucks.size(); jlop++)
                                    {
                                        Sprite l3 = (Sprite) trucks.elementAt(jlop);
                                        if (l3 != null)
                                        {
                                            if (!l3.hidden)
                                                l3.draw(g, level);
                                            if (l3.exploded)
                                                l3.drawBlast(g, l3.x, l3.y);
                                        }
                                    }
                                    // In level 4 a truck fires a burst while its x lies from 35 to
                                    // 54. It fires one code 4 shell on every second counted frame
                                    // from (x + 7, y - 2), each shell tagged with its place in the
                                    // burst, up to 7 shells, shellPos 0 to 6.
                                    for (int jlop = 0; jlop < trucks.size(); jlop++)
                                    {
                                        Sprite l3 = (Sprite) trucks.elementAt(jlop);
                                        if ((l3.x <= 54) && (l3.x > 34))
                                            yVariance++;
                                        if ((l3.x <= 54) && (l3.x > 34) && (yVariance >= 2) && (shellPos != 7))
                                        {
                                            shellMissile.addElement(new Hazard((byte) 4, l3.x + 7, l3.y - 2, shellPos));
                                            yVariance = 0;
                                            shellPos++;
                                        }
                                        // Removing a truck past x = -40 resets both the burst
                                        // place and the pacing, so the next truck starts a fresh
                                        // burst.
                                        if (l3.x < -40)
                                        {
                                            trucks.removeElementAt(jlop);
                                            shellPos = 0;
                                            yVariance = 0;
                                        }
                                    }
                                    for (int jlop = 0; jlop < shellMissile.size(); jlop++)
                                    {
                                        Hazard i2 = (Hazard) shellMissile.elementAt(jlop);
                                        i2.draw(g);
                                    }
                                    for (int jlop = 0; jlop < shellMissile.size(); jlop++)
                                    {
                                        Hazard i2 = (Hazard) shellMissile.elementAt(jlop);
                                        if (i2.x <= 0 || i2.x >= 128 || i2.y <= 0)
                                            shellMissile.removeElementAt(jlop);
                                    }
                                    bombTime++;
                                    if ((bombTime == timeInter) && (bombStock > 0))
                                    {
                                        int a = 25 * (byte) Math.abs(random.nextInt() % 2 + 2);
                                        bombs.addElement(new Shelter((byte) 0, 148, a + 10));
                                        bombStock--;
                                        bombTime = 0;
                                    }
                                    for (int jlop = 0; jlop < bombs.size(); jlop++)
                                    {
                                        Shelter pickup = (Shelter) bombs.elementAt(jlop);
                                        if (pickup.x < 0)
                                        {
                                            bombTime = 0;
                                            bombs.removeElementAt(jlop);
                                        }
                                    }
                                    for (int jlop = 0; jlop < bombs.size(); jlop++)
                                    {
                                        Shelter pickup = (Shelter) bombs.elementAt(jlop);
                                        pickup.draw(g);
                                    }
                                    break;
                                }
                                case 5:
                                {
                                    g.setClip(0, 0, 128, 148);
                                    for (int jlop = 0; jlop < ennemie.length; jlop++)
                                    {
                                        if ((ennemie[jlop] == null) && (startPointEnemy < numberEnemysChappa))
                                        {
                                            int enemyY = positionEnemy * (jlop + 1);
                                            byte quantity = (byte) Math.abs(random.nextInt() % 2 + 1);
                                            byte count = (byte) Math.abs(random.nextInt() % 3);
                                            // Level 5 spawns enemies as level 4 does. Its trucks
                                            // run at y = 124 and fire bursts while x lies from 15
                                            // to 54, with shells leaving at y + 3. They are
                                            // removed only past x = -50.
                                            if ((quantity - 1) == 0)
                                                ennemie[jlop] = new Sprite((byte) 0, (byte) 2, 128 + randomEnemy[count], enemyY, (byte) 1, quantity, (byte) 0);
                                            else
                                            {
                                                byte quantity2 = (byte) Math.abs(random.nextInt() % 2 + 1);
                                                if ((quantity2 - 1) == 0)
                                                    ennemie[jlop] = new Sprite((byte) 1, (byte) 2, 128 + randomEnemy[count], enemyY, (byte) 1, quantity2, (byte) 0);
                                                else
                                                    ennemie[jlop] = new Sprite((byte) 3, (byte) 2, 128 + randomEnemy[count], enemyY, (byte) 1, quantity2, (byte) 0);
                                            }
                                            startPointEnemy++;
                                        }
                                    }
                                    for (int jlop = 0; jlop < ennemie.length; jlop++)
                                    {
                                        if (ennemie[jlop] != null)
                                        {
                                            if (!ennemie[jlop].hidden)
                                                ennemie[jlop].draw(g, level);
                                            if (ennemie[jlop].exploded)
                                                ennemie[jlop].drawBlast(g, ennemie[jlop].x, ennemie[jlop].y);
                                        }
                                        if (ennemie[jlop] != null && ennemie[jlop].x < -45)
                                        {
                                            ennemie[jlop] = null;
                                            startPointEnemy--;
                                            if (startPointEnemy <= 0)
                                                startPointEnemy = 0;
                                            numberEnemysChappa--;
                                            if (numberEnemysChappa <= 0)
                                                numberEnemysChappa = 0;
                                        }
                                    }
                                    for (int jlop = 0; jlop < ennemie.length; jlop++)
                                    {
                                        if ((ennemie[jlop] != null) && (ennemie[jlop].x < 128) && (ennemie[jlop].grades == ennemie[jlop].finalGrade) && (ennemie[jlop].moving) && (ennemie[jlop].state < 6))
                                        {
                                            enemyBullets.addElement(new Hazard((byte) 1, ennemie[jlop].x + 13, ennemie[jlop].y + 7));
                                            ennemie[jlop].grades = 0;
                                            ennemie[jlop].state++;
                                        }
                                    }
                                    for (int jlop = 0; jlop < heroMissiles.size(); jlop++)
                                    {
                                        Hazard i2 = (Hazard) heroMissiles.elementAt(jlop);
                                        if (!i2.exploded)
                                            i2.draw(g);
                                    }
                                    for (int jlop = 0; jlop < heroMissiles.size(); jlop++)
                                    {
                                        Hazard i2 = (Hazard) heroMissiles.elementAt(jlop);
                                        if (i2.exploded)
                                            i2.drawBlast(g, i2.x, i2.y);
                                        if (i2.y >= 134 && !i2.exploded)
                                        {
                                            i2.animTimer = 0;
                                            i2.exploded = true;
                                        }
                                        if (i2.finishblast)
                                        {
                                            heroMissiles.removeElementAt(jlop);
                                            i2.exploded = false;
                                            i2.finishblast = false;
                                        }
                                    }
                                    for (int jlop = 0; jlop < enemyBullets.size(); jlop++)
                                    {
                                        Hazard i2 = (Hazard) enemyBullets.elementAt(jlop);
                                        i2.draw(g);
                                    }
                                    for (int jlop = 0; jlop < enemyBullets.size(); jlop++)
                                    {
                                        Hazard i2 = (Hazard) enemyBullets.elementAt(jlop);
                                        if (i2.x < 0)
                                            enemyBullets.removeElementAt(jlop);
                                    }
                                    xVariance++;
                                    if (xVariance == truckInterval && trucksLeft != 0)
                                    {
                                        trucks.addElement(new Sprite((byte) 2, 128 + randomEnemy[1], 124));
                                        xVariance = 0;
                                        trucksLeft--;
                                        if (trucksLeft <= 0)
                                            trucksLeft = 0;
                                    }
                                    for (int jlop = 0; jlop < trucks.size(); jlop++)
                                    {
                                        Sprite l3 = (Sprite) trucks.elementAt(jlop);
                                        if (l3 != null)
                                        {
                                            if (!l3.hidden)
                                                l3.draw(g, level);
                                            if (l3.exploded)
                                                l3.drawBlast(g, l3.x, l3.y);
                                        }
                                    }
                                    for (int jlop = 0; jlop < trucks.size(); jlop++)
                                    {
                                        Sprite l3 = (Sprite) trucks.elementAt(jlop);
                                        // Same burst pacing as level 4 over the longer stretch
                                        // from x = 15 to 54, still capped at 7 shells per truck.
                                        if ((l3.x <= 54) && (l3.x > 14))
                                            yVariance++;
                                        if ((l3.x <= 54) && (l3.x > 14) && (yVariance >= 2) && (shellPos != 7))
                                        {
                                            shellMissile.addElement(new Hazard((byte) 4, l3.x + 7, l3.y + 3, shellPos));
                                            yVariance = 0;
                                            shellPos++;
                                        }
                                        if (l3.x < -50)
                                        {
                                            trucks.removeElementAt(jlop);
                                            shellPos = 0;
                                            yVariance = 0;
                                        }
                                    }
                                    for (int jlop = 0; jlop < shellMissile.size(); jlop++)
                                    {
                                        Hazard i2 = (Hazard) shellMissile.elementAt(jlop);
                                        i2.draw(g);
                                    }
                                    for (int jlop = 0; jlop < shellMissile.size(); jlop++)
                                    {
                                        Hazard i2 = (Hazard) shellMissile.elementAt(jlop);
                                        if (i2.x <= 0 || i2.x >= 128 || i2.y <= 0)
                                            shellMissile.removeElementAt(jlop);
                                    }
                                    bombTime++;
                                    if ((bombTime == timeInter) && (bombStock > 0))
                                    {
                                        int a = 25 * (byte) Math.abs(random.nextInt() % 2 + 2);
                                        bombs.addElement(new Shelter((byte) 0, 148, a + 10));
                                        bombStock--;
                                        bombTime = 0;
                                    }
                                    for (int jlop = 0; jlop < bombs.size(); jlop++)
                                    {
                                        Shelter pickup = (Shelter) bombs.elementAt(jlop);
                                        if (pickup.x < 0)
                                        {
                                            bombs.removeElementAt(jlop);
                                            bombTime = 0;
                                        }
                                    }
                                    for (int jlop = 0; jlop < bombs.size(); jlop++)
                                    {
                                        Shelter pickup = (Shelter) bombs.elementAt(jlop);
                                        pickup.draw(g);
                                    }
                                    break;
                                }
                                // The level 6 case runs the same steps as level 5. The levels
                                // differ in the enemy quota and truck count that startLevel sets.
                                case 6:
                                {
                                    g.setClip(0, 0, 128, 148);
                                    for (int jlop = 0; jlop < ennemie.length; jlop++)
                                    {
                                        if ((ennemie[jlop] == null) && (startPointEnemy < numberEnemysChappa))
                                        {
                                            int enemyY = positionEnemy * (jlop + 1);
                                            byte quantity = (byte) Math.abs(random.nextInt() % 2 + 1);
                                            byte count = (byte) Math.abs(random.nextInt() % 3);
                                            if ((quantity - 1) == 0)
                                                ennemie[jlop] = new Sprite((byte) 0, (byte) 2, 128 + randomEnemy[count], enemyY, (byte) 1, quantity, (byte) 0);
                                            else
                                            {
                                                byte quantity2 = (byte) Math.abs(random.nextInt() % 2 + 1);
                                                if ((quantity2 - 1) == 0)
                                                    ennemie[jlop] = new Sprite((byte) 1, (byte) 2, 128 + randomEnemy[count], enemyY, (byte) 1, quantity2, (byte) 0);
                                                else
                                                    ennemie[jlop] = new Sprite((byte) 3, (byte) 2, 128 + randomEnemy[count], enemyY, (byte) 1, quantity2, (byte) 0);
                                            }
                                            startPointEnemy++;
                                        }
                                    }
                                    for (int jlop = 0; jlop < ennemie.length; jlop++)
                                    {
                                        if (ennemie[jlop] != null)
                                        {
                                            if (!ennemie[jlop].hidden)
                                                ennemie[jlop].draw(g, level);
                                            if (ennemie[jlop].exploded)
                                                ennemie[jlop].drawBlast(g, ennemie[jlop].x, ennemie[jlop].y);
                                        }
                                        if (ennemie[jlop] != null && ennemie[jlop].x < -45)
                                        {
                                            ennemie[jlop] = null;
                                            startPointEnemy--;
                                            if (startPointEnemy <= 0)
                                                startPointEnemy = 0;
                                            numberEnemysChappa--;
                                            if (numberEnemysChappa <= 0)
                                                numberEnemysChappa = 0;
                                        }
                                    }
                                    for (int jlop = 0; jlop < ennemie.length; jlop++)
                                    {
                                        if ((ennemie[jlop] != null) && (ennemie[jlop].x < 128) && (ennemie[jlop].grades == ennemie[jlop].finalGrade) && (ennemie[jlop].moving) && (ennemie[jlop].state < 6))
                                        {
                                            enemyBullets.addElement(new Hazard((byte) 1, ennemie[jlop].x + 13, ennemie[jlop].y + 7));
                                            ennemie[jlop].grades = 0;
                                            ennemie[jlop].state++;
                                        }
                                    }
                                    for (int jlop = 0; jlop < heroMissiles.size(); jlop++)
                                    {
                                        Hazard i2 = (Hazard) heroMissiles.elementAt(jlop);
                                        if (!i2.exploded)
                                            i2.draw(g);
                                    }
                                    for (int jlop = 0; jlop < heroMissiles.size(); jlop++)
                                    {
                                        Hazard i2 = (Hazard) heroMissiles.elementAt(jlop);
                                        if (i2.exploded)
                                            i2.drawBlast(g, i2.x, i2.y);
                                        if (i2.y >= 134 && !i2.exploded)
                                        {
                                            i2.animTimer = 0;
                                            i2.exploded = true;
                                        }
                                        if (i2.finishblast)
                                        {
                                            heroMissiles.removeElementAt(jlop);
                                            i2.exploded = false;
                                            i2.finishblast = false;
                                        }
                                    }
                                    for (int jlop = 0; jlop < enemyBullets.size(); jlop++)
                                    {
                                        Hazard i2 = (Hazard) enemyBullets.elementAt(jlop);
                                        i2.draw(g);
                                    }
                                    for (int jlop = 0; jlop < enemyBullets.size(); jlop++)
                                    {
                                        Hazard i2 = (Hazard) enemyBullets.elementAt(jlop);
                                        if (i2.x < 0)
                                            enemyBullets.removeElementAt(jlop);
                                    }
                                    xVariance++;
                                    if (xVariance == truckInterval && trucksLeft != 0)
                                    {
                                        trucks.addElement(new Sprite((byte) 2, 128 + randomEnemy[1], 124));
                                        xVariance = 0;
                                        trucksLeft--;
                                        if (trucksLeft <= 0)
                                            trucksLeft = 0;
                                    }
                                    for (int jlop = 0; jlop < trucks.size(); jlop++)
                                    {
                                        Sprite l3 = (Sprite) trucks.elementAt(jlop);
                                        if (l3 != null)
                                        {
                                            if (!l3.hidden)
                                                l3.draw(g, level);
                                            if (l3.exploded)
                                                l3.drawBlast(g, l3.x, l3.y);
                                        }
                                    }
                                    for (int jlop = 0; jlop < trucks.size(); jlop++)
                                    {
                                        Sprite l3 = (Sprite) trucks.elementAt(jlop);
                                        if ((l3.x <= 54) && (l3.x > 14))
                                            yVariance++;
                                        if ((l3.x <= 54) && (l3.x > 14) && (yVariance >= 2) && (shellPos != 7))
                                        {
                                            shellMissile.addElement(new Hazard((byte) 4, l3.x + 7, l3.y + 3, shellPos));
                                            yVariance = 0;
                                            shellPos++;
                                        }
                                        if (l3.x < -50)
                                        {
                                            trucks.removeElementAt(jlop);
                                            shellPos = 0;
                                            yVariance = 0;
                                        }
                                    }
                                    for (int jlop = 0; jlop < shellMissile.size(); jlop++)
                                    {
                                        Hazard i2 = (Hazard) shellMissile.elementAt(jlop);
                                        i2.draw(g);
                                    }
                                    for (int jlop = 0; jlop < shellMissile.size(); jlop++)
                                    {
                                        Hazard i2 = (Hazard) shellMissile.elementAt(jlop);
                                        if (i2.x <= 0 || i2.x >= 128 || i2.y <= 0)
                                            shellMissile.removeElementAt(jlop);
                                    }
                                    bombTime++;
                                    if ((bombTime == timeInter) && (bombStock > 0))
                                    {
                                        int a = 25 * (byte) Math.abs(random.nextInt() % 2 + 2);
                                        bombs.addElement(new Shelter((byte) 0, 148, a + 10));
                                        bombStock--;
                                        bombTime = 0;
                                    }
                                    for (int jlop = 0; jlop < bombs.size(); jlop++)
                                    {
                                        Shelter pickup = (Shelter) bombs.elementAt(jlop);
                                        if (pickup.x < 0)
                                        {
                                            bombTime = 0;
                                            bombs.removeElementAt(jlop);
                                        }
                                    }
                                    for (int jlop = 0; jlop < bombs.size(); jlop++)
                                    {
                                        Shelter pickup = (Shelter) bombs.elementAt(jlop);
                                        pickup.draw(g);
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                            // white screen while the nuke goes off
                            if ((flashFrame <= flashLength) && (nukeFlash))
                            {
                                // While the nuke flash lasts, the whole screen is covered in white
                                // after everything else is drawn.
                                g.setClip(0, 0, 128, 148);
                                g.setColor(0xffffff);
                                g.fillRect(0, 0, 128, 148);
                                flashFrame++;
                                // The break skips the reset below, so the flash goes on. The first
                                // frame with flashFrame above flashLength clears nukeFlash and
                                // sets flashFrame back to 0.
                                break;
                            }
                            flashFrame = 0;
                            nukeFlash = false;
                            break;
                        case 1:
                            g.setColor(0);
                            g.fillRect(0, 0, 128, 148);
                            // level above 6 means every level was cleared. Any other level here
                            // means the lives ran out.
                            if (level > 6)
                            {
                                introMessage = "You've done it! The enemy has been vanquished!";
                                heading = "Status: MissionCompleted";
                            }
                            else
                            {
                                introMessage = "You failed in your mission! The future of our nation looks bleak...";
                                heading = "Status: MissionFailed";
                            }
                            // wrapText is called again on every frame, rebuilding IntroLine from
                            // introMessage to a width of 124 pixels. introByte and keyInt keep the
                            // typing position across frames. After the text is typed, a key
                            // handled in keyPressed resets the game.
                            IntroLine = GameMenu.wrapText(introMessage, 124);
                            g.setClip(0, 0, 128, 148);
                            IntroScreen(g, 6, 24);
                            break;
                        case 2:
                            g.setColor(0);
                            g.fillRect(0, 0, 128, 148);
                            // Briefing for the level about to start. The heading matches the
                            // level's name in levelNames.
                            switch (level)
                            {
                                case 1:
                                    introMessage = "Lt. Collins. The enemy has invaded us! The safety of our nation is at stake! Over. Teach them a lesson they won't forget Over and out!";
                                    heading = "Northern Plains";
                                    break;
                                case 2:
                                    introMessage = "Our radar has located enemy forces coming from the opposite direction. Over and out.";
                                    heading = "Outback Zone 208";
                                    break;
                                case 3:
                                    introMessage = "Collect shellproof shields and use special Nuke weapon for more safety. Over and out.";
                                    heading = "Outback Zone 308";
                                    break;
                                case 4:
                                    introMessage = "Well done!! Enemy forces are still recovering from your fierce counterattack. But it's not over yet. Over and out.";
                                    heading = "Outback Zone 408";
                                    break;
                                case 5:
                                    introMessage = "Lt. Collins, we have received signals of bad weather ahead. Watch out for submarines attacking from the sea. Over and out.";
                                    heading = "Gulf of Blackbay SE";
                                    break;
                                case 6:
                                    introMessage = "This is the last sector under their control. Destroy all their forces Over and out.";
                                    heading = "Gulf of Blackbay SW";
                                    break;
                                default:
                                    break;
                            }
                            // keyPressed starts the level once every line has been typed, or at
                            // once with key code -21.
                            IntroLine = GameMenu.wrapText(introMessage, 124);
                            g.setClip(0, 0, 128, 148);
                            IntroScreen(g, 6, 24);
                            break;
                        default:
                            break;
                    }
                    return;
                }
                if (GameCanvas.paused)
                {
                    // Paused: only a 20-pixel band across the middle is cleared, so the last game
                    // frame stays visible around the PAUSED text. MENU and BACK are drawn at the
                    // bottom corners.
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 64, 128, 20);
                    g.setFont(GameCanvas.fontBold);
                    g.setColor(0, 255, 161);
                    g.drawString("PAUSED", 64, 69, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("MENU", 25, 130, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("BACK", 103, 130, Graphics.TOP | Graphics.HCENTER);
                }
            }
        }
    }

    /**
     * The negative codes are the device's own keys, handled alongside the MIDP number keys.
     */
    public final void keyPressed(int keyCode)
    {
        // The result depends on the key and then on scene. menuActive is checked first for the 5,
        // up and down keys. Direction keys only set direction and speed, which moveHero reads
        // during update.
        switch (keyCode)
        {
            // -22 acts on the current scene. From the level list it hands over to GameMenu screen
            // 2. In play it toggles pause. On the status screen it resets the game. On the
            // briefing it starts the level once all text has been typed.
            case -22:
                switch (scene)
                {
                    case 0:
                        if (menuActive)
                        {
                            GameMenu.screenState = 2;
                            GameMenu.subScreen = 0;
                            GameMenu.selectedItem = 0;
                            GameCanvas.state = 0;
                            break;
                        }
                        if (!menuActive && inGame)
                            GameCanvas.paused = !GameCanvas.paused;
                        break;
                    case 1:
                        // Leaving the status screen drops the game images, requests garbage
                        // collection and reloads the title image if it was released. A failed load
                        // is only printed.
                        try {
                            tileSheet11 = null;
                            heroImg = null;
                            explosionImage = null;
                            enemyImage = null;
                            enemyImage2 = null;
                            blastImage = null;
                            tileSheet22 = null;
                            inGame = false;
                            System.gc();
                            if (GameMenu.titleImage == null)
                                GameMenu.titleImage = Image.createImage("/title.png");
                        }
                        catch (Exception e)
                        {
                            System.out.println("Error in deleating file of game screen   " + e);
                        }
                        // Lives, nukes and the typing state return to their starting values.
                        // unlockedLevel is raised to at least the level reached. level returns to
                        // 1 with scene 2, so the next game begins at the level 1 briefing.
                        recovering = false;
                        recoverCounter = 0;
                        GameMenu.screenState = 4;
                        GameCanvas.state = 0;
                        maxDelay = 3;
                        IntroLine.setSize(0);
                        introByte = 0;
                        lives = 3;
                        nuke = 15;
                        keyInt = 0;
                        IntroText.setLength(0);
                        if (GameCanvas.unlockedLevel < level) GameCanvas.unlockedLevel = level;
                        level = 1;
                        scene = 2;
                        break;
                    case 2:
                        // Continuing works only once every briefing line has been typed, that is
                        // when introByte equals the number of lines, the same moment Continue
                        // appears. startLevel then resets the level and the typing state is
                        // cleared.
                        if (introByte == IntroLine.size())
                        {
                            scene = 0;
                            startLevel();
                            keyInt = 0;
                            maxDelay = 3;
                            IntroText.setLength(0);
                            IntroLine.setSize(0);
                            introByte = 0;
                        }
                        break;
                    default:
                        break;
                }
                return;
            // -21 leaves the game scene, pausing and going to GameMenu screen 3, or to screen 2 if
            // the level list is up. On the status screen it resets the game like -22. On the
            // briefing it starts the level at once.
            case -21:
                switch (scene)
                {
                    case 0:
                        // Before the switch the game images are dropped, inGame is cleared and the
                        // title image is restored if needed. Any later return to the game
                        // therefore passes through the not-in-game branch of paint first.
                        try {
                            tileSheet11 = null;
                            heroImg = null;
                            explosionImage = null;
                            enemyImage = null;
                            enemyImage2 = null;
                            blastImage = null;
                            tileSheet22 = null;
                            inGame = false;
                            System.gc();
                            if (GameMenu.titleImage == null)
                                GameMenu.titleImage = Image.createImage("/title.png");
                        }
                        catch (Exception e) {
                            System.out.println("Error in deleating file of game screen   " + e);
                        }
                        if (!menuActive)
                        {
                            GameCanvas.paused = true;
                            GameMenu.screenState = 3;
                            GameMenu.subScreen = 0;
                            GameMenu.selectedItem = 0;
                            GameCanvas.state = 0;
                            break;
                        }
                        GameMenu.screenState = 2;
                        GameMenu.subScreen = 0;
                        GameMenu.selectedItem = 0;
                        GameCanvas.state = 0;
                        break;
                    case 1:
                        try {
                            tileSheet11 = null;
                            heroImg = null;
                            explosionImage = null;
                            enemyImage = null;
                            enemyImage2 = null;
                            tileSheet22 = null;
                            blastImage = null;
                            inGame = false;
                            System.gc();
                            if (GameMenu.titleImage == null)
                                GameMenu.titleImage = Image.createImage("/title.png");
                        }
                        catch (Exception e) {
                            System.out.println("Error in deleating file of game screen   " + e);
                        }
                        recovering = false;
                        recoverCounter = 0;
                        GameMenu.screenState = 4;
                        GameCanvas.state = 0;
                        keyInt = 0;
                        maxDelay = 3;
                        IntroText.setLength(0);
                        IntroLine.setSize(0);
                        introByte = 0;
                        lives = 3;
                        nuke = 15;
                        keyInt = 0;
                        IntroText.setLength(0);
                        maxDelay = 3;
                        if (GameCanvas.unlockedLevel < level) GameCanvas.unlockedLevel = level;
                        level = 1;
                        scene = 2;
                        break;
                    case 2:
                        // Skipping the briefing starts the level at once. It then keeps only the
                        // tile image the new level needs, loading it if IntroScreen has not
                        // already.
                        startLevel();
                        switch (level)
                        {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                if (tileSheet22 != null)
                                    tileSheet22 = null;
                                try
                                {
                                    if (tileSheet11 == null)
                                        tileSheet11 = Image.createImage("/tiles.png");
                                }
                                catch (Exception e)
                                {
                                    System.out.println("Error in creating image in Level Text  " + e);
                                }
                                System.out.println("Key pressed");
                                break;
                            case 5:
                            case 6:
                                try
                                {
                                    if (tileSheet11 != null)
                                        tileSheet11 = null;
                                    if (tileSheet22 == null)
                                        tileSheet22 = Image.createImage("/tile2.png");
                                }
                                catch (Exception e)
                                {
                                    System.out.println("Error in creating image of Level2 ---   " + e);
                                }
                                break;
                            default:
                                break;
                        }
                        keyInt = 0;
                        maxDelay = 3;
                        IntroText.setLength(0);
                        IntroLine.setSize(0);
                        introByte = 0;
                        scene = 0;
                        break;
                    default:
                        break;
                }
                return;
            // In the level list, the 5 key or -20 closes the list, and with inGame false the
            // loading branch of paint runs next. In play it fires a nuke in levels 3 to 6 while
            // any remain. On the status and briefing screens it acts like -22.
            case -20:
            case Canvas.KEY_NUM5:
                if (menuActive)
                {
                    inGame = false;
                    menuActive = false;
                    return;
                }
                switch (scene)
                {
                    case 0:
                        switch (level)
                        {
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                                // A nuke only starts the flash. update destroys everything on
                                // screen once flashFrame has counted up to flashLength, on the
                                // eleventh frame after the key.
                                if (nukeCount > 0)
                                {
                                    nukeFlash = true;
                                    flashFrame = 0;
                                    nukeCount--;
                                }
                                break;
                            default:
                                break;
                        }
                        return;
                    case 1:
                        try {
                            tileSheet11 = null;
                            heroImg = null;
                            explosionImage = null;
                            enemyImage = null;
                            enemyImage2 = null;
                            blastImage = null;
                            tileSheet22 = null;
                            inGame = false;
                            System.gc();
                            if (GameMenu.titleImage == null)
                                GameMenu.titleImage = Image.createImage("/title.png");
                        }
                        catch (Exception e) {
                            System.out.println("Error in deleating file of game screen   " + e);
                        }
                        recovering = false;
                        recoverCounter = 0;
                        GameMenu.screenState = 4;
                        GameCanvas.state = 0;
                        keyInt = 0;
                        maxDelay = 3;
                        IntroText.setLength(0);
                        IntroLine.setSize(0);
                        introByte = 0;
                        lives = 3;
                        nuke = 15;
                        keyInt = 0;
                        IntroText.setLength(0);
                        maxDelay = 3;
                        if (GameCanvas.unlockedLevel < level) GameCanvas.unlockedLevel = level;
                        level = 1;
                        scene = 2;
                        return;
                    case 2:
                        if (introByte == IntroLine.size())
                        {
                            scene = 0;
                            startLevel();
                            keyInt = 0;
                            maxDelay = 3;
                            IntroText.setLength(0);
                            IntroLine.setSize(0);
                            introByte = 0;
                        }
                        return;
                    default:
                        return;
                }
            case -8:
                return;
            case -6:
            case Canvas.KEY_NUM8: // down
                if (menuActive)
                {
                    // In the menu, down moves to the next level and wraps back to 1 after the
                    // highest level unlocked in GameCanvas.unlockedLevel, or after the last level
                    // named in levelNames. Up wraps the other way.
                    if (level >= Math.min(GameCanvas.unlockedLevel, levelNames.length))
                        level = 1;
                    else
                        level++;
                }
                // In play every direction key sets full speed and cancels any slowdown in
                // progress. moveHero applies the new direction from the next frame on.
                if (scene == 0)
                {
                    switch (level)
                    {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            direction = 4;
                            speed = 5;
                            isDecelerating = false;
                            return;
                        default:
                            return;
                    }
                }
                return;
            case -5:
            // Left and right have no scene check, so they also set direction outside play.
            // moveHero only runs in the game scene.
            case Canvas.KEY_NUM6: // right
                switch (level)
                {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        direction = 1;
                        speed = 5;
                        isDecelerating = false;
                        break;
                    default:
                        break;
                }
                return;
            case -2:
            case Canvas.KEY_NUM4: // left
                switch (level)
                {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        direction = 2;
                        speed = 5;
                        isDecelerating = false;
                        break;
                    default:
                        break;
                }
                return;
            case -1:
            case Canvas.KEY_NUM2: // up
                if (menuActive)
                {
                    if (level <= 1)
                        level = Math.min(GameCanvas.unlockedLevel, levelNames.length);
                    else
                        level--;
                }
                // In play, up sets direction 3 at full speed, the same way down sets 4.
                if (scene == 0)
                {
                    switch (level)
                    {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            direction = 3;
                            speed = 5;
                            isDecelerating = false;
                            return;
                        default:
                            return;
                    }
                }
                return;
            case Canvas.KEY_NUM0:
                switch (level)
                {
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        // Each launch uses one of the 10 missiles a level grants, until none
                        // are left.
                        if (missileCount > 0)
                        {
                            // The missile leaves from (heroX + 14, heroY + 7), just ahead of the
                            // automatic shots' (heroX + 16, heroY + 7).
                            missileCount--;
                            heroMissiles.addElement(new Hazard((byte) 2, heroX + 14, heroY + 7));
                        }
                        break;
                    default:
                        break;
                }
                return;
            case Canvas.KEY_NUM1:
                return;
            default:
                break;
        }
    }

    /**
     * Repeats of a held direction key set full speed again and clear isDecelerating, keeping the
     * hero moving at 5 pixels a frame. Only the game scene reacts, and keys other than the four
     * directions are ignored.
     */
    public final void keyRepeated(int keyCode)
    {
        // Unlike keyPressed, repeats never change the level in the list.
        if (scene != 0) return;
        switch (keyCode)
        {
            case -6:
            case Canvas.KEY_NUM8: // down
                direction = 4;
                speed = 5;
                isDecelerating = false;
                break;
            case -5:
            case Canvas.KEY_NUM6: // right
                direction = 1;
                speed = 5;
                isDecelerating = false;
                return;
            case -2:
            case Canvas.KEY_NUM4: // left
                direction = 2;
                speed = 5;
                isDecelerating = false;
                return;
            case -1:
            case Canvas.KEY_NUM2: // up
                direction = 3;
                speed = 5;
                isDecelerating = false;
                return;
            default:
                break;
        }
    }

    /**
     * Marks the hero to slow down; moveHero then lowers speed by one per frame. The key code is
     * not examined.
     */
    public final void startDecelerating(int keyCode) {
        isDecelerating = true;
    }

    /**
     * Moves the hero by speed pixels in direction, then applies any slowdown. Each limit is tested
     * before the step, so the hero can pass it by up to speed - 1 pixels. From heroX = 100 a right
     * step reaches 105, and from heroY = 24 an up step reaches 19.
     */
    private final void moveHero()
    {
        switch (direction)
        {
            case 1: // right
                if (101 > heroX) {
                    heroX += speed;
                }
                break;
            case 2: // left
                if (heroX > 4) {
                    heroX -= speed;
                }
                break;
            case 3: // up
                if (23 < heroY) {
                    heroY -= speed;
                }
                break;
            case 4: // down
                if (107 > heroY) {
                    heroY += speed;
                }
                break;
            default:
                break;
        }

        // Handle deceleration
        if (isDecelerating) {
            // Trace from speed 5: over seven frames the hero moves 5, 4, 3, 2, 1, 0 and then -1
            // pixels along direction. speed then reaches -2, which stops it and restores speed 5
            // for the next key.
            speed--;
            if (speed <= -2) {
                direction = 0;
                speed = 5;
                isDecelerating = false;
            }
        }
    }

    /**
     * Adds half of each speed to its scroll position. Shifting left, adding and shifting right
     * gives s + speed / 2 rounded down. The values startLevel sets, 8, 8 and 2, move the ground
     * and far layers 4 pixels a frame and the middle layer 1. The draw methods, not this one, wrap
     * the positions.
     */
    private final void updateScroll()
    {
        scrollX1 <<= 1;
        scrollX1 += speed1;
        scrollX1 >>= 1;

        scrollX3 <<= 1;
        scrollX3 += speed3;
        scrollX3 >>= 1;

        scrollX2 <<= 1;
        scrollX2 += speed2;
        scrollX2 >>= 1;
    }

    /**
     * Draws map rows 0 to 5 from TileSheet1Map, 16 pixels per tile, starting at y = -10 so the top
     * row sits partly above the screen. Each row walks k columns from the first visible one,
     * wrapping the column index at 60.
     */
    private final void drawFarLayer(Graphics g)
    {
        Image farLayer = null;

        switch (level)
        {
            case 1:
            case 2:
            case 3:
            case 4:
                farLayer = tileSheet11;
                break;
            case 5:
            case 6:
                farLayer = tileSheet22;
                break;
            default:
                break;
        }
        offset11 = scrollX2 >> 4;
        for (int i = 0; i < 6; i++)
        {
            int x = offset11;
            for (int j = 0; j < k; j++)
            {
                x %= 60;
                int index;
                // A cell value of -1 is empty and skipped. Otherwise the tile sits at column index
                // % 9 and row tileSheet1[i][x] of the tile image. The image is drawn shifted by
                // that many tiles under a 16 by 16 clip, so only that tile shows. For index 19
                // that is column 1 and row 2.
                if ((index = TileSheet1Map[i][x]) != -1)
                {
                    // offsetX places map column x relative to the scroll. With scroll 100, the
                    // first column is 6, drawn at 96 - 100 = -4, partly off the left edge.
                    int offsetX = -scrollX2 + (x << 4);
                    int offsetY = (i << 4) - 10;
                    int clipx = index % 9;
                    if (offsetX <= 128)
                    {
                        // Once the column index has wrapped, offsetX lies near -960 and only the
                        // copy shifted by MapWidth lands on screen. With scroll 950, column 0
                        // gives -950, and its copy is drawn at x = 10, right after column 59.
                        g.setClip(offsetX, offsetY, 16, 16);
                        g.drawImage(farLayer, offsetX - (clipx << 4), offsetY - (tileSheet1[i][x] << 4), Graphics.TOP | Graphics.LEFT);
                        // second copy so the layer wraps around
                        g.setClip(offsetX + MapWidth, offsetY, 16, 16);
                        g.drawImage(farLayer, offsetX + MapWidth - (clipx << 4), offsetY - (tileSheet1[i][x] << 4), Graphics.TOP | Graphics.LEFT);
                        // Resetting at exactly 960 keeps the scroll within one map width. With
                        // steps of 4 or 1 pixels from 0, the position lands on 960 exactly.
                        if (scrollX2 == MapWidth)
                            scrollX2 = 0;
                    }
                }
                x++;
            }
        }
    }

    /**
     * Same drawing as drawFarLayer for rows 6 to 8 of TileSheet2Map, at y = 86, 102 and 118. It
     * follows scrollX3, which with the speeds set by startLevel moves a quarter as fast as the far
     * rows.
     */
    private final void drawMidLayer(Graphics g)
    {
        Image midLayer = null;

        switch (level)
        {
            case 1:
            case 2:
            case 3:
            case 4:
                midLayer = tileSheet11;
                break;
            case 5:
            case 6:
                midLayer = tileSheet22;
                break;
            default:
                break;
        }
        offset1 = scrollX3 >> 4;
        for (int i = 6; i < 9; i++)
        {
            int x = offset1;
            for (int j = 0; j < k; j++)
            {
                x %= 60;
                int index;
                if ((index = TileSheet2Map[i][x]) != -1)
                {
                    int offsetX = -scrollX3 + (x << 4);
                    int offsetY = (i << 4) - 10;
                    int clipx = index % 9;
                    if (offsetX <= 128)
                    {
                        g.setClip(offsetX, offsetY, 16, 16);
                        g.drawImage(midLayer, offsetX - (clipx << 4), offsetY - (tileSheet2[i][x] << 4), Graphics.TOP | Graphics.LEFT);
                        g.setClip(offsetX + MapWidth, offsetY, 16, 16);
                        g.drawImage(midLayer, offsetX + MapWidth - (clipx << 4), offsetY - (tileSheet2[i][x] << 4), Graphics.TOP | Graphics.LEFT);
                        if (scrollX3 == MapWidth)
                            scrollX3 = 0;
                    }
                }
                x++;
            }
        }
    }

    /**
     * Draws only row 9 of TileSheet3Map, as one strip at y = 134 along the bottom, scrolled by
     * scrollX1. It also sets a colour for the level, orange for levels 1 to 4 and blue for 5 and
     * 6, which stays set for whatever draws next.
     */
    private final void drawNearLayer(Graphics g)
    {
        Image nearLayer = null;

        switch (level)
        {
            case 1:
            case 2:
            case 3:
            case 4:
                nearLayer = tileSheet11;
                g.setColor(255, 178, 41);
                break;
            case 5:
            case 6:
                nearLayer = tileSheet22;
                g.setColor(54, 156, 233);
                break;
            default:
                break;
        }
        offset2 = scrollX1 >> 4;
        int x = offset2;
        for (int j = 0; j < k; j++)
        {
            x %= 60;
            int index;
            // Same tile lookup as the other layers, but only one row is walked, so a single loop
            // over k columns covers the whole strip.
            if ((index = TileSheet3Map[9][x]) != -1)
            {
                int offsetX = -scrollX1 + (x << 4);
                int clipx = index % 9;
                if (offsetX <= 128)
                {
                    g.setClip(offsetX, 134, 16, 16);
                    g.drawImage(nearLayer, offsetX - (clipx << 4), 134 - (tileSheet3[9][x] << 4), Graphics.TOP | Graphics.LEFT);
                    g.setClip(offsetX + MapWidth, 134, 16, 16);
                    g.drawImage(nearLayer, offsetX + MapWidth - (clipx << 4), 134 - (tileSheet3[9][x] << 4), Graphics.TOP | Graphics.LEFT);
                    if (scrollX1 == MapWidth)
                        scrollX1 = 0;
                }
            }
            x++;
        }
    }

    /**
     * Reads the level's three tile maps from resources: level1/floor, mountain and sky for levels
     * 1 to 4, and level2/base, mountain2 and sky for levels 5 and 6. Each file is read as 600
     * bytes, ten runs of 60, one byte per cell. A byte is stored minus 1, so 0 marks an empty
     * cell. The sheet row is the result divided by 9, so byte 20 becomes index 19 in row 2.
     */
    public final void loadLevelMaps() {
        switch (level) {
            case 1:
            case 2:
            case 3:
            case 4:
                MapColumns = 10;
                MapRows = 60;
                MapWidth = 16 * MapRows;
                TileSheet3Map = new int[MapColumns][MapRows];
                TileSheet1Map = new int[MapColumns][MapRows];
                TileSheet2Map = new int[MapColumns][MapRows];
                tileSheet3 = new byte[MapColumns][MapRows];
                tileSheet1 = new byte[MapColumns][MapRows];
                tileSheet2 = new byte[MapColumns][MapRows];

                // Each map is read in its own try, so a missing or short file only prints an
                // error. Cells not read keep the 0 the new arrays start with, which draws as tile
                // index 0.
                try {
                    InputStream is = this.getClass().getResourceAsStream("level1/floor");
                    DataInputStream dis = new DataInputStream(is);

                    for (int i = 0; i < MapColumns; i++) {
                        for (int j = 0; j < MapRows; j++) {
                            // The stream is read in the same order the drawing indexes the map:
                            // the outer index is the screen row and the inner one the map column.
                            TileSheet3Map[i][j] = dis.readByte() - 1;
                            if (TileSheet3Map[i][j] != -1) tileSheet3[i][j] = (byte) (TileSheet3Map[i][j] / 9);
                            else tileSheet3[i][j] = 0;
                        }
                    }
                    dis.close();
                } catch (Exception e) {
                    System.out.println("Error in reading map of floor " + e);
                }

                try {
                    InputStream is = this.getClass().getResourceAsStream("level1/mountain");
                    DataInputStream dis = new DataInputStream(is);

                    for (int i = 0; i < MapColumns; i++) {
                        for (int j = 0; j < MapRows; j++) {
                            TileSheet2Map[i][j] = dis.readByte() - 1;
                            if (TileSheet2Map[i][j] != -1) tileSheet2[i][j] = (byte) (TileSheet2Map[i][j] / 9);
                            else tileSheet2[i][j] = 0;
                        }
                    }
                    dis.close();
                } catch (Exception e) {
                    System.out.println("Error in reading map of mountain " + e);
                }

                try {
                    InputStream is = this.getClass().getResourceAsStream("level1/sky");
                    DataInputStream dis = new DataInputStream(is);

                    for (int i = 0; i < MapColumns; i++) {
                        for (int j = 0; j < MapRows; j++) {
                            TileSheet1Map[i][j] = dis.readByte() - 1;
                            if (TileSheet1Map[i][j] != -1) tileSheet1[i][j] = (byte) (TileSheet1Map[i][j] / 9);
                            else tileSheet1[i][j] = 0;
                        }
                    }
                    dis.close();
                } catch (Exception e) {
                    System.out.println("Error in reading map of sky " + e);
                }
                break;

            case 5:
            case 6:
                MapColumns = 10;
                MapRows = 60;
                MapWidth = 16 * MapRows;
                TileSheet3Map = new int[MapColumns][MapRows];
                TileSheet1Map = new int[MapColumns][MapRows];
                TileSheet2Map = new int[MapColumns][MapRows];
                tileSheet3 = new byte[MapColumns][MapRows];
                tileSheet1 = new byte[MapColumns][MapRows];
                tileSheet2 = new byte[MapColumns][MapRows];

                try {
                    InputStream is = this.getClass().getResourceAsStream("level2/base");
                    DataInputStream dis = new DataInputStream(is);

                    for (int i = 0; i < MapColumns; i++) {
                        for (int j = 0; j < MapRows; j++) {
                            TileSheet3Map[i][j] = dis.readByte() - 1;
                            if (TileSheet3Map[i][j] != -1) tileSheet3[i][j] = (byte) (TileSheet3Map[i][j] / 9);
                            else tileSheet3[i][j] = 0;
                        }
                    }
                    dis.close();
                } catch (Exception e) {
                    System.out.println("Error in reading map of floor " + e);
                }

                try {
                    InputStream is = this.getClass().getResourceAsStream("level2/mountain2");
                    DataInputStream dis = new DataInputStream(is);

                    for (int i = 0; i < MapColumns; i++) {
                        for (int j = 0; j < MapRows; j++) {
                            TileSheet2Map[i][j] = dis.readByte() - 1;
                            if (TileSheet2Map[i][j] != -1) tileSheet2[i][j] = (byte) (TileSheet2Map[i][j] / 9);
                            else tileSheet2[i][j] = 0;
                        }
                    }
                    dis.close();
                } catch (Exception e) {
                    System.out.println("Error in reading map of mountain " + e);
                }

                try {
                    InputStream is = this.getClass().getResourceAsStream("level2/sky");
                    DataInputStream dis = new DataInputStream(is);

                    for (int i = 0; i < MapColumns; i++) {
                        for (int j = 0; j < MapRows; j++) {
                            TileSheet1Map[i][j] = dis.readByte() - 1;
                            if (TileSheet1Map[i][j] != -1) tileSheet1[i][j] = (byte) (TileSheet1Map[i][j] / 9);
                            else tileSheet1[i][j] = 0;
                        }
                    }
                    dis.close();
                } catch (Exception e) {
                    System.out.println("Error in reading map of sky " + e);
                }
                break;

            default:
                break;
        }
    }

    /**
     * startLevel sets up a level. It loads the maps, clears all bullets, trucks and pickups, and
     * sizes the enemy slots: 3 for levels 1 to 3, 4 for levels 4 to 6. It also sets the enemy
     * quota, truck count, missiles and nukes for the level.
     */
    public final void startLevel()
    {
        recovering = false;
        recoverCounter = 0;
        // Speeds of 8, 8 and 2 move the ground and far layers 4 pixels a frame and the middle
        // layer 1.
        speed1 = 8;
        speed2 = 8;
        speed3 = 2;
        heroX = 4;
        heroY = 50;
        // The maps are loaded before the layers are touched, so the next paint draws the new
        // level's tiles. The far and middle scroll positions then restart at 0.
        loadLevelMaps();
        scrollX3 = 0;
        scrollX2 = 0;
        startPointEnemy = 0;
        trucksLeft = 0;
        ennemie = null;
        isEndOver = false;
        flashingTime = 0;
        flash = false;
        shielded = false;
        shieldBlink = 0;
        fireCounter = 0;
        keyInt = 0;
        maxDelay = 3;
        IntroText.setLength(0);
        IntroLine.setSize(0);
        introByte = 0;
        // The shield pickups, the hit flash and the shield are cleared for every level before the
        // per-level settings below.
        bombs.setSize(0);
        switch (level)
        {
            case 1:
                // randomCount(20, 25) gives 21 or 22 enemies for levels 1 and 2. Level 1 also has
                // no trucks, missiles or pickups.
                numberEnemysChappa = randomCount(20, 25);
                heroBullets.setSize(0);
                enemyBullets.setSize(0);
                shellMissile.setSize(0);
                heroMissiles.setSize(0);
                xVariance = 0;
                bombs.setSize(0);
                missileCount = 0;
                trucks.setSize(0);
                trucksLeft = 0;
                isBlasting = false;
                hiddentime = 0;
                blastFrameIndex = 0;
                fireCounter = 0;
                fireInterval = 10;
                numberEnemy = 3;
                ennemie = new Sprite[numberEnemy];
                positionEnemy = (byte) (5 + (96 / numberEnemy));
                System.out.println("-----------   " + positionEnemy);
                return;
            case 2:
                System.out.println();
                numberEnemysChappa = randomCount(20, 25);
                heroBullets.setSize(0);
                enemyBullets.setSize(0);
                shellMissile.setSize(0);
                trucks.setSize(0);
                heroMissiles.setSize(0);
                bombs.setSize(0);
                xVariance = 0;
                missileCount = 0;
                trucksLeft = 0;
                numberEnemy = 3;
                ennemie = null;
                ennemie = new Sprite[numberEnemy];
                positionEnemy = (byte) (5 + (96 / numberEnemy));
                isBlasting = false;
                hiddentime = 0;
                blastFrameIndex = 0;
                fireCounter = 0;
                fireInterval = 10;
                System.out.println("--------level2--------------   " + numberEnemysChappa);
                return;
            // Level 3 is the first with missiles (10), trucks (4), nukes (2) and a shield pickup.
            // randomCount(32, 35) gives 33 or 34 enemies.
            case 3:
                numberEnemysChappa = randomCount(32, 35);
                heroBullets.setSize(0);
                enemyBullets.setSize(0);
                shellMissile.setSize(0);
                trucks.setSize(0);
                heroMissiles.setSize(0);
                bombs.setSize(0);
                missileCount = 0;
                xVariance = 0;
                numberEnemy = 3;
                ennemie = null;
                ennemie = new Sprite[numberEnemy];
                positionEnemy = (byte) (5 + (96 / numberEnemy));
                isBlasting = false;
                hiddentime = 0;
                blastFrameIndex = 0;
                fireCounter = 0;
                missileCount = 10;
                trucksLeft = 4;
                fireInterval = 10;
                nukeCount = 2;
                bombStock = 1;
                bombTime = 0;
                return;
            case 4:
                // randomCount(40, 45) gives 41 or 42 enemies. Level 4 is the first with four enemy
                // slots, and it adds five trucks and a third nuke.
                numberEnemysChappa = randomCount(40, 45);
                heroBullets.setSize(0);
                enemyBullets.setSize(0);
                shellMissile.setSize(0);
                trucks.setSize(0);
                heroMissiles.setSize(0);
                bombs.setSize(0);
                numberEnemy = 4;
                ennemie = null;
                ennemie = new Sprite[numberEnemy];
                positionEnemy = (byte) (5 + (96 / numberEnemy));
                isBlasting = false;
                hiddentime = 0;
                blastFrameIndex = 0;
                fireCounter = 0;
                missileCount = 10;
                trucksLeft = 5;
                xVariance = 0;
                fireInterval = 10;
                bombTime = 0;
                nukeCount = 3;
                bombStock = 1;
                return;
            case 5:
                // randomCount(50, 55) gives 51 or 52 enemies, with seven trucks.
                numberEnemysChappa = randomCount(50, 55);
                heroBullets.setSize(0);
                enemyBullets.setSize(0);
                shellMissile.setSize(0);
                trucks.setSize(0);
                heroMissiles.setSize(0);
                bombs.setSize(0);
                numberEnemy = 4;
                ennemie = null;
                ennemie = new Sprite[numberEnemy];
                positionEnemy = (byte) (5 + (96 / numberEnemy));
                isBlasting = false;
                hiddentime = 0;
                blastFrameIndex = 0;
                fireCounter = 0;
                missileCount = 10;
                trucksLeft = 7;
                xVariance = 0;
                fireInterval = 10;
                nukeCount = 3;
                bombStock = 1;
                bombTime = 0;
                truckInterval = 300;
                return;
            case 6:
                // randomCount(60, 65) gives 61 or 62 enemies, with nine trucks.
                numberEnemysChappa = randomCount(60, 65);
                heroBullets.setSize(0);
                enemyBullets.setSize(0);
                shellMissile.setSize(0);
                trucks.setSize(0);
                heroMissiles.setSize(0);
                bombs.setSize(0);
                numberEnemy = 4;
                ennemie = null;
                ennemie = new Sprite[numberEnemy];
                positionEnemy = (byte) (5 + (96 / numberEnemy));
                isBlasting = false;
                hiddentime = 0;
                blastFrameIndex = 0;
                fireCounter = 0;
                missileCount = 10;
                trucksLeft = 9;
                xVariance = 0;
                fireInterval = 10;
                nukeCount = 3;
                bombStock = 1;
                bombTime = 0;
                truckInterval = 300;
                break;
            default:
                break;
        }
    }

    /**
     * Returns base plus (abs(nextInt() % range) + base) / base. The random part stays below range,
     * and every caller passes a range under twice base, so the quotient is 1 or 2. The result is
     * base + 1 or base + 2, such as 21 or 22 for (20, 25).
     */
    private final byte randomCount(int base, int range)
    {
        int ad = Math.abs(random.nextInt() % range);
        int cd = ad + base;
        cd = cd / base;
        return (byte) (base + cd);
    }

    /**
     * Box test with each box given by its top-left corner and size. Touching edges count as
     * overlap: a 27-wide hero at x = 4 reaches 31, and a shot starting at x = 31 already overlaps
     * it.
     */
    public final boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
    {
        boolean collide = false;
        if ((x1 + w1 >= x2) && (x1 <= x2 + w2) && (y1 + h1 >= y2) && (y1 <= y2 + h2))
            collide = true;
        return collide;
    }

    /**
     * Draws the current frame of the hero blast 10 pixels right of the given point and moves to
     * the next frame. Frame 2 sets isEndOver, so the blinking phase follows the blast. After frame
     * 5 the blast ends: hit is cleared and the hero returns to (4, 50). The index is set to -1 so
     * the increment leaves it at 0.
     */
    private final void drawBlast(Graphics g, int x, int y)
    {
        x += 10;

        try
        {
            // The blast plays six frames, each cut from blastImage using the offset and size tables for
            // that frame. Frames are advanced by one per paint call.
            if (blastFrameIndex == 0)
            {
                g.setClip(x - blastClipX[blastFrameIndex], y - blastClipY[blastFrameIndex], blastWidth[blastFrameIndex], blastHeight[blastFrameIndex]);
                g.drawImage(blastImage, x - blastOffsetX[blastFrameIndex] - blastClipX[blastFrameIndex], y - blastOffsetY[blastFrameIndex] - blastClipY[blastFrameIndex], Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, 128, 148);
            }
            else if (blastFrameIndex == 1)
            {
                g.setClip(x - blastClipX[blastFrameIndex], y - blastClipY[blastFrameIndex], blastWidth[blastFrameIndex], blastHeight[blastFrameIndex]);
                g.drawImage(blastImage, x - blastOffsetX[blastFrameIndex] - blastClipX[blastFrameIndex], y - blastOffsetY[blastFrameIndex] - blastClipY[blastFrameIndex], Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, 128, 148);
            }
            else if (blastFrameIndex == 2)
            {
                g.setClip(x - blastClipX[blastFrameIndex], y - blastClipY[blastFrameIndex], blastWidth[blastFrameIndex], blastHeight[blastFrameIndex]);
                g.drawImage(blastImage, x - blastOffsetX[blastFrameIndex] - blastClipX[blastFrameIndex], y - blastOffsetY[blastFrameIndex] - blastClipY[blastFrameIndex], Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, 128, 148);
                // isEndOver is set halfway through, so from the third frame on the hero can no
                // longer be hit while the blast finishes.
                isEndOver = true;
            }
            else if (blastFrameIndex == 3)
            {
                g.setClip(x - blastClipX[blastFrameIndex], y - blastClipY[blastFrameIndex], blastWidth[blastFrameIndex], blastHeight[blastFrameIndex]);
                g.drawImage(blastImage, x - blastOffsetX[blastFrameIndex] - blastClipX[blastFrameIndex], y - blastOffsetY[blastFrameIndex] - blastClipY[blastFrameIndex], Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, 128, 148);
            }
            else if (blastFrameIndex == 4)
            {
                g.setClip(x - blastClipX[blastFrameIndex], y - blastClipY[blastFrameIndex], blastWidth[blastFrameIndex], blastHeight[blastFrameIndex]);
                g.drawImage(blastImage, x - blastOffsetX[blastFrameIndex] - blastClipX[blastFrameIndex], y - blastOffsetY[blastFrameIndex] - blastClipY[blastFrameIndex], Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, 128, 148);
            }
            else if (blastFrameIndex == 5)
            {
                g.setClip(x - blastClipX[blastFrameIndex], y - blastClipY[blastFrameIndex], blastWidth[blastFrameIndex], blastHeight[blastFrameIndex]);
                g.drawImage(blastImage, x - blastOffsetX[blastFrameIndex] - blastClipX[blastFrameIndex], y - blastOffsetY[blastFrameIndex] - blastClipY[blastFrameIndex], Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, 128, 148);
                // This is the only place isBlasting is cleared, which lets paint take game over
                // once lives has reached 0.
                blastFrameIndex = (byte) -1;
                isBlasting = false;
                hit = 0;
                heroX = 4;
                heroY = 50;
            }
            ++blastFrameIndex;
        }
        catch (Exception e)
        {
            System.out.println("Error in blast of hero------ " + e + "" + blastFrameIndex);
        }
    }

    private final void drawScore(Graphics g, int score)
    {
        g.setColor(0xCDCDCD);
        g.drawString("Scr:", 45, 5, Graphics.TOP | Graphics.LEFT);
        g.drawString("" + score, 45, 15, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Shows the plane icon at the top left, with the remaining lives beside it as " X n".
     */
    private final void drawLives(Graphics g)
    {
        g.setColor(0xCDCDCD);
        g.drawImage(livesImage, 2, 3, Graphics.TOP | Graphics.LEFT);
        g.drawString(" X " + lives, 19, 7, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws the briefing or status page and types its text one step per call. It first keeps only
     * the tile image for level, loading it if absent, so the level can start at once. maxDelay
     * counts down once per call. A character is added when it hits 0 and characters remain, then
     * it goes back to 3, so one character appears every third frame.
     */
    private final void IntroScreen(Graphics g, int introStringX, int introStringY)
    {
        switch (level)
        {
            case 1:
            case 2:
            case 3:
            case 4:
                try {
                    if (tileSheet22 != null)
                        tileSheet22 = null;
                    if (tileSheet11 == null)
                        tileSheet11 = Image.createImage("/tiles.png");
                } catch (Exception e) {
                    System.out.println("Error in creating image of Level1    " + e);
                }
                break;
            case 5:
            case 6:
                try {
                    if (tileSheet11 != null)
                        tileSheet11 = null;
                    if (tileSheet22 == null)
                        tileSheet22 = Image.createImage("/tile2.png");
                } catch (Exception e) {
                    System.out.println("Error in creating image of Level2 ---   " + e);
                }
                break;
            default:
                break;
        }

        int extrax = introStringX;
        g.setColor(155, 155, 155);
        g.drawRect(3, 3, 122, 142);
        g.setColor(0x67B31D);
        maxDelay--;

        g.setFont(GameCanvas.fontPlain);

        // Continue appears once every line is fully typed, the same test keyPressed uses before
        // starting the level.
        if (introByte >= IntroLine.size())
            g.drawString("Continue", 76, 133, Graphics.TOP | Graphics.LEFT);
        g.drawString(heading, 16, 7, Graphics.TOP | Graphics.LEFT);
        g.drawString("Skip", 4, 133, Graphics.TOP | Graphics.LEFT);
        // typewriter effect: one character every few frames
        if (introByte < IntroLine.size())
        {
            String line = (String) IntroLine.elementAt(introByte);
            // After the last character of a line maxDelay is 3, so the next call finds the line
            // complete and moves on. The new line's first character then appears two calls later.
            if (keyInt < line.length() && maxDelay == 0)
            {
                IntroText.append(line.charAt(keyInt));
                keyInt++;
                maxDelay = 3;
            }
            else if (keyInt == line.length())
            {
                // A finished line joins the completed lines: introByte advances, keyInt returns to
                // 0 and the typed buffer empties.
                introByte++;
                keyInt = 0;
                extrax = introStringX;
                IntroText.setLength(0);
            }
        }
        // Completed lines are drawn whole, 12 pixels apart from introStringY. With (6, 24), the
        // third line sits at y = 48.
        for (int i = 0; i < introByte; i++)
        {
            g.setFont(GameCanvas.fontPlain);
            g.drawString((String) IntroLine.elementAt(i), introStringX, introStringY + i * 12, Graphics.TOP | Graphics.LEFT);
        }
        if (IntroText.length() != 0)
        {
            // The line being typed goes just below them, one character at a time. Each character
            // is advanced by its width in the plain font, so the partial line lines up with the
            // whole line drawn once it is complete.
            int extray = introByte * 12 + introStringY;
            for (int i = 0; i < IntroText.length(); i++)
            {
                g.setFont(GameCanvas.fontPlain);
                int cords = GameCanvas.fontPlain.charWidth(IntroText.charAt(i));
                g.drawString("" + IntroText.charAt(i), extrax, extray, Graphics.TOP | Graphics.LEFT);
                extrax += cords;
            }
        }

        g.setClip(0, 0, 128, 148);
        g.clipRect(0, 0, 128, 148);
    }
}
