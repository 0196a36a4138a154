/*
 * Reads and writes saved call forwarding states over pooled JDBC connections. Each state is a
 * subscriber row, its keys, and each key's ordered properties. Both finders go through find, which
 * loads the matching rows and then fills in their keys with readKeys. save inserts a new row, or
 * for a row that already has a SID, replaces its keys and properties. Every failure is logged and
 * rethrown as a StrataWSException with code WS_CALL_FORWARDING_STATE_ERROR.
 */
package strata.repository;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

import strata.common.db.DBUtil;
import strata.common.service.WSUtilities;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.domain.CallForwardingStateKey;
import strata.domain.CallForwardingStateProperty;
import strata.domain.CallForwardingStateSubscriber;
import strata.ws.common.StrataWSException;

/**
 * Stores the saved call forwarding states of subscribers' stations in CF_STATE_SUBSCRIBER,
 * CF_STATE_KEY and CF_STATE_PROPERTY.
 */
@Repository
public class CallForwardingStateSubscriberRepository {

	/**
	 * The subscriber is bound twice. The first placeholder matches a given SID, and the second
	 * lets a null subscriber match rows whose SUBSCRIBER_SID is NULL, since SUBSCRIBER_SID = NULL
	 * is never true in SQL. Example: subscriber null and station 7 bind NULL, NULL, 7 and find
	 * that station's rows with no subscriber.
	 */
	private static final String SELECT_SUBSCRIBER = "SELECT CF_STATE_SUBSCRIBER_SID, SUBSCRIBER_SID, STATION_SID, CALL_FORWARDING_STATE"
			+ " FROM CF_STATE_SUBSCRIBER WHERE (SUBSCRIBER_SID = ? OR (SUBSCRIBER_SID IS NULL AND ? IS NULL)) AND STATION_SID = ?";

	public List<CallForwardingStateSubscriber> findBySubscriberSIDAndStationSID(Integer subscriberSID, Integer stationSID) throws StrataWSException {
		return find(subscriberSID, stationSID, null);
	}

	/**
	 * The saved row of one state type, or null.
	 */
	public CallForwardingStateSubscriber findBySubscriberSIDAndStationSIDAndCallForwardingState(Integer subscriberSID, Integer stationSID, int callForwardingState) throws StrataWSException {
		// When several rows hold the same state, this returns the one with the lowest
		// CF_STATE_SUBSCRIBER_SID, because find orders by that column.
		List<CallForwardingStateSubscriber> found = find(subscriberSID, stationSID, callForwardingState);
		return found.isEmpty() ? null : found.get(0);
	}

	private List<CallForwardingStateSubscriber> find(Integer subscriberSID, Integer stationSID, Integer callForwardingState) throws StrataWSException {
		List<CallForwardingStateSubscriber> result = new ArrayList<CallForwardingStateSubscriber>();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			// The state filter is appended only when a state is given, and ORDER BY always comes
			// last. Placeholder 4 exists only in that case, which is why it is bound under the
			// same condition.
			String sql = SELECT_SUBSCRIBER + (callForwardingState == null ? "" : " AND CALL_FORWARDING_STATE = ?") + " ORDER BY CF_STATE_SUBSCRIBER_SID";
			stmt = conn.prepareStatement(sql);
			setInteger(stmt, 1, subscriberSID);
			setInteger(stmt, 2, subscriberSID);
			setInteger(stmt, 3, stationSID);
			if (callForwardingState != null) stmt.setInt(4, callForwardingState);
			rset = stmt.executeQuery();
			while (rset.next()) {
				CallForwardingStateSubscriber cfsSubscriber = new CallForwardingStateSubscriber(DBUtil.getInteger(rset, 2), DBUtil.getInteger(rset, 3), rset.getInt(4));
				cfsSubscriber.setCfsSubscriberSID(DBUtil.getInteger(rset, 1));
				result.add(cfsSubscriber);
			}
			// Keys are loaded only after every subscriber row has been collected, with one query
			// per row over the same connection.
			for (CallForwardingStateSubscriber cfsSubscriber : result) {
				readKeys(conn, cfsSubscriber);
			}
		} catch (Exception e) {
			Log.error(e, "Error reading call forwarding states of station " + stationSID);
			throw WSUtilities.getStrataWSException("WS_CALL_FORWARDING_STATE_ERROR", e);
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return result;
	}

