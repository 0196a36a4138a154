/*
 * Code and description pair whose code lives in its key. The description setter flags a
 * modification only on a real change.
 */
package strata.common.bo;

public class DPATCAT extends BO{

    static final long serialVersionUID = 7803023630536061531L;
	public String	description;	

  public DPATCAT() {
    setBOKey(new DPATCATBOKey());
  }
  
  public DPATCATBOKey getKey() {
    return (DPATCATBOKey)getBOKey();
  }

  public Integer getDpatcatCode(){
    return getKey().getDpatcatCode();
  }
  
  public void setDpatcatCode(Integer dpatcatCode){
    getKey().setDpatcatCode(dpatcatCode);
  }

  /**
   * Returns "" instead of null, so callers need no null check.
   */
  public String getDescription(){
    return description==null?"":description;
  }

  public void setDescription(String description){
	if(didItChange(this.description, description)){
		this.description = description;
    	setIsModified(true);
	}
  }

} 
/* end of DPATCAT.java */
