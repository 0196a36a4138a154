/*
 * Reads, inserts, updates and deletes the named values of customer groups in AD_CUSTGRP_PRP. Read
 * as children of a CustomerGroup, a group's properties are selected by the group's key and sorted
 * by NAME. The group key is held both in the property's key and in its pkCustGroup field, and
 * reads and create keep the two equal.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.CustGroupProperty;
import strata.common.bo.CustGroupPropertyBOKey;
import strata.common.bo.CustomerGroup;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of CustGroupProperty: one AD_CUSTGRP_PRP row, a named value of its CustomerGroup.
 */
public class DBCustGroupProperty extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT CUSTGRP_PRP_SID, PK_CUSTGRP, NAME, VALUE FROM AD_CUSTGRP_PRP";
    }

    @Override
    protected String getChildReadQueryTail() {
        // The placeholder is filled by setChildReadParameters with the parent's pkCustomerGroup;
        // ORDER BY NAME fixes the order within the group.
        return " WHERE PK_CUSTGRP = ? ORDER BY NAME";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        setObject(ps, 1, ((CustomerGroup) parentBO).getKey().pkCustomerGroup, Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            CustGroupPropertyBOKey key = new CustGroupPropertyBOKey();
            key.custGroupPropertySID = DBUtil.getInteger(rset, 1);
            // The group key goes into both the BO key and pkCustGroup, as create also does.
            key.pkCustomerGroup = DBUtil.getInteger(rset, 2);
            CustGroupProperty property = new CustGroupProperty(key);
            property.pkCustGroup = key.pkCustomerGroup;
            property.name = rset.getString(3);
            property.value = rset.getString(4);
            ret.add(property);
        }
        return ret;
    }

    /**
     * The group's key comes from the property's group when it is known.
     */
    @Override
    public void create(BO bo) throws PersisterException {
        CustGroupProperty property = (CustGroupProperty) bo;
        // With no linked group, the key's existing pkCustomerGroup is kept, so a detached property
        // must already carry it.
        if (property.getCustGroup() != null) {
            property.getKey().pkCustomerGroup = property.getCustGroup().getKey().pkCustomerGroup;
        }
        // Makes pkCustGroup match the key, whichever source set it; only the key's value is
        // written by params.
        property.pkCustGroup = property.getKey().pkCustomerGroup;
        // Only a null SID gets a new one; any other value is inserted as given.
        if (property.getKey().custGroupPropertySID == null) {
            property.getKey().custGroupPropertySID = new Integer(createSID());
        }
        DBStatements.execute("INSERT INTO AD_CUSTGRP_PRP (PK_CUSTGRP, NAME, VALUE, CUSTGRP_PRP_SID) VALUES (?, ?, ?, ?)",
                params(property), "customer group property");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE AD_CUSTGRP_PRP SET PK_CUSTGRP = ?, NAME = ?, VALUE = ? WHERE CUSTGRP_PRP_SID = ?",
                params((CustGroupProperty) bo), "customer group property");
    }

    private Object[] params(CustGroupProperty property) {
        // PK_CUSTGRP is taken from the key, not from pkCustGroup. CUSTGRP_PRP_SID comes last,
        // filling the INSERT's last column and the UPDATE's WHERE parameter.
        return new Object[] { property.getKey().pkCustomerGroup, property.name, property.value,
                property.getKey().custGroupPropertySID };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM AD_CUSTGRP_PRP WHERE CUSTGRP_PRP_SID = ?",
                new Object[] { ((CustGroupPropertyBOKey) key).custGroupPropertySID }, "customer group property");
    }
}
