/*
 * Defines one kind of config for a switch type, keyed by config code and switch type. Each
 * definition holds its attribute definitions and its child definitions, so definitions form a
 * tree. Lookups scan the attributes by name, and an attribute's default value can be overridden by
 * a system property. appendStructure and appendXmlStructure walk the tree recursively to print it
 * as indented text or as an XML Schema fragment. Validation hands the checks to the Config
 * instance and turns any violations into messages on that instance.
 */
package strata.common.bo;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import strata.util.IndentedStringBuffer;
import strata.util.Property;
import strata.util.PropertyContainerDef;
import strata.util.RuleViolationException;

/**
 * Class ConfigDef
 * 
 * Definition of a config: its attributes and child config defs.
 */
public class ConfigDef extends BO implements PropertyContainerDef {
   static final long serialVersionUID = 3058091122494577337L;

   public String javaClass;

   public String shortDescription;
   public String abbreviation;
   public String parSwitchType;
   public String parConfigCode;
   /**
    * Ordering value, 0 unless set.
    */
   public Integer sequence = new Integer( 0 );
   public ConfigDef parConfigDef; 
   /**
    * Attribute definitions; ordered by sequence only after setPropertySorting(true).
    */
   public BOCollection configAttributes = new BOCollection();
   
   /**
    * Child definitions; addConfigDef allows at most one of these when isArray is true.
    */
   public BOCollection childConfigDefs = new BOCollection();

   private SwitchTypeBO swTypeBO;

   /**
    * Constructor.
    */
   public ConfigDef() {
      // Starts with an empty key whose code and switch type stay null until set.
      this( new ConfigDefBOKey() );
   }

   public ConfigDef( ConfigDefBOKey boKey ) {
      setBOKey( boKey );
   }

   public ConfigDef( String configCode, String switchType ) {
      // Builds the empty key first, then fills its two parts in place.
      this();
      getKey().configCode = configCode;
      getKey().switchType = switchType;
 
   }

   /**
    * Returns the business object key;
    * 
    * @return ConfigDefBOKey cast BOKey to be particular to this BO
    */
   public ConfigDefBOKey getKey() {
      return (ConfigDefBOKey)getBOKey();
   }

   /**
    * Sets the sorting of the config attributes by sequence, or switches it off.
    */
    public void setPropertySorting(boolean sorting){
       // The comparator is set on the attribute collection itself; passing null removes it.
       if(sorting) {
          configAttributes.setComparator(FeatureProperty.SEQUENCE_COMPARATOR);
       } else {
          configAttributes.setComparator(null);
       }
    }

   public String getJavaClass() {
      return javaClass;
   }

   public void setJavaClass( String aJavaClass ) {
     javaClass = aJavaClass;
   }
   public String getSwitchTypeCode() {
      return getKey().switchType;
   }
  
   public String getParentConfigCode() {
      return parConfigCode;
   }

   public void setParentConfigCode(String parCode) {
      parConfigCode = parCode;
   }
   
   public ConfigAttributeDef getProperty(String name) {
      // Linear scan that returns the first attribute whose name matches, or null when none does.
      Iterator i = getConfigAttributes().iterator();
      while (i.hasNext()) {
         ConfigAttributeDef cad = (ConfigAttributeDef) i.next();
         if (cad.getName().equals(name)) {
            return cad;
         }
      }
      return null;
   }
   
   
   /* Config attribute defaults can be overridden by properties */
   public String getPropertyDefaultValue(String name) {
      Iterator i = getConfigAttributes().iterator();
      while (i.hasNext()) {
         ConfigAttributeDef fp = (ConfigAttributeDef) i.next();
         if (fp.getName().equals(name)) {
           // The override property name is built as strata.pswitch.<switch type>.<config
           // code>.<name>, so switch type X, config code Y and attribute port give
           // strata.pswitch.X.Y.port. A null or empty override falls back to the attribute's own
           // default.
           String overRideDefaultValue = strata.common.Config.getProperty("strata.pswitch."+getSwitchTypeCode()+"."+this.getConfigCode()+"."+name);
           if (overRideDefaultValue!=null && !overRideDefaultValue.equals("")) {
              return overRideDefaultValue;
           } else {
              return fp.getDefaultValue();
           }
         }
      }
      // An unknown attribute name gives an empty string, not null.
      return "";
   }

   
   public void setDescription( String desc ) {
      shortDescription = desc;
   }

