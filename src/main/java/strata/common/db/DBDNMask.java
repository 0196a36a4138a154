/*
 * Keeps a customer's masked DNs as CC_DNMASK rows. They are read as children of a Customer, sorted
 * by DN, and written by key alone, because the customer and the DN together are the whole row.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.Customer;
import strata.common.bo.DNMask;
import strata.common.bo.DNMaskBOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of DNMask: one CC_DNMASK row, a masked DN of its customer (the customer sheet's DN
 * masks).
 */
public class DBDNMask extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT PK_CUSTOMER, DN FROM CC_DNMASK";
    }

    @Override
    protected String getChildReadQueryTail() {
        // Filters on the parent customer and sorts the masks by DN text.
        return " WHERE PK_CUSTOMER = ? ORDER BY DN";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // The parent Customer's key fills the only placeholder.
        setObject(ps, 1, ((Customer) parentBO).getPkCustomer(), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // Column 1 is the customer key and column 2 the masked DN, and together they form the
            // mask's key.
            ret.add(new DNMask(new DNMaskBOKey(DBUtil.getInteger(rset, 1), rset.getString(2))));
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        DNMaskBOKey key = ((DNMask) bo).getKey();
        // Inserting the same customer and DN twice yields two rows or a database error, depending
        // on the table's constraints.
        DBStatements.execute("INSERT INTO CC_DNMASK (PK_CUSTOMER, DN) VALUES (?, ?)",
                new Object[] { key.pkCustomerID, key.maskedDN }, "DN mask");
    }

    /** The row holds only its key. */
    @Override
    public void update(BO bo) throws PersisterException {
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DNMaskBOKey maskKey = (DNMaskBOKey) key;
        // Both columns are needed, so only the single mask is removed.
        DBStatements.execute("DELETE FROM CC_DNMASK WHERE PK_CUSTOMER = ? AND DN = ?",
                new Object[] { maskKey.pkCustomerID, maskKey.maskedDN }, "DN mask");
    }
}
