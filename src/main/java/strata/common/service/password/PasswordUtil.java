package strata.common.service.password;

import java.rmi.RemoteException;
import java.security.SecureRandom;
import java.util.List;

import javax.security.auth.login.LoginException;

import strata.common.Config;
import strata.common.bo.PasswordPolicy;
import strata.common.bo.PersisterException;
import strata.common.bo.Switch;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchConnectionProperty;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.OPIManager;
import strata.pswitch.SessionServerConnectionSummary;
import strata.pswitch.a2.A2SwitchType;
import strata.util.Base64;
import strata.util.Encryptionizer;
import strata.util.Property;

/**
 * This class is used to hold helper methods to assist with common password
 * operations performed by Strata. This includes digesting a password before
 * sending it over the network. It also creates the <code>PasswordService</code>
 * instance used to access the Strata password service.
 */
public final class PasswordUtil
{
	public final static String DEFAULT_PASSWORD_DIGEST = "strata.common.service.password.MD5PasswordDigest";
	
	/** The name of known policy. */ 
	public static final String OPI_POLICY = "OPI_POLICY";
	/** The name of known policy. */ 
	public static final String CBM_POLICY = "CBM_POLICY";
	public static final String OSSGATE_POLICY = "OSSGATE_POLICY";
	
	/** Source of randomness for generated passwords. */
	private static final SecureRandom RANDOM = new SecureRandom();
	
	/*
	 * The constructor is private to prevent the instantiation of this class.
	 */
	private PasswordUtil() {}

	/**
	 * Convenience method used to change a byte array of digested passwords into 
	 * a String object for processing.
	 * 
	 * @param passwordDigest - The digested byte[] password to convert to a String.  
	 * @return the passwordDigest represented as a <code>String</code> object.
	 */
	public static String getStringPassword(byte[] passwordDigest)
	{
		return Base64.encodeBytes(passwordDigest);
	}	
	
	/**
	 * Convenience method used to digest a password before sending it over the 
	 * network.
	 * 
	 * @param string - The string representation of the password to digest. 
	 * @return the digested password as a byte[].
	 */
	public static byte[] digest(String string) 
	{
		String digestClass = Config.getProperty("PW_DIGEST_CLASS");
		if (digestClass == null || digestClass.trim().length() == 0)
		{
			digestClass = DEFAULT_PASSWORD_DIGEST;
		}
		
		PasswordDigest pd = null;
		try
		{
			pd = (PasswordDigest)Class.forName(digestClass).newInstance();
			return pd.digest(string); 
		}
		catch (Exception e) 
		{
			Log.error(e); 
		}
		
		return null;
	}
			
	/** 
	 * Factory method to create a PasswordService instance using the 
	 * standard Strata service instantiation methods.
	 *
	 *@return A reference to the password service 
	 *@exception ServiceException Thrown when the password service cannot be found
	 */
	public static PasswordService getPasswordService() throws ServiceException
	{
		Object obj = StrataClient.getService("Password");
		return (PasswordService)obj;
	}

	/** 
	 * Convenience method to determine if the input userID/password combination 
	 * is valid.
	 *
	 * @param userID String the userID of the user against whom to authenticate
	 * @param password String the user's password
	 *
	 * @return true/false 
	 *@exception ServiceException 
	 *@exception PersisterException 
	 */
	public static boolean isPasswordValid(String		userID, 
										  String		password) 
		throws ServiceException, PersisterException
	{
		try
		{
			getPasswordService().authenticate(userID, digest(password));
			return true;
		}
		catch (RemoteException rExp)
		{
			throw new ServiceException(rExp.getMessage());
		}
		catch (LoginException lExp) 
		{
			return false;
		}
	}
	
	/** 
	 * Determine if the user requires a password change.
	 *
	 *@return true/false 
	 *@exception ServiceException Thrown when the password service cannot be found
	 *@exception RemoteException 
	 */
	public static boolean isPasswordChangeRequired() 
		throws ServiceException, RemoteException
	{
		return PasswordUtil.getPasswordService().isUserPassChangeRequired();		
	}
	
