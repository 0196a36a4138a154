/*
 * A logical device record holding connection and output settings: dial, X.25, FTP or IP
 * addressing, serial line parameters, four custom name fields, and page layout. It is identified
 * by a LogicalDeviceBOKey. Each setter records a change only when didItChange reports that the new
 * value differs from the current one, and it then calls setIsModified(true). The numeric settings
 * also accept String input, where null or "" clears the value. allRequiredFieldsEntered reports
 * the first missing required field as an error key.
 */
package strata.common.bo;

import java.util.Vector;

public class LogicalDevice extends BO {

    static final long serialVersionUID = -1691271891415909941L;

    /**
     * Defaults are applied first, then an empty key is attached, so a new device starts with blank
     * text fields and an unset id.
     */
    public LogicalDevice() {
        initValues();
        setBOKey(new LogicalDeviceBOKey());
    }

    /**
     * The given key is attached as-is, after the same defaults as the no-argument constructor.
     */
    public LogicalDevice(LogicalDeviceBOKey key) {
        initValues();
        setBOKey(key);
    }

    /**
     * Wraps the id in a new key, so new LogicalDevice(5) has a key whose pkLogicalDevice is 5.
     */
    public LogicalDevice(Integer pkLogicalDevice) {
        this(new LogicalDeviceBOKey(pkLogicalDevice));
    }

    public LogicalDeviceBOKey getKey() {
        return(LogicalDeviceBOKey) getBOKey();
    }

    /**
     * Assigns the fields directly and never through the setters, so setting these defaults does
     * not call setIsModified. Fields not named here (connChat, disconnChat, protocol, remotePath,
     * ipAddress, ftpMode, rawMode, stopbits, parity, databits, duplex, speed) stay null, and the
     * three boolean flags stay false.
     */
    private void initValues() {
        logDevName = "";
        logDevType = "";
        description = "";
        pkCustomer = null;
        pkDevPool = null;
        pkSwitch = null;
        telno = "";
        cud = "";
        userName = "";
        password = "";
        x25LinkId = null;
        timeout = null;
        retryLimit = null;
        pvc = null;
        moduleLineNumber = "";
        // The flex-name flag and the three delimiter flags default to "N". The fourth field has no
        // delimiter setting.
        useFlexName = "N";
        fieldOneType = "";
        fieldOneValue = "";
        fieldOneDelimiter = "N";
        fieldTwoType = "";
        fieldTwoValue = "";
        fieldTwoDelimiter = "N";
        fieldThreeType = "";
        fieldThreeValue = "";
        fieldThreeDelimiter = "N";
        fieldFourType = "";
        fieldFourValue = "";
        // The counter starts at 0 and the page layout starts at 60 lines of 80 columns.
        counter = new Integer(0);
        linesPerPage = new Integer(60);
        pageWidth = new Integer(80);
        port = null;

    }

    /**
     * These fields are public, so writing them directly skips the change check and leaves the
     * modified flag unset. Go through the setters when the change must be recorded.
     */
    public String logDevName;
    public String logDevType;
    public String description;
    public Integer pkCustomer;
    public Integer pkDevPool;
    public Integer pkSwitch;
    public String telno;
    public String cud;
    public String userName;
    public String password;
    public Integer x25LinkId;
    public Integer timeout;
    public Integer retryLimit;
    public String connChat;
    public String disconnChat;
    public String protocol;
    public boolean ftpAppendMode;
    public String remotePath;
    public String ipAddress;
    public String ftpMode;
    public String rawMode;
    public boolean xonxoff;
    public boolean hwFlowCntl;
    public String stopbits;
    public String parity;
    public String databits;
    public String duplex;
    public String speed;
    public Integer port;
    public String moduleLineNumber;
    public Integer pvc;
    public String useFlexName;
    public String fieldOneType;
    public String fieldOneValue;
    public String fieldOneDelimiter;
    public String fieldTwoType;
    public String fieldTwoValue;
    public String fieldTwoDelimiter;
    public String fieldThreeType;
    public String fieldThreeValue;
    public String fieldThreeDelimiter;
    public String fieldFourType;
    public String fieldFourValue;
    public Integer counter;
    public Integer linesPerPage;
    public Integer pageWidth;


    public String getModuleLineNumber() {
        return moduleLineNumber;
    }

    public void setModuleLineNumber(String moduleLineNumber) {
        // In this pattern, used by every object setter below, assigning the current value again
        // leaves both the field and the modified flag untouched.
        if(didItChange(moduleLineNumber, this.moduleLineNumber)) {
            this.moduleLineNumber = moduleLineNumber;
            setIsModified(true);
        }
    }

