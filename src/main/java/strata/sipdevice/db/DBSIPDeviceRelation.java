/*
 * Reads and writes SIP_DEVICE_RELATION rows, each tying a device SID to a relation type and value,
 * with a registration number, subscriber name and order SID. read builds its query from the base
 * query plus the relation SID, and toBOCollection maps the columns by position. create assigns a
 * SID when the key has none, and create and update both bind their values through params, whose
 * last element is the key.
 */
package strata.sipdevice.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.db.DBStatements;
import strata.common.db.DBUtil;
import strata.common.service.log.Log;
import strata.sipdevice.bo.SIPDeviceRelation;
import strata.sipdevice.bo.SIPDeviceRelationBOKey;

/**
 * Persister of SIPDeviceRelation: one SIP_DEVICE_RELATION row, a SIP device tied to a station,
 * subscriber or template (query tails name its columns, such as "RELATION_TYPE='TEMPLATE' AND
 * RELATION_VALUE=5").
 */
public class DBSIPDeviceRelation extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT RELATION_SID, RELATION_TYPE, RELATION_VALUE, SIP_DEVICE_SID, REGISTRATION_NUMBER, SUBSCRIBER, "
                + "ORDER_SID FROM SIP_DEVICE_RELATION WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            // The base query ends in "WHERE ", so the key condition is appended directly.
            String qry = getBaseReadQuery() + "RELATION_SID = ?";
            stmt = DBStatements.prepare(qry, new Object[] { ((SIPDeviceRelationBOKey) key).relationSID });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "SIPDeviceRelation"));
            // No matching row is reported as NoSuchBOException; otherwise the first relation read
            // is returned.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBSIPDeviceRelation.read: " + ((SIPDeviceRelationBOKey) key).relationSID);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBSIPDeviceRelation.read");
            throw new PersisterException(e, "SIPDeviceRelation");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // Column positions follow getBaseReadQuery, starting with RELATION_SID as the key.
            SIPDeviceRelation relation = new SIPDeviceRelation(new SIPDeviceRelationBOKey(DBUtil.getInteger(rset, 1)));
            relation.relationType = rset.getString(2);
            relation.relationValue = rset.getString(3);
            relation.sipDeviceSID = DBUtil.getInteger(rset, 4);
            relation.registrationNumber = DBUtil.getInteger(rset, 5);
            relation.subscriberName = rset.getString(6);
            relation.orderSID = DBUtil.getInteger(rset, 7);
            ret.add(relation);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        SIPDeviceRelation relation = (SIPDeviceRelation) bo;
        // A relation without a SID receives one from createSID before the insert, so the caller's
        // key holds it afterwards.
        if (relation.getKey().relationSID == null) {
            relation.getKey().relationSID = new Integer(createSID());
        }
        DBStatements.execute("INSERT INTO SIP_DEVICE_RELATION (RELATION_TYPE, RELATION_VALUE, SIP_DEVICE_SID, "
                + "REGISTRATION_NUMBER, SUBSCRIBER, ORDER_SID, RELATION_SID) VALUES (?, ?, ?, ?, ?, ?, ?)",
                params(relation), "SIPDeviceRelation");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE SIP_DEVICE_RELATION SET RELATION_TYPE = ?, RELATION_VALUE = ?, SIP_DEVICE_SID = ?, "
                + "REGISTRATION_NUMBER = ?, SUBSCRIBER = ?, ORDER_SID = ? WHERE RELATION_SID = ?",
                params((SIPDeviceRelation) bo), "SIPDeviceRelation");
    }

    /**
     * RELATION_SID comes last so one array fits both the INSERT column list and the UPDATE's WHERE
     * clause.
     */
    private Object[] params(SIPDeviceRelation relation) {
        return new Object[] { relation.relationType, relation.relationValue, relation.sipDeviceSID,
                relation.registrationNumber, relation.subscriberName, relation.orderSID, relation.getKey().relationSID };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        // Removes the single row with this SID; no other table is touched here.
        DBStatements.execute("DELETE FROM SIP_DEVICE_RELATION WHERE RELATION_SID = ?",
                new Object[] { ((SIPDeviceRelationBOKey) key).relationSID }, "SIPDeviceRelation");
    }
}
