/*
 * Reads, writes and deletes feature packages in IN_FT_PKG, together with their per-locale names
 * and descriptions in IN_FT_PKG_D. read(key) runs a prepared query by package SID and hands the
 * result to toBOCollection. toBOCollection first maps every package row and closes that result
 * set, then runs one text query per package. create and update share params, whose value order
 * fits both the INSERT column list and the UPDATE SET list, with the SID last. Both then rewrite
 * all text rows through storeTexts. delete clears dependent tables from the deepest level up
 * before removing the package row.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;
import strata.sa.featurePackage.VoiceFeaturePackage;
import strata.sa.featurePackage.VoiceFeaturePackageBOKey;

/**
 * Persister of VoiceFeaturePackage: one IN_FT_PKG row (query tails name its columns, such as
 * " SERVICE_PROVIDER_ID = 5"), with its names and descriptions per locale (IN_FT_PKG_D). Its members
 * are read lazily by the package itself and stored by their own persister.
 */
public class DBVoiceFeaturePackage extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT FT_PKG_SID, SWITCHTYPE, SERVICE_PROVIDER_ID, CATEGORY, SUBCATEGORY FROM IN_FT_PKG WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            // The base query already ends in "WHERE ", so the SID condition is appended directly
            // and bound as the one parameter.
            String qry = getBaseReadQuery() + "FT_PKG_SID = ?";
            stmt = DBStatements.prepare(qry, new Object[] { ((VoiceFeaturePackageBOKey) key).pkgSid });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "voice feature package"));
            // No matching row raises NoSuchBOException naming the SID; otherwise only the first
            // mapped package is returned.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBVoiceFeaturePackage.read: " + ((VoiceFeaturePackageBOKey) key).pkgSid);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            // SQL failures are logged and rethrown wrapped in PersisterException; the finally
            // block closes the statement on success and on failure alike.
            Log.error(e, "SQLException in DBVoiceFeaturePackage.read");
            throw new PersisterException(e, "voice feature package");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            VoiceFeaturePackage vfp = new VoiceFeaturePackage();
            vfp.setSID(DBUtil.getInteger(rset, 1));
            vfp.switchTypeCode = rset.getString(2);
            vfp.serviceProviderID = DBUtil.getInteger(rset, 3);
            vfp.category = rset.getString(4);
            vfp.subCategory = rset.getString(5);
            ret.add(vfp);
        }
        // All package rows are collected and their result set closed before any text query starts.
        // Each text query then runs on its own statement, closed in its finally block.
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            VoiceFeaturePackage vfp = (VoiceFeaturePackage) iter.next();
            PreparedStatement stmt = null;
            try {
                String qry = "SELECT PK_LOCALE_CODE, NAME, DESCRIPTION FROM IN_FT_PKG_D WHERE FT_PKG_SID = ?";
                stmt = DBStatements.prepare(qry, new Object[] { vfp.getSID() });
                ResultSet texts = DBUtil.executeQuery(stmt, qry, "voice feature package");
                // Each text row fills both maps under the same locale key. For example, the row
                // ("fr_FR", "Base", null) puts "Base" into names and null into descriptions.
                while (texts.next()) {
                    vfp.names.put(texts.getString(1), texts.getString(2));
                    vfp.descriptions.put(texts.getString(1), texts.getString(3));
                }
            } finally {
                DBUtil.close(stmt);
            }
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        VoiceFeaturePackage vfp = (VoiceFeaturePackage) bo;
        // A SID is generated only when the package has none, so a SID set by the caller is kept
        // and used for the insert and the text rows.
        if (vfp.getSID() == null) {
            vfp.setSID(new Integer(createSID()));
        }
        // params yields five column values followed by the SID, matching this column list left to
        // right.
        DBStatements.execute("INSERT INTO IN_FT_PKG (SWITCHTYPE, SERVICE_PROVIDER_ID, CATEGORY, SUBCATEGORY, NAME, "
                + "FT_PKG_SID) VALUES (?, ?, ?, ?, ?, ?)", params(vfp), "voice feature package");
        storeTexts(vfp);
    }

    @Override
    public void update(BO bo) throws PersisterException {
        VoiceFeaturePackage vfp = (VoiceFeaturePackage) bo;
        // The same params array serves here because its last element, the SID, binds to the WHERE
        // clause.
        DBStatements.execute("UPDATE IN_FT_PKG SET SWITCHTYPE = ?, SERVICE_PROVIDER_ID = ?, CATEGORY = ?, SUBCATEGORY = ?, "
                + "NAME = ? WHERE FT_PKG_SID = ?", params(vfp), "voice feature package");
        storeTexts(vfp);
    }

    private Object[] params(VoiceFeaturePackage vfp) {
        // NAME receives only the name in the package's own localeCode. Names in every locale are
        // written to IN_FT_PKG_D by storeTexts.
        return new Object[] { vfp.switchTypeCode, vfp.serviceProviderID, vfp.category, vfp.subCategory,
                vfp.getName(vfp.localeCode), vfp.getSID() };
    }

    /**
     * Writes one IN_FT_PKG_D row per locale that has a name or a description.
     */
    private void storeTexts(VoiceFeaturePackage vfp) throws PersisterException {
        // Existing text rows are deleted first, so locales dropped from both maps disappear from
        // the table before the current ones are reinserted.
        DBStatements.execute("DELETE FROM IN_FT_PKG_D WHERE FT_PKG_SID = ?", new Object[] { vfp.getSID() },
                "voice feature package");
        // The TreeSet merges the two key sets, so a locale present in both maps gets one row, and
        // rows are inserted in sorted locale order. A locale found in only one map gets null in
        // the other column.
        TreeSet locales = new TreeSet(vfp.names.keySet());
        locales.addAll(vfp.descriptions.keySet());
        for (Iterator i = locales.iterator(); i.hasNext();) {
            String locale = (String) i.next();
            DBStatements.execute("INSERT INTO IN_FT_PKG_D (FT_PKG_SID, PK_LOCALE_CODE, NAME, DESCRIPTION) VALUES (?, ?, ?, ?)",
                    new Object[] { vfp.getSID(), locale, ((Map) vfp.names).get(locale), vfp.descriptions.get(locale) },
                    "voice feature package");
        }
    }

    /**
     * Deletes the package with its texts, its members (with their properties and texts) and its
     * assignments to customers.
     */
    @Override
    public void delete(BOKey key) throws PersisterException {
        // This one-element array binds the single placeholder of every statement below, including
        // the one inside the member subquery.
        Object[] params = { ((VoiceFeaturePackageBOKey) key).pkgSid };
        String members = "SELECT MEMBER_SID FROM IN_FT_PKG_MBR WHERE FT_PKG_SID = ?";
        // The order is member property texts, member properties, member texts, members, package
        // texts, customer assignments, then the package row. The three member-level deletes find
        // their rows through the IN_FT_PKG_MBR subquery, so they must run before the member rows
        // are removed.
        DBStatements.execute("DELETE FROM IN_FT_PKG_MBR_PROP_D WHERE MEMBER_SID IN (" + members + ")", params,
                "voice feature package");
        DBStatements.execute("DELETE FROM IN_FT_PKG_MBR_PROP WHERE MEMBER_SID IN (" + members + ")", params,
                "voice feature package");
        DBStatements.execute("DELETE FROM IN_FT_PKG_MBR_D WHERE MEMBER_SID IN (" + members + ")", params,
                "voice feature package");
        DBStatements.execute("DELETE FROM IN_FT_PKG_MBR WHERE FT_PKG_SID = ?", params, "voice feature package");
        DBStatements.execute("DELETE FROM IN_FT_PKG_D WHERE FT_PKG_SID = ?", params, "voice feature package");
        DBStatements.execute("DELETE FROM CUST_FEAT_PKG WHERE FT_PKG_SID = ?", params, "voice feature package");
        DBStatements.execute("DELETE FROM IN_FT_PKG WHERE FT_PKG_SID = ?", params, "voice feature package");
    }
}
