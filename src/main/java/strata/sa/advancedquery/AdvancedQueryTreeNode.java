/*
 * Builds the advanced query tree eagerly: on construction each node reads its user object and
 * appends one child node per criterion. A node that wraps an AdvancedStationQuery therefore grows
 * into the whole tree through recursive constructor calls. The root gets one attribute node per
 * non-empty criterion group, then one node per feature and per custom property. Each attribute
 * node in turn gets leaf nodes for its names or values. toString supplies the text that JTree
 * shows and the cell renderer prefixes, and child order decides which AND, OR or NOT prefixes the
 * renderer picks.
 */
package strata.sa.advancedquery;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

import strata.c3c.gui.I18NManager;
import strata.common.service.sa.AdvancedStationQuery;
import strata.util.StringUtil;

public class AdvancedQueryTreeNode extends DefaultMutableTreeNode {
	/**
	 * Localized label fragments, read once at class load, that toString joins into the root's
	 * one-line query summary.
	 */
	private  static final String customerResourceProfile = I18NManager.getString (AdvancedQueryTreeNode.class, "customerResourceProfile");
	private  static final String customer                = I18NManager.getString (AdvancedQueryTreeNode.class, "customer");
	private  static final String andCustomer             = I18NManager.getString (AdvancedQueryTreeNode.class, "andCustomer");
	private  static final String andSwitch               = I18NManager.getString (AdvancedQueryTreeNode.class, "andSwitch");
	private  static final String andSipDevicesUserProfiles= I18NManager.getString (AdvancedQueryTreeNode.class, "andSipDevicesUserProfiles");

    /**
     * Children are built here, so a node is complete as soon as it exists. Each child constructor
     * repeats the step, and the recursion stops at user objects, such as plain strings, that
     * getChildren does not match.
     */
    public  AdvancedQueryTreeNode  (Object obj) {
        super (obj);
        
        getChildren();
    }
    
	/**
	 * Returns a query summary for the root, an attribute's name for group nodes, and otherwise the
	 * user object's own text.
	 */
	public String toString () {
		Object userObject = getUserObject();
		
		if (userObject instanceof AdvancedStationQuery) {
			AdvancedStationQuery aSQuery = (AdvancedStationQuery)userObject;
			
			// The profile branch quotes the profile name; e.g. profile P, customer C and switch S
			// give the profile label, 'P', the and-customer label, C, the and-switch label and S,
			// joined by spaces.
			if (StringUtil.isNotEmpty( aSQuery.getSFC().getCustomerResourceProfileName() ) ) {
				String query = customerResourceProfile + " '" + aSQuery.getSFC().getCustomerResourceProfileName() + "' " + andCustomer + " " +  aSQuery.getSFC().getCustomerName() + " " + andSwitch + " " + aSQuery.getSFC().getSwitchName();
				
				// The SIP user-profile search option is appended, in quotes, only when at least
				// one SIP device criterion is set.
				if( isSIPDeviceDataIncluded(aSQuery) )
				    query += " " + andSipDevicesUserProfiles + " '" + aSQuery.getSipDevicesUserProfilesSearchOption() + "'";
				
				return query;
			}			
			else {
				// Without a profile name the summary starts with the customer label instead, then
				// the same customer and switch parts.
				String query = customer  + " " +  aSQuery.getSFC().getCustomerName() + " " + andSwitch + " " + aSQuery.getSFC().getSwitchName();	
				
				if( isSIPDeviceDataIncluded(aSQuery) )
                    query += " " + andSipDevicesUserProfiles + " '" + aSQuery.getSipDevicesUserProfilesSearchOption() + "'";
				
				return query;
			}
		}
		else if (userObject instanceof AdvancedQueryAttribute)
		{
			return ((AdvancedQueryAttribute)userObject).getName();
		}
		
		// Leaf values such as names, models or prompt values show their own toString.
		return userObject.toString();
	}
	
	/**
	 * True when any of the four SIP device collections (firmware versions, models, templates,
	 * vendors) has an entry; false only when all four are empty.
	 */
	public static boolean isSIPDeviceDataIncluded(AdvancedStationQuery asq) {
	    return (asq.getSipDeviceFirmwareVersionList().size() > 0 ||
                asq.getSipDeviceModelList().size() > 0           ||
                asq.getSipDeviceTemplateMap().size() > 0         ||
                asq.getSipDeviceVendorList().size() > 0);
	}
    
