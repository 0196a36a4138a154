/*
 * Maps switch properties to and from IN_DSS_PRP rows. A switch's properties are those whose IN_SID
 * equals its PK_SWITCH, listed by name. Writes bind one array whose last entry is the property's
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
import strata.common.bo.Switch;
import strata.common.bo.SwitchProperty;
import strata.common.bo.SwitchPropertyBOKey;

/**
 * Persister of SwitchProperty: one IN_DSS_PRP row, a property of its Switch.
 */
public class DBSwitchProperty extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The columns are read by position in toBOCollection: SID, switch, switch type, name,
        // value.
        return "SELECT PROPERTY_SID, IN_SID, SWITCHTYPE, NAME, VALUE FROM IN_DSS_PRP";
    }

    @Override
    protected String getChildReadQueryTail() {
        return " WHERE IN_SID = ? ORDER BY NAME";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // The switch's PK_SWITCH fills the IN_SID placeholder, so IN_SID holds the owning switch's
        // SID.
        setObject(ps, 1, ((Switch) parentBO).getPkSwitch(), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            SwitchProperty property = new SwitchProperty();
            property.getKey().propertySID = DBUtil.getInteger(rset, 1);
            // IN_SID is read into pkSwitch, matching the column that params writes it back to.
            property.pkSwitch = DBUtil.getInteger(rset, 2);
            property.switchTypeCode = rset.getString(3);
            property.name = rset.getString(4);
            property.value = rset.getString(5);
            ret.add(property);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        SwitchProperty property = (SwitchProperty) bo;
        // A fresh SID is drawn on every create, before params reads it as the last bound value.
        property.getKey().propertySID = new Integer(createSID());
        DBStatements.execute("INSERT INTO IN_DSS_PRP (IN_SID, SWITCHTYPE, NAME, VALUE, PROPERTY_SID) "
                + "VALUES (?, ?, ?, ?, ?)", params(property), "switch property");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        // An update rewrites IN_SID too, so a changed pkSwitch moves the property to another
        // switch.
        DBStatements.execute("UPDATE IN_DSS_PRP SET IN_SID = ?, SWITCHTYPE = ?, NAME = ?, VALUE = ? "
                + "WHERE PROPERTY_SID = ?", params((SwitchProperty) bo), "switch property");
    }

    private Object[] params(SwitchProperty property) {
        // The four values follow both column lists, and the SID comes last for the INSERT's last
        // column or the WHERE placeholder of the UPDATE.
        return new Object[] { property.pkSwitch, property.switchTypeCode, property.name, property.value,
                property.getKey().propertySID };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        // Only the row with this SID is removed.
        DBStatements.execute("DELETE FROM IN_DSS_PRP WHERE PROPERTY_SID = ?",
                new Object[] { ((SwitchPropertyBOKey) key).propertySID }, "switch property");
    }
}
