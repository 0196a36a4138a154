/*
 * Loads, stores and deletes subscriber address rows in IN_SBS_ADDRESS, keyed by ADDRESS_SID. A
 * read by key appends an ADDRESS_SID condition to the base query. Any other read appends a
 * caller's tail after its trailing WHERE. Both paths map rows through toBOCollection in FIELDS
 * order. Create assigns an SID only when none is set. Create and update share one parameter array
 * whose order matches FIELDS followed by the SID.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.addressbook.SubscriberAddress;
import strata.common.service.addressbook.SubscriberAddressBOKey;
import strata.common.service.log.Log;

/**
 * Persister of SubscriberAddress: one IN_SBS_ADDRESS row, the address service of a subscriber (query
 * tails name its columns, such as " address_sid='5'"); a subscriber's ADDRESS service links to it by
 * its ADDRESS_SID.
 */
public class DBSubscriberAddress extends PersisterImpl {

    /**
     * Thirteen columns, in one order shared by the SELECT (after ADDRESS_SID), the INSERT and
     * UPDATE column lists and the params array; a column added here must be added at the same
     * place in each of them.
     */
    private static final String FIELDS = "FIRST_NAME, LAST_NAME, HOME_PHONE, MOBILE_PHONE, BUSINESS_PHONE, PAGER, FAX, "
            + "EMAIL_ADDRESS, GROUP_NAME, PK_CUSTOMER, USER_IMAGE, SUBSCRIBER_SID, SYNC_HASH";

    @Override
    protected String getBaseReadQuery() {
        // Ends in WHERE, so every query built on it must supply a condition.
        return "SELECT ADDRESS_SID, " + FIELDS + " FROM IN_SBS_ADDRESS WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            String qry = getBaseReadQuery() + "ADDRESS_SID = ?";
            // The key's SID is bound as the only parameter.
            stmt = DBStatements.prepare(qry, new Object[] { ((SubscriberAddressBOKey) key).subscriberAddressSID });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "subscriber address"));
            // An empty result means no address with that SID; if several rows came back, the first
            // is returned.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBSubscriberAddress.read: " + ((SubscriberAddressBOKey) key).subscriberAddressSID);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBSubscriberAddress.read");
            throw new PersisterException(e, "subscriber address");
        } finally {
            // The statement is closed on every path, including after NoSuchBOException.
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // Column indexes count from 1 in SELECT order: ADDRESS_SID first, then the FIELDS
            // columns.
            int i = 1;
            SubscriberAddress address = new SubscriberAddress();
            address.getKey().subscriberAddressSID = DBUtil.getInteger(rset, i++);
            address.firstName = rset.getString(i++);
            address.lastName = rset.getString(i++);
            address.homePhone = rset.getString(i++);
            address.mobilePhone = rset.getString(i++);
            address.businessPhone = rset.getString(i++);
            address.pager = rset.getString(i++);
            address.fax = rset.getString(i++);
            address.emailAddress = rset.getString(i++);
            address.group = rset.getString(i++);
            // Nullable numeric columns are read as Integer rather than int, so a missing customer,
            // subscriber or hash stays null.
            address.pkCustomer = DBUtil.getInteger(rset, i++);
            address.userImage = rset.getBytes(i++);
            address.setSubscriberSID(DBUtil.getInteger(rset, i++));
            address.syncHash = DBUtil.getInteger(rset, i++);
            ret.add(address);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        SubscriberAddress address = (SubscriberAddress) bo;
        // A null SID marks a new address; one already set is inserted as is.
        if (address.getKey().subscriberAddressSID == null) {
            address.getKey().subscriberAddressSID = new Integer(createSID());
        }
        DBStatements.execute("INSERT INTO IN_SBS_ADDRESS (" + FIELDS + ", ADDRESS_SID) VALUES "
                + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", params(address), "subscriber address");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        // The replace turns the field list into assignments, e.g. "FIRST_NAME, LAST_NAME" becomes
        // "FIRST_NAME = ?, LAST_NAME", and the appended " = ?" closes the last one; the SID at the
        // end of params binds the WHERE.
        DBStatements.execute("UPDATE IN_SBS_ADDRESS SET " + FIELDS.replace(", ", " = ?, ") + " = ? WHERE ADDRESS_SID = ?",
                params((SubscriberAddress) bo), "subscriber address");
    }

    private Object[] params(SubscriberAddress address) {
        // The SID comes last, matching the final INSERT column and the WHERE of the update.
        return new Object[] { address.firstName, address.lastName, address.homePhone, address.mobilePhone,
                address.businessPhone, address.pager, address.fax, address.emailAddress, address.group,
                address.pkCustomer, address.userImage, address.getSubscriberSID(), address.syncHash,
                address.getKey().subscriberAddressSID };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        // Only the address row is removed.
        DBStatements.execute("DELETE FROM IN_SBS_ADDRESS WHERE ADDRESS_SID = ?",
                new Object[] { ((SubscriberAddressBOKey) key).subscriberAddressSID }, "subscriber address");
    }
}
