/*
 * Runs GameMIDlet headless in MicroEmulator and keeps it in one static field. start launches it;
 * current waits out the event queue and returns the screen shown; select, newGame, press and
 * repeat each act and then call current, so the caller sees the settled result. painted records
 * the strings a paint draws while still drawing them into an image.
 */
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts the game in MicroEmulator as the phone does, and works it through the emulator's event queue
class Phone
{
    /**
     * Set by each start and read by every other helper, so start must run first in a test.
     */
    static GameMIDlet midlet;

    static GameMIDlet start()
    {
        // The system class loader loads the game's classes as the tests do, so the casts to
        // GameMIDlet and the other game types work and their statics are shared.
        Headless.main(new String[] {"--appclassloader", "system", "GameMIDlet"});
        midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        return midlet;
    }

    // Waits until the events queued so far have run: a screen shown takes two more
    static Displayable current() throws InterruptedException
    {
        Display display = Display.getDisplay(midlet);
        for (int round = 0; round < 3; ++round)
        {
            CountDownLatch done = new CountDownLatch(1);
            display.callSerially(done::countDown);
            // A timeout is not reported: after 5 s the loop just goes on and returns whatever is
            // current.
            done.await(5, TimeUnit.SECONDS);
        }
        return display.getCurrent();
    }

    // Picks the entry with this label on the main menu
    static Displayable select(int label) throws InterruptedException
    {
        MenuScreen menu = (MenuScreen) current();
        for (int index = 0; index < menu.size(); ++index)
        {
            if (menu.getString(index).equals(Menu.getLabel(label)))
            {
                menu.setSelectedIndex(index, true);
                // commandAction runs directly on the test thread; current then waits for the
                // queue, so the resulting screen is returned.
                menu.commandAction(List.SELECT_COMMAND, menu);
                return current();
            }
        }
        // Fails the test when the label is missing, such as Continue with no saved game.
        throw new AssertionError("no menu entry " + Menu.getLabel(label));
    }

    static FriedRiceCanvas newGame() throws InterruptedException
    {
        start();
        return (FriedRiceCanvas) select(Menu.newGame);
    }

    // Sends key codes as the phone does
    static Displayable press(int... keys) throws InterruptedException
    {
        for (int key : keys)
        {
            // Only keyPressed is sent, never keyReleased.
            MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(key);
        }
        return current();
    }

    static Displayable repeat(int key, int times) throws InterruptedException
    {
        int[] keys = new int[times];
        Arrays.fill(keys, key);
        return press(keys);
    }

    // Paints the canvas into an offscreen Image and returns the text drawn, a line each
    static String painted(FriedRiceCanvas canvas)
    {
        final Graphics image = Image.createImage(176, 220).getGraphics();
        final StringBuffer text = new StringBuffer();
        canvas.paint(new Graphics()
        {
            public void setFont(Font font)
            {
                image.setFont(font);
            }

            public void setColor(int red, int green, int blue)
            {
                image.setColor(red, green, blue);
            }

            public void fillRect(int x, int y, int width, int height)
            {
                image.fillRect(x, y, width, height);
            }

            public void drawRect(int x, int y, int width, int height)
            {
                image.drawRect(x, y, width, height);
            }

            public void drawImage(Image picture, int x, int y, int anchor)
            {
                image.drawImage(picture, x, y, anchor);
            }

            public void drawString(String string, int x, int y, int anchor)
            {
                // One line per drawString, in paint order, so tests can match a screen's opening
                // lines.
                text.append(string).append('\n');
                image.drawString(string, x, y, anchor);
            }
        });
        return text.toString();
    }
}
