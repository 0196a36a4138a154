/*
 * Reads SORT_PARAM_DEF rows as children of a ReportDef, bound by its SID, into SortParamDef
 * objects. It then fills each definition's descriptions from SORT_PARAM_DEF_D through
 * DBReportDefGroup.readDescriptions. No write methods are defined here.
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
import strata.common.bo.SortParamDef;

/**
 * Persister of SortParamDef (read only): one SORT_PARAM_DEF row of its ReportDef, with its
 * descriptions per locale (SORT_PARAM_DEF_D).
 */
public class DBSortParamDef extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT SORT_PARAM_DEF_SID, REPORT_DEF_SID, SEQUENCE, DEFAULT_SORT_ORDER, DB_FIELD_NAME "
                + "FROM SORT_PARAM_DEF WHERE ";
    }

    @Override
    protected String getChildReadQueryTail() {
        // The base query ends in WHERE, so this tail starts with the condition. Rows come sorted
        // by default sort order, then by sequence.
        return "REPORT_DEF_SID = ? ORDER BY DEFAULT_SORT_ORDER, SEQUENCE";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // Binds the parent report definition's SID, typed as SQL INTEGER.
        setObject(ps, 1, ((ReportDef) parentBO).getSID(), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            SortParamDef def = new SortParamDef(DBUtil.getInteger(rset, 1));
            def.reportDefSID = DBUtil.getInteger(rset, 2);
            def.sequence = DBUtil.getInteger(rset, 3);
            def.defaultSortOrder = DBUtil.getInteger(rset, 4);
            def.dbFieldName = rset.getString(5);
            ret.add(def);
        }
        // The result set is closed before the per-definition description queries run.
        DBUtil.close(rset);
        for (Iterator i = ret.iterator(); i.hasNext();) {
            SortParamDef def = (SortParamDef) i.next();
            // Descriptions are looked up by this definition's SID and added to its own
            // descriptions map.
            DBReportDefGroup.readDescriptions("SORT_PARAM_DEF_D", "SORT_PARAM_DEF_SID", def.getKey().sortParamDefSID,
                    def.descriptions, null);
        }
        return ret;
    }
}
