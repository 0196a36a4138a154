/*
 * Loads X_IN_DSLAM rows into DSLAM objects and then, for each one, runs a second query that
 * attaches its X_IN_DSLAM_PORT rows as DSLAMPort children. Every object read this way comes back
 * marked persistent and unmodified. Create gives the DSLAM a new SID and inserts only its own row.
 * Update rewrites that row and then writes just the status of the ports flagged as modified.
 * Delete removes the ports before the DSLAM row.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.DSLAM;
import strata.common.bo.DSLAMBOKey;
import strata.common.bo.DSLAMPort;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of DSLAM: one X_IN_DSLAM row (NMSServiceImpl lists DSLAM_SID, NAME and LOCATION; NAME
 * holds the DSLAM ID) with the connection, ATM and IP fields of the NMS add sheet, and its ports, one
 * X_IN_DSLAM_PORT row each; storing a DSLAM stores the status of each port marked modified.
 */
public class DBDSLAM extends PersisterImpl {

    /**
     * The column order here is shared by the select, the insert and the update. params must list
     * its values in the same order, followed by the SID.
     */
    private static final String COLUMNS = "NAME, LOCATION, CONNECTION, DSLAM_ATM_VP, DSLAM_ATM_VC, ATM_AWS_VP, "
            + "ATM_AWS_VC, IP";

    @Override
    protected String getBaseReadQuery() {
        return "SELECT DSLAM_SID, " + COLUMNS + " FROM X_IN_DSLAM";
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        // Callers pass a bare condition such as "DSLAM_SID = 7", and the WHERE is added here.
        return super.read(" WHERE " + queryTail);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        // readSingle takes a bare condition too, built here from the key's SID.
        return readSingle("DSLAM_SID = " + ((DSLAMBOKey) key).dslamSid);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            // Column 1 is DSLAM_SID, which goes into the constructor. The remaining columns follow
            // the COLUMNS order, and NAME is stored as dslamId.
            DSLAM dslam = new DSLAM(DBUtil.getInteger(rset, i++));
            dslam.dslamId = rset.getString(i++);
            dslam.location = rset.getString(i++);
            dslam.connection = rset.getString(i++);
            dslam.dslamAtmVp = rset.getString(i++);
            dslam.dslamAtmVc = rset.getString(i++);
            dslam.atmAwsVp = rset.getString(i++);
            dslam.atmAwsVc = rset.getString(i++);
            dslam.ip = rset.getString(i++);
            ret.add(dslam);
        }
        // The DSLAM result set is closed before the loop below, because readPorts runs its own
        // query for each DSLAM.
        DBUtil.close(rset);
        for (Iterator it = ret.iterator(); it.hasNext();) {
            DSLAM dslam = (DSLAM) it.next();
            readPorts(dslam);
            // The flags are set after the ports are attached, so a caller never gets a DSLAM
            // marked clean whose ports are still missing.
            dslam.setIsPersistent(true);
            dslam.setIsModified(false);
        }
        return ret;
    }

    private void readPorts(DSLAM dslam) throws PersisterException {
        String qry = "SELECT PORT_SID, RACK, SHELF, SLOT, PORT_NUMBER, STATUS FROM X_IN_DSLAM_PORT WHERE DSLAM_SID = ?";
        PreparedStatement stmt = null;
        try {
            // The parent's SID is bound as the only parameter, so only this DSLAM's ports are
            // read.
            stmt = DBStatements.prepare(qry, new Object[] { dslam.getKey().dslamSid });
            ResultSet rset = DBUtil.executeQuery(stmt, qry, "DSLAM port");
            while (rset.next()) {
                int i = 1;
                DSLAMPort port = new DSLAMPort(DBUtil.getInteger(rset, i++));
                port.rack = DBUtil.getInteger(rset, i++);
                port.shelf = DBUtil.getInteger(rset, i++);
                port.slot = DBUtil.getInteger(rset, i++);
                port.portNumber = DBUtil.getInteger(rset, i++);
                port.status = rset.getString(i++);
                // The parent SID is copied onto each port, since the port query does not select
                // DSLAM_SID.
                port.dslamSid = dslam.getKey().dslamSid;
                port.setIsPersistent(true);
                port.setIsModified(false);
                dslam.ports.add(port);
            }
            DBUtil.close(rset);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBDSLAM.readPorts");
            throw new PersisterException(e, "DSLAM port");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    public void create(BO bo) throws PersisterException {
        DSLAM dslam = (DSLAM) bo;
        // A new SID is taken on every create, replacing any SID already set, and params puts it
        // last to match DSLAM_SID, which follows COLUMNS in the insert. No port rows are written
        // here.
        dslam.getKey().dslamSid = new Integer(createSID());
        DBStatements.execute("INSERT INTO X_IN_DSLAM (" + COLUMNS + ", DSLAM_SID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                params(dslam), "DSLAM");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DSLAM dslam = (DSLAM) bo;
        // The replace turns "NAME, LOCATION, ..., IP" into "NAME = ?, LOCATION = ?, ..., IP", and
        // the appended " = ?" closes the last column. That gives eight SET placeholders and then
        // the SID in the WHERE, which is the same order params returns.
        DBStatements.execute("UPDATE X_IN_DSLAM SET " + COLUMNS.replace(",", " = ?,") + " = ? WHERE DSLAM_SID = ?",
                params(dslam), "DSLAM");
        for (Iterator it = dslam.ports.iterator(); it.hasNext();) {
            DSLAMPort port = (DSLAMPort) it.next();
            // Only the STATUS column of a modified port is written. The flag is cleared after each
            // port's update, so a later update does not write it again.
            if (port.isModified()) {
                DBStatements.execute("UPDATE X_IN_DSLAM_PORT SET STATUS = ? WHERE PORT_SID = ?",
                        new Object[] { port.status, port.getKey().portSid }, "DSLAM port");
                port.setIsModified(false);
            }
        }
    }

    private static Object[] params(DSLAM d) {
        return new Object[] { d.dslamId, d.location, d.connection, d.dslamAtmVp, d.dslamAtmVc, d.atmAwsVp, d.atmAwsVc,
                d.ip, d.getKey().dslamSid };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        Object[] sid = new Object[] { ((DSLAMBOKey) key).dslamSid };
        // Port rows go first, so none are left pointing at a DSLAM_SID whose DSLAM row is gone.
        DBStatements.execute("DELETE FROM X_IN_DSLAM_PORT WHERE DSLAM_SID = ?", sid, "DSLAM port");
        DBStatements.execute("DELETE FROM X_IN_DSLAM WHERE DSLAM_SID = ?", sid, "DSLAM");
    }
}
