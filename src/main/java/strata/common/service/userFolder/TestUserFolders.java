/*
 * Integration tests for per-user folder access, run after connecting to the server as
 * administrator. Each test creates a fresh user with createUser, changes access on some of its
 * folders and persists the change. It then checks the result through a re-read User, the folder
 * tree or the accessor list. The user is deleted in finally. setUp first deletes any row left
 * behind for the fixed test user ID with raw SQL. testFolderTree also registers, once, a local
 * action on user persistence that sheds that user's cached folder tree.
 */
package strata.common.service.userFolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.BO;
import strata.common.bo.User;
import strata.common.bo.UserFolderRelationship;
import strata.common.bo.UserSummary;
import strata.common.gui.userFolder.UserFolderNode;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.password.PasswordUtil;
import strata.test.JTestCase;
import strata.util.ParamSet;

public class TestUserFolders extends JTestCase 
{
	String userid = "folderUser";
	String password = "folderUser";
	/**
	 * Static, so the persist handler is registered at most once across all instances of this class
	 * in the JVM, even when testFolderTree runs repeatedly.
	 */
	private static boolean persistActionRegistered = false;

	public void setUp()
	{
		String del = "DELETE FROM ad_user WHERE userid = '" + userid + "'";
		try 
		{
			executeSQLStatement(del);
		}
		catch (Exception e)
		{
			// The failure is only printed, so a broken delete shows up later as a failed user
			// creation rather than here.
			System.out.println("Error during setUp()");
		}			
	}	
	
    public TestUserFolders(String name)
    {
        super(name);
        // A failed connection fails the test in the constructor, before any test method runs.
        if (!connectAsAdministrator())
            fail("Could not connect to server");
    }

    public void testFolderAddRemove() throws Exception
    {
		User custUser = null;

    	try
        {
    		custUser = createUser(userid, password);
    		
    		List unaccessibleFolders = new ArrayList();
    		int cnt = 0;
    		
    		for (Iterator i = custUser.getUserFolders().iterator(); i.hasNext();)
    		{
    			UserFolderRelationship userFolder = (UserFolderRelationship)i.next();
    			// Picks every other folder, starting with the first. For example, five folders
    			// give the SIDs at positions 0, 2 and 4, and an empty folder list picks none.
    			if (cnt % 2 == 0)
    				unaccessibleFolders.add(userFolder.getFolderSID());	
    			cnt++;
    		}
    		
    		for (Iterator i = unaccessibleFolders.iterator(); i.hasNext();)
    		{
    			Integer noAccess = (Integer )i.next();
    			custUser.revokeFolderAccess(noAccess);	
    		}
    		
    		custUser.store();
    		
    		// Re-reading by key makes the assertions check persisted state rather than the
    		// in-memory object that was just modified.
    		custUser = (User)BO.read(custUser.getKey());
    		
    		for (Iterator i = unaccessibleFolders.iterator(); i.hasNext();)
    		{
    			Integer noAccess = (Integer)i.next();
    			assertFalse(custUser.isFolderAccessible(noAccess));
    		}
    		
    		for (Iterator i = unaccessibleFolders.iterator(); i.hasNext();)
    		{
    			Integer noAccess = (Integer)i.next();
    			custUser.grantFolderAccess(noAccess);
    		}
    		
    		custUser.store();

    		custUser = (User)BO.read(custUser.getKey());

    		for (Iterator i = unaccessibleFolders.iterator(); i.hasNext();)
    		{
    			Integer accessible = (Integer)i.next();
    			assertTrue(custUser.isFolderAccessible(accessible));
    		}    		
    	}
    	finally 
    	{
    		// Cleanup errors are swallowed so they do not hide the test's own failure.
    		if (custUser != null)
    		{
    			try 
    			{
    			 	BO.delete(custUser.getKey());	
    			}
    			catch (Exception e){}
    		}
    	}    	
    }
	
