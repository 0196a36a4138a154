package strata.subscriber.service;

import java.rmi.RemoteException;
import java.util.Vector;

import strata.common.service.StatusListener;
import strata.common.service.StrataClient;
import strata.common.service.addressbook.SubscriberAddress;
import strata.common.service.log.Log;
import strata.common.service.sa.OrderException;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.subscriber.ServiceOrder;
import strata.subscriber.ServiceOrderProcessor;
import strata.subscriber.ServiceOrderResult;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.gui.SubscriberFindCriteria;
import strata.util.JobID;

/**
 * Singleton that provides convenience methods for working with Subscriber BOs.
 */
public final class SubscriberManager
	implements ServiceOrderProcessor
{
	/**
	 * Singleton instance of this class
	 */
	private static SubscriberManager instance = new SubscriberManager();

	/**
	 * Singleton
	 */
	private SubscriberManager() {}

	/**
	 * Accessor for the remote SubscriberAdminService interface for the Subscriber BO
	 *
	 * @return An instantiated SubscriberAdminService proxy, or null if an exception occurs
	 * @see SubscriberAdminService
	 */
	public static SubscriberAdminService getService()
	{
		// Any lookup failure is logged, and callers get null rather than an exception.
		try
		{
			return (SubscriberAdminService) StrataClient.getService( "Subscriber" );
		}
		catch( Exception e )
		{
			Log.error(e);
			return null;
		}
	}//end getService

	/**
	 * Returns the one and only instance of this class, the singleton.
	 * @return SubscriberManager instance.
	 */
	public static SubscriberManager getInstance()
	{
		return instance;
	}

	/**
	 * @see SubscriberAdminService#getSubscriberExplorerTree( Integer, Integer )
	 */
	public static Vector getSubscriberExplorerTree( Integer pkCustFilter, Integer servProvID )
	{
		try
		{
			// Catching Exception also covers a null service. Callers always get a Vector, which is
			// empty on failure.
			return getService().getSubscriberExplorerTree( pkCustFilter, servProvID );
		}
		catch( Exception e )
		{
			Log.error(e);
			return new Vector();
		}
	}//getSubscriberExplorerTree

	/**
	 * @see SubscriberAdminService#querySubscribers( SubscriberFindCriteria )
	 */
	public static RowDataStore querySubscribers( SubscriberFindCriteria sfc )
	{
		try
		{
			return getService().querySubscribers( sfc );
		}
		catch( Exception e )
		{
			Log.error(e);

			// On failure callers get the shared empty store, never null.
			return RowDataStore.EMPTY_STORE;
		}
	}//querySubscribers

	/**
	 * @see strata.subscriber.ServiceOrderProcessor#handleServiceOrderResult(strata.subscriber.ServiceOrderResult)
	 */
	public void handleServiceOrderResult(ServiceOrderResult result)
	{
		try
		{
			// Failures are only logged, so the caller is not told the result went unhandled.
			getService().handleServiceOrderResult(result);
		}
		catch(Exception e)
		{
			Log.error( e );
		}
	}//end handleServiceOrderResult


    /**
     * @see ServiceOrderProcessor#interruptOrder(JobID)
     */
    public void interruptOrder(JobID id)
        throws RemoteException
    {
        try
        {
            // Failures are logged and not rethrown.
            getService().interruptOrder(id);
        }
        catch( Exception e )
        {
            Log.error(e);
        }
    }//interruptOrder

	/**
	 *  This method allows execution of a ServiceOrder
     *
     * @return a JobID used later to access the job queue (see ServiceOrderExecuterRemote)
     * @see #interruptOrder(JobID)
     * @exception OrderException
	 */
	public JobID executeAsynchronously( ServiceOrder order, int priority, StatusListener listener)
        throws OrderException, RemoteException
	{
        try
        {
            // Order and remote failures are logged and rethrown; other failures log and return null,
            // so callers must check for null.
            return getService().executeAsynchronously( order, priority, listener );
        }
        catch( Exception ex )
        {
            Log.error(ex);
            if( ex instanceof OrderException ) throw (OrderException) ex;
            if( ex instanceof RemoteException ) throw (RemoteException) ex;
            return null;
        }
	}//executeAsynchronously

	/**
	 * This is the synchronous version of this method
	 *
	 * @see #executeAsynchronously(ServiceOrder, int, StatusListener)
	 */
	public ServiceOrderResult execute(ServiceOrder order)
		throws OrderException, RemoteException
	{
        try
        {
            // As with executeAsynchronously, order and remote failures are rethrown; others yield null.
            return getService().execute(order);
        }
        catch( Exception ex )
        {
            Log.error(ex);
            if( ex instanceof OrderException ) throw (OrderException) ex;
            if( ex instanceof RemoteException ) throw (RemoteException) ex;
            return null;
        }
	}//end execute

    public int getNumberOfObjectsInFolder(Integer folderSID) {
        try {
            // Only RemoteException is caught, and the count is then reported as 0.
            return getService().getFolderObjectCount(folderSID);
        }
        catch (RemoteException re) {
            strata.common.service.log.Log.error(re, "Error while retrieving Subscriber Count");
        }

        return 0;
    }//end getNumberOfObjectsInFolder

    public static void removeEmptySubscribers() {
        try {
            // Only RemoteException is caught and logged.
            getService().removeEmptySubscribers();
        }
        catch (RemoteException re) {
            strata.common.service.log.Log.error(re, "Error while removing Empty Subscribers");
        }
    }

	/**
	 * @see strata.subscriber.service.SubscriberAdminService#getAddressForVoiceService(java.lang.Integer)
	 */
    public static SubscriberAddress getAddressForVoiceService(Integer voiceServicePK )
    {
    	try
    	{
    		// Only RemoteException is caught, and callers then get null.
    		return getService().getAddressForVoiceService(voiceServicePK );
    	}
    	catch( RemoteException e )
    	{
    		Log.error(e);
    		return null;
    	}
    }//end getAddressForVoiceService

	/**
	 * @see strata.subscriber.service.SubscriberAdminService#setAddressForStation(java.lang.Integer,java.lang.String)
	 */
    public static void setAddressForStation(Integer serviceSID, String addressSID )
    {
        try
        {
            getService().setAddressForStation(serviceSID, addressSID );
        }
        catch( RemoteException e )
        {
            Log.error(e);
        }
    }//end setAddressForStation

	/**
	 * <p>Gets a subscriber with a given pk.</p>
	 * @param pkSubscriber subscriber pk
	 * @return a subscriber with the given pk.
	 * @throws RemoteException
	 */
	public Subscriber findSubscriber( Integer pkSubscriber ) throws RemoteException
	{
		// Unlike the other helpers, this one lets RemoteException reach the caller.
		return getService().findSubscriberBySubscriberSID( pkSubscriber );
	}
}// end SubscriberManager
