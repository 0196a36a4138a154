/*
 * Maps role properties to and from SA_ROLE_PRP rows. Reads come in as children of an
 * AccessControlRole: the role's SID fills the single placeholder of the child query tail, and
 * toBOCollection turns each row into a RoleProperty keyed by its own SID and its role's SID.
 * create draws a new SID before inserting. create and update share params, whose value order fits
 * both statements, with the row SID last.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.AccessControlRole;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.RoleProperty;
import strata.common.bo.RolePropertyBOKey;

/**
 * Persister of RoleProperty: one SA_ROLE_PRP row, a property of its AccessControlRole.
 */
public class DBRoleProperty extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT ROLE_PROP_SID, ROLE_SID, ROLE_TYPE_CODE, ROLE_PROP, VALUE FROM SA_ROLE_PRP";
    }

    @Override
    protected String getChildReadQueryTail() {
        return " WHERE ROLE_SID = ? ORDER BY ROLE_PROP";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, ((AccessControlRole) parentBO).getSID(), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            RolePropertyBOKey key = new RolePropertyBOKey();
            // Columns are read by position, so they must stay in the base query's order: 1 is
            // ROLE_PROP_SID, 2 ROLE_SID, 3 ROLE_TYPE_CODE, 4 ROLE_PROP and 5 VALUE.
            key.rolePropSID = DBUtil.getInteger(rset, 1);
            key.roleSID = DBUtil.getInteger(rset, 2);
            RoleProperty property = new RoleProperty(key);
            property.roleTypeCode = rset.getString(3);
            property.name = rset.getString(4);
            property.value = rset.getString(5);
            ret.add(property);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        RoleProperty property = (RoleProperty) bo;
        // Every insert gets a fresh SID, replacing any SID the key already held.
        property.getKey().rolePropSID = new Integer(createSID());
        // Without a role object, the key's existing roleSID is kept and inserted as it is.
        if (property.getRole() != null) {
            property.getKey().roleSID = property.getRole().getSID();
        }
        DBStatements.execute("INSERT INTO SA_ROLE_PRP (ROLE_SID, ROLE_TYPE_CODE, ROLE_PROP, VALUE, ROLE_PROP_SID) "
                + "VALUES (?, ?, ?, ?, ?)", params(property), "role property");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE SA_ROLE_PRP SET ROLE_SID = ?, ROLE_TYPE_CODE = ?, ROLE_PROP = ?, VALUE = ? "
                + "WHERE ROLE_PROP_SID = ?", params((RoleProperty) bo), "role property");
    }

    /**
     * The same array serves INSERT and UPDATE, since both statements list ROLE_SID,
     * ROLE_TYPE_CODE, ROLE_PROP, VALUE and then ROLE_PROP_SID; the UPDATE uses that last value as
     * its WHERE key.
     */
    private Object[] params(RoleProperty property) {
        return new Object[] { property.getKey().roleSID, property.roleTypeCode, property.name, property.value,
                property.getKey().rolePropSID };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM SA_ROLE_PRP WHERE ROLE_PROP_SID = ?",
                new Object[] { ((RolePropertyBOKey) key).rolePropSID }, "role property");
    }
}
