/*
 * Maps switch connection properties to and from IN_DSS_CONN_PRP rows. A read lists the properties
 * of one connection, keyed by its CONNECTION_SID and sorted by NAME, and builds each from the
 * columns by position. Writes bind one shared parameter array whose last entry is the property's
 * own SID.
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
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchConnectionProperty;
import strata.common.bo.SwitchConnectionPropertyBOKey;

/**
 * Persister of SwitchConnectionProperty: one IN_DSS_CONN_PRP row, a property of its switch
 * connection.
 */
public class DBSwitchConnectionProperty extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The columns are read by position in toBOCollection in this order, so the two lists must
        // change together.
        return "SELECT CONNECTION_PROPERTY_SID, CONNECTION_SID, SWITCHTYPE, CONNECTION_TYPE_CODE, NAME, VALUE "
                + "FROM IN_DSS_CONN_PRP";
    }

    @Override
    protected String getChildReadQueryTail() {
        // The child read appends this tail, so a connection's properties come back in name order.
        // setChildReadParameters binds the connection's key SID to its one placeholder.
        return " WHERE CONNECTION_SID = ? ORDER BY NAME";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, ((SwitchConnectionBO) parentBO).getKey().connectionSID, Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            SwitchConnectionProperty property = new SwitchConnectionProperty(new SwitchConnectionPropertyBOKey());
            // Column 1 is the property's own SID and goes into the key. Column 2 is the SID of the
            // connection it belongs to.
            property.getKey().connectionPropertySID = DBUtil.getInteger(rset, i++);
            property.connectionSID = DBUtil.getInteger(rset, i++);
            property.switchTypeCode = rset.getString(i++);
            property.connectionTypeCode = rset.getString(i++);
            property.name = rset.getString(i++);
            property.value = rset.getString(i++);
            ret.add(property);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        SwitchConnectionProperty property = (SwitchConnectionProperty) bo;
        // Each create draws a fresh SID before params is built, since that SID is the sixth bound
        // value.
        property.getKey().connectionPropertySID = new Integer(createSID());
        DBStatements.execute("INSERT INTO IN_DSS_CONN_PRP (CONNECTION_SID, SWITCHTYPE, CONNECTION_TYPE_CODE, NAME, "
                + "VALUE, CONNECTION_PROPERTY_SID) VALUES (?, ?, ?, ?, ?, ?)", params(property),
                "switch connection property");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        // An update keeps the stored SID and rewrites every other column, including
        // CONNECTION_SID, which can move the property to another connection.
        DBStatements.execute("UPDATE IN_DSS_CONN_PRP SET CONNECTION_SID = ?, SWITCHTYPE = ?, CONNECTION_TYPE_CODE = ?, "
                + "NAME = ?, VALUE = ? WHERE CONNECTION_PROPERTY_SID = ?", params((SwitchConnectionProperty) bo),
                "switch connection property");
    }

    private Object[] params(SwitchConnectionProperty property) {
        // The order matches both statements: five column values, then CONNECTION_PROPERTY_SID as
        // the last INSERT column or as the WHERE placeholder of the UPDATE.
        return new Object[] { property.connectionSID, property.switchTypeCode, property.connectionTypeCode,
                property.name, property.value, property.getKey().connectionPropertySID };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        // Only the one row with this SID is removed.
        DBStatements.execute("DELETE FROM IN_DSS_CONN_PRP WHERE CONNECTION_PROPERTY_SID = ?",
                new Object[] { ((SwitchConnectionPropertyBOKey) key).connectionPropertySID },
                "switch connection property");
    }
}
