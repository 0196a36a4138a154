package strata.common.bo;

import java.util.Collections;
import java.util.Iterator;

import strata.common.service.StrataClient;
import strata.util.IndentedStringBuffer;

/**
 * Business object for a single, immediate-run, report. Where ReportDef provides a meta-data
 * definition of a report, Report contains details of an individual run.
 */
public class Report extends BO implements BusinessState, ReportStatus {

    static final long serialVersionUID = 9055512503657844411L;

    public final static String PerlReportJob = "PERL_REPORT";
    public final static String OracleReportJob = "ORACLE_REPORT";

    public Integer reportDefSID; // references ReportDef object for this report
    public Integer systemMsgInstSID; // reference to SystemMsgInst

    public int statusCode = 0; // see ReportStatus for allowed values

    // The URL through which the result of the job (report) can be accessed.
    public String outputURL;

    // The name of a file containing the output of this report.
    public String outputFile;

    public BOCollection params = new BOCollection();

    public BOCollection sortParams = new BOCollection();

    // The ReportDef used to create the report.
    private ReportDef reportDef; // see also the field reportDefSID

    // Report Action
    public int reportActionCode;

    // reason for any failure
    private String errorMessage;

    public Integer pkSchdreq;

    public String userName;

    // Codebase of the web client, passed to the reports when executing them.
    public String webCodebase;

    /**
     * Every constructor casts the current identity to User. Any other identity type throws
     * ClassCastException.
     */
    public Report() {
        setBOKey(new ReportBOKey());
        setUserName(((User) StrataClient.getIdentity()).getUserName());
    }

    /**
     * setReportDef also sets statusCode to 1.
     */
    public Report(ReportDef reportDef) {
        this();
        setReportDef(reportDef);
    }

    public Report(ReportBOKey key) {
        this.setBOKey(key);
        setUserName(((User) StrataClient.getIdentity()).getUserName());
    }

    public Report(Integer reportSID) {
        this(new ReportBOKey(reportSID));
    }

    public ReportBOKey getKey() {
        return (ReportBOKey) getBOKey();
    }

    public int getSID() {
        return getKey().getSID();
    }

    public Integer getPkSchdreq() {
        return this.pkSchdreq;
    }

    public void setPkSchdreq(Integer sid) {
        this.pkSchdreq = sid;
    }

    // Add a parameter
    public boolean add (ReportParam reportParam) throws BOException {
        // Reset first so that any failure, including a thrown exception, leaves statusCode at 0.
        // The return value mirrors it.
        statusCode = 0;

        if (reportDef == null) {
            // Recorded before throwing, so callers can read it after catching.
            errorMessage = "There's no report definition for this report";
            throw new NullPointerException("There's no report definition for this report");
        }
        // If validate throws BOException, the parameter is not added and statusCode stays 0.
        reportParam.validate(this);
        if (reportParam.isValid()) {
            params.add(reportParam);
            statusCode = 1;
        } else {
            // An invalid parameter is not added; only the message records which one failed.
            errorMessage = "The parameter " + reportParam.getReportParamDef().getDescription()
                    + " has an invalid value";
        }
        return (statusCode == 1);
    }

    /**
     * Returns a ReportParam object for the parameter refered to by the
     * parameter name.
     * 
     * If the parameter has not been set, then a ReportParam object is created from the ReportDef
     * details and returned to the caller.
     */
    public ReportParam getParameter(String name) {
        // Search ReportParams for name
        for (Iterator i = params.iterator(); i.hasNext();) {
            ReportParam param = (ReportParam) i.next();
            // Parameters with a null name never match.
            if (param.getName() != null && param.getName().equals(name)) {
                return param;
            }
        }

        // Otherwise create it from the ReportDef details
        return reportDef.createParameter(name);
    }

    /**
     * Returns the ReportParm for the parameter referenced by the "report param define code"
     */
    public ReportParam getParameterByCode(String code) {
        for (Iterator i = params.iterator(); i.hasNext();) {
            ReportParam param = (ReportParam) i.next();
            if (param.getParamCode() != null && param.getParamCode().equals(code)) {
                return param;
            }
        }
        return null;
    }

