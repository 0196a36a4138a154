/*
 * Maps CC_CUSTGRP rows to CustomerGroup objects, and a customer's groups can also be read as its
 * children. toBOCollection first builds every group from its row and closes the result set, and
 * only then reads each group's stored properties and its NCOS list as children. create assigns a
 * new SID when the key has none, and create and update share params, which binds PK_CUSTGRP last.
 * delete removes the group's property rows before the group row.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.CustGroupProperty;
import strata.common.bo.Customer;
import strata.common.bo.CustomerGroup;
import strata.common.bo.CustomerGroupBOKey;
import strata.common.bo.NCOS;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.service.log.Log;
import strata.safari.bo.CSG;

/**
 * Persister of CustomerGroup: one CC_CUSTGRP row (query tails name its columns, such as
 * "CUSTOMER_GROUP = 'X'"), read with its switch's name and its NCOS list (IN_NCOS). Its stored
 * properties (AD_CUSTGRP_PRP) replace the defaults of the same name that the group makes for itself.
 */
public class DBCustomerGroup extends PersisterImpl {

    /**
     * The scalar subquery looks up the switch's SWITCH_ID in IN_DSS by PK_SWITCH and yields NULL
     * when no row matches, so switchName can be null while pkSwitch is set.
     */
    private static final String READ_QUERY = "SELECT PK_CUSTGRP, PK_CUSTOMER, PK_SWITCH, CUSTOMER_GROUP, GROUP_NUMBER, "
            + "XLA_NAME, ON_SWITCH, (SELECT d.SWITCH_ID FROM IN_DSS d WHERE d.IN_SID = CC_CUSTGRP.PK_SWITCH) "
            + "FROM CC_CUSTGRP WHERE ";

    @Override
    protected String getBaseReadQuery() {
        return READ_QUERY;
    }

    /** A customer's groups, which DBCustomer reads with it. */
    @Override
    protected String getChildReadQueryTail() {
        // Groups come back sorted by their name.
        return "PK_CUSTOMER = ? ORDER BY CUSTOMER_GROUP";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        // Binds the parent customer's key to the one placeholder in the tail.
        setObject(ps, 1, ((Customer) parentBO).getPkCustomer(), Types.INTEGER);
    }

