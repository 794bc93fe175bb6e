/*
 * Draws each game screen as text rows. Every screen method first draws a title, which also leaves
 * the small plain font set, then rows placed by row number; a row is boxed only when editMode is 2
 * and it matches cursor. Only drawUpgrades reads the canvas, for the owned flag shown beside a
 * price from UPGRADE_PRICES.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Draws the game's screens over the background, in plain text and rectangles
public class GameRenderer
{
    // The prices buyUpgrade charges, upgrade 1 first
    private static final int[] UPGRADE_PRICES = {1000, 3000, 2000, 5000, 7000, 10000, 3500, 2750, 7500, 6000};
    private FriedRiceCanvas canvas;

    public GameRenderer(FriedRiceCanvas canvas)
    {
        this.canvas = canvas;
    }

    // Style 2: the header counters; style 0: a date part; style 1: the leading 0 of a date part
    public void drawNumber(Graphics g, int value, int style, int x, int y)
    {
        g.setColor(255, 255, 255);
        // Only style 2 changes the look; 0, 1 and any other value all draw plain.
        g.setFont(Font.getFont(Font.FACE_SYSTEM, style == 2 ? Font.STYLE_BOLD : Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString(String.valueOf(value), x, y, Graphics.TOP | Graphics.LEFT);
    }

    public void drawReport(Graphics g, int rice, int soya, int salt, int plates, int income, int customers, int mode)
    {
        // Rows go through with cursor 0 and editMode 1, so none is ever boxed; mode 1 gives the
        // title Report, any other value Start the day.
        this.drawTitle(g, mode == 1 ? "Report" : "Start the day");
        this.drawRow(g, "Rice used: " + rice, 1, 0, 1);
        this.drawRow(g, "Soya used: " + soya, 2, 0, 1);
        this.drawRow(g, "Salt used: " + salt, 3, 0, 1);
        this.drawRow(g, "Plates served: " + plates, 4, 0, 1);
        this.drawRow(g, "Income: $" + income, 5, 0, 1);
        this.drawRow(g, "Customers: " + customers, 6, 0, 1);
    }

    public void drawRecipe(Graphics g, int price, int rice, int salt, int soya, int cursor, int editMode)
    {
        this.drawTitle(g, "Recipe");
        this.drawRow(g, "Price: $" + price, 1, cursor, editMode);
        this.drawRow(g, "Rice: " + rice, 2, cursor, editMode);
        this.drawRow(g, "Salt: " + salt, 3, cursor, editMode);
        this.drawRow(g, "Soya: " + soya, 4, cursor, editMode);
    }

    public void drawShop(Graphics g, int rice, int salt, int soya, int plates, int cost, int cursor, int editMode)
    {
        this.drawTitle(g, "Shop");
        this.drawRow(g, "Buy: $" + cost, 1, cursor, editMode);
        this.drawRow(g, "Rice: " + rice, 2, cursor, editMode);
        this.drawRow(g, "Salt: " + salt, 3, cursor, editMode);
        this.drawRow(g, "Soya: " + soya, 4, cursor, editMode);
        this.drawRow(g, "Plates: " + plates, 5, cursor, editMode);
    }

    public void drawStalls(Graphics g, int cursor, int editMode, int stallLevel, int currentStall)
    {
        this.drawTitle(g, "Stall");
        this.drawRow(g, "Stall: " + stallLevel, 1, cursor, editMode);
        this.drawRow(g, "Rent it", 2, cursor, editMode);
        // Placed on row 4 and never boxed, which leaves row 3 blank between the choices and this
        // line.
        this.drawRow(g, "Rented now: stall " + currentStall, 4, 0, 1);
    }

    public void drawUpgrades(Graphics g, int cursor, int editMode, int upgradeIndex, int mode)
    {
        this.drawTitle(g, mode == 1 ? "Upgrade" : "Start the day");
        // upgradeIndex counts from 1 and must be 1 to 10, as both arrays are read at upgradeIndex
        // - 1: upgrade 5 reads upgrades[4] and costs 7000.
        String owned = this.canvas.upgrades[upgradeIndex - 1] == 1 ? " owned" : "";
        this.drawRow(g, "Upgrade " + upgradeIndex + ": $" + UPGRADE_PRICES[upgradeIndex - 1] + owned, 1, cursor,
                     editMode);
        this.drawRow(g, "Buy it", 2, cursor, editMode);
    }

    private void drawTitle(Graphics g, String name)
    {
        g.setColor(255, 255, 255);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        g.drawString(name, 8, 34, Graphics.TOP | Graphics.LEFT);
        // Rows drawn after a title use this small font, so the title has to be drawn first.
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    }

    // editMode 2 means the player is on the rows: the row at cursor is marked
    private void drawRow(Graphics g, String text, int row, int cursor, int editMode)
    {
        // Row 1 sits at y 58 and row 6 at 148; the 16-pixel box runs from x 6 to 170, starting two
        // pixels above the text.
        int y = 40 + row * 18;
        g.setColor(255, 255, 255);
        g.drawString(text, 12, y, Graphics.TOP | Graphics.LEFT);
        // cursor counts rows from 1, so cursor 0 boxes nothing.
        if (editMode == 2 && row == cursor)
        {
            g.drawRect(6, y - 2, 164, 16);
        }
    }
}
