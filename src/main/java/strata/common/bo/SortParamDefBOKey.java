/*
 * Key identifying a SortParamDef by its Integer sortParamDefSID; SortParam copies this value when
 * it is built from a definition.
 */
package strata.common.bo;

public class SortParamDefBOKey extends BOKey
{
	static final long serialVersionUID = 6615446910505121676L;

	//---FIELDS---//	
	public Integer sortParamDefSID;

	//---CTOR---//
	public SortParamDefBOKey()
	{
		super();
	}
	
	//---CTOR---//
	public SortParamDefBOKey(Integer newSortParamDefSID)
	{
		super();
		this.sortParamDefSID = newSortParamDefSID;
	}
}
