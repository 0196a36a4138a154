/*
 * Key identifying a SortParam by its Integer sortParamSID, which stays null under the no-argument
 * constructor.
 */
package strata.common.bo;

public class SortParamBOKey extends BOKey
{
	static final long serialVersionUID = 7638627453144150334L;

	//---FIELDS---//	
	public Integer sortParamSID;

	//---CTOR---//
	public SortParamBOKey()
	{
		super();
	}
	
	//---CTOR---//
	public SortParamBOKey(Integer newSortParamSID)
	{
		super();
		this.sortParamSID = newSortParamSID;
	}
}
