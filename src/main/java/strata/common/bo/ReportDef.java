/*
 * Holds one report definition: its group, title, report file, job type, printing and scheduling
 * flags, locale-keyed descriptions, and the parameter and sort parameter definitions the report
 * accepts. The add methods and the getters create the parameter collections on first use.
 * getReportParameters fills each parameter definition's value from the current client identity,
 * the default locale and the default time zone. The cached user and system subsets are built from
 * that result. validateReportDef checks a supplied parameter collection against the required
 * definitions, and getJob maps the job type code to a scheduling mnemonic.
 */
package strata.common.bo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import strata.common.db.DBUtil;
import strata.common.service.StrataClient;
import strata.common.service.report.ReportDefInterface;
import strata.common.service.report.ReportValidationException;
import strata.util.StringUtil;

public class ReportDef extends BO implements BusinessState, ReportDefInterface, Cloneable
{
    static final long serialVersionUID = -8052009795236776338L;
    
    //database data
    public Integer reportGroupSID; //ID of the ReportDefGroup this belongs to
    public String title;         //humanly readable name of this report
    public String reportFile;    //file name of the compiled report
    public Integer reportSequence;
    public BOCollection availableParams; // List<ReportParamDef>
    public BOCollection availableSortParams; // List<SortParamDef>
    public String reportJobTypeCode;
    public String javaClass;  //class name for non Jasper report
    public boolean supportsPrinting;
    public boolean supportsScheduling;

    //  translatable descriptions
    //  string with a locale code maps to a description in that locale
    public HashMap descriptions = new HashMap();

    /**
     * Cached subsets built on the first call to getUserParameters and getSystemParameters; they
     * stay as built until the matching clear method sets them back to null.
     */
    private BOCollection userParameters = null;
    private BOCollection systemParameters = null;
    /**
     * Mnemonics returned by getJob: the Jasper one for job type JASPER_REPORT, the print one for
     * every other code.
     */
    public final static String SCH_MNEMONIC_REPORT_PRINT = "Report Print";
    public final static String SCH_MNEMONIC_JASPER_REPORT_SEND = "Jasper Report Send";
    
    private final static String JASPER_REPORT = "JASPER_REPORT";

    public ReportDef()
    {
        setBOKey(new ReportDefBOKey());
    }

    public ReportDef(ReportDefBOKey key)
    {
        setBOKey(key);
    }

    public ReportDef(Integer reportDefSID)
    {
        setBOKey(new ReportDefBOKey(reportDefSID));
    }

    public ReportDefBOKey getKey()
    {
        return (ReportDefBOKey) getBOKey();
    }

    public Integer getSID()
    {
        return getKey().getSID();
    }

    public void setSID(Integer reportDefSID)
    {
        setBOKey(new ReportDefBOKey(reportDefSID));
    }

