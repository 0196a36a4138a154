/*
 * Reads role types from SA_ROLE_TYPE and builds each one as an instance of the class named in its
 * JAVA_CLASS column. Query tails are conditions without the WHERE keyword, and read by key looks
 * up the quoted ROLE_TYPE_CODE. toBOCollection first makes every type from the result set and
 * closes it. Only then does it read each type's property definitions through the RolePropertyDef
 * persister.
 */
package strata.common.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.RolePropertyDef;
import strata.common.bo.RoleType;
import strata.common.bo.RoleTypeBOKey;
import strata.common.service.log.Log;

/**
 * Persister of RoleType (read only: role types are reference data): one SA_ROLE_TYPE row, made
 * from its JAVA_CLASS column, with its property definitions (SA_ROLE_PRP_DEF).
 */
public class DBRoleType extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT ROLE_TYPE_CODE, JAVA_CLASS, SHORT_DESCRIPTION FROM SA_ROLE_TYPE";
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        // Callers pass only the condition, and the WHERE keyword is added here: a tail of
        // ROLE_TYPE_CODE = 'A' becomes the base query followed by WHERE ROLE_TYPE_CODE = 'A'.
        return super.read(" WHERE " + queryTail);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        return readSingle("ROLE_TYPE_CODE = " + DBUtil.q(((RoleTypeBOKey) key).roleTypeCode));
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            String javaClass = rset.getString(2);
            RoleType type;
            try {
                // The class name is trimmed so that spaces around it in the column do not break
                // the lookup. A null JAVA_CLASS, an unknown class, or a class that is not a
                // RoleType all end in the catch and fail the whole read.
                type = (RoleType) Class.forName(javaClass.trim()).newInstance();
            } catch (Exception e) {
                Log.error(e, "Cannot create role type " + rset.getString(1) + " of class " + javaClass);
                throw new PersisterException(e, "role type");
            }
            type.getKey().roleTypeCode = rset.getString(1);
            type.shortDescription = rset.getString(3);
            ret.add(type);
        }
        DBUtil.close(rset);
        // Child reads run only after the result set is closed, one per role type; a failure for
        // any type aborts the whole read.
        for (Iterator i = ret.iterator(); i.hasNext();) {
            RoleType type = (RoleType) i.next();
            try {
                type.propertyDefs = readChildren(type, RolePropertyDef.class);
            } catch (Exception e) {
                Log.error(e, "Error reading the property definitions of role type " + type.getRoleTypeCode());
                throw new PersisterException(e, "role type");
            }
        }
        return ret;
    }
}
