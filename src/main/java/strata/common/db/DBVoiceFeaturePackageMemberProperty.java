/*
 * Maps IN_FT_PKG_MBR_PROP rows, keyed by member SID and property name, to member properties, with
 * their per-locale descriptions from IN_FT_PKG_MBR_PROP_D. As children of a member they are read
 * through the child query tail, which binds the member's SID and sorts by name. keyParams supplies
 * the (member SID, name) pair for the text reads, the text deletes and delete. create and update
 * share params, which puts the two key values last, and both then replace all description rows
 * through storeTexts.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.sa.featurePackage.VoiceFeaturePackageMember;
import strata.sa.featurePackage.VoiceFeaturePackageMemberProperty;
import strata.sa.featurePackage.VoiceFeaturePackageMemberPropertyBOKey;

/**
 * Persister of VoiceFeaturePackageMemberProperty: one IN_FT_PKG_MBR_PROP row, a property value of its
 * member, with its descriptions per locale (IN_FT_PKG_MBR_PROP_D).
 */
public class DBVoiceFeaturePackageMemberProperty extends PersisterImpl {

    /**
     * FIELDS gives the column order read after MEMBER_SID and NAME, and bound before them by
     * params; keep all three aligned.
     */
    private static final String FIELDS = "FT_PKG_SID, VALUE, SUBSCRIBER_EDITABLE, SUBSCRIBER_VISIBLE, ADMIN_EDITABLE, "
            + "ADMIN_VISIBLE, SMB_WIZARD_VISIBLE";

    @Override
    protected String getBaseReadQuery() {
        // The base query has no WHERE clause; the child tail supplies it.
        return "SELECT MEMBER_SID, NAME, " + FIELDS + " FROM IN_FT_PKG_MBR_PROP";
    }

    @Override
    protected String getChildReadQueryTail() {
        // Ordering by NAME returns a member's properties in name order.
        return " WHERE MEMBER_SID = ? ORDER BY NAME";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // Binds the parent member's SID as the single parameter, declared as SQL INTEGER.
        setObject(ps, 1, ((VoiceFeaturePackageMember) parentBO).getSID(), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            VoiceFeaturePackageMemberProperty property = new VoiceFeaturePackageMemberProperty();
            // Column 1 is MEMBER_SID and column 2 NAME, followed by the seven FIELDS columns from
            // FT_PKG_SID on.
            property.getKey().memberSid = DBUtil.getInteger(rset, i++);
            property.setName(rset.getString(i++));
            property.getKey().pkgSid = DBUtil.getInteger(rset, i++);
            property.value = rset.getString(i++);
            // Each flag is true only for the exact string "Y".
            property.isSubscriberEditable = "Y".equals(rset.getString(i++));
            property.isSubscriberVisible = "Y".equals(rset.getString(i++));
            property.isAdminEditable = "Y".equals(rset.getString(i++));
            property.isAdminVisible = "Y".equals(rset.getString(i++));
            property.isSMBWizardVisible = "Y".equals(rset.getString(i++));
            ret.add(property);
        }
        // The property result set is closed before the per-property description queries run.
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            VoiceFeaturePackageMemberProperty property = (VoiceFeaturePackageMemberProperty) iter.next();
            PreparedStatement stmt = null;
            try {
                String qry = "SELECT PK_LOCALE_CODE, DESCRIPTION FROM IN_FT_PKG_MBR_PROP_D WHERE MEMBER_SID = ? AND NAME = ?";
                // keyParams yields member SID then name, matching the order of the two
                // placeholders.
                stmt = DBStatements.prepare(qry, keyParams(property.getKey()));
                ResultSet texts = DBUtil.executeQuery(stmt, qry, "voice feature package member property");
                while (texts.next()) {
                    property.descriptions.put(texts.getString(1), texts.getString(2));
                }
            } finally {
                DBUtil.close(stmt);
            }
        }
        return ret;
    }

    private static Object[] keyParams(VoiceFeaturePackageMemberPropertyBOKey key) {
        return new Object[] { key.memberSid, key.name };
    }

    @Override
    public void create(BO bo) throws PersisterException {
        VoiceFeaturePackageMemberProperty property = (VoiceFeaturePackageMemberProperty) bo;
        // The nine placeholders take the seven FIELDS values, then MEMBER_SID and NAME, in the
        // order params returns them.
        DBStatements.execute("INSERT INTO IN_FT_PKG_MBR_PROP (" + FIELDS + ", MEMBER_SID, NAME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                params(property), "voice feature package member property");
        storeTexts(property);
    }

    @Override
    public void update(BO bo) throws PersisterException {
        VoiceFeaturePackageMemberProperty property = (VoiceFeaturePackageMemberProperty) bo;
        // The replace gives "FT_PKG_SID = ?, VALUE = ?, ..., SMB_WIZARD_VISIBLE = ?", which is
        // seven assignments. The last two params values bind the WHERE on MEMBER_SID and NAME.
        DBStatements.execute("UPDATE IN_FT_PKG_MBR_PROP SET " + FIELDS.replace(", ", " = ?, ")
                + " = ? WHERE MEMBER_SID = ? AND NAME = ?", params(property), "voice feature package member property");
        storeTexts(property);
    }

    private Object[] params(VoiceFeaturePackageMemberProperty property) {
        // The package and member SIDs come from the key, which the member persister's params fills
        // before the member's properties are stored.
        return new Object[] { property.getKey().pkgSid, property.value, Boolean.valueOf(property.isSubscriberEditable),
                Boolean.valueOf(property.isSubscriberVisible), Boolean.valueOf(property.isAdminEditable),
                Boolean.valueOf(property.isAdminVisible), Boolean.valueOf(property.isSMBWizardVisible),
                property.getKey().memberSid, property.getName() };
    }

    private void storeTexts(VoiceFeaturePackageMemberProperty property) throws PersisterException {
        // Existing descriptions for this property are deleted, then one row is inserted per locale
        // in descriptions.
        DBStatements.execute("DELETE FROM IN_FT_PKG_MBR_PROP_D WHERE MEMBER_SID = ? AND NAME = ?",
                keyParams(property.getKey()), "voice feature package member property");
        for (Iterator i = property.descriptions.keySet().iterator(); i.hasNext();) {
            String locale = (String) i.next();
            DBStatements.execute("INSERT INTO IN_FT_PKG_MBR_PROP_D (MEMBER_SID, NAME, PK_LOCALE_CODE, DESCRIPTION) "
                    + "VALUES (?, ?, ?, ?)", new Object[] { property.getKey().memberSid, property.getName(), locale,
                    property.descriptions.get(locale) }, "voice feature package member property");
        }
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        // The description rows are removed before the property row they belong to.
        Object[] params = keyParams((VoiceFeaturePackageMemberPropertyBOKey) key);
        DBStatements.execute("DELETE FROM IN_FT_PKG_MBR_PROP_D WHERE MEMBER_SID = ? AND NAME = ?", params,
                "voice feature package member property");
        DBStatements.execute("DELETE FROM IN_FT_PKG_MBR_PROP WHERE MEMBER_SID = ? AND NAME = ?", params,
                "voice feature package member property");
    }
}
