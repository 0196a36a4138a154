/*
 * Wraps a business object as a tree node and builds its whole subtree at once. The constructor
 * calls getChildren, which creates child nodes of this same class, and each child builds its own
 * children in turn. An Order yields nodes for its station actions, swap actions and auth code
 * actions. A station action yields rows only for attributes whose two values differ, plus its
 * feature actions. A feature action yields its changed required properties, a swap action its
 * links, and an auth code action its changed fields. toString supplies each node's label, picked
 * by the user object's type, and three private helpers decide what counts as a change.
 */
package strata.sa.order;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import strata.common.bo.AuthCode;
import strata.common.bo.AuthCodeAction;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Order;
import strata.common.bo.StationAction;
import strata.common.bo.SwapAction;
import strata.common.bo.SwapActionLink;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.sa.AuthCodeAttribute;
import strata.sa.FeatureChangeAttribute;
import strata.sa.SimpleAuthCodeAttribute;
import strata.sa.SimpleStationAttribute;
import strata.sa.SwapChangeAttribute;
import strata.util.StringUtil;

/**
 * Tree node of the order summary; builds its child nodes from the wrapped user object.
 */
public class OrderSummaryTreeNode extends DefaultMutableTreeNode  {

    /**
     * Labels are read from the resource bundle once, when the class loads. They serve both as
     * prefixes in toString and as the names of attribute rows. They are public and not final, so
     * other code can reassign them.
     */
    public static String ORDER                   = ResourceManager.getString(OrderSummaryTreeNode.class,"order");
	public static String DN                      = ResourceManager.getString(OrderSummaryTreeNode.class,"dn");
	public static String KEY                     = ResourceManager.getString(OrderSummaryTreeNode.class,"key");
	public static String SET                     = ResourceManager.getString(OrderSummaryTreeNode.class,"set");
	public static String ST_DESCRIPTION          = ResourceManager.getString(OrderSummaryTreeNode.class,"description");
	public static String ST_LOCATION             = ResourceManager.getString(OrderSummaryTreeNode.class,"location");
	public static String OE                      = ResourceManager.getString(OrderSummaryTreeNode.class,"oe");
	public static String STATION_MODEL           = ResourceManager.getString(OrderSummaryTreeNode.class,"stationModel");
	public static String ST_USER_FOLDER          = ResourceManager.getString(OrderSummaryTreeNode.class,"userFolder");
	public static String CONFIG_GROUP            = ResourceManager.getString(OrderSummaryTreeNode.class,"configGroup");
	public static String BRCS_GROUP              = ResourceManager.getString(OrderSummaryTreeNode.class,"brcsfg");
	public static String BILLING_TELEPHONE_NUMBER = ResourceManager.getString(OrderSummaryTreeNode.class,"btn");
	public static String FEATURE                 = ResourceManager.getString(OrderSummaryTreeNode.class,"feature");
	public static String AUTHCODE                = ResourceManager.getString(OrderSummaryTreeNode.class,"authcode");
	public static String AC_DESCRIPTION          = ResourceManager.getString(OrderSummaryTreeNode.class,"authcodeDescription");
	public static String AC_TYPE                 = ResourceManager.getString(OrderSummaryTreeNode.class,"authcodeType");
	public static String AC_NCOS                 = ResourceManager.getString(OrderSummaryTreeNode.class,"authcodeNCOS");
	public static String AC_FORMAT               = ResourceManager.getString(OrderSummaryTreeNode.class,"authcodeFormat");
	public static String AC_USE_ACCOUNT_CODE     = ResourceManager.getString(OrderSummaryTreeNode.class,"authcodeUseAccountCode");
	public static String AC_SECURITY_CODE        = ResourceManager.getString(OrderSummaryTreeNode.class,"authcodeSecurityCode");
	public static String AC_FRL                  = ResourceManager.getString(OrderSummaryTreeNode.class,"authcodeFRL");
	public static String AC_MFCOS                = ResourceManager.getString(OrderSummaryTreeNode.class,"authcodeMFCOS");
	public static String AC_AFCOS                = ResourceManager.getString(OrderSummaryTreeNode.class,"authcodeAFCOS");
	
