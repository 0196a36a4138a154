package strata.admin;

import java.io.Serializable;

/**
 * Holds the filters for a template search: customer key, switch key and template name, with any of
 * them left null when unset.
 */
public class A2DomainTemplateFindCriteria implements Serializable {
	
	private static final long serialVersionUID = -1757454629674294475L;
	
	private Integer pkCustomer;
	private Integer pkSwitch;
	private String templateName;
	private boolean allValid;
	
	public A2DomainTemplateFindCriteria(){
		// Nothing in this class changes allValid after this, so everythingIsValid always returns
		// true.
		allValid = true;
	}
	
	public Integer getCustomer() {
		return pkCustomer;
	}
	public void setCustomer(Integer pkCustomer) {
		this.pkCustomer = pkCustomer;
	}
	public Integer getSwitch() {
		return pkSwitch;
	}
	public void setSwitch(Integer sw) {
		this.pkSwitch = sw;
	}
	public String getTemplateName() {
		return templateName;
	}
	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}	
	
	/**
	 * Reports the flag set in the constructor; no filter values are checked here.
	 */
	public boolean everythingIsValid()  {
		return allValid;
	}
	

}
