/*
 * Reads and writes device templates: the SIP_DEVICE_TEMPLATE row, its names and descriptions per
 * locale and, on read, its tree of groups and settings. read leads to toBOCollection, which for
 * each template calls readDescriptions and readGroups; readGroups gets groups and their settings
 * flat through readChildren and then links groups to parents by SID. create and update write the
 * row and replace the locale rows, and create also stamps the template SID onto its top-level
 * groups. delete removes settings, groups, locale rows and the template, in that order.
 */
package strata.sipdevice.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.db.DBStatements;
import strata.common.db.DBUtil;
import strata.common.service.log.Log;
import strata.sipdevice.bo.SIPDeviceTemplate;
import strata.sipdevice.bo.SIPDeviceTemplateBOKey;
import strata.sipdevice.bo.SIPDeviceTemplateGroup;
import strata.sipdevice.bo.SIPDeviceTemplateSetting;

/**
 * Persister of SIPDeviceTemplate: one SIP_DEVICE_TEMPLATE row (query tails name its columns, such
 * as "TEMPLATE_SID = 5" or "DEVICE_CODE = 'x' AND FIRMWARE_VERSION = 'y'"), its names and
 * descriptions per locale (SIP_DEVICE_TEMPLATE_D) and its tree of groups and settings, read flat
 * and hung under their parents.
 */
public class DBSIPDeviceTemplate extends PersisterImpl {

    @Override
    protected String getBaseReadQuery() {
        return "SELECT TEMPLATE_SID, DEVICE_CODE, FIRMWARE_VERSION, ANCESTER_TEMPLATE_SID, OWNER_ID, OWNER_TYPE "
                + "FROM SIP_DEVICE_TEMPLATE WHERE ";
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        PreparedStatement stmt = null;
        try {
            // The base query ends in "WHERE ", so the key condition is appended directly.
            String qry = getBaseReadQuery() + "TEMPLATE_SID = ?";
            stmt = DBStatements.prepare(qry, new Object[] { ((SIPDeviceTemplateBOKey) key).templateSID });
            BOCollection ret = toBOCollection(DBUtil.executeQuery(stmt, qry, "SIPDeviceTemplate"));
            // No matching row is reported as NoSuchBOException; otherwise the first template read
            // is returned.
            if (ret.isEmpty()) {
                throw new NoSuchBOException("DBSIPDeviceTemplate.read: " + ((SIPDeviceTemplateBOKey) key).templateSID);
            }
            return (BO) ret.get(0);
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBSIPDeviceTemplate.read");
            throw new PersisterException(e, "SIPDeviceTemplate");
        } finally {
            DBUtil.close(stmt);
        }
    }

    @Override
    protected BOCollection toBOCollection(ResultSet rset) throws SQLException, PersisterException {
        BOCollection ret = new BOCollection();
        while (rset.next()) {
            SIPDeviceTemplate template = new SIPDeviceTemplate(new SIPDeviceTemplateBOKey(DBUtil.getInteger(rset, 1)));
            template.deviceCode = rset.getString(2);
            template.firmwareVersion = rset.getString(3);
            template.ancesterTemplateSID = DBUtil.getInteger(rset, 4);
            template.ownerID = DBUtil.getInteger(rset, 5);
            template.ownerType = DBUtil.getInteger(rset, 6);
            ret.add(template);
        }
        // The template result set is closed before the per-template queries for descriptions and
        // groups run.
        DBUtil.close(rset);
        for (Iterator i = ret.iterator(); i.hasNext();) {
            SIPDeviceTemplate template = (SIPDeviceTemplate) i.next();
            // readGroups declares Exception, so any failure here, SQL or not, is logged with the
            // template SID and rethrown as PersisterException.
            try {
                readDescriptions(template);
                readGroups(template);
            } catch (Exception e) {
                Log.error(e, "Error reading SIP device template " + template.getKey().templateSID);
                throw new PersisterException(e, "SIPDeviceTemplate");
            }
        }
        return ret;
    }

    private void readDescriptions(SIPDeviceTemplate template) throws SQLException, PersisterException {
        String qry = "SELECT PK_LOCALE_CODE, NAME, DESCRIPTION FROM SIP_DEVICE_TEMPLATE_D WHERE TEMPLATE_SID = ?";
        PreparedStatement stmt = DBStatements.prepare(qry, new Object[] { template.getKey().templateSID });
        try {
            ResultSet rset = DBUtil.executeQuery(stmt, qry, "SIPDeviceTemplate");
            while (rset.next()) {
                template.names.put(rset.getString(1), rset.getString(2));
                // A null description is skipped, so descriptions holds only locales that have one,
                // while names gets an entry for every locale row.
                if (rset.getString(3) != null) {
                    template.descriptions.put(rset.getString(1), rset.getString(3));
                }
            }
        } finally {
            DBUtil.close(stmt);
        }
    }