	private void readKeys(Connection conn, CallForwardingStateSubscriber cfsSubscriber) throws SQLException {
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			// The LEFT JOIN returns a key without properties as one row with NULL property
			// columns, so such a key is still created. The ordering keeps each key's rows together
			// and its properties in saved sequence.
			stmt = conn.prepareStatement("SELECT K.KEY_NUMBER, P.PROPERTY_NAME, P.PROPERTY_VALUE FROM CF_STATE_KEY K"
					+ " LEFT JOIN CF_STATE_PROPERTY P ON P.CF_STATE_KEY_SID = K.CF_STATE_KEY_SID"
					+ " WHERE K.CF_STATE_SUBSCRIBER_SID = ? ORDER BY K.CF_STATE_KEY_SID, P.SEQUENCE_NO");
			stmt.setInt(1, cfsSubscriber.getCfsSubscriberSID());
			rset = stmt.executeQuery();
			while (rset.next()) {
				int keyNumber = rset.getInt(1);
				// A key spans as many rows as it has properties. getCfsKey finds the key already
				// made for this number, so later rows add to it. A NULL name marks the
				// property-less row and adds nothing.
				CallForwardingStateKey cfsKey = cfsSubscriber.getCfsKey(keyNumber);
				if (cfsKey == null) {
					cfsKey = new CallForwardingStateKey(keyNumber);
					cfsKey.setCfsSubscriber(cfsSubscriber);
				}
				String name = rset.getString(2);
				if (name != null) cfsKey.addCfsProperty(new CallForwardingStateProperty(name, rset.getString(3)));
			}
		} finally {
			// The connection was passed in by find, so only the result set and statement are
			// closed here.
			DBUtil.close(null, rset, stmt);
		}
	}

	/**
	 * Writes the subscriber row and replaces its saved keys and properties with the ones it holds
	 * now. Returns the same subscriber, with its SID set.
	 */
	public CallForwardingStateSubscriber save(CallForwardingStateSubscriber cfsSubscriber) throws StrataWSException {
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = ConnectionPoolManager.getConnection();
			// A subscriber with no SID is new: it gets a SID from DBUtil.createSID and its row is
			// inserted. A subscriber that has a SID keeps its row unchanged, and only its keys and
			// properties are rewritten.
			if (cfsSubscriber.getCfsSubscriberSID() == null) {
				cfsSubscriber.setCfsSubscriberSID(DBUtil.createSID(conn));
				stmt = conn.prepareStatement("INSERT INTO CF_STATE_SUBSCRIBER (CF_STATE_SUBSCRIBER_SID, SUBSCRIBER_SID, STATION_SID, CALL_FORWARDING_STATE) VALUES (?, ?, ?, ?)");
				stmt.setInt(1, cfsSubscriber.getCfsSubscriberSID());
				setInteger(stmt, 2, cfsSubscriber.getSubscriberSID());
				setInteger(stmt, 3, cfsSubscriber.getStationSID());
				stmt.setInt(4, cfsSubscriber.getCallForwardingState());
				stmt.executeUpdate();
				stmt.close();
			}
			else {
				// Properties are deleted before keys because this delete finds them through
				// CF_STATE_KEY. If the keys went first, the subquery would match nothing and the
				// properties would remain.
				stmt = conn.prepareStatement("DELETE FROM CF_STATE_PROPERTY WHERE CF_STATE_KEY_SID IN"
						+ " (SELECT CF_STATE_KEY_SID FROM CF_STATE_KEY WHERE CF_STATE_SUBSCRIBER_SID = ?)");
				stmt.setInt(1, cfsSubscriber.getCfsSubscriberSID());
				stmt.executeUpdate();
				stmt.close();
				stmt = conn.prepareStatement("DELETE FROM CF_STATE_KEY WHERE CF_STATE_SUBSCRIBER_SID = ?");
				stmt.setInt(1, cfsSubscriber.getCfsSubscriberSID());
				stmt.executeUpdate();
				stmt.close();
			}
			// Cleared so the finally block is not handed a statement that is already closed.
			stmt = null;
			for (CallForwardingStateKey cfsKey : cfsSubscriber.getCfsKeys()) {
				int keySID = DBUtil.createSID(conn);
				stmt = conn.prepareStatement("INSERT INTO CF_STATE_KEY (CF_STATE_KEY_SID, CF_STATE_SUBSCRIBER_SID, KEY_NUMBER) VALUES (?, ?, ?)");
				stmt.setInt(1, keySID);
				stmt.setInt(2, cfsSubscriber.getCfsSubscriberSID());
				stmt.setInt(3, cfsKey.getKeyNumber());
				stmt.executeUpdate();
				stmt.close();
				stmt = conn.prepareStatement("INSERT INTO CF_STATE_PROPERTY (CF_STATE_KEY_SID, SEQUENCE_NO, PROPERTY_NAME, PROPERTY_VALUE) VALUES (?, ?, ?, ?)");
				// Sequence numbers restart at 0 for each key and follow the order of
				// getCfsProperties, which readKeys restores through ORDER BY SEQUENCE_NO.
				int seq = 0;
				for (CallForwardingStateProperty property : cfsKey.getCfsProperties()) {
					stmt.setInt(1, keySID);
					stmt.setInt(2, seq++);
					stmt.setString(3, property.getName());
					stmt.setString(4, property.getValue());
					stmt.executeUpdate();
				}
				stmt.close();
				stmt = null;
			}
		} catch (Exception e) {
			Log.error(e, "Error saving call forwarding state " + cfsSubscriber.getCallForwardingState() + " of station " + cfsSubscriber.getStationSID());
			throw WSUtilities.getStrataWSException("WS_CALL_FORWARDING_STATE_ERROR", e);
		} finally {
			DBUtil.close(conn, null, stmt);
		}
		return cfsSubscriber;
	}

	private static void setInteger(PreparedStatement stmt, int index, Integer value) throws SQLException {
		// setInt takes a primitive, so a null Integer must go through setNull with the INTEGER
		// type.
		if (value == null) stmt.setNull(index, Types.INTEGER);
		else stmt.setInt(index, value);
	}
}
