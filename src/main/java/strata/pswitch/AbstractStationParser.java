package strata.pswitch;

import java.util.Date;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.Customer;
import strata.common.bo.DirectoryNumber;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Key;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.OE;
import strata.common.bo.ServiceProvider;
import strata.common.bo.Station;
import strata.common.bo.SwitchSummary;
import strata.common.service.ItemNotFoundException;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.util.Parser;

/**
 *
 *  This is the superclass for station parsers.  There are several reusable
 *  methods which all parsers share, so they are placed here.
 **/
public abstract class AbstractStationParser implements Parser  {

	/**
	 * Supplies the switch key and switch type code for every station, feature and OE lookup made
	 * by this parser.
	 */
	protected SwitchSummary synchSwitchSummary; 
	/**
	 * Resolved once when the class loads, and used as both the description and the location of
	 * every imported station.
	 */
	public static final String IMPORTED_STN_DESCRIPTION = ResourceManager.getString(AbstractStationParser.class,"defaultDesc");

	public AbstractStationParser( SwitchSummary synchSwitchSummary ) {
		this.synchSwitchSummary = synchSwitchSummary;
	}
		/**
		 * Create a base station 
		 * @return Station
		 */
		protected Station createBaseStation() {
			Station station =  new Station();
			station = new Station();
			station.pkSwitch = synchSwitchSummary.getPkSwitch();
			station.switchTypeCode = synchSwitchSummary.getSwitchTypeCode();
			station.statusCode = 0;
			// The active date is the moment the station object is built, not a time read from the
			// switch.
			station.activeDateTime = new Date();
			station.description = IMPORTED_STN_DESCRIPTION;
			station.location = IMPORTED_STN_DESCRIPTION;
			station.isTemplate = false;
			
			station.setSwitchTypeCode( synchSwitchSummary.getSwitchTypeCode() );
			return station;
			
		}  	
					
	/**
	 * If a station line already exists in the database, then
	 * obtain the existing PKCustomer_id that corresponds to the 
	 * station line.
	 * @param dn the phone number on the line
	 * @return an integer containing the pkCustomer for the phone number, possibly
	 * null if a matching pkCustomer cannot be found.
	 */
		protected Integer getPKCustomerForDN(String dn)
		{
			// Stays null when no row matches or the read fails, so callers must handle a null
			// customer.
			Integer pkCustomer = null;
			DirectoryNumber dno = null;
			try
			{
				// escape quotes so the number cannot alter the where clause
				String safeDn = dn == null ? null : dn.replace("'", "''");
				// A null dn is concatenated as the text null inside the quotes.
				dno = (DirectoryNumber)BO.read(DirectoryNumber.class,"directory_number='"+safeDn+"'");
				pkCustomer = dno.pkCustomer;
			}
			catch (NoSuchBOException e)
			{
				// will return null; this means that this is not an
				// (or not yet a) existing station
				Log.error(e, "Error getting customer for DN " + dn);
			}
			catch (Exception e)
			{
				// Any other failure is logged and treated the same as a number that does not exist
				// yet.
				Log.error(e, "Error getting customer for DN " + dn);
			}

			return pkCustomer;
		}
			
		/**
		 * Get the Feature with the given code on the synchronized switch
		 * @param featureCode 
		 * @return Feature, or null if it cannot be found
		 */
		
		protected Feature getFeature(String featureCode) {
			Feature feature = null;
			// A null or empty code skips the lookup and returns null without logging.
			if ( featureCode != null && ! featureCode.equals("") ) {    
				 
				try {
					// Only ItemNotFoundException is caught here; any other exception reaches the
					// caller.
					feature = SwitchManager.getSwitchManager().getFeature( synchSwitchSummary.getPkSwitch(), featureCode );  
				} 
				catch ( ItemNotFoundException infe) {
				   // Just log an error that the feature was not found, but
				   // don't throw an exception
					Log.error("Could not find the constructed feature " +
						featureCode + ".  Import needs to be run again to " + 
						"synchronize the database with the switch."); 
				}
			}
			return feature;
		}
		/**
		 * Create a new station key
		 * @param keyNumber
		 * @param station
		 * @return Key
		 */
		protected Key createKey(int keyNumber, Station station ) {
			Key key = null;
			// Reuses a key with the same number, so repeated calls never add a duplicate key to
			// the station.
			key = station.findStationKey( keyNumber );
			if ( key == null ) {
				key = new Key(keyNumber);
				station.add( key );
			}
			return key;
		}
		
		
			/**
			 * Try to create a FeatureMember and tie it to the Key from the Station.
			 * @param key
			 * @param featureCode
			 * @return FeatureMember
			 */
		
			protected FeatureMember createFeatureMember(Key key, String featureCode) 
			{
				// A missing feature is logged.
				return createFeatureMember(key, featureCode, false);
			}
		
		   /**
		    * Try to create a feature member
		    * @param key
		    * @param featureCode
		    * @param silent if true, a missing feature is not logged
		    * @return FeatureMember
		    */
			protected FeatureMember createFeatureMember(Key key, String featureCode, boolean silent) 
			{
				FeatureMember featMem = null;
				try 
				{
				    // Check to ensure that the feature exists on the switch
                    if( SwitchManager.getSwitchManager().getFeature( synchSwitchSummary.getPkSwitch(), featureCode ) == null )
                    {
                        // Silent only suppresses this message; the exceptions below are always
                        // logged.
                        if ( !silent )
                    	    Log.info("AbstractStationParser: Feature ["+featureCode+"] not found from  Switch Manager.");
                        return null;
                    }
		            
		            FeatureMember tmpFeatMem = key.findFeatureMember(featureCode);
		            
		            // A new member is built only when the key lacks this feature or the feature
		            // allows several instances per key; otherwise null is returned.
		            if ( tmpFeatMem == null || tmpFeatMem.isMultiInstancePerKeyFeature()) 
		                        {
					        		 featMem = new FeatureMember( key, synchSwitchSummary.getPkSwitch(), featureCode );
					        		 if ( featMem == null )
						        	 {
					        			 Log.info("Could not create Feature Member on Station " + " for Feature [" +featureCode+"]");
						        	 }							        		 
					    }
				} 
					catch ( ItemNotFoundException e) 
					{
						// Both exception paths return null rather than throwing.
						Log.error("C3CE00630-Ignoring unknown feature "+featureCode,e);
					} 
					catch (Exception exp) 
					{
						Log.error("Feature not found "+featureCode,exp);
						featMem = null;
					}
				return featMem;
			}
	
