/*
 * Loads, stores and deletes switches, one IN_DSS row each keyed by IN_SID. A read maps the rows
 * first, then makes a second pass per switch. That pass reads its child lists through their
 * persisters, links each end point link to its interface group and IAD by SID, and reads its swap
 * LENs with their temp OEs. Create and update write the row, then stamp the switch key on the
 * child lists that carry it. Update also stores a loaded config tree. Delete clears the dependent
 * tables in an order that keeps each subquery's rows present until it has run, then the switch
 * row.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.Catcod;
import strata.common.bo.CollectionParameters;
import strata.common.bo.IAD;
import strata.common.bo.InterfaceGroup;
import strata.common.bo.LineRestriction;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.OE;
import strata.common.bo.OEIAD;
import strata.common.bo.PersisterCache;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.Switch;
import strata.common.bo.SwitchBOKey;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchFeature;
import strata.common.bo.SwitchProperty;
import strata.common.bo.TempOE;
import strata.common.bo.TreatmentBO;
import strata.common.bo.TrunkConnection;
import strata.common.service.log.Log;

/**
 * Persister of Switch: one IN_DSS row (query tails name its columns, such as "SWITCH_ID = 'X'").
 * Its properties (IN_DSS_PRP), connections (IN_DSS_CONN), collection parameters (C3_COLSTAT), set
 * categories (IN_CATCOD), line class codes (IN_LINE_RESTRICT), treatments (IN_TREATMENT), trunk connections (IN_TRKPATH) and swap LENs (its end points with set
 * categories in IN_TEMP_OE), and a gateway's interface groups (IN_INTERFACE_GRP), IADs (IN_IAD) and
 * their end point links (IN_OE_IAD) are read here as its children and stored by their own persisters;
 * its switch features (IN_SWITCH_FEATURE, with their property defaults IN_SWITCH_FPROP) are read with
 * it, its config (CONFIG_SID) by Switch.getConfig when first asked for, so a switch cached to a file
 * keeps only the link and each process reads the config as stored.
 */
public class DBSwitch extends PersisterImpl {

    /**
     * Twenty columns, in one order shared by the SELECT (after IN_SID), the INSERT and UPDATE
     * lists and params; with IN_SID the insert has 21 placeholders.
     */
    private static final String FIELDS = "SWITCH_ID, SWITCH_NAME, SWITCHTYPE, GENERIC, CONFIG_SID, DN_LENGTH, "
            + "SWITCH_CLLI, DEFAULT_LATA, SWITCH_MAX_OPTION, TRAN_LIMIT, VERIFY_ESC_CHAR, GATEWAY_TARGET_ID, "
            + "GATEWAY_TARGET_SWITCH, GNFC_ENABLED, SUSP_ENABLED, SPRING_ENABLED, IS_SMDR_FROM_SDM, IS_OMNITRONIX, "
            + "CRF_IDENTIFIER, NOTE";

    /**
     * Ends in WHERE, so both read methods append a condition.
     */
    private static final String READ_QUERY = "SELECT IN_SID, " + FIELDS + " FROM IN_DSS WHERE ";

