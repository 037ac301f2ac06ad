import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator without a window, with the game's classes
 * loaded by the emulator's own MIDlet class loader, as the phone window loads them. Each start
 * gets fresh classes, so each test begins from a new launch. Fields and methods are reached by
 * name; a class name as owner or target stands for its statics.
 */
final class Handset
{
    final ClassLoader loader;
    final Object midlet;
    final Image screen;
    final Graphics g;

    Handset()
    {
        this("memory");
    }

    /** rms: "memory", or "file" for a record store kept under user.home across starts. */
    Handset(String rms)
    {
        // After launch, the MIDlet is current on the bridge, which is where its class loader is
        // taken from.
        Headless.main(new String[] {"--rms", rms, "--device", "org/microemu/device/default/handset.xml", "MainMidlet"});
        midlet = MIDletBridge.getCurrentMIDlet();
        // Game classes must be looked up through this loader. The test's own loader would give
        // different classes with separate statics.
        loader = midlet.getClass().getClassLoader();
        // This off-screen image matches the game's 128 by 148 screen. frames() paints into it, and
        // rgb() and drawn() read it back.
        screen = Image.createImage(128, 148);
        g = screen.getGraphics();
    }

    Object canvas()
    {
        return get("MainMidlet", "canvas");
    }

    Object menu()
    {
        return get(canvas(), "menu");
    }

    Object battle()
    {
        return get(canvas(), "screen");
    }

    /** From the launch to the main menu: the title shows, then 5. */
    void toMenu() throws InterruptedException
    {
        untilTitle();
        key(53);
    }

    /**
     * From the launch to play in the given level: START, up from level 1 wraps to the highest
     * unlocked level (unlocked here first), 5 loads it, Skip ends the briefing.
     */
    void playLevel(int level) throws InterruptedException
    {
        toMenu();
        key(-20);
        set("GameCanvas", "unlockedLevel", Integer.valueOf(level));
        key(-1);
        key(53);
        // Eleven frames carry the loading bar through to the briefing.
        frames(11);
        key(-21);
    }

    /**
     * Lets the canvas's own thread run the intro until the title shows, then stops that thread so
     * that the test paints each further frame itself.
     */
    void untilTitle() throws InterruptedException
    {
        // The loop makes up to 500 waits of 10 ms, about five seconds.
        for (int i = 0; i < 500 && num("GameMenu", "screenState") != 1; i++)
            Thread.sleep(10);
        set(canvas(), "thread", null);
        // The pause lets a frame the stopped thread had already begun finish before the test
        // paints.
        Thread.sleep(100);
    }

    /** One frame: the canvas paints, and the game's logic runs inside its paint. */
    void frames(int n)
    {
        for (int i = 0; i < n; i++)
            call(canvas(), "paint", g);
    }

    void key(int code)
    {
        // Pressing and releasing together makes one tap. A test that holds a key calls keyPressed
        // alone.
        call(canvas(), "keyPressed", Integer.valueOf(code));
        call(canvas(), "keyReleased", Integer.valueOf(code));
    }

    /** Waits up to five seconds for the game's other threads, such as a ScoreManager's. */
    void waitUntil(BooleanSupplier condition) throws InterruptedException
    {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
            Thread.sleep(10);
        // Checked once more, so a condition that turned true during the last sleep still passes.
        if (!condition.getAsBoolean())
            throw new AssertionError("timed out");
    }

    Object current()
    {
        return call(get("MainMidlet", "display"), "getCurrent");
    }

    /** Types a name into the name box that is showing and presses its OK or Cancel. */
    void enterName(String name, String command) throws InterruptedException
    {
        waitUntil(() -> current().getClass().getName().endsWith("NameInput"));
        Object box = current();
        call(box, "setString", name);
        call(box, "commandAction", get(box, command), box);
    }

    /** True where some pixel of the rectangle (x0, y0) to (x1, y1), ends left out, has that colour. */
    boolean drawn(int x0, int y0, int x1, int y1, int colour)
    {
        for (int x = x0; x < x1; x++)
            for (int y = y0; y < y1; y++)
                if (rgb(x, y) == colour)
                    return true;
        return false;
    }

    int rgb(int x, int y)
    {
        int[] px = new int[1];
        screen.getRGB(px, 0, 1, x, y, 1, 1);
        // Alpha is masked off so colours compare as 0xRRGGBB.
        return px[0] & 0xffffff;
    }

    Object get(Object owner, String name)
    {
        try
        {
            // A String owner means a static field, read with a null instance.
            return field(owner, name).get(owner instanceof String ? null : owner);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    int num(Object owner, String name)
    {
        return ((Number) get(owner, name)).intValue();
    }

    void set(Object owner, String name, Object value)
    {
        try
        {
            Field f = field(owner, name);
            // Field.set widens but never narrows, so an Integer meant for a byte field is
            // converted to Byte first.
            if (f.getType() == byte.class)
                value = Byte.valueOf(((Number) value).byteValue());
            f.set(owner instanceof String ? null : owner, value);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    Object make(String className, Object... args)
    {
        try
        {
            // The first public constructor with the same number of parameters is used. Argument
            // types are not compared.
            for (Constructor c : loader.loadClass(className).getConstructors())
                if (c.getParameterTypes().length == args.length)
                    return c.newInstance(args);
            throw new NoSuchMethodException(className);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    Object call(Object target, String name, Object... args)
    {
        try
        {
            boolean statics = target instanceof String;
            // Superclasses are searched because getDeclaredMethods lists only one class's own
            // methods. The first method matching on name and count is used.
            for (Class c = statics ? loader.loadClass((String) target) : target.getClass(); c != null; c = c.getSuperclass())
                for (Method m : c.getDeclaredMethods())
                    if (m.getName().equals(name) && m.getParameterTypes().length == args.length)
                    {
                        m.setAccessible(true);
                        return m.invoke(statics ? null : target, args);
                    }
            throw new NoSuchMethodException(name);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    private Field field(Object owner, String name) throws Exception
    {
        Class c = owner instanceof String ? loader.loadClass((String) owner) : owner.getClass();
        // getDeclaredField finds only fields declared in this class, not inherited ones.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
