/*
 * Reads schedule entry definitions from AD_SCHDNAM, joined to their localized descriptions so that
 * a caller's WHERE tail can filter on either table. Each row becomes an AdSchdEntryDef marked
 * persistent. Once all rows are read and the result set is closed, every definition gets its
 * descriptions by locale and its parameter definitions, read as its children through the
 * AdSchdParmDef persister. Nothing here writes.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import strata.common.bo.AdSchdEntryDef;
import strata.common.bo.AdSchdEntryDefBOKey;
import strata.common.bo.AdSchdParmDef;
import strata.common.bo.BOCollection;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of AdSchdEntryDef (read only): one AD_SCHDNAM row (alias schdnam), its descriptions
 * per locale (AD_SCHDNAM_D, alias schdnamd, which query tails may name) and its parameter
 * definitions.
 */
public class DBAdSchdEntryDef extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The outer join yields one row per description locale, and UNIQUE collapses those copies
        // so each mnemonic gives one definition; the LEFT join keeps definitions that have no
        // description at all.
        return "SELECT UNIQUE schdnam.SCHD_MNEMONIC, schdnam.SYS_ADMIN, schdnam.SCHD_EXECUTABLE, schdnam.FOREGROUND_ONLY, "
                + "schdnam.ALLOW_CMD_LINE_ARGS, schdnam.FIXED_PARMS, schdnam.ALLOW_STOP, schdnam.LOGOFF_FLAG, schdnam.HIDDEN, "
                + "schdnam.PASS_PK_SCHD_REQ, schdnam.ALLOW_DELETE, schdnam.SUB_SYSTEM, schdnam.JAVA_CLASS "
                + "FROM AD_SCHDNAM schdnam LEFT OUTER JOIN AD_SCHDNAM_D schdnamd ON schdnamd.SCHD_MNEMONIC = schdnam.SCHD_MNEMONIC WHERE ";
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            AdSchdEntryDef def = new AdSchdEntryDef(new AdSchdEntryDefBOKey(rset.getString(1)));
            def.mnemonic = rset.getString(1);
            // Flag columns come back as strings and are turned into booleans by DBUtil.getBoolean.
            def.sysAdmin = DBUtil.getBoolean(rset.getString(2));
            def.schdExecutable = rset.getString(3);
            def.foregroundOnly = DBUtil.getBoolean(rset.getString(4));
            def.allowCmdLineArgs = DBUtil.getBoolean(rset.getString(5));
            def.fixedParms = rset.getString(6);
            def.allowStop = DBUtil.getBoolean(rset.getString(7));
            def.logoffFlag = DBUtil.getBoolean(rset.getString(8));
            def.hidden = DBUtil.getBoolean(rset.getString(9));
            def.passPkSchdReq = DBUtil.getBoolean(rset.getString(10));
            def.allowDelete = DBUtil.getBoolean(rset.getString(11));
            def.subSystem = rset.getString(12);
            def.javaClass = rset.getString(13);
            def.setIsPersistent(true);
            ret.add(def);
        }
        // The result set is closed before the loop below issues its own queries for each
        // definition.
        DBUtil.close(rset);
        for (Iterator i = ret.iterator(); i.hasNext();) {
            AdSchdEntryDef def = (AdSchdEntryDef) i.next();
            readDescriptions("SELECT PK_LOCALE_CODE, DESCRIPTION FROM AD_SCHDNAM_D WHERE SCHD_MNEMONIC = ?",
                    new Object[] { def.getMnemonic() }, def.descriptions);
            try {
                // Any failure while reading the children is rethrown as a PersisterException that
                // carries only its message.
                def.defParameters = readChildren(def, AdSchdParmDef.class);
            } catch (Exception e) {
                throw new PersisterException(e.getMessage());
            }
        }
        return ret;
    }

    /**
     * Puts the DESCRIPTION of each locale the query gives into the map.
     */
    static void readDescriptions(String qry, Object[] params, java.util.HashMap descriptions) throws PersisterException {
        PreparedStatement stmt = null;
        try {
            stmt = DBStatements.prepare(qry, params);
            ResultSet d = DBUtil.executeQuery(stmt, qry, "AdSchd descriptions");
            // Each row puts locale to description, so a locale seen twice keeps the later row's
            // text, and a query with no rows leaves the map unchanged.
            while (d.next()) {
                descriptions.put(d.getString(1), d.getString(2));
            }
        } catch (SQLException e) {
            throw new PersisterException(e);
        } finally {
            DBUtil.close(stmt);
        }
    }
}