    /**
     * Appends children according to the user object's type. It is called once, from the
     * constructor, and a second call would add every child again because add only appends.
     * Map-backed groups list their map values, list-backed groups list their elements, SIP
     * templates list their map keys, and unmatched types get no children.
     */
    protected void getChildren () {
        Object userObject = getUserObject();
        
        // Only the root query object produces attribute nodes; the order of the blocks below fixes
        // the sibling order that the renderer relies on.
        if (userObject instanceof AdvancedStationQuery) {
            AdvancedStationQuery aSQuery = (AdvancedStationQuery)userObject;
            
            //
			// BFGs
			//            
            Collection bfgGrps = aSQuery.getBFGMap().values();

			// A group node is added only when its map has entries, so empty criteria leave nothing
			// in the tree.
			if (bfgGrps.size() > 0)
			{
				BFGAttribute bfga = new BFGAttribute ();
				// BFGAttribute stores this map as given, and the new node's children come from the
				// map's values.
				bfga.setBFGs (aSQuery.getBFGMap());
				
				AdvancedQueryTreeNode aqtn = new AdvancedQueryTreeNode (bfga);
				this.add (aqtn);
			}            
            
            //
			// Clusters
			//            
            Collection clusterGrps = aSQuery.getClusterMap().values();
                        
			if (clusterGrps.size() > 0)
			{
				ClusterAttribute clusterAttribute = new ClusterAttribute ();
				clusterAttribute.setClusters( aSQuery.getClusterMap() );
				
				AdvancedQueryTreeNode aqtn = new AdvancedQueryTreeNode (clusterAttribute);
				this.add (aqtn);
			}

            // 
			// Config Groups
			//
			Collection cfgGrps = aSQuery.getConfigGroupMap().values();

			if (cfgGrps.size() > 0)
			{
				ConfigGroupAttribute cga = new ConfigGroupAttribute ();
				cga.setConfigGroups(aSQuery.getConfigGroupMap());
				
				AdvancedQueryTreeNode aqtn = new AdvancedQueryTreeNode (cga);
				this.add (aqtn);
			}            

            //
			// MLHG
			//            
			Collection mlhgGrps = aSQuery.getMLHGMap().values();

			if (mlhgGrps.size() > 0)
			{
				MLHGAttribute mlhga = new MLHGAttribute ();
				mlhga.setMLHGs (aSQuery.getMLHGMap());
				
				AdvancedQueryTreeNode aqtn = new AdvancedQueryTreeNode (mlhga);
				this.add (aqtn);
			}      
			
			// Station models, station types and LT classes come from lists and follow the same
			// rule: one group node, added only if the list is non-empty.
			List stModels = aSQuery.getStationModelsToQuery ();

			if (stModels.size() > 0) {
				StationModelAttribute sma = new StationModelAttribute ();
				sma.setStationModels(aSQuery.getStationModelsToQuery());
				
				AdvancedQueryTreeNode aqtn = new AdvancedQueryTreeNode (sma);
				this.add (aqtn);
			}			
			
			List stTypes = aSQuery.getStationTypesToQuery ();

			if (stTypes.size() > 0) {
				StationTypeAttribute sta = new StationTypeAttribute ();
				sta.setStationTypes(aSQuery.getStationTypesToQuery());
				
				AdvancedQueryTreeNode aqtn = new AdvancedQueryTreeNode (sta);
				this.add (aqtn);
			}		
			
			List ltClasses = aSQuery.getLTClassesToQuery ();

			if (ltClasses.size() > 0) {
				LTClassAttribute lta = new LTClassAttribute ();
				lta.setLTClassTypes(aSQuery.getLTClassesToQuery());
				
				AdvancedQueryTreeNode aqtn = new AdvancedQueryTreeNode (lta);
				this.add (aqtn);
			}			
            
            // 
			// VFPs
			//
			Collection vfps = aSQuery.getVFPMap().values();

			if (vfps.size() > 0)
			{
				VFPAttribute vfpa = new VFPAttribute ();
				vfpa.setFeaturePackages(aSQuery.getVFPMap());
				
				AdvancedQueryTreeNode aqtn = new AdvancedQueryTreeNode (vfpa);
				this.add (aqtn);
			}			

			// 
			// Unique Attributes - Swap-Enabled / Modifiable
			//
			boolean swapEnabled    = aSQuery.isSwapEnabled();
			// Swap-enabled is a two-flag choice: one node, holding true or false, when exactly one
			// flag is set, and no node when both flags are set or when neither is.
			boolean notSwapEnabled = aSQuery.isNotSwapEnabled();
				
			if (swapEnabled && notSwapEnabled) //not needed, dont have to include in search query
			{
				//ignore
			} 
		    else if (swapEnabled)
			{
				SwapEnabledAttribute sea = new SwapEnabledAttribute ();
				sea.setSwapEnabled(true);
				
				AdvancedQueryTreeNode aqtn = new AdvancedQueryTreeNode (sea);
				this.add (aqtn);
			}
		    else if (notSwapEnabled)
			{
				SwapEnabledAttribute sea = new SwapEnabledAttribute ();
				sea.setSwapEnabled(false);
				
				AdvancedQueryTreeNode aqtn = new AdvancedQueryTreeNode (sea);
				this.add (aqtn);
			}     
			
			// Modifiable follows the same two-flag rule as swap-enabled.
			boolean modifiable = aSQuery.isModifiable();
			boolean notModifiable = aSQuery.isNotModifiable();
				
			if (modifiable && notModifiable) //not needed, dont have to include in search query
			{
				//ignore
			} 
		    else if (modifiable)
			{
				StationModifiableAttribute sea = new StationModifiableAttribute ();
				sea.setModifiable(true);
				
				AdvancedQueryTreeNode aqtn = new AdvancedQueryTreeNode (sea);
				this.add (aqtn);
			}
		    else if (notModifiable)
			{
				StationModifiableAttribute sea = new StationModifiableAttribute ();
				sea.setModifiable(false);
				
				AdvancedQueryTreeNode aqtn = new AdvancedQueryTreeNode (sea);
				this.add (aqtn);
			}	
			
			//
			// Features
			//
			Iterator featureIter = aSQuery.getFeaturePromptMap().keySet().iterator();
			
			while (featureIter.hasNext()) {
				String featureCode      = (String)featureIter.next();
			    Map    prompts = (Map)aSQuery.getFeaturePromptMap().get(featureCode);
				
			    FeatureAttribute fa = new FeatureAttribute ();
			    fa.setFeatureCode(featureCode);
			    fa.setPrompts(prompts);
			    fa.setAdvancedStationQuery(aSQuery);

				AdvancedQueryTreeNode aqtn = new AdvancedQueryTreeNode (fa);
				this.add (aqtn);
			}
            
            //
            // Custom Properties
            //
            Iterator customPropertiesIter = aSQuery.getCustomPropertiesMap().keySet().iterator();
            
            // Custom properties follow the features, one node per property name with its value
            // list. The first one's previous sibling is never a CustomPropertyAttribute, so the
            // renderer gives it the shorter prefix form.
            while (customPropertiesIter.hasNext()) {
                String customProperty = (String)customPropertiesIter.next();
                List customPropertyValues = (List)aSQuery.getCustomPropertiesMap().get(customProperty);
                
                CustomPropertyAttribute customPropertyAttribute = new CustomPropertyAttribute(customProperty, customPropertyValues);
                customPropertyAttribute.setAdvancedStationQuery(aSQuery);
                
                AdvancedQueryTreeNode aqtn = new AdvancedQueryTreeNode (customPropertyAttribute);
                this.add (aqtn);
            }     
			
			// SIP device nodes come last, each added only if its collection is non-empty, in the
			// order templates, models, firmware versions, vendors.
			HashMap sdTemplates = aSQuery.getSipDeviceTemplateMap();
			
			if( sdTemplates.size() > 0 ) {
			    SIPDeviceTemplatesAttribute sdta = new SIPDeviceTemplatesAttribute();
			    sdta.setSipDeviceTemplates(aSQuery.getSipDeviceTemplateMap());
			    sdta.setAdvancedStationQuery(aSQuery);
			    
			    AdvancedQueryTreeNode aqtn = new AdvancedQueryTreeNode(sdta);
			    this.add(aqtn);
			}
			
			List sipDeviceModels = aSQuery.getSipDeviceModelList();
			
			if( sipDeviceModels.size() > 0 ) {
			    SIPDeviceModelAttribute sdModel = new SIPDeviceModelAttribute();
			    sdModel.setSIPDeviceModels(aSQuery.getSipDeviceModelList());
			    sdModel.setAdvancedStationQuery(aSQuery);
			    
			    AdvancedQueryTreeNode aqtn = new AdvancedQueryTreeNode(sdModel);
			    this.add(aqtn);
			}
			
			List versionList = aSQuery.getSipDeviceFirmwareVersionList();
			
			if( versionList.size() > 0 ) {
	            SIPDeviceFirmwareAttribute firmVers = new SIPDeviceFirmwareAttribute();
			    firmVers.setSIPDeviceFirmwareVersions(versionList);
			    
			    AdvancedQueryTreeNode aqtn2 = new AdvancedQueryTreeNode(firmVers);
			    this.add(aqtn2);
			}
			
			List vendorsList = aSQuery.getSipDeviceVendorList();
			
			if( vendorsList.size() > 0 ) {
			    SIPDeviceVendorAttribute sipDeviceVendorList = new SIPDeviceVendorAttribute();
			    sipDeviceVendorList.setSIPDeviceVendors(aSQuery.getSipDeviceVendorList());
			    sipDeviceVendorList.setAdvancedStationQuery(aSQuery);
	            
			    AdvancedQueryTreeNode aqtn = new AdvancedQueryTreeNode(sipDeviceVendorList);
	            this.add(aqtn);
			}
            
        }
        else if (userObject instanceof ConfigGroupAttribute) {
            ConfigGroupAttribute cga = (ConfigGroupAttribute)userObject;
            
            Iterator cfgIter =  cga. getConfigGroups().values().iterator();
            
            while (cfgIter.hasNext())
            {
            	String cfgName = (String)cfgIter.next ();
            	this.add (new AdvancedQueryTreeNode (cfgName));
            }        	
        }
		else if (userObject instanceof BFGAttribute) {
            // BFG, cluster, MLHG and VFP nodes work the same way, with one String leaf per map
            // value.
            BFGAttribute bfga = (BFGAttribute)userObject;
            
            Iterator bfgIter =  bfga.getBFGs().values().iterator();
            
            while (bfgIter.hasNext())
            {
            	String cfgName = (String)bfgIter.next ();
            	this.add (new AdvancedQueryTreeNode (cfgName));
            }        	
		}
		else if (userObject instanceof ClusterAttribute) {
            ClusterAttribute clusterAttribute = (ClusterAttribute)userObject;
            
            Iterator clusterIter =  clusterAttribute.getClusters().values().iterator();
            
            while (clusterIter.hasNext())
            {
            	String clusterName = (String)clusterIter.next ();
            	this.add (new AdvancedQueryTreeNode(clusterName));
            }        	
		}
		else if (userObject instanceof MLHGAttribute) {
            MLHGAttribute mlhga = (MLHGAttribute)userObject;
            
            Iterator mlhgIter =  mlhga.getMLHGs().values().iterator();
            
            while (mlhgIter.hasNext())
            {
            	String mlhgName = (String)mlhgIter.next ();
            	this.add (new AdvancedQueryTreeNode (mlhgName));
            }        	
		}
		else if (userObject instanceof StationModelAttribute) {
			// List-backed groups add one leaf per element in list order, wrapping each element as
			// it is, so elements need not be Strings.
			StationModelAttribute sma = (StationModelAttribute)userObject;
			List stModels =  sma.getStationModels ();
			
			for (int i=0; i<stModels.size(); i++)
			    this.add (new AdvancedQueryTreeNode(stModels.get(i)));
		}
		else if (userObject instanceof StationTypeAttribute) {
			StationTypeAttribute sta = (StationTypeAttribute)userObject;
			List stTypes =  sta.getStationTypes ();
			
			for (int i=0; i<stTypes.size(); i++)
			    this.add (new AdvancedQueryTreeNode(stTypes.get(i)));
		}
		else if (userObject instanceof LTClassAttribute) {
			LTClassAttribute lta = (LTClassAttribute)userObject;
			List ltClasses =  lta.getLTClassTypes ();
			
			for (int i=0; i<ltClasses.size(); i++)
			    this.add (new AdvancedQueryTreeNode(ltClasses.get(i)));
		}
		else if ( userObject instanceof SIPDeviceTemplatesAttribute ) {
		    SIPDeviceTemplatesAttribute sipDeviceTemplates = (SIPDeviceTemplatesAttribute)userObject;
		    HashMap templates = sipDeviceTemplates.getSIPDeviceTemplates();
		    // Templates are listed by map key, not by value, and the keys must be Strings.
		    Iterator iter = templates.keySet().iterator();
		    
		    while( iter.hasNext() )
		        this.add( new AdvancedQueryTreeNode( ((String)iter.next()) ));
		}
		else if ( userObject instanceof SIPDeviceModelAttribute ) {
		    SIPDeviceModelAttribute sdModels = (SIPDeviceModelAttribute)userObject;
		    List modelsList = sdModels.getSIPDeviceModels();
		    
		    for( int i = 0; i < modelsList.size(); i++ )
		        this.add(new AdvancedQueryTreeNode(modelsList.get(i)));
		}
		else if ( userObject instanceof SIPDeviceFirmwareAttribute ) {
		    SIPDeviceFirmwareAttribute firmwareVers = (SIPDeviceFirmwareAttribute)userObject;
		    List firmVers = firmwareVers.getSIPDeviceFirmwareVersions();
		    
		    for( int i = 0; i < firmVers.size(); i++ )
		        this.add(new AdvancedQueryTreeNode(firmVers.get(i)));
		}
		else if ( userObject instanceof SIPDeviceVendorAttribute ) {
		    SIPDeviceVendorAttribute sdVendors = (SIPDeviceVendorAttribute)userObject;
		    List vendorsList = sdVendors.getSIPDeviceVendors();
		    
		    for( int i = 0; i < vendorsList.size(); i++ )
		        this.add(new AdvancedQueryTreeNode(vendorsList.get(i)));
		}
		else if ( userObject instanceof VFPAttribute ) {
            VFPAttribute vfpa = (VFPAttribute)userObject;
            
            Iterator iter =  vfpa.getFeaturePackages().values().iterator();
            
            while (iter.hasNext())
            {
            	String name = (String)iter.next ();
            	this.add (new AdvancedQueryTreeNode (name));
            }        	
		}
		else if ( userObject instanceof FeatureAttribute ) {
            // Each prompt name under a feature becomes a PromptAttribute node holding that
            // prompt's value list, and that node then adds the values as leaves in its own
            // constructor.
            FeatureAttribute fa = (FeatureAttribute)userObject;
            
            Map prompts = fa.getPrompts();
            
            Iterator iter =  prompts.keySet().iterator();
            
            while (iter.hasNext())
            {
            	PromptAttribute pa = new PromptAttribute ();
            	
            	String pName = (String)iter.next ();
            	
            	List values = (List)prompts.get(pName);
            	
            	pa.setName(pName);
            	pa.setPromptValues(values);
            	
            	this.add (new AdvancedQueryTreeNode (pa));
            }        	
		}
		else if ( userObject instanceof PromptAttribute ) {
            // Prompt values and custom property values become leaf nodes in list order.
            PromptAttribute pa = (PromptAttribute)userObject;
            
            List values = pa.getPromptValues();
            
            for (int i=0; i<values.size(); i++)
			    this.add (new AdvancedQueryTreeNode(values.get(i)));        	
		} else if ( userObject instanceof CustomPropertyAttribute ) {
            CustomPropertyAttribute attribute= (CustomPropertyAttribute)userObject;
            
            List values = attribute.getCustomPropertyValues();
            
            for (int i=0; i<values.size(); i++)
			    this.add (new AdvancedQueryTreeNode(values.get(i)));        	
		} 
    }
}
