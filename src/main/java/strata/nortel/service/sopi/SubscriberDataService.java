package strata.nortel.service.sopi;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.bo.BOException;
import strata.common.service.APIException;
import strata.common.service.Service;
import strata.common.service.addressbook.SubscriberAddress;
import strata.subscriber.bo.Subscriber;
import strata.ws.c3cAdmin.NameValuePair;
import strata.ws.common.ServiceData;
import strata.ws.common.SimpleHSDService;
import strata.ws.common.SimpleSelfCareService;
import strata.ws.common.StrataWSException;
import strata.ws.common.SubscriberData;
import strata.ws.selfcare.InitData;
import strata.ws.selfcare.subData.SimpleBillingCode;

/**
 * Subscriber operations keyed mostly by SID; methods taking userName and userSID pass both to
 * identify the subscriber.
 */
public interface SubscriberDataService extends Service {
    /**
     * Get the config and data for the subscriber so the initialization file can
     * be generated with the correct data at the client side.
     */
    public InitData getInitData(String dn) throws RemoteException,
            StrataWSException;

    /**
     * Get a User webservice data object.
     * 
     * @param userName
     *            The A2 name
     * @param userSID
     *            The user SID
     */
    public ServiceData getServiceData(String userName, Integer userSID)
            throws StrataWSException, RemoteException;

    /**
     * Get a User webservice data object.
     * 
     * @param userName
     *            The A2 name
     * @param userSID
     *            The user SID
     */
    public SubscriberData getSubscriberData(String userName, Integer userSID)
            throws StrataWSException, RemoteException;

    /**
     * 
     * Same as getSubscriberData except it throws an APIException instead of a
     * StrataWSException.
     * 
     * @param userName
     * @param userSID
     * @throws APIException
     */
    public SubscriberData getSubscriberData2(String userName, Integer userSID)
            throws APIException;

    /**
     * Get the subscriber data from a template.
     */
    public SubscriberData getTemplateDataForSubscriber(Integer templateSID)
            throws StrataWSException, RemoteException;

    /**
     * Get light weight subscriber data object.
     * 
     * @param userSID
     *            The user SID
     */
    public SubscriberData getLightWeightSubscriberData(Integer userSID)
            throws StrataWSException, RemoteException;

    /**
     * This thin interface is used to populate the directory.
     */
    public ArrayList getDirectoryData() throws RemoteException,
            StrataWSException;

    /**
     * Set the first name, middle name, last name and display name of the subscriber.
     * 
     * @param userName
     * @param userSID
     * @param first
     * @param middle
     * @param last
     * @param displayname
     */
    public void setNames(String userName, Integer userSID, String first,
            String middle, String last, String displayname)
            throws StrataWSException, RemoteException;

    /**
     * Change the password for a subscriber.
     * 
     * @param subscriberSID
     * @param oldPassword
     * @param newPassword
     * @throws StrataWSException
     * @throws RemoteException
     */
    public void changePassword(Integer subscriberSID, String oldPassword,
            String newPassword) throws StrataWSException, RemoteException;

    /**
     * Unlike the three-argument form, the caller gives no old password.
     */
    public void changePassword(Integer subscriberSID, String newPassword)
            throws StrataWSException, RemoteException;

    /**
     * Change various data parameters on the subscriber.
     * 
     * @param userName
     * @param userSID
     * @param data
     * @throws StrataWSException
     * @throws RemoteException
     */
    public void modifySubscriberData(String userName, Integer userSID,
            SubscriberData data) throws StrataWSException, RemoteException;

    /**
     * Get call blocking info for the subscriber service.
     */
    public String[] getRejectReasons(String userName, Integer userSID)
            throws StrataWSException, RemoteException;

    /**
     * Modify the reject reasons.
     * 
     * @param userName
     * @param userSID
     * @param rejectReasons
     * @throws StrataWSException
     * @throws RemoteException
     */
    public void modifyRejectReasons(String userName, Integer userSID,
            String[] rejectReasons) throws StrataWSException, RemoteException;

    /**
     * Remove all call blocking info from the subscriber service.
     */
    public void removeAllRejectReasons(String userName, Integer userSID)
            throws StrataWSException, RemoteException;

    /**
     * Update the address for the subscriber.
     * 
     */
    public void updateSubscriberAddress(Subscriber subscriber,
            SubscriberAddress address) throws StrataWSException,
            RemoteException;

    /**
     * Takes the same arguments as updateSubscriberAddress.
     */
    public void verifySubscriberAddress(Subscriber s, SubscriberAddress address)
            throws StrataWSException, RemoteException;

    /**
     * Billing codes are looked up by domain name, not by subscriber.
     */
    public SimpleBillingCode[] getBillingCodes(String domainName)
            throws StrataWSException, RemoteException;

    /**
     * 
     * @return the users password generated according to standards
     * @throws StrataWSException
     */
    public String getGeneratedPassword() throws StrataWSException;

    /**
     * @param subscriberSID
     * @return message found for this user
     */
    public String getMessageOfTheDay(Integer subscriberSID, String p_locale)
            throws StrataWSException, RemoteException;

    /**
     * 
     * @param subscriberSID
     * @throws StrataWSException
     */
    public SimpleSelfCareService getSelfCareService(Integer subscriberSID)
            throws StrataWSException;

    /**
     * @param subscriberSID
     * @param selfCare
     */
    public void addSelfCareService(Integer subscriberSID,
            SimpleSelfCareService selfCare) throws StrataWSException;

    /**
     * @param subscriberSID
     * @param selfCare
     */
    public void modifySelfCareService(Integer subscriberSID,
            SimpleSelfCareService selfCare) throws StrataWSException;

    /**
     * @param subscriberSID
     */
    public void deleteSelfCareService(Integer subscriberSID)
            throws StrataWSException;

    /**
     * @param subscriberSID
     */
    public void deleteSubscriberData(Integer subscriberSID)
            throws StrataWSException;

    /**
     * Adds subscriber data.
     * 
     * @param subscriberSID
     * @param subData
     * @throws StrataWSException
     */
    public void addSubscriberData(Integer subscriberSID, SubscriberData subData)
            throws StrataWSException;

    /**
     * pictureType goes with the bytes; like the other image methods, this throws BOException.
     */
    public void saveUserImage(Integer subscriberSID, Integer pictureType,
            byte[] image) throws BOException;

    /**
     * Gets the user image for given subscriber.
     * 
     * @param subscriberSID
     * @return The image as a byte array
     * @throws BOException
     */
    public byte[] getUserImage(Integer subscriberSID) throws BOException;

    /**
     * Remove the image for user
     * 
     * @param subscriberSID
     */
    public void removeUserImage(Integer subscriberSID) throws BOException;

    /**
     * @param subscriberSID
     * @throws StrataWSException
     */
    public SimpleHSDService getSubscriberHSDService(Integer subscriberSID)
            throws StrataWSException;

    /**
     * @param subscriberSID
     * @param hsdSvc
     * @throws StrataWSException
     */
    public void modifySubscriberHSDService(Integer subscriberSID,
            SimpleHSDService hsdSvc) throws StrataWSException;

    /**
     * Get HSD class of service - access to sip registrar.
     * 
     * @param subscriberSID
     */
    public NameValuePair[] getHSDClassesOfService(Integer subscriberSID)
            throws StrataWSException;

}
