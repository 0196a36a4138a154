/*
 * Reads AD_CUST_PRP_DEF rows into CustomerPropertyDef objects, and this class defines no write
 * methods. The base query ends in WHERE, so every read needs a tail that supplies the condition.
 */
package strata.common.db;

import java.sql.ResultSet;
import java.sql.SQLException;

import strata.common.bo.BOCollection;
import strata.common.bo.CustomerPropertyDef;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of CustomerPropertyDef (read only): one AD_CUST_PRP_DEF row (query tails name its
 * columns, such as "1=1"). The abbreviation and description are held under the en_US locale.
 */
public class DBCustomerPropertyDef extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT NAME, PROPERTY_TYPE_CODE, PROPERTY_TYPE_PKG_SID, DEFAULT_VALUE, ABBREVIATION, "
                + "DESCRIPTION, SEQUENCE FROM AD_CUST_PRP_DEF WHERE ";
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // The counter advances through the columns in select order, so the setters below must
            // stay in that order.
            int i = 1;
            CustomerPropertyDef def = new CustomerPropertyDef();
            def.setName(rset.getString(i++));
            def.propertyTypeCode = rset.getString(i++);
            Integer pkg = DBUtil.getInteger(rset, i++);
            // A null package SID leaves the field as the object sets it, rather than assigning
            // null to it.
            if (pkg != null) {
                def.propertyTypePackageSID = pkg;
            }
            String defaultValue = rset.getString(i++);
            // A null default value is stored as an empty string, so readers never get null here.
            def.defaultValue = defaultValue == null ? "" : defaultValue;
            // The abbreviation and the description are placed only under the en_US key, even when
            // the column is null.
            def.abbreviations.put("en_US", rset.getString(i++));
            def.descriptions.put("en_US", rset.getString(i++));
            Integer sequence = DBUtil.getInteger(rset, i++);
            // A null sequence leaves the object's own sequence value unchanged.
            if (sequence != null) {
                def.sequence = sequence;
            }
            ret.add(def);
        }
        return ret;
    }
}
