/*
 * Models one projectile or hazard. kind picks both the image that draw uses and the rule that move
 * applies, and for kind 4 the variant picks one of seven upward directions. The owner calls move
 * once per frame and draw to render at the current position. During an explosion it calls
 * drawBlast on each frame until finishblast becomes true. Images and the exhaust offset come from
 * static fields of BattleScreen.
 */
import javax.microedition.lcdui.Graphics;

public final class Hazard {

    /**
     * Used only by kind 4 in move, with values 0 to 6. Any other value leaves the hazard in place.
     */
    byte variant;
    /**
     * Values 0 to 4 are handled. Any other kind is neither drawn nor moved.
     */
    byte kind;
    int x;
    int y;
    /**
     * For kind 1, counts the two opening drop frames and then stays at 2, which also switches draw
     * to the two-part image.
     */
    byte frame;
    byte animTimer;
    boolean exploded;
    boolean finishblast;

    public Hazard() {
        kind = 0;
    }

    public Hazard(byte kind, int x, int y) {
        this.kind = kind;
        this.x = x;
        this.y = y;
    }

    public Hazard(byte kind, int x, int y, int variant) {
        this.kind = kind;
        this.x = x;
        this.y = y;
        this.variant = (byte) variant;
    }

    public final void draw(Graphics g) {
        switch (kind) {

            case 0:
                // Anchor 20 is TOP|LEFT, so x and y are the image's top-left corner.
                g.drawImage(BattleScreen.bulletImage, x, y, 20);
                break;

            case 1:
                // from the third frame on, a trailing part is drawn as well
                if (frame < 2) {
                    g.setClip(x, y, 10, 6);
                    g.drawImage(BattleScreen.enemyBulletImage2, x, y, 20);
                } else {
                    g.setClip(x, y, 10, 6);
                    g.drawImage(BattleScreen.enemyBulletImage2, x, y, 20);
                    // The second clip shows columns 10 to 17 and rows 0 to 3 of the same image.
                    // They appear right after the 10x6 body, shifted by exhaustOffset and 2 pixels
                    // down.
                    g.setClip(x + 10 + BattleScreen.exhaustOffset, y + 2, 8, 4);
                    g.drawImage(BattleScreen.enemyBulletImage2, x + BattleScreen.exhaustOffset, y + 2, 20);
                }

                break;

            case 2:
                g.setClip(x, y, 6, 10);
                g.drawImage(BattleScreen.enemyBulletImage, x, y, 20);
                break;

            case 3:
                g.setClip(x, y, 7, 7);
                g.drawImage(BattleScreen.truckBulletImage, x, y, 20);
                break;

            case 4:
                g.setClip(x, y, 7, 7);
                g.drawImage(BattleScreen.truckBulletImage, x, y, 20);
                break;


        }
    }

    public final void move() {
        switch (kind) {

            case 0:
                // Kinds 0, 2 and 3 move in straight lines: 10 pixels right, 4 down and 3 up per
                // frame.
                x += 10;
                break;

            case 1:
                // drops one pixel per frame for two frames, then moves left
                if (frame < 2) {
                    frame++;
                    y++;
                } else {
                    x -= 10;
                }
                break;

            case 2:
                y += 4;
                break;

            case 3:
                y -= 3;
                break;

            case 4:
                // the variant picks the direction; steps are applied at doubled scale
                switch (variant) {

                    // The right shift rounds down, so a half step in an odd offset rounds away
                    // upward. For example, y = 10 in variant 2 gives (20-5)>>1 = 7, a 3-pixel
                    // rise. Net steps per frame for (x, y): variant 0 (+3,-1), 1 (+2,-2), 2
                    // (+1,-3), 3 (0,-3), 4 (-1,-3), 5 (-2,-2), 6 (-3,-1).
                    case 1:
                        x = (x << 1) + 4;
                        x >>= 1;
                        y = (y << 1) - 4;
                        y >>= 1;
                        break;

                    case 2:
                        x = (x << 1) + 2;
                        x >>= 1;
                        y = (y << 1) - 5;
                        y >>= 1;
                        break;

                    case 3:
                        // Variant 3 works at quadruple scale: (4y-9)>>2 is y-3. For example, y =
                        // 20 gives 71>>2 = 17.
                        y = (y << 2) - 9;
                        y >>= 2;
                        break;

                    case 4:
                        x = (x << 1) - 2;
                        x >>= 1;
                        y = (y << 1) - 5;
                        y >>= 1;
                        break;

                    case 5:
                        x = (x << 1) - 4;
                        x >>= 1;
                        y = (y << 1) - 4;
                        y >>= 1;
                        break;

                    case 0:
                        x = (x << 1) + 6;
                        x >>= 1;
                        y = (y << 1) - 1;
                        y >>= 1;
                        break;

                    case 6:
                        x = (x << 1) - 6;
                        x >>= 1;
                        y = (y << 1) - 1;
                        y >>= 1;
                        break;


                }

                break;
        }
    }

    /**
     * Steps through six 28-px-wide frames of the explosion strip, one per call, then sets
     * finishblast. The full-screen clip is restored afterwards for the following draws.
     */
    final void drawBlast(Graphics g, int x, int y) {
        // After this shift the 28-wide frame spans the caller's x-10 to x+18, and the 35-tall
        // frame ends 4 pixels above y.
        x -= 20;
        g.setClip(x + 10, y - 39, 28, 35);
        // Shifting the strip 28 pixels left per step brings frame animTimer into the clip. For
        // example, step 2 draws the image 56 pixels left, showing its third frame.
        g.drawImage(BattleScreen.explosionImage, x + 10 - animTimer * 28, y - 39, 20);
        g.setClip(0, 0, 128, 148);
        animTimer++;
        if (animTimer >= 6) {
            animTimer = 0;
            finishblast = true;
        }
    }
}
