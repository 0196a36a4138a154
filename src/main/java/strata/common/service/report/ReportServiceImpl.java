package strata.common.service.report;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.rmi.server.ObjID;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import strata.common.Config;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Report;
import strata.common.bo.ReportDef;
import strata.common.bo.ReportDefGroup;
import strata.common.bo.ServiceProvider;
import strata.common.bo.SortParamDefBOKey;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.service.RemoteStatusListener;
import strata.common.service.ServiceException;
import strata.common.service.StatusListener;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.WaitingStatusListener;
import strata.common.service.admin.AdminManager;
import strata.common.service.admin.EmailAdminService;
import strata.common.service.log.Log;
import strata.common.service.session.Session;
import strata.common.service.socket.FileInfo;
import strata.common.service.socket.SocketService;
import strata.email.Recipient;
import strata.email.StrataEmail;
import strata.security.StrataSecurityManager;
import strata.ws.common.SimpleReportDef;
import strata.ws.common.StrataWSException;

/**
 * <p/>
 * Description: The session bean in charge of doing all the reporting related actions.
 * </p>
 */
public class ReportServiceImpl extends StrataSessionBean implements ReportService {

    // shared instance of ReportServiceImpl (for static methods)
    private static ReportServiceImpl instance = new ReportServiceImpl();

    private static Hashtable tokenMap = new Hashtable();
    private static Hashtable reportTokenMap = new Hashtable();

    /**
     * ReportServiceImpl constructor
     */
    public ReportServiceImpl() {
    }

    /**
     * Returns the shared instance of ReportServiceImpl
     */
    public static ReportServiceImpl getInstance() {
        return instance;
    }

    /**
     * Returns whether the current session belongs to a system administrator.
     *
     * @ejb.interface-method
     */
    @Override
    public boolean isSystemAdministrator() {
        return getSessionContext().isSystemAdministrator();
    }

    /**
     * Gets the name of the Customer.
     *
     * @ejb.interface-method
     */
    @Override
    public String getCustomerName() {
        return ((User) getSessionContext().getIdentity()).customerName;
    }

    /**
     * Method that handles a report request coming from a client.
     *
     * @ejb.interface-method
     */
    @Override
    public ObjID submitReport(Report report, int priority, StatusListener listener) throws ReportException {
        ObjID jobID = null;
        try {

            jobID = ReportDispatcher.dispatchReport(report, priority, listener, getCurrentUser().getPkCustomer(), getCurrentUser().getServiceProviderID(), getCurrentUser().getPkUser());
        } catch (Exception unknownException) {
            report.setErrorMessage("Unknown error...");
            try {
                listener.setComplete(false, report, (SystemMessage) null);
            } catch (Exception ep) {
                throw new ReportException("Unknown Exception...");
            }

        }

        return jobID;

    }

    /**
     * Builds a hex job ID from the current time and the report SID.
     *
     * @ejb.interface-method
     */
    public static synchronized String getReportJobSID(Report report) throws ReportException {
        if (report.getKey().reportSID == null) {
            throw new ReportException("The reportSID of this report is not set");
        }
        return Long.toHexString(System.currentTimeMillis() * report.getKey().reportSID.longValue());
    }

    /**
     * Method that retrieves all the sort parameters for a give report.
     *
     * @ejb.interface-method
     */
    @Override
    public BOCollection getSortParametersForReport(int sortDefSID) {
        BOCollection boc = null;
        try {
            boc = BO.readCollection(SortParamDefBOKey.class, " REPORT_DEF_SID = " + sortDefSID + " ORDER BY default_sort_order, sequence");
        } catch (Exception e) {
            Log.error(e, "Exception getting Collection of Parameters");
        }
        return boc;
    }

    /**
     * Method that retrieves the ReportDef SID of a Report
     *
     * @throws ReportException
     * @ejb.interface-method
     */
    @Override
    public int getReportDefSID(String reportTitle) throws ReportException {
        return ReportDb.getReportDefSID(reportTitle);
    }

