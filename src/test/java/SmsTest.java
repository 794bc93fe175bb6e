/*
 * Exercises the SMS screens on the '#' and '*' keys against the Connection class in stubs, which
 * records each message and fails every send while unpaid. FIRE sends and returns to the report; 9
 * after '#' and 7 after '*' leave without sending.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.microemu.cldc.sms.Connection;

public class SmsTest
{
    static final int FIRE = FriedRiceCanvas.KEY_FIRE;
    static final int POUND = FriedRiceCanvas.KEY_POUND;
    static final int STAR = FriedRiceCanvas.KEY_STAR;

    @After
    public void unpaid()
    {
        // paid and messages are static and outlive a test, so resetting them keeps the tests
        // independent of order.
        Connection.setPaid(false);
        Connection.messages.removeAllElements();
    }

    @Test
    public void unpaidMoneySmsAddsNothing() throws Exception
    {
        FriedRiceCanvas canvas = Phone.newGame();
        Phone.press(POUND);
        assertTrue(Phone.painted(canvas).startsWith("发送短信买钱:"));
        Phone.press(FIRE);
        // The unpaid send fails, so money stays 1000 and the game is back on the report.
        assertEquals(1000, canvas.money);
        assertTrue(Phone.painted(canvas).contains("Report\n"));
    }

    @Test
    public void paidMoneySmsAddsAThousand() throws Exception
    {
        FriedRiceCanvas canvas = Phone.newGame();
        Connection.setPaid(true);
        Phone.press(POUND, FIRE);
        // A paid send adds 1000 to the starting 1000.
        assertEquals(2000, canvas.money);
        String[] message = (String[]) Connection.messages.lastElement();
        assertEquals("sms://5550123", message[0]);
        assertEquals("YOUR_MONEY_SERVICE_CODEGOODLUCK!", message[1]);
    }

    @Test
    public void rankSmsSendsTheMoney() throws Exception
    {
        FriedRiceCanvas canvas = Phone.newGame();
        Phone.press(STAR);
        assertTrue(Phone.painted(canvas).startsWith("获取排名:"));
        Phone.press(FIRE);
        String[] message = (String[]) Connection.messages.lastElement();
        // The rank payload carries the current money, 1000, after the service code; it is recorded
        // even though unpaid.
        assertEquals("YOUR_RANK_SERVICE_CODE1000i0i0", message[1]);
        assertTrue(Phone.painted(canvas).contains("Report\n"));
    }

    @Test
    public void nineAndSevenGoBackWithoutSending() throws Exception
    {
        FriedRiceCanvas canvas = Phone.newGame();
        Phone.press(POUND, FriedRiceCanvas.KEY_NUM9);
        assertTrue(Phone.painted(canvas).contains("Report\n"));
        Phone.press(STAR, FriedRiceCanvas.KEY_NUM7);
        assertTrue(Phone.painted(canvas).contains("Report\n"));
        assertEquals(0, Connection.messages.size());
    }
}
