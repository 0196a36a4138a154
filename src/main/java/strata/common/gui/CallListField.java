/*
 * Opens the call list dialog for the DNs of a group or station property when the browser button is
 * pressed. launchBrowser first requires a customer resource profile on the group or station when
 * the customer has profiles enabled. It then builds the dialog through a foxtrot Worker, choosing
 * the alpha-tag variant for HUNTING or UCD groups on switches that
 * A2SwitchType.isVersion18_0_20_0OrLater accepts. The helper methods derive the group, station,
 * customer key and switch key from whether prop is a GroupProperty or a FeaturePropertyMember.
 */
package strata.common.gui;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Cursor;

import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Group;
import strata.common.bo.GroupProperty;
import strata.common.bo.Station;
import strata.common.bo.SystemMessage;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.a2.A2SwitchType;
import strata.sa.CallListDialog;
import strata.sa.CallListDialogWithAlphaTag;

public class CallListField extends CallSelectionListField {
    public CallListField() {
    	
    }
    
    // Launch a call list add dialog
    /* (non-Javadoc)
     * @see strata.common.gui.StringListField#launchBrowser()
     */
    public void launchBrowser() {
    	// Stop multiple launches of browser when user keeps clicking browser button
    	if (launchingBrowser)
    		return;
    	
    	// Checked before the busy flag is set, so a missing profile only shows a message and
    	// leaves the field ready for another click.
    	if (!isCRPSelected()) {
        	Display.message(new SystemMessage("VLD_CRP", new String[] {"No Customer Resource Profile to filter DNs"}));
        	return;
    	}
    	
    	try
        {
    		// The flag, the focus change and the wait cursor are all undone in finally, even when
    		// building the dialog throws.
    		launchingBrowser = true;
            // WAIT Cursor
    		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    		getTextComponent().setFocusable(false);

    		SwitchManager.getSwitchManager().getSwitchSummary(getPKSwitch()).getSwitch();
    		
            // Build new Dialog
    		if (A2SwitchType.isVersion18_0_20_0OrLater(SwitchManager.getSwitchManager().getSwitchSummary(getPKSwitch())) && 
    			(getGroupTypeCode() != null && getGroupTypeCode().equalsIgnoreCase("HUNTING") || getGroupTypeCode() != null && getGroupTypeCode().equalsIgnoreCase("UCD"))) {
		        // Worker.post builds the dialog off the event thread while events keep being
		        // dispatched, and the call returns the built dialog to be shown here; the group
		        // type check ignores case.
		        Object obj = Worker.post(new Task() {
		            public Object run() {
		                return new CallListDialogWithAlphaTag(CallListField.this, prop);
		            }});
		        CallListDialogWithAlphaTag dialog = (CallListDialogWithAlphaTag)obj;
		        dialog.show();
		        dialog = null;
    		} else {
    	        Object obj = Worker.post(new Task() {
                    public Object run() {
                        return new CallListDialog(CallListField.this, prop);
                    }});
                CallListDialog dialog = (CallListDialog)obj;
                dialog.show();
                dialog = null;
    		}
        } catch (Exception exp) {
            Log.error(exp, "Error starting Call List Dialog");
        } finally {
        	getTextComponent().setFocusable(true);
        	// Set Cursor back to default cursor
        	setCursor(Cursor.getDefaultCursor());
        	launchingBrowser = false;
        }
    }
    
    protected String getGroupTypeCode() {
    	// Only group properties have a type code; stations get null and so always open the plain
    	// CallListDialog.
    	if(prop instanceof GroupProperty)
    		return ((GroupProperty)prop).getGroup().groupTypeCode;
    	else
    		return null;		
    }
    
    /**
     * Returns true when profiles are disabled, or when prop is neither a group nor a station
     * property, since both lookups then give null.
     */
    protected boolean isCRPSelected() {
    	// With customer resource profiles enabled, the group or station must have one selected
    	if (AdminManager.getAdminManager().getCustomer(getPKCustomer()).isCustomerResourceProfilesEnabled()) {
    		Group group = getGroup();
    		if (group != null && group.getPkCustomerResourceProfile() == null)
    			return false;
    		Station station = getStation();
    		if (station != null && station.getPkCustomerResourceProfile() == null)
    			return false;
    	}
    	return true;
    }
    
    protected Station getStation() {
    	if(prop instanceof FeaturePropertyMember)
    		return ((FeaturePropertyMember)prop).getFeatureMember().getParentKey().getParentStation();
    	else
    		return null;
    }
    
    protected Group getGroup() {
    	if(prop instanceof GroupProperty)
    		return ((GroupProperty)prop).getGroup();
    	else
    		return null;
    }

    protected Integer getPKCustomer() {
        // Station properties reach the customer through the station of the feature member's parent
        // key.
        if(prop instanceof FeaturePropertyMember) 
        		return getStation().pkCustomer;
        else if (prop instanceof GroupProperty) 
        		return ((GroupProperty)prop).getGroup().getPKCustomer();
        else
            return null;
    }
    
    /**
     * Returns null for any property that is neither kind, and the switch summary lookup receives
     * that null.
     */
    protected Integer getPKSwitch() {
        if(prop instanceof FeaturePropertyMember) 
        		return getStation().pkSwitch;
        else if (prop instanceof GroupProperty) 
        		return ((GroupProperty)prop).getGroup().pkSwitch;
        else
        		return null;
    }
}