    @Override
    public void create(BO bo) throws PersisterException {
        Switch sw = (Switch) bo;
        // Create always takes a new SID, replacing any key already on the switch.
        sw.getKey().pkSwitch = new Integer(createSID());
        DBStatements.execute("INSERT INTO IN_DSS (" + FIELDS + ", IN_SID) VALUES "
                + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", params(sw), "switch");
        // Runs after the key is assigned, so the children carry the new SID.
        linkChildren(sw);
    }

    @Override
    public void update(BO bo) throws PersisterException {
        Switch sw = (Switch) bo;
        // The replace turns the field list into "SWITCH_ID = ?, SWITCH_NAME = ?, ... NOTE = ?",
        // and the key at the end of params binds the WHERE.
        DBStatements.execute("UPDATE IN_DSS SET " + FIELDS.replace(", ", " = ?, ") + " = ? WHERE IN_SID = ?",
                params(sw), "switch");
        // Children added since the last store get the key as well; children already stamped are
        // stamped again with the same value.
        linkChildren(sw);
        // the switch's config tree (a reference, so the storer does not walk it) is stored with it
        if (sw.p_Config != null) {
            // Called on the tree before it is stored.
            sw.p_Config.removeDeletedElementsDeep();
            DBSwitchEntityConfig.storeConfigTree(sw.p_Config, "switch config");
        }
    }

    /**
     * The properties and connections take the switch's key before they are stored.
     */
    private void linkChildren(Switch sw) {
        // Each list must be non-null. Trunk connections take the key as their originating switch,
        // and set categories through a setter. Switch features, line class codes, treatments and
        // end point links are not stamped here.
        for (Iterator i = sw.properties.iterator(); i.hasNext();) {
            ((SwitchProperty) i.next()).pkSwitch = sw.getPkSwitch();
        }
        for (Iterator i = sw.switchConnections.iterator(); i.hasNext();) {
            ((SwitchConnectionBO) i.next()).pkSwitch = sw.getPkSwitch();
        }
        for (Iterator i = sw.collectionParameters.iterator(); i.hasNext();) {
            ((CollectionParameters) i.next()).pkSwitch = sw.getPkSwitch();
        }
        for (Iterator i = sw.catcods.iterator(); i.hasNext();) {
            ((Catcod) i.next()).setPkSwitch(sw.getPkSwitch());
        }
        for (Iterator i = sw.swapLens.iterator(); i.hasNext();) {
            ((OE) i.next()).pkSwitch = sw.getPkSwitch();
        }
        for (Iterator i = sw.trunkConnections.iterator(); i.hasNext();) {
            ((TrunkConnection) i.next()).getKey().origPkSwitch = sw.getPkSwitch();
        }
        for (Iterator i = sw.interfaceGroups.iterator(); i.hasNext();) {
            ((InterfaceGroup) i.next()).pkSwitch = sw.getPkSwitch();
        }
        for (Iterator i = sw.iads.iterator(); i.hasNext();) {
            ((IAD) i.next()).pkSwitch = sw.getPkSwitch();
        }
    }

    private Object[] params(Switch sw) {
        // The key comes last, for the IN_SID insert column or the update's WHERE.
        return new Object[] { sw.switchId, sw.switchName, sw.switchTypeCode, sw.swGeneric, sw.configSID,
                new Integer(sw.dnLength), sw.switchCLLI, sw.defaultLata, new Integer(sw.switchMaxOption),
                new Integer(sw.tranLimit), sw.verifyEscChar, sw.gatewayTargetID, sw.gatewayTargetSwitch,
                Boolean.valueOf(sw.gnfcEnabled), Boolean.valueOf(sw.suspEnabled), Boolean.valueOf(sw.springEnabled),
                Boolean.valueOf(sw.isSmdrFromSDM), Boolean.valueOf(sw.isOmnitronix), sw.crfIdentifier, sw.note,
                sw.getPkSwitch() };
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        // The key is a nullable Integer and is bound as the query's only parameter.
        Integer pk = ((SwitchBOKey) key).pkSwitch;
        PreparedStatement stmt = null;
        try {
            String qry = READ_QUERY + "IN_SID = ?";
            stmt = DBStatements.prepare(qry, new Object[] { pk });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "switch"));
            // No row means no switch with that IN_SID; if several came back, the first is
            // returned.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBSwitch.read: IN_SID = " + pk);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBSwitch.read");
            throw new PersisterException(e, "switch");
        } finally {
            DBUtil.close(stmt);
        }
    }

    /**
     * The tail is appended as SQL text to a plain Statement, so the caller must give a complete,
     * well-formed condition.
     */
    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        Statement stmt = null;
        try {
            stmt = getJDBCConnection().createStatement();
            return toBOCollection(DBUtil.executeQuery(stmt, READ_QUERY + queryTail, "switch"));
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBSwitch.read");
            throw new PersisterException(e, "switch");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            // Column indexes count from 1 in SELECT order: IN_SID first, then FIELDS.
            int i = 1;
            Switch sw = new Switch();
            sw.getKey().pkSwitch = DBUtil.getInteger(rset, i++);
            sw.switchId = rset.getString(i++);
            sw.switchName = rset.getString(i++);
            sw.switchTypeCode = rset.getString(i++);
            sw.swGeneric = rset.getString(i++);
            sw.configSID = DBUtil.getInteger(rset, i++);
            // int fields read through getInt take 0 from a NULL column, while the Integer fields
            // stay null.
            sw.dnLength = rset.getInt(i++);
            sw.switchCLLI = rset.getString(i++);
            sw.defaultLata = rset.getString(i++);
            sw.switchMaxOption = rset.getInt(i++);
            sw.tranLimit = rset.getInt(i++);
            sw.verifyEscChar = rset.getString(i++);
            sw.gatewayTargetID = rset.getString(i++);
            sw.gatewayTargetSwitch = DBUtil.getInteger(rset, i++);
            sw.gnfcEnabled = DBUtil.getBoolean(rset.getString(i++));
            sw.suspEnabled = DBUtil.getBoolean(rset.getString(i++));
            sw.springEnabled = DBUtil.getBoolean(rset.getString(i++));
            sw.isSmdrFromSDM = DBUtil.getBoolean(rset.getString(i++));
            sw.isOmnitronix = DBUtil.getBoolean(rset.getString(i++));
            sw.crfIdentifier = rset.getString(i++);
            sw.note = rset.getString(i++);
            ret.add(sw);
        }
        // The result set is closed before the per-switch child reads, which run their own queries.
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            Switch sw = (Switch) iter.next();
            try {
                sw.properties = readChildren(sw, SwitchProperty.class);
                sw.switchConnections = readChildren(sw, SwitchConnectionBO.class);
                // Each connection is pointed back at its switch.
                for (Iterator c = sw.switchConnections.iterator(); c.hasNext();) {
                    ((SwitchConnectionBO) c.next()).setSwitch(sw);
                }
                sw.switchFeatures = readChildren(sw, SwitchFeature.class);
                sw.collectionParameters = readChildren(sw, CollectionParameters.class);
                sw.catcods = readChildren(sw, Catcod.class);
                sw.lineClassCodes = readChildren(sw, LineRestriction.class);
                sw.treatments = readChildren(sw, TreatmentBO.class);
                sw.trunkConnections = readChildren(sw, TrunkConnection.class);
                sw.interfaceGroups = readChildren(sw, InterfaceGroup.class);
                sw.iads = readChildren(sw, IAD.class);
                sw.oeiads = readChildren(sw, OEIAD.class);
                // Each end point link is matched by SID against every interface group and every
                // IAD of the same switch; if several match, the last one wins, and with no match
                // the field stays null.
                for (Iterator o = sw.oeiads.iterator(); o.hasNext();) {
                    OEIAD oeiad = (OEIAD) o.next();
                    for (Iterator g = sw.interfaceGroups.iterator(); g.hasNext();) {
                        InterfaceGroup group = (InterfaceGroup) g.next();
                        if (group.getKey().interfaceGroupSID.equals(oeiad.getKey().igSID)) {
                            oeiad.p_InterfaceGroup = group;
                        }
                    }
                    for (Iterator a = sw.iads.iterator(); a.hasNext();) {
                        IAD iad = (IAD) a.next();
                        if (iad.getIADSID().equals(oeiad.getKey().iadSID)) {
                            oeiad.p_IAD = iad;
                        }
                    }
                }
                // Swap LENs are this switch's OEs that have at least one IN_TEMP_OE row, read
                // through the OE persister with a tail that concatenates the switch key.
                sw.swapLens = PersisterCache.getPersister(OE.class).read("PK_SWITCH = " + sw.getPkSwitch()
                        + " AND OE_SID IN (SELECT OE_SID FROM IN_TEMP_OE)");
                for (Iterator o = sw.swapLens.iterator(); o.hasNext();) {
                    OE oe = (OE) o.next();
                    // Each swap LEN gets its temp OEs read as its children.
                    oe.tempOEs = readChildren(oe, TempOE.class);
                }
            } catch (Exception e) {
                // Any failure in the child reads is logged and aborts the read of every switch in
                // this result.
                Log.error(e, "Error reading the properties, connections and config of switch " + sw.switchId);
                throw new PersisterException(e, "switch");
            }
        }
        return ret;
    }

    /**
     * Deletes the switch with its properties, connections, collection parameters, set categories,
     * line class codes, treatments, trunk connections and the set categories of its swap LENs (its config is deleted by its own
     * persister).
     */
    @Override
    public void delete(BOKey key) throws PersisterException, NoSuchBOException {
        Object[] pk = { ((SwitchBOKey) key).pkSwitch };
        // Connection properties go first, while the connection rows their subquery selects still
        // exist.
        DBStatements.execute("DELETE FROM IN_DSS_CONN_PRP WHERE CONNECTION_SID IN "
                + "(SELECT CONNECTION_SID FROM IN_DSS_CONN WHERE PK_SWITCH = ?)", pk, "switch");
        DBStatements.execute("DELETE FROM IN_DSS_CONN WHERE PK_SWITCH = ?", pk, "switch");
        DBStatements.execute("DELETE FROM IN_DSS_PRP WHERE IN_SID = ?", pk, "switch");
        DBStatements.execute("DELETE FROM C3_COLSTAT WHERE PK_SWITCH = ?", pk, "switch");
        DBStatements.execute("DELETE FROM IN_CATCOD WHERE PK_SWITCH = ?", pk, "switch");
        // The two line restriction detail tables are cleared before IN_LINE_RESTRICT.
        DBStatements.execute("DELETE FROM IN_LINE_RESTRICT_ST_TYPE WHERE PK_SWITCH = ?", pk, "switch");
        DBStatements.execute("DELETE FROM IN_LINE_RESTRICT_CUST WHERE PK_SWITCH = ?", pk, "switch");
        DBStatements.execute("DELETE FROM IN_LINE_RESTRICT WHERE PK_SWITCH = ?", pk, "switch");
        DBStatements.execute("DELETE FROM IN_TREATMENT WHERE PK_SWITCH = ?", pk, "switch");
        // A trunk path is removed when the switch is at either end, so the key is bound twice.
        DBStatements.execute("DELETE FROM IN_TRKPATH WHERE PK_SWITCH_1 = ? OR PK_SWITCH_2 = ?",
                new Object[] { pk[0], pk[0] }, "switch");
        // Only the temp OE rows of this switch's OEs are removed; the IN_OE rows themselves stay.
        DBStatements.execute("DELETE FROM IN_TEMP_OE WHERE OE_SID IN (SELECT OE_SID FROM IN_OE WHERE PK_SWITCH = ?)",
                pk, "switch");
        // End point links go before IN_IAD, whose rows the subquery selects.
        DBStatements.execute("DELETE FROM IN_OE_IAD WHERE IAD_SID IN (SELECT IAD_SID FROM IN_IAD WHERE PK_SWITCH = ?)",
                pk, "switch");
        DBStatements.execute("DELETE FROM IN_IAD WHERE PK_SWITCH = ?", pk, "switch");
        DBStatements.execute("DELETE FROM IN_INTERFACE_GRP WHERE PK_SWITCH = ?", pk, "switch");
        // The switch row is removed last, after the rows of the other tables that refer to it.
        DBStatements.execute("DELETE FROM IN_DSS WHERE IN_SID = ?", pk, "switch");
    }
}