	/** 
	 * Convenience method to set a password for the specified user.
	 *
	 * @param userID String the userID of the user whose password is to be changed.
	 * @param password String the new password for the user
	 *
	 *@exception PasswordSetFailedException Thrown when the attempt to set the password fails.
	 */
	public static void setPassword(String userID,
								   String password,
								   String resetPw) throws PasswordSetFailedException
	{
		byte[] userPassword = digest(password);

		try
		{
			getPasswordService().setPassword(userID, userPassword, resetPw);
		}
		catch(PasswordSetFailedException pSetExp)
		{
			throw pSetExp;
		}
		catch(Exception exp)
		{
			exp.printStackTrace();
			throw new PasswordSetFailedException(exp.getMessage());
		}
	}	
				
	/**
	 * Changes a users password. This call automatically performs a digest of
	 * the old and new password prior to performing the password change request.
	 * 
	 * @param userID
	 * 		The LoginID for the user who is performing the password change.
	 * @param oldPassword
	 * 		The user's old password.
	 * @param newPassword
	 * 		The user's new password.
	 * @throws PasswordSetFailedException
	 * 		Thrown when the password change fails.
	 */
	public static void changeUserPassword(String userID,
										String oldPassword,
			  							String newPassword,
			  							String resetPw) 
		throws PasswordSetFailedException
	{
		byte[] oldUserPassword = PasswordUtil.digest(oldPassword);		
		byte[] newUserPassword = PasswordUtil.digest(newPassword);		
		
		try
		{
			getPasswordService().changePassword(userID, 
											    oldUserPassword, 
											    newUserPassword,
											    resetPw);			
		}
		catch(PasswordSetFailedException pSetExp)
		{
			throw pSetExp;
		}
		catch(Exception exp)
		{
			throw new PasswordSetFailedException(exp.getMessage());
		}		
	}
	
	/**
	 * Convenience method to have the Strata server validate the user's password.
	 *
	 * @param userName String the user's name
	 * @param password String the user's password
	 *
	 *@exception ServiceException Thrown when the password service cannot be found
	 *@exception strata.common.service.password.PasswordException 
	 */
	public static void validatePasswordServer(String userName, String password)
		throws ServiceException, PasswordException
	{
		getPasswordService().validatePasswordServer(userName, password);
	}
			
	/** 
	 * Validates that password for the database is valid
	 *
	 * @param dbPass String containing the database password
	 *
	 * @return true/false 
	 */
	public static boolean isDBPassValid(String dbPass) 
	{
		if (dbPass == null || dbPass.equals(""))
		{
			return false;
		}		
		
		if (	(dbPass.indexOf(" ") < 0) &&
				(dbPass.indexOf("*") < 0) &&
				(dbPass.indexOf("?") < 0) &&
				(dbPass.indexOf("+") < 0) &&
				(dbPass.indexOf("-") < 0) &&
				(dbPass.indexOf("!") < 0) &&
				(dbPass.indexOf("@") < 0) &&
				(dbPass.indexOf("%") < 0) &&
				(dbPass.indexOf("^") < 0) &&
				(dbPass.indexOf("&") < 0) &&
				(dbPass.indexOf("~") < 0))
		{
			char fChar = dbPass.charAt(0);	
			if (Character.isLetter(fChar))
			{
				return true;
			}
		}
		return false;
	}		

