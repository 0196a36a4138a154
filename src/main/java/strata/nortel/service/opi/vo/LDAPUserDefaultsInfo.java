package strata.nortel.service.opi.vo;

import java.io.Serializable;

import strata.common.service.resource.ResourceManager;
import strata.pswitch.a2.A2SwitchType;
import strata.util.StringUtil;
import strata.util.ValidationException;

/**
 * Value object to store LDAP user default information for a domain 
 *
 */
public class LDAPUserDefaultsInfo implements Serializable {	
	
    
    static final long serialVersionUID = -2604551839534014037L;
    
    private String password = null;
    private String servicePackage = null;
    private String cos = null;
    private String statusInfo = null;
    private String locale = null;
    private String homeLanguage = null;
    private String homeCountry = null;
    private String timeZone = null;
	
    /**
     * Arguments come in a different order than the fields: the service package is the seventh
     * argument and the status the eighth.
     */
    public LDAPUserDefaultsInfo(String aPassword, String aClassOfService, String aLocale, String aLanguage, String aCountry, 
            String aTimeZone, String aServiceSet, String aStatus){
	    setPassword(aPassword);
	    setServicePackage(aServiceSet);
	    setCos(aClassOfService);
	    setStatusInfo(aStatus);
	    setLocale(aLocale);
	    setHomeLanguage(aLanguage);
	    setHomeCountry(aCountry);
	    setTimeZone(aTimeZone);
    }
    
    public LDAPUserDefaultsInfo(){
    }

    /**
     * Sets the user password.
     * @param newPasswd The new user password.
     */
    public void setPassword( String newPasswd ){
	    password = newPasswd;
    }

    /**
     * Returns the user password.
     * @return Returns user password.
     */
    public String getPassword(){
	    return password;
    }

    /**
     * Sets the status information for the user default.
     * @param newStatusInfo The new status information for the user default.
     */
    public void setStatusInfo( String newStatusInfo ){
	    statusInfo = newStatusInfo;
    }

    /**
     * Returns status information for the user default.
     * @return Returns status information for user default.
     */
    public String getStatusInfo(){
	    return statusInfo;
    }

    /**
     * Sets the class of service name for the user default.
     * @param newCosName The new class of service name for the user default.
     */
    public void setCos( String newCosName ){
	    cos = newCosName;
    }

    /**
     * Returns user default class of service name.
     * @return Returns user default class of service name.
     */
    public String getCos(){
	    return cos;
    }

    /**
     * Sets the locale name for the user default.
     * @param newLocaleName The new locale name for the user default.
     */
    public void setLocale( String newLocaleName ){
	    locale = newLocaleName;
    }

    /**
     * Returns default locale name for the user default.
     * @return Returns user default locale name.
     */
    public String getLocale(){
	    return locale;
    }

    /**
     * Returns user default home language.
     * @return Returns user default home language.
     */
    public String getHomeLanguage(){
	    return homeLanguage;
    }
	
    /**
     * Sets the home language for the user default.
     * @param homeLanguage user default home language.
     */
    public void setHomeLanguage(String homeLanguage){
	    this.homeLanguage = homeLanguage;
    }
	
    /**
     * Returns user default home country.
     * @return Returns user default home country.
     */
    public String getHomeCountry(){
	    return homeCountry;
    }
	
    /**
     * Sets the home country for the user default.
     * @param homeCountry user default home country.
     */
    public void setHomeCountry(String homeCountry){
	    this.homeCountry = homeCountry;
    }

    /**
     * Sets the name of time zone in this location
     * @param newTimeZone name of time zone.
     */
    public void setTimeZone( String newTimeZone ){
	    timeZone = newTimeZone;
    }

    /**
     * gets the name of time zone in this location
     * @return name of time zone in this location
     */
    public String getTimeZone(){
	    return timeZone;
    }
	
    /**
     * Sets the service package name  for the user default.
     * @param newSvcpkgName The name of service package.
     */
    public void setServicePackage( String newSvcpkgName ){
	    servicePackage = newSvcpkgName;
    }

    /** 
     * Returns the name of the service package for user defaults.
     * @return Returns name of the service package for user defaults.
     */
    public String getServicePackage(){
	    return servicePackage;
    }
    
    @Override
    public String toString() {
        // The password is left out of this text.
        return "LDAPUserDefaultsInfo [servicePackage=" + servicePackage
                + ", cos=" + cos + ", statusInfo=" + statusInfo + ", locale="
                + locale + ", homeLanguage=" + homeLanguage + ", homeCountry="
                + homeCountry + ", timeZone=" + timeZone + "]";
    }

