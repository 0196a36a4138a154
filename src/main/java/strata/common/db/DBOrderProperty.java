/*
 * Reads and writes SA_ORD_PROP rows, one per property name of an order, read as the order's
 * children with its SID bound as the one parameter. Create, update and delete find a row by order
 * SID and name together; update changes only the value.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.Order;
import strata.common.bo.OrderProperty;
import strata.common.bo.OrderPropertyBOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of OrderProperty: one SA_ORD_PROP row, a name/value pair of its Order (such as the
 * switch sync flag Order.setSwitchSynchOrder sets).
 */
public class DBOrderProperty extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // There is no WHERE here; the child tail supplies it.
        return "SELECT ORDER_SID, NAME, VALUE FROM SA_ORD_PROP";
    }

    @Override
    protected String getChildReadQueryTail() {
        return " WHERE ORDER_SID = ?";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, new Integer(((Order) parentBO).getKey().orderSID), Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            OrderPropertyBOKey key = new OrderPropertyBOKey();
            key.orderSID = rset.getInt(1);
            key.name = rset.getString(2);
            OrderProperty property = new OrderProperty(key);
            // A null VALUE reads as an empty string, so value is never null after a read.
            property.value = rset.getString(3) == null ? "" : rset.getString(3);
            ret.add(property);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        OrderProperty property = (OrderProperty) bo;
        // Writes whatever getValue returns; a value read from null goes back as the empty string.
        DBStatements.execute("INSERT INTO SA_ORD_PROP (ORDER_SID, NAME, VALUE) VALUES (?, ?, ?)", new Object[] {
                new Integer(property.getKey().orderSID), property.getName(), property.getValue() }, "order property");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        OrderProperty property = (OrderProperty) bo;
        // The value comes first, then the two key parts in WHERE order.
        DBStatements.execute("UPDATE SA_ORD_PROP SET VALUE = ? WHERE ORDER_SID = ? AND NAME = ?", new Object[] {
                property.getValue(), new Integer(property.getKey().orderSID), property.getName() }, "order property");
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        OrderPropertyBOKey propertyKey = (OrderPropertyBOKey) key;
        // Both key parts are needed, so only the one named property of the order is removed.
        DBStatements.execute("DELETE FROM SA_ORD_PROP WHERE ORDER_SID = ? AND NAME = ?", new Object[] {
                new Integer(propertyKey.orderSID), propertyKey.name }, "order property");
    }
}
