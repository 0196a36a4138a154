package strata.common.service.report;

import java.util.Iterator;

import strata.common.bo.Report;
import strata.common.bo.ReportDef;
import strata.common.bo.ReportParam;
import strata.common.bo.ReportParamDef;
import strata.common.bo.User;
import strata.common.service.session.StrataSessionContext;
import strata.ws.common.SimpleReportDef;
import strata.ws.common.StrataWSException;

/**
 * Turns a report definition into the SimpleReportDef the web service hands out, and a
 * SimpleReportDef sent back into a Report ready to be submitted.
 */
public class SimpleReportDefHandler {

    private ReportDef reportDef;
    private SimpleReportDef simpleReportDef;
    private String localeCode;

    public SimpleReportDefHandler(ReportDef reportDef) {
        this.reportDef = reportDef;
    }

    public SimpleReportDefHandler(SimpleReportDef simpleReportDef) {
        this.simpleReportDef = simpleReportDef;
        this.localeCode = simpleReportDef.getLocaleCode();
    }

    public void setLocaleCode(String localeCode) {
        this.localeCode = localeCode;
    }

    /**
     * The web service form of the report definition, for the customer.
     */
    public SimpleReportDef getSimpleReportDef(Integer pkCustomer) {
        SimpleReportDef srd = new SimpleReportDef();
        srd.setReportDefSid(reportDef.getSID());
        srd.setReportSequence(reportDef.reportSequence);
        srd.setName(reportDef.getName());
        srd.setDescription(reportDef.getDescription(localeCode));
        srd.setLocaleCode(localeCode);
        return srd;
    }

    /**
     * A report of the definition named by the SimpleReportDef, its parameters at their default
     * values, the customer and service provider parameters set to the session's user.
     */
    public Report getReport(StrataSessionContext context) throws StrataWSException {
        ReportDef def = ReportManager.getReportDef(simpleReportDef.getReportDefSid());
        if (def == null) {
            throw new StrataWSException("WS_REPORT_ERROR");
        }
        User user = (User) context.getIdentity();
        Report report = new Report(def);
        for (Iterator i = def.getAvailableReportParams(); i.hasNext();) {
            ReportParamDef rpd = (ReportParamDef) i.next();
            ReportParam param = new ReportParam(rpd);
            if (rpd.getParamCode().equalsIgnoreCase("P_CUSTOMER")) {
                param.setValue(user.getCustomerName());
                param.setKeyOfValue(String.valueOf(user.getPkCustomer()));
            } else if (rpd.getParamCode().equalsIgnoreCase("P_SERVICE_PROVIDER")) {
                param.setValue(user.getServiceProviderName());
                param.setKeyOfValue(String.valueOf(user.getServiceProviderID()));
            } else if (rpd.getParamCode().equalsIgnoreCase("P_LOCALE_CODE")) {
                param.setValue(localeCode);
            }
            if (param.getValue() != null) {
                report.params.add(param);
            }
        }
        return report;
    }
}
