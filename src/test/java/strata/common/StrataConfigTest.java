/*
 * Checks that an AVSConfig whose p_config field holds an array config answers getChildConfig by
 * code and sequence with that array's own element: two TST_ELEM elements are added, and sequence 1
 * must return the second one, the same instance.
 */
package strata.common;

import static org.junit.Assert.assertSame;

import org.junit.Test;

import strata.common.bo.AVSConfig;
import strata.common.bo.ArrayConfigDef;
import strata.common.bo.Config;
import strata.common.bo.ConfigDef;

/**
 * A config holder passes child look-ups through to the config it holds.
 */
public class StrataConfigTest
{
    @Test
    public void childIsFoundByCodeAndSequence() throws Exception
    {
        ArrayConfigDef arrayDef = new ArrayConfigDef("TST_ARR", "TST");
        arrayDef.addConfigDef(new ConfigDef("TST_ELEM", "TST"));
        Config array = new Config(arrayDef);
        array.addArrayElement();
        Config second = array.addArrayElement();
        AVSConfig holder = new AVSConfig();
        holder.p_config = array;

        assertSame(second, holder.getChildConfig("TST_ELEM", 1));
    }
}
