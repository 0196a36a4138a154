/*
 * Maps IN_FPROP rows to FeatureProperty objects keyed by switch type, feature code and feature
 * property code. Reads build each object from the first three columns and replace missing optional
 * values with fallbacks. create and update share one parameter array whose last three entries are
 * the key, which fits both the INSERT column list and the UPDATE's WHERE. delete removes one row
 * by the same three-part key.
 */
package strata.common.db;

import java.sql.ResultSet;
import java.sql.SQLException;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.FeatureProperty;
import strata.common.bo.FeaturePropertyBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;

/**
 * Persister of FeatureProperty: one IN_FPROP row, a property of a switch type's feature (query
 * tails name its columns, such as "VALID_VALUES_FLAG = 'Y' and SWITCHTYPE = 'DMS100'"), read as
 * DBSwitchTypeBO reads a feature's properties.
 */
public class DBFeatureProperty extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        // The first three columns feed the FeatureProperty constructor in toBOCollection in this
        // order: property code, feature code, switch type. The rest are read by fixed index 4 to
        // 10.
        return "SELECT FEATURE_PROPERTY_CODE, FEATURE_CODE, SWITCHTYPE, PROPERTY_TYPE_CODE, PROPERTY_TYPE_PKG_SID, "
                + "SEQUENCE_NUM, DEFAULT_VALUE, ABBREVIATION, FOLDER_NAME, VALID_VALUES_FLAG FROM IN_FPROP";
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        // Tails carry only the condition, such as "SWITCHTYPE = 'DMS100'"; the WHERE is added
        // here.
        return super.read(" WHERE " + queryTail);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        FeaturePropertyBOKey fpKey = (FeaturePropertyBOKey) key;
        // The key read builds its condition as text, passing each of the three key parts through
        // DBUtil.q. The writes bind the same parts as parameters instead.
        return readSingle("SWITCHTYPE = " + DBUtil.q(fpKey.switchType) + " AND FEATURE_CODE = "
                + DBUtil.q(fpKey.featureCode) + " AND FEATURE_PROPERTY_CODE = " + DBUtil.q(fpKey.featurePropertyCode));
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            FeatureProperty fp = new FeatureProperty(rset.getString(1), rset.getString(2), rset.getString(3));
            fp.propertyTypeCode = rset.getString(4);
            fp.propertyTypePkgSID = DBUtil.getInteger(rset, 5, 0);
            fp.sequence = DBUtil.getInteger(rset, 6, 0);
            // A null DEFAULT_VALUE is read as the empty string, so defaultValue is never null
            // after a read.
            fp.defaultValue = rset.getString(7) == null ? "" : rset.getString(7);
            // A null ABBREVIATION falls back to the value of fp.getName(). For a row without an
            // abbreviation, the two therefore read the same.
            fp.abbreviation = rset.getString(8) == null ? fp.getName() : rset.getString(8);
            fp.folderName = rset.getString(9);
            // The text flag in column 10 becomes a Boolean through DBUtil.getBoolean.
            fp.validValuesFlag = Boolean.valueOf(DBUtil.getBoolean(rset.getString(10)));
            ret.add(fp);
        }
        DBUtil.close(rset);
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        // There are ten placeholders: seven data values, then the three key parts, in the same
        // order as params.
        DBStatements.execute("INSERT INTO IN_FPROP (PROPERTY_TYPE_CODE, PROPERTY_TYPE_PKG_SID, SEQUENCE_NUM, "
                + "DEFAULT_VALUE, ABBREVIATION, FOLDER_NAME, VALID_VALUES_FLAG, SWITCHTYPE, FEATURE_CODE, "
                + "FEATURE_PROPERTY_CODE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", params((FeatureProperty) bo),
                "feature property");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_FPROP SET PROPERTY_TYPE_CODE = ?, PROPERTY_TYPE_PKG_SID = ?, SEQUENCE_NUM = ?, "
                + "DEFAULT_VALUE = ?, ABBREVIATION = ?, FOLDER_NAME = ?, VALID_VALUES_FLAG = ? WHERE SWITCHTYPE = ? "
                + "AND FEATURE_CODE = ? AND FEATURE_PROPERTY_CODE = ?", params((FeatureProperty) bo), "feature property");
    }

    private Object[] params(FeatureProperty fp) {
        FeaturePropertyBOKey key = fp.getKey();
        // The seven values fill the INSERT's first seven columns and the UPDATE's SET list. The
        // three key parts fill the INSERT's last columns and the UPDATE's WHERE.
        return new Object[] { fp.propertyTypeCode, fp.propertyTypePkgSID, fp.sequence, fp.defaultValue,
                fp.abbreviation, fp.folderName, fp.validValuesFlag, key.switchType, key.featureCode,
                key.featurePropertyCode };
    }

    @Override
    public void delete(BOKey key) throws PersisterException {
        FeaturePropertyBOKey fpKey = (FeaturePropertyBOKey) key;
        // The row is selected by the same three key columns as in update's WHERE.
        DBStatements.execute("DELETE FROM IN_FPROP WHERE SWITCHTYPE = ? AND FEATURE_CODE = ? AND FEATURE_PROPERTY_CODE = ?",
                new Object[] { fpKey.switchType, fpKey.featureCode, fpKey.featurePropertyCode }, "feature property");
    }
}
