/*
 * Models a subscriber's contact card (names, phones, fax, email, group, image) that is both a
 * business object and its own service-order processor. The contact setters flag the object as
 * modified only on real changes. A CRC32 sync hash over the contact fields records whether the
 * card has changed since setSynched. Macro helpers resolve or blank placeholder values against a
 * Station. execute picks an action code from the persistence flags, stores the address, then
 * verifies or updates it through the SubscriberData service for its owning subscriber.
 * getServiceOrderResult turns that code into an ADDRESS service action, which is handed to
 * SubscriberManager.
 */
package strata.common.service.addressbook;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.zip.CRC32;

import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.PropertyType;
import strata.common.bo.ServiceOrderBO;
import strata.common.bo.Station;
import strata.common.service.StatusListener;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.sa.OrderException;
import strata.nortel.service.sopi.SubscriberDataService;
import strata.sa.macro.MacroResolver;
import strata.subscriber.ServiceAction;
import strata.subscriber.ServiceOrder;
import strata.subscriber.ServiceOrderProcessor;
import strata.subscriber.ServiceOrderResult;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.bo.SubscriberBOKey;
import strata.subscriber.service.SimpleServiceOrderResult;
import strata.subscriber.service.SubscriberManager;
import strata.util.JobID;
import strata.util.StringUtil;
import strata.util.Util;

public class SubscriberAddress extends ServiceOrderBO implements ServiceOrderProcessor {

	static final long serialVersionUID = 7459987702146144244L;
	
	/**
	 * Both names start as empty strings, not null, so getSummary, toString and the macro checks
	 * see "" on a fresh instance.
	 */
	public String firstName = "";
	public String lastName = "";
	public String homePhone;
	public String mobilePhone;
	public String businessPhone;
	public String pager;
	public String fax;
	public String emailAddress;
	public String group;
	public Integer pkCustomer;
	/**
	 * Raw image bytes; they take no part in compareTo, the sync hash or clone.
	 */
	public byte[] userImage;
	
	/**
	 * SID of the owning Subscriber; execute reads that subscriber through it before calling the
	 * SubscriberData service.
	 */
	private Integer subscriberSID;
	/**
	 * When true, execute verifies the address instead of updating it and forces the action code to
	 * 1.
	 */
	private boolean verify;
	
	/**
	 * CRC32 of the contact fields captured by setSynched; it stays null until the first sync.
	 */
	public Integer syncHash;
	
	/**
	 * Casts the key held by the base class, which both constructors set to a
	 * SubscriberAddressBOKey.
	 */
	public SubscriberAddressBOKey getKey() {
		return (SubscriberAddressBOKey)getBOKey();
	}
	
	public SubscriberAddress(){
		setBOKey(new SubscriberAddressBOKey());
	}
	public SubscriberAddress(SubscriberAddressBOKey boKey){
		setBOKey(boKey);
	}

	public String getBusinessPhone() {
		return businessPhone;
	}
	
	/**
	 * Like every contact setter here, it assigns and flags the BO as modified only when
	 * didItChange reports a difference, so setting the same value leaves the modified flag as it
	 * was.
	 */
	public void setBusinessPhone(String businessPhone) {
		if (didItChange(this.businessPhone,businessPhone)){
			this.businessPhone = businessPhone;
			setIsModified(true);	
		}
	}
	
	public String getEmailAddress() {
		return emailAddress;
	}
	
	public void setEmailAddress(String emailAddress) {
		if (didItChange(this.emailAddress,emailAddress)){
			this.emailAddress = emailAddress;
			setIsModified(true);	
		}
	}
	
	
	public String getFax() {
		return fax;
	}
	
	public void setFax(String fax) {
		if (didItChange(this.fax,fax)){		
			this.fax = fax;
			setIsModified(true);	
		}
	}
	
	public String getFirstName() {
		return firstName;
	}
	
	public void setFirstName(String firstName) {
		if (didItChange(this.firstName,firstName)){		
			this.firstName =  firstName;
			setIsModified(true);	
		}
	}
	
	public String getGroup() {
		return group;
	}
	
	public void setGroup(String group) {
		if (didItChange(this.group,group)){		
			this.group = group;
			setIsModified(true);	
		}
	}
	
