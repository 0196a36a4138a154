/*
 * Reads and stores the property rows of one version of a group. A child read selects them by the
 * group's SID and version, and a row is identified by SID, version and property code. create and
 * update share one parameter builder, so both bind the values in the same order: the three non-key
 * values first, then the key columns.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.Group;
import strata.common.bo.GroupProperty;
import strata.common.bo.GroupPropertyBOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of GroupProperty: one IN_GRP_PROP row, a property of a version of its Group.
 */
public class DBGroupProperty extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The column order here is what toBOCollection reads by position, 1 to 6.
        return "SELECT GROUP_SID, GROUP_VERSION, SWITCHTYPE, GROUP_TYPE_CODE, GROUP_PROPERTY_CODE, VALUE FROM IN_GRP_PROP";
    }

    @Override
    protected String getChildReadQueryTail() {
        // Properties are read per group version and sorted by property code.
        return " WHERE GROUP_SID = ? AND GROUP_VERSION = ? ORDER BY GROUP_PROPERTY_CODE";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // Both the SID and the version come from the parent group's key, so each version has its
        // own properties.
        Group group = (Group) parentBO;
        setObject(ps, 1, new Integer(group.getKey().groupSID), Types.INTEGER);
        setObject(ps, 2, new Integer(group.getKey().groupVersion), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            GroupProperty property = new GroupProperty();
            GroupPropertyBOKey key = property.getKey();
            key.groupSID = rset.getInt(1);
            key.groupVersion = rset.getInt(2);
            key.switchTypeCode = rset.getString(3);
            key.groupTypeCode = rset.getString(4);
            key.groupPropertyCode = rset.getString(5);
            // Only value sits outside the key. The switch type and group type are in the key but
            // are not part of the WHERE in update or delete.
            property.value = rset.getString(6);
            ret.add(property);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        // The columns are listed in the same order as params, so this INSERT and the UPDATE below
        // can share it.
        DBStatements.execute("INSERT INTO IN_GRP_PROP (SWITCHTYPE, GROUP_TYPE_CODE, VALUE, GROUP_SID, GROUP_VERSION, "
                + "GROUP_PROPERTY_CODE) VALUES (?, ?, ?, ?, ?, ?)", params((GroupProperty) bo), "group property");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_GRP_PROP SET SWITCHTYPE = ?, GROUP_TYPE_CODE = ?, VALUE = ? "
                + "WHERE GROUP_SID = ? AND GROUP_VERSION = ? AND GROUP_PROPERTY_CODE = ?",
                params((GroupProperty) bo), "group property");
    }

    private Object[] params(GroupProperty property) {
        GroupPropertyBOKey key = property.getKey();
        // The order is switch type, group type, value, then group SID, version and property code.
        // The last three fill the WHERE of the UPDATE.
        return new Object[] { key.switchTypeCode, key.groupTypeCode, property.value, new Integer(key.groupSID),
                new Integer(key.groupVersion), key.groupPropertyCode };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        GroupPropertyBOKey propertyKey = (GroupPropertyBOKey) key;
        // A property is deleted by SID, version and code alone.
        DBStatements.execute("DELETE FROM IN_GRP_PROP WHERE GROUP_SID = ? AND GROUP_VERSION = ? "
                + "AND GROUP_PROPERTY_CODE = ?", new Object[] { new Integer(propertyKey.groupSID),
                new Integer(propertyKey.groupVersion), propertyKey.groupPropertyCode }, "group property");
    }
}
