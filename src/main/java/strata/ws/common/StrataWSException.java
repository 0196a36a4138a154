/*
 * Wraps an error code and optional string parameters in an Axis SOAP fault. The code is also
 * passed to the AxisFault constructor, so it becomes the fault string that getMessage returns.
 */
package strata.ws.common;

import org.apache.axis.AxisFault;

public class StrataWSException extends AxisFault 
{
	private String code;
	public String[] parameters;
	public Throwable detail;
	private String details;
	
	
	/**
	 * Leaves code and parameters null.
	 */
	public StrataWSException()
	{
		super();
	}
	
	public StrataWSException(String code)
	{
		super(code);
		this.code = code;
	}
	public StrataWSException(String code, String[] parms)
	{
		super(code);
		this.code = code;
		parameters = parms;
	}
	
	public String getCode()
	{
		return code;
	}
	public String[] getParameters()
	{
		return parameters;
	}

	public void setParameters(String[] parameters)
	{
		this.parameters = parameters;
	}
    
    /**
     * Returns the fault string, which the code-taking constructors set to the code.
     */
    @Override
    public String getMessage()
    {
        String ret = "";
        
        ret = getFaultString();
        
    	return ret;
    }

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}
	
    
}