    /**
     * Null or empty text clears pvc. Any other text is parsed with new Integer, which throws
     * NumberFormatException for input such as "12a" and leaves pvc as it was. For example,
     * setPVC("") when pvc is 5 sets it to null and marks the device modified.
     */
    public void setPVC(String p) {
        if(p == null || p.equals("")) {
            Integer i = null;
            if(didItChange(i, pvc)) {
                pvc = i;
                setIsModified(true);
            }
        } else {
            Integer i = new Integer(p);
            if(didItChange(i, pvc)) {
                pvc = i;
                setIsModified(true);
            }
        }
    }

    /**
     * The Integer overload skips parsing, so passing null also clears pvc.
     */
    public void setPVC(Integer p) {
        if(didItChange(p, pvc)) {
            pvc = p;
            setIsModified(true);
        }
    }

    public Integer getPVC() {
        return pvc;
    }

    /**
     * Returns "" for an unset pvc rather than "null", and pvc 7 gives "7". This makes it suitable
     * for filling text inputs.
     */
    public String getPVCS() {
        if(pvc != null)
            return pvc.toString();
        else
            return new String("");

    }

    public void setLogDevName(String dev) {
        if(didItChange(dev, logDevName)) {
            logDevName = dev;
            setIsModified(true);
        }

    }

    public String getLogDevName() {
        return logDevName;
    }

    public void setLogDevType(String type) {
        if(didItChange(type, logDevType)) {
            logDevType = type;
            setIsModified(true);
        }
    }

    public String getLogDevType() {
        return logDevType;
    }

    public void setDescription(String desc) {
        if(didItChange(desc, description)) {
            description = desc;
            setIsModified(true);
        }
    }

    public String getDescription() {
        return description;
    }

    public void setPkCustomer(Integer pkCust) {
        if(didItChange(pkCust, pkCustomer)) {
            pkCustomer = pkCust;
            setIsModified(true);
        }
    }

    public Integer getPkCustomer() {
        return pkCustomer;
    }

    public void setPkDevPool(Integer pkDev) {
        if(didItChange(pkDev, pkDevPool)) {
            pkDevPool = pkDev;
            setIsModified(true);
        }
    }

    public Integer getPkDevPool() {
        return pkDevPool;
    }

    public void setPkSwitch(Integer pkSwit) {
        if(didItChange(pkSwit, pkSwitch)) {
            pkSwitch = pkSwit;
            setIsModified(true);
        }
    }

    public Integer getPkSwitch() {
        return pkSwitch;
    }

    public void setTelno(String str) {
        if(didItChange(str, telno)) {
            telno = str;
            setIsModified(true);
        }
    }
    public String getTelno() {
        return telno;
    }

    public void setPassword(String str) {
        if(didItChange(str, password)) {
            password = str;
            setIsModified(true);
        }
    }
    public String getPassword() {
        return password;
    }

    public void setUserName(String str) {
        if(didItChange(str, userName)) {
            userName = str;
            setIsModified(true);
        }
    }
    public String getUserName() {
        return userName;
    }
    /**
     * Uses the same rule as setPVC(String): null or "" clears the link id, and non-numeric text
     * throws NumberFormatException before any change is made.
     */
    public void setX25LinkID(String x) {
        if(x == null || x.equals("")) {
            Integer i = null;
            if(didItChange(i, x25LinkId)) {
                x25LinkId = i;
                setIsModified(true);
            }
        } else {
            Integer i = new Integer(x);
            if(didItChange(i, x25LinkId)) {
                x25LinkId = i;
                setIsModified(true);
            }
        }
    }
    public void setX25LinkID(Integer val) {
        if(didItChange(val, x25LinkId)) {
            x25LinkId = val;
            setIsModified(true);
        }
    }

    /**
     * This is the only getter for the link id, and it returns text: "" when unset, otherwise the
     * decimal form, so 3 gives "3".
     */
    public String getX25LinkID() {
        return x25LinkId != null ? String.valueOf(x25LinkId) : "";
    }

    public void setCUD(String str) {
        if(didItChange(str, cud)) {
            cud = str;
            setIsModified(true);
        }
    }
    public String getCUD() {
        return cud;
    }

    /**
     * Null or "" clears timeout. Otherwise the text is parsed, so "30" stores 30 and non-numeric
     * input throws before any assignment.
     */
    public void setTimeout(String t) {
        if(t == null || t.equals("")) {
            Integer i = null;
            if(didItChange(i, timeout)) {
                timeout = i;
                setIsModified(true);
            }
        } else {
            Integer i = new Integer(t);
            if(didItChange(i, timeout)) {
                timeout = i;
                setIsModified(true);
            }
        }
    }
    public void setTimeout(Integer val) {
        if(didItChange(val, timeout)) {
            timeout = val;
            setIsModified(true);
        }
    }

    public Integer getTimeout() {
        return timeout;
    }

