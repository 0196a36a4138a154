package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.DirectoryNumber;
import strata.common.bo.DirectoryNumberBOKey;
import strata.common.bo.NoSuchBOException;

/**
 * Persistence of DirectoryNumber: a number added to the inventory as the DN property type adds it, read by
 * the tail the station parsers use, given to another customer and deleted.
 */
public class DirectoryNumberPersisterTest extends PersisterTestSupport {

    @Test
    public void roundTrip() throws Exception {
        String number = "613" + (System.nanoTime() % 10000000);
        new DirectoryNumber(number, Integer.valueOf(900001), Integer.valueOf(107)).store();

        DirectoryNumber read = (DirectoryNumber) BO.read(DirectoryNumber.class, "directory_number='" + number + "'");
        assertEquals(Integer.valueOf(900001), read.getPKCustomer());
        assertEquals(Integer.valueOf(107), read.getKey().pkSwitch);

        read.pkCustomer = Integer.valueOf(900002);
        read.setIsModified(true);
        read.store();
        DirectoryNumberBOKey key = new DirectoryNumberBOKey();
        key.directoryNumber = number;
        key.pkSwitch = Integer.valueOf(107);
        assertEquals(Integer.valueOf(900002), ((DirectoryNumber) BO.read(key)).getPKCustomer());

        BO.delete(key);
        try {
            BO.read(key);
            fail("deleted number was read");
        } catch (NoSuchBOException e) {
            // expected
        }
    }
}
