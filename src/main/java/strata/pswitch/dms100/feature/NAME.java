/*
 * Formats and checks NAME network names. The command body carries the first network name and
 * display name, then the second pair. Display names are quoted by formatTicksAndSpaces, and any
 * empty slot is written as "$". propertyIsRequired ties each NETNAMEn/DSPLYNAMEn pair to a
 * non-empty NETNAME one level down. checkRequiredProperties insists on the first pair, and on
 * NETNAME2 whenever DSPLYNAME2 is given.
 */
package strata.pswitch.dms100.feature;

import java.util.Iterator;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

public class NAME extends SimpleFeature {
   static final long serialVersionUID = 2246091457837131696L;

      /**
       * Formats the passed in String appropriately.  Primary changes are to replace ' '
       * with '_' and to add beginning and ending ticks.  If the passed
       * in String contains beginning or ending ticks, those are removed before this processing
       * is completed
       * @param s String to be formatted with underscores and ticks
       * @return String
       */
      public String formatTicksAndSpaces(String s) {
          if (s == null || s.length() == 0) {
              return s;
          }
          StringBuffer sb = new StringBuffer();
          char firstChar = s.charAt(0);
          char lastChar = s.charAt(s.length()-1);
          // Quotes are stripped from each end separately, so "'Main Lobby" becomes "'Main_Lobby'".
          if (firstChar == '\'') {
              s = s.substring(1);
          }
          // The length test covers a lone "'": after the first strip s is empty, so nothing more
          // is cut and the result is "''".
          if (lastChar == '\'' && s.length() > 0) {
              s = s.substring(0,s.length() -1);
          }
          for (int i = 0; i < s.length(); i++) {
              if (s.charAt(i) == ' ') {
                  sb.append('_');
              } else {
                  sb.append(s.charAt(i));
              }
          }
          return "'" + sb.toString() + "'";
      }

      /**
       * Overriden to handle network name formatting
       * @see strata.pswitch.dms100.feature.SimpleFeature#appendFeaturePropertyMembers(java.lang.StringBuffer, strata.common.bo.FeatureMember)
       */
      protected void appendFeaturePropertyMembers(StringBuffer command, FeatureMember instance) {
          command.append(instance.getPropertyValue("NETNAME1"));
          // A null DSPLYNAME1 comes back null from formatTicksAndSpaces and is written as "$";
          // NETNAME1 is written as it stands.
          String s = formatTicksAndSpaces(instance.getPropertyValue("DSPLYNAME1"));
          command.append(" ");
          if (s != null && !s.equals("")) {
              command.append(s);
          } else {
              command.append("$");
          }
          command.append(" ");
          s = instance.getPropertyValue("NETNAME2");
          // A NETNAME2 of "$" counts as absent, so DSPLYNAME2 is dropped and a single "$" closes
          // the command. For example, NETNAME1 "N1" and DSPLYNAME1 "Front Desk" give "N1
          // 'Front_Desk' $".
          if (s != null && !s.equals("") && !s.equals("$")) {
              command.append(s);
              command.append(" ");
              s = formatTicksAndSpaces(instance.getPropertyValue("DSPLYNAME2"));
              if (s != null && !s.equals("")) {
                  command.append(s);
              } else {
                  command.append("$");
              }
          } else {
              command.append("$");
          }
      }

	public boolean propertyIsRequired(PropertyDef propertyDef,
			FeatureMember instance) {
		if (propertyDef.getName().equals("NETNAME1")
			|| propertyDef.getName().equals("DSPLYNAME1"))
			return true;
		if (propertyDef.getName().equals("NETNAME2")
			|| propertyDef.getName().equals("DSPLYNAME2")) {
			// these attributes depend on values of previous attributes
			String s = instance.getPropertyValue("NETNAME1");
			if (s != null && !s.equals(""))
				return true;
			return false;
		}
		// Levels 3 and 4 chain the same way. Here a NETNAME2 of "$" still counts as non-empty,
		// unlike in the command builder.
		if (propertyDef.getName().equals("NETNAME3")
			|| propertyDef.getName().equals("DSPLYNAME3")) {
			String s = instance.getPropertyValue("NETNAME2");
			if (s != null && !s.equals(""))
				return true;
			return false;
		}
		if (propertyDef.getName().equals("NETNAME4")
			|| propertyDef.getName().equals("DSPLYNAME4")) {
			String s = instance.getPropertyValue("NETNAME3");
			if (s != null && !s.equals(""))
				return true;
			return false;
		}
		return true;
	}// end propertyIsRequired
	
   public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {
		int actionType = instance.getAction().getActionTypeCode();
		   // Action type codes 2 and 3 skip every required-property check.
		   if(actionType == 2 ||
				   actionType == 3 ) {		       
					   return;
				   }
		   else {
		   Iterator i = instance.getProperties().iterator();
		   while (i.hasNext()) {
			   Property p = (Property)i.next();
			   // Since && binds tighter than ||, the test reads as NETNAME1 empty or DSPLYNAME1
			   // empty; either one throws VLD_REQPRP naming that property.
			   if (p.getName().equals("NETNAME1") && p.valueEquals("") || 
				   p.getName().equals("DSPLYNAME1") && p.valueEquals("") ) {
				   FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] {p.getName(), instance.getFeatureCode()});
				   throw new RuleViolationException(msg);
			   }
			   // A DSPLYNAME2 other than empty or "$" demands a NETNAME2 that is neither null,
			   // empty nor "$".
			   if (p.getName().equals("DSPLYNAME2") && !p.valueEquals("") && 
				   !p.valueEquals("$")) {
				   String s = instance.getPropertyValue("NETNAME2");
				   if (s == null || s.equals("") || s.equals("$")){
				   FeatureActionMsg msg = new FeatureActionMsg("PRMPT_REQ_PRMPT", new String[] {"DSPLYNAME2", "NETNAME2"});
				   throw new RuleViolationException(msg);
				   }
			   }
		   }
		   }
      }
}
