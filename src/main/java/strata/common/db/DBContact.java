/*
 * Reads, inserts, updates and deletes contact records in AD_CONTACT_INF, one row per Contact.
 * Create and update both pass through the private execute. It binds the nine COLUMNS values and
 * then CONTACT_INFORMATION_ID, an order that fits both the INSERT's column list and the UPDATE's
 * WHERE parameter.
 */
package strata.common.db;

import java.sql.ResultSet;
import java.sql.SQLException;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.Contact;
import strata.common.bo.ContactBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of Contact: one AD_CONTACT_INF row, keyed by CONTACT_INFORMATION_ID from C3_SID
 * (ContactPropertySheet, AdminServiceImpl.createContact/deleteContactInfo).
 */
public class DBContact extends PersisterImpl {

    /**
     * Shared by the SELECT and the INSERT, so its order fixes both the read indexes 2 to 10 and
     * the bind order in execute.
     */
    private static final String COLUMNS = "LAST_NAME, FIRST_NAME, MIDDLE_INITIAL, WORK_PHONE, HOME_PHONE, "
            + "MOBILE_PHONE, FAX_PHONE, EMAIL_ADDRESS, URL";

    @Override
    protected String getBaseReadQuery() {
        return "SELECT CONTACT_INFORMATION_ID, " + COLUMNS + " FROM AD_CONTACT_INF";
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // Column 1 is CONTACT_INFORMATION_ID, which becomes the contact's key; columns 2 to 10
            // follow COLUMNS in order.
            Contact contact = new Contact(new ContactBOKey(DBUtil.getInteger(rset, 1)));
            contact.lastName = rset.getString(2);
            contact.firstName = rset.getString(3);
            contact.middleInitial = rset.getString(4);
            contact.workTelephoneNumber = rset.getString(5);
            contact.homeTelephoneNumber = rset.getString(6);
            contact.mobilePhoneNumber = rset.getString(7);
            contact.faxPhoneNumber = rset.getString(8);
            contact.emailAddress = rset.getString(9);
            contact.url = rset.getString(10);
            ret.add(contact);
        }
        return ret;
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        // The id goes into the condition text through DBUtil.q instead of being bound as a
        // parameter.
        return readSingle(" WHERE CONTACT_INFORMATION_ID = " + DBUtil.q(((ContactBOKey) key).contactInfoId));
    }

    @Override
    public void create(BO bo) throws PersisterException {
        Contact contact = (Contact) bo;
        ((ContactBOKey) contact.getBOKey()).contactInfoId = Integer.valueOf(DBUtil.getNextInSequence("C3_SID", getJDBCConnection()));
        execute("INSERT INTO AD_CONTACT_INF (" + COLUMNS + ", CONTACT_INFORMATION_ID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", contact);
    }

    @Override
    public void update(BO bo) throws PersisterException {
        execute("UPDATE AD_CONTACT_INF SET LAST_NAME = ?, FIRST_NAME = ?, MIDDLE_INITIAL = ?, WORK_PHONE = ?, "
                + "HOME_PHONE = ?, MOBILE_PHONE = ?, FAX_PHONE = ?, EMAIL_ADDRESS = ?, URL = ? "
                + "WHERE CONTACT_INFORMATION_ID = ?", (Contact) bo);
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        // Removes only the AD_CONTACT_INF row for the key's contactInfoId.
        DBStatements.execute("DELETE FROM AD_CONTACT_INF WHERE CONTACT_INFORMATION_ID = ?",
                new Object[] { ((ContactBOKey) key).contactInfoId }, "contact");
    }

    private void execute(String qry, Contact contact) throws PersisterException {
        // The id comes last, filling the INSERT's last column and the UPDATE's WHERE parameter;
        // the contact's key must be a ContactBOKey.
        DBStatements.execute(qry, new Object[] { contact.lastName, contact.firstName, contact.middleInitial,
                contact.workTelephoneNumber, contact.homeTelephoneNumber, contact.mobilePhoneNumber, contact.faxPhoneNumber,
                contact.emailAddress, contact.url, ((ContactBOKey) contact.getBOKey()).contactInfoId }, "contact");
    }
}
