/*
 * Checks the main menu through Phone: a new game's starting state, saving on the soft-left key and
 * restoring with Continue, the help and about texts, and Exit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest
{
    @Test
    public void newGameGivesAFreshCanvas() throws Exception
    {
        Phone.start();
        MenuScreen menu = (MenuScreen) Phone.current();
        // Four entries means no Continue, so no saved game may exist when this test starts.
        assertEquals(4, menu.size());
        FriedRiceCanvas canvas = (FriedRiceCanvas) Phone.select(Menu.newGame);
        assertEquals(1000, canvas.money);
        assertEquals(0, canvas.riceStock + canvas.soyaStock + canvas.saltStock + canvas.plateStock);
        assertEquals(1, canvas.screen);
    }

    @Test
    public void menuKeySavesAndContinueBringsTheGameBack() throws Exception
    {
        FriedRiceCanvas canvas = Phone.newGame();
        canvas.money = 700;
        canvas.riceStock = 500;
        // The soft-left key leaves the game for the menu, which now offers Continue first.
        MenuScreen menu = (MenuScreen) Phone.press(FriedRiceCanvas.KEY_SOFT_LEFT);
        assertEquals(Menu.getLabel(Menu.continueGame), menu.getString(0));
        // Zeroing the fields after the save proves that Continue restores the saved values instead
        // of keeping the live ones.
        canvas.money = 0;
        canvas.riceStock = 0;
        assertSame(canvas, Phone.select(Menu.continueGame));
        assertEquals(700, canvas.money);
        assertEquals(500, canvas.riceStock);
    }

    @Test
    public void helpAndAboutShowTheirTexts() throws Exception
    {
        Phone.start();
        MenuScreen menu = (MenuScreen) Phone.current();
        Form help = (Form) Phone.select(Menu.gameHelp);
        assertEquals(Menu.helpText, ((StringItem) help.get(0)).getText());
        // Goes back to the list directly, since select expects the MenuScreen to be current.
        Phone.midlet.show(menu);
        Form about = (Form) Phone.select(Menu.about);
        assertEquals(Menu.versionInfo, ((StringItem) about.get(0)).getText());
    }

    @Test
    public void exitEndsTheMidlet() throws Exception
    {
        GameMIDlet midlet = Phone.start();
        MenuScreen menu = (MenuScreen) Phone.current();
        menu.setSelectedIndex(menu.size() - 1, true);
        menu.commandAction(List.SELECT_COMMAND, menu);
        // The MIDlet context is gone once notifyDestroyed has run.
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }
}
