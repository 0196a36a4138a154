/*
 * Key of a star code made of the xlaname and code strings, both null until they are set through
 * the setters.
 */
package strata.common.bo;

public class StarCodeBOKey extends BOKey
{
	static final long serialVersionUID = -4579953539231473771L;

	public String xlaname;
	public String code;

	//---METHODS---//
	public String getXlaname()
	{
		return xlaname;
	}

	public void setXlaname(String xlaname)
	{
		this.xlaname = xlaname;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

}
