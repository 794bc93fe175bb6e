/*
 * Runs a fried-rice stall management game on one full-screen MIDP canvas. It draws the management
 * screens, turns key presses into changes to the recipe, shopping list, stall and upgrade choices,
 * and simulates one business day at a time. keyPressed is the hub: it changes the shared game
 * fields, calls helpers such as buyIngredients, selectStall, buyUpgrade and simulateDay, then
 * requests a repaint. paint reads the same fields to draw either the management screens (gameState
 * 0) or the day-result animation (gameState 1), which a background thread drives until tick
 * reaches 400. Two extra screen modes send a text message, and every field is saved to a record
 * store when the menu opens and restored through resumeGame.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

// Canvas utama untuk seluruh permainan
public class FriedRiceCanvas extends Canvas implements Runnable, CommandListener
{
    /**
     * The numeric, star and pound constants equal the character codes that MIDP reports for those
     * keys ('1' is 49). keyPressed compares them directly with the raw keyCode.
     */
    static final byte KEY_NUM1 = 49;
    static final byte KEY_NUM0 = 48;
    static final byte KEY_NUM3 = 51;
    static final byte KEY_NUM2 = 50;
    static final byte KEY_NUM5 = 53;
    static final byte KEY_NUM4 = 52;
    static final byte KEY_NUM7 = 55;
    static final byte KEY_NUM6 = 54;
    static final byte KEY_NUM9 = 57;
    static final byte KEY_NUM8 = 56;
    static final byte KEY_STAR = 42;
    static final byte KEY_POUND = 35;
    /**
     * The negative codes for the arrow, fire and soft keys are also compared directly with the raw
     * keyCode, not mapped through getGameAction. A handset that reports other values for these
     * keys will not trigger these branches.
     */
    static final byte KEY_UP = -1;
    static final byte KEY_DOWN = -2;
    static final byte KEY_LEFT = -3;
    static final byte KEY_RIGHT = -4;
    static final byte KEY_FIRE = -5;
    static final byte KEY_SOFT_LEFT = -6;
    static final byte KEY_SOFT_RIGHT = -7;
    /**
     * 0 shows the game, 1 the money-by-message screen, 2 the ranking-by-message screen. paint and
     * the tail of keyPressed both branch on it.
     */
    private byte screenMode;
    /**
     * Destination number for both outgoing messages. The two prefixes below are prepended to the
     * message text: the money message gets a fixed suffix, and the rank message gets the current
     * money followed by a fixed suffix.
     */
    private String smsAddress = "5550123";
    private String moneySmsPrefix = "YOUR_MONEY_SERVICE_CODE";
    private String rankSmsPrefix = "YOUR_RANK_SERVICE_CODE";
    private Command okCommand;
    private Command backCommand;
    private GameMIDlet midlet;
    private MenuScreen menu;
    /**
     * Set when the left soft key hands control to the menu, and cleared by resumeGame. isMenuOpen
     * reports it to callers.
     */
    private boolean menuOpen;
    private Graphics canvasGraphics;
    /**
     * Management page 1 to 6: 1 report, 2 recipe, 3 shop, 4 stalls, 5 upgrades, 6 start-day page.
     * Left and right wrap it around in browse mode.
     */
    public int screen;
    /**
     * 1 means left/right move between pages. 2 means up/down move the cursor over the rows of the
     * current page and left/right change the selected value.
     */
    private int editMode;
    /**
     * Row selected in edit mode, starting at 1. Each page has its own last row: 4 on the recipe
     * page, 5 on the shop page, 2 on the stall and upgrade pages.
     */
    private int cursor;
    /**
     * Page shown before the last page change. On page 6 it decides whether the report or the
     * upgrade list is drawn under the start button.
     */
    private int previousScreen;
    private Thread thread;
    /**
     * Loop flag for run. stopAnimation clears it together with thread, so the loop ends on its
     * next check.
     */
    private boolean running;
    boolean ready;
    /**
     * Animation frame counter for the day-result screen. run raises it by 1 every 150 ms up to
     * 400, then resets it to 0.
     */
    private int tick;
    /**
     * Store size, 1 to 3. Upgrade 5 raises it to 2 and upgrade 6 to 3, and stalls 4 to 8 require
     * tier 2 or 3.
     */
    private int storeTier;
    /**
     * Stall in use, 1 to 8. Every per-stall array and recipeTable is indexed with currentStall -
     * 1.
     */
    public int currentStall;
    /**
     * Stall currently highlighted on the stall page, 1 to 8. It becomes currentStall only when
     * selectStall accepts it.
     */
    private int stallLevel;
    /**
     * Upgrade highlighted on the upgrade page, 1 to 10. buyUpgrade switches on it and writes
     * upgrades[upgradeIndex - 1].
     */
    private int upgradeIndex;
    private Image background;
    private Image startButton;
    /**
     * 0 is the management view and 1 is the day-result animation. Keys other than fire are ignored
     * while it is 1.
     */
    private int gameState;
    private DayResultScreen resultScreen;
    public GameRenderer renderer;
    private Alert alert;
    /**
     * Set to 1 when a day starts. While it is 1, keyPressed skips every game key, message-screen
     * switch and arrow, though the soft keys still work.
     */
    public int inputLocked;
    /**
     * Ten flags, one per upgrade, each 0 or 1. simulateDay reads entries 7 to 9, and buyUpgrade
     * checks entry 5 before selling upgrade 5.
     */
    public int[] upgrades;
    /**
     * Per-game random base portions rolled in resetState. applyRecipe starts again from these each
     * time a stall is chosen, so stall offsets never pile up.
     */
    private int initialRice;
    public int initialSoya;
    public int initialSalt;
    /**
     * Portion the current stall expects: the base portion plus the stall's recipeTable offsets.
     * simulateDay compares it with the player's recipe.
     */
    public int ricePortion;
    public int soyaPortion;
    public int saltPortion;
    /**
     * Reference price. simulateDay feeds sellPrice minus this into the price effect, and a sell
     * price of twice this or more loses every customer.
     */
    public int basePrice;
    /**
     * Per-stall serving figure set by selectStall and passed to the customer calculation.
     */
    public int servingLimit;
    /**
     * The player's recipe, edited on page 2. canStartDay also requires at least this much of each
     * ingredient in stock.
     */
    public int riceNeeded;
    public int soyaNeeded;
    public int saltNeeded;
    /**
     * Player's price, kept between 5 and 50 by the left and right keys.
     */
    public int sellPrice;
    /**
     * Daily rent for the current stall. A day can start only while money is strictly above it.
     */
    public int rent;
    public int money;
    public int riceStock;
    public int soyaStock;
    public int saltStock;
    public int plateStock;
    /**
     * Shopping list on page 3. It is only committed to stock by buyIngredients, and it is cleared
     * after a purchase attempt that hit no stock limit.
     */
    private int riceToBuy;
    private int saltToBuy;
    private int soyaToBuy;
    private int platesToBuy;
    public int servedRice;
    public int servedSoya;
    public int servedSalt;
    public int servedPlates;
    public int servedTotal;
    /**
     * Prices per 10 units. Both pendingCost and buyIngredients multiply by the amount and then
     * divide by 10.
     */
    public int ricePrice;
    public int soyaPrice;
    public int saltPrice;
    public int platePrice;
    /**
     * Per-stall scores, eight entries each. simulateDay clamps the current stall's pair to 0..100,
     * and paint draws them as bars.
     */
    public int[] popularity;
    public int[] satisfaction;
    private int spare;
    /**
     * Upper bound on customers for the current stall. Upgrade 10's bonus is added after this cap,
     * so it can exceed it.
     */
    public int maxCustomers;
    /**
     * Storage limits checked by buyIngredients. Upgrades 5 and 6 raise them.
     */
    public int riceMax;
    public int soyaMax;
    public int saltMax;
    public int plateMax;
    public int customerCount;
    /**
     * Per-stall figure set by selectStall and handed to the day-result screen.
     */
    private int capacity;
    public int reserve;
    /**
     * Game calendar. dayInMonth starts at 0, so the first simulated day shows as day 1; months
     * have 30 days and the year wraps from 99 back to 1.
     */
    public int dayInMonth;
    public int month;
    public int year;
    // Tabel koefisien untuk resep yang berbeda
    private final int[][] recipeTable = {
            {0, 0, 0}, {50, -2, 0}, {-50, 0, 3}, {100, 0, 2}, {-50, 2, 0},
            {-100, 2, 2}, {50, 0, -2}, {0, -2, 3}
    };

    /**
     * Sets the starting values of every field, then calls resetState, which overwrites the
     * portions with random values and builds the renderer and per-stall arrays. The midlet and
     * menu arguments are stored only near the end.
     */
    public FriedRiceCanvas(GameMIDlet midlet, MenuScreen menu)
    {
        super();
        // Takes the whole display. paint draws for a 176 by 220 layout with fixed coordinates.
        this.setFullScreenMode(true);

        // Tambahkan background
        try {
            // If loading fails the exception is dropped and background stays null.
            this.background = Image.createImage("/latar.png");
        } catch (IOException e) {

        }

        this.screenMode = 0;
        // Cleared here and assigned from the arguments further down, before resetState runs.
        this.midlet = null;
        this.menu = null;
        this.menuOpen = false;
        this.screen = 1;
        this.editMode = 1;
        this.cursor = 1;
        this.previousScreen = this.screen;
        this.thread = null;
        this.running = false;
        this.tick = 0;
        this.storeTier = 1;
        this.currentStall = 1;
        this.stallLevel = 1;
        this.upgradeIndex = 1;
        this.gameState = 0;
        this.inputLocked = 0;
        this.ricePortion = 200;
        this.soyaPortion = 3;
        this.saltPortion = 2;
        this.basePrice = 20;
        this.servingLimit = 10;
        this.riceNeeded = 200;
        this.soyaNeeded = 3;
        this.saltNeeded = 2;
        this.sellPrice = 20;
        this.rent = 0;
        this.money = 1000;
        this.riceStock = 0;
        this.soyaStock = 0;
        this.saltStock = 0;
        this.plateStock = 0;
        this.riceToBuy = 0;
        this.saltToBuy = 0;
        this.soyaToBuy = 0;
        this.platesToBuy = 0;
        this.servedRice = 0;
        this.servedSoya = 0;
        this.servedSalt = 0;
        this.servedPlates = 0;
        this.servedTotal = 0;
        this.ricePrice = 3;
        this.soyaPrice = 2;
        this.saltPrice = 2;
        this.platePrice = 1;
        this.spare = 0;
        this.maxCustomers = 24;
        this.riceMax = 2000;
        this.soyaMax = 100;
        this.saltMax = 100;
        this.plateMax = 200;
        this.capacity = 20;
        this.reserve = 50;
        this.dayInMonth = 0;
        this.month = 1;
        this.year = 1;
        this.midlet = midlet;
        this.menu = menu;
        // Runs last, so GameRenderer receives a canvas whose fields are already set.
        this.resetState();
    }

    /**
     * Starts a new game's random parts. It rolls the base portions, clears all upgrades, creates a
     * new renderer and fresh per-stall score arrays, and reloads the start button image. Money,
     * stock, calendar and stall are not touched here.
     */
    public void resetState()
    {
        Random random = new Random();
        // nextInt() can be negative, so % 2 gives -1, 0 or 1. The rice portion is therefore 225,
        // 250 or 275, and the soya and salt portions below are 4, 5 or 6.
        this.ricePortion = 250 + random.nextInt() % 2 * 25;
        this.initialRice = this.ricePortion;
        this.soyaPortion = 5 + random.nextInt() % 2;
        this.initialSoya = this.soyaPortion;
        this.saltPortion = 5 + random.nextInt() % 2;
        this.initialSalt = this.saltPortion;
        // All ten upgrade flags start at 0, so every upgrade is buyable again.
        this.upgrades = new int[10];

        for (int index = 0; index < 10; ++index)
        {
            this.upgrades[index] = 0;
        }

        // A new renderer is built with a reference back to this canvas.
        this.renderer = new GameRenderer(this);
        this.satisfaction = new int[8];
        this.popularity = new int[8];

        for (int index = 0; index < 8; ++index)
        {
            this.satisfaction[index] = 0;
            this.popularity[index] = 0;
        }

        try
        {
            // A load failure is ignored, which leaves the previous image or null.
            this.startButton = Image.createImage("/start_button.png");
        }
        catch (IOException e)
        {
        }

        this.repaint();
    }

    /**
     * Draws by screenMode. The two message modes paint a full-screen panel of instructions. Mode 0
     * draws either the management view with the current page, or, during a day, the result screen
     * animated by tick.
     */
    protected void paint(Graphics graphics)
    {
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        graphics.setColor(255, 255, 255);
        // Instruction panel for the money message; keyPressed sends it on fire and closes it on 9.
        if (this.screenMode == 1)
        {
            graphics.setColor(255, 100, 100);
            // Covers the whole 176 by 220 area so nothing from the game page shows through.
            graphics.fillRect(0, 0, 176, 220);
            graphics.setColor(0, 0, 0);
            graphics.drawString("发送短信买钱:", 10, 15, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("  点击买钱将获得", 10, 35, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("  1000$,资费1元", 10, 55, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("  点击中键确定发送。", 10, 75, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("  点击9键返回。", 10, 95, Graphics.TOP | Graphics.LEFT);
        }

        if (this.screenMode ==2)
        {
            graphics.setColor(255, 100, 100);
            graphics.fillRect(0, 0, 176, 220);
            graphics.setColor(0, 0, 0);
            graphics.drawString("获取排名:", 10, 15, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("  点击将获得排名", 10, 35, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("  与所有玩家分享", 10, 55, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("  快乐,　资费1元", 10, 75, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("  点击中键确定发送。", 10, 95, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("  点击7键返回。", 10, 115, Graphics.TOP | Graphics.LEFT);
        }

        // Only mode 0 draws game content. The message panels above replace it entirely.
        if (this.screenMode == 0 )
        {
            if (this.gameState == 0)
            {
                // Reaching the management view ends any animation thread still running, for
                // example after loadState restores gameState 0.
                if (this.thread != null)
                {
                    this.stopAnimation();
                }

                // Gambar background
                graphics.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);

                graphics.setColor(255, 126, 0);
                // Scores of 0 to 100 are halved into bars 0 to 50 pixels wide. For example,
                // popularity 80 draws a 40-pixel bar at x 4, and the satisfaction bar starts at x
                // 59.
                graphics.fillRect(4, 175, this.popularity[this.currentStall - 1] / 2, 3);
                graphics.fillRect(59, 175, this.satisfaction[this.currentStall - 1] / 2, 3);
                graphics.setColor(255, 255, 255);
                // Money and the four stock counts are drawn along the top row with the renderer's
                // number routine.
                this.renderer.drawNumber(graphics, this.money, 2, 42, 10);
                this.renderer.drawNumber(graphics, this.riceStock, 2, 85, 13);
                this.renderer.drawNumber(graphics, this.saltStock, 2, 108, 13);
                this.renderer.drawNumber(graphics, this.soyaStock, 2, 134, 13);
                this.renderer.drawNumber(graphics, this.plateStock, 2, 159, 13);
                System.out.println("pop : " + this.popularity[this.currentStall - 1]);
                System.out.println("sat : " + this.satisfaction[this.currentStall - 1]);
                // Values below 10 get a 0 drawn 5 pixels to the left, so day 7 shows as 0 at x 108
                // and 7 at x 113. Month and year below use the same pattern.
                if (this.dayInMonth < 10)
                {
                    this.renderer.drawNumber(graphics, 0, 1, 108, 180);
                }

                this.renderer.drawNumber(graphics, this.dayInMonth, 0, 113, 180);
                if (this.month < 10)
                {
                    this.renderer.drawNumber(graphics, 0, 1, 131, 180);
                }

                this.renderer.drawNumber(graphics, this.month, 0, 136, 180);
                if (this.year < 10)
                {
                    this.renderer.drawNumber(graphics, 0, 1, 154, 180);
                }

                this.renderer.drawNumber(graphics, this.year, 0, 159, 180);
                // Draws the page for the current screen number. The recipe, shop, stall and
                // upgrade pages receive cursor and editMode to show the selected row.
                switch (this.screen)
                {
                case 1:
                    this.renderer.drawReport(graphics, this.servedRice, this.servedSoya, this.servedSalt,
                                      this.servedPlates, this.servedTotal, this.customerCount, 1);
                    break;
                case 2:
                    this.renderer.drawRecipe(graphics, this.sellPrice, this.riceNeeded, this.saltNeeded,
                                    this.soyaNeeded, this.cursor, this.editMode);
                    break;
                case 3:
                    // The shop page shows the running cost of the shopping list, computed fresh on
                    // every repaint.
                    this.renderer.drawShop(graphics, this.riceToBuy, this.saltToBuy, this.soyaToBuy,
                                    this.platesToBuy, this.pendingCost(), this.cursor, this.editMode);
                    break;
                case 4:
                    this.renderer.drawStalls(graphics, this.cursor, this.editMode, this.stallLevel, this.currentStall);
                    break;
                case 5:
                    this.renderer.drawUpgrades(graphics, this.cursor, this.editMode, this.upgradeIndex, 1);
                    break;
                case 6:
                    // Page 6 has no content of its own. It reuses the report or the upgrade list
                    // depending on the page the player arrived from, and draws the start button on
                    // top.
                    if (this.previousScreen == 1)
                    {
                        this.renderer.drawReport(graphics, this.servedRice, this.servedSoya, this.servedSalt,
                                          this.servedPlates, this.servedTotal, this.customerCount, 0);
                    }
                    else
                    {
                        this.renderer.drawUpgrades(graphics, this.cursor, this.editMode, this.upgradeIndex, 0);
                    }

                    // The start button image is placed at a fixed spot in the lower right of the
                    // screen.
                    graphics.drawImage(this.startButton, 124, 159, Graphics.TOP | Graphics.LEFT);
                }

                System.out.println("run paint");
            }
            else
            {
                // The result screen owns the day animation. It gets the current tick so it can
                // pick the frame.
                this.resultScreen.draw(graphics, this.tick);
            }
        }
    }

    /**
     * Raises the loop flag and creates a thread only if none exists, so repeated calls from
     * showNotify and day starts never run two loops.
     */
    public void startAnimation()
    {
        this.running = true;
        if (this.thread == null)
        {
            this.thread = new Thread(this);
            this.thread.start();
        }
    }

    /**
     * Clearing thread makes the identity check in run fail, so the loop ends even if running is
     * raised again before it checks.
     */
    public void stopAnimation()
    {
        this.running = false;
        this.thread = null;
    }

    /**
     * Repaints every 150 ms while this thread is the current one. The 400-tick limit makes a day
     * animation last about 60 seconds before the view falls back to management.
     */
    public void run()
    {
        while (this.running && this.thread == Thread.currentThread())
        {
            this.repaint();
            // After tick 400 the view returns to management and the counter resets for the next
            // day.
            if (this.tick < 400)
            {
                ++this.tick;
            }
            else
            {
                this.gameState = 0;
                this.stopAnimation();
                this.tick = 0;
            }

            try
            {
                // An interrupted sleep is only logged, and the loop carries on.
                Thread.sleep(150L);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * Handles every key. The soft keys always act. The game keys act only while inputLocked is not
     * 1: arrows and 2/4/6/8 move between pages or edit values, fire or 5 confirms, and # or * open
     * the message screens. The message-screen checks at the end run after the first switch, so a
     * key can be handled by both parts in one call.
     */
    protected void keyPressed(int keyCode)
    {
        // Saves the full state before showing the menu, so resumeGame can restore it through
        // loadState.
        if (keyCode == KEY_SOFT_LEFT)
        {
            this.menuOpen = true;
            this.menu.setMidlet(this.midlet);
            this.saveState();
            this.midlet.show(this.menu);
        }

        // The right soft key ends the application at once, without saving.
        if (keyCode == KEY_SOFT_RIGHT)
        {
            this.midlet.notifyDestroyed();
        }

        // While a day is locked, no game key and neither message screen is handled.
        if (this.inputLocked != 1)
        {
            switch (keyCode)
            {
            // In management mode, fire confirms the selected row of pages 3 to 5 or starts a day
            // on page 6. During a day, fire ends the animation early.
            case KEY_FIRE:
            case KEY_NUM5:
                System.out.println("888888888888888888888888");
                if (this.gameState == 0)
                {
                    switch (this.screen)
                    {
                    case 3:
                        if (this.cursor == 1)
                        {
                            this.buyIngredients();
                        }
                        break;
                    case 4:
                        if (this.cursor == 2)
                        {
                            this.selectStall();
                        }
                        break;
                    case 5:
                        if (this.cursor == 2)
                        {
                            this.buyUpgrade();
                        }
                        break;
                    case 6:
                        // Scores are read before simulateDay changes them, so the result screen
                        // receives the values from before the day.
                        int currentPopularity = this.popularity[this.currentStall - 1];
                        int currentSatisfaction = this.satisfaction[this.currentStall - 1];
                        // The day starts only when stock covers the recipe, more than 12 plates
                        // are on hand and money exceeds rent. Otherwise an alert explains why.
                        if (this.canStartDay())
                        {
                            // The state switches to 1 before the simulation runs, and input is
                            // locked afterwards, so the following repaints show the result screen
                            // instead of the pages.
                            this.gameState = 1;
                            this.simulateDay();
                            this.inputLocked = 1;
                            // One result screen is created on the first day and reset with new
                            // figures on later days.
                            if (this.resultScreen == null)
                            {
                                this.resultScreen = new DayResultScreen(this.storeTier, this.currentStall,
                                        this.customerCount, this.capacity, currentPopularity, currentSatisfaction, this);
                            }
                            else
                            {
                                this.resultScreen.reset(this.storeTier, this.currentStall, this.customerCount,
                                                    this.capacity, currentPopularity, currentSatisfaction, this);
                            }

                            this.startAnimation();
                            break;
                        }
                        // The alert text is chosen by the money test alone, so a shortage of
                        // plates also shows the supplies message.
                        this.alert = new Alert("Can't Start day");
                        if (this.money > this.rent)
                        {
                            this.alert.setString("Supplies not enough");
                        }
                        else
                        {
                            this.alert.setString("not enough Money for Rent");
                        }

                        this.alert.setType(AlertType.CONFIRMATION);
                        this.alert.setTimeout(Alert.FOREVER);
                        this.midlet.show(this.alert);
                        this.alert = null;
                    }
                }
                else
                {
                    // Lets the result screen finish at the current frame before the view returns
                    // to management and the counter resets.
                    if (this.resultScreen != null)
                    {
                        this.resultScreen.finish(this.tick);
                    }

                    this.gameState = 0;
                    this.stopAnimation();
                    this.tick = 0;
                    System.gc();
                }

                this.repaint();
                break;
            case KEY_RIGHT:
            case KEY_NUM6:
                if (this.gameState == 0)
                {
                    // Browse mode moves to the next page and wraps from 6 to 1, keeping the old
                    // page for page 6's backdrop.
                    if (this.editMode == 1)
                    {
                        this.previousScreen = this.screen;
                        ++this.screen;
                        if (this.screen > 6)
                        {
                            this.screen = 1;
                        }
                    }
                    else
                    {
                        // Edit mode raises the value on the selected row. Each value stops at its
                        // upper bound.
                        switch (this.screen)
                        {
                        case 2:
                            switch (this.cursor)
                            {
                            case 1:
                                // Price ranges from 5 to 50 in steps of 1. Rice ranges from 50 to
                                // 500 in steps of 25. Salt and soya range from 1 to 10.
                                if (this.sellPrice < 50)
                                {
                                    ++this.sellPrice;
                                }
                                break;
                            case 2:
                                if (this.riceNeeded < 500)
                                {
                                    this.riceNeeded += 25;
                                }
                                break;
                            case 3:
                                if (this.saltNeeded < 10)
                                {
                                    ++this.saltNeeded;
                                }
                                break;
                            case 4:
                                if (this.soyaNeeded < 10)
                                {
                                    ++this.soyaNeeded;
                                }
                            default:
                            }
                            break;
                        case 3:
                            switch (this.cursor)
                            {
                            case 1:
                            default:
                                break;
                            case 2:
                                // Shopping amounts rise in fixed steps: rice by 250 up to 9500,
                                // salt and soya by 10 up to 100, plates by 50 up to 500. Row 1 is
                                // the buy button and has no value.
                                if (this.riceToBuy < 9500)
                                {
                                    this.riceToBuy += 250;
                                }
                                break;
                            case 3:
                                if (this.saltToBuy < 100)
                                {
                                    this.saltToBuy += 10;
                                }
                                break;
                            case 4:
                                if (this.soyaToBuy < 100)
                                {
                                    this.soyaToBuy += 10;
                                }
                                break;
                            case 5:
                                if (this.platesToBuy < 500)
                                {
                                    this.platesToBuy += 50;
                                }
                            }
                            break;
                        case 4:
                            // On the stall and upgrade pages only row 1 browses the choices, up to
                            // 8 stalls and 10 upgrades. Row 2 is the confirm row handled by fire.
                            if (this.cursor == 1 && this.stallLevel < 8)
                            {
                                ++this.stallLevel;
                            }
                            break;
                        case 5:
                            if (this.cursor == 1 && this.upgradeIndex < 10)
                            {
                                ++this.upgradeIndex;
                            }
                        }
                    }
                }

                this.repaint();
                break;
            case KEY_LEFT:
            case KEY_NUM4:
                if (this.gameState == 0)
                {
                    if (this.editMode == 1)
                    {
                        // Browse mode moves to the previous page and wraps from 1 to 6.
                        this.previousScreen = this.screen;
                        --this.screen;
                        if (this.screen < 1)
                        {
                            this.screen = 6;
                        }
                    }
                    else
                    {
                        switch (this.screen)
                        {
                        case 2:
                            // Decreasing mirrors increasing, with the lower bounds 5, 50, 1 and 1.
                            switch (this.cursor)
                            {
                            case 1:
                                if (this.sellPrice > 5)
                                {
                                    --this.sellPrice;
                                }
                                break;
                            case 2:
                                if (this.riceNeeded > 50)
                                {
                                    this.riceNeeded -= 25;
                                }
                                break;
                            case 3:
                                if (this.saltNeeded > 1)
                                {
                                    --this.saltNeeded;
                                }
                                break;
                            case 4:
                                if (this.soyaNeeded > 1)
                                {
                                    --this.soyaNeeded;
                                }
                            default:
                            }
                            break;
                        case 3:
                            switch (this.cursor)
                            {
                            case 1:
                            default:
                                break;
                            case 2:
                                // Shopping amounts fall by the same steps and never go below 0,
                                // because each amount only ever moves in whole steps from 0.
                                if (this.riceToBuy > 0)
                                {
                                    this.riceToBuy -= 250;
                                }
                                break;
                            case 3:
                                if (this.saltToBuy > 0)
                                {
                                    this.saltToBuy -= 10;
                                }
                                break;
                            case 4:
                                if (this.soyaToBuy > 0)
                                {
                                    this.soyaToBuy -= 10;
                                }
                                break;
                            case 5:
                                if (this.platesToBuy > 0)
                                {
                                    this.platesToBuy -= 50;
                                }
                            }
                            break;
                        case 4:
                            if (this.cursor == 1 && this.stallLevel > 1)
                            {
                                --this.stallLevel;
                            }
                            break;
                        case 5:
                            if (this.cursor == 1 && this.upgradeIndex > 1)
                            {
                                --this.upgradeIndex;
                            }
                        }
                    }
                }

                this.repaint();
                break;
            case KEY_DOWN:
            case KEY_NUM8:
                if (this.gameState == 0)
                {
                    // Down enters edit mode at the first row of pages 2 to 5. Pages 1 and 6 have
                    // no rows.
                    if (this.editMode == 1)
                    {
                        switch (this.screen)
                        {
                        case 2:
                            this.editMode = 2;
                            this.cursor = 1;
                            break;
                        case 3:
                            this.editMode = 2;
                            this.cursor = 1;
                            break;
                        case 4:
                            this.editMode = 2;
                            this.cursor = 1;
                            break;
                        case 5:
                            this.editMode = 2;
                            this.cursor = 1;
                        }
                    }
                    else
                    {
                        // Moving past the last row leaves edit mode. The cursor keeps its
                        // out-of-range value until the next entry resets it.
                        switch (this.screen)
                        {
                        case 2:
                            ++this.cursor;
                            if (this.cursor > 4)
                            {
                                this.editMode = 1;
                            }
                            break;
                        case 3:
                            ++this.cursor;
                            if (this.cursor > 5)
                            {
                                this.editMode = 1;
                            }
                            break;
                        case 4:
                            ++this.cursor;
                            if (this.cursor > 2)
                            {
                                this.editMode = 1;
                            }
                            break;
                        case 5:
                            ++this.cursor;
                            if (this.cursor > 2)
                            {
                                this.editMode = 1;
                            }
                        }
                    }
                }

                this.repaint();
                break;
            case KEY_UP:
            case KEY_NUM2:
                if (this.gameState == 0)
                {
                    // Up enters edit mode at the last row of the page: 4 for the recipe, 5 for the
                    // shop, 2 for stalls and upgrades.
                    if (this.editMode == 1)
                    {
                        switch (this.screen)
                        {
                        case 2:
                            this.editMode = 2;
                            this.cursor = 4;
                            break;
                        case 3:
                            this.editMode = 2;
                            this.cursor = 5;
                            break;
                        case 4:
                            this.editMode = 2;
                            this.cursor = 2;
                            break;
                        case 5:
                            this.editMode = 2;
                            this.cursor = 2;
                        }
                    }
                    else
                    {
                        // Moving above row 1 returns to browse mode.
                        switch (this.screen)
                        {
                        case 2:
                            --this.cursor;
                            if (this.cursor < 1)
                            {
                                this.editMode = 1;
                            }
                            break;
                        case 3:
                            --this.cursor;
                            if (this.cursor < 1)
                            {
                                this.editMode = 1;
                            }
                            break;
                        case 4:
                            --this.cursor;
                            if (this.cursor < 1)
                            {
                                this.editMode = 1;
                            }
                            break;
                        case 5:
                            --this.cursor;
                            if (this.cursor < 1)
                            {
                                this.editMode = 1;
                            }
                        }
                    }
                }

                this.repaint();
                break;
            case KEY_POUND:
                // # opens the money message panel and * opens the ranking panel. Both take effect
                // before the mode checks below in the same call.
                this.screenMode = 1;
                this.repaint();
                break;
            case KEY_STAR:
                this.screenMode = 2;
                this.repaint();
            }
        }

        // Fire sends the money message and 9 closes the panel. Either way the game view returns
        // after a send attempt.
        if (this.screenMode == 1)
        {
            switch (keyCode)
            {
            case KEY_FIRE:
                if (this.sendSms(this.smsAddress, this.moneySmsPrefix + "GOODLUCK!"))
                {
                    // Money rises by 1000 only when sendSms reports success.
                    this.money += 1000;
                    this.screenMode = 0;
                }
                else
                {
                    this.screenMode = 0;
                }

                this.repaint();
                break;
            case KEY_NUM9:
                this.screenMode = 0;
                this.repaint();
            }
        }
        // Fire sends the current money for ranking and 7 closes the panel. A failed send also
        // closes it.
        if (this.screenMode == 2)
        {
            switch (keyCode)
            {
            case KEY_FIRE:
                if (this.sendSms(this.smsAddress, this.rankSmsPrefix + this.money + "i0i0"))
                {
                    this.screenMode = 0;
                }
                else
                {
                    this.screenMode = 0;
                }

                this.repaint();
                break;
            case KEY_NUM7:
                this.screenMode = 0;
                this.repaint();
            }
        }

    }

    /**
     * Buys the highlighted upgrade when money is strictly above its cost and it is not already
     * owned. Costs are 1000, 3000, 2000, 5000, 7000, 10000, 3500, 2750, 7500 and 6000 for upgrades
     * 1 to 10. Every refusal, including an already-owned upgrade, shows the same out-of-money
     * alert.
     */
    private void buyUpgrade()
    {
        boolean failed = false;
        switch (this.upgradeIndex)
        {
        case 1:
            // The check is strict, so with exactly 1000 money upgrade 1 is refused.
            if (this.money > 1000 && this.upgrades[this.upgradeIndex - 1] != 1)
            {
                this.money -= 1000;
                this.upgrades[this.upgradeIndex - 1] = 1;
            }
            else
            {
                failed = true;
            }
            break;
        case 2:
            if (this.money > 3000 && this.upgrades[this.upgradeIndex - 1] != 1)
            {
                this.money -= 3000;
                this.upgrades[this.upgradeIndex - 1] = 1;
            }
            else
            {
                failed = true;
            }
            break;
        case 3:
            if (this.money > 2000 && this.upgrades[this.upgradeIndex - 1] != 1)
            {
                this.money -= 2000;
                this.upgrades[this.upgradeIndex - 1] = 1;
            }
            else
            {
                failed = true;
            }
            break;
        case 4:
            if (this.money > 5000 && this.upgrades[this.upgradeIndex - 1] != 1)
            {
                this.money -= 5000;
                this.upgrades[this.upgradeIndex - 1] = 1;
            }
            else
            {
                failed = true;
            }
            break;
        case 5:
            // Upgrade 5 is refused once upgrade 6 (entry 5) is owned, so it can never lower a
            // tier-3 store back to tier 2.
            if (this.money > 7000 && this.upgrades[this.upgradeIndex - 1] != 1 && this.upgrades[5] == 0)
            {
                this.money -= 7000;
                this.upgrades[this.upgradeIndex - 1] = 1;
                // The larger store raises all four storage limits and the store tier that stalls 4
                // and 5 require.
                this.riceMax = 5000;
                this.soyaMax = 500;
                this.saltMax = 500;
                this.plateMax = 500;
                this.storeTier = 2;
            }
            else
            {
                failed = true;
            }
            break;
        case 6:
            // Upgrade 6 sets the highest limits and tier 3, which stalls 6 to 8 require.
            if (this.money > 10000 && this.upgrades[this.upgradeIndex - 1] != 1)
            {
                this.money -= 10000;
                this.upgrades[this.upgradeIndex - 1] = 1;
                this.riceMax = 9500;
                this.soyaMax = 950;
                this.saltMax = 950;
                this.plateMax = 950;
                this.storeTier = 3;
            }
            else
            {
                failed = true;
            }
            break;
        case 7:
            if (this.money > 3500 && this.upgrades[this.upgradeIndex - 1] != 1)
            {
                this.money -= 3500;
                this.upgrades[this.upgradeIndex - 1] = 1;
            }
            else
            {
                failed = true;
            }
            break;
        case 8:
            if (this.money > 2750 && this.upgrades[this.upgradeIndex - 1] != 1)
            {
                this.money -= 2750;
                this.upgrades[this.upgradeIndex - 1] = 1;
            }
            else
            {
                failed = true;
            }
            break;
        case 9:
            if (this.money > 7500 && this.upgrades[this.upgradeIndex - 1] != 1)
            {
                this.money -= 7500;
                this.upgrades[this.upgradeIndex - 1] = 1;
            }
            else
            {
                failed = true;
            }
            break;
        case 10:
            if (this.money > 6000 && this.upgrades[this.upgradeIndex - 1] != 1)
            {
                this.money -= 6000;
                this.upgrades[this.upgradeIndex - 1] = 1;
            }
            else
            {
                failed = true;
            }
        }

        // A single alert covers both a lack of money and an upgrade that is already owned.
        if (failed)
        {
            this.alert = new Alert("Out of Money");
            this.alert.setTimeout(Alert.FOREVER);
            this.alert.setType(AlertType.CONFIRMATION);
            this.midlet.show(this.alert);
            this.alert = null;
        }

    }

    /**
     * Moves to the highlighted stall when money and store tier allow. It sets the stall's
     * capacity, customer cap, serving figure and rent, and then recomputes the expected portions.
     * Money is only checked here, not spent, and rent is used later by canStartDay. A refusal
     * keeps the current stall and shows the required money and tier.
     */
    private void selectStall()
    {
        boolean failed = false;
        switch (this.stallLevel)
        {
        case 1:
            // Stall 1 has no condition and no rent, so moving back to it always succeeds.
            this.capacity = 20;
            this.maxCustomers = 24;
            this.servingLimit = 10;
            this.currentStall = this.stallLevel;
            this.rent = 0;
            break;
        case 2:
            if (this.money > 1000)
            {
                this.capacity = 30;
                this.maxCustomers = 30;
                this.servingLimit = 15;
                this.currentStall = this.stallLevel;
                this.rent = 100;
            }
            else
            {
                failed = true;
            }
            break;
        case 3:
            if (this.money > 3000)
            {
                this.capacity = 40;
                this.maxCustomers = 40;
                this.servingLimit = 20;
                this.currentStall = this.stallLevel;
                this.rent = 250;
            }
            else
            {
                failed = true;
            }
            break;
        case 4:
            // Stalls 4 and 5 need store tier 2 or more, and stalls 6 to 8 need tier 3, on top of
            // the money limit.
            if (this.money > 5000 && this.storeTier > 1)
            {
                this.capacity = 50;
                this.maxCustomers = 52;
                this.servingLimit = 30;
                this.currentStall = this.stallLevel;
                this.rent = 400;
            }
            else
            {
                failed = true;
            }
            break;
        case 5:
            if (this.money > 8000 && this.storeTier > 1)
            {
                this.capacity = 55;
                this.maxCustomers = 74;
                this.servingLimit = 40;
                this.currentStall = this.stallLevel;
                this.rent = 500;
            }
            else
            {
                failed = true;
            }
            break;
        case 6:
            if (this.money > 10000 && this.storeTier > 2)
            {
                this.capacity = 60;
                this.maxCustomers = 96;
                this.servingLimit = 50;
                this.currentStall = this.stallLevel;
                this.rent = 700;
            }
            else
            {
                failed = true;
            }
            break;
        case 7:
            if (this.money > 14000 && this.storeTier > 2)
            {
                this.capacity = 70;
                this.maxCustomers = 140;
                this.servingLimit = 70;
                this.currentStall = this.stallLevel;
                this.rent = 900;
            }
            else
            {
                failed = true;
            }
            break;
        case 8:
            if (this.money > 20000 && this.storeTier > 2)
            {
                this.capacity = 80;
                this.maxCustomers = 200;
                this.servingLimit = 100;
                this.currentStall = this.stallLevel;
                this.rent = 1000;
            }
            else
            {
                failed = true;
            }
        }

        // Runs even after a refusal. currentStall is then unchanged, so the portions are just
        // rebuilt for the same stall.
        this.applyRecipe();
        if (failed)
        {
            // The thresholds are repeated here for the alert text and must be kept in step with
            // the checks above.
            int minimumMoney = 0;
            int requiredTier = 1;
            switch (this.stallLevel)
            {
            case 1:
                minimumMoney = 0;
                requiredTier = 1;
                break;
            case 2:
                minimumMoney = 1000;
                requiredTier = 1;
                break;
            case 3:
                minimumMoney = 3000;
                requiredTier = 1;
                break;
            case 4:
                minimumMoney = 5000;
                requiredTier = 2;
                break;
            case 5:
                minimumMoney = 8000;
                requiredTier = 2;
                break;
            case 6:
                minimumMoney = 10000;
                requiredTier = 3;
                break;
            case 7:
                minimumMoney = 14000;
                requiredTier = 3;
                break;
            case 8:
                minimumMoney = 20000;
                requiredTier = 3;
            }

            // The tier is shown to the player as the stall number they must own.
            this.alert = new Alert("Can't Rent Now");
            this.alert.setString("minimum money  $ " + minimumMoney + "  and Must have stall " + requiredTier);
            this.alert.setType(AlertType.CONFIRMATION);
            this.alert.setTimeout(Alert.FOREVER);
            this.midlet.show(this.alert);
            this.alert = null;
        }

    }

    /**
     * Cost of the current shopping list at per-10-unit prices, shown on the shop page. Each term
     * uses integer division, so small amounts can round down to 0.
     */
    private int pendingCost()
    {
        int total = 0;
        if (this.riceToBuy > 0)
        {
            // For example, 500 rice at price 3 costs 500 * 3 / 10 = 150, and 50 plates at price 1
            // cost 5.
            total += this.riceToBuy * this.ricePrice / 10;
        }

        if (this.soyaToBuy > 0)
        {
            total += this.soyaToBuy * this.soyaPrice / 10;
        }

        if (this.saltToBuy > 0)
        {
            total += this.saltToBuy * this.saltPrice / 10;
        }

        if (this.platesToBuy > 0)
        {
            total += this.platesToBuy * this.platePrice / 10;
        }

        return total;
    }

    /**
     * Checks each item on the list against its storage limit and prices the items that fit. If any
     * item would overflow its limit, nothing is bought. Otherwise the whole list is added to stock
     * when the total is below money. The list is cleared after a purchase or an out-of-money
     * refusal.
     */
    private void buyIngredients()
    {
        int total = 0;
        boolean blocked = false;
        // An item counts only if stock plus the amount stays within the limit. For example, 2000
        // rice in stock plus 250 more is refused at the starting limit of 2000.
        if (this.riceToBuy > 0 && this.riceToBuy + this.riceStock <= this.riceMax)
        {
            total += this.riceToBuy * this.ricePrice / 10;
        }
        else if (this.riceToBuy > 0)
        {
            // Each overflowing item replaces the previous alert, so only the last one checked
            // (plates, then salt, soya and rice in reverse) is shown.
            this.alert = new Alert("Can't buy now");
            this.alert.setString("rice max:" + this.riceMax);
            blocked = true;
        }

        if (this.soyaToBuy > 0 && this.soyaToBuy + this.soyaStock <= this.soyaMax)
        {
            total += this.soyaToBuy * this.soyaPrice / 10;
        }
        else if (this.soyaToBuy > 0)
        {
            this.alert = new Alert("Can't buy now");
            this.alert.setString("soya max:" + this.soyaMax);
            blocked = true;
        }

        if (this.saltToBuy > 0 && this.saltToBuy + this.saltStock <= this.saltMax)
        {
            total += this.saltToBuy * this.saltPrice / 10;
        }
        else if (this.saltToBuy > 0)
        {
            this.alert = new Alert("Can't buy now");
            this.alert.setString("salt max:" + this.saltMax);
            blocked = true;
        }

        if (this.platesToBuy > 0 && this.platesToBuy + this.plateStock <= this.plateMax)
        {
            total += this.platesToBuy * this.platePrice / 10;
        }
        else if (this.platesToBuy > 0)
        {
            this.alert = new Alert("Can't buy now");
            this.alert.setString("plate max: " + this.plateMax + " pcs");
            blocked = true;
        }

        // Shows the limit alert. The shopping list is left as it is so the player can reduce it.
        if (blocked)
        {
            this.alert.setTimeout(Alert.FOREVER);
            this.alert.setType(AlertType.CONFIRMATION);
            this.midlet.show(this.alert);
            this.alert = null;
        }

        // keyPressed only calls this with cursor 1, so this test passes whenever no limit was hit.
        if (this.cursor == 1 && !blocked)
        {
            // Money must stay strictly above the total. For example, a total of 1000 with exactly
            // 1000 money is refused.
            if (total < this.money)
            {
                this.riceStock += this.riceToBuy;
                this.soyaStock += this.soyaToBuy;
                this.saltStock += this.saltToBuy;
                this.plateStock += this.platesToBuy;
                this.money -= total;
            }
            else if (!blocked)
            {
                this.alert = new Alert("Out of Money");
                this.alert.setTimeout(Alert.FOREVER);
                this.alert.setType(AlertType.CONFIRMATION);
                this.midlet.show(this.alert);
                this.alert = null;
            }

            // The list is cleared whether or not the money was enough.
            this.riceToBuy = 0;
            this.soyaToBuy = 0;
            this.saltToBuy = 0;
            this.platesToBuy = 0;
        }

    }

    /**
     * Stock is checked against the recipe but not reduced here, and plates must be at least 13.
     * Money must be strictly above rent.
     */
    private boolean canStartDay()
    {
        return this.riceStock >= this.riceNeeded && this.soyaStock >= this.soyaNeeded && this.saltStock >= this.saltNeeded && this.plateStock > 12 && this.money > this.rent;
    }

    // Selisih dua nilai, diperkecil ke digit terdepannya
    private int scaledDifference(int value, int reference)
    {
        // Reduces the difference to its leading digit, keeping the sign. For example, 1234 becomes
        // 1, 150 becomes 1, -45 becomes -4 and 7 stays 7. Integer division rounds toward zero, so
        // -999 becomes -9.
        int difference = value - reference;
        if (difference > 999 || difference < -999)
        {
            difference /= 1000;
        }
        else if (difference > 99 || difference < -99)
        {
            difference /= 100;
        }
        else if (difference > 9 || difference < -9)
        {
            difference /= 10;
        }

        return difference;
    }

    /**
     * Rebuilds the expected portions from the base values plus the current stall's row of
     * recipeTable (rice, soya, salt offsets). For example, stall 3 with base values 250, 5 and 5
     * gives 200, 5 and 8.
     */
    private void applyRecipe()
    {
        this.ricePortion = this.initialRice;
        this.soyaPortion = this.initialSoya;
        this.saltPortion = this.initialSalt;
        // The table has 8 rows, one for each value of currentStall from 1 to 8.
        this.ricePortion += this.recipeTable[this.currentStall - 1][0];
        this.soyaPortion += this.recipeTable[this.currentStall - 1][1];
        this.saltPortion += this.recipeTable[this.currentStall - 1][2];
    }

    /**
     * Simulates one day for the current stall. It scores how far the recipe and price are from the
     * stall's expectations, updates satisfaction and then popularity, derives the customer count
     * with random and upgrade adjustments, advances the calendar and finally clamps both scores to
     * 0..100. The calculator's formulas decide the size of each change.
     */
    private void simulateDay()
    {
        DayCalculator calculator = new DayCalculator();
        Random random = new Random();
        // nextInt() may be negative, so the bonus ranges from -3 to 3.
        int randomBonus = random.nextInt() % 4;
        // Rice is compared in units of 25. For example, expected 275, 5 and 5 against a recipe of
        // 200, 3 and 2 gives 11-8=3, 2 and 3, so a recipe change of 8.
        int recipeChange = this.scaledDifference(this.ricePortion / 25, this.riceNeeded / 25);
        recipeChange += this.scaledDifference(this.soyaPortion, this.soyaNeeded);
        recipeChange += this.scaledDifference(this.saltPortion, this.saltNeeded);
        System.out.println("chgRecipe " + recipeChange);
        // Zero when the price equals the reference price. With the starting values of 20 and 20 it
        // is 0.
        int priceChange = this.sellPrice - this.basePrice;
        System.out.println("chgPrice " + priceChange);
        // Both effects are added before any clamping, so satisfaction can briefly fall outside
        // 0..100.
        this.satisfaction[this.currentStall - 1] += calculator.recipeEffect(recipeChange);
        this.satisfaction[this.currentStall - 1] += calculator.priceEffect(priceChange);
        // Popularity grows from the unclamped satisfaction value, so a value above 100 feeds in
        // before it is capped at the end.
        this.popularity[this.currentStall - 1] += calculator.popularityGain(this.satisfaction[this.currentStall - 1]);
        // Customer count comes from the new scores, the serving figure and the stall number.
        this.customerCount = calculator.customers(this.satisfaction[this.currentStall - 1], this.popularity[this.currentStall - 1], this.servingLimit, this.currentStall);
        this.customerCount += randomBonus;
        // The count is held between 4 and the stall's cap before the upgrade and price adjustments
        // below.
        if (this.customerCount < 4)
        {
            this.customerCount = 4;
        }

        if (this.customerCount > this.maxCustomers)
        {
            this.customerCount = this.maxCustomers;
        }

        // Upgrade 10 adds 3 customers per stall number after the cap. For example, at stall 5 it
        // adds 15.
        if (this.upgrades[9] == 1)
        {
            this.customerCount += 3 * this.currentStall;
        }

        // A price of twice the reference or more drives every customer away. Otherwise one
        // customer is removed whenever money exceeds the reference price.
        if (this.sellPrice >= this.basePrice * 2)
        {
            this.customerCount = 0;
        }
        else if (this.money > this.basePrice)
        {
            --this.customerCount;
        }

        // Upgrades 8, 9 and 10 each add 2 popularity, up to 6 in total, before the final clamp.
        for (int index = 7; index < 10; ++index)
        {
            if (this.upgrades[index] == 1)
            {
                this.popularity[this.currentStall - 1] += 2;
            }
        }

        // The decrement above can bring the count to -1 only from 0, when upgrade 10 is not owned,
        // and this keeps it at 0 or more.
        if (this.customerCount < 0)
        {
            this.customerCount = 0;
        }

        // Day 31 rolls over to day 1 of the next month, month 13 to month 1 of the next year, and
        // year 100 back to 1.
        ++this.dayInMonth;
        if (this.dayInMonth > 30)
        {
            this.dayInMonth = 1;
            ++this.month;
        }

        if (this.month > 12)
        {
            this.month = 1;
            ++this.year;
        }

        if (this.year > 99)
        {
            this.year = 1;
        }

        // Both scores are clamped only now, after customers and popularity were computed from
        // their intermediate values.
        if (this.satisfaction[this.currentStall - 1] < 0)
        {
            this.satisfaction[this.currentStall - 1] = 0;
        }

        if (this.popularity[this.currentStall - 1] < 0)
        {
            this.popularity[this.currentStall - 1] = 0;
        }

        if (this.satisfaction[this.currentStall - 1] > 100)
        {
            this.satisfaction[this.currentStall - 1] = 100;
        }

        if (this.popularity[this.currentStall - 1] > 100)
        {
            this.popularity[this.currentStall - 1] = 100;
        }

    }

    /**
     * Called when the game comes back from the menu. The state saved by the left soft key is
     * reloaded and its record deleted.
     */
    public void resumeGame()
    {
        this.menuOpen = false;
        this.loadState();
    }

    public boolean isMenuOpen()
    {
        return this.menuOpen;
    }

    /**
     * Restarts the animation loop whenever the canvas becomes visible. The loop only repaints and
     * counts ticks, and while the management view is shown paint stops it again.
     */
    public void showNotify()
    {
        this.startAnimation();
    }

    /**
     * Ends the loop when the canvas is hidden, so no thread keeps repainting off screen.
     */
    public void hideNotify()
    {
        this.stopAnimation();
    }

    /**
     * Deletes the saved-state store. If it does not exist the exception is only logged.
     */
    void clearSavedState()
    {
        try
        {
            RecordStore.deleteRecordStore("friedrice_state");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println("0error");
        }

    }

    /**
     * Restores every saved field from the first record of the state store and then deletes the
     * store, so a save is consumed by one load. The fields must be read in exactly the order
     * saveState writes them. Any failure returns false, and fields read before the failure keep
     * their new values.
     */
    boolean loadState()
    {
        try
        {
            System.out.println("trying to restore state");
            // false means the store is not created, so a missing save throws and the method
            // returns false.
            RecordStore store = RecordStore.openRecordStore("friedrice_state", false);
            RecordEnumeration enumeration = store.enumerateRecords(null, null, false);
            // Only the first record of the enumeration is read. deleteRecordStore below removes
            // any others along with it.
            byte[] record = enumeration.nextRecord();
            ByteArrayInputStream byteStream = new ByteArrayInputStream(record);
            DataInputStream input = new DataInputStream(byteStream);

            // The per-stall arrays and upgrade flags come first, followed by the 52 single fields
            // in save order.
            byte index;
            for (index = 0; index < 8; ++index)
            {
                this.popularity[index] = input.readInt();
            }

            for (index = 0; index < 8; ++index)
            {
                this.satisfaction[index] = input.readInt();
            }

            for (index = 0; index < 10; ++index)
            {
                this.upgrades[index] = input.readInt();
            }

            this.screen = input.readInt();
            this.editMode = input.readInt();
            this.cursor = input.readInt();
            this.previousScreen = input.readInt();
            this.tick = input.readInt();
            this.storeTier = input.readInt();
            this.currentStall = input.readInt();
            this.stallLevel = input.readInt();
            this.upgradeIndex = input.readInt();
            this.gameState = input.readInt();
            this.initialRice = input.readInt();
            this.initialSoya = input.readInt();
            this.initialSalt = input.readInt();
            this.ricePortion = input.readInt();
            this.soyaPortion = input.readInt();
            this.saltPortion = input.readInt();
            this.basePrice = input.readInt();
            this.servingLimit = input.readInt();
            this.riceNeeded = input.readInt();
            this.soyaNeeded = input.readInt();
            this.saltNeeded = input.readInt();
            this.sellPrice = input.readInt();
            this.rent = input.readInt();
            this.money = input.readInt();
            this.riceStock = input.readInt();
            this.soyaStock = input.readInt();
            this.saltStock = input.readInt();
            this.plateStock = input.readInt();
            this.riceToBuy = input.readInt();
            this.saltToBuy = input.readInt();
            this.soyaToBuy = input.readInt();
            this.platesToBuy = input.readInt();
            this.servedRice = input.readInt();
            this.servedSoya = input.readInt();
            this.servedSalt = input.readInt();
            this.servedPlates = input.readInt();
            this.servedTotal = input.readInt();
            this.ricePrice = input.readInt();
            this.soyaPrice = input.readInt();
            this.saltPrice = input.readInt();
            this.platePrice = input.readInt();
            this.spare = input.readInt();
            this.maxCustomers = input.readInt();
            this.riceMax = input.readInt();
            this.soyaMax = input.readInt();
            this.saltMax = input.readInt();
            this.plateMax = input.readInt();
            this.capacity = input.readInt();
            this.reserve = input.readInt();
            this.dayInMonth = input.readInt();
            this.month = input.readInt();
            this.year = input.readInt();
            store.closeRecordStore();
            System.out.println("1deleting recordStore");
            // The store is deleted after a successful read so the next saveState starts an empty
            // store with a single record.
            RecordStore.deleteRecordStore("friedrice_state");
        }
        catch (Exception e)
        {
            // A missing store, a short record or a read error all end up here.
            e.printStackTrace();
            System.out.println("load error");
            return false;
        }

        // Success also ends with a garbage collection request before returning true.
        System.gc();
        System.out.println("Done restoring state");
        return true;
    }

    /**
     * Writes the whole game state as one record of big-endian ints. Screen mode, menu flag, input
     * lock, customer count, alert and images are not included. Failures are only logged.
     */
    void saveState()
    {
        System.out.println("saving state");

        try
        {
            // true creates the store if it does not exist.
            RecordStore store = RecordStore.openRecordStore("friedrice_state", true);
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(byteStream);

            // Order matters: loadState reads the values back in exactly this sequence.
            byte index;
            for (index = 0; index < 8; ++index)
            {
                output.writeInt(this.popularity[index]);
            }

            for (index = 0; index < 8; ++index)
            {
                output.writeInt(this.satisfaction[index]);
            }

            for (index = 0; index < 10; ++index)
            {
                output.writeInt(this.upgrades[index]);
            }

            output.writeInt(this.screen);
            output.writeInt(this.editMode);
            output.writeInt(this.cursor);
            output.writeInt(this.previousScreen);
            output.writeInt(this.tick);
            output.writeInt(this.storeTier);
            output.writeInt(this.currentStall);
            output.writeInt(this.stallLevel);
            output.writeInt(this.upgradeIndex);
            output.writeInt(this.gameState);
            output.writeInt(this.initialRice);
            output.writeInt(this.initialSoya);
            output.writeInt(this.initialSalt);
            output.writeInt(this.ricePortion);
            output.writeInt(this.soyaPortion);
            output.writeInt(this.saltPortion);
            output.writeInt(this.basePrice);
            output.writeInt(this.servingLimit);
            output.writeInt(this.riceNeeded);
            output.writeInt(this.soyaNeeded);
            output.writeInt(this.saltNeeded);
            output.writeInt(this.sellPrice);
            output.writeInt(this.rent);
            output.writeInt(this.money);
            output.writeInt(this.riceStock);
            output.writeInt(this.soyaStock);
            output.writeInt(this.saltStock);
            output.writeInt(this.plateStock);
            output.writeInt(this.riceToBuy);
            output.writeInt(this.saltToBuy);
            output.writeInt(this.soyaToBuy);
            output.writeInt(this.platesToBuy);
            output.writeInt(this.servedRice);
            output.writeInt(this.servedSoya);
            output.writeInt(this.servedSalt);
            output.writeInt(this.servedPlates);
            output.writeInt(this.servedTotal);
            output.writeInt(this.ricePrice);
            output.writeInt(this.soyaPrice);
            output.writeInt(this.saltPrice);
            output.writeInt(this.platePrice);
            output.writeInt(this.spare);
            output.writeInt(this.maxCustomers);
            output.writeInt(this.riceMax);
            output.writeInt(this.soyaMax);
            output.writeInt(this.saltMax);
            output.writeInt(this.plateMax);
            output.writeInt(this.capacity);
            output.writeInt(this.reserve);
            output.writeInt(this.dayInMonth);
            output.writeInt(this.month);
            output.writeInt(this.year);
            // 26 array ints plus 52 fields, at 4 bytes each, make a 312-byte record.
            byte[] data = byteStream.toByteArray();
            // addRecord appends a record, and loadState reads only the first one, so it relies on
            // having deleted the store after the previous load.
            store.addRecord(data, 0, data.length);
            store.closeRecordStore();
        }
        catch (Exception e)
        {
            // Save errors are only printed, and the game continues with nothing written.
            e.printStackTrace();
            System.out.println("save gagal");
        }

    }

    /**
     * Sends text as one SMS to the given number and reports whether both the send and the close
     * completed. Callers use the result to decide whether to grant the reward.
     */
    public boolean sendSms(String address, String text)
    {
        MessageConnection connection = null;
        boolean sent = true;

        try
        {
            String url = "sms://" + address;
            connection = (MessageConnection) Connector.open(url);
            TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            // The message carries its own destination, set to the same URL as the connection.
            message.setAddress(url);
            message.setPayloadText(text);
            connection.send(message);
        }
        catch (Throwable e)
        {
            // Any throwable, including a missing messaging API or a refused permission, counts as
            // a failed send.
            sent = false;
        }

        // The connection is closed whenever it was opened, even after a failed send.
        if (connection != null)
        {
            try
            {
                connection.close();
            }
            catch (Exception e)
            {
                // A failure while closing also reports false, even if the message was already
                // sent.
                sent = false;
            }
        }

        return sent;
    }

    /**
     * Required by the CommandListener interface. No commands are handled here, and all input goes
     * through keyPressed.
     */
    public void commandAction(Command command, Displayable displayable) {}
}
