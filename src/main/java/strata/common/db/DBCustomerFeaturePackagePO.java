/*
 * Maps CUST_FP_PO rows to CustomerFeaturePackagePO objects, which the customer's children read
 * loads through the child query tail and setChildReadParameters. toBOCollection copies the two key
 * columns and the PO's external ID, which comes from the joined IN_VFP_PO table. create inserts
 * and delete removes a row by its two key values.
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
import strata.common.bo.CustomerFeaturePackagePO;
import strata.common.bo.CustomerFeaturePackagePOBOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of CustomerFeaturePackagePO: a feature package PO a customer may use, one CUST_FP_PO row
 * keyed by customer and PO (VFP_PO_SID), read as children of the customer with the PO's external ID
 * (IN_VFP_PO). It has no other fields, so an update writes nothing.
 */
public class DBCustomerFeaturePackagePO extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT c.PK_CUSTOMER, c.VFP_PO_SID, p.EXT_VFP_PO_ID FROM CUST_FP_PO c "
                + "LEFT JOIN IN_VFP_PO p ON p.VFP_PO_SID = c.VFP_PO_SID WHERE ";
    }

    @Override
    protected String getChildReadQueryTail() {
        // The single placeholder is the customer key bound by setChildReadParameters, and the rows
        // come back sorted by the PO's external ID.
        return "c.PK_CUSTOMER = ? ORDER BY p.EXT_VFP_PO_ID";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // Binds the parent customer's key to the one placeholder in the child query tail.
        setObject(ps, 1, ((Customer) parentBO).getPkCustomer(), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            CustomerFeaturePackagePO po = new CustomerFeaturePackagePO();
            // getInt returns 0 when the column is SQL NULL, so a key field of 0 here can stand for
            // a missing value.
            po.getKey().pkCustomer = rset.getInt(1);
            po.getKey().vfpPOSID = rset.getInt(2);
            // Null when the LEFT JOIN finds no IN_VFP_PO row for the SID.
            po.externalFPPOID = rset.getString(3);
            ret.add(po);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        CustomerFeaturePackagePOBOKey key = ((CustomerFeaturePackagePO) bo).getKey();
        // The key fields are primitive ints, so they are boxed here to fill the Object array
        // passed to execute.
        DBStatements.execute("INSERT INTO CUST_FP_PO (PK_CUSTOMER, VFP_PO_SID) VALUES (?, ?)",
                new Object[] { new Integer(key.pkCustomer), new Integer(key.vfpPOSID) }, "customer feature package PO");
    }

    /**
     * Only the two key columns are stored, so there is no other column to rewrite; a different
     * customer or PO requires a delete and then a create.
     */
    @Override
    public void update(BO bo) throws PersisterException {
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        CustomerFeaturePackagePOBOKey poKey = (CustomerFeaturePackagePOBOKey) key;
        DBStatements.execute("DELETE FROM CUST_FP_PO WHERE PK_CUSTOMER = ? AND VFP_PO_SID = ?",
                new Object[] { new Integer(poKey.pkCustomer), new Integer(poKey.vfpPOSID) },
                "customer feature package PO");
    }
}
