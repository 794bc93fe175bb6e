/**
 * Maps integer menu-item constants to display labels and holds fixed help and version text. The
 * constants 0 to 12 are indices into menuLabels, so their order must match the array's order.
 * getLabel reads the microedition.locale system property, searches the supported locale list, and
 * returns menuLabels[label] whichever locale is found.
 */
public class Menu {
    /**
     * Each constant is the position of its label in menuLabels: newGame 0 selects the first entry
     * and friedRiceGarden 12 the thirteenth. Adding or reordering a constant needs the same change
     * in the array.
     */
    public final static int newGame = 0;
    public final static int settings = 1;
    public final static int ranking = 2;
    public final static int gameHelp = 3;

    public final static int about = 4;
    public final static int continueGame = 5;
    public final static int back = 6;
    public final static int more = 7;
    public final static int exit = 8;
    
    public final static int levels = 9;
    public final static int sound = 10;
    public final static int vibration = 11;
    
    public final static int friedRiceGarden = 12;
    
    public static final String versionInfo = "炒饭天堂 v 1.0\n Example Games\n ";
    public static final String helpText = "To start a game select’ New game’ from the option list" +
            "\nAt this game our purpose is to make our business bigger and make profit. At first you will give some money to begin your business. Your business is to sell the fried rice. First you have to have enough supply to start your day. So everyday before begin your day, make sure you have enough supply to begin the business. Maybe at first you don’t have too many customers, so you have to work it out from your recipe or by upgrading your stuff. After you have bigger business you can consider moving to a better place. The better the place, the higher the rent you have to pay. So, good luck on your business, hopefully you can be a succesful businessman from this.\n" +
            "\nControls:" +
            "\nMove the joystick left, right and down" +
            " to navigate the menu. Keys <4>, <6> and <8> work in the same direction as the joystick. Press the joystick or the <5> key to select.\n\n You have to select save to save your game. If you quit without save, all of your data will be erased.";

    /**
     * Locales are matched by exact string equality, so a property value such as "fr-FR" does not
     * match "fr".
     */
    private static final String[] supportedLocales = {"en","fi-FI","fr","de"};
    
    /**
     * Thirteen entries, indices 0 to 12. The entry at index 7 is the only English one here.
     */
    private static final String[] menuLabels = {
        "新游戏",
        "设置",
        "排行榜",
        "游戏说明",
        "关于",
        "继续游戏",
        "返回",
        "More",
        "退出",
        "关卡",
        "声音",
        "震动",
        "炒饭乐园",
    };
        

    /**
     * label must be 0 to 12. Any other value throws ArrayIndexOutOfBoundsException at the array
     * access.
     */
    public static String getLabel(int label) {
	String localeString = System.getProperty("microedition.locale");
		
	// The property may be absent. An empty string keeps equals from being called on null, and it
	// matches no supported locale.
	if (localeString == null) {
	    localeString  = new String("");
	}
		
	int localeIndex = -1;
		
	// The loop stops at the first match. For example, "de" gives localeIndex 3, and an unlisted
	// locale leaves it at -1.
	for (int i=0; i<supportedLocales.length; i++) {
	    if (localeString.equals(supportedLocales[i])) {
		localeIndex = i;
		break;
	    }
	}
		
	// Every locale currently uses the same labels
	if (localeIndex == -1) {
	    return menuLabels[label];
	}
	else {
	    return menuLabels[label];
	}
    } // End getLabel
} // End class