    /**
     * Reads the template's groups and their settings, then puts each group under its parent group,
     * or under the template when it has none.
     */
    private void readGroups(SIPDeviceTemplate template) throws Exception {
        BOCollection groups = readChildren(template, SIPDeviceTemplateGroup.class);
        HashMap bySID = new HashMap();
        // The required settings list is rebuilt from scratch on every read, from the settings
        // flagged required.
        template.requiredSettings = new ArrayList();
        for (Iterator i = groups.iterator(); i.hasNext();) {
            SIPDeviceTemplateGroup group = (SIPDeviceTemplateGroup) i.next();
            // Every group is mapped by SID in this first pass so the second pass can find a parent
            // whatever order the groups came in.
            bySID.put(group.getGroupSID(), group);
            // the parent flags are not stored: on as a definition makes its template's (SIPDeviceDef)
            group.parentVisible = group.parentEditable = true;
            // Each group's settings are read and pointed back at the group before the tree is
            // linked.
            group.settings = readChildren(group, SIPDeviceTemplateSetting.class);
            for (Iterator s = group.settings.iterator(); s.hasNext();) {
                SIPDeviceTemplateSetting setting = (SIPDeviceTemplateSetting) s.next();
                setting.setParentGroup(group);
                setting.parentVisible = setting.parentEditable = true;
                // a required setting by its code and group, as SIPDeviceAction looks it up on a device
                if (setting.required) {
                    HashMap required = new HashMap();
                    required.put("SETTING_CODE", setting.getSettingCode());
                    required.put("GROUP_SID", group.getGroupSID());
                    template.requiredSettings.add(required);
                }
            }
        }
        template.groups = new BOCollection();
        for (Iterator i = groups.iterator(); i.hasNext();) {
            SIPDeviceTemplateGroup group = (SIPDeviceTemplateGroup) i.next();
            // A null parent SID, or one not among this template's groups, makes the group top
            // level, tied directly to the template.
            SIPDeviceTemplateGroup parent = (SIPDeviceTemplateGroup) bySID.get(group.getParentGroupSID());
            if (parent == null) {
                group.setTemplate(template);
                template.groups.add(group);
            } else {
                group.setParentGroup(parent);
                parent.groups.add(group);
            }
        }
        template.groups.setIsPersistent(true);
    }

    /**
     * Creates the template row; its groups, stored after it, are given its SID.
     */
    @Override
    public void create(BO bo) throws PersisterException {
        SIPDeviceTemplate template = (SIPDeviceTemplate) bo;
        // A template without a SID receives one from createSID before the insert.
        if (template.getKey().templateSID == null) {
            template.getKey().templateSID = new Integer(createSID());
        }
        // params lists TEMPLATE_SID last so one array fits both this column list and the UPDATE's
        // WHERE clause.
        DBStatements.execute("INSERT INTO SIP_DEVICE_TEMPLATE (DEVICE_CODE, FIRMWARE_VERSION, ANCESTER_TEMPLATE_SID, "
                + "OWNER_ID, OWNER_TYPE, TEMPLATE_SID) VALUES (?, ?, ?, ?, ?, ?)", params(template), "SIPDeviceTemplate");
        storeDescriptions(template);
        // No group rows are inserted here; each top-level group is only given the new template SID
        // and a null parent SID.
        for (Iterator i = template.groups.iterator(); i.hasNext();) {
            SIPDeviceTemplateGroup group = (SIPDeviceTemplateGroup) i.next();
            group.templateSID = template.getKey().templateSID;
            group.setParentGroupSID(null);
        }
    }

    @Override
    public void update(BO bo) throws PersisterException {
        SIPDeviceTemplate template = (SIPDeviceTemplate) bo;
        DBStatements.execute("UPDATE SIP_DEVICE_TEMPLATE SET DEVICE_CODE = ?, FIRMWARE_VERSION = ?, "
                + "ANCESTER_TEMPLATE_SID = ?, OWNER_ID = ?, OWNER_TYPE = ? WHERE TEMPLATE_SID = ?", params(template),
                "SIPDeviceTemplate");
        // Only the template row and its locale rows are rewritten; groups and settings are left as
        // they are.
        storeDescriptions(template);
    }

    private Object[] params(SIPDeviceTemplate template) {
        return new Object[] { template.deviceCode, template.firmwareVersion, template.ancesterTemplateSID,
                template.ownerID, template.ownerType, template.getKey().templateSID };
    }

    private void storeDescriptions(SIPDeviceTemplate template) throws PersisterException {
        Integer sid = template.getKey().templateSID;
        DBStatements.execute("DELETE FROM SIP_DEVICE_TEMPLATE_D WHERE TEMPLATE_SID = ?", new Object[] { sid },
                "SIPDeviceTemplate");
        // Both maps must be non-null here; the locales written are the union of their keys, with a
        // null name or description where one map lacks that locale.
        Set locales = new HashSet(template.names.keySet());
        locales.addAll(template.descriptions.keySet());
        for (Iterator i = locales.iterator(); i.hasNext();) {
            String locale = (String) i.next();
            DBStatements.execute("INSERT INTO SIP_DEVICE_TEMPLATE_D (TEMPLATE_SID, PK_LOCALE_CODE, NAME, DESCRIPTION) "
                    + "VALUES (?, ?, ?, ?)", new Object[] { sid, locale, template.names.get(locale),
                    template.descriptions.get(locale) }, "SIPDeviceTemplate");
        }
    }

    /**
     * Deletes the template with its names, groups and settings.
     */
    @Override
    public void delete(BOKey key) throws PersisterException {
        Object[] sid = { ((SIPDeviceTemplateBOKey) key).templateSID };
        // Settings go first because they are found through their groups; deleting the groups first
        // would leave the subquery empty and the settings behind.
        DBStatements.execute("DELETE FROM SIP_DEVICE_TEMPLATE_SETTING WHERE GROUP_SID IN "
                + "(SELECT GROUP_SID FROM SIP_DEVICE_TEMPLATE_GROUP WHERE TEMPLATE_SID = ?)", sid, "SIPDeviceTemplate");
        DBStatements.execute("DELETE FROM SIP_DEVICE_TEMPLATE_GROUP WHERE TEMPLATE_SID = ?", sid, "SIPDeviceTemplate");
        // Locale rows are removed before the template row they belong to.
        DBStatements.execute("DELETE FROM SIP_DEVICE_TEMPLATE_D WHERE TEMPLATE_SID = ?", sid, "SIPDeviceTemplate");
        DBStatements.execute("DELETE FROM SIP_DEVICE_TEMPLATE WHERE TEMPLATE_SID = ?", sid, "SIPDeviceTemplate");
    }
}