	/**
	 * This method executes the client side password change rule checks.
	 */
	public static void execClientSidePassRules(	String userID,
									  		String clearTextPassOrig,
									  		String clearTextPassNew,
									  		String clearTextPassNewConfirm) 
		throws PasswordException
	{
	    if(clearTextPassOrig == null || clearTextPassOrig.equals(""))
	    {
			throw new PasswordException(new SystemMessage("VLD_ORIG_PASS_REQD"));        	
	    }
	    
	    if(clearTextPassNew == null || clearTextPassNew.equals(""))
	    {
	    	throw new PasswordException(new SystemMessage("VLD_NEW_PASS_REQD"));
	    }
	    
	    if(clearTextPassNewConfirm == null || clearTextPassNewConfirm.equals(""))
		{
	    	throw new PasswordException(new SystemMessage("VLD_NEW_PASS_CONFIRM_REQD"));
	    }
	    
	    try 
        {
           if(!PasswordUtil.isPasswordValid(userID, clearTextPassOrig))
           {
           		throw new PasswordException(new SystemMessage("VLD_PASS_ORIG_ERR"));
           }
        } 
        catch(ServiceException|PersisterException exp) 
        {        	
            Log.error(exp);
            throw new PasswordException(exp.getMessage());
        }
	    
	    if(clearTextPassOrig.equals(clearTextPassNew))
	    {
	    	throw new PasswordException(new SystemMessage("VLD_OLD_NEW_PASS_SAME"));
	    }
	    
	    if(!clearTextPassNew.equals(clearTextPassNewConfirm))
	    {
	    	throw new PasswordException(new SystemMessage("VLD_PASS_NOT_SAME"));
	    }
	    
	    isPasswordValidForPolicy(userID, 
	    						clearTextPassNew);
	}		
		
	/** 
	 * Checks a password and a user name to see if the password
	 *	meets all of the validation criteria.
	 */
	public static void isPasswordValidForPolicy(final String userName,
			final String password) throws PasswordException {
		PasswordPolicy policy = PasswordPolicyManager.instance()
				.getPasswordPolicy();
		if (policy.isPasswordPolicyControlEnabled()) {
			policy.validatePassword(userName, password);
		}
	}

	/** 
	 * Checks a password and a user name to see if the password
	 * meets all of the validation criteria.
	 */
	public static boolean isPasswordValidForPolicy(final String policyName,
		final String userName,
		final String password) throws PasswordException
	{		
		PasswordPolicy policy = PasswordPolicyManager.instance().getPasswordPolicy(policyName);
		try 
		{
			policy.validatePassword(userName, password);
			return true;
		} 
		catch (PasswordException e) 
		{
			return false;
		}
	}
	
	/** 
	 * Checks if a user account is locked out due to bad password enteres.
	 */
	public static boolean checkForLockout(String userID)
	{
		return PasswordPolicyManager.instance().isUserLocked(userID);
	}	
	
