/*
 * Maps AD_ZTP_SUBSCRIBER rows, each a subscriber ID and a service provider ID, to ZTPSubscriber
 * objects keyed by the subscriber ID. The base query has no WHERE clause. read(String) therefore
 * prefixes " WHERE " to the caller's condition, and read(key) builds a condition on the quoted
 * subscriber ID. Child reads under a ServiceProvider bind that provider's ID. Writes and deletes
 * match rows on SUBSCRIBER_ID.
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
import strata.common.bo.ZTPSubscriber;
import strata.common.bo.ZTPSubscriberBOKey;

/**
 * Persister of ZTPSubscriber: one AD_ZTP_SUBSCRIBER row, a zero-touch provisioning subscriber of a
 * service provider, keyed by the subscriber ID (ZTPSubscriberRepository reads by "SERVICE_PROVIDER_ID='5'").
 */
public class DBZTPSubscriber extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The base query carries no WHERE, so each read path below adds its own.
        return "SELECT SUBSCRIBER_ID, SERVICE_PROVIDER_ID FROM AD_ZTP_SUBSCRIBER";
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        // The caller passes only the condition. For example, "SERVICE_PROVIDER_ID='5'" becomes "
        // WHERE SERVICE_PROVIDER_ID='5'".
        return super.read(" WHERE " + queryTail);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        String id = ((ZTPSubscriberBOKey) key).subscriberID;
        // The subscriber ID is placed in the condition as a literal quoted by DBUtil.q rather than
        // as a bound parameter.
        return readSingle("SUBSCRIBER_ID = " + DBUtil.q(id));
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
            String id = rset.getString(1);
            ZTPSubscriber bo = new ZTPSubscriber(id);
            // The same ID feeds both the constructor and setSubscriberID.
            bo.setSubscriberID(id);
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
        ZTPSubscriber subscriber = (ZTPSubscriber) bo;
        // When the key has no subscriber ID, it is copied from getSubscriberID, so the insert
        // binds the key's value.
        if (subscriber.getKey().subscriberID == null) {
            subscriber.getKey().subscriberID = subscriber.getSubscriberID();
        }
        DBStatements.execute("INSERT INTO AD_ZTP_SUBSCRIBER (SERVICE_PROVIDER_ID, SUBSCRIBER_ID) VALUES (?, ?)",
                new Object[] { subscriber.getProviderID(), subscriber.getKey().subscriberID }, "ZTP subscriber");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        ZTPSubscriber subscriber = (ZTPSubscriber) bo;
        // Only the provider is updated. SUBSCRIBER_ID is the key, so changing it takes a delete
        // and a create.
        DBStatements.execute("UPDATE AD_ZTP_SUBSCRIBER SET SERVICE_PROVIDER_ID = ? WHERE SUBSCRIBER_ID = ?",
                new Object[] { subscriber.getProviderID(), subscriber.getKey().subscriberID }, "ZTP subscriber");
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        // Removes the single row whose SUBSCRIBER_ID equals the key's ID.
        DBStatements.execute("DELETE FROM AD_ZTP_SUBSCRIBER WHERE SUBSCRIBER_ID = ?",
                new Object[] { ((ZTPSubscriberBOKey) key).subscriberID }, "ZTP subscriber");
    }
}
