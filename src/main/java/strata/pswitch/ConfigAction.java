package strata.pswitch;

import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.bo.ConfigurationActionBO;
import strata.common.bo.SystemMessage;

/**
 * 
 * Superclass for actions against Configs.  
 *
 */
public class ConfigAction  extends ConfigurationActionBO
{


	private Config newConfig;
	private Config origConfig;
	private BOCollection messages;

    /**
     * Uses action type 3 when none is given.
     */
    public ConfigAction()
    {
        // default action type code
        this(3);
    }

    public ConfigAction(int actionCode)
    {
        // Starts with no new or original config.
        this(null, actionCode);
    }

	/**
	 * Creates an action for the given config and
	 * action type.
	 * 
	 */
	public ConfigAction( Config newConfig, int actionCode)
	{
		  // The original config is left null.
		  this(newConfig, null, actionCode);
	}		
	
	public ConfigAction( Config newConfig, Config origConfig, int actionCode)
	{
	 super();
	  this.newConfig = newConfig;
	  this.origConfig = origConfig;
	 setActionTypeCode(actionCode);
	}


	
	/** 
	* @return true since all root configuration actions affect the database.
	*/
	public boolean requiresDatabaseUpdate()
	{
	  // Only the database requirement is declared here; any switch requirement comes from the
	  // superclass.
	  return true;
	}

	/**
	 * Returns the newConfig.
	 * @return Config
	 */
	public Config getNewConfig()
	{
		return newConfig;
	}

	/**
	 * Returns the origConfig.
	 * @return Config
	 */
	public Config getOriginalConfig()
	{
		return origConfig;
	}
    
    public BOCollection getMessages()
    {
        // Created on first use, so callers never get null.
        if (messages == null)
            messages = new BOCollection();
        return messages;
    }
    
    //any validation error returns true
    public boolean validationMessagesExist()
    {
        for(Iterator i = getMessages().iterator();i.hasNext();) {
            SystemMessage sm = (SystemMessage)i.next();
            // True on the first message of type "VLDERR"; other message types are ignored.
            if (sm.getMessageType().equals("VLDERR"))
                return true;   
        }
        return false;
    }

    /**
     * @return
     */
    public Config getOrigConfig()
    {
        // Same field as getOriginalConfig.
        return origConfig;
    }

    /**
     * @param origConfig
     */
    public void setOrigConfig(Config origConfig)
    {
        this.origConfig = origConfig;
        
    }
    
    /**
     * @param newConfig
     */
    public void setNewConfig(Config newConfig)
    {
        this.newConfig = newConfig;
     
    }

}
