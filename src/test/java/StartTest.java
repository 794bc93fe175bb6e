/*
 * Checks that launching the MIDlet leaves the main menu as the current screen.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest
{
    @Test
    public void startShowsTheMainMenu() throws Exception
    {
        Phone.start();
        assertTrue(Phone.current() instanceof MenuScreen);
    }
}
