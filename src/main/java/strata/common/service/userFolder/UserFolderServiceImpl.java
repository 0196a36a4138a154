/*
 * Reads and changes which users may open which station-group folders, and builds folder trees for
 * a user. computeUserFolderAccessors lists the candidate users of a folder with their current
 * access, and setUserFolderAccess writes the changed ones back through each User business object.
 * buildUserFolderTree and getUserFolderSIDs run the same hierarchical group query, limited by
 * customer or service provider and ordered by level. The tree builder drops folders the user
 * cannot access and reattaches their visible descendants. getUserFolders picks the user for a
 * request and hands tree building to UserFolderManager.
 */
package strata.common.service.userFolder;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.User;
import strata.common.bo.UserBOKey;
import strata.common.db.DBUtil;
import strata.common.gui.userFolder.UserFolderNode;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.NumberUtil;

/**
 * Service implementation for the UserFolderService.
 *
 */
public class UserFolderServiceImpl extends StrataSessionBean implements UserFolderService {

    public UserFolderServiceImpl() throws RemoteException {
        super();
    }

    /**
     * @see UserFolderService#computeUserFolderAccessors
     */
    public List computeUserFolderAccessors(Integer folderSID, Integer pkCustomer) throws RemoteException {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        List folderAccessors = new ArrayList();
        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.prepareStatement(folderAccessorQuery);
            // The four placeholders are filled in query order: the folder for the outer-joined
            // folder rows, the customer for direct membership, the customer again to look up its
            // service provider, and the folder for the union branch. A null folderSID or
            // pkCustomer fails here and reaches the catch below as a RemoteException.
            stmt.setInt(1, folderSID.intValue());
            stmt.setInt(2, pkCustomer.intValue());
            stmt.setInt(3, pkCustomer.intValue());
            stmt.setInt(4, folderSID.intValue());

            rset = DBUtil.executeQuery(stmt, folderAccessorQuery, "User Folder Accessor Query");
            while (rset.next()) {
                int columnIndex = 1;
                UserFolderAccessor accessor = new UserFolderAccessor();
                // Columns are read by position in the select order shared by both branches of the
                // union: pk_user, userid, pk_customer, the Y/N accessibility flag, then
                // service_provider_id.
                accessor.setPKUser(DBUtil.getInteger(rset, columnIndex++));
                accessor.setUserID(rset.getString(columnIndex++));
                accessor.setPKCustomer(DBUtil.getInteger(rset, columnIndex++));
                // The Y/N flag is stored as the original access, meaning the state the database
                // held when it was read.
                accessor.setOrigAccessibleVal(DBUtil.getBoolean(rset.getString(columnIndex++)));
                accessor.setServiceProviderID(DBUtil.getInteger(rset, columnIndex++));

                folderAccessors.add(accessor);
            }
        } catch (Exception exp) {
            Log.error(exp);
            // Any failure, including SQL errors, is logged and rethrown, so the caller never
            // receives a partial list.
            throw new RemoteException("Error reading the folder accessors", exp);
        } finally {
            DBUtil.close(conn, rset, stmt);
        }

