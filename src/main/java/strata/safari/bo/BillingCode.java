package strata.safari.bo;

import strata.common.bo.BO;
import strata.common.bo.BOState;

/**
   This class provides a mechanism to hold a "Billing Code" and
	 an associated description.
  */
public class BillingCode extends BO {

	/**
	 * Set by every captureState call, isDifferentState included, so it holds the most recent
	 * snapshot and not necessarily the first.
	 */
	private BillingCodeState lastCapturedState;
	public String description;

	/**
		Creates a billing code with a new key.
	*/
	public BillingCode() {
		setBOKey(new BillingCodeBOKey());
	}
	
	/**
	   Creates a billing code with the given key.
	 */
	public BillingCode(BillingCodeBOKey key) {
		setBOKey(key);
	}

	/**
	 * @return constant-object-key
	 */
	public BillingCodeBOKey getKey() {
		return (BillingCodeBOKey)getBOKey();
	}

	/**
	 * Get the description of the billing code.
	 * 
	 * @return Description to be associated to the billing code.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Set the description of the billing code.
	 * 
	 * @param description to be associated to the
	 * 		billingCode
	 */
	public void setDescription(String description) {
		// The modified flag is raised only when the value really changes, so setting the same text
		// again is not an edit.
		if (didItChange(this.description, description)) {
			this.description = description;
			setIsModified(true);
		}
	}

	/**
	 * Getter method for code
	 * 
	 * @return the code held by the key
	 */
	public String getCode() {
		return getKey().getCode();
	}

	/**
	 * This method compares the state of the current instance with the
	 * incoming state.
	 *
	 * @param state  a BillingCode.BillingCodeState value that needs to be compared
	 * @return true if there was at least 1 difference
	 */
	 public boolean isDifferentState(BOState state) {
		// Comparing takes a new snapshot, which also replaces lastCapturedState.
		return captureState().isDifferentState(state);
	 }

	 /**
	  * This method captures a BO's current state.  The current state of the object
	  * will be returned as BOState.  
	  */
	 public BOState captureState() {
		BillingCodeState state = new BillingCodeState(this);
		lastCapturedState = state;
		return state;
	 }

	  /**
		* This method will set a BO to the incoming state.  It basically copies the
		* values from the incoming state to self.
		*/
	  public void setState(BOState state) {
			// A null state is ignored and the object is left as it is.
			if (state != null) {
				state.setStateOfBO(this);
			}
	  }


		/**
		 * This method will compute and return state of the BO.
		 * This state information can be compared with last captured state
		 * to see if any field in the BillingCode have changed.
		 */
		public BOState computeState() {
			return new BillingCodeState(this);
		}

	  /**
		* This method will return the last capture state of this object.
		*/
	  public BillingCodeState getLastCapturedState() {
			return lastCapturedState;
		}


	/**
	 * A snapshot of the code and description, used to detect and undo edits.
	 */
	public class BillingCodeState implements BOState {
		
		private String code;
    private String description;
    
		public BillingCodeState(BillingCode billingCode) {
			code = billingCode.getCode();
			description = billingCode.getDescription();
		}

		public void setStateOfBO(BO bo) {
			BillingCode bcode = (BillingCode)bo;
			// Writes the fields directly, bypassing setDescription, so restoring a state never
			// raises the modified flag.
			bcode.getKey().code = code;
			bcode.description = description;
		}
		
		public String getCode() {
			return code;
		}
		
		public String getDescription() {
			return description;
		}

		public boolean isDifferentState(BOState state) {
			// The state must come from a BillingCode, or this cast fails.
			BillingCodeState paramState = (BillingCodeState)state;		
			if (BO.didItChange(code, paramState.code)) return true;
			if (BO.didItChange(description, paramState.description)) return true;
			return false;
		}
  }

}