	/**
	 * The subtree is built here from the user object as it is at construction time; within this
	 * class getChildren is called from nowhere else, so later changes to the object are not shown
	 * unless the node is rebuilt.
	 */
	public OrderSummaryTreeNode(Object obj){
		super(obj);
		getChildren();
	}
	
	public Enumeration getKids() {
		// A node that never had a child added has a null children vector in
		// DefaultMutableTreeNode, so callers get null here instead of an empty enumeration.
		if(children == null) {
			return null;
		}
		//return an enumeration over a copy of the children
		return ((Vector)children.clone()).elements();
	}
	
	public String toString() {
		String nodeValue = "";
		
		// The type tests run in a fixed order; a user object that matches no branch gets the
		// unknown-type label at the end.
		if (getUserObject() instanceof Order){
			Order order = (Order)getUserObject();
			
			nodeValue = ORDER + " " + order.getOrderSID() + "";
			return nodeValue;
		} else if (getUserObject() instanceof StationAction){
			StationAction sa = (StationAction)getUserObject();
			
			nodeValue = DN + " " + sa.getDirectoryNumber() + " : " + sa.getStationDescription();
			return nodeValue;
		} else if (getUserObject() instanceof SwapChangeAttribute){
			
			String swId = "";
						
			SwapChangeAttribute sca = (SwapChangeAttribute)getUserObject();
			SwapAction sa = sca.getSwapAction();

			// With an empty swap list the switch id stays blank, so the label starts with a space.
			// The count equals the number of swap links, because getChildren adds one child per
			// link. For example, switch id A1 with three links and state code S gives "A1 (3) S".
			if (sa.getSwapList().size() > 0) {
				Integer pkSwitch = sa.getSwitchSID();
				swId = SwitchManager.getSwitchIDBySid((pkSwitch));
			}

			nodeValue = swId + " (" + getChildCount() + ") " + sa.getProcessingStateCode();
			return nodeValue;
		} else if (getUserObject() instanceof SwapActionLink){
			SwapActionLink sal = (SwapActionLink)getUserObject();
			return sal.getStationAction().getDirectoryNumber();
		} else if (getUserObject() instanceof SimpleStationAttribute) {
			return ((SimpleStationAttribute)getUserObject()).getName();
		} else if (getUserObject() instanceof FeatureChangeAttribute) {
			FeatureAction fa = ((FeatureChangeAttribute)getUserObject()).getFeatureAction();
			
			String keyStr = KEY + " " + fa.getParentKey();
			
			// A parent key of 0 replaces the key text with the SET label. For example, feature
			// code F gives "<SET>  - F", while parent key 4 gives "<KEY> 4 - F".
			if (fa.getParentKey() == 0) {
				keyStr = SET + " ";
			}

			return keyStr + " - " + fa.getFeatureCode();
		} else if (getUserObject() instanceof FeaturePropertyMember) {
			FeaturePropertyMember prop = (FeaturePropertyMember)getUserObject();
			return prop.getName();
		} else if (getUserObject() instanceof AuthCodeAttribute) {
			AuthCodeAttribute attr = (AuthCodeAttribute)getUserObject();
			AuthCodeAction aca = attr.getAuthCodeAction();
			// Requires both the auth code action and its auth code to be non-null.
			return AUTHCODE + ": " + aca.getAuthCode().getAuthCode();
		} else if (getUserObject() instanceof SimpleAuthCodeAttribute) {
			return ((SimpleAuthCodeAttribute)getUserObject()).getName();
		}
		
		return " UNKNOWN NODE TYPE ";
	}
	