        return folderAccessors;
    }

    /**
     * @see UserFolderService#setUserFolderAccess(Integer, List)
     */
    public void setUserFolderAccess(Integer folderSID, List accessors) throws RemoteException {

        Iterator i = accessors.iterator();
        while (i.hasNext()) {
            UserFolderAccessor accessor = (UserFolderAccessor) i.next();
            // Only changed accessors cause a read and a store, so an unchanged list leads to no
            // writes here.
            if (accessor.isAccessChanged()) {
                try {
                    User user = (User) BO.read(new UserBOKey(accessor.getPKUser()));
                    if (accessor.isAccessible()) {
                        user.grantFolderAccess(folderSID);
                    } else {
                        user.revokeFolderAccess(folderSID);
                    }
                    user.setOldUserID(user.getUserID());
                    user.setOldPassword("");
                    user.setPassword("");
                    user.store();
                } catch (NoSuchBOException | BOException exp) {
                    // the user was not read or not saved: its change is lost
                    Log.error(exp);
                    // Rethrowing ends the loop. Users stored earlier in the list keep their new
                    // access, while later ones are not touched.
                    throw new RemoteException("Error storing the folder access of user " + accessor.getPKUser(), exp);
                } catch (Exception exp) {
                    // a step after the save (User.store clears the property type caches)
                    Log.error(exp);
                }
            }
        }
    }

    /**
     * Returns the root even on failure. Any exception is logged and the nodes added so far are
     * kept, so callers may get an empty or partial tree.
     */
    public UserFolderNode buildUserFolderTree(Integer pkCustFilter,
                                              Integer servProvFilter,
                                              User user) {
        UserFolderNode root = new UserFolderNode(true);
        // Holds folders hidden from the user, keyed by folder SID, so that their descendants can
        // later find the nearest visible ancestor.
        Map unaccessibleFolders = new HashMap();
        java.sql.Connection conn = null;
        java.sql.Statement stmt = null;
        java.sql.ResultSet rset = null;
        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();
            Integer pkCustomer = null;
            Integer servProvID = null;
            StringBuffer qry = new StringBuffer();
            qry.append("select v1.STATION_GROUP_NAME, v1.lvl, ")
                    .append("stGrpA.STATION_GROUP_NAME PARENT_GROUP_NAME, ")
                    .append("v1.PK_CUSTOMER, v1.GROUP_SID, v1.PARENT_GROUP_ID ")
                    .append("from IN_ST_GRP stGrpA, (select stGrpB.STATION_GROUP_NAME, ")
                    .append("stGrpB.PARENT_GROUP_ID, level lvl, stGrpB.PK_CUSTOMER, ")
                    .append("stGrpB.GROUP_SID from IN_ST_GRP stGrpB start with ")
                    .append("stGrpB.PARENT_GROUP_ID is null connect by ")
                    .append("stGrpB.PARENT_GROUP_ID = prior stGrpB.GROUP_SID)v1, ")
                    .append("AD_CUST adCust where stGrpA.GROUP_SID(+) = ")
                    .append("v1.PARENT_GROUP_ID and v1.PK_CUSTOMER = ")
                    .append("adCust.PK_CUSTOMER ");

            /*
             * Restrict the query to the customer or service provider given by the filters,
             * falling back to the user's own customer or service provider.
             */
            if (pkCustFilter != null) {
                // A customer filter wins and may be narrowed by a service-provider filter. Without
                // it, a customer user is limited to its own customer and any service-provider
                // filter is ignored. Otherwise the service-provider filter is used, or else the
                // user's own provider. A user matching none of these gets no restriction. Example:
                // filters null and 12 with a customer user of customer 7 give customer 7 only.
                pkCustomer = pkCustFilter;
                if (servProvFilter != null)
                    servProvID = servProvFilter;
            } else if (user.isCustomerUser()) {
                pkCustomer = user.getPkCustomer();
            } else if (servProvFilter != null) {
                servProvID = servProvFilter;
            } else if (user.isServiceProvider()) {
                servProvID = user.getServiceProviderID();
            }
            if (pkCustomer != null) {
                qry.append("and adCust.PK_CUSTOMER = " + pkCustomer);
            }
            if (servProvID != null) {
                qry.append("and adCust.SERVICE_PROVIDER_ID = " + servProvID);
            }
            // Ascending level order makes each parent row arrive before its children, which the
            // findFolder and hidden-folder lookups below depend on.
            qry.append(" ORDER BY v1.lvl ASC");

            rset = DBUtil.executeQuery(stmt, qry.toString(), "UserFolderService.buildUserFolderTree");
            while (rset.next()) {
                UserFolderNode folder = new UserFolderNode(false);
                folder.setNodeName(rset.getString("STATION_GROUP_NAME"));
                folder.setFolderLevel(new Integer(rset.getInt("LVL")));
                folder.setRealParentFolderName(rset.getString("PARENT_GROUP_NAME"));
                folder.setPKCustomer(new Integer(rset.getInt("PK_CUSTOMER")));
                folder.setFolderSID(new Integer(rset.getInt("GROUP_SID")));
                // A null parent of a top-level group comes back as 0 from getInt.
                folder.setRealParentFolderSID(new Integer(rset.getInt("parent_group_id")));

                // System administrators see every folder; other users see only those the user
                // reports as accessible.
                if (!user.isSystemAdministrator() && !user.isFolderAccessible(folder.getFolderSID())) {
                    /*
                     * If the requestor IS NOT a system administrator and the folder is not accessible by the
                     *  requestor, remember it and skip to the next group.
                     */
                    unaccessibleFolders.put(folder.getFolderSID(), folder);
                } else if (folder.getFolderLevel().intValue() == 1) {
                    /*
                     * If system administrator OR folder is accessible to requestor AND this is a level 1
                     * (root) folder then add it to the root node.
                     */
                    root.add(folder);
                } else {
                    /*
                     * Else if system administrator OR folder is accessible to requestor
                     * AND NOT a level 1 (root) folder then add it to its parent.
                     */
                    UserFolderNode parentFolder = root.findFolder(folder.getRealParentFolderSID());
                    // A null result means the parent was hidden, since parents are always read
                    // first.
                    if (parentFolder != null) {
                        /*
                          * Found the parent of this folder add this folder to it.
                          */
                        parentFolder.add(folder);
                    } else {
                        /*
                         * The parent folder is not accessible to this requestor, so we need to traverse up the
                         * parent/child relationship to find the topmost inaccessible folder above it.
                         */
                        UserFolderNode topNoAccessFolder =
                                getTopmostUnaccessibleParent(folder.getRealParentFolderSID(),
                                                             unaccessibleFolders);
                        /*
                         * If the topmost inaccessible folder is level 1 then
                         * add this folder as a child of the root node.
                         */
                        if (topNoAccessFolder.getFolderLevel().intValue() == 1) {
                            // Every hidden ancestor up to level 1 is hidden, so the folder becomes
                            // a top-level child of the root.
                            root.add(folder);
                        } else {
                            /*
                             * Otherwise the parent of the topmost inaccessible folder is in the tree.
                             * Get it and add this folder as a child of it.
                             */
                            parentFolder = root.findFolder(topNoAccessFolder.getRealParentFolderSID());
                            // Example: A at level 1 is visible, B at level 2 and C at level 3 are
                            // hidden, and D at level 4 is visible. D's parent C is not in the
                            // tree, and the walk goes from C to B, then stops because A is not in
                            // the hidden map. B is returned, so D is added under A.
                            parentFolder.add(folder);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The error is only logged. The finally block still closes the result set, statement
            // and connection, in that order, and ignores failures on close.
            Log.error(e, "C3CE00843-Error getting Telco Tree from Database");
        } finally {
            try {
                if (rset != null) {
                    rset.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception ignorable) {
            }
        }
        return root;
    }

    /**
     * Walks parent links from folderID through the hidden-folder map and returns the highest
     * hidden folder reached. The walk stops at level 1, or at the first parent that is not in the
     * map. folderID must itself be in the map.
     */
    private UserFolderNode getTopmostUnaccessibleParent(Integer folderID, Map map) {
        UserFolderNode folder = (UserFolderNode) map.get(folderID);
        UserFolderNode topMostFolder = folder;
        while (topMostFolder.getFolderLevel().intValue() != 1) {
            folder = (UserFolderNode) map.get(folder.getRealParentFolderSID());
            if (folder == null) break;
            topMostFolder = folder;
        }
        return topMostFolder;
    }

    public UserFolderNode getUserFolders(Integer customerID,
                                         Integer serviceProviderID,
                                         Integer userID) {
        User user = null;

        // read the user unless it is the session's own user
        if (NumberUtil.isDifferent(((User) getSessionContext().getIdentity()).getPkUser(), userID)) {
            try {
                UserBOKey userBOKey = new UserBOKey(userID);
                user = (User) BO.read(userBOKey);

                // If the read fails, the error is logged and control falls through to the call at
                // the end, with user still null.
                return UserFolderManager.getManager().getUserFolderTreeRoot(customerID, serviceProviderID, user);
            } catch (NoSuchBOException e) {
                Log.error(e);
            } catch (BOException e) {
                Log.error(e);
            }
        } else {
            // The session's own user is used as is, without a database read.
            user = (User) getSessionContext().getIdentity();
        }

        return UserFolderManager.getManager().getUserFolderTreeRoot(customerID, serviceProviderID, user);
    }
    
    /**
     * Runs the same group query and filter choice as buildUserFolderTree but returns only the
     * group SIDs in level order, with no access check. The user serves only as the filter
     * fallback. On any error the SIDs read so far are returned after logging.
     */
    public Collection getUserFolderSIDs(Integer pkCust, Integer pkServProv, User user) {
        ArrayList folderSIDs = new ArrayList();
        java.sql.Connection conn = null;
        java.sql.Statement stmt = null;
        java.sql.ResultSet rset = null;
        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();
            Integer pkCustomer = null;
            Integer servProvID = null;
            StringBuffer qry = new StringBuffer();
            qry.append("select v1.GROUP_SID ")
                    .append("from IN_ST_GRP stGrpA, (select stGrpB.STATION_GROUP_NAME, ")
                    .append("stGrpB.PARENT_GROUP_ID, level lvl, stGrpB.PK_CUSTOMER, ")
                    .append("stGrpB.GROUP_SID from IN_ST_GRP stGrpB start with ")
                    .append("stGrpB.PARENT_GROUP_ID is null connect by ")
                    .append("stGrpB.PARENT_GROUP_ID = prior stGrpB.GROUP_SID)v1, ")
                    .append("AD_CUST adCust where stGrpA.GROUP_SID(+) = ")
                    .append("v1.PARENT_GROUP_ID and v1.PK_CUSTOMER = ")
                    .append("adCust.PK_CUSTOMER ");

            /*
             * Restrict the query to the customer or service provider given by the filters,
             * falling back to the user's own customer or service provider.
             */
            if (pkCust != null) {
                pkCustomer = pkCust;
                if (pkServProv != null) servProvID = pkServProv;
            } else if (user.isCustomerUser()) {
                pkCustomer = user.getPkCustomer();
            } else if (pkServProv != null) {
                servProvID = pkServProv;
            } else if (user.isServiceProvider()) {
                servProvID = user.getServiceProviderID();
            }
            if (pkCustomer != null) {
                qry.append("and adCust.PK_CUSTOMER = " + pkCustomer);
            }
            if (servProvID != null) {
                qry.append("and adCust.SERVICE_PROVIDER_ID = " + servProvID);
            }
            qry.append(" ORDER BY v1.lvl ASC");

            rset = DBUtil.executeQuery(stmt, qry.toString(), "UserFolderService.getUserFOlderSIDs");
            while (rset.next()) {
                folderSIDs.add(new Integer(rset.getInt("GROUP_SID")));
            }
        } catch (Exception e) {
            Log.error(e, "Error reading folder SIDs.");
        } finally {
            DBUtil.close(conn, rset, stmt);
        }
        return folderSIDs;
    }

    /**
     * Two branches are joined by UNION, which also drops duplicate rows. The first lists users
     * with type code 2 or 3 that belong to the customer or to its service provider, flagged Y when
     * they have a folder row for the group and N otherwise. The second adds any user with a
     * service provider who already has a row for the folder; its inner join makes that flag always
     * Y.
     */
    private static String folderAccessorQuery =
            "select sel1.pk_user, sel1.userid, sel1.pk_customer," +
                    "   sel1.accessibility, sel1.service_provider_id from " + "(select " +
                    " adu.pk_user, adu.userid, adu.pk_customer," +
                    "  adu.service_provider_id," + "  decode (aduf.pk_user, null, 'N', 'Y') " +
                    "ACCESSIBILITY " + " from ad_user_folder aduf, ad_user adu " +
                    " where aduf.pk_user(+)=adu.pk_user" + "  and aduf.group_sid(+)=?" +
                    " and adu.user_type_code in (2,3)" + ") sel1, " + " ad_cust adc" +
                    "  where sel1.pk_customer=adc.pk_customer(+)" + "  and ( sel1.pk_customer = ?" + " or sel1" +
                    ".service_provider_id =" + "  (select service_provider_id from ad_cust" +
                    "   where pk_customer=?)" + ") " + "union" + "  select" +
                    " aduf.pk_user, adu.userid, " + " adu.pk_customer, " + " decode (aduf.pk_user, null, 'N', 'Y') " +
                    "ACCESSIBILITY, " + " adu.service_provider_id" + " from " +
                    " ad_user_folder aduf," + "  ad_user adu" + " where aduf.pk_user=adu.pk_user" +
                    "  and aduf.group_sid=?" + " and adu.service_provider_id is not null" + " ";

}
