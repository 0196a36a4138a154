package strata.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * StringUtil.textWrap splits a long switch command into lines ending in a continuation character.
 */
public class StringUtilTest
{
    @Test(timeout = 5000)
    public void textWrapBreaksAWordLongerThanTheLine()
    {
        assertArrayEquals(new String[] {"abcd+", "efgh+", "ij"},
                StringUtil.textWrap("abcdefghij", 5, '+'));
    }
}
