package strata.sa.featurePackage;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.ModelBO;
import strata.common.bo.Station;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.gui.Display;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.sa.StationAdminService;
import strata.common.service.session.Session;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.common.xml.adapter.HashMapStringXmlAdapter;
import strata.tools.I18NUtility;
import strata.util.CollectionUtil;
import strata.util.StringUtil;

/**
 * VoiceFeaturePackage is a subclass of the ModelBO class.  A feature package is a collection of 
 * voice features.  Even though a voice feature package may be multi-lingual
 * the package will only be compatible with one switch type.
 */

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class VoiceFeaturePackage extends ModelBO implements Comparable
{
   /**
    * Keep this fixed so serialized packages written earlier still deserialize.
    */
   static final long serialVersionUID = -7417129703161492466L;

   ///////////////////// BASIC ATTRIBUTES ///////////////////////

   public final static String BUSINESS = "Business";
   public final static String CONSUMER = "Consumer";

   /**
    * Keys are locale strings such as "en_US". The adapter maps the HashMap to and from XML.
    */
   @XmlElement(name="VFPNames", nillable = true)
   @XmlJavaTypeAdapter(HashMapStringXmlAdapter.class)
   public HashMap names = new HashMap(); 	// K: localeString, V: name for given locale

   
   @XmlElement(nillable = true)
   public String switchTypeCode;

  
   @XmlElement(name="VFPDescriptions", nillable = true)
   @XmlJavaTypeAdapter(HashMapStringXmlAdapter.class)
   public HashMap descriptions = new HashMap(); 	// K: localeString, V: description for given locale

   
   @XmlElement(nillable = true)
   public Integer serviceProviderID;

   
   @XmlElement(nillable = true)
   public String category;

   
   @XmlElement(nillable = true)
   public String subCategory;


   @XmlElement(nillable = true)
   public String localeCode = "en_US"; //default locale
   
   
   /**
    * This stays null until getFeaturePackageMembers() lazily loads or creates it.
    */
   @XmlElementWrapper(name="featurePackageMembers")
   @XmlElement(type=VoiceFeaturePackageMember.class, nillable = true, name="featurePackageMember")
   public BOCollection featurePackageMembers;
   
   public VoiceFeaturePackage ()
   {
      // A new package starts with an empty key, so its SID is null until stored.
      setBOKey (new VoiceFeaturePackageBOKey());
   }
   public VoiceFeaturePackage ( VoiceFeaturePackageBOKey boKey ) {
      setBOKey( boKey );
   }

   public VoiceFeaturePackageBOKey getKey () {
      return (VoiceFeaturePackageBOKey)getBOKey();
   }
   public Integer getSID () {
      return getKey().getSID();
   }
   public void setSID ( Integer sid ) {
      getKey().pkgSid = sid;
   }

    /**
     * add items to HashMap description that stores numerous language options
     * 
     * @param localeString
     *  the locale key
     * @param description
     *  the description for that locale
     */
    public void setDescription(String localeString, String description) {
      String oldDesc = (String)descriptions.get(localeString);
      // Only a real change marks the package modified.
      if (didItChange(oldDesc, description)) {
         descriptions.put(localeString, description);
         setIsModified(true);
      }
   }
  
   /**
    * Will dynamically try to find the value for this voice feature package based on locale and return that value
    * 
    * @return description
    */
   public String getDescription() {
      // This uses the JVM default locale, while getName() uses the session locale.
      return getDescription(Locale.getDefault().toString());
   }
   /**
    * gets the description for the given locale and returns it
    * 
    * @param localeString
    * @return
    */
   public String getDescriptionStrict(String localeString) {
      return (String)descriptions.get(localeString);
   }
   /**
    * gets the description for the given locale, falling back to the next
    * locales while none is found
    * ex. en_US --> (English, United States)
    * 
    * @param localeString
    * @return
    */
   public String getDescription(String localeString) {
      String retval = "";
      if (descriptions == null) {
         return "";
      }
      // Tries the exact locale first, then walks the DBUtil fallback chain until a non-empty
      // description appears or no next locale exists. If nothing is found, the last lookup is
      // returned, which can be null rather than "".
      retval = (String)descriptions.get(localeString);
      if (StringUtil.isEmpty(retval)) {
         do {
            if (!DBUtil.isNextLocale(localeString)) {
               break;
            }
            localeString = DBUtil.getNextLocaleString(localeString);
            retval = (String)descriptions.get(localeString);
            if (!StringUtil.isEmpty(retval)) {
               break;
            }
         } while (StringUtil.isEmpty(retval));
      }
      return retval;
   }

   public void setName(String localeString, String name) {
      String old = (String)names.get(localeString);
      if (didItChange(old, name)) {
         names.put(localeString, name);
         setIsModified(true);
      }
   }

   public String getName() {
      return getName(Session.getCurrentSession().getLocale().toString());
   }
   /**
    * looks up the name by locale string
    * @param localeString
    * @return
    */
   public String getNameStrict(String localeString) {
      return (String)names.get(localeString);
   }
   
   /**
    * gets the package name for the given locale, falling back to the next
    * locales while none is found
    * @param localeString
    * @return name for the package
    */
   public String getName(String localeString) {
      String retval = "";
      if (names == null) {
         return "";
      }
      // Same fallback walk as getDescription(String). The result can be null when no locale in the
      // chain has a name.
      retval = (String)names.get(localeString);
      if (StringUtil.isEmpty(retval)) {
         do {
            if (!DBUtil.isNextLocale(localeString)) {
               break;
            }
            localeString = DBUtil.getNextLocaleString(localeString);
            retval = (String)names.get(localeString);
            if (!StringUtil.isEmpty(retval)) {
               break;
            }
         } while (StringUtil.isEmpty(retval));
      }
      return retval;
   }

   public String getSwitchTypeCode() {
      return switchTypeCode;
   }
   public void setSwitchTypeCode(String code) {
      if (didItChange(this.switchTypeCode, code)) {
         this.switchTypeCode = code;
         setIsModified(true);
      }
   }

   /**
    * Add a VFPM to the VFP, i.e., add a feature to the Voice Feature Package.  Sets the sequence (the next sequence
    * number from the other VFPMembers).  This method should be called BEFORE calling store.  For multiple
    * VFPMs, do not call store on the parent VFP.  Instead, loop through the collection
    * of VFPMembers storing individually and call store on the VFP only once when all Members are added.
    *
    * @param member the vfpm to be added.
    *
    * @return the vfpm
    */
   public VoiceFeaturePackageMember add ( VoiceFeaturePackageMember member ) {
      VoiceFeaturePackageMember retval = null;
      if ( member != null ) {
         // The sequence is set before the trash check. A restore recalculates every sequence, so
         // this number is then replaced.
         int nextSeq = getNextSequenceNumber();
         member.setSequence( nextSeq );

         // If a trashed member has the same feature code, that trashed instance is restored
         // instead of adding the argument. The argument is still returned.
         if ( !retrieveFromTrash( member ) ) {
            getFeaturePackageMembers().add( member );
         }
         retval = member;
      }
      return retval;
   }

   private boolean retrieveFromTrash ( VoiceFeaturePackageMember member ) {
      Iterator i = getFeaturePackageMembers().getTrash().iterator();
      while ( i.hasNext() ) {
         VoiceFeaturePackageMember vfpm = (VoiceFeaturePackageMember)i.next();
         if ( vfpm.getFeatureCode().equals( member.getFeatureCode() ) ) {
            getFeaturePackageMembers().restore( vfpm );
            recalculateSequences();
            return true;
         }
      }
      return false;
   }

   public void moveUp ( VoiceFeaturePackageMember member ) {
      // Renumbering first makes each sequence equal the member's list position, so the arithmetic
      // below acts on positions.
      recalculateSequences();
      getFeaturePackageMembers().remove( member );
      // Position 0 stays at 0. For example, a member at 2 moves to 1.
      int newSeq = ( member.getSequence() <= 0 ) ? 0 : ( member.getSequence() - 1 );
      member.setSequence( newSeq );
      // remove() may have put the member in the trash, so restoring it at the new index is tried
      // before a plain insert.
      if ( !getFeaturePackageMembers().restore( newSeq, member ) ) {
         getFeaturePackageMembers().add( newSeq, member );
      }
      recalculateSequences();
   }

   public void moveDown ( VoiceFeaturePackageMember member ) {
      recalculateSequences();
      getFeaturePackageMembers().remove( member );
      // After removal the list has n-1 entries. The last member therefore stays last: with 3
      // members, a member at 2 goes to 2, and a member at 1 goes to 2.
      int newSeq = ( member.getSequence() >= getFeaturePackageMembers().size() ) ? getFeaturePackageMembers().size() : ( member.getSequence() + 1 );
      member.setSequence( newSeq );
      if ( !getFeaturePackageMembers().restore( newSeq, member ) ) {
         getFeaturePackageMembers().add( newSeq, member );
      }
      recalculateSequences();
   }

   /**
    * Get the next available sequence number for the Voice Feature Package Member.  Loop through the existing Members
    * looking for the biggest sequence number.  That is the current largest sequence.
    *
    * @return the next sequential sequence number.
    */
   private int getNextSequenceNumber () {
      // Returns the highest sequence plus one. An empty package gives 1. Members numbered 0, 1 and
      // 2 give 3.
      int seq = 0;
      Iterator i = getFeaturePackageMembers().iterator();
      while ( i.hasNext() ) {
         VoiceFeaturePackageMember member = (VoiceFeaturePackageMember)i.next();
         if ( member.getSequence() > seq ) {
            seq = member.getSequence();
         }
      }
      // add one to our seq number so that we dont overlap the number
      seq++;
      return seq;
   }

   /**
    * Recalculates the sequence numbers for each vfpm.  This method loops through
    * the vfpms and sequentially gives them their new number; i.e., if there are three
    * members, the sequences will start at 0 for the first vfpm, 1 for second, etc.
    *
    */
   public void recalculateSequences () {
      // Numbers follow the collection's sorted iteration order, starting at 0.
      int count = 0;
      Iterator i = getFeaturePackageMembers().iterator();
      while ( i.hasNext() ) {
         VoiceFeaturePackageMember member = (VoiceFeaturePackageMember)i.next();
         member.setSequence( count++ );
      }
   }

   /**
    * if VFP member is not present in any stations of current VFP, removes it from the package
    * else, Displays respective error message
    * 
    * @param member
    */
   public void remove ( VoiceFeaturePackageMember member ) {
    // The member is removed only if no station using this package has members for its feature
    // code. If any does, a message is shown and the member is kept.
    Boolean status = true;
      
      if ( member != null ) 
      {
        List<Integer> allStationSID = getStationsByVFP();
        for(int i=0;allStationSID != null && i<allStationSID.size();i++)
        {
            try
            {
                // A failed station lookup is logged and treated as not blocking the removal.
                Station station = StationAdminManager.getService().getStationBySID(allStationSID.get(i));
                if(station != null)
                {
                    if(station.getFeatureMembersOnStation(member.getFeatureCode()) != null &&
                            station.getFeatureMembersOnStation(member.getFeatureCode()).size()>0)
                    {
                        Display.message(new SystemMessage("err_rmv_ft_vfp"));
                        status = false;
                        break;
                    }
                }
            }
            catch(Exception e)
            {
                Log.error(e);
            }     
        }
        
        if(status)
        {    
            getFeaturePackageMembers().remove( member );
            recalculateSequences();
        }    
      }
   }
   
   /**
    * Returns list of stationSID's which have feature package defined by current VFP.
    * 
    * @return
    */
   private List<Integer> getStationsByVFP() {
    // Returns null when the service call throws ServiceException.
    List<Integer> allStationSID = null;
    
    try
    {
        StationAdminService service = (StationAdminService)StrataClient.getService("StationAdmin");
        allStationSID = service.getAllStationSIDsOnVFP(this.getSID());
    }
    catch(ServiceException e)
    {
        Log.error(e);
    }
    
    return allStationSID;
}

/**
 * Removes only the first member with this feature code. fcode must not be null.
 */
public void remove ( String fcode ) {
      Iterator i = getFeaturePackageMembers().iterator();
      while ( i.hasNext() ) {
         VoiceFeaturePackageMember member = (VoiceFeaturePackageMember)i.next();
         if ( fcode.equals( member.getFeatureCode() ) ) {
            i.remove();
            recalculateSequences();
            return;
         }
      }
   }

   /**
    * <p>
    * get the "children" BOs - VoiceFeaturePackageMembers, ordered by the Member sequence number.
    * </p>
    * 
    * @return the list of objects.
    */
   public BOCollection getFeaturePackageMembers () {
      try {
         // An unsaved package (null SID) gets an empty collection instead of a database read.
         if ( featurePackageMembers == null ) // lazy load
         {
            Integer vfpSID = getSID();
            if ( vfpSID != null ) {
               featurePackageMembers = readCollection( VoiceFeaturePackageMember.class, vfpSID.toString() );
            } else {
               featurePackageMembers = new BOCollection();
            }
         }
      } catch ( BOException e ) {
         // On a read failure the error is logged, and the collection stays null if it was not yet
         // loaded, so an empty collection is returned and a later call reads again.
         Log.error( e, "BOException reading VoiceFeaturePackageMember for VoiceFeaturePackage SID " + getSID() );
         if ( featurePackageMembers == null ) {
            return new BOCollection();
         }
      }

      // The collection is sorted on every call, so callers always iterate in member order.
      CollectionUtil.sort( featurePackageMembers );
      return featurePackageMembers;
   }


   public Integer getServiceProviderID() {
      return this.serviceProviderID;
   }
   public void setServiceProviderID(Integer id) {
      if (didItChange(this.serviceProviderID, id)) {
         this.serviceProviderID = id;
         setIsModified(true);
      }
   }

   public String getLocaleCode() {
      return localeCode;
   }

   public void setLocaleCode( String localeCode ) {
      if ( didItChange( this.localeCode, localeCode ) ) {
         this.localeCode = localeCode;
         setIsModified( true );
      }
   }

   public String getCategory() {
      return this.category;
   }
   public void setCategory(String category) {
      if (didItChange(this.category,category)) {
         this.category = category;
         setIsModified(true);
      }
   }
   /**
    * Get subcategory, could be null
    * @return
    */
   public String getSubCategory() {
      return this.subCategory;
   }
   public void setSubCategory(String s) {
      if (didItChange(this.subCategory,s)) {
         this.subCategory = s;
         setIsModified(true);
      }
   }
   
   /**
    * The validate method is called to make certain everything in the
    * VoiceFeaturePackage is valid before the record is allowed to be written
    * to persistant storage.  If something should prohibit the record from
    * being stored, a BOException should be thrown and processing stopped.
    *
   @exception BOException reports that a data member has not been set.
    *
    */
   public boolean validate() throws BOException
   {
      // Checks run in order: switch type, service provider, category, then the name. The first
      // missing field throws.
      if (StringUtil.isEmpty(this.getSwitchTypeCode())){
         throw new BOException(new SystemMessage("EMPTY_FIELD" ,
                  new String[] { ResourceManager.getString("strata.sa.featurePackage.VoiceFeaturePackagePropertySheet.lblSwitchType.name")}));
      }
      if(StringUtil.isEmpty(this.getServiceProviderID())){
         throw new BOException(new SystemMessage("EMPTY_FIELD" ,
                  new String[] { ResourceManager.getString("strata.sa.featurePackage.VoiceFeaturePackagePropertySheet.lblServiceProvider.name")}));
      }
      if(StringUtil.isEmpty(this.getCategory())){
         throw new BOException(new SystemMessage("EMPTY_FIELD" ,
                  new String[] { ResourceManager.getString("strata.sa.featurePackage.VoiceFeaturePackagePropertySheet.lblCategory.name")}));
      }
      

      //make sure the package name in the locale is entered
      Locale usersLocale = Session.getCurrentSession().getLocale();
      usersLocale = I18NUtility.getC3CProperLocale(usersLocale);
      String localeString = usersLocale.toString();
      // The name is required in the user's normalized locale. getNameStrict is used so a
      // fallback-locale name does not satisfy the check.
      if(StringUtil.isEmpty(this.getNameStrict(localeString))){
         throw new BOException(new SystemMessage("MUST_SPECIFY_I18N_TEMP_NAME" ,
                  new String[] { ResourceManager.getString("strata.sa.featurePackage.VoiceFeaturePackagePropertySheet." + localeString ) } ) );
      }
      
      return true;
   }

   public BO duplicate() {
      VoiceFeaturePackage vfp = (VoiceFeaturePackage)super.duplicate();
      return vfp;
   }

   public boolean isFeatureInPackage( String fcode ) {
      if ( fcode != null ) {
         Iterator i = getFeaturePackageMembers().iterator();
         while ( i.hasNext() ) {
            VoiceFeaturePackageMember member = (VoiceFeaturePackageMember)i.next();
            if ( fcode.equals( member.getFeatureCode() ) ) {
               return true;
            }
         }
      }
      return false;
   }
   public VoiceFeaturePackageMember getFeatureInPackage( String fcode ) {
      if ( fcode != null ) {
         Iterator i = getFeaturePackageMembers().iterator();
         while ( i.hasNext() ) {
            VoiceFeaturePackageMember member = (VoiceFeaturePackageMember)i.next();
            if ( fcode.equals( member.getFeatureCode() ) ) {
               return member;
            }
         }
      }
      return null;
   }

   public Collection getSubcategories(String swType, String cat) {
      return SwitchTypeManager.getFeaturePackageSubcategories(swType, cat);
   }

   public String dumpStructure() {
      StringBuffer sb = new StringBuffer();
      sb.append( "Feature Package -> " + getName() + "\n" );
      Iterator i = getFeaturePackageMembers().iterator();
      while ( i.hasNext() ) {
         VoiceFeaturePackageMember member = (VoiceFeaturePackageMember)i.next();
         sb.append( "\tMember: " + member.getFeatureCode() + " Seq: " + member.getSequence() + "\n" );
      }
      sb.append( "\n" );
      return sb.toString();
   }

   /**
    * Orders packages by SID.
    *
    */
   public int compareTo( Object o )
   {
      // A null argument sorts before this package, and non-package objects sort after it. Both
      // SIDs must be non-null, so unsaved packages cannot be compared.
      if ( o == null )
      {
         return 1;
      }
      if ( !( o instanceof VoiceFeaturePackage ) )
      {
         return -1;
      }
      VoiceFeaturePackage vfp = (VoiceFeaturePackage)o;
      return this.getSID().compareTo( vfp.getSID() );
   }
}
