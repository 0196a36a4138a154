/*
 * Declares the remote operations of the collection service, which CollectionManager fetches by the
 * name "CollectionService" and casts to this type. Every method declares RemoteException, so any
 * call may fail in transport. Reads come back as RowDataStore or untyped Vector results. The
 * switch-facing calls take address, shell program and often credentials, plus a StatusListener.
 */
package strata.common.service.collection;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Vector;

import strata.common.service.PrivilegeException;
import strata.common.service.Service;
import strata.common.service.StatusListener;
import strata.common.service.vtable.rowdata.RowDataStore;

public interface CollectionService extends Service {
           
	/**
	 * The switch key is an Integer object rather than an int.
	 */
	public RowDataStore getCollectionSessions(Integer switchPK) throws RemoteException;
	
	public RowDataStore getRecoverData(Integer oeSID, String nab) throws RemoteException;
    /**
     * Same lookup as the two-argument form, narrowed to a window from startTime to endTime.
     */
    public RowDataStore getRecoverData(Integer oeSID, String nab, Calendar startTime, Calendar endTime) throws RemoteException;
    /**
     * The bounds are Strings here, unlike the Calendars of getRecoverData, so the caller must
     * format them.
     */
    public void deleteRecoverData(Integer oeSID, String nab, String oldest, String newest) throws RemoteException;

	/**
	 * The Vector is raw, so callers must cast its elements themselves.
	 */
	public Vector getListOfRecoverableFilesFromSwitch(String ipAddress,
                                                 String shellProgram,
                                                 String user,
                                                 String password,
                                                 String path,
                                                 StatusListener sl) throws RemoteException;
	
	/**
	 * Takes the same connection arguments as the listing call, plus a filename, node name and raw
	 * time that pick one file.
	 */
	public void getRecoverDataFromSwitch(String ipAddress,
                                         String shellProgram,
                                         String user,
                                         String password,
                                         String path,
                                         String filename,
                                         String nodename,
                                         String rawtime,
                                         StatusListener sl) throws RemoteException;
	
	/**
	 * Unlike the other switch calls this takes no user or password; the three flags and the time
	 * window narrow the search.
	 */
	public Vector findDemandDataOnSwitch(String switchIpAddress,
										 String switchShellProgram,
	                                     boolean optActive,
	                                     boolean optArchived,
	                                     boolean optDeleted,
	                                     Calendar startTime,
	                                     Calendar endTime,
	                                     StatusListener sl) throws RemoteException;
	
	/**
	 * Parameters follow the same order as getRecoverDataFromSwitch.
	 */
	public void getDemandDataFromSwitch(String ipAddress,
                                        String shellProgram,
                                        String user,
                                        String password,
                                        String path,
                                        String files,
                                        String nodeName,
                                        String timeStamp,
                                        StatusListener sl) throws RemoteException;
	
	/**
	 * Start takes a password, while stopProcess below takes none.
	 */
	public void startProcess(String ipAddress,
                             String shellProgram,
                             String user,
                             String password,
                             StatusListener sl) throws RemoteException;
	
	/**
	 * (Consider putting this in the CallGroupCollectionService)
	 * @param ipAddress
	 * @param shellProgram
	 * @param user
	 * @param sl
	 * @throws RemoteException
	 */
	public void stopProcess(String ipAddress,
	                        String shellProgram,
	                        String user,
	                        StatusListener sl) throws RemoteException;
	
	/**
	 * Needs only an address and a listener.
	 */
	public void logonNop(String cgIpAddress,
                         StatusListener sl) throws RemoteException;
	
    /**
     * The proxy id is an Integer object, not a connection credential.
     */
    public void logoffProcess(String ipAddress,
                              String shellProgram,
                              Integer proxySctId,
                              StatusListener sl) throws RemoteException;
    
    /**
     * The only method here that also declares PrivilegeException; the delay is given in whole
     * seconds.
     */
    public void shutDownServer(int delayInSeconds, String message) throws RemoteException, PrivilegeException;

}
