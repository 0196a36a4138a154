/*
 * Validates and formats directory-number property values, first on the client and, for some
 * feature and group contexts, again on the server. validateValue reads the wildcard setting,
 * checks characters and length through extractDigits and checkLength, then either sends a small
 * serializable snapshot of the context to the remote property-type service or, with no recognised
 * context, checks the number through BO.read. On the server, validateValueOnServer picks an
 * administrator or customer path that queries the ownership and usage tables and may reassign or
 * create an ownership row. validateValue caches failures and formatValue caches successes, both
 * keyed by value plus context hash code. The formatted value is instance state shared between
 * calls, so both public entry points are synchronized.
 */
package strata.common.property;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.DirectoryNumber;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Group;
import strata.common.bo.GroupProperty;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Station;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.db.DBUtil;
import strata.common.enums.ValidationCode;
import strata.common.gui.Display;
import strata.common.rule.ValidationResult;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.sa.StationAdminService;
import strata.util.ParameterNotFoundException;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.SimpleDistributedPropertyType;

public class DN extends SimpleDistributedPropertyType {

    static final long serialVersionUID=-3937595554155382957L;

    /* Constants */
    private static final int SCMP_MAX_LENGTH = 10;
    /**
     * SCMP_MAX_LENGTH and SPB_MAX_LENGTH apply only when the switch generic is listed in
     * SWITCH_GENERIC; every other case gets the default limit of 64 set in checkLength.
     */
    private static final int SPB_MAX_LENGTH = 11;

    /**
     * The first %s is the rejected value and the %d is the limit that applied, both filled in by
     * checkLength.
     */
    private static final String DN_MAX_LENGTH_ERROR_MSG =
        "Directory number %s is invalid. The valid length of a directory number is 1 to %d digits";

    /**
     * Switch generics for which the shorter feature limits apply; checkLength compares them with
     * exact, case-sensitive equality.
     */
    private static final String [] SWITCH_GENERIC = {
        "R18" ,
        "R19" ,
        "R20"
        };

	/* data */

    private String formattedValue;
    /**
     * Parameter name to parameter value, rebuilt on each validation that does not return from the
     * cache; only the values are searched, to decide whether a feature code or group type code
     * needs remote validation.
     */
    private HashMap validParameters;
    /**
     * Set at the start of each validateValue call and null when the parameter is absent; only
     * "True", in any case, enables * and ?. extractDigits and checkLength read it, so they rely on
     * validateValue having set it first.
     */
    private String allowWildcards;

	/* service */

    private StationAdminService saService;

    /**
     * Serializable snapshot of just the fields the server checks need, built from a feature member
     * or a group property and sent to the server in place of the full context object.
     */
    private static class DNValidationContext implements Serializable{
        String featureCode;
        Integer pkCustomer;
        Date checkDate;
        int stationSID;
        /**
         * Feature members overwrite this default with their PRIMARY property; groups keep "N".
         */
        String isPrimary = "N";
        Integer pkSwitch;

        /**
         * Reads customer, active date and SID from the member's station, so the station must be
         * non-null; validateValue returns before remote validation when it is null.
         */
        DNValidationContext(FeaturePropertyMember fpm){
            featureCode = fpm.getFeatureMember().getFeatureCode();
            Station station = (Station) fpm.getFeatureMember().getStation();
            pkCustomer = station.getPkCustomer();
            checkDate = station.getActiveDateTime();
            stationSID = station.getStationSID();
            isPrimary = fpm.getFeatureMember().getPropertyValue("PRIMARY");
            pkSwitch = fpm.getFeatureMember().getPkSwitch();
        }
        /**
         * A group has no station, so stationSID is 0 and isDNInUse compares the rows it finds
         * against SID 0.
         */
        DNValidationContext(GroupProperty groupProperty){
            Group group = (Group) groupProperty.getGroup();
            featureCode = group.getGroupTypeCode();
            pkCustomer = new Integer (group.getPKCustomer());
            checkDate = group.getActiveDateTime();
            stationSID = 0;
            pkSwitch = new Integer(group.getPKSwitch());
        }
    }

