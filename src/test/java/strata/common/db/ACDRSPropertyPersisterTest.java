package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import strata.common.bo.ACDRSProperty;
import strata.common.bo.ACDRSPropertyBOKey;
import strata.common.bo.BO;

/**
 * Persistence of ACDRSProperty: a customer DN range's ACDRS property is stored as the ACDRS sheet stores a
 * new one, read by key as the customer sheet reads it, its duplicate stored as a row of its own,
 * changed and deleted.
 */
public class ACDRSPropertyPersisterTest extends PersisterTestSupport {

    @Test
    public void roundTrip() throws Exception {
        ACDRSProperty prop = new ACDRSProperty();
        prop.setLocation("Dallas");
        prop.setCarriersIgnored("0288");
        assertTrue(prop.isAnyAcdrsValueSet());
        prop.store();
        Integer pk = prop.getKey().getPkAcdrs();

        ACDRSProperty read = (ACDRSProperty) BO.read(new ACDRSPropertyBOKey(pk));
        assertEquals("Dallas", read.getLocation());
        assertEquals("0288", read.getCarriersIgnored());
        assertEquals("", read.getCallCodesIgnored());

        ACDRSProperty copy = (ACDRSProperty) read.duplicate();
        copy.store();
        Integer copyPk = copy.getKey().getPkAcdrs();
        assertFalse(pk.equals(copyPk));
        assertEquals("C", ((ACDRSProperty) BO.read(new ACDRSPropertyBOKey(copyPk))).getCustomerFlag());

        read.setLocation("Austin");
        read.store();
        assertEquals("Austin", ((ACDRSProperty) BO.read(new ACDRSPropertyBOKey(pk))).getLocation());

        BO.delete(new ACDRSPropertyBOKey(pk));
        BO.delete(new ACDRSPropertyBOKey(copyPk));
        assertTrue(BO.readCollection(ACDRSProperty.class, "PK_ACDRS IN ('" + pk + "', '" + copyPk + "')").isEmpty());
    }
}
