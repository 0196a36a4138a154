package strata.util;

import java.util.StringTokenizer;

/**
 * Reads a DMS office equipment (OE) code and tells what kind of end point it names:
 * <ul>
 * <li>a LEN, the line equipment number of a line card: an optional site id and four numbers,
 * e.g. "HOST 00 1 02 03" or "00 1 02 03" (an analog line);</li>
 * <li>an LTID: a group name of 1 to 8 characters and a terminal number, e.g. "CR 999" or
 * "EOF 1";</li>
 * <li>an IP end point (SIP/ASIP): a host or address followed by the end point on it, e.g.
 * "gw1.example.net 5" or "0011.2233.4455 1".</li>
 * </ul>
 * A MAC address is checked on its own: twelve hex digits, whole or grouped by ':', '-' or '.'.
 */
public class EndPointParser
{
    private String code;
    private String[] tokens;

    public EndPointParser(String code)
    {
        this.code = code == null ? "" : code.trim();
        StringTokenizer st = new StringTokenizer(this.code);
        tokens = new String[st.countTokens()];
        for (int i = 0; i < tokens.length; i++)
        {
            tokens[i] = st.nextToken();
        }
    }

    private static boolean isNumber(String s)
    {
        if (s.length() == 0)
        {
            return false;
        }
        for (int i = 0; i < s.length(); i++)
        {
            if (!Character.isDigit(s.charAt(i)))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Two words: a group name of 1 to 8 letters and digits starting with a letter, and a
     * terminal number.
     */
    public boolean isLtid()
    {
        if (tokens.length != 2 || tokens[0].length() > 8 || !isNumber(tokens[1]))
        {
            return false;
        }
        String group = tokens[0];
        if (!Character.isLetter(group.charAt(0)))
        {
            return false;
        }
        for (int i = 0; i < group.length(); i++)
        {
            if (!Character.isLetterOrDigit(group.charAt(i)))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * An IP end point: two words that are not an LTID.
     */
    public boolean hasEndpoint()
    {
        return tokens.length == 2 && !isLtid();
    }

    /**
     * A LEN: four numbers, with or without a site id in front.
     */
    public boolean isAnalog()
    {
        if (tokens.length != 4 && tokens.length != 5)
        {
            return false;
        }
        for (int i = tokens.length - 4; i < tokens.length; i++)
        {
            if (!isNumber(tokens[i]))
            {
                return false;
            }
        }
        return true;
    }

    public boolean isMacAddress()
    {
        String hex = code.matches("([0-9A-Fa-f]{2}[:-]){5}[0-9A-Fa-f]{2}")
            || code.matches("([0-9A-Fa-f]{4}\\.){2}[0-9A-Fa-f]{4}") ? code.replaceAll("[:.-]", "") : code;
        return hex.matches("[0-9A-Fa-f]{12}");
    }
}
