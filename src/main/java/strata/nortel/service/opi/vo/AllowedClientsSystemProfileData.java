/*
 * Describes a named profile of four client-permission flags and can check itself before use.
 * Callers fill it through a constructor or the setters and then call validate. validate throws a
 * ValidationException whose message is built from localized text looked up through
 * ResourceManager. equals and hashCode cover the name and all four flags.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;

import strata.common.service.resource.ResourceManager;
import strata.util.ValidationException;

public class AllowedClientsSystemProfileData implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across compatible edits to the
	 * class.
	 */
	private static final long serialVersionUID = 1468395121123104563L;
	private String name;
	private boolean mmOfficeClient;
	private boolean pcClientSet;
	private boolean pcClientVoice;
	private boolean webClient;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isMmOfficeClient() {
		return mmOfficeClient;
	}
	public void setMmOfficeClient(boolean mmOfficeClient) {
		this.mmOfficeClient = mmOfficeClient;
	}
	public boolean isPcClientSet() {
		return pcClientSet;
	}
	public void setPcClientSet(boolean pcClientSet) {
		this.pcClientSet = pcClientSet;
	}
	public boolean isPcClientVoice() {
		return pcClientVoice;
	}
	public void setPcClientVoice(boolean pcClientVoice) {
		this.pcClientVoice = pcClientVoice;
	}
	public boolean isWebClient() {
		return webClient;
	}
	public void setWebClient(boolean webClient) {
		this.webClient = webClient;
	}
	
	/**
	 * Collects the label of each missing mandatory field into a buffer, then throws once if any
	 * were found and otherwise returns normally. Only name is tested. The boolean flags always
	 * hold a value and cannot fail, and an empty-string name passes because only null is checked.
	 */
	public void validate() throws ValidationException{
		
		StringBuffer invalidDataFieldsMessages = new StringBuffer();
		
		if(getName() == null){
			// Each missing-field label gets a leading space, so with a null name the message is a
			// space, then the "missingMandatoryData" text, then a space and the "name" label.
			invalidDataFieldsMessages.append(" " + ResourceManager.getString(this, "name"));
		}
		
		// A non-empty buffer means at least one field was missing.
		if(invalidDataFieldsMessages.length() > 0){
			ValidationException exception = new ValidationException(" " + ResourceManager.getString(this, "missingMandatoryData") + invalidDataFieldsMessages.toString());
			throw exception;			
		}
		
	}
	
	/**
	 * The constructor does not call validate, so a null name is accepted here and is only rejected
	 * when validate runs.
	 */
	public AllowedClientsSystemProfileData(String name,
										   boolean mmOfficeClient,
										   boolean pcClientSet,
										   boolean pcClientVoice,
										   boolean webClient) {
		this.name = name;
		this.mmOfficeClient = mmOfficeClient;
		this.pcClientSet = pcClientSet;
		this.pcClientVoice = pcClientVoice;
		this.webClient = webClient;
	}
	public AllowedClientsSystemProfileData() {
		super();
	}
	
	@Override
	public String toString() {
		return "AllowedClientsSystemProfileData [getName()=" + getName()
				+ ", isMmOfficeClient()=" + isMmOfficeClient()
				+ ", isPcClientSet()=" + isPcClientSet()
				+ ", isPcClientVoice()=" + isPcClientVoice()
				+ ", isWebClient()=" + isWebClient() + "]";
	}
	
	/**
	 * Uses the same multiply-by-31 scheme in the order mmOfficeClient, name, pcClientSet,
	 * pcClientVoice, webClient. A null name adds 0, true adds 1231 and false adds 1237. Changing
	 * the order changes every hash value.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (mmOfficeClient ? 1231 : 1237);
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + (pcClientSet ? 1231 : 1237);
		result = prime * result + (pcClientVoice ? 1231 : 1237);
		result = prime * result + (webClient ? 1231 : 1237);
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match is required, so subclass instances never compare equal to this class.
		if (getClass() != obj.getClass())
			return false;
		AllowedClientsSystemProfileData other = (AllowedClientsSystemProfileData) obj;
		if (mmOfficeClient != other.mmOfficeClient)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (pcClientSet != other.pcClientSet)
			return false;
		if (pcClientVoice != other.pcClientVoice)
			return false;
		if (webClient != other.webClient)
			return false;
		return true;
	}	
}
