/*
 * Maps IN_OE_IAD rows to OEIAD links and back. A read, by key or as children of a Switch, first
 * builds every link from its row and then loads each link's OE through PersisterCache, so each row
 * costs one more OE read. Create stores the OE first when it is not yet persistent, then
 * propagates keys into the link before the insert. Insert and update share one parameter array
 * from params, whose order both statements follow.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.OE;
import strata.common.bo.OEBOKey;
import strata.common.bo.OEIAD;
import strata.common.bo.OEIADBOKey;
import strata.common.bo.PersisterCache;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.Switch;

/**
 * Persister of OEIAD: the links of the end points of a gateway's target switch to the gateway's
 * interface groups and IADs, one IN_OE_IAD row each, read with their end point as children of the
 * gateway switch (which links them to its interface groups and IADs). A new end point is stored
 * with its link.
 */
public class DBOEIAD extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The query ends with "WHERE ", so whatever is appended after it, from
        // getChildReadQueryTail or read(BOKey), must be a bare condition.
        return "SELECT INTERFACE_GRP_SID, IAD_SID, OE_SID, IAD_PORT, LINE_NUMBER, CHANNEL_NUMBER FROM IN_OE_IAD WHERE ";
    }

    @Override
    protected String getChildReadQueryTail() {
        // Selects the links of every IAD whose PK_SWITCH is the one bound parameter; rows come
        // grouped by IAD and, within an IAD, ordered by port.
        return "IAD_SID IN (SELECT IAD_SID FROM IN_IAD WHERE PK_SWITCH = ?) ORDER BY IAD_SID, IAD_PORT";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // Binds the switch key as INTEGER; parentBO must be a Switch, or the cast throws
        // ClassCastException.
        setObject(ps, 1, ((Switch) parentBO).getPkSwitch(), Types.INTEGER);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        OEIADBOKey oeiadKey = (OEIADBOKey) key;
        // All three key parts must match, so at most the one link of that key is read; DBUtil.q
        // puts each key value into the condition text.
        return readSingle("INTERFACE_GRP_SID = " + DBUtil.q(oeiadKey.igSID) + " AND IAD_SID = "
                + DBUtil.q(oeiadKey.iadSID) + " AND OE_SID = " + DBUtil.q(oeiadKey.oeSID));
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            OEIAD oeiad = new OEIAD();
            oeiad.getKey().setIGSID(DBUtil.getInteger(rset, 1));
            oeiad.getKey().setIADSID(DBUtil.getInteger(rset, 2));
            oeiad.getKey().setOESID(DBUtil.getInteger(rset, 3));
            oeiad.iadPort = DBUtil.getInteger(rset, 4);
            oeiad.lineNumber = DBUtil.getInteger(rset, 5);
            oeiad.channelNumber = DBUtil.getInteger(rset, 6);
            ret.add(oeiad);
        }
        // Second pass, run after every row is read: any failure reading an OE, a missing one
        // included, becomes a PersisterException and ends the whole read.
        for (int i = 0; i < ret.size(); i++) {
            OEIAD oeiad = (OEIAD) ret.get(i);
            try {
                oeiad.p_OE = (OE) PersisterCache.getPersister(OE.class).read(new OEBOKey(oeiad.getKey().oeSID));
            } catch (Exception e) {
                throw new PersisterException(e, "OE of IAD");
            }
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        OEIAD oeiad = (OEIAD) bo;
        // An unsaved OE is created first and then marked persistent, so a later create of a link
        // holding the same OE object does not insert it again.
        if (!oeiad.p_OE.isPersistent()) {
            try {
                PersisterCache.getPersister(oeiad.p_OE).create(oeiad.p_OE);
            } catch (BOException e) {
                throw new PersisterException(e, "OE of IAD");
            }
            oeiad.p_OE.setIsPersistent(true);
        }
        // Runs after the OE is stored, so keys the OE has by now can reach the link's key before
        // params reads it.
        oeiad.propagateKeys();
        DBStatements.execute("INSERT INTO IN_OE_IAD (IAD_PORT, LINE_NUMBER, CHANNEL_NUMBER, INTERFACE_GRP_SID, IAD_SID, "
                + "OE_SID) VALUES (?, ?, ?, ?, ?, ?)", params(oeiad), "OE of IAD");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_OE_IAD SET IAD_PORT = ?, LINE_NUMBER = ?, CHANNEL_NUMBER = ? "
                + "WHERE INTERFACE_GRP_SID = ? AND IAD_SID = ? AND OE_SID = ?", params((OEIAD) bo), "OE of IAD");
    }

    /**
     * The three data columns come first and the three key columns last, matching both the INSERT
     * column list and the UPDATE's SET-then-WHERE placeholders.
     */
    private Object[] params(OEIAD oeiad) {
        OEIADBOKey key = oeiad.getKey();
        return new Object[] { oeiad.iadPort, oeiad.lineNumber, oeiad.channelNumber, key.igSID, key.iadSID, key.oeSID };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        OEIADBOKey oeiadKey = (OEIADBOKey) key;
        // Removes only the row of the full key; the OE row is left as it is.
        DBStatements.execute("DELETE FROM IN_OE_IAD WHERE INTERFACE_GRP_SID = ? AND IAD_SID = ? AND OE_SID = ?",
                new Object[] { oeiadKey.igSID, oeiadKey.iadSID, oeiadKey.oeSID }, "OE of IAD");
    }
}
