/*
 * Reads self-care property definitions from AD_SELFCARE_PRP_DEF and offers no write methods. The
 * base query ends in WHERE, so every read tail must supply a condition. Each row becomes a
 * SelfCarePropertyDef filled by column position.
 */
package strata.common.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import strata.common.bo.BOCollection;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.SelfCarePropertyDef;

/**
 * Persister of SelfCarePropertyDef (read only): one AD_SELFCARE_PRP_DEF row (query tails name its
 * columns, such as "1=1"). The abbreviation and description are held under the en_US locale.
 */
public class DBSelfCarePropertyDef extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT NAME, PROPERTY_TYPE_CODE, PROPERTY_TYPE_PKG_SID, DEFAULT_VALUE, ABBREVIATION, "
                + "DESCRIPTION, SEQUENCE FROM AD_SELFCARE_PRP_DEF WHERE ";
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            SelfCarePropertyDef def = new SelfCarePropertyDef();
            def.setName(rset.getString(i++));
            def.setPropertyTypeCode(rset.getString(i++));
            Integer pkg = DBUtil.getInteger(rset, i++);
            // Null package and sequence columns are skipped, leaving whatever values the
            // definition already held, while a null default value becomes an empty string.
            if (pkg != null) {
                def.setPropertyTypePackageSID(pkg);
            }
            String defaultValue = rset.getString(i++);
            def.setDefaultValue(defaultValue == null ? "" : defaultValue);
            // Each definition gets fresh one-entry maps, so the abbreviation and description read
            // from the row are reachable only under the en_US key.
            HashMap abbreviations = new HashMap();
            abbreviations.put("en_US", rset.getString(i++));
            def.setAbbreviations(abbreviations);
            HashMap descriptions = new HashMap();
            descriptions.put("en_US", rset.getString(i++));
            def.setDescriptions(descriptions);
            Integer sequence = DBUtil.getInteger(rset, i++);
            if (sequence != null) {
                def.setSequence(sequence);
            }
            ret.add(def);
        }
        return ret;
    }
}
