/*
 * Maps SubscriberService objects to and from IN_SBS_SERVICE rows. A subscriber's services are read
 * as its children by its SID, in SBS_SERVICE_SID order. Create and update bind the same
 * seven-value array from params, whose order matches the placeholders of both statements. The
 * subscriber SID in that array is the one DBSubscriber.params copies onto each service when its
 * subscriber is saved.
 */
package strata.subscriber.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.db.DBStatements;
import strata.common.db.DBUtil;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.bo.SubscriberService;
import strata.subscriber.bo.SubscriberServiceBOKey;

/**
 * Persister of SubscriberService: one IN_SBS_SERVICE row, a service of its Subscriber: the code
 * of its service definition in a property type package, the link to what provides it and a
 * summary.
 */
public class DBSubscriberService extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // PRIMARY is quoted because it is an SQL keyword. The column order fixes the indexes 1 to
        // 7 read in toBOCollection.
        return "SELECT SBS_SERVICE_SID, SUBSCRIBER_SID, CODE, DEFINITION_LINK, \"PRIMARY\", PROPERTY_TYPE_PKG_SID, "
                + "SUMMARY FROM IN_SBS_SERVICE";
    }

    @Override
    protected String getChildReadQueryTail() {
        // Has one placeholder, which setChildReadParameters fills. Ordering by SID gives the same
        // service order on every read.
        return " WHERE SUBSCRIBER_SID = ? ORDER BY SBS_SERVICE_SID";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // The parent must be a Subscriber; its SID is bound as an INTEGER, so a null SID is bound
        // as a typed null.
        setObject(ps, 1, ((Subscriber) parentBO).getSID(), Types.INTEGER);
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        return super.read(" WHERE " + queryTail);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        return readSingle("SBS_SERVICE_SID = " + DBUtil.q(((SubscriberServiceBOKey) key).subsServiceSID));
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            SubscriberService service = new SubscriberService();
            service.getKey().subsServiceSID = DBUtil.getInteger(rset, 1);
            service.subscriberSID = DBUtil.getInteger(rset, 2);
            service.code = rset.getString(3);
            service.defLink = rset.getString(4);
            // Only the exact string "Y" reads as primary; null, "N" or any other value gives
            // false.
            service.primary = "Y".equals(rset.getString(5));
            service.propTypePkgSID = DBUtil.getInteger(rset, 6);
            service.summary = rset.getString(7);
            ret.add(service);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        SubscriberService service = (SubscriberService) bo;
        if (service.getKey().subsServiceSID == null) {
            // Only a null SID gets a new one from createSID; a preset SID is kept as given.
            service.getKey().subsServiceSID = new Integer(createSID());
        }
        DBStatements.execute("INSERT INTO IN_SBS_SERVICE (SUBSCRIBER_SID, CODE, DEFINITION_LINK, \"PRIMARY\", "
                + "PROPERTY_TYPE_PKG_SID, SUMMARY, SBS_SERVICE_SID) VALUES (?, ?, ?, ?, ?, ?, ?)", params(service),
                "subscriber service");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_SBS_SERVICE SET SUBSCRIBER_SID = ?, CODE = ?, DEFINITION_LINK = ?, \"PRIMARY\" = ?, "
                + "PROPERTY_TYPE_PKG_SID = ?, SUMMARY = ? WHERE SBS_SERVICE_SID = ?", params((SubscriberService) bo),
                "subscriber service");
    }

    private Object[] params(SubscriberService service) {
        // subscriberSID is first because it is the first column of the INSERT and the first SET
        // column of the UPDATE. The service's own SID is last, filling the INSERT's last column
        // and the UPDATE's WHERE.
        return new Object[] { service.subscriberSID, service.code, service.defLink, Boolean.valueOf(service.primary),
                service.propTypePkgSID, service.summary, service.getKey().subsServiceSID };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        // Removes just this one service row; its subscriber row is left alone.
        DBStatements.execute("DELETE FROM IN_SBS_SERVICE WHERE SBS_SERVICE_SID = ?",
                new Object[] { ((SubscriberServiceBOKey) key).subsServiceSID }, "subscriber service");
    }
}
