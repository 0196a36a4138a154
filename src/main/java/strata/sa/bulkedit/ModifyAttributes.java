package strata.sa.bulkedit;

import java.util.List;

import strata.common.bo.StationAction;
import strata.common.service.StrataClient;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * Allows the attribute values to be changed on the user's stations.
 */

public class ModifyAttributes extends BulkEditStep {

	/**
	 * An empty string means "leave unchanged". A value must not be null, because finish and
	 * completeOperation call equals on it.
	 */
	private String stationDesc = "";
	private String stationLoc = "";
	private String billingTelephoneNumber = "";
	/**
	 * Clearing a field is requested through these flags, because "" already means no change. A
	 * non-empty value takes precedence over its flag.
	 */
	private boolean nullLoc = false;
    private boolean nullBTN = false;
    /**
     * null means the user folder is left unchanged.
     */
    private Integer userFolId;

	/**
	* This is the default constructor for simply updating Stations
	* 
	* @param wizard
	*/

	public ModifyAttributes(Wizard wizard) {
		super(wizard);
	}

	/**
	 * Returns the next wizard step.
	 */
	public Step next() {

    	// Next goes through completeOperation, which can insert the swap step; Finish does not.
    	return completeOperation();

    }

	/**
	 * Returns the previous wizard step from Back.
	 */
	public Step back() {

		return getFirstStep();

	}

	/**
	 * Applies the same edits as completeOperation, so changes to one should be mirrored in the
	 * other. The only difference is that this method always ends the function.
	 */
	public Step finish() {
	    
	    // Modify the array of checked stations that the selected 
	    // attribute values on the jwiz panel.

	    List stActions = getStationActions();

	    // Every station action gets the same values. Description has no clear flag, so it can be
	    // set here but never blanked.
	    for ( int i = 0 ; i < stActions.size() ; i++ ) {

		StationAction stAction = (StationAction)stActions.get(i);     

		if ( !stationDesc.equals("") ) {

		    stAction.setStationDescription(stationDesc);

		}

		if ( userFolId != null ){
		
		    stAction.setUserFolderSID( userFolId );
		    
		}
		
		if ( !stationLoc.equals("") ){

		    stAction.setStationLocation(stationLoc);  
		
		}

		else if ( nullLoc ){

		    stAction.setStationLocation("");
		}

		if ( !billingTelephoneNumber.equals("") ){ 

		    stAction.setBillingTelephoneNumber(billingTelephoneNumber);
		}

		else if ( nullBTN ){

		    stAction.setBillingTelephoneNumber("");
		}

	    }

		return getFunctionComplete();

	}
	
	public Step completeOperation() {

	    // Modify the array of checked stations that the selected 
	    // attribute values on the jwiz panel.

	    List stActions = getStationActions();

	    for ( int i = 0 ; i < stActions.size() ; i++ ) {

		StationAction stAction = (StationAction)stActions.get(i);     

		if ( !stationDesc.equals("") ) {

		    stAction.setStationDescription(stationDesc);

		}

		if ( userFolId != null ){
		
		    stAction.setUserFolderSID( userFolId );
		    
		}
		
		if ( !stationLoc.equals("") ){

		    stAction.setStationLocation(stationLoc);  
		
		}

		else if ( nullLoc ){

		    stAction.setStationLocation("");
		}

		if ( !billingTelephoneNumber.equals("") ){ 

		    stAction.setBillingTelephoneNumber(billingTelephoneNumber);
		}

		else if ( nullBTN ){

		    stAction.setBillingTelephoneNumber("");
		}

	    }

	    // Users who are not customer users get an extra swap step before completion.
	    if ( !( StrataClient.getIdentity().isCustomerUser() ) ) {	    
		SwapModifyStations sm_step = new SwapModifyStations(getBulkEditWizard());
		return sm_step;
	    }
	    
		return getFunctionComplete();

	}

    
    /**
     * Sets the Description value that the user selected on the JWiz panel to
     * a variable to be used later.
     *
     * @param _description          Description value the user selected
     */
 
	public void setStationDescription(String _description) {

		stationDesc = _description;

    }

    public String getStationDescription() {

        return this.stationDesc;
	
    }
 
	/**
	 * Sets the Location value that the user selected on the JWiz panel to
	 * a variable to be used later.
	 *
	 * @param _location          Location value the user selected
	 */

	public void setStationLocation(String _location) {

		stationLoc = _location;

	}

	public String getStationLocation() {

		return this.stationLoc;

	}

	public void setBillingTelephoneNumber(String _btn) {

		billingTelephoneNumber = _btn;

	}

	public String getBillingTelephoneNumber() {

		return this.billingTelephoneNumber;

	}

	/**
	 * Sets the User Folder ID value that the user selected on the JWiz panel to
	 * a variable to be used later.
	 *
	 * @param _folderId          User FolderID value the user selected
	 */

	public void setUserFolder(Integer _folderId) {

		userFolId = _folderId;

	}

	public Integer getUserFolder() {

		return this.userFolId;
	
	}

    /**
     * Sets the boolean flag from the JWiz Panel indicating the user
     * would like to Null Out the Location field of the stations
     * The field is reset as "", but is used as a flag.
     *
     * @param _flag               Null Out Location flag value
     */

	public void setNullOutLocation(boolean _flag) {

	    nullLoc = _flag;

	}

    /**
     * Sets the boolean flag from the JWiz Panel indicating the user
     * would like to Null Out the Billing Telephone Number field of 
     * the stations   The field is reset as "", but is used as a flag.
     *
     * @param _flag               Null Out BTN flag value
     */

	public void setNullOutBTN(boolean _flag) {

	    nullBTN = _flag;

	}

    /**
     * Restores the "no change" state: empty strings, both clear flags off and no folder.
     */
    public void refresh() {

    	this.stationDesc = "";
    	this.stationLoc = "";
	this.billingTelephoneNumber = "";
    	this.nullLoc = false;
    	this.nullBTN = false;
    	this.userFolId = null;
    }

}