    /**
     * Delegates to the superclass clone and turns the checked CloneNotSupportedException into an
     * unchecked InternalError, so callers need no catch block.
     */
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError();
        }
    }

    /**
     * Scans the definitions in order and returns the first whose code equals name exactly
     * (case-sensitive), or null when none matches; going through getAvailableReportParams creates
     * an empty collection rather than failing when no parameters were added.
     */
    public ReportParamDef getParamDef(String name)
    {
        Iterator iter = getAvailableReportParams();

        while (iter.hasNext())
        {
            ReportParamDef def = (ReportParamDef) iter.next();
            if (def.getParamCode().equals(name))
                return def;
        }

        return null;
    }

    public String getName()
    {
        return title;
    }

    public String getDescription()
    {
        return getDescription(Locale.getDefault().toString());
    }

    /**
     * Looks up the exact locale string first; if that is empty it asks DBUtil for successive
     * fallback locale strings and stops at the first non-empty description or when DBUtil reports
     * no further locale. If no lookup succeeds, the last lookup's result is returned, which is
     * null when the map has no entry for that key.
     */
    public String getDescription(String localeString)
    {
        String retval = "";

        if (descriptions == null)
        {
            return "";
        }

        retval = (String)descriptions.get(localeString);

        if (StringUtil.isEmpty(retval))
        {
            do
            {
                if (!DBUtil.isNextLocale(localeString))
                    break;
                localeString = DBUtil.getNextLocaleString(localeString);

                retval = (String)descriptions.get(localeString);

                if (!StringUtil.isEmpty(retval))
                    break;
            } while (StringUtil.isEmpty(retval));
        }

        return retval;
    }

    /**
     * Creates the collection on first use, so a definition built with a constructor can take
     * parameters straight away.
     */
    public void add(ReportParamDef reportParamDef)
    {
        if (availableParams == null)
        {
            availableParams = new BOCollection();
        }
        availableParams.add(reportParamDef);
    }

    /**
     * Expects availableParams to exist already, as after add or any of the lazy getters; while it
     * is still null this call throws NullPointerException.
     */
    public void remove(ReportParamDef reportParamDef)
    {
        availableParams.remove(reportParamDef);
    }

    /**
     * Matches the code case-sensitively and returns a new ReportParam built from the first
     * matching definition, which starts with that definition's default value. An unknown code
     * throws IllegalArgumentException naming the report title and the code. Like remove, it needs
     * availableParams to be non-null.
     */
    public ReportParam createParameter(String paramCode)
    {
        Iterator iter = availableParams.iterator();

        while (iter.hasNext())
        {
            ReportParamDef def = (ReportParamDef) iter.next();
            if (def.getParamCode().equals(paramCode))
                return new ReportParam(def);
        }

        throw new IllegalArgumentException("Report [" + getTitle() + "] does not define parameter [" + paramCode + "]");
    }


    public Iterator getAvailableReportParams()
    {
        if (availableParams == null)
            availableParams = new BOCollection();
        return availableParams.listIterator();
    }

    /**
     * Fills in the values of the available parameters for the current identity
     * and returns a shallow copy of them.
     * @return BOCollection
     */
    public BOCollection getReportParameters()
    {
        if (availableParams == null)
            availableParams = new BOCollection();

        Iterator iter = availableParams.iterator();
        ReportParamDef rpd;

        while (iter.hasNext())
        {
            rpd = (ReportParamDef) iter.next();

            // Branches are tested in order and only the first match applies. CUSTOMER and
            // SERVICE_PROVIDER (any case) are always filled from the identity, while P_CUSTOMER
            // needs a customer identity and P_SERVICE_PROVIDER a customer or service provider one.
            // For example, P_SERVICE_PROVIDER under any other role fails both tests, does not end
            // in _D, and so gets its default value.
            if (  (StrataClient.isCustomer()&&(rpd.reportParamCode.equalsIgnoreCase("P_CUSTOMER"))) ||
                  (rpd.reportParamCode.equalsIgnoreCase("CUSTOMER")))
            {
                // The identity is cast to User, and both the display value and the key are set, so
                // the report gets the customer's name as well as its primary key.
                rpd.setParameterValue(((User) StrataClient.getIdentity()).customerName);
                rpd.setParameterKey(((User) StrataClient.getIdentity()).getPkCustomer());
            }
            else if (((StrataClient.isCustomer() || StrataClient.isServiceProvider()) && (rpd.reportParamCode.equalsIgnoreCase("P_SERVICE_PROVIDER")))
                    || (rpd.reportParamCode.equalsIgnoreCase("SERVICE_PROVIDER")))
            {
                rpd.setParameterValue(((User) StrataClient.getIdentity()).getServiceProviderName());
                rpd.setParameterKey(((User) StrataClient.getIdentity()).getServiceProviderID());

            }
            else if (rpd.reportParamCode.equalsIgnoreCase("P_LOCALE_CODE"))
            {
                // Concatenating with "" turns whatever getSupportedLocale returns into a string,
                // so a null result becomes "null".
                rpd.setParameterValue("" + DBUtil.getSupportedLocale(Locale.getDefault()));
            }
            else if (rpd.reportParamCode.equalsIgnoreCase("P_TIME_ZONE"))
            {
                rpd.setParameterValue(java.util.TimeZone.getDefault().getDisplayName());
            }
            else if (rpd.reportParamCode.equalsIgnoreCase("P_TIME_ZONE_ID"))
            {
                rpd.setParameterValue(java.util.TimeZone.getDefault().getID());
            }
            else if (rpd.reportParamCode.equals("SUBREPORT_BASE_NAME"))
            {
                rpd.setParameterValue(rpd.defaultValue);
            }
            else if(rpd.reportParamCode.equals("P_IS_TEMPLATE"))
            {
            	rpd.setParameterValue(rpd.defaultValue);
            }
            else if (rpd.reportParamCode.endsWith("_D") || rpd.reportParamCode.endsWith("_d"))
            {
                // Codes ending in _D or _d take their default, except P_CUSTOMER_D (any case),
                // which shows the customer name when the identity is a customer; no key is set in
                // this branch.
                if((rpd.reportParamCode.equalsIgnoreCase("P_CUSTOMER_D"))&&(StrataClient.isCustomer()))
                {
                    rpd.setParameterValue(((User) StrataClient.getIdentity()).getCustomerName());
                }
                else
                    rpd.setParameterValue(rpd.defaultValue);
            }
            else
            {
                rpd.setParameterValue(rpd.defaultValue);
            }
        }

        // Values are written onto the shared definition objects, so they persist in
        // availableParams, and the caller gets a new collection holding those same definitions.
        return (BOCollection) availableParams.shallowCopy();
    }

    public void add(SortParamDef sortParamDef)
    {
        if (availableSortParams == null)
        {
            availableSortParams = new BOCollection();
        }
        availableSortParams.add(sortParamDef);
    }

    /**
     * Needs availableSortParams to be non-null, as after add or either sort getter.
     */
    public void remove(SortParamDef sortParamDef)
    {
        availableSortParams.remove(sortParamDef);
    }

    public Iterator getAvailableSortParams()
    {
        if (availableSortParams == null)
        {
            availableSortParams = new BOCollection();
        }
        return availableSortParams.listIterator();
    }

    /**
     * Method getSortParameters.
     * @return BOCollection
     */
    public BOCollection getSortParameters()
    {
        if (availableSortParams == null)
        {
            availableSortParams = new BOCollection();
        }
        // Returns the live collection, not a copy, so changes the caller makes alter this
        // definition.
        return availableSortParams;
    }

    public boolean businessStateEquals(BusinessState bo)
        throws ClassCastException
    {
        if (bo == null)
            return false;

        // The cast throws ClassCastException when bo is not a ReportDef; only group, title and
        // report file are compared, so definitions with different parameters or flags still count
        // as equal.
        ReportDef reportDef = (ReportDef) bo;

        return !(BusinessState.Util.changed(reportGroupSID, reportDef.reportGroupSID) ||
                 BusinessState.Util.changed(title, reportDef.title) ||
                 BusinessState.Util.changed(reportFile, reportDef.reportFile));
    }

    public String toString()
    {
        return "\nReportDef title: " + title;
    }

    public String getTitle()
    {
        return title;
    }

    /**
     * Writes the key, group and file, then the parameter collection one level deeper; indent and
     * outdent must stay paired so later output keeps its level.
     */
    public void appendStructure(strata.util.IndentedStringBuffer sb)
    {
        Integer reportDefSID = getKey().reportDefSID;
        sb.append("reportDefSID = ").append(reportDefSID).newLine();
        sb.append("reportGroupSID = ").append(reportGroupSID).newLine();
        sb.append("reportFile = ").append(reportFile).newLine();
        sb.indent();
        appendCollection("availableParams", availableParams, sb);
        sb.outdent();
    }

    /* (non-Javadoc)
     * @see strata.common.service.report.ReportDefInterface#getAvailableParams()
     */
    public Iterator getAvailableParams()
    {
        return getAvailableReportParams();
    }

    /* (non-Javadoc)
     * @see strata.common.service.report.ReportDefInterface#getSupportsPrinting()
     */
    public boolean getSupportsPrinting()
    {
        return supportsPrinting;
    }

    /* (non-Javadoc)
     * @see strata.common.service.report.ReportDefInterface#getSupportsScheduling()
     */
    public boolean getSupportsScheduling()
    {
        return supportsScheduling;
    }

    public String getReportJobTypeCode()
    {
        return reportJobTypeCode;
    }
    
    

    /**
     * Each required definition whose code does not end in "_D" must have a supplied parameter
     * whose definition has the same code (case-sensitive). The first one missing raises
     * ReportValidationException with message VLD_REQ_PARAMS. Here the suffix test is
     * case-sensitive, so a code ending in "_d" must still be supplied. Supplied parameters with no
     * matching definition are ignored, and availableParams must be non-null.
     */
    public void validateReportDef(BOCollection reportParams) throws ReportValidationException
    {
        Iterator paramIter = availableParams.iterator();

        while(paramIter.hasNext())
        {
            ReportParamDef availableReportParam = (ReportParamDef) paramIter.next();

            if (availableReportParam.isRequired() && !availableReportParam.getParamCode().endsWith("_D"))
            {
                boolean requiredParamSupplied = false;

                Iterator reportParamIter = reportParams.iterator();
                while (reportParamIter.hasNext())
                {
                    ReportParam rp = (ReportParam) reportParamIter.next();
                    if(rp.getReportParamDef().getParamCode().equals(availableReportParam.getParamCode()))
                    {
                        requiredParamSupplied = true;
                        break;
                    }
                }

                if (!requiredParamSupplied)
                {
                    throw new ReportValidationException(new SystemMessage("VLD_REQ_PARAMS"));
                }

            }
        }
    }
    /**
     * Built once from getReportParameters, which also refreshes values on every definition,
     * keeping those with param type 0. Later calls return the cached collection without refreshing
     * until clearUserParameters is called.
     */
    public BOCollection getUserParameters()
    {
    	if (userParameters != null)
    	{
    		return userParameters;
    	}
    	userParameters = new BOCollection();
        Iterator iter = getReportParameters().iterator();
        ReportParamDef rpd;
        while (iter.hasNext())
        {
            rpd = (ReportParamDef) iter.next();
            // param type 0: user parameter
            if(rpd.getParamType() == 0)
            {
            	userParameters.add(rpd);
            }
        }
        return userParameters;
    }
    /**
     * Works like getUserParameters but keeps param type 1 and is reset by clearSystemParameters;
     * definitions whose type is neither 0 nor 1 appear in neither subset.
     */
    public BOCollection getSystemParameters()
    {
    	if (systemParameters != null)
    	{
    		return systemParameters;
    	}
    	
        systemParameters = new BOCollection();
        Iterator iter = getReportParameters().iterator();
        ReportParamDef rpd;
        while (iter.hasNext())
        {
            rpd = (ReportParamDef) iter.next();
            // param type 1: system parameter
            if(rpd.getParamType() == 1)
            {
            	systemParameters.add(rpd);
            }
        }
        return systemParameters;
    }
    public void clearSystemParameters()
    {
    	systemParameters = null;
    }

    public void clearUserParameters()
    {
    	userParameters = null;
    }
    
    /**
     * Compares the job type code with JASPER_REPORT ignoring case, so "jasper_report" gives the
     * Jasper send mnemonic and any other code gives the print one; reportJobTypeCode must be
     * non-null because equalsIgnoreCase is called on it.
     */
    public String getJob()
    {
		String SCH_MNEMONIC = null;
    
		if(this.getReportJobTypeCode().equalsIgnoreCase(JASPER_REPORT))
		{
			SCH_MNEMONIC = SCH_MNEMONIC_JASPER_REPORT_SEND;
		}
		else
		{
			SCH_MNEMONIC = SCH_MNEMONIC_REPORT_PRINT;
		}

		return SCH_MNEMONIC;
    }
}
