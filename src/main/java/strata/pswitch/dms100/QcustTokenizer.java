package strata.pswitch.dms100;

/**
 * Where the reading of QCUST output stands: the line being read and its number, and the token
 * being read and its number on the line. QcustParserException reports it.
 */
public class QcustTokenizer
{
    public String parseString;
    public int lineNumber;
    public String currentToken;
    public int tokenNum;
}