    @Override
    public void create(BO bo) throws PersisterException {
        CustomerGroup group = (CustomerGroup) bo;
        // A null or zero key means a new group: createSID gives it a SID before the insert, so the
        // BO holds its new key once create returns.
        if (group.getKey().pkCustomerGroup == null || group.getKey().pkCustomerGroup.intValue() == 0) {
            group.getKey().pkCustomerGroup = new Integer(createSID());
        }
        DBStatements.execute("INSERT INTO CC_CUSTGRP (PK_CUSTOMER, PK_SWITCH, CUSTOMER_GROUP, GROUP_NUMBER, XLA_NAME, "
                + "ON_SWITCH, PK_CUSTGRP) VALUES (?, ?, ?, ?, ?, ?, ?)", params(group), "customer group");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE CC_CUSTGRP SET PK_CUSTOMER = ?, PK_SWITCH = ?, CUSTOMER_GROUP = ?, GROUP_NUMBER = ?, "
                + "XLA_NAME = ?, ON_SWITCH = ? WHERE PK_CUSTGRP = ?", params((CustomerGroup) bo), "customer group");
        // the group's CSG (a single BO field, which the storer does not walk) is stored with it
        CSG csg = ((CustomerGroup) bo).csg;
        if (csg != null) {
            DBSwitchEntityConfig.storeConfigTree(csg, "customer group CSG");
        }
    }

    private Object[] params(CustomerGroup group) {
        // PK_CUSTGRP comes last, which matches both the INSERT column list and the UPDATE's WHERE
        // after its six SET values.
        return new Object[] { group.getPkCustomer(), group.pkSwitch, group.customerGroup, group.groupNumber,
                group.xlaName, Boolean.valueOf(group.onSwitch), group.getKey().pkCustomerGroup };
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            // Only PK_CUSTGRP is bound, so a key's customer is not part of this lookup.
            String qry = READ_QUERY + "PK_CUSTGRP = ?";
            stmt = DBStatements.prepare(qry, new Object[] { ((CustomerGroupBOKey) key).pkCustomerGroup });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "customer group"));
            if (ret.isEmpty()) {
                // No row raises NoSuchBOException naming the group key; finally still closes the
                // statement.
                throw new NoSuchBOException("DBCustomerGroup.read: " + ((CustomerGroupBOKey) key).pkCustomerGroup);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBCustomerGroup.read");
            throw new PersisterException(e, "customer group");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        Statement stmt = null;
        try {
            // The tail is appended as SQL text with nothing bound, so it must hold complete
            // conditions with literal values, such as the "CUSTOMER_GROUP = 'X'" example.
            stmt = getJDBCConnection().createStatement();
            return toBOCollection(DBUtil.executeQuery(stmt, READ_QUERY + queryTail, "customer group"));
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBCustomerGroup.read");
            throw new PersisterException(e, "customer group");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            CustomerGroupBOKey key = new CustomerGroupBOKey(DBUtil.getInteger(rset, i++));
            key.setPkCustomer(DBUtil.getInteger(rset, i++));
            CustomerGroup group = new CustomerGroup(key);
            group.pkSwitch = DBUtil.getInteger(rset, i++);
            group.customerGroup = rset.getString(i++);
            group.groupNumber = DBUtil.getInteger(rset, i++);
            group.xlaName = rset.getString(i++);
            group.onSwitch = "Y".equals(rset.getString(i++));
            group.switchName = rset.getString(i++);
            ret.add(group);
        }
        // The result set is closed before the loop below, so the child reads run their own queries
        // only after this one is finished.
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            CustomerGroup group = (CustomerGroup) iter.next();
            try {
                // Stored properties override defaults by name: with defaults A=1 and B=2 and a
                // stored B=5, B=2 is removed and B=5 appended, giving A=1, B=5.
                BOCollection stored = readChildren(group, CustGroupProperty.class);
                if (group.properties == null) {
                    group.properties = new BOCollection();
                }
                for (Iterator p = stored.iterator(); p.hasNext();) {
                    CustGroupProperty property = (CustGroupProperty) p.next();
                    // Every entry with the same name is removed, including one added from an
                    // earlier stored property, so among duplicate stored names the last one read
                    // wins.
                    for (Iterator d = group.properties.iterator(); d.hasNext();) {
                        if (property.name.equals(((CustGroupProperty) d.next()).name)) {
                            d.remove();
                        }
                    }
                    // Links each stored property to the group object built above before adding it.
                    property.setCustomerGroup(group);
                    group.properties.add(property);
                }
                // Replaces any NCOS list the group had with the collection read from the database.
                group.ncosList = readChildren(group, NCOS.class);
            } catch (Exception e) {
                // Any failure while reading a group's children is logged with that group's key and
                // rethrown as PersisterException, which stops the whole read.
                Log.error(e, "Error reading the properties of customer group " + group.getKey().pkCustomerGroup);
                throw new PersisterException(e, "customer group");
            }
        }
        return ret;
    }

    /**
     * Deletes the customer group with its properties.
     */
    @Override
    public void delete(BOKey key) throws PersisterException {
        Object[] params = { ((CustomerGroupBOKey) key).pkCustomerGroup };
        // The property rows go first, so none is left pointing at a group row that is already
        // gone; the same one-value array binds both statements.
        DBStatements.execute("DELETE FROM AD_CUSTGRP_PRP WHERE PK_CUSTGRP = ?", params, "customer group");
        DBStatements.execute("DELETE FROM CC_CUSTGRP WHERE PK_CUSTGRP = ?", params, "customer group");
    }
}
