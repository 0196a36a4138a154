/*
 * Event-name constants for folder changes, in remote and local forms, and for user folder-access
 * changes, used by the folder factory's handlers.
 */
package strata.common.service.userFolder;

public interface UserFolderEvents 
{
	public static final String USER_FOLDER_CHANGED_REMOTE_EVENT = "userFolder.folderChangeRemoteEvent";
	public static final String USER_FOLDER_CHANGED_LOCAL_EVENT = "userFolder.folderChangeEvent";	
	public static final String USER_FLDR_ACCESS_CHANGED_EVENT = "user.folderAccessChanged"; 	
}
