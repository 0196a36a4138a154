/*
 * Maps IN_FT_PKG_MBR rows to feature package members. It adds their per-locale descriptions from
 * IN_FT_PKG_MBR_D and their properties, read as children. getBaseReadQuery ends in "FT_PKG_SID =
 * ", so an inherited tail read lists the members of one package, while read(key) queries by
 * MEMBER_SID instead. FIELDS is shared by the select, the insert and the update, so the column
 * order must stay aligned with the reads in toBOCollection and with params. create and update copy
 * the member's keys into its properties, write the member row, then replace all of its description
 * rows.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;
import strata.sa.featurePackage.VoiceFeaturePackageMember;
import strata.sa.featurePackage.VoiceFeaturePackageMemberBOKey;
import strata.sa.featurePackage.VoiceFeaturePackageMemberProperty;

/**
 * Persister of VoiceFeaturePackageMember: one IN_FT_PKG_MBR row, a feature of its package, with its
 * descriptions per locale (IN_FT_PKG_MBR_D) and its properties as children. The package reads its
 * members with the package's SID alone as the query tail.
 */
public class DBVoiceFeaturePackageMember extends PersisterImpl {

    /**
     * FIELDS lists, in order, the columns toBOCollection reads after MEMBER_SID and the values
     * params binds before MEMBER_SID; any change must be made in all three places together.
     */
    private static final String FIELDS = "FT_PKG_SID, NAME, SWITCHTYPE, FEATURE_CODE, SUBSCRIBER_EDITABLE, "
            + "SUBSCRIBER_VISIBLE, ADMIN_EDITABLE, ADMIN_VISIBLE, SEQUENCE";

