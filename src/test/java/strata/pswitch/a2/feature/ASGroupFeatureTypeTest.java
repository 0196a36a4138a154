package strata.pswitch.a2.feature;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The group features of an A2 are told from its other features by their codes.
 */
public class ASGroupFeatureTypeTest {

    @Test
    public void anOrdinaryFeatureIsNoGroup() {
        assertTrue(ASGroupFeatureType.isASGroup("HUNTING"));
        assertFalse(ASGroupFeatureType.isASGroup("VOICEMAIL"));
        assertFalse(ASGroupFeatureType.isSLA("VOICEMAIL"));
    }
}
