/*
 * Plays out one business day on shared FriedRiceCanvas fields. reset charges the recipe amounts to
 * stock and the rent to money at once, clears the day's counters and fixes how many will be
 * served. draw is called with a rising tick and serves customers at a pace set by that tick, and
 * finish serves the rest at once. serve is the one place that takes plates, adds income and, once
 * the quota is met, switches the canvas to screen 1.
 */
import javax.microedition.lcdui.Graphics;

// The business day as it plays out: the recipe is cooked, the rent paid and the customers served
public class DayResultScreen
{
    // Ticks before fire can end the day, and ticks a customer takes: 80 customers are served by tick 250
    private static final int START_TICKS = 10;
    private static final int TICKS_PER_CUSTOMER = 3;
    private int storeTier;
    private int stall;
    private int customers;
    private int popularity;
    private int satisfaction;
    private FriedRiceCanvas canvas;
    private int toServe;
    private int served;

    public DayResultScreen(int storeTier, int stall, int customers, int capacity, int popularity,
                           int satisfaction, FriedRiceCanvas canvas)
    {
        // Runs the same setup as reset, so a new screen and a reused one start a day alike.
        this.reset(storeTier, stall, customers, capacity, popularity, satisfaction, canvas);
    }

    public void reset(int storeTier, int stall, int customers, int capacity, int popularity,
                      int satisfaction, FriedRiceCanvas canvas)
    {
        this.storeTier = storeTier;
        this.stall = stall;
        this.customers = customers;
        this.popularity = popularity;
        this.satisfaction = satisfaction;
        this.canvas = canvas;
        // Stock and rent are charged once, here, however many customers are later served: a day
        // that serves 5 of 20 still uses the whole recipe.
        canvas.riceStock -= canvas.riceNeeded;
        canvas.soyaStock -= canvas.soyaNeeded;
        canvas.saltStock -= canvas.saltNeeded;
        canvas.servedRice = canvas.riceNeeded;
        canvas.servedSoya = canvas.soyaNeeded;
        canvas.servedSalt = canvas.saltNeeded;
        canvas.money -= canvas.rent;
        canvas.servedPlates = 0;
        canvas.servedTotal = 0;
        this.served = 0;
        // The least of demand, capacity and plates on hand: 30 customers, capacity 20 and 100
        // plates serve 20.
        this.toServe = Math.min(customers, Math.min(capacity, canvas.plateStock));
    }

    public void draw(Graphics g, int tick)
    {
        // Before tick 10 nothing is served; from then on each call unlocks input and serves up to
        // (tick - 10) / 3 in all, so tick 25 allows 5.
        if (tick >= START_TICKS)
        {
            this.canvas.inputLocked = 0;
            this.serve((tick - START_TICKS) / TICKS_PER_CUSTOMER);
        }

        g.setColor(40, 24, 8);
        g.fillRect(0, 0, 176, 220);
        g.setColor(255, 255, 255);
        g.drawString("Stall " + this.stall + "  Store " + this.storeTier, 8, 20, Graphics.TOP | Graphics.LEFT);
        g.drawString("Served " + this.served + " of " + this.customers, 8, 45, Graphics.TOP | Graphics.LEFT);
        g.drawString("Income $" + this.canvas.servedTotal, 8, 65, Graphics.TOP | Graphics.LEFT);
        // Stalls count from 1, so stall 1 reads element 0; the left value is the one passed in,
        // the right one is the canvas's current value.
        g.drawString("Popularity " + this.popularity + " > " + this.canvas.popularity[this.stall - 1], 8, 90,
                     Graphics.TOP | Graphics.LEFT);
        g.drawString("Satisfaction " + this.satisfaction + " > " + this.canvas.satisfaction[this.stall - 1], 8, 110,
                     Graphics.TOP | Graphics.LEFT);
        if (this.canvas.inputLocked == 0)
        {
            g.drawString("5: end the day", 8, 190, Graphics.TOP | Graphics.LEFT);
        }
    }

    // Serves at once those not yet served
    public void finish(int tick)
    {
        this.serve(this.toServe);
    }

    // Each customer takes a plate and pays the sell price; once all are through, the report shows
    private void serve(int count)
    {
        // served only grows, so a call whose count is at or below it serves nothing.
        while (this.served < count && this.served < this.toServe)
        {
            ++this.served;
            --this.canvas.plateStock;
            ++this.canvas.servedPlates;
            this.canvas.servedTotal += this.canvas.sellPrice;
            this.canvas.money += this.canvas.sellPrice;
        }

        // Also true at once when toServe is 0, so such a day ends on the first call from tick 10.
        if (this.served == this.toServe)
        {
            this.canvas.screen = 1;
        }
    }
}
