/*
 * Builds the main menu on the first startApp and, on later calls after a pause, shows again
 * whatever screen Display already holds.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

// The start: shows the main menu, and every screen the game hands on
public class GameMIDlet extends MIDlet
{
    private MenuScreen menu;

    protected void startApp()
    {
        if (this.menu == null)
        {
            this.menu = new MenuScreen();
            this.menu.setMidlet(this);
            this.show(this.menu);
        }
        else
        {
            // menu stays set after the first start, so resuming never rebuilds it.
            this.show(Display.getDisplay(this).getCurrent());
        }
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
    }

    // An Alert goes back to the screen under it when dismissed
    public void show(Displayable displayable)
    {
        Display.getDisplay(this).setCurrent(displayable);
    }
}