    /**
     * Throws PropertyTypeException when the value fails; on success it returns normally with
     * formattedValue set, and formatValue then reads that field.
     */
    public synchronized void validateValue(String value, Object context)
        throws PropertyTypeException {
      // Empty input skips every check and is not cached, so formatValue returns "" for it.
      if(value.equals("")){
          setFormattedValue("");
          return;
      }


        // Reread on every call so that a change to the parameter takes effect; extractDigits and
        // checkLength below depend on this field.
        try{
            allowWildcards = getParameterValue("allowWildcards");
        }catch (ParameterNotFoundException pnfe){
            allowWildcards = null;
        }

        //if the context is the same, then try to get from cache
        String cmValue = value;
        // For example, value "5551234" with a context whose hashCode is 42 gives key "5551234.42";
        // a null context keys on the value alone.
        if (context!=null) {
            cmValue = cmValue + "." + context.hashCode();
        }

        //NOTE: the cache is cleared before every lookup
        clearCache();

        ValidationResult cachedResult =
            (ValidationResult)getFromContextMap(cmValue);

        // Any value of a StationVerify parameter, once present, makes this call ignore a cached
        // result and validate again.
        String thisIsAStationVerify = null;
        try{
            thisIsAStationVerify = getParameterValue("StationVerify");
        }catch(ParameterNotFoundException e){
           //do nothing, it's an ok exception
        }
        //If we have cachedResult and this isn't a verify then
        // check for validity of values
        if (cachedResult!=null && thisIsAStationVerify==null) {
            // A cached success reruns only the local checks so that formattedValue reflects this
            // value; a cached failure rethrows the stored exception.
            if(cachedResult.didValueValidate()){
                setFormattedValue(checkLength(extractDigits(value), context));
                return;
            }else{
                throw cachedResult.getPropertyTypeException();
            }
        }

        //populate the validParameters variable
        this.validParameters = populateValidParameters();

        try{
            // Local checks run first and throw before any remote or database work; formattedValue
            // must be set here because validateRemote reads it.
            setFormattedValue(checkLength(extractDigits(value), context));
            //if context is a feature
            if (context instanceof FeaturePropertyMember) {
                FeaturePropertyMember fpm = (FeaturePropertyMember)context;
                //if there is no station associated with the context then
                // don't do any processing valid rules depend on
                // the owning DNs station to determine their validity
                if(fpm.getFeatureMember().getStation() == null)
                return;

                // Remote validation runs only when the feature code equals one of this type's
                // parameter values; for example, a parameter whose value is "DN" sends feature
                // members with code DN to the server.
                if(validParameters.containsValue(fpm.getFeatureMember().getFeatureCode()))
                    validateRemote(getFormattedValue(), context);
            }
            //if context is a groupProperty
            else if (context instanceof GroupProperty) {
                GroupProperty groupProperty = (GroupProperty)context;
                // Group properties follow the same rule, matched on their group type code.
                if(validParameters.containsValue(groupProperty.getGroupTypeCode()))
                    validateRemote(getFormattedValue(), context);
             //if context is a configAtty
            }else if(context instanceof ConfigAttribute) {
                    ConfigAttribute configAtty = (ConfigAttribute)context;
                    if(validParameters.containsValue(configAtty.getValue())) {
                    }

            }
            else{
                // Null contexts and contexts of other types fall back to checking that the number
                // exists as a DirectoryNumber.
                try{

                    //Check ownership directly against the directory numbers,
                    //using the customer of the current identity.
                    if (!StrataClient.isSystemAdministrator()){
                        try{
                            // The object read is discarded; only whether read throws decides the
                            // outcome, and NoSuchBOException is reported as an ownership failure.
                            BO.read(
                                    DirectoryNumber.class,
                                    " directory_number='"+value+"'"+
                                    " and pk_customer="+StrataClient.getIdentity().getPkCustomer()
                            );
                        }catch(NoSuchBOException e){
                            // The system message carries the value so the message can name the
                            // rejected number.
                            throw new PropertyTypeException(
                                        "DN "+value+" not owned by customer.",
                                        value,
                                        buildSystemMessage(value, "VLD_NO_OWN")
                                    );
                        }catch(BOException be){
                            //probably a general problem with read(), maybe the DB
                            throw new PropertyTypeException(
                                        "Unable to validate DN ownership.",
                                        value,
                                        buildSystemMessage(value,"VLD_DN_GEN")
                                    );
                        }
                    }else{
                        // Administrators need the number to exist for some customer, not for their
                        // own.
                        try{
                            BO.read(
                                    DirectoryNumber.class,
                                    " directory_number='"+value+"'"
                            );
                        }catch(NoSuchBOException nsbo){
                            throw new PropertyTypeException(
                                            "DN "+value+" not found.",
                                            value,
                                            buildSystemMessage(value, "VLD_DN_NOT_FOUND")
                                    );

                        }catch(BOException be){
                            throw new PropertyTypeException(
                                            "Unable to validate DN "+value+".",
                                            value,
                                            buildSystemMessage(value, "VLD_DN_GEN")
                                    );

                        }
                    }
                }catch(ParameterNotFoundException pnfe){ /* Just infer all is well. */ }
            }

        }
        catch (PropertyTypeException e) {
            // Only failures are cached here; formatValue caches successes after validateValue
            // returns. The key is rebuilt the same way as above so later lookups find it.
            ValidationResult vr = new ValidationResult(value,false,e);

            //put result in the context map
            cmValue = value;
            if (context!=null) {
                cmValue = cmValue + "." + context.hashCode();
            }

            putInContextMap(cmValue, vr);

            // Rethrown unchanged so the caller sees the original message and system message.
            throw e;
        }
    }