   public String getDescription() {
      return shortDescription;
   }

   public void setAbbreviation( String newAbbreviation ) {
      abbreviation = newAbbreviation;
   }

   public String getAbbreviation() {
      return abbreviation;
   }

	 public Collection getConfigAttributes() { 	 	
		 // Recreates the collection if it was nulled, so callers never get null.
		 if ( configAttributes == null )
		 	configAttributes = new BOCollection();

		 return configAttributes; 	 	
	}

   
   public void checkRequiredProperties(Config instance)
         throws RuleViolationException {
      // Any RuleViolationException from the instance propagates to the caller, as finalValidation
      // expects.
      instance.processArrayConstraint(instance);
   }
   

 
  public boolean propertyIsRequired(ConfigAttributeDef attrDef, Config instance) {
     // Every attribute counts as required, whatever the arguments.
     return true;
   
  }
  
  public boolean isPropertyEditable(Property property) {
     return true;
  }


   public String toString() {
      return "----------------------------------------------" + "\nConfig Code:"
            + getKey().configCode + "\n Switch Type Code: " + getKey().switchType 
            + "\n Java Class: " + javaClass  
            + "\n Short Description: " + shortDescription + "\n";
   }
   
   public String getConfigCode(){
      return getKey().configCode;
   }


   public SwitchTypeBO getSwitchType(){
      return swTypeBO;
   }

   public Integer getSequence() {
      return sequence;
   }

   public void setSequence( Integer aSequence ) {
      sequence = aSequence;
   }
  
   public void setSwitchTypeBO(SwitchTypeBO swTypeBO){
      this.swTypeBO = swTypeBO;
   }
   
   public BOCollection getChildConfigDefs() {
      return childConfigDefs;
   }

   public void setChildConfigDefs(BOCollection aChildConfigDefs) {
      childConfigDefs = aChildConfigDefs;
   }

   
   
   /**
    * Indicates whether this def describes an array config.
    * @return false for a plain config def
    */
   public boolean isArray() {
      return false;
   }

   
   /**
    * Indicates whether the values of configs of this def can be linearized into a string.
    * @return false for a plain config def
    */
   public boolean isLinearized() {
      return false;
   }

   public boolean isChild() {
      // PRI_TRUNK is always treated as a child
      if (getConfigCode().equals("PRI_TRUNK")) {
         return true;
      }
      return parConfigCode != null;
   }

   public void addConfigDef( ConfigDef aConfigDef ) {

      // Array defs reject a second child with IllegalStateException. Plain defs, where isArray is
      // false, accept any number of children.
      if ( this.isArray() ) {
         if ( this.childConfigDefs.size() >= 1 )
            throw new IllegalStateException(
                  "Array configs can have only one child def" );
      }

      childConfigDefs.add( aConfigDef );
   }


   /**
    * Returns true if the given child config def was removed. 
    * @param def the child config def to remove
    * @return true if it was removed
    */
   public boolean removeConfigDef( ConfigDef def ) {
      return childConfigDefs.remove( def );
   }

   /**
    * Returns the editor class for child (composite) config defs, null otherwise.
    */
	public String getEditorClassName() {
		
		// non-composite defs have no editor, except PRI_TRUNK ones
		if ( !this.isChild() && !this.getConfigCode().startsWith("PRI_TRUNK") )
			return null;
      // Returned for child defs and for any code beginning with PRI_TRUNK, so PRI_TRUNK_2 with no
      // parent still gets this editor although isChild is false for it.
      return "strata.common.gui.CompositePropContainerEllipseButton";
   }