	public String getHomePhone() {
		return homePhone;
	}
	
	public void setHomePhone(String homePhone) {
		if (didItChange(this.homePhone,homePhone)){		
			this.homePhone = homePhone;
			setIsModified(true);	
		}
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		if (didItChange(this.lastName,lastName)){		
			this.lastName = lastName;
			setIsModified(true);	
		}
	}

	public String getMobilePhone() {
		return mobilePhone;
	}
	
	public void setMobilePhone(String mobile) {
		if (didItChange(this.mobilePhone,mobile)){		
			this.mobilePhone = mobile;
			setIsModified(true);	
		}
	}
	
	public String getPager() {
		return pager;
	}
	
	public void setPager(String pager) {
		if (didItChange(this.pager,pager)){		
			this.pager = pager;
			setIsModified(true);	
		}
	}
	
	/**
	 * Returns the getter Method of each field whose value differs from prmData's, compared with
	 * Util.equals, in a fixed order; for example, if only fax and pager differ, the list holds
	 * getFax then getPager. An identical card yields an empty list. Email, group, names and phones
	 * are compared, but image and the SIDs are not.
	 */
	public ArrayList compareTo(SubscriberAddress prmData) throws NoSuchMethodException
	{
		ArrayList changes = new ArrayList();
		
		if (Util.equals(this.businessPhone,prmData.businessPhone) == false)
		{
			changes.add(getClass().getMethod( "getBusinessPhone", (Class<?>[])null));
		}
	
		if (Util.equals(this.emailAddress,prmData.emailAddress) == false)
		{
			changes.add(getClass().getMethod( "getEmailAddress", (Class<?>[])null));
		}
	
		if (Util.equals(this.fax,prmData.fax) == false)
		{
			changes.add(getClass().getMethod( "getFax", (Class<?>[])null));
		}
	
		if (Util.equals(this.firstName,prmData.firstName) == false)
		{
			changes.add(getClass().getMethod( "getFirstName", (Class<?>[])null));
		}
	
		if (Util.equals(this.group,prmData.group) == false)
		{
			changes.add(getClass().getMethod( "getGroup", (Class<?>[])null));
		}
	
		if (Util.equals(this.homePhone,prmData.homePhone) == false)
		{
			changes.add(getClass().getMethod( "getHomePhone", (Class<?>[])null));
		}
	
		if (Util.equals(this.lastName,prmData.lastName) == false)
		{
			changes.add(getClass().getMethod( "getLastName", (Class<?>[])null));
		}
	
		if (Util.equals(this.mobilePhone,prmData.mobilePhone) == false)
		{
			changes.add(getClass().getMethod( "getMobilePhone", (Class<?>[])null));
		}
	
		if (Util.equals(this.pager,prmData.pager) == false)
		{
			changes.add(getClass().getMethod( "getPager", (Class<?>[])null));
		}		
		
		return changes;
		
	}

	public Integer getPkCustomer() {
		return pkCustomer;
	}

	/**
	 * Unlike the contact setters, this assigns directly and does not mark the BO as modified.
	 */
	public void setPkCustomer(Integer pkCustomer) {
		this.pkCustomer = pkCustomer;
	}

	/**
	 * Records the current hash as the synced baseline. syncHash is written directly rather than
	 * through a change-checking setter, so the BO is flagged as modified explicitly.
	 */
	public void setSynched(){
		this.syncHash = computeSyncHash();
                setIsModified(true);
	}

	/**
	 * Null fields add no bytes, so a null field and an empty-string field hash the same.
	 */
	private void updateCRC32(CRC32 computeCRC32, String value){
		if(value!=null)
			computeCRC32.update(value.getBytes());
	}
	/**
	 * Feeds the six phone, fax and email fields and then the two names, in this fixed order, into
	 * one CRC32; group and image are left out. The long checksum is cast to int, keeping its low
	 * 32 bits, so a checksum of 0xFFFFFFFF is stored as -1.
	 */
	private Integer computeSyncHash(){
		CRC32 computeCRC32 = new CRC32();
		updateCRC32(computeCRC32, businessPhone);
		updateCRC32(computeCRC32, homePhone);
		updateCRC32(computeCRC32, mobilePhone);
		updateCRC32(computeCRC32, emailAddress);
		updateCRC32(computeCRC32, pager);
		updateCRC32(computeCRC32, fax);
		updateCRC32(computeCRC32, firstName);
		updateCRC32(computeCRC32, lastName);
		return new Integer((int)computeCRC32.getValue());
	}
	/**
	 * False when syncHash is still null, because equals on the computed Integer returns false for
	 * null; otherwise true only if no hashed field has changed since setSynched.
	 */
	public boolean isSynced(){
		return  computeSyncHash().equals(this.syncHash);
	}

