package strata.common.bo;

public class CollectionParametersBOKey extends BOKey {
	// create a serial version id field for serialization purposes. 
	static final long serialVersionUID = -4328996974321730925L;
	
	/**
	 * Names the collection mechanism; CollectionParameters compares it with "RADIUS".
	 */
	public String collectType;	
	
	public CollectionParametersBOKey() {
		super();
	}
	public CollectionParametersBOKey(String collectType)
	{
		this.collectType = collectType;	
	}
}
