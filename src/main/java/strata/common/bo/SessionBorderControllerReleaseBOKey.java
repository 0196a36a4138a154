/*
 * Key that identifies a session border controller release by two strings, its release and its
 * sbcType; the no-argument constructor leaves both null.
 */
package strata.common.bo;

public class SessionBorderControllerReleaseBOKey extends BOKey 
{
	static final long serialVersionUID = 6341645099853442318L;
	
	//---FIELDS---//
	public String release;
	public String sbcType;
	
	//---CTOR---//
	public SessionBorderControllerReleaseBOKey()
	{
		super();
	}
	
	//---CTOR---//
	public SessionBorderControllerReleaseBOKey(String release, String sbcType)
	{
		super();
		this.release = release;
		this.sbcType = sbcType;
	}
}
