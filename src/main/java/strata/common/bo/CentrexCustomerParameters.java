package strata.common.bo;

import java.util.Vector;

/**
 * Parameters that can be specified for each Centrex customer.
 */
public class CentrexCustomerParameters extends BO 
  {
/**
 * Fixed so that serialized instances stay readable. Changing it makes existing serialized forms
 * fail to deserialize.
 */
static final long serialVersionUID = 602841093409080829L;

/** 
 * PK of the customer these parameters go to.
 */
public Integer pkCustomerID;

/** 
 * Script that specifies call record format. The script will be 
 * parsed by the system to produce write-ups on 
 * call records processed per this customer's granted features. 
 */
public String callRecordFormat;

/** 
 * Special characters to put into call record files at ends of
 * call records. 
 */
public String callRecordTerminator;

/** 
 * Number of days to retain call records for this customer. 
 */
public Integer callRecordRetentionDays = new Integer(7);


/** 
 * Whether or not to store call records for this customer ("Y" or "N"). 
 */
public String storeCallRecords;

/** 
 * Specifies DN masking pattern if called DN's are
 * to be masked. The masking pattern replaces the trailing
 * portion of the called DN. If blank, we will not 
 * do any DN masking.
 */
public String dnMask = "XXXX";

/** 
 * Number of days to retain OM's for this customer. 
 */
public Integer omRetentionDays = new Integer(7);

/** 
 * Whether or not to store OMs for this customer. 
 */
public String storeOm;


/** 
 * Whether or not to store ATT files for this customer. 
 */
public String storeAtt;

/** 
 * Whether or not to store Kiss-and-tell files for this customer. 
 */
public String storeKt;

/**
 * "Y" when customer has optional service to spool interdigit dial
 * duration call records (IDDD), "N" if they do not have the service.
 */
public String iddd;

/**
 * Whether or not to spool call record file headers based on claim 
 * codes. 
 */
public String spoolHeaders;

/** 
 * Number of days to retain kiss-and-tell files for this customer. 
 */
public Integer ktRetentionDays = new Integer(7);


/** 
 * Number of days to retain ATT files for this customer. 
 */
public Integer attRetentionDays;

/** 
 * Number of days to retain call count files for this customer. 
 */
public Integer callCountRetentionDays = new Integer(30);

/** 
 * Script that specifies call record format for traffic coming 
 * from a 5ESS switch. A line-terminated set of one-liner 
 * format directives.
 */  
public String callRecordFormat5ESS;

/** 
 * Script that specifies call record format for traffic coming 
 * from an EWSD switch. A line-terminated set of one-liner 
 * format directives.
 */ 
public String callRecordFormatEWSD;

/** 
 * Script that specifies call record format for traffic coming 
 * from a 1AESS switch. A line-terminated set of one-liner 
 * format directives.
 */ 
public String callRecordFormat1AESS;

/** 
 * Script that specifies call record format for traffic coming 
 * from a SYSX switch. A line-terminated set of one-liner 
 * format directives.
 */ 
public String callRecordFormatSYSX;

/** 
 * Script that specifies call record format for traffic coming 
 * from a GTD5 switch. A line-terminated set of one-liner 
 * format directives.
*/  
public String callRecordFormatGTD5;


/** 
 * Specifies whether or not to send all C1 records that are not
 * Centrex calls to the customer.
 */
public String sendAllC1 = "N";

/** 
 * Specifies whether or not to send K records
 * to the customer.
 */
public String sendKRecords = "N";

/** 
 * Specifies whether or not to send V records 
 * to the customer.
 */
public String sendVRecords = "N";

/**
 * Specifies whether or not to send A records 
 * to the customer.
 */
public String sendARecords = "N";

/**
 * Specifies whether or not to spool empty call 
 * record files for this customer.
 */
public String spoolEmptyFiles = "N";


/** 
 * Specifies whether or not call record records being sent to this customer 
 * should have the customer's office ID attached to it ("prepended").
 */


public String prependPkCust;

/** 
 * If Y, one-liner BCP format. If N or blank, normal BCP DMS-10 format. 
 */

public String oneLineBCPFormat;

/** 
 * If Y, cross-utility compressed format. If N/blank, normal BCP DMS-10 format. 
 * Can be set in addition to one-liner.
 */

public String compressedBCPFormat;


/**
 * Days to retain orders for this customer, starting at 14. Its getter returns it as stored, with
 * no reset of null or negative values.
 */
public Integer orderRetentionDays = new Integer(14);

/**
 * Number of days before a Centrex customer's record is deleted from the StNVer
 * table after its last update.
 */

public Integer stnVerRetentionDays = new Integer(30);

public String billingNumber;

public String purchaseOrderNumber;

public String billingDeptId;

public String stateCode;

/**
 * The setter for this flag does not mark the object modified.
 */
public boolean enableTallyCallRecords;

/**
 * The setter for this flag does not mark the object modified.
 */
public boolean suspendOrders;

/**
 * The setter for this flag does not mark the object modified.
 */
public boolean validateIDP;

/**
 * Unlike the three flags above, its setter marks the object modified on a change.
 */
public boolean featurePackagesEnabled = false;

public boolean featurePackagePOEnabled = false;

/**
 * Default creator. Creates an instance with a new, empty key.
 */
public CentrexCustomerParameters() { 
  // Delegates so that every instance starts with a key of the type getKey casts to.
  this(new CentrexCustomerParametersBOKey()); 
  }
  
  
public CentrexCustomerParameters(CentrexCustomerParametersBOKey key) { setBOKey(key); }

/** 
 * Gets the customer that these parameters apply to. 
 */
public Integer getPkCustomer() { return pkCustomerID; }


/** 
 * Gets the script that specifies call record format. The script will be 
 * parsed by the system to produce write-ups on 
 * the call records generated during this customer's
 * granted features. 
 */
public String getCallRecordFormat() { return callRecordFormat; }

/** 
 * Sets the script that specifies call record format. The script will be 
 * parsed by the system to produce write-ups on 
 * the call records generated on this customer's switched 
 * trunks. 
 */
public void setCallRecordFormat(String crf) { 
   // didItChange decides whether to assign. When it reports no change the modified flag is left as
   // it was, so setting the same value again does not mark the object modified.
   if(didItChange(callRecordFormat,crf)) { callRecordFormat = crf; setIsModified(true); }
   }


/** 
 * Sets the special characters to put into call record files at ends of
 * call records. 
 */
public void setCallRecordTerminator(String term) { 
  if(didItChange(callRecordTerminator,term)) { callRecordTerminator = term; setIsModified(true); }
  }

/** Returns the special character(s) to place at end of every call record line in files. */
public String getCallRecordTerminator() { return callRecordTerminator; }



/** 
 * Sets the number of days to retain call records for this customer
 * on the system. 
 */
public void setCallRecordRetentionDays(Integer days) {
  if(didItChange(callRecordRetentionDays,days)) { callRecordRetentionDays = days; setIsModified(true); }
  }

/** 
 * Gets number of days to retain call records for this customer 
 * on the system. A null or negative setting is reset to 7. 
 */
public Integer getCallRecordRetentionDays() { 
  // Reading this has a side effect: a null or negative value is replaced with 7 through the
  // setter, which marks the object modified. Zero is kept as a valid retention.
  if(callRecordRetentionDays == null || callRecordRetentionDays.intValue() < 0) setCallRecordRetentionDays(new Integer(7));
  return callRecordRetentionDays; 
  }



/** 
 * Sets whether this customer has opted for call records 
 * to be stored permanently on the system.
 */
public void setStoreCallRecords(boolean b) {
  // The field is written and marked modified only when it does not already hold that exact letter.
  // A stored "y" with b true becomes "Y" and counts as a change, and a null field becomes "Y" or
  // "N".
  if (b && !"Y".equals(storeCallRecords)) { storeCallRecords = "Y"; setIsModified(true); }
  else if (!b && !"N".equals(storeCallRecords)) { storeCallRecords = "N"; setIsModified(true); }
  
  }


/** 
 * Returns whether this customer has opted for call records 
 * to be stored permanently on the system.
*/
public String getStoreCallRecords() { return storeCallRecords; }


/** 
 * Returns boolean on whether or not this customer
 * has a setting for call records to be stored 
 * permanently.
 * 
 * We handle 'empties' of null, N, and the empty string
 * as FALSE, everything else (Y) as TRUE.
 */
public boolean getStoreCallRecordsBoolean() {
  // Anything other than null, the empty string or N in either case counts as true. So "X", "y" or
  // " N" with a leading space all give true, whereas the OM and Kt flags accept only Y.
  if (storeCallRecords == null || 
       storeCallRecords.equals("") ||
       storeCallRecords.equalsIgnoreCase("N")) return false;
  else
    return true;
  }

/** 
 * Sets the DN masking pattern. If non-empty, 
 * we will use this to mask all called DN's on 
 * call record write-ups. 
 */
public void setDnMask(String mask) { 
  if(didItChange(dnMask,mask)) { dnMask = mask; setIsModified(true); }
  }
  
/** 
 * Returns DN masking pattern. If non-empty, 
 * we will use this to mask all called DN's on 
 * call record write-ups.
 */
public String getDnMask() { return dnMask; }



/** 
 * Sets the length of time (days) to keep OM files on the system 
 * for this customer.
 */
public void setOmRetentionDays(Integer days) {
  if(didItChange(omRetentionDays,days)) { omRetentionDays = days; setIsModified(true); }
  }

/** 
 * Returns the length of time (days) to keep OM files on the system 
 * for this customer. A null or negative setting is reset to 7.
 */
public Integer getOmRetentionDays() { 
  // Null or negative becomes 7 through the setter, which marks the object modified. Zero stays.
  if(omRetentionDays == null || omRetentionDays.intValue() < 0) setOmRetentionDays(new Integer(7));
  return omRetentionDays; 
  }


/** 
 * Sets whether or not this customer has opted for OM's
 * to be stored permanently on the system.
 */
public void setStoreOm(boolean b) {
  // Writes and marks modified only when the stored letter differs, so a null field always becomes
  // "Y" or "N".
  if (b && !"Y".equals(storeOm)) { storeOm = "Y"; setIsModified(true); }
  else if (!b && !"N".equals(storeOm)) { storeOm = "N"; setIsModified(true); }
  }


/** 
 * Gets whether or not this customer has opted for OM's
 * to be stored permanently on the system.
 */
public String getStoreOm() { return storeOm; }


/** 
 * Returns boolean on whether or not this customer
 * has a setting for OM's to be stored permanently. 
 */
public boolean getStoreOmBoolean() {
  // Only Y or y gives true. Null, empty and any other letter give false.
  if (storeOm != null && storeOm.equalsIgnoreCase("Y")) return true;
  else return false;
  }


/** 
 * Sets whether or not this customer has opted for ATT files
 * to be stored permanently on the system.
 */
public void setStoreAtt(boolean b) {
  // Writes and marks modified only when the stored letter differs, so a null field always becomes
  // "Y" or "N".
  if (b && !"Y".equals(storeAtt)) { storeAtt = "Y"; setIsModified(true); }
  else if (!b && !"N".equals(storeAtt)) { storeAtt = "N"; setIsModified(true); }
  }


/** 
 * Gets whether or not this customer has opted for ATT files
 * to be stored permanently on the system.
 */
public String getStoreAtt() { return storeAtt; }
  
  
  
/** 
 * Sets whether or not this customer has opted for Kiss-and-tell
 * reports to be stored permanently on the system.
 */
public void setStoreKt(boolean b) {
  // Writes and marks modified only when the stored letter differs, so a null field always becomes
  // "Y" or "N".
  if (b && !"Y".equals(storeKt)) { storeKt = "Y"; setIsModified(true); }
  else if (!b && !"N".equals(storeKt)) { storeKt = "N"; setIsModified(true); }
  }


/** 
 * Gets whether or not this customer has opted for Kiss-and-tell
 * reports to be stored permanently on the system.
 */
public String getStoreKt() { return storeKt; }


/** 
 * Returns boolean on whether or not this customer
 * has a setting for Kiss-and-tell rpts to be stored permanently. 
 */
public boolean getStoreKtBoolean() {
  // Only Y or y gives true. Null, empty and any other letter give false.
  if (storeKt != null && storeKt.equalsIgnoreCase("Y")) return true;
  else return false;
  }
  

/** 
 * Sets if this customer has opted for 
 * interdigit dial duration call records.
 */
public void setIDDD(boolean b) {
  // Writes and marks modified only when the stored letter differs, so a null field always becomes
  // "Y" or "N".
  if (b && !"Y".equals(iddd)) { iddd = "Y"; setIsModified(true); }
  else if (!b && !"N".equals(iddd)) { iddd = "N"; setIsModified(true); }
  }


/** 
 * Gets if this customer has opted for 
 * interdigit dial duration call records.
 */
public String getIDDD() { return iddd; }


/** 
 * Returns boolean on if this customer
 * has a setting for interdigit 
 * dial duration call records. 
 */
public boolean getIDDDBoolean() {
  if (iddd != null && iddd.equalsIgnoreCase("Y")) return true;
  else return false;
  }


/** 
 * Sets whether or not call record file headers should be
 * spooled based on claim code. 
 */
public void setSpoolHeaders(boolean b) {
  // Writes and marks modified only when the stored letter differs, so a null field always becomes
  // "Y" or "N".
  if (b && !"Y".equals(spoolHeaders)) { spoolHeaders = "Y"; setIsModified(true); }
  else if (!b && !"N".equals(spoolHeaders)) { spoolHeaders = "N"; setIsModified(true); }
  }


/** 
 * Gets whether call record file headers are to be spooled based on claim
 * code. 
 */
public String getSpoolHeaders() { return spoolHeaders; }


/** 
 * Returns boolean on whether or not call record file headers 
 * are to be spooled based on claim code.
 * Null, N and the empty string count as FALSE, everything else (Y) as TRUE.
 */
public boolean getSpoolHeadersBoolean() {
  // This uses the same loose rule as storeCallRecords: "X" gives true, and only null, empty and N
  // or n give false.
  if (spoolHeaders == null || 
       spoolHeaders.equals("") ||
       spoolHeaders.equalsIgnoreCase("N")) return false;
  else
    return true;
  }

  
  
/** 
 * Sets the length of time (days) to keep kiss-and-tell files
 * on the system for this customer.
 */
public void setKtRetentionDays(Integer days) {
  if(didItChange(ktRetentionDays,days)) { ktRetentionDays = days; setIsModified(true); }
  }

/** 
 * Gets the length of time (days) to keep kiss-and-tell files
 * on the system for this customer.
 * A null or negative setting is reset to 7.
 */
public Integer getKtRetentionDays() { 
  // Null or negative becomes 7 through the setter, which marks the object modified. Zero stays.
  if(ktRetentionDays == null || ktRetentionDays.intValue() < 0) setKtRetentionDays(new Integer(7));
  return ktRetentionDays; 
  }

 
/** 
 * Sets the length of time (days) to keep ATT files  
 * on the system for this customer.
 */
public void setAttRetentionDays(Integer days) {
  if(didItChange(attRetentionDays,days)) { attRetentionDays = days; setIsModified(true); }
  }

/** 
 * Gets the length of time (days) to keep ATT files  
 * on the system for this customer.
 */
public Integer getAttRetentionDays() { 
  // Unlike the other retention getters, this has no reset: the field has no initial value, so null
  // is returned as it stands.
  return attRetentionDays; 
  }

  
/** 
 * Sets the length of time (days) to keep call count files for this customer 
 */
public void setCallCountRetentionDays(Integer days) {
  if(didItChange(callCountRetentionDays,days)) { callCountRetentionDays = days; setIsModified(true); }
  }

/** 
 * Returns the length of time (days) to keep call count files for this customer 
 */
public Integer getCallCountRetentionDays() { 
  // Zero is kept, and only null or negative values are replaced. The replacement is 7, though the
  // field starts at 30. The reset goes through the setter, so merely reading can mark the object
  // modified.
  if(callCountRetentionDays == null || callCountRetentionDays.intValue() < 0) setCallCountRetentionDays(new Integer(7));
  return callCountRetentionDays; 
  }


/** 
 * Sets the call record format for traffic coming from a 5ESS switch. 
 * Script format that specifies appropriate call record 
 * format. 
 */
public void setCallRecordFormat5ESS(String format) {
  if(didItChange(callRecordFormat5ESS,format)) { callRecordFormat5ESS = format; setIsModified(true); }
  }

/** 
 * Gets the call record format for traffic coming from a 5ESS switch. A 
 * script format that specifies appropriate call record 
 * format. 
 */
public String getCallRecordFormat5ESS() { return callRecordFormat5ESS; }

 
 
/** 
 * Sets the call record format for traffic coming from an EWSD switch. A 
 * script format that specifies appropriate call record 
 * format. 
 */
public void setCallRecordFormatEWSD(String format) {
  if(didItChange(callRecordFormatEWSD,format)) { callRecordFormatEWSD = format; setIsModified(true); }
  }

/** 
 * Gets the call record format for traffic coming from an EWSD switch. A 
 * script format that specifies appropriate call record 
 * format. 
 */
public String getCallRecordFormatEWSD() { return callRecordFormatEWSD; }



/** 
 * Sets the call record format for traffic coming from a 1AESS switch. A 
 * script format that specifies appropriate call record 
 * format. 
 */
public void setCallRecordFormat1AESS(String format) {
  if(didItChange(callRecordFormat1AESS,format)) { callRecordFormat1AESS = format; setIsModified(true); }
  }
  
/** 
 * Gets the call record format for traffic coming from a 1AESS switch. A 
 * script format that specifies appropriate call record 
 * format. 
 */
public String getCallRecordFormat1AESS() { return callRecordFormat1AESS; }



/** 
 * Sets the call record format for traffic coming from a SYSX switch. A 
 * script format that specifies appropriate call record 
 * format. 
 */
public void setCallRecordFormatSYSX(String format) {
  if(didItChange(callRecordFormatSYSX,format)) { callRecordFormatSYSX = format; setIsModified(true); }
  }

/** 
 * Gets the call record format for traffic coming from a SYSX switch. A 
 * script format that specifies appropriate call record 
 * format. 
 */
public String getCallRecordFormatSYSX() { return callRecordFormatSYSX; }


/** 
 * Sets the call record format for traffic coming from a GTD5 switch. A 
 * script format that specifies appropriate call record 
 * format. 
 */
public void setCallRecordFormatGTD5(String format) {
  if(didItChange(callRecordFormatGTD5,format)) { callRecordFormatGTD5 = format; setIsModified(true); }
  }

/** 
 * Gets the call record format for traffic coming from a GTD5 switch. A 
 * script format that specifies appropriate call record 
 * format. 
 */
public String getCallRecordFormatGTD5() { return callRecordFormatGTD5; }



/** 
 * Sets whether this CPE customer wants all C1 records 
 * that are not Centrex calls.
 */
public void setSendAllC1(boolean b) {
  // The field starts as "N", so passing false on a new instance changes nothing and leaves the
  // modified state alone.
  if (b && !"Y".equals(sendAllC1)) { sendAllC1 = "Y"; setIsModified(true); }
  else if (!b && !"N".equals(sendAllC1)) { sendAllC1 = "N"; setIsModified(true); }
  }

/** 
 * Gets whether this CPE customer wants all C1 records 
 * that are not Centrex calls.
 */
public String getSendAllC1() { return sendAllC1; }


/** 
 * Returns whether this CPE customer wants all C1 records 
 * that are not Centrex calls.
 */
public boolean getSendAllC1Boolean() {
  if (sendAllC1 != null && sendAllC1.equalsIgnoreCase("Y")) return true;
  else return false;
  }




/** 
 * Sets whether to send K records to the customer. 
 */
public void setSendKRecords(boolean b) {
  // The field starts as "N", so passing false on a new instance is not a change.
  if (b && !"Y".equals(sendKRecords)) { sendKRecords = "Y"; setIsModified(true); }
  else if (!b && !"N".equals(sendKRecords)) { sendKRecords = "N"; setIsModified(true); }
  }

/** 
 * Gets whether to send K records to the customer. 
 */
public String getSendKRecords() { return sendKRecords; }


/** 
 * Returns whether to send K records to the customer. 
 */
public boolean getSendKRecordsBoolean() {
  if (sendKRecords != null && sendKRecords.equalsIgnoreCase("Y")) return true;
  else return false;
  }




/** 
 * Sets whether to send V records to the customer. 
 */
public void setSendVRecords(boolean b) {
  // The field starts as "N", so passing false on a new instance is not a change.
  if (b && !"Y".equals(sendVRecords)) { sendVRecords = "Y"; setIsModified(true); }
  else if (!b && !"N".equals(sendVRecords)) { sendVRecords = "N"; setIsModified(true); }
  }

/** 
 * Gets whether to send V records to the customer. 
 */
public String getSendVRecords() { return sendVRecords; }


/** 
 * Returns whether to send V records to the customer. 
 */
public boolean getSendVRecordsBoolean() {
  if (sendVRecords != null && sendVRecords.equalsIgnoreCase("Y")) return true;
  else return false;
  }




/** 
 * Sets whether to send A records to the customer. 
 */
public void setSendARecords(boolean b) {
  // The field starts as "N", so passing false on a new instance is not a change.
  if (b && !"Y".equals(sendARecords)) { sendARecords = "Y"; setIsModified(true); }
  else if (!b && !"N".equals(sendARecords)) { sendARecords = "N"; setIsModified(true); }
  }

/** 
 * Gets whether to send A records to the customer. 
 */
public String getSendARecords() { return sendARecords; }


/** 
 * Returns whether to send A records to the customer. 
 */
public boolean getSendARecordsBoolean() {
  if (sendARecords != null && sendARecords.equalsIgnoreCase("Y")) return true;
  else return false;
  }



/** 
 * Sets whether to spool empty call record files for this customer. 
 */
public void setSpoolEmptyFiles(boolean b) {
  // The field starts as "N", so passing false on a new instance is not a change.
  if (b && !"Y".equals(spoolEmptyFiles)) { spoolEmptyFiles = "Y"; setIsModified(true); }
  else if (!b && !"N".equals(spoolEmptyFiles)) { spoolEmptyFiles = "N"; setIsModified(true); }
  }

/** 
 * Gets whether to spool empty call record files for this customer. 
 */
public String getSpoolEmptyFiles() { return spoolEmptyFiles; }


/** 
 * Returns whether to spool empty call record files for this customer. 
 */
public boolean getSpoolEmptyFilesBoolean() {
  if (spoolEmptyFiles != null && spoolEmptyFiles.equalsIgnoreCase("Y")) return true;
  else return false;
  }


 
/** 
 * Sets whether call records being sent to this customer should
 * have the customer's Centrex office ID prepended to every line. 
 */
public void setPrependPkCust(boolean b) {
  // The field starts null, so even passing false writes "N" and marks the object modified.
  if (b && !"Y".equals(prependPkCust)) { prependPkCust = "Y"; setIsModified(true); }
  else if (!b && !"N".equals(prependPkCust)) { prependPkCust = "N"; setIsModified(true); }
  }

/** 
 * Gets whether call records being sent to this customer should
 * have the customer's Centrex office ID prepended to every line. 
 */
public String getPrependPkCust() { return prependPkCust; }


/** 
 * Returns whether call record records being sent to this customer 
 * should have the customer's office ID "prepended" to the line
 * or not.
 * 
 * We handle 'empties' of null, N, and the empty string
 * as FALSE, everything else (Y) as TRUE.
 */
public boolean getPrependPkCustBoolean() {
  // This uses the same loose rule as storeCallRecords: "X" gives true, and only null, empty and N
  // or n give false.
  if (prependPkCust == null || 
       prependPkCust.equals("") ||
       prependPkCust.equalsIgnoreCase("N")) return false;
  else
    return true;
  }




/** 
 * Sets whether call records being sent to this customer should
 * be in the one-liner BCP format.
 */
public void setOneLineBCPFormat(boolean b) {
  // The field starts null, so even passing false writes "N" and marks the object modified.
  if (b && !"Y".equals(oneLineBCPFormat)) { oneLineBCPFormat = "Y"; setIsModified(true); }
  else if (!b && !"N".equals(oneLineBCPFormat)) { oneLineBCPFormat = "N"; setIsModified(true); }
  }

/** 
 * Gets whether call records being sent to this customer should
 * be in the one-liner BCP format. 
 */
public String getOneLineBCPFormat() { return oneLineBCPFormat; }



/** 
 * Sets whether call records being sent to this customer (or kept on the system)  
 * should be in the cross-utility compressed format.
 */
public void setCompressedBCPFormat(boolean b) {
  // This is set independently of oneLineBCPFormat, so both may be "Y" at once.
  if (b && !"Y".equals(compressedBCPFormat)) { compressedBCPFormat = "Y"; setIsModified(true); }
  else if (!b && !"N".equals(compressedBCPFormat)) { compressedBCPFormat = "N"; setIsModified(true); }
  }

/** 
 * Gets whether call records being sent to this customer should
 * be in the cross-utility compressed format.
 */
public String getCompressedBCPFormat() { return compressedBCPFormat; }


  
  
  /**
   * Determines if the required fields have been initialized for this instance.
   * No fields are currently required, so the returned list is always empty.
   */
  public Vector allRequiredFieldsEntered()
  {  Vector results;
    // Each call gets a new Vector, which is never null and always empty here.
    results = new Vector();
            
    return results;
  }


    /**
     * Returns a human-readable string representation of a
     * Call Record Parameter Object.
     * @return A human-readable string representation of this object.
     */
    public String toString() {
      // Prints null when pkCustomerID has not been set.
      return "CallRecordParameter { " + getPkCustomer() + " }";
    }

    /**
     * Returns the BOKey for this CentrexCustomerParameters.
     * @return the BOKey for this CentrexCustomerParameters.
     */
    public CentrexCustomerParametersBOKey getKey() {
        // Throws ClassCastException if setBOKey was later given a key of another BOKey type.
        return (CentrexCustomerParametersBOKey)getBOKey();
    } 


/** 
 * Sets the number of days to retain orders for this customer
 * on the system. 
 */
public void setOrderRetentionDays(Integer days) {
  if(didItChange(orderRetentionDays,days)) { orderRetentionDays = days; setIsModified(true); }
  }

/** 
 * Gets number of days to retain orders for this customer 
 * on the system. 
 */
public Integer getOrderRetentionDays() { 
  // Returned unchanged. Null or negative values are not replaced, unlike call record or OM
  // retention.
  return orderRetentionDays; 
  }
  
  
  
  /** 
 * Sets the number of days to retain StNVer entries for this customer
 * on the system. 
 */
public void setStnVerRetentionDays(Integer days) {
  if(didItChange(stnVerRetentionDays,days)) { stnVerRetentionDays = days; setIsModified(true); }
  }

/** 
 * Gets number of days to retain StNVer entries for this customer 
 * on the system. 
 */
public Integer getStnVerRetentionDays() { 
  // Returned unchanged. Null or negative values are not replaced.
  return stnVerRetentionDays; 
  }

  
public boolean isSuspendOrders() {
  return suspendOrders;
}

/**
 * Unlike most setters here, this assigns without calling setIsModified, so a change to this flag
 * alone leaves the modified state untouched.
 */
public void setSuspendOrders(boolean suspendOrders) {
   this.suspendOrders = suspendOrders;
}




public void setBillingNumber(String value) {
   if(didItChange(billingNumber,value)) {
     billingNumber = value;
     setIsModified(true);
   }
}


public String getBillingNumber() {
  return billingNumber;
}

public void setPurchaseOrderNumber(String value) {
  if(didItChange(purchaseOrderNumber,value)) {
    purchaseOrderNumber = value;
    setIsModified(true);
   }
}

public String getPurchaseOrderNumber() {
  return purchaseOrderNumber;
}

public void setBillingDeptId(String value) {
  if(didItChange(billingDeptId,value)) {
    billingDeptId = value;
    setIsModified(true);
   }
}

public String getBillingDeptId() {
  return billingDeptId;
}

public void setStateCode(String value)
{
  if(didItChange(stateCode,value)) 
  { 
    stateCode = value; 
    setIsModified(true);
  }
}

/**
 * @return true if the customer is set up for tallying call records
 */
public boolean getEnableTallyCallRecords() {
    return enableTallyCallRecords;
}  

/**
 * This assigns without calling setIsModified, so a change here alone leaves the modified state
 * untouched.
 */
public void setEnableTallyCallRecords(boolean bool) {
  enableTallyCallRecords = bool;
}

public String getStateCode() {
   return stateCode;
}

/**
 * @return true if validate against IDP
 */
public boolean isValidateIDP() {
  return validateIDP;
}

/**
 * This assigns without calling setIsModified, so a change here alone leaves the modified state
 * untouched.
 */
public void setValidateIDP(boolean validateIDP) {
  this.validateIDP = validateIDP;
}

public boolean isFeaturePackagesEnabled() {
	return featurePackagesEnabled;
}
public void setFeaturePackagesEnabled(boolean b) {
	// A plain primitive comparison: setIsModified is called only when the value actually flips.
	if (featurePackagesEnabled != b) {
		featurePackagesEnabled = b;
		setIsModified(true);
	}
}


/**
 * Returns the featurePackagePOEnabled.
 * @return boolean
 */
public boolean isFeaturePackagePOEnabled() {
	return featurePackagePOEnabled;
}


/**
 * Sets the featurePackagePOEnabled.
 * @param b The featurePackagePOEnabled to set
 */
public void setFeaturePackagePOEnabled(boolean b ) {
	 // setIsModified is called only when the value actually flips.
	 if (featurePackagePOEnabled != b) {
			 featurePackagePOEnabled  = b;
			 setIsModified(true);
	}


	}
}
