package strata.util;

import java.util.StringTokenizer;

/**
 * A whitespace StringTokenizer that can also hand back all the tokens not yet read.
 */
public class EnhancedStringTokenizer extends StringTokenizer
{
    public EnhancedStringTokenizer(String str)
    {
        super(str);
    }

    /**
     * Reads the remaining tokens and returns them joined by single spaces, or "" when there are
     * none.
     */
    public String remainingTokens()
    {
        StringBuffer sb = new StringBuffer();
        while (hasMoreTokens())
        {
            if (sb.length() > 0)
            {
                sb.append(' ');
            }
            sb.append(nextToken());
        }
        return sb.toString();
    }
}
