/*
 * Maps SM_ACDRS_PROP rows to ACDRSProperty objects and back through PersisterImpl. read(queryTail)
 * puts WHERE in front of a bare condition, and read(key) reads one row by PK_ACDRS through
 * readSingle. toBOCollection reads each NULL text column as "" and marks every property as
 * persistent and unmodified. create gives a new SID when the key is null or 0; create and update
 * then share params, whose last element is the key.
 */
package strata.common.db;

import java.sql.ResultSet;
import java.sql.SQLException;

import strata.common.bo.ACDRSProperty;
import strata.common.bo.ACDRSPropertyBOKey;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of ACDRSProperty: one SM_ACDRS_PROP row, the ACDRS ignore lists and location that the
 * DN ranges of a customer (IN_DNO.PK_ACDRS) point to. A key of 0 or null marks a property not yet
 * stored.
 */
public class DBACDRSProperty extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // Unlike the other persisters, this query has no WHERE; read(String) adds it, so query
        // tails must be bare conditions.
        return "SELECT PK_ACDRS, CALL_CODES_IGNORE, CALL_TYPES_IGNORE, CARRIERS_IGNORE, DIAL_INDICATORS_IGNORE, "
                + "LOCATION, CUSTOMER_FLAG FROM SM_ACDRS_PROP";
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        return super.read(" WHERE " + queryTail);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        // The key value is written into the condition text, so a key of 42 gives "PK_ACDRS = 42".
        return readSingle("PK_ACDRS = " + ((ACDRSPropertyBOKey) key).pkAcdrs);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            // The counter i follows the SELECT order, key first, so a new column must go in the
            // same place in both.
            ACDRSProperty prop = new ACDRSProperty(new ACDRSPropertyBOKey(DBUtil.getInteger(rset, i++)));
            prop.callCodesIgnored = nvl(rset.getString(i++));
            prop.callTypesIgnored = nvl(rset.getString(i++));
            prop.carriersIgnored = nvl(rset.getString(i++));
            prop.dialIndicatorsIgnored = nvl(rset.getString(i++));
            prop.location = nvl(rset.getString(i++));
            prop.customerFlag = nvl(rset.getString(i++));
            // Right after a read, the property counts as stored and unchanged until it is edited.
            prop.setIsPersistent(true);
            prop.setIsModified(false);
            ret.add(prop);
        }
        // The result set is closed here, once every row has been turned into a property.
        DBUtil.close(rset);
        return ret;
    }

    // the sheet and isAnyAcdrsValueSet compare the values with "", so a NULL column reads as ""
    private static String nvl(String value) {
        return value == null ? "" : value;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        ACDRSProperty prop = (ACDRSProperty) bo;
        // A key of 0 is treated like null, so both get a new SID.
        if (prop.getKey().pkAcdrs == null || prop.getKey().pkAcdrs.intValue() == 0) {
            prop.getKey().pkAcdrs = new Integer(createSID());
        }
        DBStatements.execute("INSERT INTO SM_ACDRS_PROP (CALL_CODES_IGNORE, CALL_TYPES_IGNORE, CARRIERS_IGNORE, "
                + "DIAL_INDICATORS_IGNORE, LOCATION, CUSTOMER_FLAG, PK_ACDRS) VALUES (?, ?, ?, ?, ?, ?, ?)", params(prop),
                "ACDRS property");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE SM_ACDRS_PROP SET CALL_CODES_IGNORE = ?, CALL_TYPES_IGNORE = ?, CARRIERS_IGNORE = ?, "
                + "DIAL_INDICATORS_IGNORE = ?, LOCATION = ?, CUSTOMER_FLAG = ? WHERE PK_ACDRS = ?",
                params((ACDRSProperty) bo), "ACDRS property");
    }

    private static Object[] params(ACDRSProperty p) {
        // The key goes last, as text made by String.valueOf, to match the final placeholder of
        // both INSERT and UPDATE; key 42 binds "42".
        return new Object[] { p.callCodesIgnored, p.callTypesIgnored, p.carriersIgnored, p.dialIndicatorsIgnored,
                p.location, p.customerFlag, String.valueOf(p.getKey().pkAcdrs) };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        // The key is bound as text, in the same way as in params.
        DBStatements.execute("DELETE FROM SM_ACDRS_PROP WHERE PK_ACDRS = ?",
                new Object[] { String.valueOf(((ACDRSPropertyBOKey) key).pkAcdrs) }, "ACDRS property");
    }
}
