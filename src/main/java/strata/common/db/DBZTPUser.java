/*
 * Maps AD_ZTP_USER rows, one login and password per service provider, to ZTPUser objects keyed by
 * the provider ID. The base query has no WHERE clause. read(String) therefore prefixes " WHERE ",
 * read(key) builds a numeric condition on the provider ID, and child reads under a ServiceProvider
 * bind its ID. Inserts, updates and deletes match rows on SERVICE_PROVIDER_ID.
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
import strata.common.bo.ZTPUser;
import strata.common.bo.ZTPUserBOKey;

/**
 * Persister of ZTPUser: one AD_ZTP_USER row, the ZTP login and password of a service provider,
 * keyed by the provider ID (stored by ServiceProvider.setZTPUserInfo, read with the provider by
 * DBServiceProvider).
 */
public class DBZTPUser extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The base query carries no WHERE, so each read path below adds its own.
        return "SELECT SERVICE_PROVIDER_ID, USER_LOGIN, PASSWORD FROM AD_ZTP_USER";
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        // The caller passes only the condition, e.g. "SERVICE_PROVIDER_ID = 5".
        return super.read(" WHERE " + queryTail);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        // The provider ID is concatenated unquoted. For example, ID 5 gives "SERVICE_PROVIDER_ID =
        // 5".
        return readSingle("SERVICE_PROVIDER_ID = " + ((ZTPUserBOKey) key).getServiceProviderID());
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
            // The provider ID from column 1 goes to the constructor; login and password come from
            // columns 2 and 3.
            ZTPUser bo = new ZTPUser(DBUtil.getInteger(rset, 1));
            bo.setUserLogin(rset.getString(2));
            bo.setPassword(rset.getString(3));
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
        ZTPUser user = (ZTPUser) bo;
        // The provider ID is taken from the key, not from a separate field.
        DBStatements.execute("INSERT INTO AD_ZTP_USER (SERVICE_PROVIDER_ID, USER_LOGIN, PASSWORD) VALUES (?, ?, ?)",
                new Object[] { user.getKey().getServiceProviderID(), user.getUserLogin(), user.getPassword() },
                "ZTP user");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        ZTPUser user = (ZTPUser) bo;
        // Login and password are replaced together. The key's provider ID binds last, to the WHERE
        // clause.
        DBStatements.execute("UPDATE AD_ZTP_USER SET USER_LOGIN = ?, PASSWORD = ? WHERE SERVICE_PROVIDER_ID = ?",
                new Object[] { user.getUserLogin(), user.getPassword(), user.getKey().getServiceProviderID() },
                "ZTP user");
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        // Removes the row for the key's provider ID.
        DBStatements.execute("DELETE FROM AD_ZTP_USER WHERE SERVICE_PROVIDER_ID = ?",
                new Object[] { ((ZTPUserBOKey) key).getServiceProviderID() }, "ZTP user");
    }
}
