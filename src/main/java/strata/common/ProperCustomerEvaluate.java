/*
 * Matches a parameter set against one customer key. With no key, every set matches. Otherwise the
 * value under pkCustomer must equal the key as text, or the value under pk_customer when
 * pkCustomer is absent.
 */
package strata.common;

import strata.common.service.event.EvaluateDef;
import strata.util.ParamSet;

public class ProperCustomerEvaluate implements EvaluateDef
{	
	Integer pkCustomer;
	
	public ProperCustomerEvaluate(Integer cust) 
	{
		pkCustomer = cust;
	}
	
	public final static String PK_CUSTOMER_PARAM_NAME = "pkCustomer";

	public boolean evaluate(String name, ParamSet ps) 
	{
	    if(pkCustomer == null) {
	        return true;
	    }
	    
		if (ps.getParam(PK_CUSTOMER_PARAM_NAME) != null)
		{
			if (ps.getParam(PK_CUSTOMER_PARAM_NAME).equals(pkCustomer.toString()))
			{
				return true;
			}
		}
		else if (ps.getParam("pk_customer") != null) 
		{
			if (ps.getParam("pk_customer").equals(pkCustomer.toString()))
			{
				return true;
			}
		}
		return false;
	}

}
