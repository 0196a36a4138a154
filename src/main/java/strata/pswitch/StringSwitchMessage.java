/*
 * Holds a switch message in a growable character buffer; append adds space-separated words, and
 * the buffer can be read as text or handed out for in-place edits.
 */
package strata.pswitch;

import java.io.Serializable;

/**
 * SwitchMessage implementation that simply stores a text form of the SwitchMessage.
 *
 */
public class StringSwitchMessage implements SwitchMessage, Serializable
{
    private StringBuffer messageStringBuffer;

    public StringSwitchMessage()
    {
        messageStringBuffer = new StringBuffer();
    }
    public StringSwitchMessage(int initLength)
    {
        messageStringBuffer = new StringBuffer(initLength);
    }

    public StringSwitchMessage(String messageString)
    {
        setMessageString(messageString);
    }

    /**
     * Returns a new empty message on each call.
     */
    public static StringSwitchMessage getNullStringSwitchMessage()
    {
        return new StringSwitchMessage("");
    }

    public void setMessageString(String messageString)
    {
        this.messageStringBuffer = new StringBuffer(messageString);
    }
    public String getMessageString()
    {
        return messageStringBuffer.toString();
    }
    /**
     * Returns the live buffer, so changes made through it show in later reads and appends.
     */
    public StringBuffer getMessageStringBuffer()
    {
        return messageStringBuffer;
    }

    public StringSwitchMessage append(int i)
    {
    	return append("" + i);
    }
    /**
     * Inserts one space before s unless the buffer is empty or already ends in a space: appending
     * 12 to "DEL" gives "DEL 12", while appending 12 to "DEL " adds no extra space.
     */
    public StringSwitchMessage append(String s)
    {
        int len = messageStringBuffer.length();
        if (len > 0 && messageStringBuffer.charAt(len - 1) != ' ') messageStringBuffer.append(' ');
        messageStringBuffer.append(s);
        return this;
    }

    public int length()
    {
        return messageStringBuffer.length();
    }

    public String toString()
    {
        return messageStringBuffer.toString();
    }

}
