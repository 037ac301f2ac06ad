/*
 * Moves and draws one sprite on the battle field, chosen by kind. Kind 0 drifts left by step
 * pixels per update while bobbing up and down. Kind 1 heads toward targetX and targetY. The owner
 * calls update once per frame and then draw.
 */
import javax.microedition.lcdui.Graphics;

public final class Shelter {

    int x;
    int y;
    byte kind;
    /**
     * Left drift per update for kind 0. Kind 1 ignores it.
     */
    byte step = 1;
    int targetX;
    int targetY;
    byte phase;

    public Shelter(byte kind, int x, int y) {
        this.kind = kind;
        this.x = x;
        this.y = y;
        System.out.println("shield is created--------------------  ");
    }

    protected final void update() {
        switch (kind) {

            case 0:
                // phase counts from 1 to 18 and then wraps. y rises by 2, falls by 4, then rises
                // by 2, so each 18-update cycle stays between y-2 and y+2 and ends back at the
                // start.
                if (phase == 2 || phase == 4) {
                    y--;
                } else if (phase == 6 || phase == 8) {
                    y++;
                } else if (phase == 10 || phase == 12) {
                    y++;
                } else if (phase == 14 || phase == 16) {
                    y--;
                } else if (phase == 18) {
                    phase = 0;
                }
                phase++;
                x -= step;
                break;

            case 1:
                // Each test reads the position already changed by the tests above it, so one call
                // can apply more than one move. The 9-pixel axis steps stop at the target.
                if (x > targetX && y < targetY) {
                    // For example, from (88,26) toward (40,30) this diagonal gives (85,30), and
                    // the next test then subtracts 9, so the call ends at (76,30).
                    x -= 3;
                    y += 4;
                }
                if (x > targetX && y == targetY) {
                    x -= Math.min(9, x - targetX);
                }
                if (x < targetX && y == targetY) {
                    x += Math.min(9, targetX - x);
                }
                if (x > targetX && y > targetY) {
                    x -= 3;
                    y -= 4;
                }
                if (x == targetX && y > targetY) {
                    y -= Math.min(9, y - targetY);
                }
                if (x == targetX && y < targetY) {
                    y += Math.min(9, targetY - y);
                }
                if (x < targetX && y > targetY) {
                    x += 3;
                    y -= 4;
                }
                if (x < targetX && y < targetY) {
                    x += 3;
                    y += 4;
                }
                break;



        }


    }

    protected final void draw(Graphics g) {
        switch (kind) {

            case 0:
                // Resetting the clip to 128x148 undoes any narrower clip that an earlier draw set
                // on this Graphics.
                g.setClip(0, 0, 128, 148);
                g.drawImage(BattleScreen.shieldPickImage, x, y, 20);
                break;

            case 1:
                g.setClip(0, 0, 128, 148);
                g.drawImage(BattleScreen.spareImage, x, y, 20);
                break;

        }

    }
}