    @Override
    protected ServiceOrderProcessor getServiceOrderProcessorImpl() {
        return this;
    }

    /**
     * Always reports the processed flag and execution ID, but adds a ServiceAction only once the
     * order is processed. Codes 0 (activate) and 2 (deactivate) map directly, 1 and 3 both produce
     * a modify, and any other code throws UnsupportedOperationException. A null address SID is
     * rendered as "null" by String.valueOf.
     */
    public ServiceOrderResult getServiceOrderResult() {
        SimpleServiceOrderResult result = new SimpleServiceOrderResult();
        
        result.setProcessed(isProcessed());
        result.setServiceOrderExecutionID(getServiceOrderExecutionID());
        
        ServiceAction sa = null;
        
        if(isProcessed()){            
            String fullName = firstName + " " +lastName;            
            switch(getActionTypeCode()){
            case 0:
                sa = ServiceAction.createActivate(pkCustomer, new Integer(1), "ADDRESS",
                                                  String.valueOf(getKey().subscriberAddressSID),getSummary(),fullName);

                break;
            case 1:
                sa = ServiceAction.createModify(pkCustomer, new Integer(1), "ADDRESS",
                                                String.valueOf(getKey().subscriberAddressSID),String.valueOf(getKey().subscriberAddressSID),getSummary());
                break;
            case 2:
                sa = ServiceAction.createDeactivate(new Integer(1), "ADDRESS",String.valueOf(getKey().subscriberAddressSID));
                break;
            case 3:
                sa = ServiceAction.createModify(pkCustomer, new Integer(1), "ADDRESS",
                                                String.valueOf(getKey().subscriberAddressSID),String.valueOf(getKey().subscriberAddressSID),getSummary());
                break;
            default: throw new UnsupportedOperationException();
            }
            if(sa!=null){
                result.addServiceAction(sa);
            }
        }
        return result;
    }
    
    /**
     * Formats as "Last, First" when both names are non-blank, so " Ann " and "Lee" give "Lee,
     * Ann". With only one name it returns that name alone, and the first name is appended
     * untrimmed in that case. It returns "" when both names are null or blank.
     */
    public String getSummary(){
        StringBuffer buff = new StringBuffer(20);
        
        if(firstName!=null && firstName.trim().length()!=0){
            if(lastName!=null && lastName.trim().length()!=0){
                buff.append(lastName.trim());
                buff.append(", ");
                buff.append(firstName.trim());
            }else{
                buff.append(firstName);
            }            
        }else{
            if(lastName!=null && lastName.trim().length()!=0){
                buff.append(lastName.trim());
            }
        }
        return buff.toString();
    }

    public JobID executeAsynchronously(ServiceOrder order, int priority, StatusListener listener) throws OrderException, RemoteException {
        return null;
    }

