package strata.common.service.report;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.server.ObjID;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.mail.Message;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import strata.common.Config;
import strata.common.bo.BOCollection;
import strata.common.bo.LogicalDevice;
import strata.common.bo.Report;
import strata.common.bo.ReportParam;
import strata.common.bo.ReportStatus;
import strata.common.bo.SortParam;
import strata.common.bo.SystemMessage;
import strata.common.service.StatusListener;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.time.JasperReportJobScheduleEntry;
import strata.email.JavaMailClient;
import strata.email.Recipient;
import strata.email.StrataEmail;
import strata.util.FileUtil;

/**
 * Runs the reports submitted through the ReportService, each in its own thread, and tells the
 * listener when the output is ready. A JASPER_REPORT fills the template named by the report
 * definition (reportFile, a .jrxml or compiled .jasper under /etc/report on the classpath) against
 * the database and exports it as HTML to be viewed in the browser (VIEW), else as PDF (to be
 * emailed or printed). The output lands in the report directory under java.io.tmpdir; outputFile names it
 * on the server and outputURL names it under the web codebase.
 */
public class ReportDispatcher {

    public static final String REPORT_DIR = "/report/";

    /** The running reports by job ID. */
    private static Hashtable jobs = new Hashtable();

    /**
     * Starts the report and returns its job ID. The report parameters are passed to the template
     * by their codes, with the user's keys (PK_CUSTOMER, PK_SERVICE_PROVIDER, PK_USER), the web
     * codebase (WEB_CODEBASE) and the sort fields (ORDER_BY).
     */
    public static ObjID dispatchReport(final Report report, int priority, final StatusListener listener,
            Integer pkCustomer, Integer serviceProviderID, Integer pkUser) throws ReportException {
        if (report.getReportDef() == null) {
            throw new ReportException("The report has no report definition");
        }
        final ObjID jobID = new ObjID();
        final Map params = getParameters(report);
        params.put("PK_CUSTOMER", pkCustomer);
        params.put("PK_SERVICE_PROVIDER", serviceProviderID);
        params.put("PK_USER", pkUser);
        Thread thread = new Thread("Report " + report.getReportDef().getName()) {
            public void run() {
                runReport(jobID, report, params, listener);
            }
        };
        jobs.put(jobID, thread);
        report.statusCode = ReportStatus.RUNNING;
        thread.start();
        return jobID;
    }

    /**
     * Stops the report of the job, if still running, and tells the listener it was cancelled.
     */
    public static void interruptReport(ObjID jobID, StatusListener listener) throws Exception {
        Thread thread = (Thread) jobs.remove(jobID);
        if (thread != null) {
            thread.interrupt();
            listener.setComplete(false, null, (SystemMessage) null);
        }
    }

    static Map getParameters(Report report) {
        Map params = new HashMap();
        for (Iterator i = report.getReportParams().iterator(); i.hasNext();) {
            ReportParam param = (ReportParam) i.next();
            params.put(param.getParamCode(), param.getValue());
        }
        StringBuffer orderBy = new StringBuffer();
        for (Iterator i = report.getSortParams().iterator(); i.hasNext();) {
            SortParam sortParam = (SortParam) i.next();
            orderBy.append(orderBy.length() == 0 ? "" : ", ").append(sortParam.getSortParamDef().getDbFieldName())
                    .append(sortParam.getSortTypeCode() == SortParam.DESCENDING ? " DESC" : " ASC");
        }
        if (orderBy.length() > 0) {
            params.put("ORDER_BY", orderBy.toString());
        }
        params.put("WEB_CODEBASE", report.getWebCodebase());
        return params;
    }

    static void runReport(ObjID jobID, Report report, Map params, StatusListener listener) {
        boolean success = false;
        SystemMessage message = null;
        try {
            if (report.getReportAction() == ReportStatus.SCHEDULE) {
                // the schedule editor stored the entry; the scheduler runs the report later, a
                // JASPER_REPORT through the command file its schedule entry executes
                if ("JASPER_REPORT".equalsIgnoreCase(report.getReportDef().getReportJobTypeCode())
                        && report.getPkSchdreq() != null) {
                    writeCommandFile(report, params);
                }
                success = true;
            } else if ("JASPER_REPORT".equalsIgnoreCase(report.getReportDef().getReportJobTypeCode())) {
                runJasperReport(jobID, report, params);
                success = true;
            } else {
                // PERL_REPORT and ORACLE_REPORT need their report engines, which this server lacks
                report.setErrorMessage("No report engine for " + report.getReportDef().getReportJobTypeCode());
                message = new SystemMessage(report.getErrorMessage(), "RPT_EXEC", (BOCollection) null);
            }
        } catch (Exception e) {
            Log.error(e, "Error running report " + report.getReportDef().getName());
            report.setErrorMessage(e.getMessage());
            message = new SystemMessage(String.valueOf(e.getMessage()), "RPT_EXEC", (BOCollection) null);
        }
        if (jobs.remove(jobID) == null) {
            return; // cancelled
        }
        report.statusCode = success ? ReportStatus.FINISHED : ReportStatus.CANCELED;
        try {
            listener.setComplete(success, report, message);
        } catch (Exception e) {
            Log.error(e, "Error telling the end of report " + report.getReportDef().getName());
        }
    }

