package strata.common.bo;

public class GroupMemberActionMsg extends SystemMessage {
    
	static final long serialVersionUID = -598315070818711840L;
	
	public int groupMemberActionSID;
    /**
     * Back-reference set by GroupMemberAction.addMessage, along with groupMemberActionSID.
     */
    public GroupMemberAction p_groupMemberAction;
    
    public GroupMemberActionMsg() {
        super.setBOKey(new GroupMemberActionMsgBOKey());
    }

    /**
     * A fresh key is set after copying, so the new message never keeps the copied message's key.
     */
    public GroupMemberActionMsg(SystemMessage message) {
        super(message);
        super.setBOKey(new GroupMemberActionMsgBOKey());
    }

    /**
     * Constructor with complete list of arguments required
     * to invoke super constructor with the same signature.
     */
    public GroupMemberActionMsg(String systemMessageCode, String[] args) {
        // These two constructors leave the key to the superclass.
        super("", systemMessageCode, args);
    }

    /**
     * Construct with a minimum specification 
     * and no substitution arguments.
     */
    public GroupMemberActionMsg(String systemMessageCode) {
        super("", systemMessageCode, (BOCollection)null);
    }
    
    /**
     * Get the GroupMemberActionMsgBOKey
     * @return the key
     */
    public GroupMemberActionMsgBOKey getKey() {
        return (GroupMemberActionMsgBOKey) super.getBOKey();
    }
    
    /**
     * Get the GroupMemberActionMsgSID
     * @return the groupMemberActionMsgSID
     */
	public int getSID() {
		return getKey().getSID();
	}

	/**
	 * @param groupMemberAction
	 */
	public void setGroupMemberAction(GroupMemberAction groupMemberAction) {
		this.p_groupMemberAction =
			groupMemberAction;
	}

}
