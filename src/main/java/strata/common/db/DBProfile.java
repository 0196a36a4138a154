/*
 * Stores a profile as one key row plus one AD_PROFUNC row for each function it grants a level to.
 * It reads the profile back as a tree of every function together with the list of security levels.
 * Update deletes all function rows, re-inserts them from the tree, then fires an event. Reads by
 * condition first collect the matching keys and close that query, then call readProfile once per
 * key, which opens its own statements. Delete removes the function rows before the profile row.
 */
package strata.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.Profile;
import strata.common.bo.ProfileBOKey;
import strata.common.bo.ProfileNode;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.util.ParamSet;

/**
 * Persister of Profile: one AD_PROFILE row and the security level it grants for each function
 * (AD_PROFUNC). A profile is read with the tree of all functions (AD_FUNCTION, modules at the
 * top, tools below their parent function), each node holding the profile's level for it, and
 * with the security levels (AD_SECLEV). An empty key reads a new profile that grants nothing.
 */
public class DBProfile extends PersisterImpl {

    /**
     * The profile filter is part of the LEFT JOIN condition, not a WHERE clause, so every function
     * comes back. Functions the profile grants nothing for have null in both level columns. Rows
     * come back sorted by FUNCTION_SEQUENCE.
     */
    private static final String FUNCTION_QUERY = "SELECT f.PK_FUNCTION, f.TITLE, f.FUNCTION_SEQUENCE, "
            + "f.PARENT_FUNCTION, p.PK_SECLEV, l.SECURITY_NAME FROM AD_FUNCTION f "
            + "LEFT JOIN AD_PROFUNC p ON p.PK_FUNCTION = f.PK_FUNCTION AND p.PK_PROFILE = ? "
            + "LEFT JOIN AD_SECLEV l ON l.PK_SECLEV = p.PK_SECLEV ORDER BY f.FUNCTION_SEQUENCE";

    @Override
    public void create(BO bo) throws PersisterException {
        Profile profile = (Profile) bo;
        // Only the key column is written to AD_PROFILE; everything else is written as function
        // rows.
        DBStatements.execute("INSERT INTO AD_PROFILE (PK_PROFILE) VALUES (?)",
                new Object[] { profile.getKey().pkProfile }, "profile");
        insertFunctions(profile);
    }

    @Override
    public void update(BO bo) throws PersisterException {
        Profile profile = (Profile) bo;
        // Deleting all of the profile's function rows before re-inserting from the tree drops any
        // level removed from the tree. If the tree is null, the profile ends with no function rows
        // at all.
        DBStatements.execute("DELETE FROM AD_PROFUNC WHERE PK_PROFILE = ?",
                new Object[] { profile.getKey().pkProfile }, "profile");
        insertFunctions(profile);
        // the clients of users of this profile reload their security map (StrataSecurityManager)
        ParamSet ps = new ParamSet();
        ps.setParam("PROFILE_NAME", profile.getKey().pkProfile);
        // The event fires only after the rows are rewritten, and it carries the profile key as
        // PROFILE_NAME.
        EventRegistry.getEventRegistry().fireEvent("client.gui.security.modified", ps);
    }

    private void insertFunctions(Profile profile) throws PersisterException {
        // A profile without a tree writes no function rows.
        if (profile.modulesAndSecurityRoot == null) {
            return;
        }
        // The walk is preorder, so modules are written before the tools below them.
        Enumeration nodes = profile.modulesAndSecurityRoot.preorderEnumeration();
        while (nodes.hasMoreElements()) {
            ProfileNode node = (ProfileNode) nodes.nextElement();
            // The root stands for no function and is skipped. A node with no level also gets no
            // row, so it reads back as granting nothing.
            if (node.isRoot() || node.getPkSecLev() == null) {
                continue;
            }
            DBStatements.execute("INSERT INTO AD_PROFUNC (PK_PROFILE, PK_FUNCTION, PK_SECLEV) VALUES (?, ?, ?)",
                    new Object[] { profile.getKey().pkProfile, node.getPkFunction(), node.getPkSecLev() },
                    "profile");
        }
    }

    @Override
    public BO read(BOKey key) throws PersisterException, NoSuchBOException {
        String pkProfile = ((ProfileBOKey) key).pkProfile;
        // A null or empty key builds a new profile straight from the function tree and never
        // checks AD_PROFILE, so this branch never throws NoSuchBOException.
        if (pkProfile == null || pkProfile.equals("")) {
            return readProfile(new Profile(new ProfileBOKey("")));
        }
        BOCollection ret = read(new Object[] { pkProfile }, "PK_PROFILE = ?");
        if (ret.isEmpty()) {
            throw new NoSuchBOException("DBProfile.read: PK_PROFILE = " + pkProfile);
        }
        return (BO) ret.get(0);
    }

