/*
 * Maps the parameters of a property type to PROP_TYPE_PRM rows keyed by parameter code, package
 * SID and type code. They are read as children of a PropertyType, whose code and package SID
 * select the rows, and each of create, update and delete writes with a single statement.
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
import strata.common.bo.PropertyType;
import strata.common.bo.PropertyTypePrm;
import strata.common.bo.PropertyTypePrmBOKey;

/**
 * Persister of PropertyTypePrm: one PROP_TYPE_PRM row, a parameter of its PropertyType.
 */
public class DBPropertyTypePrm extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // Columns 1 to 3 are the key parts in the order the PropertyTypePrm constructor takes them
        // (parameter code, package SID, type code); columns 4 to 6 are the PARM_ pair and VALUE.
        return "SELECT PARAMETER_CODE, PROPERTY_TYPE_PKG_SID, PROPERTY_TYPE_CODE, PARM_PROPERTY_TYPE_PKG_SID, "
                + "PARM_PROPERTY_TYPE_CODE, VALUE FROM PROP_TYPE_PRM";
    }

    @Override
    protected String getChildReadQueryTail() {
        // setChildReadParameters binds placeholder 1 to the type code and placeholder 2 to the
        // package SID.
        return " WHERE PROPERTY_TYPE_CODE = ? AND PROPERTY_TYPE_PKG_SID = ?";
    }

    @Override
    protected void setChildReadParameters(PreparedStatement ps, BO parentBO) throws SQLException {
        PropertyType type = (PropertyType) parentBO;
        setObject(ps, 1, type.getKey().propertyTypeCode, Types.VARCHAR);
        setObject(ps, 2, type.getKey().propertyTypePkgSID, Types.INTEGER);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            PropertyTypePrm prm = new PropertyTypePrm(rset.getString(1), DBUtil.getInteger(rset, 2),
                    rset.getString(3));
            prm.parmPropertyTypePkgSID = DBUtil.getInteger(rset, 4);
            prm.parmPropertyTypeCode = rset.getString(5);
            prm.value = rset.getString(6);
            ret.add(prm);
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        DBStatements.execute("INSERT INTO PROP_TYPE_PRM (PARM_PROPERTY_TYPE_PKG_SID, PARM_PROPERTY_TYPE_CODE, "
                + "VALUE, PARAMETER_CODE, PROPERTY_TYPE_PKG_SID, PROPERTY_TYPE_CODE) VALUES (?, ?, ?, ?, ?, ?)",
                params((PropertyTypePrm) bo), "property type parameter");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE PROP_TYPE_PRM SET PARM_PROPERTY_TYPE_PKG_SID = ?, PARM_PROPERTY_TYPE_CODE = ?, "
                + "VALUE = ? WHERE PARAMETER_CODE = ? AND PROPERTY_TYPE_PKG_SID = ? AND PROPERTY_TYPE_CODE = ?",
                params((PropertyTypePrm) bo), "property type parameter");
    }

    /**
     * Non-key fields come first and the three key parts last, which fits both the INSERT column
     * list and the UPDATE's SET-then-WHERE layout; reordering either statement means reordering
     * this array.
     */
    private Object[] params(PropertyTypePrm prm) {
        PropertyTypePrmBOKey key = prm.getKey();
        return new Object[] { prm.parmPropertyTypePkgSID, prm.parmPropertyTypeCode, prm.value, key.parameterCode,
                key.propertyTypePkgSID, key.propertyTypeCode };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        PropertyTypePrmBOKey prmKey = (PropertyTypePrmBOKey) key;
        DBStatements.execute("DELETE FROM PROP_TYPE_PRM WHERE PARAMETER_CODE = ? AND PROPERTY_TYPE_PKG_SID = ? "
                + "AND PROPERTY_TYPE_CODE = ?", new Object[] { prmKey.parameterCode, prmKey.propertyTypePkgSID,
                prmKey.propertyTypeCode }, "property type parameter");
    }
}
