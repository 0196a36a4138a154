package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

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
        PreparedStatement stmt = null;
        String qry = "DELETE FROM AD_CONTACT_INF WHERE CONTACT_INFORMATION_ID = ?";
        try {
            stmt = getJDBCConnection().prepareStatement(qry);
            setObject(stmt, 1, ((ContactBOKey) key).contactInfoId, Types.INTEGER);
        } catch (SQLException e) {
            DBUtil.close(stmt);
            throw new PersisterException(e, "contact");
        }
        DBUtil.executeCommand(stmt, qry, "contact");
    }

    private void execute(String qry, Contact contact) throws PersisterException {
        PreparedStatement stmt = null;
        try {
            stmt = getJDBCConnection().prepareStatement(qry);
            stmt.setString(1, contact.lastName);
            stmt.setString(2, contact.firstName);
            stmt.setString(3, contact.middleInitial);
            stmt.setString(4, contact.workTelephoneNumber);
            stmt.setString(5, contact.homeTelephoneNumber);
            stmt.setString(6, contact.mobilePhoneNumber);
            stmt.setString(7, contact.faxPhoneNumber);
            stmt.setString(8, contact.emailAddress);
            stmt.setString(9, contact.url);
            setObject(stmt, 10, ((ContactBOKey) contact.getBOKey()).contactInfoId, Types.INTEGER);
        } catch (SQLException e) {
            DBUtil.close(stmt);
            throw new PersisterException(e, "contact");
        }
        DBUtil.executeCommand(stmt, qry, "contact");
    }
}