    /**
     * Sets the value of the parameter and validates it.
     * 
     * @throws IllegalArgumentException if the parameter is invalid.
     */
    public void setParameter(String name, String value, String keyOfValue) throws IllegalArgumentException {
        // The parameter is added and its value set before validation, so it stays in params with
        // the new value even when IllegalArgumentException is thrown.
        ReportParam parm = getParameter(name);
        if (!params.contains(parm)) {
            params.add(parm);
        }
        parm.setValue(value);
        parm.setKeyOfValue(keyOfValue);
        try {
            parm.validate(this);
        } catch (BOException e) {
            // Only the message of the BOException is kept.
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    public void remove(ReportParam reportParam) {
        params.remove(reportParam);
    }

    public BOCollection getReportParams() {
        return params;
    }

    public void setReportParams(BOCollection boc) {
    }

    public ReportParam getReportParams(int index) {
        return (ReportParam) params.get(index);
    }

    public void add(SortParam sortParam) throws BOException {
        sortParams.add(sortParam);
    }

    public void remove(SortParam sortParam) {
        sortParams.remove(sortParam);
    }

    public BOCollection getSortParams() {
        // Sorts the stored collection in place on every call, so its iteration order changes after
        // the first read.
        Collections.sort(sortParams);
        return sortParams;
    }

    public String getOutputFile() {
        return outputFile;
    }

    public void setReportDef(ReportDef newReportDef) {
        reportDef = newReportDef;
        // newReportDef and its key must be non-null. A successful set also marks statusCode as 1.
        reportDefSID = newReportDef.getKey().reportDefSID;
        statusCode = 1;
    }

    public ReportDef getReportDef() {
        return reportDef;
    }

    public void setErrorMessage(String newErrorMessage) {
        errorMessage = newErrorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Requires reportDef to be set.
     */
    public String getJavaClass() {
        return getReportDef().javaClass;
    }

    @Override
    public boolean businessStateEquals(BusinessState bo) throws ClassCastException {
        if (bo == null) return false;
        Report report = (Report) bo;
        // Only these four fields count. Params, sort params, error message and output file are
        // ignored.
        return !BusinessState.Util.changed(reportDefSID, report.reportDefSID)
                && !BusinessState.Util.changed(systemMsgInstSID, report.systemMsgInstSID)
                && (statusCode == report.statusCode)
                && !BusinessState.Util.changed(outputURL, report.outputURL);

    }

    @Override
    public String toString() {
        return "\nReport object";
    }

    @Override
    public void appendStructure(IndentedStringBuffer sb) {
        Integer i = getKey().reportSID;
        sb.append("reportSID = ").append(i).newLine();
        sb.append("reportDefSID = ").append(reportDefSID).newLine();
        sb.append("systemMsgInstSID = ").append(systemMsgInstSID).newLine();
        // statusCode is used as an index, so it must lie within ReportStatus.names.
        sb.append("statusCode = ").append(ReportStatus.names[statusCode]).newLine();
        sb.append("errorMessage = ").append(errorMessage).newLine();
        sb.append("outputURL = ").append(outputURL).newLine();
        sb.append("outputFile = ").append(outputFile).newLine();
        // reportDef is appended as a cross reference, not as a full structure.
        appendCrossReference("reportDef", reportDef, sb);
        sb.indent();
        appendCollection("sortParams", sortParams, sb);
        appendCollection("params", params, sb);
        sb.outdent();
    }

    @Override
    public int getReportStatus() {
        throw new RuntimeException("Unimplemented!");
    }

    /**
     * Set the Report Action to be carried out by the ReportServer.
     */
    public void setReportAction(int newActionCode) {
        reportActionCode = newActionCode;
    }

    /**
     * Retrieve the Report Action
     * 
     * @return The Report Action to be carried out by the ReportServer
     */
    public int getReportAction() {
        return reportActionCode;
    }

    public void setUserName(String userNameD) {
        this.userName = userNameD;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Set the WebCodebase for this report instance.
     */
    public void setWebCodebase(String _codebase) {
        this.webCodebase = _codebase;
    }

    /**
     * Get this WebCodebase for this report instance.
     */
    public String getWebCodebase() {
        return webCodebase;
    }

}