    /**
     * Text form of timeout, with "" standing for an unset value.
     */
    public String getTimeOutS() {
        if(timeout != null)
            return timeout.toString();
        else
            return new String("");

    }

    /**
     * The same clear-or-parse rule as setTimeout(String), applied to retryLimit.
     */
    public void setRetryLimit(String r) {
        if(r == null || r.equals("")) {
            Integer i = null;
            if(didItChange(i, retryLimit)) {
                retryLimit = i;
                setIsModified(true);
            }
        } else {
            Integer i = new Integer(r);
            if(didItChange(i, retryLimit)) {
                retryLimit = i;
                setIsModified(true);
            }
        }
    }
    public void setRetryLimit(Integer val) {
        if(didItChange(val, retryLimit)) {
            retryLimit = val;
            setIsModified(true);
        }
    }
    public Integer getRetryLimit() {
        return retryLimit;
    }
    /**
     * Returns "" when retryLimit is null, otherwise its decimal text.
     */
    public String getRetryLimitS() {
        if(retryLimit != null)
            return retryLimit.toString();
        else
            return new String("");

    }

    public void setConnChat(String s) {
        if(didItChange(s, connChat)) {
            connChat = s;
            setIsModified(true);
        }
    }

    public String getConnChat() {
        return connChat;

    }

    public void setDisConnChat(String s) {
        if(didItChange(s, disconnChat)) {
            disconnChat = s;
            setIsModified(true);
        }
    }

    public String getDisConnChat() {
        return disconnChat;
    }

