/*
 * Maps SIP_DEVICE_TEMPLATE_ASSIGNMENT rows to SIPDeviceTemplateAssignment objects keyed by service
 * provider, customer and template. Every read goes through getBaseReadQuery and toBOCollection.
 * The read by key and delete both match the whole three-part key and treat a null customer as a
 * value of its own. create inserts the key alone, and update writes nothing.
 */
package strata.sipdevice.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.SIPDeviceTemplateAssignment;
import strata.common.bo.SIPDeviceTemplateAssignmentBOKey;
import strata.common.db.DBStatements;
import strata.common.db.DBUtil;

/**
 * Persister of SIPDeviceTemplateAssignment: one SIP_DEVICE_TEMPLATE_ASSIGNMENT row, a SIP device
 * template given to a service provider or one of its customers, read with the template's device
 * code and name. Query tails add conditions on the alias sdta, such as " AND sdta.pk_customer = 5".
 */
public class DBSIPDeviceTemplateAssignment extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // WHERE 1 = 1 lets every tail begin with " AND". The MAX subquery gives one name per
        // assignment even when the template has several SIP_DEVICE_TEMPLATE_D rows, and null when
        // it has none. The LEFT JOIN keeps an assignment whose template row is missing and leaves
        // its DEVICE_CODE null.
        return "SELECT sdta.SERVICE_PROVIDER_ID, sdta.PK_CUSTOMER, sdta.TEMPLATE_SID, sdt.DEVICE_CODE, "
                + "(SELECT MAX(d.NAME) FROM SIP_DEVICE_TEMPLATE_D d WHERE d.TEMPLATE_SID = sdta.TEMPLATE_SID) "
                + "FROM SIP_DEVICE_TEMPLATE_ASSIGNMENT sdta LEFT JOIN SIP_DEVICE_TEMPLATE sdt "
                + "ON sdt.TEMPLATE_SID = sdta.TEMPLATE_SID WHERE 1 = 1";
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // Columns 1 to 3 form the key in select order: provider, customer, template.
            SIPDeviceTemplateAssignment assignment = new SIPDeviceTemplateAssignment(
                    new SIPDeviceTemplateAssignmentBOKey(DBUtil.getInteger(rset, 1), DBUtil.getInteger(rset, 2),
                            DBUtil.getInteger(rset, 3)));
            // The customer field is copied from the key, so the two always agree after a read.
            assignment.pkCustomerID = assignment.getKey().pkCustomerID;
            assignment.deviceType = rset.getString(4);
            assignment.deviceName = rset.getString(5);
            ret.add(assignment);
        }
        return ret;
    }

    /**
     * The assignment of the key: its provider's (no customer) or its customer's.
     */
    @Override
    public BO read(BOKey boKey) throws PersisterException, NoSuchBOException {
        SIPDeviceTemplateAssignmentBOKey key = (SIPDeviceTemplateAssignmentBOKey) boKey;
        // PK_CUSTOMER = ? never matches a NULL column, so the second branch lets a null customer
        // find the provider's row. The customer is bound twice, once for each placeholder. For
        // example, key (7, null, 12) matches only the row with a NULL customer, and key (7, 5, 12)
        // matches only customer 5's row.
        String qry = getBaseReadQuery() + " AND sdta.SERVICE_PROVIDER_ID = ? AND sdta.TEMPLATE_SID = ? "
                + "AND (sdta.PK_CUSTOMER = ? OR (sdta.PK_CUSTOMER IS NULL AND ? IS NULL))";
        PreparedStatement stmt = null;
        try {
            stmt = DBStatements.prepare(qry, new Object[] { key.serviceProviderID, key.templateSID, key.pkCustomerID,
                    key.pkCustomerID });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "SIPDeviceTemplateAssignment"));
            // No matching row becomes NoSuchBOException rather than a null result.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBSIPDeviceTemplateAssignment.read: " + key.templateSID);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            throw new PersisterException(e, "SIPDeviceTemplateAssignment");
        } finally {
            // Runs on success and on failure, so the statement is closed either way.
            DBUtil.close(stmt);
        }
    }

    @Override
    public void create(BO bo) throws PersisterException {
        SIPDeviceTemplateAssignmentBOKey key = ((SIPDeviceTemplateAssignment) bo).getKey();
        DBStatements.execute("INSERT INTO SIP_DEVICE_TEMPLATE_ASSIGNMENT (SERVICE_PROVIDER_ID, PK_CUSTOMER, TEMPLATE_SID) "
                + "VALUES (?, ?, ?)", new Object[] { key.serviceProviderID, key.pkCustomerID, key.templateSID },
                "SIPDeviceTemplateAssignment");
    }

    /**
     * The row holds only its key.
     */
    @Override
    public void update(BO bo) throws PersisterException {
    }

    @Override
    public void delete(BOKey boKey) throws PersisterException {
        SIPDeviceTemplateAssignmentBOKey key = (SIPDeviceTemplateAssignmentBOKey) boKey;
        // Uses the same null-safe match as read, so it deletes exactly the row that read would
        // return.
        DBStatements.execute("DELETE FROM SIP_DEVICE_TEMPLATE_ASSIGNMENT WHERE SERVICE_PROVIDER_ID = ? "
                + "AND TEMPLATE_SID = ? AND (PK_CUSTOMER = ? OR (PK_CUSTOMER IS NULL AND ? IS NULL))",
                new Object[] { key.serviceProviderID, key.templateSID, key.pkCustomerID, key.pkCustomerID },
                "SIPDeviceTemplateAssignment");
    }
}