    /**
     * Copies each Property from getParameters into a name-to-value map; if two properties share a
     * name, the one iterated last wins.
     */
    private HashMap populateValidParameters(){
        HashMap map =(HashMap)getParameters();
        HashMap valuesMap =new HashMap();

        Iterator i = map.values().iterator();
        while(i.hasNext()){
            Property p = (Property)i.next();
            valuesMap.put(p.getName(), p.getValue());

        }

        return valuesMap;
    }

    /**
     *      Validates the value against the given context, caches the successful result
     *      and returns the formatted value.
     * @param value the directory number to format
     * @param context the object the value belongs to, may be null
     * @return the formatted value
     * @throws PropertyTypeException if the value does not validate
     */
    public synchronized String formatValue(String value,
                                           Object context) throws
        PropertyTypeException {
        // validateValue throws on failure, so the success entry below is stored only for values
        // that passed, replacing any earlier entry under the same key.
        validateValue(value, context);

        //put result in the context map
        ValidationResult vr = new ValidationResult(value,true);

        //put result in the context map
        String cmValue = value;
        if (context!=null) {
            cmValue = cmValue + "." + context.hashCode();
        }
        putInContextMap(cmValue, vr);

        // This is the input itself when it is accepted, since extractDigits and checkLength return
        // the value unchanged, or "" for empty input.
        return getFormattedValue();
    }

    /**
     * True when the value contains at least one * or ?.
     */
    private static boolean isContainWildCard(String value ){
        return value.indexOf('*') >= 0 || value.indexOf('?') >= 0 ;
    }

    /**
     * Returns the value unchanged when its length fits the limit for the context, otherwise throws
     * VLD_BAD_DN_LENGTH with the value and the limit as message parameters.
     */
    private String checkLength(String value, Object context) throws PropertyTypeException {
        int maxLengthAccepted = 64;
        String switchGeneric = "";
        String featureCode = "";
        // Only feature member contexts supply a switch generic and feature code; for any other
        // context both stay "" and the limit stays 64.
        if( context instanceof FeaturePropertyMember ){
            FeaturePropertyMember contextValues = (FeaturePropertyMember) context;
            switchGeneric = contextValues.getFeatureMember().getSwitchSummary().getSwitchGeneric();
            featureCode = contextValues.getFeatureCode();
        }
        // With wildcards enabled, a value containing * or ? skips the length check entirely.
        if(  allowWildcards != null  && allowWildcards.equalsIgnoreCase("True") && isContainWildCard(value)){
            return value;
        }
        // For example, generic "R19" with feature "SCMP" and the 11-character value "12345678901"
        // exceeds 10 and throws; with feature "SPB" the same value is accepted.
        if( Arrays.stream( SWITCH_GENERIC ).anyMatch( switchGeneric::equals  ) ){
            switch(featureCode) {
                case "SCMP": maxLengthAccepted = SCMP_MAX_LENGTH; break;
                case "SPB":  maxLengthAccepted = SPB_MAX_LENGTH; break;
                default: break;
            }
        }
        // A leading "+" counts toward the length, so "+1234567890" is 11 characters long.
        if( value.length() >= 1 && value.length() <= maxLengthAccepted ){ return value; }
        throw new PropertyTypeException(
            String.format( DN_MAX_LENGTH_ERROR_MSG, value, maxLengthAccepted ),
            value,
            new SystemMessage(ValidationCode.VLD_BAD_DN_LENGTH.toString(), new String[]{ value, Integer.toString(maxLengthAccepted) } ) );
    }

