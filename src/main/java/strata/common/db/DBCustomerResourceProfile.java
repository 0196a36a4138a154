/*
 * Persists customer resource profiles as one AD_CUST_RESRC_PROF row plus five child tables. Both
 * read(key) and the base's tail reads end in toBOCollection, which fills the main fields from one
 * query, closes that result set, and then runs readChildren's five queries for each profile
 * through rows. create puts a new SID into the key when getPkResourceProfile is null, inserts the
 * main row and then inserts the children. update rewrites the main row, then deletes and reinserts
 * every child row, and delete removes the children before the main row. FIELDS sets the column
 * order for select, insert and update, and params must follow that order with the key last.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.CustomerResourceProfileBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;
import strata.ws.c3cAdmin.admin.AdminUserInfo;
import strata.ws.common.EndPoint;

/**
 * Persister of CustomerResourceProfile: one AD_CUST_RESRC_PROF row, aliased crp (query tails name
 * its columns, such as " PK_CUSTOMER = 5" or " crp.PK_CUSTRESOURCEPROF = 7"), with its names and
 * descriptions by locale (AD_CUST_RESRC_PROF_D), DNs (AD_CUST_RESRC_PROF_DN), end points
 * (AD_CUST_RESRC_PROF_OE), subdomains (AD_CUST_RESRC_PROF_DOMAIN) and assigned users
 * (AD_USER_CRP_RELATION), which are written anew with each store.
 */
public class DBCustomerResourceProfile extends PersisterImpl {

    /**
     * The key column is left out of FIELDS: insert appends it at the end, and update binds it in
     * the WHERE clause, which is why params ends with it.
     */
    private static final String FIELDS = "NAME, PK_CUSTOMER, PK_SWITCH, DOMAIN_SID, DOMAIN_NAME, PK_CUSTGRP, "
            + "CUSTOMER_GROUP, EXTERNALID, PK_LOCALE_CODE";

    /**
     * Every table listed here has a PK_CUSTRESOURCEPROF column, and deleteChildren clears each one
     * for a profile.
     */
    private static final String[] CHILD_TABLES = { "AD_CUST_RESRC_PROF_D", "AD_CUST_RESRC_PROF_DN",
            "AD_CUST_RESRC_PROF_OE", "AD_CUST_RESRC_PROF_DOMAIN", "AD_USER_CRP_RELATION" };

