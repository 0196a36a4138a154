package strata.common.bo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import strata.util.DateTimeUtil;
import strata.util.SimpleProperty;

/**
 * A value bound to a report, described by a ReportParamDef.
 */
public class ReportParam extends BO implements BusinessState
{
    static final long serialVersionUID = -6605229633208993985L;
    
    //database data
    public Integer reportParamDefSID;     // The parameter def that defines this
    public Integer reportSID;            // The Report this is bound to
    public Object value;                 // The value of the parameter

    private String keyOfValue;
    private ReportParamDef paramDef;   // The definition of this parameter
    private List values = null;
    private boolean isValid = false;
    private SimpleProperty kludgeProperty;
    
    /* The param code mirrors that of the report param definition; when unset
     * it is taken from the definition. */
    public String paramCode;  
    
    public ReportParam()
    {
        setBOKey(new ReportParamBOKey());
    }
    
    public ReportParam(ReportParamDef reportParamDef)
    {
        // The definition must be set before setValue, because setValue reads the definition's data
        // type.
        this();
        reportParamDefSID = reportParamDef.getKey().reportParamDefSID;
        paramDef = reportParamDef;
        //we need to also initialize this object with the default
        //value of the param from the ReportParamDef
        setValue(reportParamDef.getDefaultValue());
    }

    public ReportParam(ReportParamBOKey key)
    {
        setBOKey(key);
    }
    
    public ReportParam(Integer reportParamSID)
    {
        setBOKey(new ReportParamBOKey(reportParamSID));
    }

    public ReportParamBOKey getKey()
    {
        return (ReportParamBOKey) getBOKey();
    }

    public void setReportParamDef(ReportParamDef newParamDef)
    {
        paramDef = newParamDef;
    }

    public ReportParamDef getReportParamDef()
    {
        return paramDef;
    }
    
       /**
        * Cached after the first call. When there is more than one choice and the parameter is
        * optional, "" is inserted at index 0 so it can be left blank. That shifts the indices seen
        * by getEnumValues(int).
        */
       public List getEnumValues()
       {
            if (values != null)
               return values;

               //get the property used to edit this ReportParam in the UI
               values = getSimpleProperty().getValues();

            if (values.size() > 1)
                if (!getReportParamDef().isRequired())
                {
                    values.add(0,"");
                }

           return values;    
       }
    	
       /* The values come from the underlying property; the setter does nothing. */
       public void setEnumValues(List lst)
       {
       	 
       }
       
       public String getEnumValues(int index)
       {
          return (String)getEnumValues().get(index);
       }

       /**
        * Keeps the property, this value and the definition in step. A String key is stored only if
        * it parses as an integer, and an Integer key is stored as is. Any other key leaves the
        * definition's key unchanged.
        */
       public void setKludgeValue(String val)
       {
           getSimpleProperty().setValue(val);
           this.setValue(val);
           getReportParamDef().setParameterValue(val);
           
           Object key = getSimpleProperty().getValueSID();
           if ( (key!=null) && (key instanceof String) )
           {
               try{
                  int paramKey = Integer.parseInt((String)key);
                  getReportParamDef().setParameterKey(new Integer(paramKey));
               }
               catch(NumberFormatException ex){} //ignored: the key is not an integer
           }
           else if((key!=null) && (key instanceof Integer))
           {
               getReportParamDef().setParameterKey((Integer)key);
           }     
       }
       
       public String getKludgeValue()
       {
           return getValue();
       }

       public int getEnumValuesSize()
        {
            return getEnumValues().size();
        }

   public strata.util.PropertyType getType()
   {
       return getReportParamDef().getType();
   }


    /**
     * Built once from the definition current at that time. A later setReportParamDef does not
     * rebuild it.
     */
    private SimpleProperty getSimpleProperty()
    {
        if (kludgeProperty==null)
        {
            kludgeProperty = new SimpleProperty(getType().getName(), getReportParamDef().getPropertyTypePackageID(), getReportParamDef().getPropertyTypeCode(),
                                      getReportParamDef().getAbbreviation(), getReportParamDef().getDescription());

        }

        return kludgeProperty;
    }

       public boolean isValid()
       {
             return isValid;
       }