	protected void getChildren()
	{
		// Children are added as station actions first, then swap actions, then auth code actions,
		// and that is the sibling order in the tree.
		if (getUserObject() instanceof Order){
			Order order = (Order)getUserObject();
			Iterator iter = order.getStationActions().iterator();
			//add a node for each station action
			while (iter.hasNext())
			{
				StationAction sa = (StationAction)iter.next();
				OrderSummaryTreeNode tmpnode = new OrderSummaryTreeNode(sa);
				add(tmpnode);
			}
			
			Iterator swapIter = order.getSwapActions().iterator();
			
			while (swapIter.hasNext())
			{
				SwapAction sa = (SwapAction)swapIter.next();
				// The swap action is wrapped because neither this class nor the renderer has a
				// branch for a bare SwapAction; the wrapper is what toString and getChildren
				// recognize.
				SwapChangeAttribute sca = new SwapChangeAttribute(sa);
				OrderSummaryTreeNode tmpnode = new OrderSummaryTreeNode(sca);
				add(tmpnode);
			}
			
			Iterator authCodeIter = order.getAuthCodeActions().iterator();
			
			while (authCodeIter.hasNext())
			{
				AuthCodeAction authCodeAction = (AuthCodeAction)authCodeIter.next();
				AuthCodeAttribute aca = new AuthCodeAttribute(authCodeAction);
				OrderSummaryTreeNode tmpnode = new OrderSummaryTreeNode(aca);
				add(tmpnode);
			}
			
		} else if (getUserObject() instanceof StationAction){
			
            StationAction sa = (StationAction)getUserObject();
            // Each call adds a row only when its two values differ, so the attribute rows that do
            // appear keep this call order.
            addNodeIfDifferent(sa, ST_DESCRIPTION, sa.getStationDescription(0), sa.getStationDescription(1));
            addNodeIfDifferent(sa, ST_LOCATION, sa.getStationLocation(0), sa.getStationLocation(1));
            
            addNodeIfDifferent(sa, OE, sa.getOriginalOECode(), sa.getOECode());
            addNodeIfDifferent(sa, STATION_MODEL, sa.getStationModelCode(0), sa.getStationModelCode(1));
            addNodeIfDifferent(sa, ST_USER_FOLDER, sa.getUserFolderName(0), sa.getUserFolderSID(0), 
            				   sa.getUserFolderName(1), sa.getUserFolderSID(1));
			
            // Config group and BRCS group rows are compared only when the switch type code equals
            // this literal. getSwitchTypeCode must not return null, because equals is called on
            // it.
            if (sa.getSwitchTypeCode().equals("5ESS")) {
	            addNodeIfDifferent(sa, CONFIG_GROUP, sa.getConfigGroupName(0), sa.getConfigGroupSID(0), 
  				   sa.getConfigGroupName(1), sa.getConfigGroupSID(1));
            }
            if (sa.getSwitchTypeCode().equals("5ESS")) {
	            addNodeIfDifferent(sa, BRCS_GROUP, sa.getBRCSFeatureGroupName(0), sa.getBRCSFeatureGroupSID(0), 
  				   sa.getBRCSFeatureGroupName(1), sa.getBRCSFeatureGroupSID(1));
            }
            addNodeIfDifferent(sa, BILLING_TELEPHONE_NUMBER, sa.getBillingTelephoneNumber(0), sa.getBillingTelephoneNumber(1));
            
            // Feature rows follow the order of the sorted list; they are added after all attribute
            // rows.
            Iterator iter = sa.getFeatureActionsSorted().iterator();
            
			while (iter.hasNext()) {
	  			FeatureAction fa = (FeatureAction)iter.next();
	  			// skip keep, config group and BFG feature actions
	  			if (!fa.isKeep() && !fa.isConfigGroup() && !fa.belongsToBFG()) {  				
					FeatureChangeAttribute fca = new FeatureChangeAttribute(sa, fa, FEATURE);
					OrderSummaryTreeNode tmpnode = new OrderSummaryTreeNode(fca);
					add(tmpnode);
	  			}
			}
		} else if (getUserObject() instanceof FeatureChangeAttribute) {
			FeatureChangeAttribute fca = (FeatureChangeAttribute)getUserObject();
			FeatureAction fa = fca.getFeatureAction();
			
			// Applies the same filter that decided whether this feature node was created, plus a
			// cluster test. A cluster member therefore gets a feature row but no property
			// children.
			if (!fa.isKeep() && !fa.isConfigGroup() && !fa.belongsToBFG() && !fa.belongsToCluster()) {
				Iterator i = fa.getRequiredProperties().iterator();
				
				while (i.hasNext()) {
					FeaturePropertyMember prop = (FeaturePropertyMember)i.next();
					if (didPropertyChange(prop)) {
						OrderSummaryTreeNode tmpnode = new OrderSummaryTreeNode(prop);
						add(tmpnode);
					}
				}
			}
		} else if (getUserObject() instanceof SwapChangeAttribute){
			SwapChangeAttribute sca = (SwapChangeAttribute)getUserObject();
			SwapAction sa = sca.getSwapAction();
			
			if (sa != null) {
				Iterator iter = sa.getSwapList().iterator();
			
				while (iter.hasNext()){
					SwapActionLink sal = (SwapActionLink)iter.next();
					OrderSummaryTreeNode tmpnode = new OrderSummaryTreeNode(sal);
					add(tmpnode);
				}
			}
		} else if (getUserObject() instanceof AuthCodeAttribute) {
		    AuthCodeAttribute aca = (AuthCodeAttribute)getUserObject();	
		    AuthCodeAction action = aca.getAuthCodeAction();
            AuthCode newAuthCode = action.getAuthCode();
            AuthCode origAuthCode = action.getOriginalAuthCode();
            
            // When there is no original, each field is compared against a default-constructed
            // AuthCode. For a new auth code, every field that differs from its default gets a row.
            if (origAuthCode == null) {
                origAuthCode = new AuthCode();
            }
            
            // didItChange takes the new value first and the original second, while the attribute
            // row takes the original first and the new value second.
            if (didItChange(newAuthCode.getDescription(), origAuthCode.getDescription()))
            {
                OrderSummaryTreeNode tmpnode = new OrderSummaryTreeNode(new SimpleAuthCodeAttribute(action, AC_DESCRIPTION, origAuthCode.getDescription(), newAuthCode.getDescription()));
                add(tmpnode);
            }
            
            if (didItChange(newAuthCode.getType(), origAuthCode.getType()))
            {
                OrderSummaryTreeNode tmpnode = new OrderSummaryTreeNode(new SimpleAuthCodeAttribute(action, AC_TYPE, origAuthCode.getType(), newAuthCode.getType()));
                add(tmpnode);
            }
    
            if (didItChange(newAuthCode.getNCOS(), origAuthCode.getNCOS()))
            {
                OrderSummaryTreeNode tmpnode = new OrderSummaryTreeNode(new SimpleAuthCodeAttribute(action, AC_NCOS, origAuthCode.getNCOS(), newAuthCode.getNCOS()));
                add(tmpnode);
            }
    
            if (didItChange(newAuthCode.getFormat(), origAuthCode.getFormat()))
            {
                OrderSummaryTreeNode tmpnode = new OrderSummaryTreeNode(new SimpleAuthCodeAttribute(action, AC_FORMAT, origAuthCode.getFormat(), newAuthCode.getFormat()));
                add(tmpnode);
            }
            
            // The flag is a primitive boolean and is compared directly; both sides are shown as
            // the text "true" or "false".
            if (newAuthCode.useAccountCode() != origAuthCode.useAccountCode())
            {
                OrderSummaryTreeNode tmpnode = new OrderSummaryTreeNode(new SimpleAuthCodeAttribute(action, AC_USE_ACCOUNT_CODE, (new Boolean(origAuthCode.useAccountCode())).toString(), (new Boolean(newAuthCode.useAccountCode())).toString()));
                add(tmpnode);
            }
            
            if (didItChange(newAuthCode.getSecurityCode(), origAuthCode.getSecurityCode()))
            {
                OrderSummaryTreeNode tmpnode = new OrderSummaryTreeNode(new SimpleAuthCodeAttribute(action, AC_SECURITY_CODE, origAuthCode.getSecurityCode(), newAuthCode.getSecurityCode()));
                add(tmpnode);
            }
            
            if (didItChange(newAuthCode.getFRL(), origAuthCode.getFRL()))
            {
                OrderSummaryTreeNode tmpnode = new OrderSummaryTreeNode(new SimpleAuthCodeAttribute(action, AC_FRL, origAuthCode.getFRL(), newAuthCode.getFRL()));
                add(tmpnode);
            }
    
            if (didItChange(newAuthCode.getMFCOS(), origAuthCode.getMFCOS()))
            {
                OrderSummaryTreeNode tmpnode = new OrderSummaryTreeNode(new SimpleAuthCodeAttribute(action, AC_MFCOS, origAuthCode.getMFCOS(), newAuthCode.getMFCOS()));
                add(tmpnode);
            }
    
            if (didItChange(newAuthCode.getAFCOS(), origAuthCode.getAFCOS()))
            {
                OrderSummaryTreeNode tmpnode = new OrderSummaryTreeNode(new SimpleAuthCodeAttribute(action, AC_AFCOS, origAuthCode.getAFCOS(), newAuthCode.getAFCOS()));
                add(tmpnode);
            }
    
		}
	}
	
