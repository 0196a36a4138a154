package strata.sa.authcode;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.JCheckBox;

import strata.common.bo.AuthCode;
import strata.common.bo.AuthCodeAction;
import strata.common.bo.AuthGroup;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.NoSuchBOException;
import strata.common.gui.jwizard.JWizard;
import strata.common.service.log.Log;
import strata.util.wizard.Step;

/**
 * A panel that prompts the user for the authcode/groups
 * and action they wish to take. This panel will be used
 * as a collector for several panels thus the reason for 
 * making this an abstract panel. The sub-panels will implement
 * the method <i>populateAuthCodeFields</i> to fill in the
 * fields they are concerned with.
 */
public abstract class AbstractGatherInformationStepPanel extends AuthCodeWizardBasePanel {
	protected JCheckBox[]  setField;
	
	public AbstractGatherInformationStepPanel(JWizard jwizard, Step step)
	{
		super(jwizard, step);
	}
	
	abstract void init();
	

    protected void enableButtons()
    {
        getJWizard().getNextButton().setEnabled(true);
        getJWizard().getBackButton().setEnabled(true);
        getJWizard().getFinishButton().setEnabled(true);	        
    }
    
    /**
     * Calculates the actual authcode actions to perform. Subclasses must override the method
     * <i>populateAuthCodeFields</i> to fill in the fields thay are concerned with. The panel
     * should be constructed to not be prompted for information it does not need to know.
     */
    protected void calculateActions()
    {
    	// AUTHCODE_LIST must hold Strings. Each entry is trimmed and looked up on its own, so
    	// duplicates in the list are looked up twice.
    	Collection codeList = (Collection) getProperty("AUTHCODE_LIST");
    	BOCollection codes = new BOCollection();
    	BOCollection actions = new BOCollection();
    	
    	Iterator i = codeList.iterator();
    	
    	while (i.hasNext()) {
    		
    		String codeStr = (String) i.next();
    		
    		// AuthCode codes are often entered by sloppy humans.
    		// Throw blanks that surround them away quietly.
    		//
    		codeStr = codeStr.trim();
    		
    		AuthGroup authGroup = (AuthGroup) getJWizard().getProperty("AUTH_GROUP");
    		    		
    		AuthCode authCode = null;
    		
			try {
				// Only active codes (status_code '1') in the wizard's switch and group are read.
				// Single quotes in the code are doubled to stay inside the SQL literal, e.g. O'B
				// becomes O''B.
				authCode = (AuthCode) BO.read(AuthCode.class,
					"pk_switch='" + authGroup.getPkSwitch() + "' and " +
                    "auth_grp='"	+ authGroup.getAuthGroup() + "' and " +			
					"status_code='1' and " +					
					"auth_code='"+codeStr.replace("'", "''")+"'");
				
				// Modification - Delete existing authcodes and add new ones.
				//
				if (!this.getProperty("ACTION_TYPE").equals("NEW"))
				{
					// For any type other than NEW, a found code gets action 1. A code that is not
					// found leaves authCode null, so nothing is added for it.
					actions.add(new AuthCodeAction(authCode, 1));
				}
				
			} catch (NoSuchBOException ex) {
					
            } catch (BOException boex) {
                Log.error(boex, "Error reading AuthCodes");
                continue;
			}
			
			// For NEW, only a code with no active match gets action 0. A code that already exists
			// gets no action.
			if (this.getProperty("ACTION_TYPE").equals("NEW") && 
				authCode==null)
            {
				// New Authcode not found so let's add it to the action list.
				//
				authCode = ((AuthGroup)getJWizard().getProperty("AUTH_GROUP")).createAuthCode();
				authCode.setAuthCode(codeStr);
				
				actions.add(new AuthCodeAction(authCode, 0));
            }
			
			// Some of the panels will leave an empty authcode in the authcodes
			// list if the state of the button doesn't change that particular
			// authcode, so check for that
			//
            if (authCode != null)
            {
               	populateAuthCodeFields(authCode);
				codes.add(authCode);
            }
    	}
    	
        // Replaces any earlier action list, so only the result of the last call is kept.
        setProperty("AUTH_CODE_ACTIONS", actions);
    }
    
    /**
     * Fills the subclass's fields on each code before the actions are published.
     */
    protected abstract void populateAuthCodeFields(AuthCode authCode);
}
