/*
 * Persists DN shortcuts as IN_DN_SHORTCUT rows, with one IN_DN_SHORTCUT_D description row per
 * locale. read(key) appends a key condition to the base query, which ends in WHERE. toBOCollection
 * loads the main rows, closes them, and then runs one description query per shortcut. create puts
 * a new SID into a key that has none. Both create and update call storeTexts, which deletes all
 * description rows and reinserts the current map. delete removes the descriptions before the
 * shortcut itself.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.DNShortcut;
import strata.common.bo.DNShortcutBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of DNShortcut: one IN_DN_SHORTCUT row, a named directory number of a customer (query
 * tails name its columns, such as "pk_customer = 5"), with its descriptions per locale
 * (IN_DN_SHORTCUT_D).
 */
public class DBDNShortcut extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The query ends in WHERE, so every read must supply a condition.
        return "SELECT PK_DN_SHORTCUT, SHORTCUT_NAME, SHORTCUT_DN, PK_CUSTOMER FROM IN_DN_SHORTCUT WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            // The single placeholder is bound to the key's pkDNShortcut.
            String qry = getBaseReadQuery() + "PK_DN_SHORTCUT = ?";
            stmt = DBStatements.prepare(qry, new Object[] { ((DNShortcutBOKey) key).pkDNShortcut });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "DN shortcut"));
            // No matching row raises NoSuchBOException, and any extra rows are ignored.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBDNShortcut.read: " + ((DNShortcutBOKey) key).pkDNShortcut);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBDNShortcut.read");
            throw new PersisterException(e, "DN shortcut");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            DNShortcut shortcut = new DNShortcut();
            // The shortcut builds its own key, and the key is filled in afterwards from column 1.
            shortcut.getKey().pkDNShortcut = DBUtil.getInteger(rset, 1);
            shortcut.shortcutName = rset.getString(2);
            shortcut.shortcutDN = rset.getString(3);
            shortcut.pkCustomer = DBUtil.getInteger(rset, 4);
            ret.add(shortcut);
        }
        // The main result set is closed before the description queries, each of which uses its own
        // statement.
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            DNShortcut shortcut = (DNShortcut) iter.next();
            PreparedStatement stmt = null;
            try {
                String qry = "SELECT PK_LOCALE_CODE, DESCRIPTION FROM IN_DN_SHORTCUT_D WHERE PK_DN_SHORTCUT = ?";
                stmt = DBStatements.prepare(qry, new Object[] { shortcut.getKey().pkDNShortcut });
                ResultSet texts = DBUtil.executeQuery(stmt, qry, "DN shortcut");
                while (texts.next()) {
                    // Descriptions are keyed by locale, so a repeated locale keeps the last row
                    // read.
                    shortcut.descriptions.put(texts.getString(1), texts.getString(2));
                }
            } finally {
                // Each shortcut's statement is closed even if its query fails.
                DBUtil.close(stmt);
            }
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        DNShortcut shortcut = (DNShortcut) bo;
        if (shortcut.getKey().pkDNShortcut == null) {
            // A new SID is generated only when the key is empty, and it is used by params and
            // storeTexts.
            shortcut.getKey().pkDNShortcut = new Integer(createSID());
        }
        // The key column comes last to match params.
        DBStatements.execute("INSERT INTO IN_DN_SHORTCUT (SHORTCUT_NAME, SHORTCUT_DN, PK_CUSTOMER, PK_DN_SHORTCUT) "
                + "VALUES (?, ?, ?, ?)", params(shortcut), "DN shortcut");
        storeTexts(shortcut);
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DNShortcut shortcut = (DNShortcut) bo;
        // The same params array fills the three SET values, and then the key fills the WHERE
        // clause.
        DBStatements.execute("UPDATE IN_DN_SHORTCUT SET SHORTCUT_NAME = ?, SHORTCUT_DN = ?, PK_CUSTOMER = ? "
                + "WHERE PK_DN_SHORTCUT = ?", params(shortcut), "DN shortcut");
        storeTexts(shortcut);
    }

    private Object[] params(DNShortcut shortcut) {
        // The order is name, DN, customer and then key, and both create and update rely on it.
        return new Object[] { shortcut.shortcutName, shortcut.shortcutDN, shortcut.pkCustomer,
                shortcut.getKey().pkDNShortcut };
    }

    private void storeTexts(DNShortcut shortcut) throws PersisterException {
        Object[] pk = { shortcut.getKey().pkDNShortcut };
        // All descriptions are deleted first, so locales removed from the map disappear, and an
        // empty map leaves none.
        DBStatements.execute("DELETE FROM IN_DN_SHORTCUT_D WHERE PK_DN_SHORTCUT = ?", pk, "DN shortcut");
        for (Iterator i = shortcut.descriptions.keySet().iterator(); i.hasNext();) {
            String locale = (String) i.next();
            DBStatements.execute("INSERT INTO IN_DN_SHORTCUT_D (PK_DN_SHORTCUT, PK_LOCALE_CODE, DESCRIPTION) "
                    + "VALUES (?, ?, ?)", new Object[] { pk[0], locale, shortcut.descriptions.get(locale) },
                    "DN shortcut");
        }
    }

    /**
     * Deletes the shortcut with its descriptions.
     */
    @Override
    public void delete(BOKey key) throws PersisterException {
        Object[] params = { ((DNShortcutBOKey) key).pkDNShortcut };
        // Descriptions are deleted before the shortcut they belong to.
        DBStatements.execute("DELETE FROM IN_DN_SHORTCUT_D WHERE PK_DN_SHORTCUT = ?", params, "DN shortcut");
        DBStatements.execute("DELETE FROM IN_DN_SHORTCUT WHERE PK_DN_SHORTCUT = ?", params, "DN shortcut");
    }
}
