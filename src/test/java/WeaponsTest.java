/*
 * Tests the level 3 weapons. Key 48 fires missiles, ten to a level, that kill in one hit, and 5
 * sets off a nuke, two to a level, that destroys only on-screen enemies. A shield pick-up is timed
 * by bombTime and gives 240 frames of protection with faster fire. Each test starts a fresh
 * launch, places sprites by setting x and y, and paints frames. The last test checks that an enemy
 * already exploding is neither scored nor counted twice.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/** JOBS.md 6: missiles, nukes and the shield pick-up of levels 3 to 6. */
public class WeaponsTest
{
    @Test
    public void aMissileDestroysAnEnemyInOneHitAndALevelHasTen() throws Exception
    {
        Handset h = new Handset();
        h.playLevel(3);
        Object battle = h.battle();
        h.frames(1);
        Object enemy = ((Object[]) h.get(battle, "ennemie"))[2];
        // x 10 puts the enemy close to the hero's start at the left, so the missile reaches it
        // within 20 frames.
        h.set(enemy, "x", Integer.valueOf(10));
        h.key(48);
        for (int i = 0; i < 20 && !(Boolean) h.get(enemy, "exploded"); i++)
            h.frames(1);
        assertTrue((Boolean) h.get(enemy, "exploded"));
        // A missile kill leaves hits at 0, unlike the two bullet hits of level 1.
        assertEquals("one hit, no blink first", 0, h.num(enemy, "hits"));
        assertEquals(500, h.num("GameCanvas", "score"));

        Vector missiles = (Vector) h.get(battle, "heroMissiles");
        // The missile list is emptied so that only the new presses are counted.
        missiles.setSize(0);
        // Twelve presses put 9 missiles in flight; with the one already fired, that makes 10, and
        // missileCount ends at 0.
        for (int i = 0; i < 12; i++)
            h.key(48);
        assertEquals("ten a level", 9, missiles.size());
        assertEquals(0, h.num(battle, "missileCount"));
    }

    @Test
    public void aNukeDestroysWhatIsOnScreenAndTheNukesRunOut() throws Exception
    {
        Handset h = new Handset();
        h.playLevel(3);
        Object battle = h.battle();
        h.frames(1);
        Object[] enemies = (Object[]) h.get(battle, "ennemie");
        // x 80 and 60 are on the 128-pixel-wide screen, while 200 is off it.
        h.set(enemies[0], "x", Integer.valueOf(80));
        h.set(enemies[1], "x", Integer.valueOf(200));
        h.set(enemies[2], "x", Integer.valueOf(60));
        h.key(53);
        h.frames(1);
        // The centre pixel is white in the frame after the nuke.
        assertEquals("the screen flashes white", 0xffffff, h.rgb(64, 74));
        h.frames(10);
        // Two on-screen enemies at 500 each give 1000.
        assertEquals(1000, h.num("GameCanvas", "score"));
        assertTrue((Boolean) h.get(enemies[0], "exploded"));
        assertFalse("off screen", (Boolean) h.get(enemies[1], "exploded"));
        assertTrue((Boolean) h.get(enemies[2], "exploded"));

        // the first nuke's sound has ended (the emulator then closes its player) before the next
        Thread.sleep(800);
        h.frames(2);
        h.key(53);
        // The second nuke's flash has ended after these frames, so the next press must not start
        // another.
        h.frames(12);
        assertEquals(Boolean.FALSE, h.get(battle, "nukeFlash"));
        h.key(53);
        assertEquals("level 3 has two nukes", Boolean.FALSE, h.get(battle, "nukeFlash"));
    }

