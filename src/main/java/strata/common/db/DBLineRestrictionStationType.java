/*
 * Stores the station types a line restriction allows; each row is a key of switch, line class
 * code, station type code and switch type. The parent LineRestriction reads its list through the
 * child tail and setter here, bound to its switch and code and sorted by station type. Create
 * writes all four key columns, while delete matches on fewer of them.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.LineRestriction;
import strata.common.bo.LineRestrictionStationType;
import strata.common.bo.LineRestrictionStationTypeBOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of LineRestrictionStationType: one IN_LINE_RESTRICT_ST_TYPE row, a station type its line
 * restriction is valid for. The row is all key, so an update has nothing to change.
 */
public class DBLineRestrictionStationType extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT PK_SWITCH, LCC, STATION_TYPE_CODE, SWITCHTYPE FROM IN_LINE_RESTRICT_ST_TYPE";
    }

    @Override
    protected String getChildReadQueryTail() {
        // The leading space and WHERE are needed because the base query ends at the table name.
        return " WHERE PK_SWITCH = ? AND LCC = ? ORDER BY STATION_TYPE_CODE";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        LineRestriction lcc = (LineRestriction) parentBO;
        setObject(ps, 1, lcc.getKey().pkSwitch, Types.INTEGER);
        // Position 1 takes the switch key and position 2 the code, as the tail's placeholders
        // expect.
        setObject(ps, 2, lcc.getKey().lineRestriction, Types.VARCHAR);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            LineRestrictionStationType type = new LineRestrictionStationType();
            LineRestrictionStationTypeBOKey key = (LineRestrictionStationTypeBOKey) type.getBOKey();
            key.pkSwitch = DBUtil.getInteger(rset, 1);
            key.lineRestriction = rset.getString(2);
            key.stationTypeCode = rset.getString(3);
            // Column 4, SWITCHTYPE, fills the key's switchTypeCode.
            key.switchTypeCode = rset.getString(4);
            ret.add(type);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        DBStatements.execute("INSERT INTO IN_LINE_RESTRICT_ST_TYPE (PK_SWITCH, LCC, STATION_TYPE_CODE, SWITCHTYPE) "
                + "VALUES (?, ?, ?, ?)", params((LineRestrictionStationTypeBOKey) bo.getBOKey()),
                "line restriction station type");
    }

    @Override
    public void update(BO bo) throws PersisterException {
    }

    private static Object[] params(LineRestrictionStationTypeBOKey key) {
        // Order switch, code, station type, switch type matches the INSERT column list.
        return new Object[] { key.pkSwitch, key.lineRestriction, key.stationTypeCode, key.switchTypeCode };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        LineRestrictionStationTypeBOKey k = (LineRestrictionStationTypeBOKey) key;
        // Only three key parts are bound. For switch 5, code "A" and station type "X", the delete
        // removes every row with those values, whatever its SWITCHTYPE.
        DBStatements.execute("DELETE FROM IN_LINE_RESTRICT_ST_TYPE WHERE PK_SWITCH = ? AND LCC = ? "
                + "AND STATION_TYPE_CODE = ?", new Object[] { k.pkSwitch, k.lineRestriction, k.stationTypeCode },
                "line restriction station type");
    }
}
