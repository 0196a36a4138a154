/*
 * Reads, inserts, updates and deletes configuration groups in IN_CFG_GRP and loads each group's
 * feature keys as children. Each row becomes an instance of the class named in its JAVA_CLASS
 * column, or an SS5EConfigGroup when that column is NULL. Create and update write the object's own
 * class name back to that column. Building the parameters also stamps the group's SID and switch
 * onto its feature keys, so those keys are stored after the group. Delete removes the feature keys
 * first.
 */
package strata.common.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.ConfigurationFeatureKey;
import strata.common.bo.ConfigurationGroup;
import strata.common.bo.ConfigurationGroupBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.SS5EConfigGroup;
import strata.common.service.log.Log;

/**
 * Persister of ConfigurationGroup (SS5EConfigGroup, EWSDFKMP): one IN_CFG_GRP row, a configuration
 * group of a switch (query tails name its columns, such as "IN_SID= 5"), made from its JAVA_CLASS,
 * with its feature keys (IN_CFG_FT_KEY) as children.
 */
public class DBConfigurationGroup extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT CFG_GRP_SID, IN_SID, CFG_GRP_NAME, CPE_COMPONENT, GRP_TYPE, DESCRIPTION, JAVA_CLASS FROM IN_CFG_GRP";
    }

    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        // Callers pass a bare condition, and " WHERE " is put in front of it here before the
        // inherited read runs it.
        return super.read(" WHERE " + queryTail);
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        // The key's SID is written into the condition as text rather than bound as a parameter.
        return readSingle("CFG_GRP_SID = " + ((ConfigurationGroupBOKey) key).configGroupSID);
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            int i = 1;
            // Columns go into locals first because the object to fill can only be made once
            // JAVA_CLASS, the last column, has been read.
            Integer sid = DBUtil.getInteger(rset, i++);
            Integer pkSwitch = DBUtil.getInteger(rset, i++);
            String name = rset.getString(i++);
            Integer cpeComponent = DBUtil.getInteger(rset, i++);
            String groupType = rset.getString(i++);
            String description = rset.getString(i++);
            String javaClass = rset.getString(i++);
            ConfigurationGroup group;
            try {
                // A non-null JAVA_CLASS must name a ConfigurationGroup subclass with an accessible
                // no-argument constructor. A missing class, a failing constructor or a class of
                // the wrong type all end the whole read with a PersisterException.
                group = javaClass == null ? new SS5EConfigGroup() : (ConfigurationGroup) Class.forName(javaClass).newInstance();
            } catch (Exception e) {
                throw new PersisterException(e, "configuration group");
            }
            group.getKey().configGroupSID = sid;
            group.pkSwitch = pkSwitch;
            group.name = name;
            group.cpeComponent = cpeComponent;
            group.groupTypeCode = groupType;
            group.description = description;
            ret.add(group);
        }
        // The rows are closed before the feature keys are read, so each child query runs while no
        // result of this query is open.
        DBUtil.close(rset);
        for (Iterator iter = ret.iterator(); iter.hasNext();) {
            ConfigurationGroup group = (ConfigurationGroup) iter.next();
            try {
                group.configFeatureKeys = readChildren(group, ConfigurationFeatureKey.class);
            } catch (Exception e) {
                // A failure on any one group's feature keys fails the whole read.
                Log.error(e, "Error reading the feature keys of configuration group " + group.name);
                throw new PersisterException(e, "configuration group");
            }
        }
        return ret;
    }

    @Override
    public void create(BO bo) throws PersisterException {
        ConfigurationGroup group = (ConfigurationGroup) bo;
        if (group.getConfigGroupSID() == null) {
            group.getKey().configGroupSID = new Integer(createSID());
        }
        // params runs after the SID is set above, so the feature keys stamped there carry the
        // group's new SID.
        DBStatements.execute("INSERT INTO IN_CFG_GRP (IN_SID, CFG_GRP_NAME, CPE_COMPONENT, GRP_TYPE, DESCRIPTION, "
                + "JAVA_CLASS, CFG_GRP_SID) VALUES (?, ?, ?, ?, ?, ?, ?)", params(group), "configuration group");
    }

    @Override
    public void update(BO bo) throws PersisterException {
        DBStatements.execute("UPDATE IN_CFG_GRP SET IN_SID = ?, CFG_GRP_NAME = ?, CPE_COMPONENT = ?, GRP_TYPE = ?, "
                + "DESCRIPTION = ?, JAVA_CLASS = ? WHERE CFG_GRP_SID = ?", params((ConfigurationGroup) bo),
                "configuration group");
    }

    private Object[] params(ConfigurationGroup group) {
        // the feature keys are stored after the group and carry its SID in a field of their own
        for (Iterator i = group.configFeatureKeys.iterator(); i.hasNext();) {
            ConfigurationFeatureKey key = (ConfigurationFeatureKey) i.next();
            // Every key takes the group's SID. A key keeps a switch it already has; only a null
            // pkSwitch is filled from the group.
            key.configGroupSID = group.getConfigGroupSID();
            if (key.pkSwitch == null) {
                key.pkSwitch = group.pkSwitch;
            }
        }
        // JAVA_CLASS is taken from the runtime class, so a later read rebuilds the same subclass.
        // CFG_GRP_SID comes last, filling the INSERT's last column and the UPDATE's WHERE
        // parameter.
        return new Object[] { group.pkSwitch, group.name, group.cpeComponent, group.groupTypeCode, group.description,
                group.getClass().getName(), group.getConfigGroupSID() };
    }

    /**
     * Deletes the group with its feature keys.
     */
    @Override
    public void delete(BOKey key) throws PersisterException {
        Object[] params = { ((ConfigurationGroupBOKey) key).configGroupSID };
        // The feature key rows that carry this group's SID go before the group row they refer to.
        DBStatements.execute("DELETE FROM IN_CFG_FT_KEY WHERE CFG_GRP_SID = ?", params, "configuration group");
        DBStatements.execute("DELETE FROM IN_CFG_GRP WHERE CFG_GRP_SID = ?", params, "configuration group");
    }
}
