/*
 * Drives each screen by keys from a new game: RIGHT and LEFT step through screens 1 to 6, DOWN and
 * UP move among rows, RIGHT and LEFT change a row's value, and FIRE acts on the chosen row.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class ScreensTest
{
    static final int LEFT = FriedRiceCanvas.KEY_LEFT;
    static final int RIGHT = FriedRiceCanvas.KEY_RIGHT;
    static final int UP = FriedRiceCanvas.KEY_UP;
    static final int DOWN = FriedRiceCanvas.KEY_DOWN;
    static final int FIRE = FriedRiceCanvas.KEY_FIRE;

    @Test
    public void recipeKeepsItsBounds() throws Exception
    {
        FriedRiceCanvas canvas = Phone.newGame();
        // Recipe screen, price row: sixteen LEFTs from 20 stop at the minimum of 5.
        Phone.press(RIGHT, DOWN);
        Phone.repeat(LEFT, 16);
        // One RIGHT raises rice from 200 to 225, two LEFTs hold salt at 1 from 2, and eight RIGHTs
        // hold soya at 10 from 3.
        Phone.press(DOWN, RIGHT, DOWN, LEFT, LEFT, DOWN);
        Phone.repeat(RIGHT, 8);
        assertEquals(5, canvas.sellPrice);
        assertEquals(225, canvas.riceNeeded);
        assertEquals(1, canvas.saltNeeded);
        assertEquals(10, canvas.soyaNeeded);
    }

    @Test
    public void shopBuysUpToTheStorageMaximum() throws Exception
    {
        FriedRiceCanvas canvas = Phone.newGame();
        // One RIGHT on each of the four stock rows, then Buy on row 1, costs 75 + 2 + 2 + 5 = 84
        // and leaves 916.
        Phone.press(RIGHT, RIGHT, DOWN, DOWN, RIGHT, DOWN, RIGHT, DOWN, RIGHT, DOWN, RIGHT, UP, UP, UP, UP, FIRE);
        assertEquals(1000 - 75 - 2 - 2 - 5, canvas.money);
        assertEquals(250, canvas.riceStock);
        assertEquals(10, canvas.saltStock);
        assertEquals(10, canvas.soyaStock);
        assertEquals(50, canvas.plateStock);

        Phone.press(DOWN);
        Phone.repeat(RIGHT, 8);
        // Adding rice beyond the 250 on hand is refused, and neither stock nor money changes.
        Alert alert = (Alert) Phone.press(UP, FIRE);
        assertEquals("Can't buy now", alert.getTitle());
        assertEquals(250, canvas.riceStock);
        assertEquals(916, canvas.money);
    }

    // Renting a stall also sets the ideal recipe: the initial amounts plus the stall's row of recipeTable
    @Test
    public void stallIsRentedOnlyWithTheMoneyAndStore() throws Exception
    {
        FriedRiceCanvas canvas = Phone.newGame();
        canvas.money = 6000;
        int rice = canvas.ricePortion;
        int soya = canvas.soyaPortion;
        int salt = canvas.saltPortion;
        // Three RIGHTs reach the stall screen; one RIGHT on row 1 picks stall 2, and FIRE on row 2
        // rents it.
        Phone.press(RIGHT, RIGHT, RIGHT, DOWN, RIGHT, DOWN, FIRE);
        assertEquals(2, canvas.currentStall);
        assertEquals(100, canvas.rent);
        assertEquals(30, canvas.maxCustomers);
        assertEquals(rice + 50, canvas.ricePortion);
        assertEquals(soya - 2, canvas.soyaPortion);
        assertEquals(salt, canvas.saltPortion);

        // Stall 4 is refused, and the stall and rent already held stay.
        Alert alert = (Alert) Phone.press(UP, RIGHT, RIGHT, DOWN, FIRE);
        assertEquals("Can't Rent Now", alert.getTitle());
        assertEquals(2, canvas.currentStall);
        assertEquals(100, canvas.rent);
    }

    @Test
    public void upgradesCostMoneyAndRaiseTheStore() throws Exception
    {
        FriedRiceCanvas canvas = Phone.newGame();
        canvas.money = 20000;
        // LEFT twice wraps to screen 5; four RIGHTs pick upgrade 5, which costs 7000 of the 20000.
        Phone.press(LEFT, LEFT, DOWN, RIGHT, RIGHT, RIGHT, RIGHT, DOWN, FIRE);
        assertEquals(13000, canvas.money);
        assertEquals(1, canvas.upgrades[4]);
        assertEquals(5000, canvas.riceMax);
        // Upgrade 6 costs 10000 and leaves 3000; together with upgrade 5 it raises riceMax to
        // 9500.
        Phone.press(UP, RIGHT, DOWN, FIRE);
        assertEquals(3000, canvas.money);
        assertEquals(9500, canvas.riceMax);
        assertEquals(500 + 450, canvas.plateMax);

        // Upgrade 4 costs 5000, more than the 3000 left, so nothing is bought.
        Alert alert = (Alert) Phone.press(UP, LEFT, LEFT, DOWN, FIRE);
        assertEquals("Out of Money", alert.getTitle());
        assertEquals(3000, canvas.money);
        assertEquals(0, canvas.upgrades[3]);
    }

    @Test
    public void eachScreenDrawsItsFigures() throws Exception
    {
        FriedRiceCanvas canvas = Phone.newGame();
        canvas.servedTotal = 340;
        String[] figures = {"Income: $340", "Price: $20", "Buy: $0", "Rented now: stall 1", "Upgrade 1: $1000",
                            "Start the day"};
        for (int screen = 1; screen <= 6; ++screen)
        {
            String text = Phone.painted(canvas);
            // The header counters, money 1000 and then four zeros, are drawn before anything else
            // on every screen.
            assertTrue(text, text.startsWith("1000\n0\n0\n0\n0\n"));
            assertTrue(text, text.contains(figures[screen - 1] + "\n"));
            Phone.press(RIGHT);
        }
    }
}
