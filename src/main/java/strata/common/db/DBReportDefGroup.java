/*
 * Loads report definition groups from REPORT_DEF_GROUP and provides the readDescriptions helper
 * shared by the report and parameter definition persisters. Each group is built from its row.
 * After the result is closed, its locale descriptions come from REPORT_DEF_GROUP_D and its report
 * definitions come through readChildren.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.ReportDef;
import strata.common.bo.ReportDefGroup;

/**
 * Persister of ReportDefGroup (read only): one REPORT_DEF_GROUP row with its descriptions per
 * locale (REPORT_DEF_GROUP_D) and its report definitions. The subgroups are read by the
 * ReportServiceController (PARENT_GROUP_SID).
 */
public class DBReportDefGroup extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The query ends in WHERE, so any query tail passed in must start with a condition.
        return "SELECT REPORT_GROUP_SID, PARENT_GROUP_SID, GROUP_NAME, SUBSYSTEM_ID, DISPLAY_SEQUENCE "
                + "FROM REPORT_DEF_GROUP WHERE ";
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            ReportDefGroup group = new ReportDefGroup(DBUtil.getInteger(rset, 1));
            group.parentGroupSID = DBUtil.getInteger(rset, 2);
            group.groupName = rset.getString(3);
            group.subSystemID = rset.getString(4);
            group.displaySequence = DBUtil.getInteger(rset, 5);
            ret.add(group);
        }
        // The result is closed before the description and child queries run.
        DBUtil.close(rset);
        for (Iterator i = ret.iterator(); i.hasNext();) {
            ReportDefGroup group = (ReportDefGroup) i.next();
            readDescriptions("REPORT_DEF_GROUP_D", "REPORT_GROUP_SID", group.getSID(), group.descriptions, null);
            try {
                group.reportDefs = readChildren(group, ReportDef.class);
            } catch (Exception e) {
                throw new PersisterException(e.getMessage());
            }
        }
        return ret;
    }

    /**
     * Puts the DESCRIPTION (and FULL_DESCRIPTION into fullDescriptions, when given) of each locale
     * of the row of the description table into the maps.
     */
    static void readDescriptions(String table, String keyColumn, Integer sid, HashMap descriptions,
            HashMap fullDescriptions) throws PersisterException {
        // The table and key column are joined into the text and the SID is bound: REPORT_DEF_D
        // with REPORT_DEF_SID and a null fullDescriptions gives SELECT PK_LOCALE_CODE, DESCRIPTION
        // FROM REPORT_DEF_D WHERE REPORT_DEF_SID = ?, and passing a full-description map adds
        // FULL_DESCRIPTION as column 3.
        String qry = "SELECT PK_LOCALE_CODE, DESCRIPTION" + (fullDescriptions == null ? "" : ", FULL_DESCRIPTION")
                + " FROM " + table + " WHERE " + keyColumn + " = ?";
        PreparedStatement stmt = null;
        try {
            stmt = DBStatements.prepare(qry, new Object[] { sid });
            ResultSet d = DBUtil.executeQuery(stmt, qry, table);
            while (d.next()) {
                // A locale that appears twice keeps its last values.
                descriptions.put(d.getString(1), d.getString(2));
                if (fullDescriptions != null) {
                    fullDescriptions.put(d.getString(1), d.getString(3));
                }
            }
        } catch (SQLException e) {
            // SQL errors are wrapped in a PersisterException, and the statement is closed in
            // finally in every case.
            throw new PersisterException(e);
        } finally {
            DBUtil.close(stmt);
        }
    }
}
