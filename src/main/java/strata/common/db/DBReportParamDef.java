/*
 * Loads report parameter definitions from REPORT_PARAM_DEF as children of a ReportDef, in SEQUENCE
 * order. After the rows are read and the result closed, each definition gets its short and full
 * descriptions per locale from REPORT_PARAM_DEF_D. Its name is then taken from the en_US
 * description.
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
import strata.common.bo.ReportParamDef;

/**
 * Persister of ReportParamDef (read only): one REPORT_PARAM_DEF row of its ReportDef, with its
 * descriptions per locale (REPORT_PARAM_DEF_D).
 */
public class DBReportParamDef extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT REPORT_PARAM_DEF_SID, REPORT_DEF_SID, REPORT_PARAM_CODE, PARAM_TYPE, DATA_TYPE, SEQUENCE, "
                + "DEFAULT_VALUE, DATABASE_IDENTIFIER, DEFAULT_OPERATOR, PROPERTY_TYPE_CODE, PROPERTY_TYPE_PKG_SID, "
                + "REQUIRED FROM REPORT_PARAM_DEF WHERE ";
    }

    @Override
    protected String getChildReadQueryTail() {
        return "REPORT_DEF_SID = ? ORDER BY SEQUENCE";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, ((ReportDef) parentBO).getSID(), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // A running column index follows the twelve SELECT columns, so a new column needs its
            // read at the matching position.
            int i = 1;
            ReportParamDef def = new ReportParamDef(DBUtil.getInteger(rset, i++));
            def.reportDefSID = DBUtil.getInteger(rset, i++);
            def.reportParamCode = rset.getString(i++);
            def.setParamType(DBUtil.getInteger(rset, i++, 0));
            def.dataType = rset.getString(i++);
            def.sequence = DBUtil.getInteger(rset, i++);
            def.defaultValue = rset.getString(i++);
            def.databaseIdentifier = rset.getString(i++);
            def.defaultOperator = rset.getString(i++);
            def.propertyTypeCode = rset.getString(i++);
            def.propertyTypePkgSid = DBUtil.getInteger(rset, i++, 0);
            def.required = rset.getString(i++);
            ret.add(def);
        }
        DBUtil.close(rset);
        for (Iterator i = ret.iterator(); i.hasNext();) {
            ReportParamDef def = (ReportParamDef) i.next();
            // Both maps are passed, so the query also selects FULL_DESCRIPTION.
            DBReportDefGroup.readDescriptions("REPORT_PARAM_DEF_D", "REPORT_PARAM_DEF_SID", def.getKey().reportParamDefSID,
                    def.descriptions, def.fullDescriptions);
            // This runs after the descriptions are loaded because the name is drawn from the en_US
            // entry.
            def.name = def.getDescription("en_US");
        }
        return ret;
    }
}
