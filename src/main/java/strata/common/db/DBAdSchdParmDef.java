/*
 * Reads the parameter definitions of a schedule entry as its children. The parent's mnemonic
 * selects the AD_SCHDPRM rows, which come back sorted by DISPLAY_SEQ. Each row becomes an
 * AdSchdParmDef keyed by mnemonic and name and marked persistent. After the result set is closed,
 * each definition gets its descriptions by locale from AD_SCHDPRM_D through
 * DBAdSchdEntryDef.readDescriptions.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Iterator;

import strata.common.bo.AdSchdEntryDef;
import strata.common.bo.AdSchdParmDef;
import strata.common.bo.AdSchdParmDefBOKey;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of AdSchdParmDef (read only): the AD_SCHDPRM rows of a schedule entry definition,
 * in display order, with their descriptions per locale (AD_SCHDPRM_D).
 */
public class DBAdSchdParmDef extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT SCHD_MNEMONIC, NAME, PROTECT_FLAG, DISPLAY_SEQ, VALIDATION_SEQ, REQUIRED, DEFAULT_VALUE, "
                + "PROP_TYPE_CODE, PK_PROP_TYPE_PKG FROM AD_SCHDPRM WHERE ";
    }

    @Override
    protected String getChildReadQueryTail() {
        // Appended to the base query's WHERE; its one placeholder is bound to the parent's
        // mnemonic by setChildReadParameters.
        return "SCHD_MNEMONIC = ? ORDER BY DISPLAY_SEQ";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, ((AdSchdEntryDef) parentBO).getMnemonic(), Types.VARCHAR);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            AdSchdParmDef def = new AdSchdParmDef(new AdSchdParmDefBOKey(rset.getString(1), rset.getString(2)));
            def.protectFlag = DBUtil.getBoolean(rset.getString(3));
            def.displaySeq = rset.getInt(4);
            def.validationSeq = rset.getInt(5);
            def.required = DBUtil.getBoolean(rset.getString(6));
            def.defaultValue = rset.getString(7);
            def.propertyTypeCode = rset.getString(8);
            // PK_PROP_TYPE_PKG is read with getInt, so a SQL NULL becomes 0.
            def.propertyTypePkgSID = rset.getInt(9);
            def.setIsPersistent(true);
            ret.add(def);
        }
        DBUtil.close(rset);
        for (Iterator i = ret.iterator(); i.hasNext();) {
            AdSchdParmDef def = (AdSchdParmDef) i.next();
            // Descriptions are selected by both mnemonic and name, since a parameter is identified
            // by that pair and not by its name alone.
            DBAdSchdEntryDef.readDescriptions(
                    "SELECT PK_LOCALE_CODE, DESCRIPTION FROM AD_SCHDPRM_D WHERE SCHD_MNEMONIC = ? AND NAME = ?",
                    new Object[] { def.getMnemonic(), def.getName() }, def.descriptions);
        }
        return ret;
    }
}
