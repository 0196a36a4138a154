/*
 * Reads and writes users in AD_USER, and on every read also loads each user's properties and
 * folder accesses as child collections. Inserts and updates share one binding method whose
 * parameter order is FIELDS followed by PK_USER, so FIELDS, both statements and that method must
 * change together. Reads add display names from scalar subqueries on the contact, customer,
 * logical device and service provider tables. Deleting a user first removes its property and
 * folder rows.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.User;
import strata.common.bo.UserBOKey;
import strata.common.bo.UserFolderRelationship;
import strata.common.bo.UserProperty;
import strata.common.service.log.Log;

/**
 * Persister of User: one AD_USER row (alias u in query tails). The user's properties
 * (AD_USER_PRP) and folder accesses (AD_USER_FOLDER) are read here as its children and stored by
 * their own persisters. Passwords are kept by PasswordDb.
 */
public class DBUser extends PersisterImpl {

    /**
     * Seventeen columns; with PK_USER appended they match the eighteen placeholders of the insert
     * and the binding order in execute.
     */
    private static final String FIELDS = "USERID, UPPER_USERID, USER_NAME, USER_TYPE_CODE, "
            + "PK_PROFILE, PK_LOGDEV, PK_CUSTOMER, CONTACT_INFORMATION_ID, PK_LOCALE_CODE, "
            + "SERVICE_PROVIDER_ID, SELFCARE_SID, ROLE_SID, RESET_PW, COMMENTS, SSO_UID, SSO_ROLE, "
            + "EXTERNAL_ID";

    /**
     * Columns 18 to 21 are scalar subqueries that return null when no related row exists; the
     * contact name joins first and last name with a space.
     */
    private static final String READ_QUERY = "SELECT u.PK_USER, u.USERID, u.USER_NAME, "
            + "u.USER_TYPE_CODE, u.PK_PROFILE, u.PK_LOGDEV, u.PK_CUSTOMER, "
            + "u.CONTACT_INFORMATION_ID, u.PK_LOCALE_CODE, u.SERVICE_PROVIDER_ID, u.SELFCARE_SID, "
            + "u.ROLE_SID, u.RESET_PW, u.COMMENTS, u.SSO_UID, u.SSO_ROLE, u.EXTERNAL_ID, "
            + "(SELECT c.FIRST_NAME || ' ' || c.LAST_NAME FROM AD_CONTACT_INF c "
            + "WHERE c.CONTACT_INFORMATION_ID = u.CONTACT_INFORMATION_ID), "
            + "(SELECT a.CUSTOMER FROM AD_CUST a WHERE a.PK_CUSTOMER = u.PK_CUSTOMER), "
            + "(SELECT d.LOG_DEV_NAME FROM AD_LOGDEV d WHERE d.PK_LOGDEV = u.PK_LOGDEV), "
            + "(SELECT s.NAME FROM AD_SERV_PROV s WHERE s.SERVICE_PROVIDER_ID = u.SERVICE_PROVIDER_ID) "
            + "FROM AD_USER u WHERE ";

    @Override
    public void create(BO bo) throws PersisterException {
        User user = (User) bo;
        // A new key is always generated here, replacing any pkUser already on the object.
        user.getKey().pkUser = new Integer(createSID());
        String qry = "INSERT INTO AD_USER (" + FIELDS + ", PK_USER) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        execute(qry, user);
    }

    @Override
    public void update(BO bo) throws PersisterException {
        // The replace turns "USERID, UPPER_USERID, ..." into "USERID = ?, UPPER_USERID = ?, ...",
        // and the appended " = ?" covers EXTERNAL_ID, so PK_USER comes last, as it does in the
        // insert.
        String qry = "UPDATE AD_USER SET " + FIELDS.replace(", ", " = ?, ") + " = ? WHERE PK_USER = ?";
        execute(qry, (User) bo);
    }