    /**
     * The order must itself be a SubscriberAddress, or the cast throws ClassCastException. The
     * action code is chosen from flags read before store() runs, checked in order: not persistent
     * gives 0, modified gives 1, deleted gives 2, and anything else gives 3.
     */
    public ServiceOrderResult execute(ServiceOrder order) throws OrderException, RemoteException {

        try{
            SubscriberAddress address = (SubscriberAddress)order;
            
            if(address.isPersistent()==false){
                setActionTypeCode(0);           
                
            }else if(address.isModified()){
                setActionTypeCode(1);                              
                
            }else if(address.isDeleted()){
                setActionTypeCode(2);
                
            }else{
                setActionTypeCode(3);                
            }

            // Persists the address before the subscriber service is called, so the service sees
            // the stored state.
            address.store();

            // On the verify path the code is forced to 1 after storing, and this happens even for
            // a deleted address; the update branch runs only when the address is not deleted.
            if (address.isVerify()){
                setActionTypeCode(1);
    			try {
    			    Subscriber subscriber = (Subscriber) BO.read(new SubscriberBOKey(address.getSubscriberSID()));
    				// A missing subscriber skips the service call silently, and the order still
    				// completes.
    				if (subscriber != null) {
    					SubscriberDataService sds = (SubscriberDataService) StrataClient.getService("SubscriberData");
    					sds.verifySubscriberAddress(subscriber, address);
    				}
    			} catch (Exception e) {
                    Log.error(e);
                    throw new OrderException("Address verification failed");
    			}
    		}else if(!address.isDeleted()){
    			try {
    			    Subscriber subscriber = (Subscriber) BO.read(new SubscriberBOKey(address.getSubscriberSID()));
    				if (subscriber != null) {
    					SubscriberDataService sds = (SubscriberDataService) StrataClient.getService("SubscriberData");
    					sds.updateSubscriberAddress(subscriber, address);
    				}
    			} catch (Exception e) {
                    Log.error(e);
                    throw new OrderException("Address update failed.");
    			}
    		}
            // Marks processing state 3 before the result is built, so the result built next
            // carries the processed flag.
            setProcessingState(3);
        }catch(BOException e){
            ServiceOrderResult result = getServiceOrderResult();
            result.add(e.getSystemMessage());
            return result;
        }

        ServiceOrderResult result = getServiceOrderResult();
        SubscriberManager.getInstance().handleServiceOrderResult(result);
        return result;
    }

    public void interruptOrder(JobID jobID) throws RemoteException {
        
    }

    public void handleServiceOrderResult(ServiceOrderResult result) throws RemoteException {
        
    }

    /**
     * Produces "Address for: Ann Lee"; a null name prints as "null".
     */
    public String toString(){
        StringBuffer buff = new StringBuffer(50);
        buff.append("Address for: ");
        buff.append(this.firstName);
        buff.append(" ");
        buff.append(this.lastName);
        return buff.toString();
    }

	public Integer getSubscriberSID() {
		return subscriberSID;
	}

	public void setSubscriberSID(Integer subscriberSID) {
		this.subscriberSID = subscriberSID;
	}
        
        public boolean isVerify() {
		return this.verify;
	}

	public void setVerify(boolean verify) {
		this.verify = verify;
	}

    public byte[] getUserImage() {
        return userImage;
    }

    public void setUserImage(byte[] userImage) {
        this.userImage = userImage;
    }
    
	/**
	 * Builds a fresh instance with a new empty key and copies the two names, the phones, fax and
	 * email through the setters. Group, pkCustomer, subscriberSID, verify, image and syncHash keep
	 * their defaults in the copy.
	 */
	public SubscriberAddress clone() throws CloneNotSupportedException {
		SubscriberAddress subscriberAddress = new SubscriberAddress();
		subscriberAddress.setFirstName(this.getFirstName());
		subscriberAddress.setLastName(this.getLastName());
		subscriberAddress.setBusinessPhone(this.getBusinessPhone());
		subscriberAddress.setHomePhone(this.getHomePhone());
		subscriberAddress.setMobilePhone(this.getMobilePhone());
		subscriberAddress.setPager(this.getPager());
		subscriberAddress.setFax(this.getFax());
		subscriberAddress.setEmailAddress(this.getEmailAddress());
	
		return (subscriberAddress);
	}