	public void appendStructure(IndentedStringBuffer buffer) {
		// Writes a header line such as Config DEF CODE[] class=X. It then indents, writes the
		// attributes and then the child defs recursively, and outdents so the buffer's indent
		// level is back where it started.
		buffer.append("Config DEF ").append(getConfigCode());
		if (isArray()) {
			buffer.append("[]");
		}
		buffer.append(" class=").append(javaClass).newLine();
		buffer.indent();
		Iterator i = getConfigAttributes().iterator();
		while(i.hasNext()) {
			ConfigAttributeDef cad = (ConfigAttributeDef) i.next();
			cad.appendStructure(buffer);
		}
		Iterator i1 = getChildConfigDefs().iterator();
		while(i1.hasNext()) {
			ConfigDef def = (ConfigDef) i1.next();
			def.appendStructure(buffer);
		}
		buffer.outdent();
	}

	/*
	 * Appends XML Schema definitions for this configs 
	 */
	public void appendXmlStructure(StringBuffer buffer) {
		
		
		buffer.append("<xs:element name=\"");
		buffer.append(getConfigCode()+"\">");
		
		buffer.append("<xs:complexType>");
		
		buffer.append("<xs:sequence>");
		// Base class output goes inside the sequence, ahead of the sid element and the attributes.
		super.appendXmlStructure(buffer);
		
		buffer.append("<xs:element name=\"sid\" type=\"xs:string\"/>");
		
		Iterator i = getConfigAttributes().iterator();		
		while(i.hasNext()) {
			ConfigAttributeDef cad = (ConfigAttributeDef) i.next();
			cad.appendXmlStructure(buffer);
		}		
		buffer.append("</xs:sequence>");
		
		// Child defs are written after the sequence closes but still inside the complexType, each
		// one as its own nested xs:element.
		Iterator i1 = getChildConfigDefs().iterator();
		while(i1.hasNext()) {
			ConfigDef def = (ConfigDef) i1.next();
			def.appendXmlStructure(buffer);
		}		
		
		buffer.append("</xs:complexType>");
	
		buffer.append("</xs:element>");
	
	}	

	
	public String dumpStructure() {
		// The capacity only sizes the first allocation; the buffer grows as needed.
		IndentedStringBuffer buf = new IndentedStringBuffer(1000);
		appendStructure(buf);
		return buf.toString();
	}

	public String dumpXmlStructure() {
		StringBuffer buf = new StringBuffer(5000);
		appendXmlStructure(buf);
		return buf.toString();
	}  
   
	public String getDefCode() {
		return getConfigCode();
	}
	
	public Collection getPropertyDefs() {
		return getConfigAttributes();
	}
	

	
	/**
	 * Two config defs are equal if config code and switch type code match.
	 */
	public boolean equals( Object otherConfigDef ){
	   
	   // A null argument also fails this test, so equals(null) is false.
	   if( !(otherConfigDef instanceof ConfigDef) ){
	      return false;
	   }
	   
	   ConfigDef otherCfgDef = (ConfigDef)otherConfigDef;
	   
	   // Equality uses only the config code and the switch type.
	   return this.getConfigCode().equals(otherCfgDef.getConfigCode()) & 
	   this.getSwitchTypeCode().equals(otherCfgDef.getSwitchTypeCode());
	}
	
	
	public int hashCode(){
	   return super.hashCode();
	   
	}

	public boolean finalValidation(Config instance, Map properties) {
      try {
         // The check runs against the instance's own definition, which need not be this one.
         instance.getConfigDef().checkRequiredProperties(instance);
      }
      catch (RuleViolationException e) {
         // Nested violations each become a message; when there are none, the exception's own
         // message is used. Either way validation fails.
         if ( e.getViolations().size() > 0 ){
            Iterator iterator = e.getViolations().iterator();
            while ( iterator.hasNext() ){
               RuleViolationException rve = (RuleViolationException)iterator.next();
               instance.addMessage(rve.getSystemMessage(),true);
            }         
         }
         else {
            instance.addMessage(e.getSystemMessage(),true);
         }
         return false;
      }
      return true;
	}
	
	public Collection getChildPropertyContainerDefs() {
	      // The child config defs serve as the child property container defs.
	      return getChildConfigDefs();
	   }
	
}
