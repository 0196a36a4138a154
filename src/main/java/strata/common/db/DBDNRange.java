package strata.common.db;

import java.math.BigInteger;

import strata.common.bo.BO;
import strata.common.bo.BOKey;
import strata.common.bo.DNRange;
import strata.common.bo.DNRangeBOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of DNRange, a customer's range of directory numbers on a switch (DNRangePropertySheet,
 * AdminServiceImpl.assignCustomerDNRange/unassignCustomerDNRange): storing it gives every number
 * of the range its IN_DNO row with the customer (and ACDRS properties; a range on switch 0, as
 * ACDRSPropertySheet gives it, sets the ACDRS of the customer's numbers of the range); deleting it
 * removes the customer's rows of the range, as the customer's DN dependency does. A range moved to another
 * switch (originalPkSwitch) leaves the old switch.
 */
public class DBDNRange extends PersisterImpl {

    @Override
    public void create(BO bo) throws PersisterException {
        DNRange range = (DNRange) bo;
        DNRangeBOKey key = range.getKey();
        String low = key.getLowDN();
        String prefix = low.startsWith("+") ? "+" : "";
        String digits = low.substring(prefix.length());
        BigInteger n = new BigInteger(digits);
        BigInteger high = new BigInteger(key.getHighDN().substring(prefix.length()));
        String acdrs = range.getPkAcdrs() == null ? null : range.getPkAcdrs().toString();
        // switch 0 (ACDRSPropertySheet): the customer's numbers of the range, on whichever switch
        boolean anySwitch = key.getPkSwitch() == null || key.getPkSwitch().intValue() == 0;
        for (; n.compareTo(high) <= 0; n = n.add(BigInteger.ONE)) {
            String dn = n.toString();
            while (dn.length() < digits.length()) {
                dn = "0" + dn;
            }
            dn = prefix + dn;
            if (anySwitch) {
                execute("UPDATE IN_DNO SET PK_ACDRS = ? WHERE PK_CUSTOMER = ? AND DIRECTORY_NUMBER = ?",
                        new Object[] { acdrs, key.getPkCustomer(), dn });
            } else if (execute("UPDATE IN_DNO SET PK_CUSTOMER = ?, PK_ACDRS = ? WHERE PK_SWITCH = ? AND DIRECTORY_NUMBER = ?",
                    new Object[] { key.getPkCustomer(), acdrs, key.getPkSwitch(), dn }) == 0) {
                execute("INSERT INTO IN_DNO (PK_CUSTOMER, PK_ACDRS, PK_SWITCH, DIRECTORY_NUMBER) VALUES (?, ?, ?, ?)",
                        new Object[] { key.getPkCustomer(), acdrs, key.getPkSwitch(), dn });
            }
        }
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DNRange range = (DNRange) bo;
        DNRangeBOKey key = range.getKey();
        if (range.originalPkSwitch != null && !range.originalPkSwitch.equals(key.getPkSwitch())) {
            delete(new DNRangeBOKey(key.getHighDN(), key.getLowDN(), key.getPkCustomer(), range.originalPkSwitch));
        }
        create(bo);
    }

    @Override
    public void delete(BOKey boKey) throws PersisterException {
        DNRangeBOKey key = (DNRangeBOKey) boKey;
        execute("DELETE FROM IN_DNO WHERE PK_SWITCH = ? AND PK_CUSTOMER = ? AND LENGTH(DIRECTORY_NUMBER) = LENGTH(?) "
                + "AND DIRECTORY_NUMBER BETWEEN ? AND ?", new Object[] { key.getPkSwitch(), key.getPkCustomer(),
                key.getLowDN(), key.getLowDN(), key.getHighDN() });
    }

    private int execute(String qry, Object[] params) throws PersisterException {
        return DBStatements.execute(qry, params, "DN range");
    }
}