    /**
     * @throws RemoteException
     * @throws Exception
     * @ejb.interface-method
     */
    @Override
    public void cancelReport(ObjID jobID, StatusListener listener) throws RemoteException, Exception {
        ReportDispatcher.interruptReport(jobID, listener);
    }

    /**
     * Method that requests a URL connection (in a form of a FileInfo class) from <code>SocketService</code> .
     *
     * @ejb.interface-method
     */
    @Override
    public FileInfo getURLConnection(String url) throws IOException, ServiceException, RemoteException {
        SocketService socketService = (SocketService) StrataClient.getService("Socket");
        return socketService.getURLConnection(url);
    }

    /**
     * Keeps track of all the tokens added in order to later validate that a download is authorized.
     *
     * @ejb.interface-method
     */
    @Override
    public synchronized void addToken(String token, String fileName, Date date) {
        tokenMap.put(token, new Object[]{fileName, date});
    }

    /**
     * Takes a pair of token and validation string for the file, and returns whether it is valid or not.
     *
     * @ejb.interface-method
     */
    @Override
    public synchronized boolean validateToken(String token, String fileName) {
        Object[] objArray = (Object[]) tokenMap.get(token);
        if (objArray != null) {
            String tokenFileName = (String) objArray[0];
            Date tokenFileDate = (Date) objArray[1];
            Date currentDate = new Date();

            /**
             * As long as the filename are the same and the datetime passed has not passed 3 minutes then return valid.
             */
            if (tokenFileName.equals(fileName) && currentDate.getTime() - tokenFileDate.getTime() < 180000) {
                return true;
            }
        }
        return false;
    }

    /**
     * Frees a token so that it cannot be accessed again
     *
     * @ejb.interface-method
     */
    @Override
    public void freeReportResource(String absoluteFileName) {
        Iterator fileIterator = tokenMap.values().iterator();
        // Strip off all of the path information
        String fileName = absoluteFileName.substring(absoluteFileName.lastIndexOf(File.separator) + 1);
        while (fileIterator.hasNext()) {
            Object[] objArray = (Object[]) fileIterator.next();
            if (((String) objArray[0]).equals(fileName)) {
                fileIterator.remove();
                // No need to continue
                return;
            }
        }
    }

    /**
     * Method called by remote clients to ask for the report file to be returned to them in the form of a byte array.
     *
     * @ejb.interface-method
     */
    // if the report file is too large this call will cause an out of memory exception.
    // It could be rewritten to allow for a chunk or portio of the file to be brought back...
    @Override
    public byte[] getReportBytes(String fileRequested) throws IOException {
        InputStream in = null;
        // Create the file including the prepended String for the temporary files directory
        String tempDir = Config.getProperty("java.io.tmpdir") + File.separator;
        String absolutePath = tempDir + fileRequested;
        File inputFile = new File(absolutePath);

        // Make sure the requested file stays inside the temporary files directory
        String basePath = new File(tempDir).getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!inputFile.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Requested file is not in the temporary files directory: " + fileRequested);
        }

        // Create the streams for reading the file then zipping it to a byte array
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream out = new GZIPOutputStream(baos);

