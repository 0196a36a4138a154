package strata.common.service.report;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.ObjID;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.mail.MessagingException;

import strata.common.bo.BOCollection;
import strata.common.bo.Report;
import strata.common.service.Service;
import strata.common.service.ServiceException;
import strata.common.service.StatusListener;
import strata.common.service.socket.FileInfo;
import strata.ws.common.SimpleReportDef;
import strata.ws.common.StrataWSException;

/**
 * Remote report service; every call may fail with a connection error.
 */
public interface ReportService extends Service {

    /**
     * Submit a Report object into the report generation process.
     *
     * @param report
     *            The report to run.
     * @param orientation The orientation of the report PORTRAIT or LANDSCAPE
     * @param statusListener The status listener callback
     * @return ID of report object.
     * @throws RemoteException If there is an error connecting to the server machine
     * @throws ReportException If there is an error generating the report
     */
    public ObjID submitReport(final Report report, final int orientation,
	    final StatusListener statusListener) throws RemoteException,
	    ReportException;

    /**
     * Get a URLConnection for the report given the location of the report file
     * @param reportFile String the local and remote path+name of report file
     * @return FileInfo describing the report file
     * @throws IOException if there is an IO error constructing the URL
     * @throws ServiceException if there is a client/server connection error
     * @throws RemoteException if remote connection error
     */
    FileInfo getURLConnection(final String reportFile) throws IOException, ServiceException, RemoteException;

	/**
	 *
	 * @param reportDefSID the ReportDef sid
	 * @throws RemoteException
	 */
	public BOCollection getSortParametersForReport(int reportDefSID)
		throws RemoteException;
	/**
	 * Looks up a report def SID by report name.
	 */
	public int getReportDefSID(String reportName) throws RemoteException,ReportException;

	public boolean isSystemAdministrator() throws RemoteException;

	public String getCustomerName() throws RemoteException;

	/**
	 * Cancels by the ObjID returned from submitReport; the overload below cancels by string id and
	 * reports failures as StrataWSException.
	 */
	public void cancelReport(ObjID reportID,StatusListener listener) throws RemoteException, Exception;

	public void addToken(final String name, final String password,
			final Date timeout) throws RemoteException;

	public boolean validateToken(final String password, final String token)
			throws RemoteException;

	/**
	 * Report ids here are strings, unlike the ObjID returned by submitReport.
	 */
	public byte[] getReportBytes(final String reportId) throws RemoteException,
			FileNotFoundException, IOException;

	public void freeReportResource(final String reportId)
			throws RemoteException;

	public ArrayList getReportInitData(final String reportName)
			throws StrataWSException;

	public String executeReport(final SimpleReportDef simpleReportDef)
			throws StrataWSException, MessagingException;

	public void cancelReport(String oid) throws StrataWSException;
	
	/**
	 * Returns the top-level report def groups; ReportManager uses this whenever it does not read
	 * the local file.
	 */
	Vector readReports() throws Exception;
	/**
	 * Returns the report definitions for the named subsystem.
	 */
	SimpleReportDef[] getReportDefinitions(final String subSystem) throws StrataWSException;
}