    public void testFolderTree() throws Exception
    {
		User custUser = null;
    	
    	try
        {
    		custUser = createUser(userid, password);

    		List unaccessibleFolders = new ArrayList();
    		int cnt = 0;
    		
    		for (Iterator i = custUser.getUserFolders().iterator(); i.hasNext();)
    		{
    			UserFolderRelationship userFolder = (UserFolderRelationship)i.next();
    			if (cnt % 2 == 0)
    				unaccessibleFolders.add(userFolder.getFolderSID());	
    			cnt++;
    		}
    		
    		for (Iterator i = unaccessibleFolders.iterator(); i.hasNext();)
    		{
    			Integer noAccess = (Integer )i.next();
    			custUser.revokeFolderAccess(noAccess);	
    		}
    		
    		custUser.store();
    		
    		// Fixed pause before building the tree; the assertions below rely on the stored
    		// revocation being visible after it.
    		Thread.sleep(3000);
    		
    		// Goes through the manager and factory. When the client is connected internally the
    		// tree is built fresh by the service; otherwise it comes from the folder cache.
    		UserFolderNode root = UserFolderManager.getManager().getUserFolderTreeRoot(custUser.getPkCustomer(), custUser.getServiceProviderID(), custUser);
    		for (Iterator i = unaccessibleFolders.iterator(); i.hasNext();)
    		{
    			Integer noAccess = (Integer)i.next();
    			// Every revoked folder must be absent from the user's tree.
    			assertTrue(root.findFolder(noAccess) == null);
    		}
    		
    		custUser = (User)BO.read(custUser.getKey());
    		for (Iterator i = unaccessibleFolders.iterator(); i.hasNext();)
    		{
    			Integer noAccess = (Integer)i.next();
    			custUser.grantFolderAccess(noAccess);
    		}
    		// The handler calls the factory's shedUserFolderCache for the persisted user's
    		// summary, dropping the cached tree so the lookup after the grant reloads it.
    		if (!persistActionRegistered)
    		{
    			EventRegistry.getEventRegistry().registerLocalAction(User.USER_PERSISTED_EVENT, new UserModifiedAction());
    			persistActionRegistered = true;
    		}
    		custUser.store();

    		// Longer pause so the persist event and its cache shedding have run before the tree is
    		// requested again.
    		Thread.sleep(5000);
    		
    		root = UserFolderManager.getManager().getUserFolderTreeRoot(custUser.getPkCustomer(), custUser.getServiceProviderID(), custUser);
    		for (Iterator i = unaccessibleFolders.iterator(); i.hasNext();)
    		{
    			Integer folderSID = (Integer) i.next();
    			assertTrue(root.findFolder(folderSID) != null);
    		}    		
    	}
    	finally 
    	{
    		try 
    		{
    			if (custUser != null)
    				BO.delete(custUser.getBOKey());
    		}
    		catch (Exception e){}
    	}
    }
    
    public void testFolderAccessors() throws Exception
    {
		User custUser = null;
    	
    	try
        {
    		custUser = createUser(userid, password);
    		
    		// Uses the new user's first folder; the List.get call throws IndexOutOfBoundsException
    		// if the user has no folders.
    		Integer firstFolderID = ((UserFolderRelationship)custUser.getUserFolders().get(0)).getFolderSID();
    		List accessors = UserFolderManager.getManager().getService().computeUserFolderAccessors(firstFolderID, custUser.getPkCustomer());
    		
    		for (Iterator i = accessors.iterator(); i.hasNext();)
    		{
    			UserFolderAccessor a = (UserFolderAccessor)i.next();
    			// Only the new user's entry is flipped. The loop stops at the first match, so
    			// every other accessor is sent back as it was computed.
    			if (a.getPKUser().equals(custUser.getPkUser()))
    			{
    				assertTrue(a.isAccessible());
    				a.setAccessible(false);
    				break;
    			}
    		}
    		
    		// The whole accessor list for the folder is written back, including the one flipped
    		// entry.
    		UserFolderManager.getManager().getService().setUserFolderAccess(firstFolderID, accessors);
    		
    		accessors = UserFolderManager.getManager().getService().computeUserFolderAccessors(firstFolderID, custUser.getPkCustomer());

    		for (Iterator i = accessors.iterator(); i.hasNext();)
    		{
    			UserFolderAccessor a = (UserFolderAccessor)i.next();
    			if (a.getPKUser().equals(custUser.getPkUser()))
    			{
    				// No break here, so every entry for this user must now be inaccessible.
    				assertFalse(a.isAccessible());
    			}
    		}    		
    	}
    	finally
    	{
    		try 
    		{
    			if (custUser != null)
    				BO.delete(custUser.getBOKey());
    		}
    		catch (Exception e){}
    	}
    }
    
	/**
	 * Creates and stores a user with type code 3 for the test customer and profile STRATA. It then
	 * sets the password a second time through PasswordUtil with the flag N.
	 */
	private User createUser (String userID, String password) throws Exception
	{		
		User user = new User();
		
		user.initProperties();
		user.setUserID(userID);
		user.setPassword(password);
		user.setUserName(userid);
		user.setUserTypeCode(3);
		user.setPkCustomer(new Integer(TEST_CUSTOMER_SID));
		user.setPkProfile("STRATA");
		user.store();	
		PasswordUtil.setPassword(user.getUserID(), password, "N");
		
		return user;
	}
    
    /**
     * Local action fired on user persistence. It reads the USER_SUMMARY object param and sheds
     * that user's cached folders.
     */
    private static class UserModifiedAction implements ActionDef
    {
        public void doAction(String eventName, ParamSet args) throws IOException
        {
        	UserSummary summary = (UserSummary)args.getObjectParam("USER_SUMMARY");
        	UserFolderFactory.instance().shedUserFolderCache(summary);
        }    	
    }
}