    /**
     * The query tail is a condition on AD_PROFILE, such as "PK_PROFILE = 'SYSADMIN'".
     */
    @Override
    public BOCollection read(String queryTail) throws PersisterException {
        // No parameters are bound, so the tail must hold no placeholders.
        return read(new Object[0], queryTail);
    }

    private BOCollection read(Object[] params, String condition) throws PersisterException {
        String qry = "SELECT PK_PROFILE FROM AD_PROFILE WHERE " + condition + " ORDER BY PK_PROFILE";
        List keys = new ArrayList();
        PreparedStatement stmt = null;
        try {
            // This collects the keys only, sorted by PK_PROFILE; each profile is built after this
            // statement is closed.
            stmt = DBStatements.prepare(qry, params);
            ResultSet rset = DBUtil.executeQuery(stmt, qry, "profile");
            while (rset.next()) {
                keys.add(rset.getString(1));
            }
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBProfile.read");
            throw new PersisterException(e, "profile");
        } finally {
            DBUtil.close(stmt);
        }
        BOCollection ret = new BOCollection();
        for (Iterator i = keys.iterator(); i.hasNext();) {
            ret.add(readProfile(new Profile((String) i.next())));
        }
        return ret;
    }

    private Profile readProfile(Profile profile) throws PersisterException {
        PreparedStatement stmt = null;
        Statement levels = null;
        try {
            stmt = DBStatements.prepare(FUNCTION_QUERY, new Object[] { profile.getKey().pkProfile });
            ResultSet rset = DBUtil.executeQuery(stmt, FUNCTION_QUERY, "profile");
            ProfileNode root = new ProfileNode(true);
            root.setNodeLevel(new Integer(0));
            List nodes = new ArrayList();
            // The map from PK_FUNCTION to node lets the second pass find parents. If a function
            // appears twice, the later node replaces the earlier one in the map.
            Map byFunction = new HashMap();
            while (rset.next()) {
                ProfileNode node = new ProfileNode();
                node.setPkFunction(rset.getString(1));
                node.setTitle(rset.getString(2));
                node.setSequence(DBUtil.getInteger(rset, 3, 0));
                String parent = rset.getString(4);
                // A null parent becomes "", which matches no function, so the node is placed under
                // the root.
                node.setParentPKFunction(parent == null ? "" : parent);
                node.setPkSecLev(rset.getString(5));
                node.setSecurityName(rset.getString(6));
                nodes.add(node);
                byFunction.put(node.getPkFunction(), node);
            }
            // Nodes are linked in a second pass because sequence order can put a tool before its
            // parent. A tool with sequence 5 whose module has sequence 10 still ends up under that
            // module. Any node whose parent is not found goes under the root.
            for (Iterator i = nodes.iterator(); i.hasNext();) {
                ProfileNode node = (ProfileNode) i.next();
                ProfileNode parent = (ProfileNode) byFunction.get(node.getParentPKFunction());
                (parent == null ? root : parent).add(node);
            }
            // After linking, each node's level is set to its depth in the tree: 0 for the root, 1
            // for its children, 2 below them.
            Enumeration all = root.preorderEnumeration();
            while (all.hasMoreElements()) {
                ProfileNode node = (ProfileNode) all.nextElement();
                node.setNodeLevel(new Integer(node.getLevel()));
            }
            profile.modulesAndSecurityRoot = root;

            // Each security level is added as a pair, the name first and then the key, in SEQUENCE
            // order.
            String qry = "SELECT SECURITY_NAME, PK_SECLEV FROM AD_SECLEV ORDER BY SEQUENCE";
            levels = getJDBCConnection().createStatement();
            rset = DBUtil.executeQuery(levels, qry, "profile");
            while (rset.next()) {
                profile.securityLevels.add(new String[] { rset.getString(1), rset.getString(2) });
            }
        } catch (SQLException e) {
            Log.error(e, "SQLException in DBProfile.read");
            throw new PersisterException(e, "profile");
        } finally {
            // Only the statements are closed here; each result set came from one of them.
            DBUtil.close(stmt);
            DBUtil.close(levels);
        }
        return profile;
    }

    @Override
    public void delete(BOKey key) throws PersisterException, NoSuchBOException {
        Object[] pk = { ((ProfileBOKey) key).pkProfile };
        // The function rows go before the profile row they belong to.
        DBStatements.execute("DELETE FROM AD_PROFUNC WHERE PK_PROFILE = ?", pk, "profile");
        DBStatements.execute("DELETE FROM AD_PROFILE WHERE PK_PROFILE = ?", pk, "profile");
    }
}
