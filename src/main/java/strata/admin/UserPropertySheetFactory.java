package strata.admin;

import strata.common.gui.UpdateInterface;

/**
 * Single shared factory. Every getInstance call builds a new sheet and caches nothing.
 */
public class UserPropertySheetFactory {

	private static UserPropertySheetFactory instance = new UserPropertySheetFactory();

    private UserPropertySheetFactory(){
    }


	public static UserPropertySheetFactory instance(){
    	return instance;
	}

  	/**
  	* This method returns an instance of UserPropertySheet without any associated User (for creating a new User)
  	* @param objToNotify	UsersPanel
  	* @param isCopy	boolean
  	* @return UserPropertySheet
  	*/
    public UserPropertySheet getInstance(UsersPanel objToNotify, boolean isCopy){
		// The sheet has no user attached, for creating a new one.
		return new UserPropertySheet(objToNotify, isCopy);
	}

	/**
	* This method returns an instance of UserPropertySheet with an associated User
	* @param objToNotify	UpdateInterface
	* @param pk_user	Integer
	* @param isCopy	boolean
	* @return UserPropertySheet
	*/
    public UserPropertySheet getInstance(UpdateInterface objToNotify, Integer pk_user, boolean isCopy){
        // The sheet is tied to the user identified by pk_user.
        return new UserPropertySheet(objToNotify, pk_user, isCopy);
    }

}
