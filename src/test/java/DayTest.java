/*
 * Plays a whole day and a refused one through Phone's emulator, then checks DayCalculator's
 * arithmetic directly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class DayTest
{
    static final int LEFT = FriedRiceCanvas.KEY_LEFT;
    static final int FIRE = FriedRiceCanvas.KEY_FIRE;

    @Test
    public void dayOnGoodSuppliesSellsAndReports() throws Exception
    {
        FriedRiceCanvas canvas = Phone.newGame();
        canvas.riceStock = 1000;
        canvas.soyaStock = 10;
        canvas.saltStock = 10;
        canvas.plateStock = 100;
        // LEFT wraps from screen 1 to screen 6, where FIRE starts the day and locks input until
        // serving begins.
        Phone.press(LEFT, FIRE);
        assertEquals(1, canvas.inputLocked);
        // Polls at most 50 times 100 ms, five seconds, for the day screen to unlock input.
        for (int wait = 0; wait < 50 && canvas.inputLocked == 1; ++wait)
        {
            Thread.sleep(100);
        }
        Phone.press(FIRE);

        // Each customer pays the starting price of 20; the count expected is the day's customers
        // capped at 20.
        int served = Math.min(canvas.customerCount, 20);
        assertTrue(served > 0);
        assertEquals(1, canvas.dayInMonth);
        assertEquals(served, canvas.servedPlates);
        assertEquals(served * 20, canvas.servedTotal);
        // The expected money leaves out rent, so the starting stall must charge 0.
        assertEquals(1000 + served * 20, canvas.money);
        assertEquals(100 - served, canvas.plateStock);
        // Stock falls by the recipe amounts 200, 3 and 2, however many customers were served.
        assertEquals(800, canvas.riceStock);
        assertEquals(200, canvas.servedRice);
        assertEquals(7, canvas.soyaStock);
        assertEquals(3, canvas.servedSoya);
        assertEquals(8, canvas.saltStock);
        assertEquals(2, canvas.servedSalt);
        assertEquals(1, canvas.screen);
        assertTrue(Phone.painted(canvas).contains("Income: $" + served * 20 + "\n"));
        Phone.press(LEFT);
        assertEquals(6, canvas.screen);
    }

    @Test
    public void dayWithoutSuppliesDoesNotStart() throws Exception
    {
        FriedRiceCanvas canvas = Phone.newGame();
        // With every stock at 0 an Alert refuses the day, and money, day and input lock keep their
        // starting values.
        Alert alert = (Alert) Phone.press(LEFT, FIRE);
        assertEquals("Can't Start day", alert.getTitle());
        assertEquals("Supplies not enough", alert.getString());
        assertEquals(1000, canvas.money);
        assertEquals(0, canvas.dayInMonth);
        assertEquals(0, canvas.inputLocked);
    }

    @Test
    public void recipeAndPriceMoveSatisfaction()
    {
        DayCalculator calculator = new DayCalculator();
        assertTrue(calculator.recipeEffect(3) < 0);
        assertTrue(calculator.recipeEffect(-3) > 0);
        assertEquals(-5, calculator.priceEffect(5));
        assertEquals(4, calculator.popularityGain(45));
        assertEquals(10 + 6, calculator.customers(40, 20, 10, 1));
    }
}