    /**
     * When either value is a String and both count as empty under StringUtil.isEmpty, the values
     * are treated as equal. Otherwise two nulls are equal, exactly one null is a change, and
     * anything else uses equals. For example, "abc" against "abd" is true, and null against null
     * is false.
     */
    private boolean didItChange(Object value1, Object value2) {
        if (((value1 instanceof String) || (value2 instanceof String)) && StringUtil.isEmpty((String)value1) &&  StringUtil.isEmpty((String)value2))
            return false;
        else if (value1 == null && value2 == null)
            return false;
        else if (value1 != null && value2 == null)
            return true;
        else if (value1 == null && value2 != null)
            return true;
        else 
            return !value1.equals(value2);
    }
    
	/**
	 * Overload for attributes that carry no key; it passes null for both keys.
	 */
	private void addNodeIfDifferent(StationAction action, String name, String val1, String val2) {
		addNodeIfDifferent(action, name, val1, null, val2, null);
	}
	
	/**
	 * Only the names are compared; the keys are just carried into the SimpleStationAttribute, so a
	 * different key under the same name adds no row. val1 must be non-null because equals is
	 * called on it, while a null val2 counts as different.
	 */
	private void addNodeIfDifferent(StationAction action, String name, String val1, Integer key1, String val2, Integer key2) {
		if (!(val1.equals(val2))) {
			OrderSummaryTreeNode tmpnode = new OrderSummaryTreeNode(
               new SimpleStationAttribute(action, name, val1, key1, val2, key2));
			add(tmpnode);
		}
	}
	
