/*
 * Maps permission property rows to PermissionProperty objects and writes them back. DBPermission
 * reads them as children of a permission through getChildReadQueryTail and setChildReadParameters.
 * On every insert or update, params takes the permission SID and role from the property's
 * permission whenever it has one, so a stored property follows its permission.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.Permission;
import strata.common.bo.PermissionProperty;
import strata.common.bo.PermissionPropertyBOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of PermissionProperty: one SA_PERMISSION_PRP row, a named value of its Permission.
 */
public class DBPermissionProperty extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // There is no WHERE clause here; the child tail supplies one.
        return "SELECT PERMISSION_PRP_SID, PERMISSION_SID, ROLE_SID, NAME, VALUE, PERMISSION_TYPE_CODE, ROLE_TYPE_CODE "
                + "FROM SA_PERMISSION_PRP";
    }

    @Override
    protected String getChildReadQueryTail() {
        // Properties are read by their permission's SID and come back sorted by NAME.
        return " WHERE PERMISSION_SID = ? ORDER BY NAME";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // Binds the parent permission's SID, typed as INTEGER, to the single placeholder of the
        // child tail.
        setObject(ps, 1, ((Permission) parentBO).getSID(), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // Columns are read by position in the order of getBaseReadQuery; the first three fill
            // the key.
            int i = 1;
            PermissionProperty property = new PermissionProperty();
            property.getKey().permissionPropertySID = DBUtil.getInteger(rset, i++);
            property.getKey().permissionSID = DBUtil.getInteger(rset, i++);
            property.getKey().roleSID = DBUtil.getInteger(rset, i++);
            property.name = rset.getString(i++);
            property.value = rset.getString(i++);
            property.permissionTypeCode = rset.getString(i++);
            property.roleTypeCode = rset.getString(i++);
            ret.add(property);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        PermissionProperty property = (PermissionProperty) bo;
        // A new SID from createSID is assigned only when none is set.
        if (property.getKey().permissionPropertySID == null) {
            property.getKey().permissionPropertySID = new Integer(createSID());
        }
        // The column list ends with PERMISSION_PRP_SID, because params returns the key last.
        DBStatements.execute("INSERT INTO SA_PERMISSION_PRP (PERMISSION_SID, ROLE_SID, NAME, VALUE, PERMISSION_TYPE_CODE, "
                + "ROLE_TYPE_CODE, PERMISSION_PRP_SID) VALUES (?, ?, ?, ?, ?, ?, ?)", params(property), "permission property");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        // This uses the same seven values as the insert, and the last one, the property's own SID,
        // fills the WHERE clause.
        DBStatements.execute("UPDATE SA_PERMISSION_PRP SET PERMISSION_SID = ?, ROLE_SID = ?, NAME = ?, VALUE = ?, "
                + "PERMISSION_TYPE_CODE = ?, ROLE_TYPE_CODE = ? WHERE PERMISSION_PRP_SID = ?",
                params((PermissionProperty) bo), "permission property");
    }

    private Object[] params(PermissionProperty property) {
        PermissionPropertyBOKey key = property.getKey();
        // When the property has a permission, the key is overwritten first. For a permission with
        // SID 7 and role 5, the row gets PERMISSION_SID 7 and ROLE_SID 5 whatever the key held.
        // Without a permission, the key's own values are written.
        if (property.getPermission() != null) {
            key.permissionSID = property.getPermission().getSID();
            key.roleSID = property.getPermission().getKey().roleSID;
        }
        return new Object[] { key.permissionSID, key.roleSID, property.name, property.value,
                property.permissionTypeCode, property.roleTypeCode, key.permissionPropertySID };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        // This removes only the one row named by the property's own SID.
        DBStatements.execute("DELETE FROM SA_PERMISSION_PRP WHERE PERMISSION_PRP_SID = ?",
                new Object[] { ((PermissionPropertyBOKey) key).permissionPropertySID }, "permission property");
    }
}
