/*
 * Reads, creates, updates and deletes permission rows, each loaded with its properties and the
 * whole tree of permissions below it. Every read ends in toBOCollection, which maps the rows and
 * then, for each permission, reads its properties through readChildren and its dependent
 * permissions through read(String), which calls toBOCollection again. Before a write, params
 * copies the role and parent SID onto the permission's children. Delete goes depth first, removing
 * children and properties before the permission itself.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Permission;
import strata.common.bo.PermissionBOKey;
import strata.common.bo.PermissionProperty;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;

/**
 * Persister of Permission: one SA_PERMISSION row, a permission of its AccessControlRole (query
 * tails name its columns, such as " ROLE_SID=5 AND PARENT_PERMISSION_SID is NULL "), with its
 * properties (SA_PERMISSION_PRP) and its dependent permissions (rows naming it as their parent) as
 * children.
 */
public class DBPermission extends PersisterImpl {

    /**
     * The read, insert and update statements all use this column order, and params returns values
     * in the same order with PERMISSION_SID added last.
     */
    private static final String FIELDS = "ROLE_SID, PARENT_PERMISSION_SID, PERMISSION_CODE, PERMISSION_TYPE_CODE, "
            + "ROLE_TYPE_CODE, PK_SWITCH";

    @Override
    protected String getBaseReadQuery() {
        // The query ends in WHERE, so every caller must append a condition; read(String) appends
        // its tail unchanged.
        return "SELECT PERMISSION_SID, " + FIELDS + " FROM SA_PERMISSION WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            String qry = getBaseReadQuery() + "PERMISSION_SID = ?";
            // The SID is bound as a parameter rather than joined into the SQL.
            stmt = DBStatements.prepare(qry, new Object[] { ((PermissionBOKey) key).permissionSID });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "permission"));
            // If no row matches, this throws NoSuchBOException; if rows match, only the first is
            // returned.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBPermission.read: " + ((PermissionBOKey) key).permissionSID);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBPermission.read");
            throw new PersisterException(e, "permission");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // Columns are read by position in the order of getBaseReadQuery, the SID first and
            // then FIELDS, so changing either list means changing this block.
            int i = 1;
            Permission permission = new Permission();
            permission.getKey().permissionSID = DBUtil.getInteger(rset, i++);
            permission.getKey().roleSID = DBUtil.getInteger(rset, i++);
            permission.parentPermissionSID = DBUtil.getInteger(rset, i++);
            permission.permissionCode = rset.getString(i++);
            permission.permissionTypeCode = rset.getString(i++);
            permission.roleTypeCode = rset.getString(i++);
            permission.pkSwitch = DBUtil.getInteger(rset, i++);
            ret.add(permission);
        }
        // All rows are read and the result set closed before the loop below runs its own queries
        // for each permission.
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            Permission permission = (Permission) iter.next();
            try {
                // Each property gets a back reference to its permission, and
                // DBPermissionProperty.params uses it to copy the permission's SID and role onto
                // the property when the property is stored.
                permission.properties = readChildren(permission, PermissionProperty.class);
                for (Iterator p = permission.properties.iterator(); p.hasNext();) {
                    ((PermissionProperty) p.next()).setPermission(permission);
                }
                // This call goes through read(String) and back into this method, so the whole
                // subtree is loaded, with one query per permission at each level.
                permission.childPermissions = read(" PARENT_PERMISSION_SID = " + permission.getSID());
            } catch (Exception e) {
                Log.error(e, "Error reading the properties and dependent permissions of permission " + permission.getSID());
                throw new PersisterException(e, "permission");
            }
        }
        return ret;
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        Statement stmt = null;
        try {
            stmt = getJDBCConnection().createStatement();
            // The tail is joined into the SQL text as it stands, so it must be a complete
            // condition with no placeholders, such as " PARENT_PERMISSION_SID = 12 ".
            return toBOCollection(DBUtil.executeQuery(stmt, getBaseReadQuery() + queryTail, "permission"));
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBPermission.read");
            throw new PersisterException(e, "permission");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    public void create(BO bo) throws PersisterException {
        Permission permission = (Permission) bo;
        // A new SID from createSID is assigned only when none is set, so a caller may supply its
        // own.
        if (permission.getSID() == null) {
            permission.getKey().permissionSID = new Integer(createSID());
        }
        // The seven placeholders take the six FIELDS columns and then PERMISSION_SID, the same
        // order params returns.
        DBStatements.execute("INSERT INTO SA_PERMISSION (" + FIELDS + ", PERMISSION_SID) VALUES (?, ?, ?, ?, ?, ?, ?)",
                params(permission), "permission");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        // The replace turns FIELDS into "ROLE_SID = ?, PARENT_PERMISSION_SID = ?, ... PK_SWITCH =
        // ?", so the same seven values fit here, the last one filling WHERE PERMISSION_SID.
        DBStatements.execute("UPDATE SA_PERMISSION SET " + FIELDS.replace(", ", " = ?, ") + " = ? WHERE PERMISSION_SID = ?",
                params((Permission) bo), "permission");
    }

    /**
     * The loop changes each child permission in memory but does not store it; only this
     * permission's values are returned.
     */
    private Object[] params(Permission permission) {
        // the dependent permissions share the role and name this permission as their parent; the
        // properties take both keys through their own key, as the storer passes it on
        for (Iterator c = permission.getChildPermissions().iterator(); c.hasNext();) {
            Permission child = (Permission) c.next();
            child.getKey().roleSID = permission.getKey().roleSID;
            child.parentPermissionSID = permission.getSID();
        }
        // The first six values fill the FIELDS columns, and the SID comes last as the inserted key
        // or the update's WHERE value.
        return new Object[] { permission.getKey().roleSID, permission.parentPermissionSID, permission.permissionCode,
                permission.permissionTypeCode, permission.roleTypeCode, permission.pkSwitch, permission.getSID() };
    }

    /**
     * Deletes the permission with its properties and its dependent permissions.
     */
    @Override
    public void delete(BOKey key) throws PersisterException {
        // One value serves all four statements, since each has a single placeholder for this SID.
        Object[] params = { ((PermissionBOKey) key).permissionSID };
        // Each direct child is deleted first through this same method, so deeper levels are
        // removed before their parents.
        for (Iterator c = read(" PARENT_PERMISSION_SID = " + ((PermissionBOKey) key).permissionSID).iterator(); c.hasNext();) {
            delete(((Permission) c.next()).getKey());
        }
        String children = "SELECT PERMISSION_SID FROM SA_PERMISSION WHERE PARENT_PERMISSION_SID = ?";
        // The subquery picks out properties of any direct children still present; after them go
        // those children, then this permission's properties, then its own row, so properties go
        // before their permission and children before their parent.
        DBStatements.execute("DELETE FROM SA_PERMISSION_PRP WHERE PERMISSION_SID IN (" + children + ")", params,
                "permission");
        DBStatements.execute("DELETE FROM SA_PERMISSION WHERE PARENT_PERMISSION_SID = ?", params, "permission");
        DBStatements.execute("DELETE FROM SA_PERMISSION_PRP WHERE PERMISSION_SID = ?", params, "permission");
        DBStatements.execute("DELETE FROM SA_PERMISSION WHERE PERMISSION_SID = ?", params, "permission");
    }
}
