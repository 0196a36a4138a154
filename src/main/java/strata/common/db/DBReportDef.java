/*
 * Loads report definitions from REPORT_DEF as children of a ReportDefGroup, in REPORT_SEQUENCE
 * order. Each row chooses its Java class through newReportDef before its fields are filled. After
 * the result is closed, each definition gets its locale descriptions from REPORT_DEF_D through
 * DBReportDefGroup.readDescriptions, and its parameter and sort parameter definitions through
 * readChildren.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.ReportDef;
import strata.common.bo.ReportDefGroup;
import strata.common.bo.ReportParamDef;
import strata.common.bo.SortParamDef;

/**
 * Persister of ReportDef (read only): one REPORT_DEF row of its ReportDefGroup, with its
 * descriptions per locale (REPORT_DEF_D), parameter and sort parameter definitions. A JAVA_CLASS
 * naming a ReportDef subclass (such as BasicReportDef) makes the definition of that class.
 */
public class DBReportDef extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The query ends in WHERE, so the child tail supplies the condition, REPORT_GROUP_SID = ?
        // ORDER BY REPORT_SEQUENCE.
        return "SELECT REPORT_DEF_SID, REPORT_GROUP_SID, TITLE, REPORT_FILE, REPORT_SEQUENCE, REPORT_JOB_TYPE_CODE, "
                + "JAVA_CLASS, SUPPORTS_PRINTING, SUPPORTS_SCHEDULING FROM REPORT_DEF WHERE ";
    }

    @Override
    protected String getChildReadQueryTail() {
        return "REPORT_GROUP_SID = ? ORDER BY REPORT_SEQUENCE";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, ((ReportDefGroup) parentBO).getSID(), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // The class is chosen from column 7 before any field is set, so a subclass receives
            // the same fields as a plain ReportDef.
            ReportDef def = newReportDef(rset.getString(7));
            def.setSID(DBUtil.getInteger(rset, 1));
            def.reportGroupSID = DBUtil.getInteger(rset, 2);
            def.title = rset.getString(3);
            def.reportFile = rset.getString(4);
            def.reportSequence = DBUtil.getInteger(rset, 5);
            def.reportJobTypeCode = rset.getString(6);
            def.javaClass = rset.getString(7);
            def.supportsPrinting = "Y".equals(rset.getString(8));
            def.supportsScheduling = "Y".equals(rset.getString(9));
            ret.add(def);
        }
        DBUtil.close(rset);
        for (Iterator i = ret.iterator(); i.hasNext();) {
            ReportDef def = (ReportDef) i.next();
            // Passing null reads only DESCRIPTION, since report definitions keep no full
            // descriptions.
            DBReportDefGroup.readDescriptions("REPORT_DEF_D", "REPORT_DEF_SID", def.getSID(), def.descriptions, null);
            try {
                def.availableParams = readChildren(def, ReportParamDef.class);
                def.availableSortParams = readChildren(def, SortParamDef.class);
            } catch (Exception e) {
                throw new PersisterException(e.getMessage());
            }
        }
        return ret;
    }

    /**
     * Falls back to a plain ReportDef in three cases: a null name, a class that is not a
     * ReportDef, or a failure to load or construct the class. Only the load or construction
     * failure is logged; a class that is not a ReportDef falls back without a log entry.
     */
    private static ReportDef newReportDef(String javaClass) {
        try {
            if (javaClass != null && ReportDef.class.isAssignableFrom(Class.forName(javaClass))) {
                return (ReportDef) Class.forName(javaClass).newInstance();
            }
        } catch (Exception e) {
            strata.common.service.log.Log.error(e, "Cannot make the report definition " + javaClass);
        }
        return new ReportDef();
    }
}