        try {
            in = new BufferedInputStream(new FileInputStream(inputFile));
            byte[] buf = new byte[4096];
            int bytesRead;
            while ((bytesRead = in.read(buf)) != -1) {
                out.write(buf, 0, bytesRead);
            }
            out.close();
        } finally {
            if (in != null) {
                in.close();
            }
        }
        return baos.toByteArray();
    }

    /**
     * @ejb.interface-method view-type="both"
     */
    @Override
    public ArrayList getReportInitData(String localeCode) throws StrataWSException {

        // Setup the data for this method to work
        User user = (User) getSessionContext().getIdentity();
        StrataSecurityManager ssm = getSessionContext().getStrataSecurityManager();
        if (localeCode == null) {
            localeCode = "en_US";
        }
        ArrayList al = new ArrayList();
        al.add("SMB");

        // Generate a list of Reports Definitions that we should offer in today's WebService
        ArrayList reportList = new ArrayList();
        Collection reportDefGroups = ReportManager.getReports(al);
        Iterator iter = reportDefGroups.iterator();
        while (iter.hasNext()) {
            Collection list = ReportManager.getListOfReportDefs((ReportDefGroup) iter.next());
            Iterator iter2 = list.iterator();
            while (iter2.hasNext()) {
                ReportDef reportDef = (ReportDef) iter2.next();
                int secLev = ssm.getPermission("Report.SMB Reports.Provisioning Reports." + reportDef.getName());
                if (secLev == 1 || secLev == 2) {
                    reportList.add(reportDef);
                }
            }
        }


        ArrayList srdArray = new ArrayList();
        // Put them all into an array
        Iterator iter1 = reportList.iterator();
        while (iter1.hasNext()) {
            ReportDef rd = (ReportDef) iter1.next();
            // add to our WS report def array
            SimpleReportDefHandler srdh = new SimpleReportDefHandler(rd);
            srdh.setLocaleCode(localeCode);
            SimpleReportDef srd = srdh.getSimpleReportDef(user.getPkCustomer());
            srd.setName(rd.getDescription(localeCode));
            srdArray.add(srd);
        }

        return srdArray;
    }


    /**
     * @ejb.interface-method view-type="remote"
     */
    @Override
    public SimpleReportDef[] getReportDefinitions(String localeCode) throws StrataWSException {

        // Setup the data for this method to work
        User user = (User) getSessionContext().getIdentity();
        StrataSecurityManager ssm = getSessionContext().getStrataSecurityManager();
        if (localeCode == null) {
            localeCode = "en_US";
        }
        ArrayList<String> al = new ArrayList<String>();
        al.add("SMB");

        // Generate a list of Reports Definitions that we should offer in today's WebService
        ArrayList reportList = new ArrayList();
        Collection reportDefGroups = ReportManager.getReports(al);
        Iterator iter = reportDefGroups.iterator();
        while (iter.hasNext()) {
            Collection list = ReportManager.getListOfReportDefs((ReportDefGroup) iter.next());
            Iterator iter2 = list.iterator();
            while (iter2.hasNext()) {
                ReportDef reportDef = (ReportDef) iter2.next();
                int secLev = ssm.getPermission("Report.SMB Reports.Provisioning Reports." + reportDef.getName());
                if (secLev == 1 || secLev == 2) {
                    reportList.add(reportDef);
                }
            }
        }


        ArrayList<SimpleReportDef> srdArray = new ArrayList<SimpleReportDef>();
        // Put them all into an array
        Iterator iter1 = reportList.iterator();
        while (iter1.hasNext()) {
            ReportDef rd = (ReportDef) iter1.next();
            // add to our WS report def array
            SimpleReportDefHandler srdh = new SimpleReportDefHandler(rd);
            srdh.setLocaleCode(localeCode);
            SimpleReportDef srd = srdh.getSimpleReportDef(user.getPkCustomer());
            srd.setName(rd.getDescription(localeCode));
            srdArray.add(srd);
        }

        SimpleReportDef[] retval = new SimpleReportDef[srdArray.size()];
        return srdArray.toArray(retval);
    }

    /**
     * @return the report URL string.
     * @ejb.interface-method view-type="remote"
     */
    @Override
    public String executeReport(SimpleReportDef srd) throws StrataWSException, MessagingException {
        SimpleReportDefHandler srdh = new SimpleReportDefHandler(srd);
        Report report = srdh.getReport(getSessionContext());

        // Status Listener for listening to the result of the process.
        ReportStatusListener listener = new ReportStatusListener();

        try {
            // Submit the report
            ObjID objectID = submitReport(report, 0, new RemoteStatusListener(listener));
            // WS send back jobID (need to keep track of request)
            addReportToken(srd.getSimpleReportDefID(), listener, objectID);
            // Wait for the report to be done
            listener.waitForCompletion();

            listener.getClosure();
        } catch (Exception e) {
            e.printStackTrace();
            SystemMessage msg = new SystemMessage("WS_REPORT_ERROR", new String[]{srd.getDescription()});
            throw new StrataWSException(msg.getMessage());
        }

        // Email the report if Report send to recipient and the email field is not null
        if (srd.isSendToRecipient() && srd.getRecipientAddr() != null) {

            StrataEmail email = new StrataEmail();
            List<Recipient> recipientList = new ArrayList<Recipient>();

            // Set email details
            recipientList.add(new Recipient("SMB", srd.getRecipientAddr(), MimeMessage.RecipientType.TO));
            email.setRecipientList(recipientList);
            // Set service provider default email message
            String defaultMsg = null;
            Integer spID = null;
            Session.getCurrentSession();
            spID = ((User) Session.getCurrentIdentity()).getServiceProviderID();
            ServiceProvider sp = AdminManager.getAdminManager().getServiceProvider(spID);
            defaultMsg = sp.getPropertyValue("DEFAULT_EMAIL_MSG");
            email.setText(defaultMsg);
            // Set email subject
            email.setSubject(report.getReportDef().getName());

            // Add all filenames to the email's attachments list
            List<String> attachmentList = new ArrayList<String>();
            attachmentList.add(report.outputFile);
            email.setAttachmentList(attachmentList);

            // Send email
            try {
                // Get AdminService to send email
                EmailAdminService as = AdminManager.getAdminManager().getEmailService();
                as.sendMail(sp.getPropertyValue("DEFAULT_EMAILSERVER"), email);
            } catch (NoSuchBOException | RemoteException | BOException e) {
                Log.error(e);
            }

        }

        // Sleep for a bit
        try {
            Thread.sleep(2000);
        } catch (Exception e) {

        }

        if (listener.actionSucceeded()) {
            return listener.getReportURL();
        } else {
            SystemMessage msg = new SystemMessage("WS_REPORT_ERROR", new String[]{srd.getDescription()});
            throw new StrataWSException(msg.getMessage());
        }
    }

    public class ReportStatusListener extends WaitingStatusListener {

        private String reportURL = "";

        @Override
        public void setComplete(boolean value, Object closure, SystemMessage message) {
            Report finalReport = (Report) closure;
            super.setComplete(value, closure, message);
            if (finalReport != null && finalReport.statusCode == 3) {
                reportURL = finalReport.outputURL;
            }
        }

        public String getReportURL() {
            return reportURL;
        }
    }

    // method to help us remember that we have a job running
    private void addReportToken(String key, ReportStatusListener listener, ObjID objectID) {
        Object[] o = {listener, objectID};
        reportTokenMap.put(key, o);
    }

    // method to help us retrieve the job running information
    private Object[] getReportToken(String key) {
        if (reportTokenMap.containsKey(key)) {
            return (Object[]) reportTokenMap.get(key);
        } else {
            return null;
        }
    }

    // method that removes the job information
    private void removeReportToken(String key) {
        if (reportTokenMap.containsKey(key)) {
            reportTokenMap.remove(key);
        }
    }

    /**
     * @ejb.interface-method view-type = "remote"
     */
    @Override
    public void cancelReport(String reportJobID) throws StrataWSException {
        Object[] objArray = getReportToken(reportJobID);
        if (objArray != null) {
            ReportStatusListener rsl = (ReportStatusListener) objArray[0];
            ObjID objectID = (ObjID) objArray[1];
            try {
                this.cancelReport(objectID, rsl);
            } catch (Exception e) {
                Log.error(e);
                throw new StrataWSException("WS_REPORT_CANCEL");
            } finally {
                removeReportToken(reportJobID);
            }
        } else {
            // job no longer found
            throw new StrataWSException("WS_REPORT_CANCEL");
        }
    }

    /**
     * Returns the reports read by ReportManager
     *
     * @throws Exception
     * @ejb.interface-method
     */
    @Override
    public Vector readReports() throws Exception {
        return ReportManager.readReports();
    }

}