    static void runJasperReport(ObjID jobID, Report report, Map params) throws Exception {
        String reportFile = report.getReportDef().reportFile;
        JasperReport jasperReport;
        InputStream in = FileUtil.getInputStreamEtc(REPORT_DIR + reportFile);
        try {
            if (reportFile.endsWith(".jrxml")) {
                jasperReport = JasperCompileManager.compileReport(in);
            } else {
                jasperReport = (JasperReport) JRLoader.loadObject(in);
            }
        } finally {
            in.close();
        }
        JasperPrint print;
        Connection conn = ConnectionPoolManager.getConnection();
        try {
            print = JasperFillManager.fillReport(jasperReport, params, conn);
        } finally {
            conn.close();
        }
        File dir = new File(System.getProperty("java.io.tmpdir"), REPORT_DIR);
        dir.mkdirs();
        boolean html = report.getReportAction() == ReportStatus.VIEW;
        String fileName = Long.toHexString(System.currentTimeMillis()) + "_" + Math.abs(jobID.hashCode())
                + (html ? ".html" : ".pdf");
        File output = new File(dir, fileName);
        if (html) {
            JasperExportManager.exportReportToHtmlFile(print, output.getPath());
        } else {
            JasperExportManager.exportReportToPdfFile(print, output.getPath());
        }
        report.outputFile = output.getPath();
        report.outputURL = REPORT_DIR.substring(1) + fileName;
    }

    /**
     * Writes the command file of the scheduled report (JasperReportJobScheduleEntry.getCommandFile)
     * and beside it the report with its parameters: a shell script that runs main of this class
     * with this server's Java, class path and configuration file (CONFIG).
     */
    static void writeCommandFile(Report report, Map params) throws Exception {
        File commandFile = new File(JasperReportJobScheduleEntry.getCommandFile(report.getPkSchdreq()));
        commandFile.getParentFile().mkdirs();
        File reportFile = new File(commandFile.getPath() + ".ser");
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(reportFile));
        try {
            out.writeObject(report);
            out.writeObject(new HashMap(params));
        } finally {
            out.close();
        }
        FileWriter w = new FileWriter(commandFile);
        try {
            w.write("#!/bin/sh\nexec '" + System.getProperty("java.home") + "/bin/java' -cp '"
                    + System.getProperty("java.class.path") + "' -DCONFIG='"
                    + System.getProperty("CONFIG", "ServerConfig.properties") + "' "
                    + ReportDispatcher.class.getName() + " '" + reportFile.getPath() + "' \"$@\"\n");
        } finally {
            w.close();
        }
        commandFile.setExecutable(true);
    }

    /**
     * Runs a scheduled report: args[0] is the report written by writeCommandFile, the rest are
     * the schedule parameters as name/value pairs (Device). Prints the output file.
     */
    public static void main(String[] args) throws Exception {
        Config.initialize("/etc/" + System.getProperty("CONFIG", "ServerConfig.properties"));
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(args[0]));
        Report report;
        Map params;
        try {
            report = (Report) in.readObject();
            params = (Map) in.readObject();
        } finally {
            in.close();
        }
        report.setReportAction(ReportStatus.PRINT);
        runJasperReport(new ObjID(), report, params);
        Log.info("Scheduled report " + report.getReportDef().getName() + " written to " + report.outputFile);
        System.out.println(report.outputFile);
        for (int i = 1; i + 1 < args.length; i += 2) {
            if (args[i].equals("Device")) {
                mailReport(report, args[i + 1]);
            }
        }
        System.exit(0);
    }

    /**
     * Mails the output to the entry's Recipient (kept by the Scheduler in AD_SCHED_PARM, as the
     * job does not pass it) through the mail server named by the Device parameter.
     */
    static void mailReport(Report report, String device) throws Exception {
        String recipient = null;
        Connection conn = ConnectionPoolManager.getConnection();
        try {
            PreparedStatement stmt = conn.prepareStatement(
                    "SELECT VALUE FROM AD_SCHED_PARM WHERE SCHEDULE_ITEM_SID = ? AND NAME = 'Recipient'");
            stmt.setObject(1, report.getPkSchdreq());
            ResultSet rset = stmt.executeQuery();
            recipient = rset.next() ? rset.getString(1) : null;
            stmt.close();
        } finally {
            conn.close();
        }
        if (recipient == null || recipient.length() == 0) {
            return;
        }
        LogicalDevice mailServer = new LogicalDevice();
        mailServer.setLogDevName(device);
        StrataEmail email = new StrataEmail();
        email.setRecipientList(Collections.singletonList(new Recipient(recipient, recipient, Message.RecipientType.TO)));
        email.setSubject(report.getReportDef().getName());
        email.setText(ResourceManager.getString("strata.report.ReportBrowserPanel.defaultMailMessage"));
        email.setAttachmentList(Collections.singletonList(report.outputFile));
        new JavaMailClient(mailServer, email).sendMail(true);
    }
}
