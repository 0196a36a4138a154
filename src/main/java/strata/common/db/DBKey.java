/*
 * Maps IN_KEY rows to Key objects, read as children of one station version and sorted numerically
 * by key number. After the key rows are collected and the result set closed, each key's feature
 * members are read through readChildren, tied back to the key and given an index. Writes take the
 * station SID and version from the parent station when one is set. Delete clears feature member
 * properties, then feature members, then the key row.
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
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.KeyBOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.Station;
import strata.common.service.log.Log;

/**
 * Persister of Key: one IN_KEY row, a key of a version of its Station. Its feature members
 * (IN_FT_MBR) are read here as its children and stored by their own persister.
 */
public class DBKey extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT KEY_MEMBER_SID, STATION_SID, STATION_VERSION, KEY_NUMBER, DIRECTORY_NUMBER, KEY_LABEL FROM IN_KEY";
    }

    @Override
    protected String getChildReadQueryTail() {
        // Adding 0 makes the sort key arithmetic, so key numbers order by value, for example 2
        // before 10.
        return " WHERE STATION_SID = ? AND STATION_VERSION = ? ORDER BY KEY_NUMBER + 0";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        Station station = (Station) parentBO;
        // The station key holds primitive ints, wrapped here for setObject; both SID and version
        // must match.
        setObject(ps, 1, new Integer(station.getKey().stationSID), Types.INTEGER);
        setObject(ps, 2, new Integer(station.getKey().stationVersion), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            Key key = new Key();
            // getInt yields 0 for a SQL NULL, so a null column arrives as 0 in these int fields.
            key.getKey().keySID = rset.getInt(1);
            key.stationSID = rset.getInt(2);
            key.stationVersion = rset.getInt(3);
            key.keyNumber = rset.getInt(4);
            key.directoryNumber = rset.getString(5);
            key.keyLabel = rset.getString(6);
            ret.add(key);
        }
        // Closed before the loop below, whose readChildren calls run their own queries.
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            Key key = (Key) iter.next();
            try {
                key.featureMembers = readChildren(key, FeatureMember.class);
                for (Iterator f = key.featureMembers.iterator(); f.hasNext();) {
                    FeatureMember member = (FeatureMember) f.next();
                    member.setParentKey(key);
                    // the instance index of the member on its key, as Key.add gives it
                    member.setIndex(key.getNextIndexValue(member.getFeatureCode()));
                }
            } catch (Exception e) {
                // Any failure is logged with the key SID and rethrown as PersisterException, which
                // fails the whole read.
                Log.error(e, "Error reading the feature members of key " + key.getKey().keySID);
                throw new PersisterException(e, "key");
            }
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        Key key = (Key) bo;
        // A keySID of 0 means unset and draws a fresh SID; any other value is kept.
        if (key.getKey().keySID == 0) {
            key.getKey().keySID = createSID();
        }
        DBStatements.execute("INSERT INTO IN_KEY (STATION_SID, STATION_VERSION, KEY_NUMBER, DIRECTORY_NUMBER, "
                + "KEY_LABEL, KEY_MEMBER_SID) VALUES (?, ?, ?, ?, ?, ?)", params(key), "key");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_KEY SET STATION_SID = ?, STATION_VERSION = ?, KEY_NUMBER = ?, "
                + "DIRECTORY_NUMBER = ?, KEY_LABEL = ? WHERE KEY_MEMBER_SID = ?", params((Key) bo), "key");
    }

    /**
     * The station SID and version come from the parent station when it is known (a client's copy
     * of a stored key holds none).
     */
    private Object[] params(Key key) {
        // This overwrites the key's own station fields, so after a write with a parent station
        // set, they match that station.
        if (key.getParentStation() != null) {
            key.stationSID = key.getParentStation().getKey().stationSID;
            key.stationVersion = key.getParentStation().getKey().stationVersion;
        }
        return new Object[] { new Integer(key.stationSID), new Integer(key.stationVersion),
                new Integer(key.keyNumber), key.directoryNumber, key.keyLabel, new Integer(key.getKey().keySID) };
    }

    /**
     * Deletes the key with its feature members and their properties.
     */
    @Override
    public void delete(BOKey boKey) throws PersisterException {
        Object[] params = { new Integer(((KeyBOKey) boKey).keySID) };
        // The properties are found through IN_FT_MBR by the key's SID, so they must go before
        // those member rows are deleted; the key row goes last.
        DBStatements.execute("DELETE FROM IN_FPROP_MBR WHERE FEATURE_MEMBER_SID IN (SELECT FEATURE_MEMBER_SID "
                + "FROM IN_FT_MBR WHERE KEY_MEMBER_SID = ?)", params, "key");
        DBStatements.execute("DELETE FROM IN_FT_MBR WHERE KEY_MEMBER_SID = ?", params, "key");
        DBStatements.execute("DELETE FROM IN_KEY WHERE KEY_MEMBER_SID = ?", params, "key");
    }
}
