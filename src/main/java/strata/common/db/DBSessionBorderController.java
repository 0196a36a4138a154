/*
 * Maps IN_SBC rows to SessionBorderController objects keyed by the integer IN_SID. Each SBC's
 * properties are loaded as children once its own row has been read. FIELDS drives the SELECT,
 * INSERT and UPDATE column lists, and params builds values in the same order with the SID last,
 * which keeps the three statements aligned. Before binding, params also copies the SBC's SID into
 * each property and the config's SID into configSID. Update then stores the config tree through
 * DBSwitchEntityConfig, and delete removes the properties before the SBC row.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.SessionBorderController;
import strata.common.bo.SessionBorderControllerBOKey;
import strata.common.bo.SessionBorderControllerProperty;
import strata.common.service.log.Log;

/**
 * Persister of SessionBorderController: one IN_SBC row (query tails name its columns, such as
 * " SBC_ID = 'SBC1'"), with its properties (IN_SBC_PRP) as children. A new SBC's config is stored
 * by the SBC itself (getConfig); an update stores the config tree with the SBC.
 */
public class DBSessionBorderController extends PersisterImpl {

    /**
     * This order fixes the order of params' array and of the columns toBOCollection reads after
     * IN_SID. IN_SID is kept out of it so it can come last in the INSERT and in UPDATE's WHERE.
     */
    private static final String FIELDS = "SBC_ID, SBCTYPE, SBC_NAME, SBC_RELEASE, DESCRIPTION, NOTES, IS_ENABLED, "
            + "PROTOCOL, IP_ADDRESS, PORT, SERVER_TYPE, USER_NAME, PASSWORD, TIME_OUT, CONFIG_SID";

    @Override
    protected String getBaseReadQuery() {
        return "SELECT IN_SID, " + FIELDS + " FROM IN_SBC WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            // The base query already ends in WHERE, so only the IN_SID condition is added.
            String qry = getBaseReadQuery() + "IN_SID = ?";
            stmt = DBStatements.prepare(qry, new Object[] { ((SessionBorderControllerBOKey) key).pkSbc });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "SBC"));
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBSessionBorderController.read: " + ((SessionBorderControllerBOKey) key).pkSbc);
            }
            // The first row is returned, and it already carries its properties because
            // toBOCollection reads them.
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBSessionBorderController.read");
            throw new PersisterException(e, "SBC");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // i starts at 1 for IN_SID, then follows FIELDS in order.
            int i = 1;
            SessionBorderController sbc = new SessionBorderController();
            sbc.getKey().pkSbc = DBUtil.getInteger(rset, i++);
            sbc.sbcId = rset.getString(i++);
            sbc.sbcType = rset.getString(i++);
            sbc.sbcName = rset.getString(i++);
            sbc.sbcRelease = rset.getString(i++);
            sbc.sbcDescription = rset.getString(i++);
            sbc.notes = rset.getString(i++);
            // Only the exact text Y enables the SBC; any other value, NULL included, reads as
            // false.
            sbc.isEnabled = "Y".equals(rset.getString(i++));
            sbc.protocol = rset.getString(i++);
            sbc.ipAddress = rset.getString(i++);
            sbc.port = DBUtil.getInteger(rset, i++);
            sbc.serverType = rset.getString(i++);
            sbc.userName = rset.getString(i++);
            sbc.password = rset.getString(i++);
            sbc.timeOut = DBUtil.getInteger(rset, i++);
            sbc.configSID = DBUtil.getInteger(rset, i++);
            ret.add(sbc);
        }
        // The outer result set is closed before the child reads, so it is not held open while each
        // SBC runs its own property query.
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            SessionBorderController sbc = (SessionBorderController) iter.next();
            try {
                // A failure in any SBC's child read is logged with that SBC's ID and rethrown as
                // PersisterException, which ends the whole read.
                sbc.properties = readChildren(sbc, SessionBorderControllerProperty.class);
            } catch (Exception e) {
                Log.error(e, "Error reading the properties of SBC " + sbc.sbcId);
                throw new PersisterException(e, "SBC");
            }
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        SessionBorderController sbc = (SessionBorderController) bo;
        // A SID set by the caller is kept, and only a null one gets a new SID. Either way, the SID
        // must be in place before params hands it to the properties and binds it last.
        if (sbc.getPkSbc() == null) {
            sbc.getKey().pkSbc = new Integer(createSID());
        }
        DBStatements.execute("INSERT INTO IN_SBC (" + FIELDS + ", IN_SID) VALUES "
                + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", params(sbc), "SBC");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        SessionBorderController sbc = (SessionBorderController) bo;
        // Replacing each ", " with " = ?, " gives "SBC_ID = ?, SBCTYPE = ?, ... TIME_OUT = ?,
        // CONFIG_SID", and the appended " = ?" closes the last column. The 15 SET values plus the
        // SID in WHERE match params' 16 values.
        DBStatements.execute("UPDATE IN_SBC SET " + FIELDS.replace(", ", " = ?, ") + " = ? WHERE IN_SID = ?",
                params(sbc), "SBC");
        // the config tree (its realms, endpoints and ports) is stored with it, as a switch's is
        if (sbc.p_config != null) {
            DBSwitchEntityConfig.storeConfigTree(sbc.p_config, "SBC config");
        }
    }

    private Object[] params(SessionBorderController sbc) {
        // the properties are stored after the SBC and carry its SID in a field of their own
        for (Iterator p = sbc.properties.iterator(); p.hasNext();) {
            ((SessionBorderControllerProperty) p.next()).pkSbc = sbc.getPkSbc();
        }
        // configSID follows the attached config only when that config has a SID; otherwise the
        // value already held is written.
        if (sbc.p_config != null && sbc.p_config.getSID() != null) {
            sbc.configSID = sbc.p_config.getSID();
        }
        return new Object[] { sbc.sbcId, sbc.sbcType, sbc.sbcName, sbc.sbcRelease, sbc.sbcDescription, sbc.notes,
                Boolean.valueOf(sbc.isEnabled), sbc.protocol, sbc.ipAddress, sbc.port, sbc.serverType, sbc.userName,
                sbc.password, sbc.timeOut, sbc.configSID, sbc.getPkSbc() };
    }

    /**
     * Deletes the SBC with its properties.
     */
    @Override
    public void delete(BOKey key) throws PersisterException {
        Object[] params = { ((SessionBorderControllerBOKey) key).pkSbc };
        // Properties are deleted first, by the IN_SID they hold; the same one-value array binds
        // both statements.
        DBStatements.execute("DELETE FROM IN_SBC_PRP WHERE IN_SID = ?", params, "SBC");
        DBStatements.execute("DELETE FROM IN_SBC WHERE IN_SID = ?", params, "SBC");
    }
}