 	private boolean didPropertyChange(FeaturePropertyMember prop ) {
    	// the property is unchanged if the original feature member is the same
    	// member or holds a property of the same name with an equal non-null value
	
    	boolean foundIt = false;
    	FeaturePropertyMember fpm = prop;
    	FeatureMember fm = fpm.getFeatureMember();
    	FeatureAction fa = fm.getAction();
  		FeatureMember ofm = fa.getOriginalFeatureMember();
  		
  		// Example: the original member has x=5. A new x=5 returns false, while x=6, or a null on
  		// either side, returns true.
  		if (ofm != null) {
  			// When the action's original member is this same object, nothing changed and foundIt
  			// stays false.
  			if (ofm != fm) {
  				Iterator i = ofm.getProperties().iterator();
  				while (i.hasNext()) {
  					FeaturePropertyMember ofpm = (FeaturePropertyMember)i.next();
  					// A name match with a different value does not end the loop; the scan goes on
  					// in case another original property has the same name and an equal value.
  					if (ofpm.getName().equals(fpm.getName())) {
  						if ((ofpm.getValue() != null) && (fpm.getValue() != null)) {
  							if (ofpm.getValue().equals(fpm.getValue())) {
  								// original holds the same value => no change
  								return false;
  							}
  						}
  					}
  				}
  				// no matching original property found
  				foundIt = true;
  			}
  		} else {
  			// no original feature member
  			foundIt = true;
  		}
    	return foundIt;
    }
 	
}
