/*
 * Maps SA_ACCESS_ROLE rows to AccessControlRole objects. Roles are read with a caller's condition,
 * as the roles of a customer parent through the child query, or by ROLE_SID through readSingle.
 * toBOCollection then reads each role's RoleProperty children and points each of them back to its
 * role. create always assigns a new SID and takes PK_CUSTOMER from the role's customer when one is
 * set. create and update share params with ROLE_SID last, and delete removes the property rows
 * before the role row.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Iterator;

import strata.common.bo.AccessControlRole;
import strata.common.bo.AccessControlRoleBOKey;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.Customer;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.RoleProperty;
import strata.common.service.log.Log;

/**
 * Persister of AccessControlRole: one SA_ACCESS_ROLE row, a role of its customer, with its
 * properties (SA_ROLE_PRP) read as its children. Its permissions are read by the role itself.
 */
public class DBAccessControlRole extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT ROLE_SID, ROLE_TYPE_CODE, ROLE_NAME, DESCRIPTION, PK_CUSTOMER FROM SA_ACCESS_ROLE";
    }

    @Override
    protected String getChildReadQueryTail() {
        // The child query returns one customer's roles in SID order, and the placeholder is filled
        // by setChildReadParameters.
        return " WHERE PK_CUSTOMER = ? ORDER BY ROLE_SID";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // The parent must be a Customer, since the cast throws for any other BO; its key is bound
        // as an INTEGER.
        setObject(ps, 1, ((Customer) parentBO).getPkCustomer(), Types.INTEGER);
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        return super.read(" WHERE " + queryTail);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        // The key is written into the condition, so roleSID 7 reads "ROLE_SID = 7".
        return readSingle("ROLE_SID = " + ((AccessControlRoleBOKey) key).roleSID);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            AccessControlRole role = new AccessControlRole();
            role.getKey().roleSID = DBUtil.getInteger(rset, i++);
            role.roleTypeCode = rset.getString(i++);
            role.name = rset.getString(i++);
            role.description = rset.getString(i++);
            role.pkCustomer = DBUtil.getInteger(rset, i++);
            ret.add(role);
        }
        // The rows are closed before any properties are read, so the child reads start only once
        // this result set is finished.
        DBUtil.close(rset);
        for (Iterator i = ret.iterator(); i.hasNext();) {
            AccessControlRole role = (AccessControlRole) i.next();
            try {
                // Each property is given its role so that it can reach the role it belongs to.
                role.properties = readChildren(role, RoleProperty.class);
                for (Iterator p = role.properties.iterator(); p.hasNext();) {
                    ((RoleProperty) p.next()).setRole(role);
                }
            } catch (Exception e) {
                // If any role's properties fail to load, the whole read fails rather than
                // returning roles without properties.
                Log.error(e, "Error reading the properties of role " + role.getSID());
                throw new PersisterException(e, "role");
            }
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        AccessControlRole role = (AccessControlRole) bo;
        // The SID is always new, even when the key already holds one, unlike the other create
        // methods in this package.
        role.getKey().roleSID = new Integer(createSID());
        // When a customer object is set, its key overrides pkCustomer; otherwise pkCustomer is
        // written as it stands.
        if (role.getCustomer() != null) {
            role.pkCustomer = role.getCustomer().getPkCustomer();
        }
        DBStatements.execute("INSERT INTO SA_ACCESS_ROLE (ROLE_TYPE_CODE, ROLE_NAME, DESCRIPTION, PK_CUSTOMER, ROLE_SID) "
                + "VALUES (?, ?, ?, ?, ?)", params(role), "role");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE SA_ACCESS_ROLE SET ROLE_TYPE_CODE = ?, ROLE_NAME = ?, DESCRIPTION = ?, "
                + "PK_CUSTOMER = ? WHERE ROLE_SID = ?", params((AccessControlRole) bo), "role");
    }

    private Object[] params(AccessControlRole role) {
        // The values follow the placeholder order of both statements, and the SID comes last for
        // the INSERT column and the UPDATE's WHERE.
        return new Object[] { role.roleTypeCode, role.name, role.description, role.pkCustomer,
                role.getKey().roleSID };
    }

    /**
     * Deletes the role with its properties.
     */
    @Override
    public void delete(BOKey key) throws PersisterException {
        Object[] sid = { ((AccessControlRoleBOKey) key).roleSID };
        // The property rows go first so that no SA_ROLE_PRP row is left naming a removed role;
        // both statements bind the same SID array.
        DBStatements.execute("DELETE FROM SA_ROLE_PRP WHERE ROLE_SID = ?", sid, "role");
        DBStatements.execute("DELETE FROM SA_ACCESS_ROLE WHERE ROLE_SID = ?", sid, "role");
    }
}