	/** 
	 * Generates a random password of the given length.
	 */
	public static String getRandomPassword(int length, boolean allNumerics, boolean specChar)
	{
		// Generate a password of the requested length
		char word [] = new char[length]; 
		char c;
		int r1;
		// track whether a special char has been created
		boolean gotAspecChar = false;
		for(int j=0; j<length; j++)
		{
			int num = 3;
			// choose from 0 to 3 if a special char is needed and not got yet
			if(specChar && !gotAspecChar) num = 4;
			// do random numbers 0-2 or 0-3 e.g. 4 is excluded
			r1 = (int)(RANDOM.nextDouble()*num);
			// force a special char on the last digit if we need one and don't already have one
			if(specChar && !gotAspecChar && j == length-1)
			{
				r1 = 3;
			}
			if(allNumerics) r1 = 0;
			switch(r1)
			{
				case 0:
					c = (char)('0' + (char)(RANDOM.nextDouble() * 10));
					break;
				case 1:
					do
					{
						c = (char)('a' + (char)(RANDOM.nextDouble() * 26));
					} while(c=='o');

					break;
				case 2:
					do
					{
						c = (char)('A' + (char)(RANDOM.nextDouble() * 26));
					} while(c=='O');

					break;	
				case 3:
					// prevent A2 reserved chars
					do
					{
						c = (char)('!' + (char)(RANDOM.nextDouble() * 15));
					} while(c == '^' || c == ')' || c == '(' || c == ',' || c == '/' || c == '.' || c == '\'' || c == '\"');
					gotAspecChar = true;
					break;
				default:
  					// Shouldn't get here!
  					c = (char)('A' + (char)(RANDOM.nextDouble() * 26));
     				break;
			}
			word[j] = c;
		}
		// replace the '*'s with underscores, * can't be on the A2
		return new String(word).replace('*', '_');
	}	
	
	
	/** 
	 * Generates a new random password using the passed parameters.
	 */
	public static String generateRandomPassword(final int minLength, 
											final int maxLength, 
											final int minNumOfDigits, 
											final int minNumOfChars, 
											final boolean specChar) throws PasswordException
	{
		
		if (minNumOfDigits + minNumOfChars > minLength)
		{
			throw new PasswordException("Minimum Length must be equal to or greater then the sum of minNumOfDigits plus minNumOfChars");
		}

		char word [] = new char[maxLength]; 
		char c;
		int r1 = 0;		// random number for 0-2 or 0-3 e.g. 4 is excluded
		
		boolean needChars = minNumOfChars > 0;
		int numOfDigits = 0; 		
		int numOfChars = 0; 		
		int numOfSpecChars = 0; 		
		boolean allDigits = false;
		boolean allChars = false;
		
		// track whether a special char has been created
		boolean gotAspecChar = false;
		
		// check for all digits
		if (minNumOfDigits == maxLength) 
		{
			allDigits = true;
		}

		// check for all chars
		if (minNumOfChars == maxLength) 
		{
			allChars = true;
		}

		for(int j=0; j<maxLength; j++)
		{
			if (allDigits)
			{
				r1 = 0;		// force numbers
			}
			else if (allChars)
			{
				r1 = (int)(RANDOM.nextDouble()*2)+1;		// numbers 1 to 2 only, don't want numbers
			}
			// force a special char on the last digit if we need one and don't already have one
			else if (specChar && !gotAspecChar && j == minLength-1)
			{
				r1 = 3;
			}
			else
			{
				// do random numbers 0-2 or 0-3 e.g. 4 is excluded
				r1 = (int)(RANDOM.nextDouble()*3);
			}
			
			// if exactly one of the digit or character minimums is not met yet and the remaining minimum length is running out, force the missing type
			if (!allChars && !allDigits && (((numOfDigits < minNumOfDigits) || (numOfChars < minNumOfChars)) && ((numOfDigits >= minNumOfDigits) || (numOfChars >= minNumOfChars)) && ((minLength - j) <= (minNumOfDigits + minNumOfChars))))
			{
				if (numOfDigits < minNumOfDigits)
				{
					r1 = 0;		// force a number
				}
				else if (numOfChars < minNumOfChars)
				{
					r1 = (int)(RANDOM.nextDouble()*2)+1;		// numbers 1 to 2 only, don't want numbers
				}
			}
			
			switch(r1)
			{
				case 0:
					c = (char)('0' + (char)(RANDOM.nextDouble() * 10));
					numOfDigits++;
					break;
				case 1:
					do
					{
						c = (char)('a' + (char)(RANDOM.nextDouble() * 26));
					} while(c=='o');
					numOfChars++;

					break;
				case 2:
					do
					{
						c = (char)('A' + (char)(RANDOM.nextDouble() * 26));
					} while(c=='O');
					numOfChars++;

					break;	
				case 3:
					// prevent A2 reserved chars
					do
					{
						c = (char)('!' + (char)(RANDOM.nextDouble() * 15));
					} while(c == '^' || c == ')' || c == '(' || c == ',' || c == '/' || c == '.' || c == '\'' || c == '\"');
					gotAspecChar = true;
					numOfSpecChars++;
					break;
				default:
  					// Shouldn't get here!
  					c = (char)('A' + (char)(RANDOM.nextDouble() * 26));
     				break;
			}
			word[j] = c;
		}
		// replace the '*'s with underscores, * can't be on the A2
		return new String(word).replace('*', '_');
	}	