    /**
     * Runs an insert or update whose parameters are the fields in FIELDS order, then PK_USER.
     */
    private void execute(String qry, User user) throws PersisterException {
        PreparedStatement stmt = null;
        try {
            stmt = getJDBCConnection().prepareStatement(qry);
            // Parameter indexes start at 1 and follow FIELDS order, so PK_USER is index 18, the
            // last placeholder in both the insert and the update.
            int i = 1;
            setObject(stmt, i++, user.userID, Types.VARCHAR);
            // An upper-case copy, for example "ADMIN" for "admin", is stored alongside USERID; a
            // null userID stays null.
            setObject(stmt, i++, user.userID == null ? null : user.userID.toUpperCase(), Types.VARCHAR);
            setObject(stmt, i++, user.userName, Types.VARCHAR);
            // userTypeCode is bound with setInt, so it is never written as null.
            stmt.setInt(i++, user.userTypeCode);
            setObject(stmt, i++, user.pk_profile, Types.VARCHAR);
            setObject(stmt, i++, user.pk_logdev, Types.INTEGER);
            setObject(stmt, i++, user.pk_customer, Types.INTEGER);
            setObject(stmt, i++, user.contact_information_id, Types.INTEGER);
            // An empty locale is written as null.
            setObject(stmt, i++, "".equals(user.pk_locale) ? null : user.pk_locale, Types.VARCHAR);
            setObject(stmt, i++, user.serviceProviderID, Types.INTEGER);
            setObject(stmt, i++, user.selfcareSID, Types.INTEGER);
            setObject(stmt, i++, user.roleID, Types.INTEGER);
            setObject(stmt, i++, user.resetPw, Types.VARCHAR);
            setObject(stmt, i++, user.comments, Types.VARCHAR);
            setObject(stmt, i++, user.ssoUid, Types.VARCHAR);
            setObject(stmt, i++, user.ssoRole, Types.VARCHAR);
            setObject(stmt, i++, user.getExternalId(), Types.VARCHAR);
            setObject(stmt, i++, user.getKey().pkUser, Types.INTEGER);
        } catch (SQLException e) {
            DBUtil.close(stmt);
            Log.error(e, "SQLException in DBUser");
            throw new PersisterException(e, "user");
        }
        DBUtil.executeCommand(stmt, qry, "user");
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            String qry = READ_QUERY + "u.PK_USER = ?";
            stmt = getJDBCConnection().prepareStatement(qry);
            setObject(stmt, 1, ((UserBOKey) key).pkUser, Types.INTEGER);
            BOCollection users = toBOCollection(DBUtil.executeQuery(stmt, qry, "user"));
            // A key with no row raises NoSuchBOException instead of returning null.
            if (users.isEmpty()) {
                throw new NoSuchBOException("DBUser.read: PK_USER = " + ((UserBOKey) key).pkUser);
            }
            return (BO) users.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBUser.read");
            throw new PersisterException(e, "user");
        } finally {
            DBUtil.close(stmt);
        }
    }

    /**
     * The query tail is a condition on AD_USER u, such as "userid='admin'".
     */
    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        Statement stmt = null;
        try {
            String qry = READ_QUERY + queryTail;
            stmt = getJDBCConnection().createStatement();
            return toBOCollection(DBUtil.executeQuery(stmt, qry, "user"));
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBUser.read");
            throw new PersisterException(e, "user");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection users = new BOCollection();
        while (rset.next()) {
            // The index advances in the order of READ_QUERY's select list, so the columns there
            // cannot be reordered without reordering these reads.
            int i = 1;
            User user = new User(DBUtil.getInteger(rset, i++));
            user.userID = rset.getString(i++);
            user.userName = rset.getString(i++);
            user.userTypeCode = rset.getInt(i++);
            user.pk_profile = rset.getString(i++);
            user.pk_logdev = DBUtil.getInteger(rset, i++);
            user.pk_customer = DBUtil.getInteger(rset, i++);
            user.contact_information_id = DBUtil.getInteger(rset, i++);
            user.pk_locale = rset.getString(i++);
            user.serviceProviderID = DBUtil.getInteger(rset, i++);
            user.selfcareSID = DBUtil.getInteger(rset, i++);
            user.roleID = DBUtil.getInteger(rset, i++);
            user.resetPw = rset.getString(i++);
            user.comments = rset.getString(i++);
            user.ssoUid = rset.getString(i++);
            user.ssoRole = rset.getString(i++);
            user.setExternalId(rset.getString(i++));
            user.contactName = rset.getString(i++);
            user.customerName = rset.getString(i++);
            user.deviceName = rset.getString(i++);
            String servProvName = rset.getString(i++);
            // A user with no service provider gets an empty name instead of null.
            user.servProvName = servProvName == null ? "" : servProvName;
            users.add(user);
        }
        // The result set is closed once all rows are collected, before the child reads below run
        // their own queries.
        DBUtil.close(rset);

        Iterator iter = users.iterator();
        while (iter.hasNext()) {
            User user = (User) iter.next();
            try {
                user.properties = readChildren(user, UserProperty.class);
                Iterator props = user.properties.iterator();
                while (props.hasNext()) {
                    ((UserProperty) props.next()).setUser(user);
                }
                user.userFolders = readChildren(user, UserFolderRelationship.class);
            } catch (Exception e) {
                Log.error(e, "Error reading the properties and folders of user " + user.userID);
                throw new PersisterException(e, "user");
            }
        }
        return users;
    }

    /**
     * Deletes the user with its properties and folder accesses.
     */
    @Override
    public void delete(BOKey key) throws PersisterException, NoSuchBOException {
        Integer pkUser = ((UserBOKey) key).pkUser;
        // Child rows are deleted first, so no property or folder row is left pointing at a deleted
        // user. Each statement is prepared, bound with the same key and run in turn.
        String[] qrys = { "DELETE FROM AD_USER_PRP WHERE PK_USER = ?",
                "DELETE FROM AD_USER_FOLDER WHERE PK_USER = ?",
                "DELETE FROM AD_USER WHERE PK_USER = ?" };
        for (int q = 0; q < qrys.length; q++) {
            PreparedStatement stmt = null;
            try {
                stmt = getJDBCConnection().prepareStatement(qrys[q]);
                setObject(stmt, 1, pkUser, Types.INTEGER);
            } catch (SQLException e) {
                DBUtil.close(stmt);
                throw new PersisterException(e, "user");
            }
            DBUtil.executeCommand(stmt, qrys[q], "user");
        }
    }
}
