/*
 * One sort criterion of a report: it links a SortParamDef by SID to a report, places it with
 * sortSequence and sets its direction with sortTypeCode, which defaults to ascending. Building one
 * from a SortParamDef copies the definition's key SID and keeps the definition, so getName can
 * read its description. businessStateEquals compares the stored fields, compareTo orders criteria
 * by sortSequence, and dump renders the fields for diagnostics.
 */
package strata.common.bo;

public class SortParam extends BO implements SortParamType, BusinessState, Comparable
{
	static final long serialVersionUID = -3735084761328425401L;
	
	//---FIELDS---//	
	public Integer sortParamDefSID;
	public Integer reportSID;
	public int sortSequence;
	public int sortTypeCode = ASCENDING;

	/**
	 * Held only in memory; businessStateEquals ignores it and compares sortParamDefSID instead.
	 */
	private SortParamDef sortParamDef;


	//---CTOR---//
	public SortParam()
	{
		super();
		this.setBOKey(new SortParamBOKey());
	}
	
	//---CTOR---//
	public SortParam(SortParamDef newSortParamDef)
	{
		// Calls the default constructor first so that a fresh SortParamBOKey exists before the
		// definition fields are copied.
		this();
		this.sortParamDefSID = newSortParamDef.getKey().sortParamDefSID;
		this.sortParamDef = newSortParamDef;
	}
		
	//---CTOR---//
	public SortParam(SortParamBOKey key)
	{
		super();
		this.setBOKey(key);
	}
	
	//---CTOR---//
	public SortParam(Integer newSortParamSID)
	{
		super();
		this.setBOKey(new SortParamBOKey(newSortParamSID));
	}
				
	//---ACCESSORS---//
	public void setSortParamDef(SortParamDef newSortParamDef)
	{
		this.sortParamDef = newSortParamDef;
	}
	
	public SortParamDef getSortParamDef()
	{
		return this.sortParamDef;
	}
		
	public SortParamBOKey getKey()
	{
		return (SortParamBOKey)(this.getBOKey());
	}
	
	public boolean businessStateEquals ( BusinessState bo ) throws ClassCastException
	{
		if ( null == bo )
		{
			return false; 
		}
		// Any BusinessState that is not a SortParam throws ClassCastException here, as the
		// signature declares.
		SortParam sortParam = ( SortParam )bo; 

		return( !( BusinessState.Util.changed(this.sortParamDefSID, sortParam.sortParamDefSID) ) &&
				!( BusinessState.Util.changed(this.reportSID, sortParam.reportSID) ) &&
				this.sortSequence == sortParam.sortSequence &&
				this.sortTypeCode == sortParam.sortTypeCode 
			  ); 
	}
	
	public String toString()
	{
		return "\nSortParam";
	}
	
	public String dump(String indent)
	{
		StringBuffer sb		= new StringBuffer();
		Integer i 			= this.getKey().sortParamSID;
		
		sb.append(this.toString()+"\n");
		if( i == null )
			sb.append(indent+"sortParamSID : null\n");
		else
			sb.append(indent+"sortParamSID : "+i.toString()+"\n");
		sb.append(indent+"sortParamDefSID : "+this.sortParamDefSID+"\n");
		sb.append(indent+"reportSID       : "+this.reportSID+"\n");
		sb.append(indent+"sortSequence    : "+this.sortSequence+"\n");		
		// sortTypeCode is used as an index into SortParamType.names, so a value outside 0..1
		// throws ArrayIndexOutOfBoundsException.
		sb.append(indent+"sortTypeCode    : "+SortParamType.names[this.sortTypeCode]+"  ["+this.sortTypeCode+"]\n");
		return sb.toString();
	}
	
	public int compareTo(Object obj)
	{
		// Any argument that is not a SortParam returns -1, so this instance sorts first.
		// Otherwise, sequence 2 against 5 gives -1, 5 against 2 gives 1, and equal sequences give
		// 0.
		if ( !(obj instanceof SortParam) )
			return -1;

		if ( ((SortParam)obj).sortSequence > this.sortSequence)
			return -1;
		if ( ((SortParam)obj).sortSequence < this.sortSequence)
			return 1;
		return 0;
	}
	
	public String getName()
	{
		// Throws NullPointerException when neither the constructor nor the setter attached a
		// SortParamDef.
		return getSortParamDef().getDescription();
	}

	public int getSortTypeCode()
	{
		return this.sortTypeCode;
	}

	public void setSortTypeCode(int i)
	{
		this.sortTypeCode = i;
	}
}
