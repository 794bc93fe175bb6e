/*
 * Stand-in for the premium-SMS billing service behind the game's '#' and '*' screens, which can't be had
 * here. MicroEmulator opens "sms://..." through this class; first on the classpath, it takes the place of
 * the empty one in microemu-jsr-120. It records and logs each message handed to send, and answers unpaid:
 * send fails with an IOException unless a test's own call to setPaid(true) says otherwise.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection
{
    // Each message handed to send, as {address, text}
    public static final Vector messages = new Vector();
    private static boolean paid = false;
    private String address;

    public static void setPaid(boolean value)
    {
        paid = value;
    }

    public javax.microedition.io.Connection open(String name) throws IOException
    {
        this.address = name;
        return this;
    }

    public Message newMessage(String type)
    {
        return this.newMessage(type, this.address);
    }

    public Message newMessage(String type, String address)
    {
        Text message = new Text();
        message.setAddress(address);
        return message;
    }

    public void send(Message message) throws IOException
    {
        String text = ((TextMessage) message).getPayloadText();
        messages.addElement(new String[] {message.getAddress(), text});
        System.out.println("SMS to " + message.getAddress() + ": " + text + (paid ? "" : " (unpaid)"));
        if (!paid)
        {
            throw new IOException("premium SMS unpaid");
        }
    }

    public int numberOfSegments(Message message)
    {
        // Answers 1 for any message, whereas JSR 120 has numberOfSegments count the segments the
        // message needs, or give 0 if it can't be sent.
        return 1;
    }

    public Message receive() throws IOException
    {
        // JSR 120's receive blocks until a message arrives; this one throws at once.
        throw new IOException("no incoming messages");
    }

    public void setMessageListener(MessageListener listener)
    {
    }

    public void close()
    {
    }

    private static class Text implements TextMessage
    {
        private String address;
        private String text;

        public String getAddress()
        {
            return this.address;
        }

        public void setAddress(String address)
        {
            this.address = address;
        }

        public String getPayloadText()
        {
            return this.text;
        }

        public void setPayloadText(String text)
        {
            this.text = text;
        }

        public Date getTimestamp()
        {
            return null;
        }
    }
}
