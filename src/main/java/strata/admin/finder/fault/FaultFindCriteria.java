/*
 * Holds fault search criteria and applies them to a FaultMessage on the client side. The setters
 * normalize input: empty or null text becomes null, meaning no filter; user wildcards * and ?
 * become % and _; and hyphens are stripped from the DN. meetsCriteria then checks each set
 * criterion against the message. The class is Serializable so the criteria can be passed around as
 * a single object.
 */
package strata.admin.finder.fault;

import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import strata.common.service.fault.FaultMessage;

public class FaultFindCriteria implements Serializable {

   private Integer servProvID;
   private String servProvName;
   private Integer pkCustomer;
   private String customerName;
   private String username;
   private String DN;
   /**
    * -1 means no layer filter; meetsCriteria compares the layer only when the value is above -1.
    */
   private int tmnLayer = -1;
   // whether all entered criteria are valid
   private boolean allValid = true;

   public void setPkCustomer(Integer pkCustomer) {
      this.pkCustomer = pkCustomer;
   }

   public void setCustomerName(String custName) {
      this.customerName  = custName;
   }

   public boolean everythingIsValid() { return allValid; }

   /**
    * Example: "12-34*" splits on hyphens into "12" and "34*", joins to "1234*", then becomes
    * "1234%". A value of only hyphens leaves an empty string rather than null.
    */
   public void setDN(String DN) {
      if ((DN==null)||(DN.equals(""))) {
         this.DN=null;
      }else{
         // remove - character if any
         StringTokenizer st = new StringTokenizer(DN,"-");
         this.DN = "";
         while (st.hasMoreTokens())
            this.DN+=st.nextToken();
         
         // convert * to % and ? to _
         DN = this.DN;
         this.DN = replaceWildcards(DN);
      }
   }
   
   public void setUsername(String name) { 
      if ((name==null) || (name.equals(""))) {
         username = null;
      } else {
        username = replaceWildcards(name);
      }
   } 
   
   public String getUsername() { return username; }
   
   /**
    * String.replace swaps every occurrence in one pass, so each loop body runs at most once. For
    * example, "ab*?" becomes "ab%_". A % or _ already in the input passes through and later acts
    * as a wildcard as well.
    */
   private String replaceWildcards(String withWildcards) {
      String formatted = "";
      while(withWildcards.indexOf("*")>=0) {
         formatted = "";
         formatted = withWildcards.replace('*','%');
         withWildcards = formatted;
      }
      while(withWildcards.indexOf("?")>=0) {
         formatted = "";
         formatted = withWildcards.replace('?','_');
         withWildcards = formatted;
      }
      return withWildcards;
   }

   /**
    * Matches a value against a pattern in which % stands for any run of characters and _ for one.
    */
   private static boolean matchesPattern(String value, String pattern) {
      // Every other character is quoted, so regex symbols such as . or ( match literally. DOTALL
      // lets % span line breaks, and matches() requires the whole value to fit. For example, "a%_"
      // becomes a.*. , which matches "abc" but not "a".
      StringBuffer regex = new StringBuffer();
      for (int i = 0; i < pattern.length(); i++) {
         char c = pattern.charAt(i);
         if (c == '%') regex.append(".*");
         else if (c == '_') regex.append('.');
         else regex.append(Pattern.quote(String.valueOf(c)));
      }
      return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(value).matches();
   }
   
   public Integer getPkCustomer() { return pkCustomer; }

   public String getCustomerName() { return customerName; }
   
   public String getDN() { return DN; }
   
   public int getTmnLayer() {
       return tmnLayer;
   }
   
   public void setTmnLayer(int tmnLayer) {
       this.tmnLayer = tmnLayer;
   }
   
   public Integer getServProvID() { return servProvID; }
   
   public void setServProvID(Integer servProvID) {
       this.servProvID = servProvID;
   }
   
   public String getServProvName() { return servProvName; }
   
   public void setServProvName(String servProvName) {
       this.servProvName = servProvName;
   }
   
   /**
    * A criterion rejects only when both the criteria and the message carry a value and they
    * differ. A null on either side passes. Username and DN are matched as % and _ patterns,
    * with hyphens dropped from the message DN.
    */
   public boolean meetsCriteria(FaultMessage fm) {
      // The IDs are compared with equals, so Integer values match by value rather than by
      // identity.
      if (getServProvID()!=null && fm.getPkServProv()!=null &&
          !fm.getPkServProv().equals(getServProvID())) return false;
      if (getPkCustomer()!=null && fm.getPkCustomer()!=null 
               && !fm.getPkCustomer().equals(getPkCustomer())) return false;
      if (getUsername()!=null && fm.getUsername()!=null
               && !matchesPattern(fm.getUsername(), getUsername())) return false;
      if (getDN()!=null && fm.getDN()!=null
               && !matchesPattern(fm.getDN().replace("-", ""), getDN())) return false;
      // Compares the criteria layer with the message's getTnmLayer value; only equal layers pass.
      if (tmnLayer > -1 && fm.getTnmLayer()!=tmnLayer) return false;
      
      //else good
      return true;
   }
}
