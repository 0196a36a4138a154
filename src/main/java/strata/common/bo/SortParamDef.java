/*
 * Definition of a sortable report field: its report definition SID, sequence, default sort order,
 * database field name and per-locale descriptions. A description is looked up by locale string and
 * falls back along DBUtil's chain of locales until a non-empty entry is found. toString and dump
 * show the description for the default locale.
 */
package strata.common.bo;

import java.util.HashMap;
import java.util.Locale;

import strata.common.db.DBUtil;
import strata.util.StringUtil;

public class SortParamDef extends BO
{
	static final long serialVersionUID = 3474358573516478020L;

	//---FIELDS---//
	public Integer 				reportDefSID;
	public Integer  			sequence;
	public Integer      		defaultSortOrder; 
	public String      			dbFieldName;

	/**
	 * Maps locale strings to description text and starts out empty.
	 */
	public HashMap descriptions = new HashMap();

	//---CTOR---//
	public SortParamDef()
	{
		super();
		this.setBOKey(new SortParamDefBOKey());
	}
	
	//---CTOR---//
	public SortParamDef(SortParamDefBOKey key)
	{
		super();
		this.setBOKey(key);
	}
	
	//---CTOR---//
	public SortParamDef(Integer newSortParamDefSID)
	{
		super();
		this.setBOKey(new SortParamDefBOKey(newSortParamDefSID));
	}
				
	//---ACCESSORS---//
	public SortParamDefBOKey getKey()
	{
		return (SortParamDefBOKey)(this.getBOKey());
	}
	
	public String toString()
	{
		return "\nSortParamDef name: "+this.getDescription();	
	}
	
	public String dump(String indent)
	{
		StringBuffer sb		= new StringBuffer();
		Integer i 			= this.getKey().sortParamDefSID;
		
		sb.append(this.toString()+"\n");
		if( i == null )
			sb.append(indent+"sortParamDefSID : null\n");
		else
			sb.append(indent+"sortParamDefSID : "+i.toString()+"\n");

		sb.append(indent+"reportDefSID    : "+this.reportDefSID+"\n");
		sb.append(indent+"sequence        : "+this.sequence+"\n");
		sb.append(indent+"dbFieldName     : "+this.dbFieldName+"\n");
		return sb.toString();
	}
	
	public Integer getDefaultSortOrder()
	{
		return defaultSortOrder;
	}

	public Integer getSequence()
	{
		return sequence;
	}
	
	public String getDescription()
	{
		// Starts the lookup from the string form of the JVM default locale, such as en_US.
		return getDescription(Locale.getDefault().toString());
	}
	
	public String getDescription(String localeString)
	{
		String retval = "";
		
		// no descriptions, bail
		if ( descriptions == null )
			return "";
		
		// Each pass of the loop below moves localeString one step along DBUtil's locale chain and
		// returns the first non-empty description it finds. When the chain ends, the last value
		// looked up is returned, which may be null or empty.
		retval = (String)descriptions.get(localeString);
			  
		while (StringUtil.isEmpty(retval))
		{
			if (DBUtil.isNextLocale(localeString))
	  	{
	  		localeString = DBUtil.getNextLocaleString(localeString);
				
	  		retval = (String)descriptions.get(localeString);
				if ( !StringUtil.isEmpty(retval) )
				{
					return retval;
				}  		
	  	}
			else
			{
				break;
			}
		}
		
		return retval;
	}

	public String getDbFieldName()
	{
		return this.dbFieldName;
	}
}