   public String getDescription()
   {
       return getReportParamDef().getDescription();
   }
    public void validate(Report report)  throws BOException
    {
        // isValid is reset first, so any failed check leaves it false.
        isValid = false;

        if (value == null) 
        	throw new BOException("There's no value to validate\n" + dump("==>"));
        
        if (paramDef == null) 
        	throw new BOException("There's no parameter definition object");

        // Both report SIDs must be non-null, or unboxing throws.
        if (report.reportDefSID.intValue() != paramDef.reportDefSID.intValue()) 
        	throw new BOException("This parameter does not belong to this report");

        isValid = paramDef.validateValue(getValue());
    }

    
    /* Key of the selected value, used to look up the underlying database sid. */
    
    public void setKeyOfValue(String newKeyOfValue)
    {
        keyOfValue = newKeyOfValue;   
    }

    public String getKeyOfValue()
    {
        return keyOfValue;   
    }
    
    public String getName()
    {
        return paramDef.getName();
    }
    

    /**
     * Dates are formatted through DateTimeUtil. Any other value that is not a String throws
     * ClassCastException.
     */
    public String getValue()
    {
        if (value instanceof Date)
    			return DateTimeUtil.getDateString((Date)value);
    	else
            return (String) value;
    }

   public void setValue(String value)
   {
		// For "dateTime" (any case), the input is parsed with the default SimpleDateFormat pattern
		// for the default locale, or else with the report parameter table's pattern
		// "MM/dd/yyyy hh:mm a", and stored as "MM/dd/yyyy HH:mm". If parsing fails, including on
		// null input, the previous value is kept. It falls back to "" only if there was none.
		if(getReportParamDef().getDataType().equalsIgnoreCase("dateTime"))
		{
			try
			{
				Date d;
				try
				{
					d = (new SimpleDateFormat()).parse(value);
				}
				catch(ParseException pe)
				{
					d = (new SimpleDateFormat("MM/dd/yyyy hh:mm a")).parse(value);
				}
				this.value = (String)(new SimpleDateFormat("MM/dd/yyyy HH:mm")).format(d);
			}
			catch(Exception ex)
			{
				//do nothing
			}
			
			//if we still have null then fall back to an empty value
			if(this.value == null)
			{
				this.value = "";
			}
		}
		else
		{
			this.value = value;
		}
   }
   


    public boolean businessStateEquals(BusinessState bo)
        throws ClassCastException
    {
        if (bo == null)
            return false;

        ReportParam reportParam = (ReportParam) bo;

        // Compares the formatted values, so values that format the same are treated as equal.
        return !(BusinessState.Util.changed(reportParamDefSID, reportParam.reportParamDefSID) ||
                 BusinessState.Util.changed(reportSID, reportParam.reportSID) ||
                 BusinessState.Util.changed(getValue(), reportParam.getValue()));
    }

    public String toString()
    {
        // Requires paramDef to be set.
        return "\nReportParam reportParamCode=" + paramDef.getParamCode() + ", value=" + getValue() + ", keyOfValue=" + keyOfValue;
    }
    
    public void setParamCode(String code)
    {
        paramCode = code;
    }
    
    public String getParamCode()
    {
        // When unset or empty, the code is copied from the definition, which must then be present.
        if(paramCode == null || paramCode.equals("")) setParamCode(this.getReportParamDef().getParamCode());
        return paramCode;
    }


    public String dump(String indent)
    {
        StringBuffer sb = new StringBuffer();

        Integer reportParamSID = getKey().reportParamSID;

        sb.append(toString()+"\n");
        if(reportParamSID ==  null)
            sb.append(indent+"reportParamSID    : null\n");
        else
            sb.append(indent+"reportParamSID    : "+reportParamSID.toString()+"\n");

        sb.append(indent+"reportSID         : "+reportSID+"\n");
        sb.append(indent+"reportParamDefSID : "+reportParamDefSID+"\n");
        sb.append(indent+"isValid           : "+isValid+"\n");

        if(paramDef == null)
            sb.append(indent+"paramDef          : null\n");
        else
            sb.append(indent+"paramDef          : "+paramDef.getDescription()+"\n");

        return sb.toString();
    }
    
	public Integer getReportParamDefSID()
	{
		return reportParamDefSID;
	}

	public void setReportParamDefSID(Integer reportParamDefSID)
	{
		this.reportParamDefSID = reportParamDefSID;
	}
	

}
