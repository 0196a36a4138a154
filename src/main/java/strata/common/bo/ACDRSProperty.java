/*
 * Holds ACDRS ignore lists and a location as a business object with a customer flag. Each setter
 * compares the new value with the current one and marks the object modified only on change.
 * duplicate copies the fields through those setters and flags the copy with "C".
 */
package strata.common.bo;

public class ACDRSProperty extends BO  {
    static final long serialVersionUID = 1505189822041752404L;

	public String callCodesIgnored = "";
  public String callTypesIgnored = "";
  public String carriersIgnored = "";
  public String dialIndicatorsIgnored = "";
  public String location = "";
  public String customerFlag = "";

  public ACDRSProperty() {
    setBOKey(new ACDRSPropertyBOKey());
  }

  public ACDRSProperty( ACDRSPropertyBOKey key ) {
    setBOKey( key );
    // Setting "C" over the initial empty flag marks a keyed instance modified from the start; the
    // no-argument constructor leaves the flag empty.
    setCustomerFlag("C");
  }

  public ACDRSPropertyBOKey getKey() {
    return (ACDRSPropertyBOKey)getBOKey();
  }

  public String getCallCodesIgnored() {
    return callCodesIgnored;
  }

  public void setCallCodesIgnored( String value ) {
    // value must not be null, since equals is called on it; the other setters share this rule.
    if ( ! value.equals( callCodesIgnored )) {
      setIsModified( true );
      callCodesIgnored = value;
    }
  }

  public String getCallTypesIgnored() {
    return callTypesIgnored;
  }

  public void setCallTypesIgnored( String value ) {
    if ( ! value.equals( callTypesIgnored )) {
      setIsModified( true );
      callTypesIgnored = value;
    }
  }

  public String getCarriersIgnored() {
    return carriersIgnored;
  }

  public void setCarriersIgnored( String value ) {
    if ( ! value.equals( carriersIgnored )) {
      setIsModified( true );
      carriersIgnored = value;
    }
  }

  public String getDialIndicatorsIgnored() {
    return dialIndicatorsIgnored;
  }

  public void setDialIndicatorsIgnored( String value ) {
    if ( ! value.equals( dialIndicatorsIgnored )) {
      setIsModified( true );
      dialIndicatorsIgnored = value;
    }
  }

  public String getLocation() {
    return location;
  }

  public void setLocation( String value ) {
    if ( ! value.equals( location )) {
      setIsModified( true );
      location = value;
    }
  }

	public String getCustomerFlag() {
		return customerFlag;
	}

	public void setCustomerFlag(String value) {
	    if ( ! value.equals(customerFlag)) {
	      setIsModified(true);
	      customerFlag = value;
	    }	}

	public Integer getPkAcdrs() {
		return getKey().pkAcdrs;
	}

  public BO duplicate() {
    // Copying through the setters marks the copy modified for each field that differs from its
    // initial empty value.
    ACDRSProperty copy = (ACDRSProperty)super.duplicate();
    copy.setCallCodesIgnored( getCallCodesIgnored() );
    copy.setCallTypesIgnored( getCallTypesIgnored() );
    copy.setCarriersIgnored( getCarriersIgnored() );
    copy.setDialIndicatorsIgnored( getDialIndicatorsIgnored() );
    copy.setLocation( getLocation() );
    copy.setCustomerFlag("C");
    return copy;
  }

  /**
   * Determines if any of the ignore values or the location has been set.
   */
  public boolean isAnyAcdrsValueSet() {
    // customerFlag is not checked, so an object with only location "X" set gives true and one with
    // only a flag gives false.
    if ( getCallCodesIgnored().equals("") &&
         getCallTypesIgnored().equals("") &&
         getCarriersIgnored().equals("") &&
         getDialIndicatorsIgnored().equals("") &&
         getLocation().equals("")) {
      return false;
    }
    return true;
  }
}