   /**
    * For each of the two names and the six contact fields holding a macro, the field is replaced
    * by what MacroResolver returns for this station, and only when that differs from the original.
    * Group is not checked. Fields changed here are flagged as modified by their setters.
    */
   public void checkAddressMacros(Station station) {

     String resolvedMacro = "";
     MacroResolver mc = new MacroResolver(station);

     if (PropertyType.isMacro(this.getFirstName())) {
        resolvedMacro = mc.getResolvedMacro(this.getFirstName());

        if (!resolvedMacro.equals(this.getFirstName())) {
          this.setFirstName(resolvedMacro);
        }               
     }

     if (PropertyType.isMacro(this.getLastName())) {
        resolvedMacro = mc.getResolvedMacro(this.getLastName());
 
     if (!resolvedMacro.equals(this.getLastName())) {
        this.setLastName(resolvedMacro);
       }
     }

     if (PropertyType.isMacro(this.getBusinessPhone())) {
        resolvedMacro = mc.getResolvedMacro(this.getBusinessPhone());
 
        if (!resolvedMacro.equals(this.getBusinessPhone())) {
          this.setBusinessPhone(resolvedMacro);
        }             
     }

     if (PropertyType.isMacro(this.getHomePhone())) {
        resolvedMacro = mc.getResolvedMacro(this.getHomePhone());
 
        if (!resolvedMacro.equals(this.getHomePhone())) {
          this.setHomePhone(resolvedMacro);
        }                   
     }

     if (PropertyType.isMacro(this.getMobilePhone())) {
        resolvedMacro = mc.getResolvedMacro(this.getMobilePhone());
 
        if (!resolvedMacro.equals(this.getMobilePhone())){
          this.setMobilePhone(resolvedMacro);
        }
     }

     if (PropertyType.isMacro(this.getPager())) {
        resolvedMacro = mc.getResolvedMacro(this.getPager());
 
        if (!resolvedMacro.equals(this.getPager())) {
          this.setPager(resolvedMacro);
        }               
     }

     if (PropertyType.isMacro(this.getFax())) {
        resolvedMacro = mc.getResolvedMacro(this.getFax());
  
        if (!resolvedMacro.equals(this.getFax())) {
          this.setFax(resolvedMacro);
        }                  
     }

     if (PropertyType.isMacro(this.getEmailAddress())) {
        resolvedMacro = mc.getResolvedMacro(this.getEmailAddress());
  
        if (!resolvedMacro.equals(this.getEmailAddress())){
          this.setEmailAddress(resolvedMacro);
        }                  
     }
   }

   /**
    * Blanks to "" each name or contact field that still holds a macro. Run it after
    * checkAddressMacros; if run first, macros that could have been resolved would be cleared
    * instead.
    */
   public void checkUnresolvedAddressMacros() {
     if (PropertyType.isMacro(this.getFirstName())) {
       this.setFirstName("");
     }

     if (PropertyType.isMacro(this.getLastName())) {
       this.setLastName("");
     }

     if (PropertyType.isMacro(this.getBusinessPhone())) {
       this.setBusinessPhone("");
     }

     if (PropertyType.isMacro(this.getHomePhone())) {
       this.setHomePhone("");
     }

     if (PropertyType.isMacro(this.getMobilePhone())) {
       this.setMobilePhone("");
     }

     if (PropertyType.isMacro(this.getPager())) {
       this.setPager("");
     }

     if (PropertyType.isMacro(this.getFax())) {
       this.setFax("");
     }

     if (PropertyType.isMacro(this.getEmailAddress())) {
       this.setEmailAddress("");
     }
   }

   /**
    * Copies contact fields from the source that are empty here.
    */
   public void setAvailableAddressFields(SubscriberAddress source) {

     // A null source leaves the address unchanged.
     if (source == null) {
       return;
     }

     // Only the phone, pager, fax and email fields are filled; names and group are never taken
     // from the source.
     if (StringUtil.isEmpty(this.getBusinessPhone())) {
        this.setBusinessPhone(source.getBusinessPhone());
     }

     if (StringUtil.isEmpty(this.getHomePhone())) {
        this.setHomePhone(source.getHomePhone());
     }

     if (StringUtil.isEmpty(this.getMobilePhone())) {
        this.setMobilePhone(source.getMobilePhone());
     }

     if (StringUtil.isEmpty(this.getPager())) {
       this.setPager(source.getPager());
     }

     if (StringUtil.isEmpty(this.getFax())) {
       this.setFax(source.getFax());
     }

     if (StringUtil.isEmpty(this.getEmailAddress())) {  
       this.setEmailAddress(source.getEmailAddress());
     }
   }

   /**
    * Joins as "First, Last", unlike getSummary's "Last, First"; null names print as "null".
    */
   public String getSubscriberName() {

      return this.getFirstName() + ", " + this.getLastName();
   }
}