    @Test
    public void theShieldPickUpProtectsTheHeroForItsTime() throws Exception
    {
        Handset h = new Handset();
        h.playLevel(3);
        Object battle = h.battle();
        // bombTime 499 means the next frame adds the pick-up to bombs.
        h.set(battle, "bombTime", Integer.valueOf(499));
        h.frames(1);
        Object pickup = ((Vector) h.get(battle, "bombs")).elementAt(0);
        // Placed 5 pixels right of the hero at the same y, so the next frame picks it up.
        h.set(pickup, "x", Integer.valueOf(h.num(battle, "heroX") + 5));
        h.set(pickup, "y", Integer.valueOf(h.num(battle, "heroY")));
        h.frames(1);
        assertEquals(Boolean.TRUE, h.get(battle, "shielded"));
        // Shielded fire uses an interval of 7, against 10 without the shield.
        assertEquals("faster fire", 7, h.num(battle, "fireInterval"));

        Vector fire = (Vector) h.get(battle, "enemyBullets");
        // A type-1 Hazard placed on the hero acts as enemy fire; while shielded, hit stays 0.
        fire.addElement(h.make("Hazard", Byte.valueOf((byte) 1), h.get(battle, "heroX"), h.get(battle, "heroY")));
        // The pick-up frame, these 238 frames and one more make 240 frames of shield.
        h.frames(238);
        assertEquals(Boolean.TRUE, h.get(battle, "shielded"));
        assertEquals(0, h.num(battle, "hit"));
        h.frames(1);
        assertEquals("240 frames of protection", Boolean.FALSE, h.get(battle, "shielded"));
        assertEquals(10, h.num(battle, "fireInterval"));
        // The same shot after the shield ends registers a hit.
        fire.addElement(h.make("Hazard", Byte.valueOf((byte) 1), h.get(battle, "heroX"), h.get(battle, "heroY")));
        h.frames(1);
        assertEquals(1, h.num(battle, "hit"));
    }

    @Test
    public void levelThreeStartedAgainBringsItsShieldPickUpAgain() throws Exception
    {
        Handset h = new Handset();
        h.playLevel(3);
        Object battle = h.battle();
        // 600 frames after an earlier pick-up, CONTINUE in the pause menu starts level 3 again
        h.set(battle, "bombTime", Integer.valueOf(600));
        // -21 opens the pause menu, -20 chooses CONTINUE, and 11 frames load the level again.
        h.key(-21);
        h.frames(1);
        h.key(-20);
        h.frames(11);
        assertEquals(0, h.num("BattleScreen", "scene"));
        // 500 frames bring exactly one pick-up back, so restarting the level reset bombTime.
        h.frames(500);
        assertEquals(1, ((Vector) h.get(battle, "bombs")).size());
    }

    @Test
    public void anEnemyThatIsAlreadyExplodingIsNotHitOrCountedAgain() throws Exception
    {
        Handset h = new Handset();
        h.playLevel(3);
        Object battle = h.battle();
        h.frames(1);
        Object[] enemies = (Object[]) h.get(battle, "ennemie");
        // Enemies 0 and 1 are moved off screen, so only enemy 2 can be hit or counted.
        h.set(enemies[0], "x", Integer.valueOf(200));
        h.set(enemies[1], "x", Integer.valueOf(200));
        Object enemy = enemies[2];
        h.set(enemy, "x", Integer.valueOf(60));
        int quota = h.num(battle, "numberEnemysChappa");
        // Nuke at once; over the next four frames it is still under way.
        h.key(53);
        h.frames(4);
        // two bullets destroy it; while it explodes a missile, two more bullets and the nuke reach it
        for (char shot : "bbmbb".toCharArray())
        {
            ((Vector) h.get(battle, shot == 'm' ? "heroMissiles" : "heroBullets")).addElement(h.make("Hazard",
                    Byte.valueOf((byte) (shot == 'm' ? 2 : 0)), Integer.valueOf(h.num(enemy, "x") + 5), Integer.valueOf(h.num(enemy, "y") + 2)));
            h.frames(1);
        }
        assertTrue((Boolean) h.get(enemy, "exploded"));
        h.frames(3);
        assertEquals(Boolean.FALSE, h.get(battle, "nukeFlash"));
        // Only the first kill scores, and the quota drops by exactly one.
        assertEquals(500, h.num("GameCanvas", "score"));
        assertEquals(quota - 1, h.num(battle, "numberEnemysChappa"));
    }
}
