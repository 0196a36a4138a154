/*
 * Maps the enumerated values of a property type to and from PROP_TYPE_ENUM, along with their
 * per-locale abbreviation and description rows in PRP_TYP_ENUM_D. Values are read as children of a
 * PropertyType, whose code and package SID select the value rows in display order. One more query
 * per value then fills that value's descriptions and abbreviation. Create inserts a value row and
 * its description rows, update rewrites the sequence and replaces all description rows, and delete
 * removes the descriptions before the value row.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Iterator;
import java.util.Map;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.PropertyType;
import strata.common.bo.PropertyTypeEnum;
import strata.common.bo.PropertyTypeEnumBOKey;

/**
 * Persister of PropertyTypeEnum: one PROP_TYPE_ENUM row, a value of its enumerated PropertyType,
 * with its abbreviation and descriptions per locale (PRP_TYP_ENUM_D).
 */
public class DBPropertyTypeEnum extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The column order fixes the indexes toBOCollection reads: 1 is the element, 2 the code, 3
        // the package SID and 4 the display sequence.
        return "SELECT PROPERTY_TYPE_ELEMENT, PROPERTY_TYPE_CODE, PROPERTY_TYPE_PKG_SID, DISPLAY_SEQUENCE "
                + "FROM PROP_TYPE_ENUM";
    }

    @Override
    protected String getChildReadQueryTail() {
        // Placeholder 1 is the type code and placeholder 2 the package SID, in the order
        // setChildReadParameters binds them; ORDER BY keeps the returned collection in display
        // order.
        return " WHERE PROPERTY_TYPE_CODE = ? AND PROPERTY_TYPE_PKG_SID = ? ORDER BY DISPLAY_SEQUENCE";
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
            PropertyTypeEnum value = new PropertyTypeEnum(rset.getString(1), rset.getString(2),
                    DBUtil.getInteger(rset, 3));
            value.setDisplaySequence(DBUtil.getInteger(rset, 4, 0));
            ret.add(value);
        }
        // The main result is closed before the per-value description queries below run, so it is
        // not held open while they run.
        DBUtil.close(rset);
        String qry = "SELECT PK_LOCALE_CODE, ABBREVIATION, SHORT_DESCRIPTION FROM PRP_TYP_ENUM_D "
                + "WHERE PROPERTY_TYPE_ELEMENT = ? AND PROPERTY_TYPE_CODE = ? AND PROPERTY_TYPE_PKG_SID = ?";
        for (Iterator i = ret.iterator(); i.hasNext();) {
            PropertyTypeEnum value = (PropertyTypeEnum) i.next();
            // One PRP_TYP_ENUM_D query runs per value, bound to the three key parts in the
            // placeholder order of qry through keyParams.
            PreparedStatement stmt = DBStatements.prepare(qry, keyParams(value.getKey()));
            try {
                ResultSet d = DBUtil.executeQuery(stmt, qry, "property type value");
                while (d.next()) {
                    // The first locale row sets the abbreviation and an en_US row overrides it
                    // wherever it appears: rows fr_FR/"janv" then en_US/"Jan" give "Jan", while a
                    // lone fr_FR row gives "janv".
                    if (value.abbreviation == null || "en_US".equals(d.getString(1))) {
                        value.abbreviation = d.getString(2);
                    }
                    // Each locale's short description goes into the map; a locale that appears
                    // twice in the rows keeps its last description.
                    value.descriptions.put(d.getString(1), d.getString(3));
                }
            } finally {
                DBUtil.close(stmt);
            }
            // When there are no description rows at all, the element code itself serves as the
            // abbreviation.
            if (value.abbreviation == null) {
                value.abbreviation = value.getKey().propertyTypeElement;
            }
        }
        return ret;
    }

    private static Object[] keyParams(PropertyTypeEnumBOKey key) {
        return new Object[] { key.propertyTypeElement, key.propertyTypeCode, key.propertyTypePkgSID };
    }

    @Override
    public void create(BO bo) throws PersisterException {
        PropertyTypeEnum value = (PropertyTypeEnum) bo;
        PropertyTypeEnumBOKey key = value.getKey();
        // The values follow the column list, with the sequence first and the key last; the
        // description rows are written afterwards by insertDescriptions.
        DBStatements.execute("INSERT INTO PROP_TYPE_ENUM (DISPLAY_SEQUENCE, PROPERTY_TYPE_ELEMENT, "
                + "PROPERTY_TYPE_CODE, PROPERTY_TYPE_PKG_SID) VALUES (?, ?, ?, ?)",
                new Object[] { value.getDisplaySequence(), key.propertyTypeElement, key.propertyTypeCode,
                        key.propertyTypePkgSID }, "property type value");
        insertDescriptions(value);
    }

    @Override
    public void update(BO bo) throws PersisterException {
        PropertyTypeEnum value = (PropertyTypeEnum) bo;
        PropertyTypeEnumBOKey key = value.getKey();
        DBStatements.execute("UPDATE PROP_TYPE_ENUM SET DISPLAY_SEQUENCE = ? WHERE PROPERTY_TYPE_ELEMENT = ? "
                + "AND PROPERTY_TYPE_CODE = ? AND PROPERTY_TYPE_PKG_SID = ?",
                new Object[] { value.getDisplaySequence(), key.propertyTypeElement, key.propertyTypeCode,
                        key.propertyTypePkgSID }, "property type value");
        // All stored locale rows are deleted and the map is written again, so a locale dropped
        // from the map is gone from the table after the update.
        deleteDescriptions(key);
        insertDescriptions(value);
    }

    private void insertDescriptions(PropertyTypeEnum value) throws PersisterException {
        PropertyTypeEnumBOKey key = value.getKey();
        if (value.descriptions == null) {
            return;
        }
        // Each locale row stores the value's one abbreviation next to that locale's description;
        // an empty or null map writes no rows, and a later read then falls back to the element
        // code.
        for (Iterator i = value.descriptions.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            DBStatements.execute("INSERT INTO PRP_TYP_ENUM_D (PK_LOCALE_CODE, ABBREVIATION, SHORT_DESCRIPTION, "
                    + "PROPERTY_TYPE_ELEMENT, PROPERTY_TYPE_CODE, PROPERTY_TYPE_PKG_SID) VALUES (?, ?, ?, ?, ?, ?)",
                    new Object[] { entry.getKey(), value.abbreviation, entry.getValue(), key.propertyTypeElement,
                            key.propertyTypeCode, key.propertyTypePkgSID }, "property type value");
        }
    }

    private void deleteDescriptions(PropertyTypeEnumBOKey key) throws PersisterException {
        DBStatements.execute("DELETE FROM PRP_TYP_ENUM_D WHERE PROPERTY_TYPE_ELEMENT = ? AND PROPERTY_TYPE_CODE = ? "
                + "AND PROPERTY_TYPE_PKG_SID = ?", keyParams(key), "property type value");
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        PropertyTypeEnumBOKey valueKey = (PropertyTypeEnumBOKey) key;
        // Description rows go first so that none is left behind for a value row that no longer
        // exists.
        deleteDescriptions(valueKey);
        DBStatements.execute("DELETE FROM PROP_TYPE_ENUM WHERE PROPERTY_TYPE_ELEMENT = ? AND PROPERTY_TYPE_CODE = ? "
                + "AND PROPERTY_TYPE_PKG_SID = ?", keyParams(valueKey), "property type value");
    }
}
