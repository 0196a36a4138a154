package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

import strata.common.service.resource.ResourceManager;
import strata.util.ValidationException;

/**
 * Value object to store LDAP synchronization filter criteria information for a domain 
 *
 */
public class LDAPSyncFilterCriteriaInfo implements Serializable {
    static final long serialVersionUID = 326063659709273255L;
	
    /**
     * Flags default to false and the special character list to null. A null list and an empty list
     * both pass validate().
     */
    private boolean anyNumber = false; 
    private boolean anyAlphaCharacter = false; 
    private String[] specialCharacters =  null;
    
    /**
     * Set any number for the filter
     * @param _anyNumber True if user check any number
     */
    public void setAnyNumber(boolean _anyNumber){
    	this.anyNumber = _anyNumber;
    }
    
    /**
     * Set any number for the filter
     * @param _anyNumberString Value in string
     */
    public void setAnyNumber(String _anyNumberString){
        // Boolean.parseBoolean gives true only for "true" in any letter case. Null or any other
        // text clears the flag.
        if( Boolean.parseBoolean(_anyNumberString)  ){
            this.anyNumber = true;
        }else{
            this.anyNumber = false;
        }
    }
    
    /**
     * Get a boolean value representing whether or not the filter criteria for Any Number is checked
     * @return
     */
    public boolean isAnyNumber(){
    	return this.anyNumber;
    }
    
    /**
     * Get a String value representing whether or not the filter criteria for Any Number is checked
     * @return
     */
    public String getAnyNumber(){
    	return Boolean.toString(anyNumber);
    }
    
    /**
     * Set any alpha character for the filter
     * @param _anyAlphaCharacter True if user check any alpha character
     */
    public void setAnyAlphaCharacter(boolean _anyAlphaCharacter){
    	this.anyAlphaCharacter = _anyAlphaCharacter;
    }
    
    /**
     * Set any alpha character for the filter
     * @param _anyAlphaCharacter Value in string
     */
    public void setAnyAlphaCharacter(String _anyAlphaCharacter){
        if( Boolean.parseBoolean(_anyAlphaCharacter) ){
            this.anyAlphaCharacter = true;
        }else{
            this.anyAlphaCharacter = false;
        }
    }
    
    /**
     * Get a boolean value representing whether or not the filter criteria for Any Alpha Character is checked
     * @return
     */
    public boolean isAnyAlphaCharacter(){
    	return this.anyAlphaCharacter;
    }
    
    /**
     * Get a String value representing whether or not the filter criteria for Any Alpha Character is checked
     * @return
     */
    public String getAnyAlphaCharacter(){
    	return Boolean.toString(anyAlphaCharacter);
    }
     
    /**
     * Set the list of special characters for the filter
     * @param _specialCharacters A string array of the special characters to perform filtering against
     */
    public void setSpecialCharacters( String [] _specialCharacters ){
    	// The caller's array is kept as given, so later changes to it show up here and alter
    	// hashCode and equals.
    	this.specialCharacters = _specialCharacters ;
    }
    
    /**
     * Set the list of special characters for the filter
     * @param _specialCharacters A string of the special characters to perform filtering against
     */
    public void setSpecialCharacters( String _specialCharacters ){
    	if( _specialCharacters != null ){
    	    // The pattern matches every position except the start, so the text is cut into single
    	    // characters with no leading empty element. For example, "a-b" gives ["a", "-", "b"],
    	    // and an empty string gives one empty element.
    	    this.specialCharacters = _specialCharacters.split("(?!^)");
    	}else{
    	    this.specialCharacters = null;
    	}
    }
        
    /**
     * Returns a string array that represents each character that is part of the special characters filter criteria for synchronization 
     * @return
     */
    public String[] getSpecialCharacters(){
    	return this.specialCharacters;
    }
    
    /**
     * Returns a string  that represents each character that is part of the special characters filter criteria for synchronization
     * @return
     */
    public String getSpecialCharactersAsString(){
        
        if( specialCharacters != null ){
            
            // An empty array gives "" while a null array stays null.
            if( specialCharacters.length > 0 ){
                StringBuilder builder = new StringBuilder();
                
                for( String s : specialCharacters ){
                    builder.append(s);
                }
                return builder.toString();
            }else{
                return new String( );
            }
            
        }else{
            return null;
        }
    }
    
    /**
     * Validate the fields in this VO.
     * @throws ValidationException Thrown if the fields within the VO are not valid.
     */
    public void validate() throws ValidationException{
        
        String specialCharactersFilterStringToExamine = getSpecialCharactersAsString( );
        
        // The length check runs first, so a long value reports lengthExceeded rather than
        // invalidCharacters. After it, the {0,40} bound in the pattern always holds.
        if( specialCharactersFilterStringToExamine != null && specialCharactersFilterStringToExamine.length( ) > 40  ){
            ValidationException exception =  new ValidationException( " " + ResourceManager.getString(this, "lengthExceeded") );
            throw exception;
            
        }else if( specialCharactersFilterStringToExamine != null && ! specialCharactersFilterStringToExamine.matches("[\\w\\s-]{0,40}") ){
              ValidationException exception =  new ValidationException( " " + ResourceManager.getString(this, "invalidCharacters") );
              throw exception;
        }
    }
    
    @Override
    /**
     * Compute the hash code for this object.
     * @return The hash code for this object.
     */
    public int hashCode() {
	final int prime = 31;
	int result = 1;
	// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
	result = prime * result + ( anyAlphaCharacter ? 1231 : 1237);
	result = prime * result + ( anyNumber ? 1231 : 1237);
	// Arrays.hashCode gives 0 for a null array and otherwise hashes by content, matching
	// Arrays.equals in equals(). ["ab"] and ["a","b"] give the same string form but are not equal.
	result = prime * result + Arrays.hashCode(specialCharacters);
	return result;
    }

    /**
     * Test this object for equality with the given object.
     * @param obj The object to compare with.
     * @return true if the objects are equal, false otherwise.
     */
    @Override
    public boolean equals(Object obj) {
	if (this == obj) {
	    return true;
	}
	if (obj == null) {
	    return false;
	}
	if (getClass() != obj.getClass()) {
	    return false;
	}
	LDAPSyncFilterCriteriaInfo other = (LDAPSyncFilterCriteriaInfo) obj;
	if (anyAlphaCharacter != other.anyAlphaCharacter) {
	    return false;
	}
	if (anyNumber != other.anyNumber) {
	    return false;
	}
	if (!Arrays.equals(specialCharacters, other.specialCharacters)) {
	    return false;
	}
	return true;
    }

    @Override
    /**
     * Get a string representation of this object.
     * @return A string representation of this object.
     */
    public String toString() {
	// Arrays.toString prints "null" for a null array.
	return "LDAPSyncFilterCriteriaInfo [anyNumber=" + anyNumber
		+ ", anyAlphaCharacter=" + anyAlphaCharacter + ", specialCharacters="
		+ Arrays.toString(specialCharacters)
		+ ", specialCharacters as String="
		+ getSpecialCharactersAsString() + "]";
    }
     
}
