/*
 * Stores name and value properties of users in AD_USER_PRP, each row keyed by its own
 * USER_PROPERTY_SID and carrying the owning PK_USER, and reads a user's properties as its
 * children. create assigns a new SID and then shares a binding helper with update. delete removes
 * one property by its SID.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.User;
import strata.common.bo.UserProperty;
import strata.common.bo.UserPropertyBOKey;

/**
 * Persister of UserProperty: one AD_USER_PRP row, a child of its User.
 */
public class DBUserProperty extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT USER_PROPERTY_SID, PK_USER, NAME, VALUE FROM AD_USER_PRP";
    }

    @Override
    protected String getChildReadQueryTail() {
        return " WHERE PK_USER = ?";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, ((User) parentBO).getPkUser(), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            UserPropertyBOKey key = new UserPropertyBOKey();
            // The key holds both the SID and the user key, and the user key is also copied into
            // the property's own pkUser field.
            key.userPropertySID = DBUtil.getInteger(rset, 1);
            key.pkUser = DBUtil.getInteger(rset, 2);
            UserProperty property = new UserProperty(key);
            property.pkUser = key.pkUser;
            property.name = rset.getString(3);
            property.value = rset.getString(4);
            ret.add(property);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        UserProperty property = (UserProperty) bo;
        // A new SID is always generated here, replacing any value already on the key.
        property.getKey().userPropertySID = new Integer(createSID());
        execute("INSERT INTO AD_USER_PRP (PK_USER, NAME, VALUE, USER_PROPERTY_SID) VALUES (?, ?, ?, ?)",
                property);
    }

    @Override
    public void update(BO bo) throws PersisterException {
        // PK_USER is set as well, so an update can move a property to another user when its key
        // changes.
        execute("UPDATE AD_USER_PRP SET PK_USER = ?, NAME = ?, VALUE = ? WHERE USER_PROPERTY_SID = ?",
                (UserProperty) bo);
    }

    /**
     * Binds the user key, name and value, then the SID last, which fills either the insert's last
     * column or the update's WHERE clause. The user key comes from the key, not from the
     * property's pkUser field.
     */
    private void execute(String qry, UserProperty property) throws PersisterException {
        PreparedStatement stmt = null;
        try {
            stmt = getJDBCConnection().prepareStatement(qry);
            setObject(stmt, 1, property.getKey().pkUser, Types.INTEGER);
            setObject(stmt, 2, property.name, Types.VARCHAR);
            setObject(stmt, 3, property.value, Types.VARCHAR);
            setObject(stmt, 4, property.getKey().userPropertySID, Types.INTEGER);
        } catch (SQLException e) {
            DBUtil.close(stmt);
            throw new PersisterException(e, "user property");
        }
        DBUtil.executeCommand(stmt, qry, "user property");
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        // Removes a single property; all of a user's properties are removed together by
        // DBUser.delete.
        String qry = "DELETE FROM AD_USER_PRP WHERE USER_PROPERTY_SID = ?";
        PreparedStatement stmt = null;
        try {
            stmt = getJDBCConnection().prepareStatement(qry);
            setObject(stmt, 1, ((UserPropertyBOKey) key).userPropertySID, Types.INTEGER);
        } catch (SQLException e) {
            DBUtil.close(stmt);
            throw new PersisterException(e, "user property");
        }
        DBUtil.executeCommand(stmt, qry, "user property");
    }
}