    /**
     * Checks characters only and returns the input unchanged; nothing is stripped or reformatted.
     */
    private String extractDigits(String value) throws PropertyTypeException{
        char[] charArray = value.toCharArray();
        Character asterik = new Character('*');
        Character question = new Character('?');
        for (int x=0; x<value.length();x++) {
            Character c =  new Character(charArray[x]);
            if (!Character.isDigit(c.charValue())) {
                // "+" is accepted only at index 0, so "+15551234" passes and "1+5" fails.
                if (!(x == 0 && value.startsWith("+"))){
                    // Without wildcard permission, any other non-digit raises VLD_DN_NUM.
                    if (allowWildcards == null ||
                        !allowWildcards.equalsIgnoreCase("True")){
                        throw new PropertyTypeException(
                                "DN entries must be numerical",
                                value,
                                buildSystemMessage(value,"VLD_DN_NUM")
                            );
                    }else{
                        // With wildcard permission, * and ? are the only accepted non-digits:
                        // "55*1" passes and "55#1" raises BAD_NUMWLD.
                        if (!c.equals(question) && !c.equals(asterik)){
                                throw new PropertyTypeException(
                                        "Digits, * or ? are the only acceptable entires.",
                                        value,
                                        buildSystemMessage(value,"BAD_NUMWLD")
                                 );
                        }
                    }
                }
            }
        }
        return value;
    }

    /**
     *      Returns the value stored by the last validation.
     *
     * @return the formatted value
     */
    private String getFormattedValue() {
        return formattedValue;
    }

    /**
     * Stores the formatted value.
     *
     * @param value
     */
    private void setFormattedValue(String value) {
        formattedValue = value;
    }