			/**
			 * For a FeatureMember, try to create or update a property member
			 * @param featureMember
			 * @param propertyCode
			 * @param value
			 * @return FeaturePropertyMember
			 */
			protected FeaturePropertyMember createProperty(FeatureMember featureMember, String propertyCode, String value) {
		
				// Accepts null so a failed createFeatureMember result can be passed straight in.
				if ( featureMember == null ) {
					return null;
				}
				BOCollection fpMembers = (BOCollection)featureMember.getProperties();
				Iterator fpMemberList = fpMembers.listIterator();
				FeaturePropertyMember fpMember = null;
				// Computed up front, but only used when a new property member is created below.
				boolean isPrimary = SwitchTypeManager.getSwitchType( synchSwitchSummary.getSwitchTypeCode() ).isPrimary(featureMember);
				
				// An existing property member with this code is updated in place and returned.
				while ( fpMemberList.hasNext() ) {        
					fpMember = (FeaturePropertyMember)fpMemberList.next();
					if (  fpMember.getKey().featurePropertyCode.equals( propertyCode )  ) {
						// For this one feature and property, the input "Not Set" is stored as "2";
						// every other value is stored as given.
						if ((featureMember.getFeatureCode().equals("PRESENCE")) && fpMember.getFeaturePropertyCode().equals("enhancedAuthorization")) {
							if (value.equals("Not Set"))							    
							    fpMember.value = "2";
							else
							    fpMember.value = value;
						} else {
						    fpMember.value = value;
						}
						// On an existing line feature the directory number is refreshed whether or
						// not the feature is primary; DOMAIN and USERNAME rebuild it from the
						// feature.
						if ( featureMember.isLineFeature() ) {
						   if ( fpMember.getKey().featurePropertyCode.equals("TN") || 
								fpMember.getKey().featurePropertyCode.equals("DN") || 
								fpMember.getKey().featurePropertyCode.equals("ServiceId") ) {
								//Set the DN
								featureMember.setDirectoryNumber( fpMember.getValue() );                    
						    } else if ( fpMember.getKey().featurePropertyCode.equals("DOMAIN") || 
										fpMember.getKey().featurePropertyCode.equals("USERNAME") ) {
								featureMember.setDirectoryNumber( featureMember.getFeature().getDirectoryNumber( featureMember ) );        
							}
						}    
						return fpMember;
					}
				}
		
			    // With no existing member, one is created only if the feature defines this
			    // property code; otherwise null.
			    Iterator i = ((BOCollection)featureMember.getFeature().getFeatureProperties()).listIterator();
				while ( i.hasNext() ) {
					FeatureProperty fp = (FeatureProperty)i.next();
					if ( fp.getFeaturePropertyCode().equals( propertyCode ) ) {
						fpMember = new FeaturePropertyMember( featureMember, propertyCode );
						fpMember.value = value;
						// Unlike the update path, only TN or DN on a primary line feature sets the
						// directory number; ServiceId does not.
						if ((fpMember.getKey().featurePropertyCode.equals("TN") || 
							fpMember.getKey().featurePropertyCode.equals("DN") ) &&
							featureMember.isLineFeature() &&
							isPrimary ) {
							//Set the DN  on the feature member
							featureMember.setDirectoryNumber( fpMember.getValue() );                    
						}
						return fpMember;
					}
				}
				return null;
			}
		
			/**
			 * Return the OE with the given values.  The primary key of the returned OE is not set.
			 * @param switchType
			 * @param pkSwitch
			 * @param oeCode
			 * @param lineCardCode
			 * @param pkCustomer
			 * @param oeType
			 * @return OE
			 */
			protected OE getOE( String switchType, Integer pkSwitch, String oeCode, String lineCardCode,
								Integer pkCustomer, String oeType ) {
				
				// Each pool owner is passed only when its own ENABLE_ENDPOINT_POOLING is "Y" (any
				// case). Example: customer "N", provider "y" gives a null customer and the
				// provider id.
				Customer cust = AdminManager.getAdminManager().getCustomer( pkCustomer );
				ServiceProvider serviceProvider = cust.getServiceProvider();
				boolean customerEPEnabled = cust.getPropertyValue("ENABLE_ENDPOINT_POOLING").equalsIgnoreCase("Y");
			 	boolean servprovEPEnabled = serviceProvider.getPropertyValue("ENABLE_ENDPOINT_POOLING").equalsIgnoreCase("Y");
	
				Integer pkCust = customerEPEnabled ? pkCustomer : null;
				Integer pkServProv = servprovEPEnabled ? serviceProvider.getServiceProviderID() : null;
				 
				return new OE( switchType, pkSwitch, oeCode, lineCardCode, pkCust, pkServProv, oeType );
			}
		
			/**
			 * Helper method to print a debug statement
			 * @param name
			 * @param val
			 */
			public void printDebugString(String name, String val) {
				Log.debug( name + " [" +val+"]" );
			}
}
