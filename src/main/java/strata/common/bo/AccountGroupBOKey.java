package strata.common.bo;

/**
 * A class that identifies uniqueness for the AccountGroup entity. 
 * 
 */
public class AccountGroupBOKey extends BOKey
{
    static final long serialVersionUID = 6987351748025891231L;
    
	/**
	 * Together with pkSwitch this name identifies an account group; the same name under another
	 * switch is a different group.
	 */
	public String accountGroupName;
	public Integer pkSwitch;
    
    /** Empty constructor - no argument needed. */
    public AccountGroupBOKey() { }

    /** 
	 * Creates an account group BOKey.
	 * 
     * @param pkSwitch The switch primary key.
     * @param accountGroup the account group
     */
	public AccountGroupBOKey(Integer pkSwitch, String accountGroup) {
		// Argument order is switch key first, then name.
		this.pkSwitch = pkSwitch;
		this.accountGroupName = accountGroup;
	}
	
	public String getAccountGroup(){
		return this.accountGroupName;
	}
	
	public void setAccountGroup(String accountGroupName){
		this.accountGroupName = accountGroupName;
	}
	
	public Integer getPKSwitch(){
		return this.pkSwitch;
	}
	
	public void setPKSwitch(Integer pkSwitch){
		this.pkSwitch = pkSwitch;
	}
	
}