	/** 
	 * Generates a new random password using the passed parameters.
	 * 
	 * Takes minNumOfSpecialChars and minNumOfCapitalLetters, which are counted 
	 * as part of minNumOfChars. Any '*' in the generated password is replaced.
	 */
	public static String generateRandomPassword(int minLength, 
											int minNumOfDigits, 
											int minNumOfChars, 
											final int minNumOfSpecialChars, 
											final int minNumOfCapitalLetters) throws PasswordException
	{		
		if (minNumOfDigits + minNumOfChars > minLength)
		{
			throw new PasswordException("Minimum Length must be equal to or greater then the sum of minNumOfDigits plus minNumOfChars");
		}
		
		if (minNumOfSpecialChars + minNumOfCapitalLetters > minNumOfChars)
		{
			throw new PasswordException("MinNumOfChars must be equal to or greater then the sum of minNumOfCapitalLetters plus minNumOfSpecialChars");
		}		

		if (minLength == 0 && minNumOfDigits == 0 && minNumOfChars == 0) 
		{
			// set some defaults
			minLength = 8;
			minNumOfDigits = 4;
			minNumOfChars = 4;
		}
			
		char word [] = new char[minLength];
		char c = 'A';
		int r1 = 0;		// random number for 0-2
		
		int numOfDigits = 0; 		
		int numOfChars = 0; 		
		int numOfSpecChars = 0; 	
		int numOfCapitalLetters = 0;

		boolean allDigits = false;
		boolean allChars = false;
		
		// check for all digits
		if (minNumOfDigits == minLength) 
		{
			allDigits = true;
		}

		// check for all chars
		if (minNumOfChars == minLength) 
		{
			allChars = true;
		}

		for(int j=0; j<minLength; j++)
		{
			if (allDigits)
			{
				r1 = 0;		// force numbers
			}
			else if (allChars)
			{
				r1 = (int)(RANDOM.nextDouble()*2)+1;		// numbers 1 to 2 only - letters, don't want numbers
			}
			else
			{
				// do random numbers 0-2
				r1 = (int)(RANDOM.nextDouble()*3);
			}
			
			// if exactly one of the digit or character minimums is not met yet and the remaining minimum length is running out, force the missing type
			if (!allChars && !allDigits && (((numOfDigits < minNumOfDigits) || (numOfChars < minNumOfChars)) && ((numOfDigits >= minNumOfDigits) || (numOfChars >= minNumOfChars)) && ((minLength - j) <= (minNumOfDigits + minNumOfChars))))
			{
				if (numOfDigits < minNumOfDigits)
				{
					r1 = 0;		// force a number
				}
				else if (numOfChars < minNumOfChars)
				{
					r1 = (int)(RANDOM.nextDouble()*2)+1;		// numbers 1 to 2 only, don't want numbers
				}
			}
			
			// track whether a letter has been created
			boolean gotAspecChar = false;
			// track whether capital letter has been created	
			boolean gotCapitalLetter = false;
			switch(r1)
			{
				case 0:
					c = (char)('0' + (char)(RANDOM.nextDouble() * 10));
					numOfDigits++;
					break;
					
				case 1:
					do
					{
						c = (char)('a' + (char)(RANDOM.nextDouble() * 26));
					} while(c=='o');

					numOfChars++;
					gotAspecChar = true;
					break;
					
				case 2:
					do
					{
						c = (char)('A' + (char)(RANDOM.nextDouble() * 26));
					} while(c=='O');

					numOfChars++;
					numOfCapitalLetters++;
					gotAspecChar = true;
					gotCapitalLetter = true;
					break;	
					
				default:
  					// Shouldn't get here!
  					break;
			}
			
			if ( gotAspecChar )
			{
				// if required and not enough special type chars yet then use one
				if (numOfSpecChars < minNumOfSpecialChars)
				{
					c = A2SwitchType.A2_SPECIAL_CHARS[(int)(RANDOM.nextDouble()*A2SwitchType.A2_SPECIAL_CHARS.length)]; 
					numOfSpecChars++;
					if ( gotCapitalLetter )
					{
						// don't count the capital letter
						numOfCapitalLetters--;
					}
				}
				// if required and not enough capital letters then use one, note we already handled characters above
				else if (numOfCapitalLetters < minNumOfCapitalLetters && !gotCapitalLetter)
				{
					do
					{
						c = (char)('A' + (char)(RANDOM.nextDouble() * 26));
					} while(c=='O');

					numOfCapitalLetters++;	
				}
			}
			
			word[j] = c;
		}
		
		// replace any '*'s with an underscore, because '*' is a problem char
		return new String(word).replace('*', '_');
	}	

	
	/** 
	 * Generates a new random password using the passed in password policy
	 */
	public static String generateRandomPasswordForPWPolicy(String policyName) throws PasswordException
	{
		try
		{
			PasswordPolicy policy = PasswordPolicyManager.instance().getPasswordPolicy(policyName);

			int minLength = Integer.parseInt(policy.getPropertyValue("minLength"));
			int maxLength = Integer.parseInt(policy.getPropertyValue("maxLength"));
			int minNumOfDigits = Integer.parseInt(policy.getPropertyValue("minNumOfDigits"));
			int minNumOfChars = Integer.parseInt(policy.getPropertyValue("minNumOfChars"));

			boolean specChar = policy.passwordPolicyRequired("alphanumAndSpecialChar");

			return generateRandomPassword(minLength, 
									   maxLength, 
									   minNumOfDigits, 
									   minNumOfChars, 
									   specChar);
		}
		catch(NumberFormatException e)
		{
			Log.error("Error in PasswordUtil.generateRandomPasswordForPWPolicy!", e.getMessage());
			throw new PasswordException("Error generating new password in generateRandomPasswordForPWPolicy");
		}
		catch(Exception e)
		{
			Log.error("Error in PasswordUtil.generateRandomPasswordForPWPolicy!", e.getMessage());
			throw new PasswordException("Error generating new password in generateRandomPasswordForPWPolicy");
		}
	}
	
	
	/**
	 * This method is a main used for testing the password generation
	 * @param args
	 */
	public static void main(String [] args)
	{
		try {
			System.out.println("Random 8 char password ( 6 chars, 0 digit minimum )");
			for(int i=0; i<10; i++)
				System.out.println(generateRandomPassword(8, 0, 6, 0, 0));
	
			System.out.println("Random 8 char password ( 1 chars, 6 digit minimum )");
			for(int i=0; i<10; i++)
				System.out.println(generateRandomPassword(8, 6, 1, 0, 0));
		} catch (PasswordException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Method to store a new NE password in the OPI connection of the NE and
	 * save and install the switch.
	 * 
	 * @param newPass
	 * 		The user's new password for the element
	 * @param a2Summary
	 * 		A reference to the NE's objects
	 * @param opiSum
	 * 		The NE's session server connection information
	 * @throws Exception
	 */
	public static void storeNewOPIPasswordInDB(String newPass, 
										SwitchSummary a2Summary, 
										SessionServerConnectionSummary opiSum) throws Exception
	{
		try
		{
			// get the OPI switchConnection
			SwitchConnectionBO connBO = OPIManager.getInstance().getOPISwitchConn(a2Summary);
			
			SwitchConnectionProperty scp = (SwitchConnectionProperty)connBO.getProperty("password");
			
			if (Config.getBoolean("encryptNetworkElementPWsInDatabase", false))
			{
				scp.setValue(Encryptionizer.encrypt(newPass));
			}
			else
			{			
				scp.setValue(newPass);
			}
			scp.store();
			
			Switch a2 = a2Summary.getSwitch();
			a2.setIsModified(true);

			// now persist the changes
			a2 = SwitchManager.getSwitchManager().saveAndInstallSwitch(a2);
			EventRegistry.fireEvent("CLEAR_MCS_PROPS");
		}
		catch(Exception e)
		{
			Log.error(e, "Exception storing network element password in database!");
			throw e;
		}
	}
	
	
	/**
	 * Method to store a new CBM core password in the db.
	 * 
	 * @param newPass
	 * 		The user's new password for the element
	 * @param c20Summary
	 * 		A reference to the NE's objects
	 * @param connBO
	 * 		The NE's connection
	 * @throws Exception
	 */
	public static void storeNewCBMCorePasswordInDB(String newPass, 
										SwitchSummary c20Summary, 
										SwitchConnectionBO connBO) throws Exception
	{
		try
		{			
			Switch c20 = c20Summary.getSwitch();
			
			SwitchConnectionProperty scp = (SwitchConnectionProperty)connBO.getProperty("password");
			
			if (Config.getBoolean("encryptNetworkElementPWsInDatabase", false))
			{
				scp.setValue(Encryptionizer.encrypt(newPass));		  
			}
			else
			{
				scp.setValue(newPass);
			}									
			scp.store();
			
			c20.setIsModified(true);			

			// now persist the changes
			c20 = SwitchManager.getSwitchManager().saveAndInstallSwitch(c20);
			
			EventRegistry.fireEvent("SWITCH");			
			
			EventRegistry.fireEvent("SWITCHDMS");
			EventRegistry.fireEvent("MAP_SWITCHES");
		}
		catch(Exception e)
		{
			Log.error(e, "Exception storing network element password in database!");
			throw e;
		}
	}
	
	
	/**
	 * Method to store a new CBM passthru password in the db.
	 * 
	 * @param newPass
	 * 		The user's new password for the element
	 * @param user
	 * 		The user whose connection gets the new password
	 * @param c20Summary
	 * 		A reference to the NE's objects
	 * @throws Exception
	 */
	public static void storeNewCBMPassthruPasswordInDB(String newPass, String user, 
										SwitchSummary c20Summary) throws Exception
	{
		try
		{	
			String connUser = "";
			Switch c20 = c20Summary.getSwitch();									
			List <SwitchConnectionBO> conns = c20.getConnections();
			
			for(SwitchConnectionBO connectionBO : conns)
			{
				connUser = "";
				Property propPassthruUID = connectionBO.getProperty("passthruUID");
				Property propHostUID = connectionBO.getProperty("hostUID");
				
				if(propPassthruUID != null) {									
					connUser = propPassthruUID.getValue();								
				} 
				else if(propHostUID != null) {									
					connUser = propHostUID.getValue();				
				}
							
				// get the connection for the specific user
				if(connUser.equals(user))
				{	
					SwitchConnectionProperty scp = null;
					if(propPassthruUID != null) {									
						scp = (SwitchConnectionProperty)connectionBO.getProperty("passthruPW");
					} 
					else if(propHostUID != null) {									
						scp = (SwitchConnectionProperty)connectionBO.getProperty("hostPW");
					}
					
					if (Config.getBoolean("encryptNetworkElementPWsInDatabase", false))
					{
						scp.setValue(Encryptionizer.encrypt(newPass));
					}
					else
					{			
						scp.setValue(newPass);
					}			
					
					scp.store();
				}
			}

			// now persist the changes
			c20.setIsModified(true);			 
			c20 = SwitchManager.getSwitchManager().saveAndInstallSwitch(c20);
			EventRegistry.fireEvent("SWITCH");
			EventRegistry.fireEvent("SWITCHDMS");
			EventRegistry.fireEvent("MAP_SWITCHES");
		}
		catch(Exception e)
		{
			Log.error(e, "Exception storing network element password in database!");
			throw e;
		}
	}	
}