    @Override
    protected String getBaseReadQuery() {
        // The replace adds the alias to each later column, so "NAME, PK_CUSTOMER" becomes "NAME,
        // crp.PK_CUSTOMER", and the literal "crp." before it covers the first column.
        return "SELECT crp.PK_CUSTRESOURCEPROF, crp." + FIELDS.replace(", ", ", crp.")
                + " FROM AD_CUST_RESRC_PROF crp WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        Integer pk = ((CustomerResourceProfileBOKey) key).pkCustResourceProf;
        PreparedStatement stmt = null;
        try {
            // The key condition is appended after the WHERE that ends the base query.
            String qry = getBaseReadQuery() + "crp.PK_CUSTRESOURCEPROF = ?";
            stmt = DBStatements.prepare(qry, new Object[] { pk });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "customer resource profile"));
            // No matching row raises NoSuchBOException, and when there are several rows only the
            // first is returned.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBCustomerResourceProfile.read: " + pk);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBCustomerResourceProfile.read");
            throw new PersisterException(e, "customer resource profile");
        } finally {
            // The statement is closed on every path, including the NoSuchBOException path.
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            CustomerResourceProfile crp = new CustomerResourceProfile(
                    new CustomerResourceProfileBOKey(DBUtil.getInteger(rset, i++)));
            crp.resourceProfileName = rset.getString(i++);
            crp.setPkCustomer(DBUtil.getInteger(rset, i++));
            Integer pkSwitch = DBUtil.getInteger(rset, i++);
            if (pkSwitch != null) {
                // setPkSwitch takes an int, so a null switch skips the call and leaves the
                // object's value unchanged.
                crp.setPkSwitch(pkSwitch.intValue());
            }
            crp.setDomain_sid(DBUtil.getInteger(rset, i++));
            crp.setDomain(rset.getString(i++));
            crp.setPk_custGroup(DBUtil.getInteger(rset, i++));
            crp.setCustGroup(rset.getString(i++));
            crp.setExternalID(rset.getString(i++));
            String locale = rset.getString(i++);
            // A profile with no stored locale is given en_US.
            crp.localeCode = locale == null ? "en_US" : locale;
            ret.add(crp);
        }
        // The main result set is closed before the per-profile child queries, each of which
        // prepares its own statement.
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            readChildren((CustomerResourceProfile) iter.next());
        }
        return ret;
    }

    private void readChildren(CustomerResourceProfile crp) throws SQLException, PersisterException {
        Object[] pk = new Object[] { crp.getKey().pkCustResourceProf };
        // Each locale row fills both the names map and the descriptions map under the same locale
        // key.
        for (Object[] row : rows("SELECT PK_LOCALE_CODE, NAME, DESCRIPTION FROM AD_CUST_RESRC_PROF_D "
                + "WHERE PK_CUSTRESOURCEPROF = ?", pk)) {
            crp.names.put((String) row[0], (String) row[1]);
            crp.descriptions.put((String) row[0], (String) row[2]);
        }
        for (Object[] row : rows("SELECT DIRECTORY_NUMBER FROM AD_CUST_RESRC_PROF_DN WHERE PK_CUSTRESOURCEPROF = ?", pk)) {
            // A DN is stored as both key and value, so the map works as a set of numbers.
            crp.getDnMap().put((String) row[0], (String) row[0]);
        }
        for (Object[] row : rows("SELECT ENDPOINT, TYPE FROM AD_CUST_RESRC_PROF_OE WHERE PK_CUSTRESOURCEPROF = ?", pk)) {
            // Each end point is keyed by its endpoint string, so a repeated endpoint keeps only
            // the last row.
            crp.getEndpointsMap().put((String) row[0], new EndPoint((String) row[0], (String) row[1]));
        }
        for (Object[] row : rows("SELECT DOMAIN_SID, DOMAIN_NAME FROM AD_CUST_RESRC_PROF_DOMAIN "
                + "WHERE PK_CUSTRESOURCEPROF = ?", pk)) {
            // The domain SID becomes a String key, for example 12 becomes "12", and createChildren
            // parses it back with Integer.valueOf.
            crp.getAssignedSubdomainsMap().put(String.valueOf(row[0]), (String) row[1]);
        }
        for (Object[] row : rows("SELECT u.PK_USER, u.USERID, u.USER_NAME FROM AD_USER_CRP_RELATION r, AD_USER u "
                + "WHERE r.PK_USER = u.PK_USER AND r.PK_CUSTRESOURCEPROF = ?", pk)) {
            AdminUserInfo info = new AdminUserInfo();
            // PK_USER arrives as whatever Number type the driver's getObject returns, so it is
            // narrowed with intValue.
            info.setAdminUserSID(((Number) row[0]).intValue());
            info.setAdminID((String) row[1]);
            info.setAdminName((String) row[2]);
            // Users are keyed by USERID, so two rows with the same ID keep only the last one.
            crp.getAssignedUsersMap().put(info.getAdminID(), info);
        }
    }

    /**
     * Copies every column of every row into Object arrays, so the data outlives the statement that
     * is closed at the end. The column count comes from the metadata, and column i+1 is read
     * because JDBC columns start at 1.
     */
    private List<Object[]> rows(String qry, Object[] params) throws SQLException, PersisterException {
        List<Object[]> ret = new ArrayList<Object[]>();
        PreparedStatement stmt = DBStatements.prepare(qry, params);
        try {
            ResultSet rset = DBUtil.executeQuery(stmt, qry, "customer resource profile");
            int n = rset.getMetaData().getColumnCount();
            while (rset.next()) {
                Object[] row = new Object[n];
                for (int i = 0; i < n; i++) {
                    row[i] = rset.getObject(i + 1);
                }
                ret.add(row);
            }
        } finally {
            // The statement is closed whether or not the query succeeded.
            DBUtil.close(stmt);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        CustomerResourceProfile crp = (CustomerResourceProfile) bo;
        if (crp.getPkResourceProfile() == null) {
            // The profile is given a new SID only when it has none, and the SID is written into
            // the key that params and the children use.
            crp.getKey().pkCustResourceProf = new Integer(createSID());
        }
        // The nine FIELDS plus the key need ten placeholders, in exactly the order of params.
        DBStatements.execute("INSERT INTO AD_CUST_RESRC_PROF (" + FIELDS + ", PK_CUSTRESOURCEPROF) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", params(crp), "customer resource profile");
        createChildren(crp);
    }

    @Override
    public void update(BO bo) throws PersisterException {
        CustomerResourceProfile crp = (CustomerResourceProfile) bo;
        // The replace turns FIELDS into "NAME = ?, PK_CUSTOMER = ?, …", and the appended " = ?"
        // covers the last field. The key, last in params, fills the WHERE clause.
        DBStatements.execute("UPDATE AD_CUST_RESRC_PROF SET " + FIELDS.replace(", ", " = ?, ")
                + " = ? WHERE PK_CUSTRESOURCEPROF = ?", params(crp), "customer resource profile");
        // Children are replaced as a whole, so any entry removed from a map since the read also
        // disappears from the database.
        deleteChildren(crp.getKey().pkCustResourceProf);
        createChildren(crp);
    }

    private Object[] params(CustomerResourceProfile crp) {
        return new Object[] { crp.resourceProfileName, crp.getPkCustomer(), crp.getPkSwitch(), crp.getDomain_sid(),
                crp.getDomain(), crp.getPk_custGroup(), crp.getCustGroup(), crp.getExternalID(), crp.localeCode,
                crp.getKey().pkCustResourceProf };
    }

    private void createChildren(CustomerResourceProfile crp) throws PersisterException {
        Integer pk = crp.getKey().pkCustResourceProf;
        // The locales are the union of both maps' keys, so a locale with only a description still
        // gets a row. names must not be null, but descriptions may be.
        Set locales = new HashSet(crp.names.keySet());
        if (crp.descriptions != null) {
            locales.addAll(crp.descriptions.keySet());
        }
        for (Iterator i = locales.iterator(); i.hasNext();) {
            String locale = (String) i.next();
            DBStatements.execute("INSERT INTO AD_CUST_RESRC_PROF_D (PK_CUSTRESOURCEPROF, PK_LOCALE_CODE, NAME, "
                    + "DESCRIPTION) VALUES (?, ?, ?, ?)", new Object[] { pk, locale, crp.getNameStrict(locale),
                    crp.descriptions == null ? null : crp.getDescriptionStrict(locale) }, "customer resource profile");
        }
        // The map's values are inserted, and read stores each DN as both key and value, so these
        // are the numbers.
        for (Iterator i = crp.getDnMap().values().iterator(); i.hasNext();) {
            DBStatements.execute("INSERT INTO AD_CUST_RESRC_PROF_DN (PK_CUSTRESOURCEPROF, DIRECTORY_NUMBER) VALUES (?, ?)",
                    new Object[] { pk, i.next() }, "customer resource profile");
        }
        for (Iterator i = crp.getEndpointsMap().values().iterator(); i.hasNext();) {
            EndPoint ep = (EndPoint) i.next();
            DBStatements.execute("INSERT INTO AD_CUST_RESRC_PROF_OE (PK_CUSTRESOURCEPROF, ENDPOINT, TYPE) VALUES (?, ?, ?)",
                    new Object[] { pk, ep.getEndpoint(), ep.getType() }, "customer resource profile");
        }
        if (crp.getAssignedSubdomainsMap() != null) {
            for (Iterator i = crp.getAssignedSubdomainsMap().entrySet().iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry) i.next();
                // The subdomain key is parsed back to an Integer, so a non-numeric key throws
                // NumberFormatException and stops the store partway.
                DBStatements.execute("INSERT INTO AD_CUST_RESRC_PROF_DOMAIN (PK_CUSTRESOURCEPROF, DOMAIN_SID, "
                        + "DOMAIN_NAME) VALUES (?, ?, ?)", new Object[] { pk, Integer.valueOf((String) e.getKey()),
                        e.getValue() }, "customer resource profile");
            }
        }
        if (crp.getAssignedUsersMap() != null) {
            for (Iterator i = crp.getAssignedUsersMap().values().iterator(); i.hasNext();) {
                AdminUserInfo info = (AdminUserInfo) i.next();
                // Only the user's SID is stored; the ID and name come back through the join with
                // AD_USER when the profile is read.
                DBStatements.execute("INSERT INTO AD_USER_CRP_RELATION (PK_USER, PK_CUSTRESOURCEPROF) VALUES (?, ?)",
                        new Object[] { Integer.valueOf(info.getAdminUserSID()), pk }, "customer resource profile");
            }
        }
    }

    private void deleteChildren(Integer pk) throws PersisterException {
        // Clears each child table for the profile, whether or not it had rows.
        for (int i = 0; i < CHILD_TABLES.length; i++) {
            DBStatements.execute("DELETE FROM " + CHILD_TABLES[i] + " WHERE PK_CUSTRESOURCEPROF = ?",
                    new Object[] { pk }, "customer resource profile");
        }
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        Integer pk = ((CustomerResourceProfileBOKey) key).pkCustResourceProf;
        // Children are removed first, so no child rows are left referring to the removed profile.
        deleteChildren(pk);
        DBStatements.execute("DELETE FROM AD_CUST_RESRC_PROF WHERE PK_CUSTRESOURCEPROF = ?", new Object[] { pk },
                "customer resource profile");
    }
}
