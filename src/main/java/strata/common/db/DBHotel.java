/*
 * Reads and stores hotels together with their stations. read looks a hotel up by its SID and fails
 * with NoSuchBOException when no row matches. Every read also loads the stations of each hotel
 * that was found. create and update both write the hotel row and then copy the hotel's SID onto
 * each of its stations. delete removes the stations before the hotel.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.Hotel;
import strata.common.bo.HotelBOKey;
import strata.common.bo.HotelStation;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of Hotel: one IN_HOTEL row (query tails name its columns, such as " 1 = 1"), with its
 * stations (IN_HTL_STN) as children.
 */
public class DBHotel extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The query ends in WHERE, so every caller has to append a condition, such as "HOTEL_SID =
        // ?" in read.
        return "SELECT HOTEL_SID, HOTEL_NAME, PK_CUSTOMER, SWITCH_SID, VOICE_MAIL_SID, LL2_UDP_PORT, LL2_IP_ADDRESS, "
                + "HOTEL_IP, HOTEL_PORT, STREAM_AGENT_IP, STREAM_AGENT_PORT, ENABLE_STREAM_AGENT_TAB FROM IN_HOTEL WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            // Appends the key condition to the open WHERE of the base query.
            String qry = getBaseReadQuery() + "HOTEL_SID = ?";
            // The key's hotelSID is passed as an object, not wrapped like the int SIDs of the
            // other persisters.
            stmt = DBStatements.prepare(qry, new Object[] { ((HotelBOKey) key).hotelSID });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "hotel"));
            // No matching row throws NoSuchBOException rather than returning null. When several
            // rows match, the first one is returned.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBHotel.read: " + ((HotelBOKey) key).hotelSID);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBHotel.read");
            throw new PersisterException(e, "hotel");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            // Columns are read by a running index, so their order must follow the SELECT list
            // exactly.
            Hotel hotel = new Hotel(DBUtil.getInteger(rset, i++));
            hotel.hotelName = rset.getString(i++);
            hotel.pkCustomer = DBUtil.getInteger(rset, i++);
            hotel.switchSID = DBUtil.getInteger(rset, i++);
            hotel.vmailHostSID = DBUtil.getInteger(rset, i++);
            hotel.ll2UdpPort = DBUtil.getInteger(rset, i++);
            hotel.ll2IpAddress = rset.getString(i++);
            hotel.hotelIP = rset.getString(i++);
            hotel.hotelPort = DBUtil.getInteger(rset, i++);
            hotel.streamAgentIP = rset.getString(i++);
            hotel.streamAgentPort = DBUtil.getInteger(rset, i++);
            hotel.enableStreamAgentTab = rset.getString(i++);
            ret.add(hotel);
        }
        // The result set is closed before the station reads start their own queries.
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            Hotel hotel = (Hotel) iter.next();
            try {
                // Each hotel's stations are read as its children, and a failure on any one of them
                // fails the whole read.
                hotel.hotelStations = readChildren(hotel, HotelStation.class);
            } catch (Exception e) {
                Log.error(e, "Error reading the stations of hotel " + hotel.getHotelSID());
                throw new PersisterException(e, "hotel");
            }
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        Hotel hotel = (Hotel) bo;
        // A null SID means the hotel has none yet; a new one is drawn only then.
        if (hotel.getKey().hotelSID == null) {
            hotel.getKey().hotelSID = new Integer(createSID());
        }
        DBStatements.execute("INSERT INTO IN_HOTEL (HOTEL_NAME, PK_CUSTOMER, SWITCH_SID, VOICE_MAIL_SID, LL2_UDP_PORT, "
                + "LL2_IP_ADDRESS, HOTEL_IP, HOTEL_PORT, STREAM_AGENT_IP, STREAM_AGENT_PORT, ENABLE_STREAM_AGENT_TAB, "
                + "HOTEL_SID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", params(hotel), "hotel");
        // The SID is copied only after the insert, so each station names this hotel, including one
        // whose SID was just created.
        setStationsHotel(hotel);
    }

    @Override
    public void update(BO bo) throws PersisterException {
        Hotel hotel = (Hotel) bo;
        DBStatements.execute("UPDATE IN_HOTEL SET HOTEL_NAME = ?, PK_CUSTOMER = ?, SWITCH_SID = ?, VOICE_MAIL_SID = ?, "
                + "LL2_UDP_PORT = ?, LL2_IP_ADDRESS = ?, HOTEL_IP = ?, HOTEL_PORT = ?, STREAM_AGENT_IP = ?, "
                + "STREAM_AGENT_PORT = ?, ENABLE_STREAM_AGENT_TAB = ? WHERE HOTEL_SID = ?", params(hotel), "hotel");
        // This runs again on update, so stations added since the last store also get the hotel's
        // SID.
        setStationsHotel(hotel);
    }

    /**
     * The stations carry the hotel's SID in a field of their own, not in their key.
     */
    private void setStationsHotel(Hotel hotel) {
        for (Iterator iter = hotel.getHotelStations().iterator(); iter.hasNext();) {
            ((HotelStation) iter.next()).hotelSID = hotel.getHotelSID();
        }
    }

    private Object[] params(Hotel hotel) {
        // The SID comes last, matching both the INSERT column list and the WHERE of the UPDATE.
        return new Object[] { hotel.hotelName, hotel.pkCustomer, hotel.switchSID, hotel.vmailHostSID,
                hotel.ll2UdpPort, hotel.ll2IpAddress, hotel.hotelIP, hotel.hotelPort, hotel.streamAgentIP,
                hotel.streamAgentPort, hotel.enableStreamAgentTab, hotel.getHotelSID() };
    }

    /**
     * Deletes the hotel with its stations.
     */
    @Override
    public void delete(BOKey key) throws PersisterException {
        Object[] params = { ((HotelBOKey) key).hotelSID };
        // The same one-value array binds both deletes, and the stations are removed before their
        // hotel row.
        DBStatements.execute("DELETE FROM IN_HTL_STN WHERE HOTEL_SID = ?", params, "hotel");
        DBStatements.execute("DELETE FROM IN_HOTEL WHERE HOTEL_SID = ?", params, "hotel");
    }
}