    /**
     * Validate the password using password strategy
     * @param password - password to check
     * @return
     */
    public static boolean validatePassword(String password, int minLength, int maxLength, int minDigits, 
            int minCharacters) {
        
        // With minLength 8, maxLength 16, minDigits 2 and minCharacters 3 this builds
        // ^(?=(.*\d){2})(?=(.*[a-zA-Z]){3})[^\s]{8,16}. That means 8 to 16 non-whitespace
        // characters holding at least 2 digits and 3 ASCII letters anywhere. A minLength above
        // maxLength makes the pattern fail to compile.
        String passwordRule = "^(?=(.*\\d){"+ minDigits +"})(?=(.*[a-zA-Z]){"
        + minCharacters +"})[^\\s]{" + minLength + "," + maxLength + "}";
        // password must not be null here, and matches() must cover the whole string.
        return password.matches(passwordRule);
    }
    
    public static boolean validatePassword(String password, int minLength, int maxLength, int minDigits,
	    int minChars, int minSpecChars, int minCapitalLetters) {

	int numOfChars = 0;
	int numOfSpecChars = 0;
	int numOfCapitalLetters = 0;/** Capital Letters in english**/
        int numOfDigits = 0;
        
	int passLen = (password == null) ? 0 : password.length();

	// A null password or an out-of-range length fails before any character is counted.
	if (password == null || passLen < minLength || passLen > maxLength) {

	    return false;
	}
	
	for (int i = 0; i < password.length(); i++) {

	    char c = password.charAt(i);
	    
	    // Upper-case ASCII letters count both as characters and as capitals; lower-case letters
	    // count only as characters.
	    if( c >= 'A' && c <= 'Z' ) {
	        
	        numOfChars++;
	        numOfCapitalLetters++;
	    }
	    else if( c >= 'a' && c <= 'z' ) {
	        
	        numOfChars++;
	    }
	    else if(Character.isDigit(c)) {
	        
	        // Character.isDigit also accepts non-ASCII digits, which the \d in the regex overload
	        // does not.
	        numOfDigits++;
	    }
	    else {
	      
	        // Characters listed in A2SwitchType.A2_SPECIAL_CHARS count both as characters and as
	        // special characters. Whitespace not in that list rejects the password at once. Any
	        // other character is allowed but counted nowhere.
	        boolean isSpecialChar = false;
	        
		for (int j = 0; j < A2SwitchType.A2_SPECIAL_CHARS.length; j++) {

		    if (A2SwitchType.A2_SPECIAL_CHARS[j] == c) {

			isSpecialChar = true;
			break;
		    }
		}

		if (isSpecialChar) {
		    
		    numOfChars++;
		    numOfSpecChars++;
		    
		} else if (String.valueOf(c).matches("[\\s]")){

		    return false;
		}
	    }
	}

	// For example, "Ab1x" with length bounds allowing 4, minChars 3, minDigits 1,
	// minCapitalLetters 1 and minSpecChars 0 passes with 3 characters, 1 capital and 1 digit.
	if(numOfChars < minChars || numOfSpecChars < minSpecChars || 
		numOfCapitalLetters < minCapitalLetters || numOfDigits < minDigits) {
            
	    return false;
	}

	return true;
    }
    
    /**
     * Validate the fields in this VO.
     * @throws ValidationException Thrown if the fields within the VO are not valid.
     */
    public void validate() throws ValidationException{
        
        // Each missing field adds its own message, so one exception reports all of them. cos is
        // not checked.
        StringBuffer invalidDataFieldsMessages = new StringBuffer( );
        
        if( StringUtil.isEmpty( password )  ){
            invalidDataFieldsMessages.append(" " + ResourceManager.getString( this , "requiresDefaultPassword"));
        }
        
        if( StringUtil.isEmpty( servicePackage )  ){
            invalidDataFieldsMessages.append(" " + ResourceManager.getString( this , "requiresDefaultServicePackage"));
        }
        
        if( StringUtil.isEmpty( statusInfo )  ){
            invalidDataFieldsMessages.append(" " + ResourceManager.getString( this , "requiresDefaultStatusInfo"));
        }
        
        if( StringUtil.isEmpty( locale )  ){
            invalidDataFieldsMessages.append(" " + ResourceManager.getString( this , "requiresDefaultLocale"));
        }
        
        // Fails when exactly one of home language and home country is set; both empty or both set
        // pass.
        if(  ( StringUtil.isEmpty( homeLanguage  ) ) == StringUtil.isNotEmpty( homeCountry )  ){
            invalidDataFieldsMessages.append(" " + ResourceManager.getString( this , "requiresDefaultHomeLanguageAndCountry"));
        }
        
        if( StringUtil.isEmpty( timeZone )  ){
            invalidDataFieldsMessages.append(" " + ResourceManager.getString( this , "requiresDefaultTimeZone"));
        }
        
        if( invalidDataFieldsMessages.length( ) > 0 ){
            ValidationException exception =  new ValidationException( " " 
                    + ResourceManager.getString( this , "missingMandatoryData") + invalidDataFieldsMessages.toString() );
            throw exception;
        }
    }
}
