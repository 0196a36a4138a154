/*
 * Reads role property definitions from SA_ROLE_PRP_DEF as children of a RoleType and offers no
 * write methods. The role type's code binds the child tail's placeholder, and rows come back
 * ordered by SEQUENCE and then ROLE_PROP. toBOCollection fills each RolePropertyDef by column
 * position.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.RolePropertyDef;
import strata.common.bo.RoleType;

/**
 * Persister of RolePropertyDef (read only): one SA_ROLE_PRP_DEF row, a property definition of
 * its RoleType.
 */
public class DBRolePropertyDef extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT ROLE_TYPE_CODE, ROLE_PROP, PROPERTY_TYPE_CODE, PROPERTY_TYPE_PKG_SID, DEFAULT_VALUE, "
                + "ABBREVIATION, DESCRIPTION, SEQUENCE FROM SA_ROLE_PRP_DEF";
    }

    @Override
    protected String getChildReadQueryTail() {
        return " WHERE ROLE_TYPE_CODE = ? ORDER BY SEQUENCE, ROLE_PROP";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, ((RoleType) parentBO).getRoleTypeCode(), Types.VARCHAR);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // The counter walks the columns in the base query's order, so a new column must be
            // added there and read here at the same place.
            int i = 1;
            RolePropertyDef def = new RolePropertyDef();
            def.getKey().roleTypeCode = rset.getString(i++);
            def.getKey().roleProp = rset.getString(i++);
            def.propertyTypeCode = rset.getString(i++);
            def.propertyTypePackageID = DBUtil.getInteger(rset, i++);
            String defaultValue = rset.getString(i++);
            // A missing default becomes an empty string, so callers always get a non-null default
            // value; the other text columns may stay null.
            def.defaultValue = defaultValue == null ? "" : defaultValue;
            def.abbreviation = rset.getString(i++);
            def.description = rset.getString(i++);
            def.sequence = DBUtil.getInteger(rset, i++);
            ret.add(def);
        }
        return ret;
    }
}