    @Override
    protected String getBaseReadQuery() {
        // The caller's tail is appended right after "FT_PKG_SID = ", so it has to be just the
        // package SID value, e.g. "17".
        return "SELECT MEMBER_SID, " + FIELDS + " FROM IN_FT_PKG_MBR WHERE FT_PKG_SID = ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            // Uses its own WHERE on MEMBER_SID rather than the base query, whose condition is
            // fixed to the package SID.
            String qry = "SELECT MEMBER_SID, " + FIELDS + " FROM IN_FT_PKG_MBR WHERE MEMBER_SID = ?";
            stmt = DBStatements.prepare(qry, new Object[] { ((VoiceFeaturePackageMemberBOKey) key).memberSid });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "voice feature package member"));
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBVoiceFeaturePackageMember.read: "
                        + ((VoiceFeaturePackageMemberBOKey) key).memberSid);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBVoiceFeaturePackageMember.read");
            throw new PersisterException(e, "voice feature package member");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            VoiceFeaturePackageMember member = new VoiceFeaturePackageMember();
            // The key fields are written on the object returned by getKey: column 1 is MEMBER_SID
            // and column 2 is FT_PKG_SID.
            member.getKey().memberSid = DBUtil.getInteger(rset, i++);
            member.getKey().pkgSid = DBUtil.getInteger(rset, i++);
            member.name = rset.getString(i++);
            member.switchTypeCode = rset.getString(i++);
            member.featureCode = rset.getString(i++);
            // Each flag is true only for the exact string "Y"; NULL, "N" or a lowercase "y" all
            // give false.
            member.isSubscriberEditable = "Y".equals(rset.getString(i++));
            member.isSubscriberVisible = "Y".equals(rset.getString(i++));
            member.isAdminEditable = "Y".equals(rset.getString(i++));
            member.isAdminVisible = "Y".equals(rset.getString(i++));
            // getInt returns 0 for an SQL NULL, so a missing SEQUENCE reads as 0.
            member.sequence = rset.getInt(i++);
            ret.add(member);
        }
        // The member result set is closed before the per-member description and property queries
        // begin.
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            VoiceFeaturePackageMember member = (VoiceFeaturePackageMember) iter.next();
            PreparedStatement stmt = null;
            try {
                String qry = "SELECT PK_LOCALE_CODE, DESCRIPTION FROM IN_FT_PKG_MBR_D WHERE MEMBER_SID = ?";
                stmt = DBStatements.prepare(qry, new Object[] { member.getSID() });
                ResultSet texts = DBUtil.executeQuery(stmt, qry, "voice feature package member");
                while (texts.next()) {
                    member.descriptions.put(texts.getString(1), texts.getString(2));
                }
            } finally {
                DBUtil.close(stmt);
            }
            try {
                // Properties are loaded as children of this member and each is given a back
                // reference to it. Any failure here is logged and rethrown as PersisterException,
                // which aborts the whole read.
                member.featurePackageMemberProperties = readChildren(member, VoiceFeaturePackageMemberProperty.class);
                for (Iterator p = member.featurePackageMemberProperties.iterator(); p.hasNext();) {
                    ((VoiceFeaturePackageMemberProperty) p.next()).setMember(member);
                }
            } catch (Exception e) {
                Log.error(e, "Error reading the properties of voice feature package member " + member.getSID());
                throw new PersisterException(e, "voice feature package member");
            }
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        VoiceFeaturePackageMember member = (VoiceFeaturePackageMember) bo;
        // A SID is generated only when absent. params depends on that, because it copies this SID
        // into every property key.
        if (member.getSID() == null) {
            member.setSID(new Integer(createSID()));
        }
        // The ten placeholders take the nine FIELDS values followed by MEMBER_SID, matching params
        // left to right.
        DBStatements.execute("INSERT INTO IN_FT_PKG_MBR (" + FIELDS + ", MEMBER_SID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                params(member), "voice feature package member");
        storeTexts(member);
    }

    @Override
    public void update(BO bo) throws PersisterException {
        VoiceFeaturePackageMember member = (VoiceFeaturePackageMember) bo;
        // The replace turns "FT_PKG_SID, NAME, ..., SEQUENCE" into "FT_PKG_SID = ?, NAME = ?, ...,
        // SEQUENCE", and the appended " = ?" completes the last column. That gives nine
        // assignments, and the last params element binds to WHERE MEMBER_SID.
        DBStatements.execute("UPDATE IN_FT_PKG_MBR SET " + FIELDS.replace(", ", " = ?, ") + " = ? WHERE MEMBER_SID = ?",
                params(member), "voice feature package member");
        storeTexts(member);
    }

    /**
     * Besides building the bind values, this writes the member's package SID into the key of every
     * property it holds, so it must run after the member's SID is set.
     */
    private Object[] params(VoiceFeaturePackageMember member) {
        // the properties are stored after their member and take its SID in their key
        for (Iterator p = member.getVoiceFeaturePackageMemberProperties().iterator(); p.hasNext();) {
            VoiceFeaturePackageMemberProperty property = (VoiceFeaturePackageMemberProperty) p.next();
            property.getKey().pkgSid = member.getKey().pkgSid;
            property.getKey().memberSid = member.getSID();
        }
        // Flags are passed as Boolean objects and the sequence as a boxed Integer, with the SID
        // last for both the INSERT and the UPDATE.
        return new Object[] { member.getKey().pkgSid, member.name, member.switchTypeCode, member.featureCode,
                Boolean.valueOf(member.isSubscriberEditable), Boolean.valueOf(member.isSubscriberVisible),
                Boolean.valueOf(member.isAdminEditable), Boolean.valueOf(member.isAdminVisible),
                new Integer(member.sequence), member.getSID() };
    }

    private void storeTexts(VoiceFeaturePackageMember member) throws PersisterException {
        // The old description rows are deleted first, then one row is inserted per locale key in
        // descriptions; an empty map leaves the member with no description rows.
        DBStatements.execute("DELETE FROM IN_FT_PKG_MBR_D WHERE MEMBER_SID = ?", new Object[] { member.getSID() },
                "voice feature package member");
        for (Iterator i = member.descriptions.keySet().iterator(); i.hasNext();) {
            String locale = (String) i.next();
            DBStatements.execute("INSERT INTO IN_FT_PKG_MBR_D (MEMBER_SID, PK_LOCALE_CODE, DESCRIPTION) VALUES (?, ?, ?)",
                    new Object[] { member.getSID(), locale, member.descriptions.get(locale) },
                    "voice feature package member");
        }
    }

    /**
     * Deletes the member with its texts and properties.
     */
    @Override
    public void delete(BOKey key) throws PersisterException {
        // Property texts and properties go first, then member texts, and the member row last, so
        // no rows are left pointing at a removed member.
        Object[] params = { ((VoiceFeaturePackageMemberBOKey) key).memberSid };
        DBStatements.execute("DELETE FROM IN_FT_PKG_MBR_PROP_D WHERE MEMBER_SID = ?", params, "voice feature package member");
        DBStatements.execute("DELETE FROM IN_FT_PKG_MBR_PROP WHERE MEMBER_SID = ?", params, "voice feature package member");
        DBStatements.execute("DELETE FROM IN_FT_PKG_MBR_D WHERE MEMBER_SID = ?", params, "voice feature package member");
        DBStatements.execute("DELETE FROM IN_FT_PKG_MBR WHERE MEMBER_SID = ?", params, "voice feature package member");
    }
}
