/*
 * Checks the sound screen. Keys -5 and -2 change the volume in steps of 10 between 0 and 100, zero
 * volume mutes, 5 on the mute row toggles the sound, and a volume step turns it back on.
 * SoundPlayer sound 0 is played to show that playback follows the mute.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** JOBS.md 3: volume in steps of 10, mute, and sounds only when not muted. */
public class SoundSettingsTest
{
    @Test
    public void volumeStepsMuteAndPlayback() throws Exception
    {
        Handset h = new Handset();
        h.toMenu();
        for (int i = 0; i < 3; i++)
            h.key(-6);
        h.key(-20);
        assertEquals(3, h.num("GameMenu", "subScreen"));

        // From the screen's starting volume, -5 reaches 100 and goes no higher.
        h.key(-5);
        assertEquals("at most 100", 100, h.num("GameMenu", "volume"));
        h.key(-2);
        assertEquals(90, h.num("GameMenu", "volume"));
        // Ten more steps down from 90 stop at 0.
        for (int i = 0; i < 10; i++)
            h.key(-2);
        assertEquals("at least 0", 0, h.num("GameMenu", "volume"));
        assertEquals("zero volume mutes", Boolean.FALSE, h.get("GameCanvas", "soundOn"));
        h.call("SoundPlayer", "playSound", Integer.valueOf(0));
        assertFalse("no sound while muted", (Boolean) h.call("SoundPlayer", "isPlaying", Integer.valueOf(0)));

        h.key(-6);
        h.key(53);
        assertEquals("5 on the mute row unmutes", Boolean.TRUE, h.get("GameCanvas", "soundOn"));
        h.call("SoundPlayer", "playSound", Integer.valueOf(0));
        assertTrue((Boolean) h.call("SoundPlayer", "isPlaying", Integer.valueOf(0)));
        h.key(53);
        assertEquals(Boolean.FALSE, h.get("GameCanvas", "soundOn"));
        // Up returns to the volume row, where one step from 0 gives 10.
        h.key(-1);
        h.key(-5);
        assertEquals(10, h.num("GameMenu", "volume"));
        assertEquals("a volume step unmutes", Boolean.TRUE, h.get("GameCanvas", "soundOn"));
    }
}