    /**
     * Any context that is not a GroupProperty is cast to FeaturePropertyMember, so this must only
     * be called with one of those two types, as validateValue does.
     */
    private void validateRemote(String value, Object context)
                throws PropertyTypeException{

        //create the light context
        DNValidationContext lightContext = null;
        if (context instanceof GroupProperty){
            lightContext = new DNValidationContext((GroupProperty)context);
        }else{
            lightContext = new DNValidationContext((FeaturePropertyMember)context);
        }

        //contact the server
        try{
            // getName identifies this property type to the remote service, and the light context
            // replaces the full context object in the call.
            PropertyTypeManager.getPropertyTypeService()
                .validateValueRemote(
                        new Integer(1),
                        getName(),
                        lightContext,
                        value);
        }catch(PropertyTypeException p){
            // Validation failures pass through to the caller. Any other exception is printed and
            // the method returns normally, so validateValue goes on as if the check had passed.
            throw p;
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * context must be the DNValidationContext built by validateRemote; it is cast before the try
     * block, so any other type raises ClassCastException to the caller instead of a
     * PropertyTypeException.
     */
    public void validateValueOnServer(StrataSessionBean service, String value, Object context)
    throws PropertyTypeException{
        if(service==null)
            throw new IllegalArgumentException("service parameter null.");
        if(context==null)
            throw new IllegalArgumentException("context parameter null.");

        //the server receives the light context
        DNValidationContext lightContext = (DNValidationContext)context;

        try
        {
            // Administrators take the path that may reassign or create ownership; other users take
            // the path that only checks ownership and use.
            if( service.getSessionContext().isSystemAdministrator()){
                processTelcoUser(value, lightContext);
            }else{
                processCustomerUser(value, lightContext);
             }

        }catch(Exception e){
           e.printStackTrace();
            // PropertyTypeExceptions keep their specific code; any other failure becomes the
            // generic VLD_DN_GEN message.
            if(e instanceof PropertyTypeException)
                throw (PropertyTypeException)e;
            else{
                throw new PropertyTypeException(
                    "Verification of this DN value has failed.",
                    value,
                    buildSystemMessage(value,"VLD_DN_GEN"));
            }
        }
    }

    /**
     * Ownership is checked first, then whether the number is in use; an owned number that is in
     * use is still accepted when the context feature code is "DN".
     */
    private void processCustomerUser(String value, DNValidationContext lightContext)
        throws PropertyTypeException{
    	try
    	{
            //1) customer that is validating ANY DN must own it.
            if (!isCustomerOwnerOfDN(value, lightContext)){
                throw new PropertyTypeException(
                    "DN is either owned by another customer or does not exist.",
                    value,
                    buildSystemMessage(value,"VLD_NO_OWN"));
            //2) if customer is owner, then is it in use at the moment?
            }else{
                // Owned and not in use: the value is accepted.
                if (!isDNInUse(value, lightContext)){
                    //all done
                    return;
                }else{

                    //3) if customer is owner, but DN is in use by another feature on the
                    //  station, then can the DN still be used?
                    if (!lightContext.featureCode.equals("DN")){
                         // Owned but in use: only feature code "DN" may share the number; every
                         // other code raises VLD_DNUSED.
                         throw new PropertyTypeException(
                            "DN is already in use and can not be used",
                            value,
                            buildSystemMessage(value,"VLD_DNUSED"));
                    }
                }
            }
        }catch(Exception e){
        	if(e instanceof PropertyTypeException)
        	    throw (PropertyTypeException)e;
        	else{
        	   throw new PropertyTypeException(
        			    "Unknown problem validating this DN value.",
        			    value,
        			    buildSystemMessage(value,"VLD_DN_GEN"));
        	}
        }
    }

    /**
     * A number nobody owns gets a new ownership row for the context customer. One that is owned
     * but not in use is reassigned to that customer when needed. One in use must belong to that
     * customer, carry feature code "DN" and not be primary.
     */
    private void processTelcoUser(String value, DNValidationContext lightContext)
    throws PropertyTypeException{
        // The branches below run in order: ownership by anyone, then use, then ownership by the
        // context customer.
        try{
		    //1) does anyone own the DN?
		    if( doesAnyoneOwnThisDN(value)){

		        // 2) if someone owns the DN is it currently in use?
		        if(!isDNInUse( value, lightContext)){

		            // 3) unused, but is it owned by the requesting customer?
		            if (!isCustomerOwnerOfDN(value, lightContext)){

		            	//Since the DN is unused by this station and someone has claimed ownership,
                        //there is no one using it. Therefore, we allow the command to pass including
                        //updating the DN ownership for the override customer
				        StationAdminManager.instance().setDirectoryNumberOwner(value, lightContext.pkCustomer);

						// The reassignment is recorded only in this warning log entry.
						Log.warning("DN ["+value+"] implicitly changed to new owner with pkCust ["+lightContext.pkCustomer);

		            }

		        }else{
		            // DN is in use and not owned by the requesting customer
		            if (!isCustomerOwnerOfDN(value, lightContext)){
		            	// In use and owned by another customer: rejected with VLD_DNCUST.
		            	throw new PropertyTypeException(
					            "This DN value is already in use by another cutomer",
					            value,
					            buildSystemMessage(value,"VLD_DNCUST"));
		            }

                    // 4) if customer is owner, but DN is in use by another feature on the
                    //  station, then can the DN still be used?
                    if (!lightContext.featureCode.equals("DN")){
                         // Owned and in use, but the context feature is not "DN", so it cannot
                         // share the number.
                         throw new PropertyTypeException(
                            "This DN value is already in use",
                            value,
                            buildSystemMessage(value,"VLD_DNUSED"));
                    }

                    //5) This is a primary DN usage.
                    if (lightContext.isPrimary.equalsIgnoreCase("Y")){
		            	// A primary DN-feature use of an already used number is also rejected,
		            	// with the same VLD_DNUSED code.
		            	throw new PropertyTypeException(
					            "This DN value is already in use",
					            value,
					            buildSystemMessage(value,"VLD_DNUSED"));

		            }

		        }

		    }else{
                //No one owns the DN, create a new DN range
                addDN(value, lightContext);
		    }
	    }catch(Exception e){
	        e.printStackTrace();
	        // Same mapping as validateValueOnServer: specific PropertyTypeExceptions pass,
	        // anything else becomes VLD_DN_GEN.
	        if(e instanceof PropertyTypeException)
			    throw (PropertyTypeException)e;
			else{
			   throw new PropertyTypeException(
					    "This DN value did not validate.",
					    value,
					    buildSystemMessage(value,"VLD_DN_GEN"));
			}
	    }

    }

    /**
     * Stores a new ownership row tying the number to the context customer and switch; any store
     * failure is reported as VLD_DN_RNG.
     */
    private void addDN(String value, DNValidationContext lightContext)
    throws PropertyTypeException
	{

	    DirectoryNumber dn = new DirectoryNumber(
	            value,
	            lightContext.pkCustomer,
	            lightContext.pkSwitch);

	    try{
	        dn.store();
	    }catch(Exception e){
	        e.printStackTrace();
	    	throw new PropertyTypeException(
	             "Unable to create new DN range.",
	             value,
	             buildSystemMessage(value,"VLD_DN_RNG"));
        }

	}

    /**
     * Returns null, so no list of values comes from the server for this type.
     */
    public Map getValuesOnServer(StrataSessionBean service, Object context){
        return null;
    }

    /** Doubles single quotes so the value can be placed inside an SQL string literal. */
    private static String quoteLiteral(String value){
        // For example, "O'N" becomes "O''N"; null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Returns true when IN_DNO has at least one row for this number and the context customer.
     */
    private boolean isCustomerOwnerOfDN(String value, DNValidationContext lightContext)
    throws Exception{
        Connection 	conn = null;
        Statement   stmt = null;
        ResultSet	rset = null;

        try{
            // The result set, statement and connection are closed in the finally block in that
            // order, and errors on close are ignored.
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();

            Integer pkCustValue = lightContext.pkCustomer;
            String qry ="SELECT DIRECTORY_NUMBER"+
            		" FROM IN_DNO"+
            		" WHERE " +
            		" PK_CUSTOMER = "+pkCustValue+
            		" AND DIRECTORY_NUMBER = '"+quoteLiteral(value)+"' ";

            int counter = 0;
            try{
                rset = DBUtil.executeQuery(stmt,qry,"Customer owner of DN");
            }catch(Exception e){
                throw e;
            }
            // Only the number of rows matters to the result.
            while(rset.next()){
                rset.getString(1);
                counter++;
            }
            //something query found something, that means it's owned by the customer
            if (counter!=0){
                return true;

            }else{
                return false;
            }

        }catch(Exception e){
            throw e;
        }finally{
            try{
                if(rset!=null) rset.close();
                if(stmt!=null) stmt.close();
                if(conn!=null) conn.close();
            }catch(Exception n){;}
        }

    }

    /**
     * Returns true when the number is on a feature member of an active, non-template station and
     * the station and feature rules below count it as in use; no matching rows means not in use.
     */
    private boolean isDNInUse(String value, DNValidationContext lightContext)
    throws Exception{

        Connection 	conn = null;
        Statement   stmt = null;
        ResultSet	rset = null;

        try{
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();

            // Rows come from feature members with this number on keys of the station version that
            // was latest at the check date, where the base station is not inactive before that
            // date; the outer join adds any MDN feature on the same key.
            String qry = " SELECT DISTINCT "+
                " f.FEATURE_CODE ONE, f2.FEATURE_CODE TWO, s.STATION_SID SD  "+
                    "FROM IN_BASE_STATION b, IN_STATION s,  IN_KEY k, "+
                    "IN_FT_MBR f, IN_FT_MBR f2  "+
                "WHERE f.DIRECTORY_NUMBER = '"+ quoteLiteral(value)+"' "+
                    " AND k.KEY_MEMBER_SID = f.KEY_MEMBER_SID "+
                    " AND f2.KEY_MEMBER_SID(+)= k.KEY_MEMBER_SID "+
                    " AND f2.FEATURE_CODE(+) LIKE 'MDN%' "+
                    " AND s.STATION_SID = k.STATION_SID "+
                    " AND s.STATION_VERSION = k.STATION_VERSION "+
                    " AND s.is_template = 'N' "+
                    " AND s.status_code <> 2 "+
                    //only the latest station version active at the check date
                    " AND s.ACTIVE_DATE_TIME = "+
                        " (SELECT MAX(s2.ACTIVE_DATE_TIME)"+
                        " FROM IN_STATION s2 " +
                        " WHERE s2.STATION_SID=s.STATION_SID " +
                        " AND s2.ACTIVE_DATE_TIME <= "+DBUtil.q(lightContext.checkDate)
                    + ") "+
                    " AND b.STATION_SID = s.STATION_SID "+
                    " AND (b.INACTIVE_DATE_TIME >= "+DBUtil.q(lightContext.checkDate)+
                    " OR b.INACTIVE_DATE_TIME IS NULL)";

            int counter = 0;
            int sid = 0;
            try{
                rset = DBUtil.executeQuery(stmt,qry,"DN Is In Use");
            }catch(Exception e){
                throw e;
            }
            // For example, with context SID 7 and rows for SIDs 7 then 9, the first row sets sid
            // to 7, the second replaces it with 9, and 9 differs from 7. With context SID 9, sid
            // stays 7, which also differs.
            while(rset.next()){
                rset.getString("ONE");
                rset.getString("TWO");
                // A station SID that differs from the context station is kept once found, so the
                // comparison below sees any other station.
                if (counter == 0 || sid == lightContext.stationSID)
                    sid = rset.getInt("SD");
                counter++;
            }
            //the DN is used by at least one active station
            if (counter!=0){

                // The number counts as in use when any row's station differs from the context
                // station. On the same station it also counts as in use unless the feature is MLH,
                // DLH or DNH or the context is primary. For example, same station, feature "DN",
                // isPrimary "N" gives true.
                if(sid!=lightContext.stationSID
                    || (!(lightContext.featureCode.equals("MLH")
                        || lightContext.featureCode.equals("DLH")
                        || lightContext.featureCode.equals("DNH"))
                    && !"Y".equals(lightContext.isPrimary))
                    )
                    return true;
                else
                    return false;

            }else{
                // No matching station rows: not in use, whatever the feature or primary flag.
                return false;
            }

        }catch(Exception e){
            throw e;
        }finally{
            try{
                if(rset!=null) rset.close();
                if(stmt!=null) stmt.close();
                if(conn!=null) conn.close();
            }catch(Exception n){;}
        }

    }

    /**
     * Returns true when any customer owns the number, that is, when IN_DNO has a row for it.
     */
    private boolean doesAnyoneOwnThisDN(String value)throws Exception{

        Connection 	conn = null;
        Statement   stmt = null;
        ResultSet	rset = null;
        try{
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();

            String qry = "SELECT DIRECTORY_NUMBER FROM IN_DNO"+
                " WHERE  DIRECTORY_NUMBER = '"+quoteLiteral(value)+"' ";

            int counter = 0;
            try{
                rset = DBUtil.executeQuery(stmt,qry,"Anyone owner of DN");
            }catch(Exception e){
                throw e;
            }
            while(rset.next()){
                rset.getString(1);
                counter++;
            }
            //something query found something, that means it's owned
            if (counter!=0){
                return true;

            }else{
                return false;
            }

        }catch(Exception e){
            throw e;
        }finally{
            try{
                if(rset!=null) rset.close();
                if(stmt!=null) stmt.close();
                if(conn!=null) conn.close();
            }catch(Exception n){;}
        }

    }


    /**
     * Builds a message with the given code and one parameter, named "0", that carries the value.
     */
    private SystemMessage buildSystemMessage(String value, String code){

        SystemMessageParameter smp = new SystemMessageParameter("0",value);
        BOCollection boc = new BOCollection();
        boc.add(smp);
        return new SystemMessage(null, code,boc);
    }

     /**
      * Looks up the StationAdmin service once and keeps it in saService. On failure it shows
      * NO_SVR_COM, logs the error and returns null, and the field stays null so the next call
      * tries again.
      */
     private StationAdminService getSaService() {
         if (saService == null) {
             try { saService = (StationAdminService)
                   StrataClient.getService("StationAdmin");
             }
             catch (Exception e) {
                 Display.message(new SystemMessage("NO_SVR_COM"));
                 Log.error(e,
                           "C3CE00161-Error getting StationAdminService from StrataClient");
             }
         }
         return saService;
     }
	 
    /**
     * Also empties the context map, so this call in validateValue discards stored
     * ValidationResults as well as the superclass cache.
     */
    public void clearCache(){
        super.clearCache();
        clearContextMap();
    }
}
