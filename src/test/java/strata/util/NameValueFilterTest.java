/*
 * Compiles rule strings into NameValueFilter objects and evaluates them with obeysRule on maps
 * built by pairs. The rules mix ||, && and ! with parentheses, ==, the * value, < and CONTAINS,
 * and a malformed rule must fail in the constructor.
 */
package strata.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

/**
 * The rules that log and event listeners filter with.
 */
public class NameValueFilterTest
{
    /**
     * Reads the arguments as name then value; an odd count makes nv[i + 1] throw
     * ArrayIndexOutOfBoundsException.
     */
    private static HashMap pairs(String... nv)
    {
        HashMap m = new HashMap();
        for (int i = 0; i < nv.length; i += 2)
        {
            m.put(nv[i], nv[i + 1]);
        }
        return m;
    }

    @Test
    public void compoundRule() throws Exception
    {
        // With UserName someuser the left side alone decides. With Contractor, level 7 passes
        // because 7 < 5 is false and then negated, while level 3 fails. UserName other matches
        // neither side.
        NameValueFilter f = new NameValueFilter("UserName==\"someuser\" || (RoleName==Contractor && !(level < 5))");
        assertTrue(f.obeysRule(pairs("UserName", "someuser")));
        assertTrue(f.obeysRule(pairs("RoleName", "Contractor", "level", "7")));
        assertFalse(f.obeysRule(pairs("RoleName", "Contractor", "level", "3")));
        assertFalse(f.obeysRule(pairs("UserName", "other")));
    }

    @Test
    public void wildcardNeedsThePairPresent() throws Exception
    {
        NameValueFilter f = new NameValueFilter("UserAuthorization==*");
        assertTrue(f.obeysRule(pairs("UserAuthorization", "x")));
        assertFalse(f.obeysRule(pairs("Other", "x")));
    }

    @Test
    public void containsIgnoresCase() throws Exception
    {
        NameValueFilter f = new NameValueFilter("Title CONTAINS \"harbor\"");
        assertTrue(f.obeysRule(pairs("Title", "Pearl HARBOR Office")));
        assertFalse(f.obeysRule(pairs("Title", "Port")));
    }

    @Test(expected = NameValueFilterCompileException.class)
    public void badRuleDoesNotCompile() throws Exception
    {
        new NameValueFilter("a == == b");
    }
}
