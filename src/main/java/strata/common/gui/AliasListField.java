/*
 * Lets the user pick values for a string-list field through one of two alias list dialogs, chosen
 * by the switch version and group type of the property being edited. launchBrowser reads the
 * switch key and group type code via getPKSwitch and getGroupTypeCode, builds the matching dialog
 * as a foxtrot Task, and shows it. Afterwards it restores the cursor, the focus and the
 * launchingBrowser guard. getPKSwitch and getStation resolve the switch from a feature member's
 * parent station or from a group.
 */
package strata.common.gui;

import foxtrot.Worker;

import java.awt.Cursor;

import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.GroupProperty;
import strata.common.bo.Station;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.a2.A2SwitchType;
import strata.sa.AliasListDialog;
import strata.sa.AliasListDialogWithAlphaTag;

public class AliasListField extends StringListField
{
    public void launchBrowser()
    {
      // Guard against re-entry: a second call while a dialog is still being created or shown
      // returns at once and does nothing.
      if (launchingBrowser)
      {
        return;
      }

      try
      {
          launchingBrowser = true;
          setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
          getTextComponent().setFocusable(false);

			// The alpha-tag dialog is used only when the switch passes the version check and the
			// group type code is HUNTING or UCD, matched case-insensitively; a null type code, as
			// for feature member properties, falls to the plain dialog.
			if ( A2SwitchType.isVersion18_0_20_0OrLater( SwitchManager.getSwitchManager().getSwitchSummary( getPKSwitch() ) ) && 
				((getGroupTypeCode() != null && getGroupTypeCode().equalsIgnoreCase("HUNTING")) || (getGroupTypeCode() != null && getGroupTypeCode().equalsIgnoreCase("UCD"))) )
            {
			   // create the dialog (and do it in the background)
		       Object obj = Worker.post(new foxtrot.Task()
		       {
		    	   public Object run()
		    	   {
		    		   return new AliasListDialogWithAlphaTag(AliasListField.this, prop);
		    	   }
		       });
		  		 
			AliasListDialogWithAlphaTag dialog = (AliasListDialogWithAlphaTag)obj;
		   	
		    
		   	// show the dialog
		   	dialog.show();
		   	
		   	// clean up
		   	dialog = null;
            }
        	else
            {
			   // create the dialog (and do it in the background)
		       Object obj = Worker.post(new foxtrot.Task()
		       {
		    	   public Object run() {
		    		   return new AliasListDialog(AliasListField.this, prop);
		    	   }
		       });
		  		 
		   	AliasListDialog dialog = (AliasListDialog)obj;
		   	
		    
		   	// show the dialog
		   	dialog.show();
		   	
		   	// clean up
		   	dialog = null;   
            }      	
      	

      }
      catch (Exception exp)
      {
          Log.error(exp, "Error starting String List Dialog");
      }
      finally
      {
          // Runs even when dialog creation throws, so the field is not left unfocusable with a
          // wait cursor or stuck with the guard set.
          getTextComponent().setFocusable(true);
          setCursor(Cursor.getDefaultCursor());
          launchingBrowser = false;
      }
    }

    /**
     * Returns the Switch Primary Key of the given Property.
     *
     * @return      Switch Primary Key of the given Property
     */
    protected Integer getPKSwitch()
    {
        if (prop instanceof FeaturePropertyMember)
        {
            return(getStation().pkSwitch);
        }
        else if (prop instanceof GroupProperty)
        {
            return ((GroupProperty) prop).getGroup().pkSwitch;
        }
        return null;
    }
    
    
    protected String getGroupTypeCode()
    {
        if (prop instanceof GroupProperty)
        {
            return((GroupProperty) prop).getGroup().groupTypeCode;
        }
        return null;
    }

//
// Returns the Station of the given feature member.
//
//@return      Station of the given Property
//
    protected Station getStation()
    {
        if (prop instanceof FeaturePropertyMember)
        {
            return(((FeaturePropertyMember) prop).getFeatureMember().getParentKey().getParentStation());
        }

        return null;
    }
}
