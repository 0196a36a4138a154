/*
 * Maps AD_ZTP_PROFILE rows, each a profile string and a service provider ID, to ZTPProfile objects
 * keyed by the profile string. The base query has no WHERE clause. read(String) therefore prefixes
 * " WHERE " to the caller's condition, and read(key) builds a condition on the quoted profile
 * value. Child reads under a ServiceProvider bind that provider's ID. Writes and deletes match
 * rows on PROFILE.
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
import strata.common.bo.ServiceProvider;
import strata.common.bo.ZTPProfile;
import strata.common.bo.ZTPProfileBOKey;

/**
 * Persister of ZTPProfile: one AD_ZTP_PROFILE row, a zero-touch provisioning profile of a service
 * provider, keyed by the profile string (ZTPProfileRepository reads by "SERVICE_PROVIDER_ID='5'").
 */
public class DBZTPProfile extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // Without a WHERE clause here, every read path has to add one: read(String), read(key) via
        // its condition, and the child tail.
        return "SELECT PROFILE, SERVICE_PROVIDER_ID FROM AD_ZTP_PROFILE";
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        // The caller passes only the condition. For example, "SERVICE_PROVIDER_ID='5'" becomes "
        // WHERE SERVICE_PROVIDER_ID='5'".
        return super.read(" WHERE " + queryTail);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        String profile = ((ZTPProfileBOKey) key).profile;
        // The profile is placed in the condition as a literal quoted by DBUtil.q rather than as a
        // bound parameter.
        return readSingle("PROFILE = " + DBUtil.q(profile));
    }

    @Override
    protected String getChildReadQueryTail() {
        return " WHERE SERVICE_PROVIDER_ID = ?";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // intValue is called on the provider's ID, so a provider whose ID is null fails here with
        // a NullPointerException.
        ps.setInt(1, ((ServiceProvider) parentBO).getServiceProviderID().intValue());
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            String profile = rset.getString(1);
            ZTPProfile bo = new ZTPProfile(profile);
            // The profile string is given to both the constructor and setProfile.
            bo.setProfile(profile);
            bo.setProviderID(DBUtil.getInteger(rset, 2));
            // Rows just read are flagged persistent and unmodified.
            bo.setIsPersistent(true);
            bo.setIsModified(false);
            ret.add(bo);
        }
        DBUtil.close(rset);
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        ZTPProfile profile = (ZTPProfile) bo;
        // When the key has no profile yet, it is taken from getProfile, so the insert always binds
        // the key's value.
        if (profile.getKey().profile == null) {
            profile.getKey().profile = profile.getProfile();
        }
        DBStatements.execute("INSERT INTO AD_ZTP_PROFILE (SERVICE_PROVIDER_ID, PROFILE) VALUES (?, ?)",
                new Object[] { profile.getProviderID(), profile.getKey().profile }, "ZTP profile");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        ZTPProfile profile = (ZTPProfile) bo;
        // Only the provider ID can change. PROFILE is the row's key, so renaming a profile takes a
        // delete and a create.
        DBStatements.execute("UPDATE AD_ZTP_PROFILE SET SERVICE_PROVIDER_ID = ? WHERE PROFILE = ?",
                new Object[] { profile.getProviderID(), profile.getKey().profile }, "ZTP profile");
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        // Removes the single row whose PROFILE equals the key's profile string.
        DBStatements.execute("DELETE FROM AD_ZTP_PROFILE WHERE PROFILE = ?",
                new Object[] { ((ZTPProfileBOKey) key).profile }, "ZTP profile");
    }
}
