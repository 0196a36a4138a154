/*
 * Maps IN_EXTENSION_MODULE rows to ExtensionModule objects, read as the children of a Station
 * matched by both its SID and its version. Modules come back in START_KEY order. SIDs are plain
 * ints, and 0 means no SID has been assigned yet. Create assigns one in that case, then inserts
 * with the same parameter array that update uses.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.ExtensionModule;
import strata.common.bo.ExtensionModuleBOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.Station;

/**
 * Persister of ExtensionModule: one IN_EXTENSION_MODULE row, a module of a version of its Station,
 * read as the station's children.
 */
public class DBExtensionModule extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT EXTENSION_MODULE_SID, STATION_SID, STATION_VERSION, SWITCHTYPE, EXTENSION_MODULE_TYPE_CODE, "
                + "START_KEY FROM IN_EXTENSION_MODULE";
    }

    @Override
    protected String getChildReadQueryTail() {
        // Both placeholders are needed, because a module belongs to one version of a station, not
        // to the station as a whole.
        return " WHERE STATION_SID = ? AND STATION_VERSION = ? ORDER BY START_KEY";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        Station station = (Station) parentBO;
        // The station's key fields are ints and are boxed here. Parameter 1 is the SID and
        // parameter 2 the version, which is the order of the tail's placeholders.
        setObject(ps, 1, new Integer(station.getKey().stationSID), Types.INTEGER);
        setObject(ps, 2, new Integer(station.getKey().stationVersion), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // The constructor takes SWITCHTYPE, the type code and START_KEY. The SID and station
            // fields are set afterwards. ResultSet.getInt returns 0 for SQL NULL, so a NULL
            // START_KEY reads as 0.
            ExtensionModule em = new ExtensionModule(rset.getString(4), rset.getString(5), rset.getInt(6));
            em.getKey().extensionModuleSID = rset.getInt(1);
            em.stationSID = rset.getInt(2);
            em.stationVersion = rset.getInt(3);
            ret.add(em);
        }
        DBUtil.close(rset);
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        ExtensionModule em = (ExtensionModule) bo;
        // A SID of 0 is the unassigned value, so only then is a new SID taken before the insert.
        if (em.getKey().extensionModuleSID == 0) {
            em.getKey().extensionModuleSID = createSID();
        }
        DBStatements.execute("INSERT INTO IN_EXTENSION_MODULE (STATION_SID, STATION_VERSION, SWITCHTYPE, "
                + "EXTENSION_MODULE_TYPE_CODE, START_KEY, EXTENSION_MODULE_SID) VALUES (?, ?, ?, ?, ?, ?)", params(em),
                "extension module");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_EXTENSION_MODULE SET STATION_SID = ?, STATION_VERSION = ?, SWITCHTYPE = ?, "
                + "EXTENSION_MODULE_TYPE_CODE = ?, START_KEY = ? WHERE EXTENSION_MODULE_SID = ?",
                params((ExtensionModule) bo), "extension module");
    }

    /**
     * The order is station SID, version, switch type, type code, start key, then the module SID.
     * This matches the INSERT column list and the UPDATE's SET columns followed by its WHERE.
     */
    private Object[] params(ExtensionModule em) {
        return new Object[] { new Integer(em.stationSID), new Integer(em.stationVersion), em.switchType,
                em.extensionModuleTypeCode, new Integer(em.startKey), new Integer(em.getKey().extensionModuleSID) };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM IN_EXTENSION_MODULE WHERE EXTENSION_MODULE_SID = ?",
                new Object[] { new Integer(((ExtensionModuleBOKey) key).extensionModuleSID) }, "extension module");
    }
}
