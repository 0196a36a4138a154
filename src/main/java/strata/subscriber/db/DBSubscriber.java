/*
 * Maps Subscriber objects to and from IN_SUBSCRIBER rows, and loads each subscriber's services
 * through the SubscriberService child persister. A read first fills every subscriber from the
 * result set and closes it, and only then fetches the services of each one. Create and update bind
 * the same parameter array, whose order matches the placeholders of both statements. Building that
 * array also copies the subscriber's SID onto its services. Delete removes the service rows before
 * the subscriber row.
 */
package strata.subscriber.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.db.DBStatements;
import strata.common.db.DBUtil;
import strata.common.service.log.Log;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.bo.SubscriberBOKey;
import strata.subscriber.bo.SubscriberService;

/**
 * Persister of Subscriber: one IN_SUBSCRIBER row (query tails name its columns, such as
 * "subscriber_sid = 5" or "EXTERNAL_ID = 'x'"), with its services (IN_SBS_SERVICE) read as its
 * children and stored by their own persister.
 */
public class DBSubscriber extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The column order here fixes the indexes 1 to 5 read in toBOCollection, so adding or
        // moving a column means changing both.
        return "SELECT SUBSCRIBER_SID, NAME, PK_CUSTOMER, USER_FOLDER_SID, EXTERNAL_ID FROM IN_SUBSCRIBER";
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        // Callers pass only the condition, such as "EXTERNAL_ID = 'x'", and " WHERE " is put in
        // front of it here.
        return super.read(" WHERE " + queryTail);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        // Builds the condition from the key's SID, quoted by DBUtil.q; the lookup itself and the
        // not-found case are left to readSingle.
        return readSingle("SUBSCRIBER_SID = " + DBUtil.q(((SubscriberBOKey) key).subscriberSID));
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            Subscriber subscriber = new Subscriber();
            subscriber.getKey().subscriberSID = DBUtil.getInteger(rset, 1);
            subscriber.name = rset.getString(2);
            subscriber.pkCustomer = DBUtil.getInteger(rset, 3);
            subscriber.userFolderSID = DBUtil.getInteger(rset, 4);
            subscriber.setExternalId(rset.getString(5));
            // A freshly loaded subscriber is marked unmodified, since it matches the row just
            // read.
            subscriber.setIsModified(false);
            ret.add(subscriber);
        }
        // The rows are all read and the result set is closed before any child query starts.
        DBUtil.close(rset);
        for (Iterator i = ret.iterator(); i.hasNext();) {
            Subscriber subscriber = (Subscriber) i.next();
            try {
                subscriber.services = readChildren(subscriber, SubscriberService.class);
            } catch (Exception e) {
                Log.error(e, "Error reading the services of subscriber " + subscriber.getSID());
                // One subscriber whose services fail to load aborts the whole read, and none of
                // the collection is returned.
                throw new PersisterException(e, "subscriber");
            }
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        Subscriber subscriber = (Subscriber) bo;
        if (subscriber.getKey().subscriberSID == null) {
            // Only a null SID gets a new one from createSID; a preset SID is kept as given.
            subscriber.getKey().subscriberSID = new Integer(createSID());
        }
        // SUBSCRIBER_SID comes last because params puts it last, which is also where the UPDATE's
        // WHERE placeholder expects it.
        DBStatements.execute("INSERT INTO IN_SUBSCRIBER (NAME, PK_CUSTOMER, USER_FOLDER_SID, EXTERNAL_ID, SUBSCRIBER_SID) "
                + "VALUES (?, ?, ?, ?, ?)", params(subscriber), "subscriber");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_SUBSCRIBER SET NAME = ?, PK_CUSTOMER = ?, USER_FOLDER_SID = ?, EXTERNAL_ID = ? "
                + "WHERE SUBSCRIBER_SID = ?", params((Subscriber) bo), "subscriber");
    }

    /**
     * Its services take its SID.
     */
    private Object[] params(Subscriber subscriber) {
        // This runs in both create and update. In create it runs after the SID is assigned, so
        // every service of a new subscriber points at the new SID before the services are stored.
        for (Iterator i = subscriber.getServices().iterator(); i.hasNext();) {
            ((SubscriberService) i.next()).subscriberSID = subscriber.getKey().subscriberSID;
        }
        return new Object[] { subscriber.name, subscriber.pkCustomer, subscriber.userFolderSID,
                subscriber.getExternalId(), subscriber.getKey().subscriberSID };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        Object[] sid = { ((SubscriberBOKey) key).subscriberSID };
        // The service rows go first, so no IN_SBS_SERVICE row is left pointing at a subscriber
        // that has been removed.
        DBStatements.execute("DELETE FROM IN_SBS_SERVICE WHERE SUBSCRIBER_SID = ?", sid, "subscriber");
        DBStatements.execute("DELETE FROM IN_SUBSCRIBER WHERE SUBSCRIBER_SID = ?", sid, "subscriber");
    }
}
