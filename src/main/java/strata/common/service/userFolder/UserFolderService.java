package strata.common.service.userFolder;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

import strata.common.bo.User;
import strata.common.gui.userFolder.UserFolderNode;
import strata.common.service.Service;

/**
 * Service that provides methods for managing the user folders.
 *
 */
public interface UserFolderService extends Service {

    /**
     * Gets a list of accessors associated with a folder.
     *
     * @param folderSID the folder id to get the list of accessors
     *
     * @param pkCustomer the customer id to get the list of users
     *
     * @return list of UserFolderAccessor objects
     */
    public List computeUserFolderAccessors(Integer folderSID, Integer pkCustomer) throws RemoteException;

    /**
     * Sets the user access for a folder.
     *
     * @param folderSID the folder id to set access
     *
     * @param accessors the list of UserFolderAccessor used to determine access.
     */
    public void setUserFolderAccess(Integer folderSID, List accessors) throws RemoteException;

    /**
     * Builds a tree of UserFolderNodes based on the groups stored in the database.
     *
     * @param customerID Customer ID to get folders for
     * @param serviceProviderID Service Provider ID to get for
     * @param user The user that the results will be used for.
     * @return The root node of the tree.
     */
    public UserFolderNode buildUserFolderTree(Integer customerID,
                                              Integer serviceProviderID,
                                              User user) throws RemoteException;

    /**
     * Get User Folders
     *
     * @param customerID The customer filter.
     * @param serviceProviderID The service provider filter.
     * @param userID The pk of the user the folders are read for.
     * @return UserFolderNode
     */
    public UserFolderNode getUserFolders(Integer customerID, Integer serviceProviderID, Integer userID) throws RemoteException;

    /**
     * Gets the folderSIDs of the given customer or service provider.
     *
     * @param customerID the customer filter
     * @param serviceProviderID the service provider filter
     * @param user User object used when no filter is given
     * @return collection of folder SIDs
     */
    public Collection getUserFolderSIDs(Integer customerID,
                                        Integer serviceProviderID, User user);
}
