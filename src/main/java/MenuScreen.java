/*
 * An implicit List whose entries are rebuilt on every setMidlet call, with Continue listed first
 * only when a canvas reports its menu open or a record store named friedrice_state exists.
 * Choosing an entry reaches commandAction, which acts on the label text; one canvas is kept across
 * visits, made on Continue if there is none and replaced on New game. Help and About show a Form
 * carrying the back command, which this same listener answers by showing the list again.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

// The main menu: continue, new game, help, about, exit
public class MenuScreen extends List implements CommandListener
{
    private GameMIDlet midlet;
    private FriedRiceCanvas canvas;
    private Command backCommand;

    public MenuScreen()
    {
        super(Menu.getLabel(Menu.friedRiceGarden), List.IMPLICIT);
        this.backCommand = new Command(Menu.getLabel(Menu.back), Command.BACK, 1);
        this.setCommandListener(this);
    }

    // The MIDlet and the canvas call this before they show the menu, so the entries are listed anew
    public void setMidlet(GameMIDlet midlet)
    {
        this.midlet = midlet;
        this.deleteAll();
        if ((this.canvas != null && this.canvas.isMenuOpen()) || this.hasSavedGame())
        {
            this.append(Menu.getLabel(Menu.continueGame), null);
        }

        this.append(Menu.getLabel(Menu.newGame), null);
        this.append(Menu.getLabel(Menu.gameHelp), null);
        this.append(Menu.getLabel(Menu.about), null);
        this.append(Menu.getLabel(Menu.exit), null);
    }

    private boolean hasSavedGame()
    {
        String[] stores = RecordStore.listRecordStores();
        // listRecordStores gives null when the MIDlet has no record stores, hence the null test in
        // the loop condition.
        for (int index = 0; stores != null && index < stores.length; ++index)
        {
            if (stores[index].equals("friedrice_state"))
            {
                return true;
            }
        }

        return false;
    }

    public void commandAction(Command command, Displayable displayable)
    {
        if (command == this.backCommand)
        {
            this.midlet.show(this);
            return;
        }

        // Matching on label text rather than on index keeps dispatch right whether or not Continue
        // is listed.
        String label = this.getString(this.getSelectedIndex());
        if (label.equals(Menu.getLabel(Menu.continueGame)))
        {
            if (this.canvas == null)
            {
                // After a restart only the saved store exists, so a canvas is made before
                // resumeGame brings the game back.
                this.canvas = new FriedRiceCanvas(this.midlet, this);
            }

            this.canvas.resumeGame();
            this.midlet.show(this.canvas);
        }
        else if (label.equals(Menu.getLabel(Menu.newGame)))
        {
            // New game always replaces the canvas and clears the saved state before the canvas is
            // shown.
            this.canvas = new FriedRiceCanvas(this.midlet, this);
            this.canvas.clearSavedState();
            this.midlet.show(this.canvas);
        }
        else if (label.equals(Menu.getLabel(Menu.gameHelp)))
        {
            this.showText(Menu.gameHelp, Menu.helpText);
        }
        else if (label.equals(Menu.getLabel(Menu.about)))
        {
            this.showText(Menu.about, Menu.versionInfo);
        }
        else if (label.equals(Menu.getLabel(Menu.exit)))
        {
            this.midlet.notifyDestroyed();
        }
    }

    private void showText(int title, String text)
    {
        Form form = new Form(Menu.getLabel(title));
        form.append(text);
        form.addCommand(this.backCommand);
        form.setCommandListener(this);
        this.midlet.show(form);
    }
}
