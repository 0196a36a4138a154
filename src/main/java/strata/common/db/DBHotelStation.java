/*
 * Maps hotel stations between IN_HTL_STN rows and HotelStation objects. Reads come as children of
 * a Hotel, selected by the hotel's SID and sorted by extension. Create, update and delete each run
 * one statement keyed by the station SID. The switch type is joined in on read only, and no write
 * touches it. Create and update share one parameter array whose last value, the station SID, fills
 * either the final INSERT column or the UPDATE's WHERE clause.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.Hotel;
import strata.common.bo.HotelStation;
import strata.common.bo.HotelStationBOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of HotelStation: one IN_HTL_STN row, a station of its Hotel, read with the switch type of
 * the hotel's switch.
 */
public class DBHotelStation extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The seventh column is a correlated subquery: it follows the station's HOTEL_SID to
        // IN_HOTEL, then the hotel's SWITCH_SID to the IN_SID of IN_DSS, and yields that row's
        // SWITCHTYPE, or null when no switch matches.
        return "SELECT HOTEL_STATION_SID, HOTEL_SID, EXTENSION, VOICE_DIRECTORY_NUMBER, DATA_DIRECTORY_NUMBER, "
                + "STATION_TYPE_CODE, (SELECT d.SWITCHTYPE FROM IN_HOTEL h, IN_DSS d WHERE h.HOTEL_SID = IN_HTL_STN.HOTEL_SID "
                + "AND d.IN_SID = h.SWITCH_SID) FROM IN_HTL_STN";
    }

    @Override
    protected String getChildReadQueryTail() {
        return " WHERE HOTEL_SID = ? ORDER BY EXTENSION";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // Binds the parent hotel's SID to the single placeholder of the child tail; the parent
        // must be a Hotel or the cast fails.
        setObject(ps, 1, ((Hotel) parentBO).getHotelSID(), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            HotelStation station = new HotelStation(DBUtil.getInteger(rset, 1));
            station.hotelSID = DBUtil.getInteger(rset, 2);
            station.extension = rset.getString(3);
            station.voiceDirectoryNumber = rset.getString(4);
            station.dataDirectoryNumber = rset.getString(5);
            station.stationTypeCode = rset.getString(6);
            // Column 7 is the joined switch type; it exists only on read, since params leaves it
            // out of every write.
            station.switchTypeCode = rset.getString(7);
            ret.add(station);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        HotelStation station = (HotelStation) bo;
        // A caller-supplied station SID is kept; only a null one is replaced with a fresh one from
        // createSID before params reads it back.
        if (station.getKey().hotelStationSID == null) {
            station.getKey().hotelStationSID = new Integer(createSID());
        }
        DBStatements.execute("INSERT INTO IN_HTL_STN (HOTEL_SID, EXTENSION, VOICE_DIRECTORY_NUMBER, DATA_DIRECTORY_NUMBER, "
                + "STATION_TYPE_CODE, HOTEL_STATION_SID) VALUES (?, ?, ?, ?, ?, ?)", params(station), "hotel station");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_HTL_STN SET HOTEL_SID = ?, EXTENSION = ?, VOICE_DIRECTORY_NUMBER = ?, "
                + "DATA_DIRECTORY_NUMBER = ?, STATION_TYPE_CODE = ? WHERE HOTEL_STATION_SID = ?", params((HotelStation) bo), "hotel station");
    }

    private Object[] params(HotelStation station) {
        return new Object[] { station.hotelSID, station.extension, station.voiceDirectoryNumber,
                station.dataDirectoryNumber, station.stationTypeCode, station.getKey().hotelStationSID };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM IN_HTL_STN WHERE HOTEL_STATION_SID = ?",
                new Object[] { ((HotelStationBOKey) key).hotelStationSID }, "hotel station");
    }
}