    public void setRemotePath(String s) {
        if(didItChange(s, remotePath)) {
            remotePath = s;
            setIsModified(true);
        }
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setProtocol(String s) {
        if(didItChange(s, protocol)) {
            protocol = s;
            setIsModified(true);
        }
    }

    public String getProtocol() {
        return protocol;
    }

    /**
     * Primitive booleans are compared with != instead of didItChange, and the device is marked
     * modified only on a real flip.
     */
    public void setFtpAppendMode(boolean b) {
        if(b != ftpAppendMode) {
            ftpAppendMode = b;
            setIsModified(true);
        }
    }

    public boolean getFtpAppendMode() {
        return ftpAppendMode;
    }


    public void setIPAddress(String s) {
        if(didItChange(s, ipAddress)) {
            ipAddress = s;
            setIsModified(true);
        }
    }

    public String getIPAddress() {
        return ipAddress;
    }

    public void setFTPMode(String s) {
        if(didItChange(s, ftpMode)) {
            ftpMode = s;
            setIsModified(true);
        }
    }

    public String getFTPMode() {
        return ftpMode;
    }

    /**
     * rawMode is held as a String even though the other mode flags nearby are booleans.
     */
    public void setRawMode(String value) {
        if(didItChange(value, rawMode)) {
            rawMode = value;
            setIsModified(true);
        }
    }

    public String getRawMode() {
        return rawMode;
    }

    public void setXonXoff(boolean b) {
        if(b != xonxoff) {
            xonxoff = b;
            setIsModified(true);
        }
    }

    public boolean getXonXoff() {
        return xonxoff;
    }
    public void setHwFlowCntl(boolean b) {
        if(b != hwFlowCntl) {
            hwFlowCntl = b;
            setIsModified(true);
        }
    }

    public boolean getHwFlowCntl() {
        return hwFlowCntl;
    }


    public void setStopBits(String s) {
        if(didItChange(s, stopbits)) {
            stopbits = s;
            setIsModified(true);
        }
    }

    public String getStopBits() {
        return stopbits;
    }

    public void setParity(String s) {
        if(didItChange(s, parity)) {
            parity = s;
            setIsModified(true);
        }
    }

    public String getParity() {
        return parity;
    }

    public void setDataBits(String s) {
        if(didItChange(s, databits)) {
            databits = s;
            setIsModified(true);
        }
    }

    public String getDataBits() {
        return databits;
    }

    public void setDuplex(String s) {
        if(didItChange(s, duplex)) {
            duplex = s;
            setIsModified(true);
        }
    }

    public String getDuplex() {
        return duplex;
    }

    public void setSpeed(String s) {
        if(didItChange(s, speed)) {
            speed = s;
            setIsModified(true);
        }
    }

    public String getSpeed() {
        return speed;
    }

    /**
     * Unlike pvc, timeout and retryLimit, port has no String overload, so callers must parse port
     * text themselves.
     */
    public void setPort(Integer p) {
        if(didItChange(p, port)) {
            port = p;
            setIsModified(true);
        }
    }

    public Integer getPort() {
        return port;
    }

    public void setUseFlexName(String useFlex) {
        if(didItChange(useFlex, useFlexName)) {
            useFlexName = useFlex;
            setIsModified(true);
        }
    }

    public String getUseFlexName() {
        return useFlexName;

    }

    public void setFieldOneType(String f1T) {
        if(didItChange(f1T, fieldOneType)) {
            fieldOneType = f1T;
            setIsModified(true);
        }
    }

    public String getFieldOneType() {
        return fieldOneType;
    }

    public void setFieldOneValue(String f1V) {
        if(didItChange(f1V, fieldOneValue)) {
            fieldOneValue = f1V;
            setIsModified(true);
        }
    }

    public String getFieldOneValue() {
        return fieldOneValue;
    }

    public void setFieldOneDelimiter(String f1D) {
        if(didItChange(f1D, fieldOneDelimiter)) {
            fieldOneDelimiter = f1D;
            setIsModified(true);
        }
    }

    public String getFieldOneDelimiter() {
        return fieldOneDelimiter;
    }

    public void setFieldTwoType(String f1T) {
        if(didItChange(f1T, fieldTwoType)) {
            fieldTwoType = f1T;
            setIsModified(true);
        }
    }

    public String getFieldTwoType() {
        return fieldTwoType;
    }

    public void setFieldTwoValue(String f1V) {
        if(didItChange(f1V, fieldTwoValue)) {
            fieldTwoValue = f1V;
            setIsModified(true);
        }
    }

    public String getFieldTwoValue() {
        return fieldTwoValue;
    }

    public void setFieldTwoDelimiter(String f1D) {
        if(didItChange(f1D, fieldTwoDelimiter)) {
            fieldTwoDelimiter = f1D;
            setIsModified(true);
        }
    }

    public String getFieldTwoDelimiter() {
        return fieldTwoDelimiter;
    }

    public void setFieldThreeType(String f1T) {
        if(didItChange(f1T, fieldThreeType)) {
            fieldThreeType = f1T;
            setIsModified(true);
        }
    }

    public String getFieldThreeType() {
        return fieldThreeType;
    }

    public void setFieldThreeValue(String f1V) {
        if(didItChange(f1V, fieldThreeValue)) {
            fieldThreeValue = f1V;
            setIsModified(true);
        }
    }

    public String getFieldThreeValue() {
        return fieldThreeValue;
    }

    public void setFieldThreeDelimiter(String f1D) {
        if(didItChange(f1D, fieldThreeDelimiter)) {
            fieldThreeDelimiter = f1D;
            setIsModified(true);
        }
    }

    public String getFieldThreeDelimiter() {
        return fieldThreeDelimiter;
    }

    public void setFieldFourType(String f1T) {
        if(didItChange(f1T, fieldFourType)) {
            fieldFourType = f1T;
            setIsModified(true);
        }
    }

    public String getFieldFourType() {
        return fieldFourType;
    }

    public void setFieldFourValue(String f1V) {
        if(didItChange(f1V, fieldFourValue)) {
            fieldFourValue = f1V;
            setIsModified(true);
        }
    }

    public String getFieldFourValue() {
        return fieldFourValue;
    }

    /**
     * counter starts at 0 from initValues, and passing null here replaces it with null if
     * didItChange treats that as a change.
     */
    public void setCounter(Integer f1D) {
        if(didItChange(f1D, counter)) {
            counter = f1D;
            setIsModified(true);
        }
    }

    public Integer getCounter() {
        return counter;
    }

    /**
     * linesPerPage is 60 until changed through this setter.
     */
    public void setLinesPerPage(Integer f1D) {
        if(didItChange(f1D, linesPerPage)) {
            linesPerPage = f1D;
            setIsModified(true);
        }
    }

    public Integer getLinesPerPage() {
        return linesPerPage;
    }

    /**
     * pageWidth is 80 until changed through this setter.
     */
    public void setPageWidth(Integer f1D) {
        if(didItChange(f1D, pageWidth)) {
            pageWidth = f1D;
            setIsModified(true);
        }
    }

    public Integer getPageWidth() {
        return pageWidth;
    }



    /**
     * Returns a Boolean success flag, followed by an error key when a required field is missing.
     */
    public Vector allRequiredFieldsEntered() {
        // The name is checked before the type, so a device missing both reports only "NO_UDEV".
        // Element 0 is always a Boolean, and element 1 exists only on failure.
        Vector results = new Vector();

        // An empty name counts as missing, the same as null. Since initValues sets it to "", a
        // fresh device fails here.
        if(logDevName == null || logDevName.equals("")) {
            results.addElement(new Boolean(false));
            results.addElement("NO_UDEV");
            return results;
        }

        if(logDevType == null || logDevType.equals("")) {
            results.addElement(new Boolean(false));
            results.addElement("NO_DTYP");
            return results;
        }

        // On success the Vector holds exactly one element, Boolean true.
        results.addElement(new Boolean(true));
        return results;
    }
}
