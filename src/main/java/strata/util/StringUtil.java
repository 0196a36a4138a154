package strata.util;

import java.io.StringWriter;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * StringUtil provides static methods for manipulating Strings.
 * 
 * 
 */

public class StringUtil 

{	
	static final public String DOUBLE_QUOTE = "\"";
	// defined used by renameable strings
	public static final String RENAMEABLE_STRING = "#STRATA_RENAME#";

	
	/**
	 * will not parse enquoted substrings
	 * 
     * For example, "foo, bar" split at ", " is parsed to foo and bar.
     * 
	 * @param s the string to split
	 * @param delim the delimiter
	 * @return an array of subwords
	 */
	static public String[] split(String s, String delim)
	{
		if(s==null) {
			return new String[0];
		}
		// StringTokenizer treats delim as a set of single characters, not as a sequence, and drops
		// empty tokens. So "foo, bar ,, boo" split at " ," gives foo, bar, boo.
		StringTokenizer st = new StringTokenizer(s,delim);
		// countTokens is read before any nextToken call, so the array is sized exactly to the
		// tokens filled below.
		String[] sa = new String[st.countTokens()];
		int i = 0;
		while(st.hasMoreTokens())
		{
			sa[i++] = st.nextToken();
		}
		return sa;
	}

	
	/**
	 * Splits a string at whitespace.
	 * 
	 * @param s the string to split
	 * @return an array of subwords
	 */
	static public String[] split(String s)
	{
		if(s==null) {
			return new String[0];
		}
		// With no delimiter given, StringTokenizer splits on space, tab, newline, carriage return
		// and form feed.
		StringTokenizer st = new StringTokenizer(s);
		String[] sa = new String[st.countTokens()];
		int i = 0;
		while(st.hasMoreTokens())
		{
			sa[i++] = st.nextToken();
		}
		return sa;
	}


	/**
	 * Comma delimited list of toString representations of the 
	 * objects in the array.
	 */
	static public String list(Object[] ar)
	{
		return list(ar,", ");		
	}


	/**
	 * Delimited (<code>delim</code>) list of toString representations of the 
	 * objects in the array.
	 */
	static public String list(Object[] ar, String delim)
	{
		if(ar==null) {
			// A null array yields a lone double-quote character, not an empty string.
			return DOUBLE_QUOTE;
		}
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<ar.length;++i)
		{
			// The delimiter goes only between elements, so {a,b,c} with ":" gives "a:b:c".
			sb.append(ar[i].toString()+(i+1<ar.length?delim:""));
		}
		return sb.toString();
	}


	/**
	 * Converts escape sequences into the characters they represent.
	 */
	static public String convertEscapes(String s)
	{
		final int NORMAL = 0;
		final int ESCAPE = 1;
		StringBuffer buf = new StringBuffer(s.length());
		int state = NORMAL;


		char[] charArray = s.toCharArray();
	        for (int i = 0; i < charArray.length; i++)
		{
			char c = charArray[i];
			if(state == NORMAL)
			{
				// A backslash is not copied; it only switches state so the next character decides
				// what is written.
				if(c == '\\')
				{
					state = ESCAPE;
				}
				else
				{
					buf.append(c);
				}
			}
			else // state == ESCAPE
			{
				switch(c)
				{
				case('\\'):buf.append('\\');break;
				case('f'):buf.append('\f');break;
				case('n'):buf.append('\n');break;
				case('r'):buf.append('\r');break;
				case('t'):buf.append('\t');break;
				// An unknown escape keeps just the character, so "\q" becomes "q". A trailing lone
				// backslash is dropped.
				default:buf.append(c);break;
				}
				state = NORMAL;
			}
		}
		return buf.toString();
	}

   
	/**
	 * Take a too long string and break it into lines based on the text wrapping
	 * algorithm.  Returns an array of strings.
	 * @param string contains long string
	 * @param wrapLength trigger length in characters
	 * @param continuationChar char to indicate continuation
	 * @return String [] containing raw lines of text to be wrapped
	 */
	static public String[] textWrap(String string, int wrapLength, char continuationChar)
	{
		int currentLineStart       = 0;
		int testIndex              = 0;
		int len                    = string.length();		
		int numStrings             = 1;

		// Single line
		if ( len <= wrapLength ){
			return new String[] {string};
		}

		// This first pass only counts lines so the array can be sized. Each window ends at start +
		// wrapLength - 2, so a line holds at most wrapLength - 1 characters plus the continuation
		// character. With wrapLength 80, a line starting at 0 breaks at or before index 78.
		while ( (testIndex = (currentLineStart + wrapLength - 2)) < len) {
			// A window with no whitespace breaks at its end.
			int lineEnd = testIndex;
			for (int i = testIndex; i >= currentLineStart; i--) {

				if ( Character.isWhitespace(string.charAt(i)) ) {
					lineEnd = i;
					break;
				}
			}
			numStrings++;
			currentLineStart = lineEnd + 1;
		}

		int currentStringArrayIndex = 0;
		String [] sa = new String[numStrings];
		currentLineStart             = 0;
		int breakIndex            = 0;
		StringBuffer buffer = new StringBuffer(wrapLength);

		// The break search must stay identical to the counting pass above, or the array size and
		// the number of lines filled would disagree.
		while ((testIndex = (currentLineStart + wrapLength - 2)) < len) {
			breakIndex = testIndex;
			for (int i = testIndex; i >= currentLineStart; i--) {
				if (Character.isWhitespace(string.charAt(i))) {
					breakIndex = i;
					break;
				}
			}

			buffer.setLength(0);
			// The whitespace at breakIndex stays at the end of this line, just before the
			// continuation character.
			buffer.append(string.substring(currentLineStart, breakIndex + 1));
			buffer.append(continuationChar);

			sa[currentStringArrayIndex] = buffer.toString();
			
			currentStringArrayIndex++;
			currentLineStart = breakIndex + 1;

			// Once only the last slot is left, it takes the rest of the text without a
			// continuation character.
			if( currentStringArrayIndex == ( numStrings - 1 ) ){
				sa[numStrings - 1] = string.substring(currentLineStart);
			}
		} // end while			

		return sa;

	} // end method	
	
	
	/**
	 * Take a too long string and break it into lines based on the text wrapping
	 * algorithm.  Returns an array of strings.
	 * @param string contains long string
	 * @param wrapLength trigger length in characters
	 * @param breakChar char indicating break to target terminal/printer
	 * @param continuationChar char to indicate continuation
	 * @return String [] containing raw lines of text to be wrapped
	 */
	static public String[] getWrappedString(String string, int wrapLength,
		char breakChar, char continuationChar)
	{
		int currentLineStart       = 0;
		int testIndex              = 0;
		ArrayList tokens = new ArrayList();
		String ccString = new String(new char[] {continuationChar});
		// Tokenizing on the continuation character drops empty tokens, so runs of it collapse.
		// Each token gets exactly one back as its terminator.
		StringTokenizer commandTokenizer = new StringTokenizer(string, ccString);
		while (commandTokenizer.hasMoreElements()){
			tokens.add(commandTokenizer.nextToken() + ccString);
		}

		ArrayList pieces = new ArrayList();
		for (int i = 0; i < tokens.size(); i++) {
			String s = (String)tokens.get(i);
			if (s.length() <= wrapLength){
				pieces.add(s);
			}
			else {
				currentLineStart       = 0;
				int breakIndex            = 0;

				// Breaks happen only at breakChar, searched backwards from start + wrapLength - 2.
				while ((testIndex = (currentLineStart + wrapLength - 2)) < s.length()) {
					for (int j = testIndex; j >= currentLineStart; j--) {

						if(s.charAt(j) == breakChar){
							breakIndex = j;
							break;
						}
					}
					// The break character itself is dropped: this piece ends before it and the
					// next one starts after it.
					pieces.add(s.substring(currentLineStart, breakIndex) + ccString);
					currentLineStart = breakIndex + 1;
				}
				// The remainder already ends with the continuation character from tokenizing, so
				// none is added here.
				if (s.substring(currentLineStart).length() > 0){
					pieces.add(s.substring(currentLineStart));
				}
			}
		}

		String[] result = new String[pieces.size()];
		for (int i = 0; i < pieces.size(); i++) {
			result[i] = (String) pieces.get(i);
		}
		return result;

	} // end method


	/**
	 * Line Convert string.  Escapes HTML special characters and replaces a space
	 * with a paragraph tag once the current line is longer than wrapLength.
	 * @param str contains long string
	 * @param wrapLength line length after which a break is inserted
	 * @return tagged string
	 */
	static public String lineConvert(String str, int wrapLength){

		StringBuffer buf = new StringBuffer(str.length() + 50);
		int lineLength = 0;
		for (int i = 0; i < str.length(); i++) {
			// lineLength follows input positions, so each escaped entity counts as one character.
			switch(str.charAt(i)){
				case('<'):buf.append("&lt;");break;
				case('>'):buf.append("&gt;");break;
				case('\''):buf.append("&#039;");break;
				case('&'):buf.append("&amp;");break;
				case('"'):buf.append("&#034;");break;
				case(' '):{
					// Only a space can become a break, and only once the line is already past
					// wrapLength. The space itself is replaced by "<p>".
					if(lineLength > wrapLength){
						buf.append("<p>");
						// Reset to 0 and then incremented below, so the new line starts at 1.
						lineLength = 0;
					}
					else{
						buf.append(' ');
					}
				}
				break;
				default:buf.append(str.charAt(i));break;
			}
			lineLength++;
		}
		return buf.toString();
	}

	
	/**
	 * return input string with a particular character stripped out
	 * @param str string to strip
	 * @param stripChar char to strip
	 * @return stripped string
	 */
	static public String stripString(String str, char stripChar) 
	{		
		StringBuffer strippedBuffer = new StringBuffer();

		for (int i = 0; i < str.length(); i++) {
			if ( str.charAt(i) != stripChar ) {				
				strippedBuffer.append(str.charAt(i));
			}
		}
		return strippedBuffer.toString();		
	}
	
		
	/**
	 * checks to see if strings are different - handles null records returns
	 * true if one string is null but not other, returns false if both strings
	 * are null returns false if both strings are empty
	 */
	static public boolean isDifferent(String str1, String str2) 
	{	
		// null and "" count as equal here. Whitespace-only text is not empty, unlike in isEmpty.
		// The comparison is case-sensitive.
		if (str1 == null || str1.equals("")) {		
			if(str2 != null && !str2.equals("")) {
				return true;
			}
			
		}
		else if ((str1 == null) && (str2 != null)) {
			return true;
		}		
		else if ((str1 != null) && (str2 == null)) { 
			return true; 
		}				
		else {
			if (!str1.equals(str2)) {
			return true;
			}
		}
		
		return false;
	}	

 
	/**
	 * a helper method to add quotes around a string - returns a 
	 * zero-length string with quotes if string is empty or null 
	 * @param string the String to be quoted
	 * @return the quoted string
	 */
	static public String quote(String string)
	{ 
		String ret = null; 	
		if (string == null || string.equals("")) {		
			ret = new StringBuffer(10).append(DOUBLE_QUOTE).append(DOUBLE_QUOTE).toString();
		}
		else {	
			// Double quotes inside the string are not escaped.
			ret = new StringBuffer(string.length()+10).append(DOUBLE_QUOTE).append(string).append(DOUBLE_QUOTE).toString();
		}			
    	return ret; 
	}

	/**
	 * a helper method to return a 
	 * string - returns a zero-length string if string is
	 * null
	 * @param string the String to be converted
	 * @return the string, or a zero-length string if it is null
	 */
	static public String safeString(String string)
	{ 
		if (string != null) {
			return string;
		}
    else {
      return "";
    }
	}

	/**
	 * a helper method to return a safe CSV version of a  
	 * string. Adds quotes where necessary
	 * @param string the String to be converted
	 * @return the CSV version of the string
	 */
	static public String safeCSV(String string)
	{ 
		// isEmpty trims, so whitespace-only input also yields "".
		if (isEmpty(string)) {
			return "";
		}
				
		if (string.contains(DOUBLE_QUOTE)) {
			// Each embedded quote is doubled as CSV requires, so a"b becomes "a""b" once wrapped
			// below.
			string=string.replaceAll(DOUBLE_QUOTE, DOUBLE_QUOTE + DOUBLE_QUOTE);
		}
		
		// Text containing neither a comma nor a quote is returned without surrounding quotes.
		if (string.contains(",") || string.contains(DOUBLE_QUOTE)) {
			return new StringBuffer(string.length()+10).append(DOUBLE_QUOTE).append(string).append(DOUBLE_QUOTE).toString();
		}	else {
			return string;
		}
	}

	
	/**
	 * check to see if string is not empty
	 * @param str the string to be checked
	 * @return true if string exists and not empty, false otherwise
	 */
	static public boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}
	
	/**
	 * check to see if string is empty
	 * @param str the string to be checked
	 * @return true if string is empty, false otherwise
	 */
	static public boolean isEmpty(String str) {
		// Trimming makes whitespace-only strings count as empty.
		if (str==null || "".equals(str.trim())) {
			return true;
		} else {
			return false;
		}
	}	

	static public boolean isEmpty(Integer integer) {
		// Integer.toString is never blank, so only null yields true.
		if (integer==null || "".equals(integer.toString().trim())) {
			return true;
		} else {
			return false;
		}
	}	


	/**
	 * A bunch of tests.
	 */
	
	static public void main(String[] args)
	{
		String s = "foo, bar ,, boo, , blah ";
		System.out.println("split("+s+") = ");
		String[] sa = split(s," ,");
		System.out.println(list(sa,":"));
		String sp2 = 
"Hi there how are you today. Is this the world we live in is this the way to dont2";
		String[] wrap2 = textWrap(sp2, 80, '+');
		for(int i=0;i<wrap2.length;i++) {
			System.out.println("["+wrap2[i]+"]");
		}
	}

	/**
	 * compares a wildcard string to a real string
	 * DOES case in-sensitive matching
	 * @param wildcardStr wildcard string like A*
 	 * @param fullStr real string like ABC 
	 */
	public static boolean matchString(String wildcardStr, String fullStr) {

		return matchString(wildcardStr, fullStr, false);
	}


	/**
	 * compares a wildcard string to a real string
	 * @param wildcardStr wildcard string like A*
 	 * @param fullStr real string like ABC 
	 * @param caseSensitive indicates if case sensitive matching is wanted
	 */
	public static boolean matchString(String wildcardStr, String fullStr, boolean caseSensitive) {

        Pattern pattern = null;

        StringBuffer sb = new StringBuffer();
        sb.append(wildcardStr);

        int index = -1;
        int lastIndex = 0;
        int count = 0;

        do {
            // index is found in wildcardStr, which does not change in this loop, while sb grows by
            // one per insertion. count adds that shift, so "a*b*" becomes "a.*b.*".
            index = wildcardStr.indexOf("*", lastIndex);
            if (index > -1) {
                sb.insert((index + count), ".");
                lastIndex = index + 1;
                count++;
            }
        } while (index != -1);
 
        // This brings the search string back in step with sb, so the "?" pass can use the same
        // offset rule.
        wildcardStr = sb.toString();
        index = -1;
        lastIndex = 0;
        count = 0;

        do {
            index = wildcardStr.indexOf("?", lastIndex);
            if (index > -1) {
                sb.insert((index + count), ".");
                lastIndex = index + 1;
                count++;
            }
        } while (index != -1);

        if (caseSensitive) {
            // compile is a static method, so this call does not depend on the value of the
            // compiler field.
            pattern = StringUtil.compiler.compile(sb.toString());
        }
        else {
            pattern = StringUtil.compiler.compile(sb.toString(),
                Pattern.CASE_INSENSITIVE);
        }
        Matcher matcher = pattern.matcher(fullStr);
        // find accepts a match anywhere in fullStr, because the pattern is not anchored.
        return matcher.find();
    }

    static Pattern compiler;
    static Matcher matcher;
	
	/**
	 * calculates a 32-bit CRC for a string
	 * @param string the string
	 * @return the 32-bit CRC for the string 
	 */
	static public long getCRC32(String string) 
	{		
		CRC32 crc32 = new CRC32();
		// getBytes uses the platform default charset, so non-ASCII text can give different values
		// on different platforms. The result lies between 0 and 2^32 - 1.
		crc32.update(string.getBytes());
		
		return crc32.getValue();
	}

	
	/**
	 * split a URL into host and port
	 */
	static public Object[] splitURL(String url) throws MalformedURLException
	{
		String[] parts = split(url,":");
		Object[] ret = new Object[2];
		String hostPart = null;
		String portPart = null;
		switch(parts.length) {
		case 0:
		case 1: throw new MalformedURLException();
		case 2: hostPart = parts[0]; portPart = parts[1]; break;
		case 3: hostPart = parts[1]; portPart = parts[2]; break;
		}		
		// The host part must be "//" followed by at least one character, so "//example:80" gives
		// {"example", 80}.
		if(hostPart.length() <= 2) {
			throw new MalformedURLException();
		}
		if(!hostPart.startsWith("//")) {
			throw new MalformedURLException();
		}
		ret[0] = hostPart.substring(2);
		// A non-numeric port throws NumberFormatException rather than MalformedURLException.
		ret[1] = Integer.valueOf(portPart);
		return ret;
	}
	
	/**
	 * truncate a string
	 * @param string string to truncate
	 * @param length maximum length of the truncated string
	 * @return the truncated string
	 */
	static public String truncate(String string, int length) {
		if(string==null) {
			// A null string yields the text "null" rather than null.
			return "null";
		}
		if(string.length()<=length) {
			return string;
		}
		return string.substring(0,length-1);
	}

	/**
	 * get the base class name from the fully qualified class name
	 */
	static public String baseClassName(String className) {
		if(className==null) {
			return null;
		}
		// With no dot the name has no package part and is returned whole.
		int lastDot = className.lastIndexOf('.');
		if(lastDot == -1) {
			return className;
		}
		return className.substring(lastDot+1);
	}

	static public String nodeToString(Node node) {
		if(node==null) {
			return "";
		}
		TransformerFactory tf = TransformerFactory.newInstance();
		try {
			Transformer t = tf.newTransformer();
			DOMSource source = new DOMSource(node);
			StringWriter out = new StringWriter();
			StreamResult sr = new StreamResult(out);
			t.setOutputProperty(OutputKeys.INDENT,"yes");
			// The indent size is set through the Apache XSLT extension property name, here two
			// spaces.
			t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			t.transform(source,sr);
			return out.toString();
		} catch (Exception e) {
			// Failures return the exception text instead of throwing, so callers always get a
			// string.
			return e.toString();
		}
	}

	static public String nodeListToString(NodeList nodeList) {
		StringBuffer buffer = new StringBuffer();
		for(int i=0;i<nodeList.getLength();i++) {
			// Each node is prefixed with its index, as "[0]" followed by the serialized node.
			buffer.append("[");
			buffer.append(i);
			buffer.append("]");
			buffer.append(nodeToString(nodeList.item(i)));
			buffer.append("\n");
		}
		return buffer.toString();
	}
	
	
	
	
	
	
	/**
	 *	Take a phone number and put dashes after the third and sixth digit;
	 *	the second dash is only added when the number is longer than 7 digits.
	 */
	static public String formatDNWithDashes(String dn) {
		
		int size = dn.length();
		String firstPart = null;
		String secondPart = null;
		String formattedDN = null;
		
		// At least six characters are needed, or substring throws. "5551234567" becomes
		// "555-123-4567".
		firstPart = dn.substring(0,3);
		secondPart = dn.substring(3,6);
		formattedDN = firstPart + "-" + secondPart;
		
		
		if (size > 7) {
			formattedDN += "-" + dn.substring(6);
		}
		
		return formattedDN;
	}
	
	
	/**
	 * Will return the domain from a string.
	 * "user@host.example" would return "host.example"
	 * "user" would return "user"
	 * @param uri or email address
	 * @return the part after the '@', or the whole string if there is none
	 */
	static public String getDomain(String uri) {
		if (null == uri) {
			return null;
		}
		
		int index = uri.indexOf("@");
		// Without "@", indexOf gives -1, so substring(0) returns the whole string.
		return uri.substring(index + 1);
	}
	
	/**
	 * Will return the user part of a string.
	 * "user@host.example" would return "user"
	 * "user" would return "user"
	 * "" would return null
	 * @param uri - uri or email address
	 * @return - id without the domain
	 */
	static public String getDomainUser(String uri) {
		if (null == uri) {
			return null;
		}

		int index = uri.indexOf("@");
		
		// "@host" has index 0 and yields an empty user, not null.
		if (index > -1){
			return uri.substring(0,index);
		}
		
		//if we made it here,  get rid of any nulls or empty strings
		if(uri == null || uri.equals(""))
		{
			return null;
		}	
			
		return uri;
	}

	
	/**
	 * Takes a parent domain and splits it into all possible search domain
	 * <br>Example 1 parentDomain = "a.b.example"
	 * <br>Example 1 return values "a.b.example", "b.example"
	 * <br> 
	 * <br>Example 2 parentDomain = ""
	 * <br>Example 2 return values ""
	 * <br> 
	 * <br>Example 3 parentDomain = null
	 * <br>Example 3 return values an empty list
	 * @param parentDomain the domain to split
	 * @return the list of search domains
	 */
	public static ArrayList<String> getParentDomains(String parentDomain){
		
		ArrayList<String> returnValue = new ArrayList<String>();
		
		if (parentDomain == null){
			return	returnValue;	
		}
		
		// The loop runs countOfDots - 1 times, so the last label is never returned alone.
		// "a.b.example" gives "a.b.example" and "b.example"; "example" gives only itself.
		int countOfDots = StringUtils.countMatches(parentDomain, ".");
		int dotNdx = -1;
		String workDomain = parentDomain;
		
		returnValue.add(workDomain);
		for(int i = 1; i < countOfDots; i++){
			dotNdx = workDomain.indexOf(".");
			workDomain =  workDomain.substring(dotNdx + 1); 
			returnValue.add(workDomain);					
				
		}
		
		return returnValue;
	}
	
	/**
	 * Prefixes the input string with an html tag unless it already starts with one.
	 * ie. sets input = <html>input
	 * 
	 * @param s string to wrap.
	 */
	public static String wrapInHtml(String s)
	{ 
		// The check ignores case, so a string starting with "<HTML>" or "<html>" is left as it is.
		if (s.toUpperCase().startsWith("<HTML>")) {
			return s;
		}
		
		return "<html>" + s;
 	}
	
	/**
	 * Find the next whitespace character after position and insert break '<br>' at this position.
	 * 
	 * 
	 * @param s string to insert break into
	 * @param position point at which next whitespace must be greater than.  
	 * String.substring(<last split position>, <position>) must be <= desired segment length
	 * 
	 */
	public static String insertBreakAtNextWhiteSpace(String s, int position){
		
		if ( s.length() <= position ) {
			return s;
		}
		
		int splitPosition = position;
		
		if (s.toUpperCase().startsWith("<HTML>")) {
			// A leading "<html>" tag does not count toward position.
			splitPosition += 6;
		}
		
		String part1 = s.substring(0, splitPosition);
		String part2 = s.substring(splitPosition);
		// The first token of part2 runs up to the next whitespace, so the break lands just before
		// it. "hello world" at position 3 becomes "hello<br> world". If part2 starts with
		// whitespace, the token is empty and the break goes at its start.
		String[] stringParts = part2.split("\\s+");
		String newPart2 = insertBreak(part2, stringParts[0].length());
		
		return part1 + newPart2;
		
	}
	
	/**
	 * Insert break '<br>' at this position in the string.
	 * 
	 * If '<html>' leads this string insert break after postion+6 to preserve tags.
	 * 
	 * @param s string to insert break into
	 * @param position point to insert break
	 */
	public static String insertBreak(String s, int position) {
		
		// The length check uses the position before the "<html>" shift.
		if ( s.length() <= position ) {
			return s;
		}
		
		if (s.toUpperCase().startsWith("<HTML>")) {
			position += 6;
		}

		StringBuffer sb = new StringBuffer(s);
		sb.insert(position, "<br>");
		return sb.toString();
	}
	
	/**
	 * 
	 * 
	 * @param s string to be evaluated
	 * @param c character for which to find occurances
	 * @return number of occurances of char c within s
	 */
	public static int countOccurrences(String s, char c) {
		char[] charArray = s.toCharArray();
		int count = 0;
		for (int i = 0; i < charArray.length; i++) {
			if (charArray[i] == c) {
				count++;
			}
		}
		return count;
	}
	
	/**
	 * @param s string to be evaluated
	 * @return number of digits within s
	 */
	public static int countDigits(String s){
		
		int count = 0;
		
		char[] array = s.toCharArray();
		for (int i = 0; i < array.length; i++) {
			if(Character.isDigit(array[i])){
				count++;
			}
		}
		
		return count;
		
	}
	
	/**
	 * @param s string to be evaluated
	 * @return number of letters within s
	 */
	public static int countAlphaChars(String s){
		int count = 0;
		
		char[] array = s.toCharArray();
		for (int i = 0; i < array.length; i++) {
			if(Character.isLetter(array[i])){
				count++;
			}
		}
		return count;
	}
		
	
	/**
	 * This will take a DN and return the last 7 digits (or the DN if it is 7 digits or less)
	 * 
	 * USE WITH CARE
	 * 
	 * @param dn - Any length DN
	 * 
	 * @return - last 7 digits of a DN
	 */
	public static String get7digitDN(String dn) {
		
		if (dn.length() <= 7) {
			return dn;
		}
		
		// "5551234567" gives "1234567".
		return dn.substring(dn.length() - 7);	
	}
	
	/**
	 * Joins the values with commas.
	 * @param possibleValues values to join
	 * @return comma delimited string, empty if there are no values
	 */
	public static String toCommaDelimited(Vector<String> possibleValues){
		if (possibleValues.size() == 0){
			return new String();
		}
		
		StringBuffer sb = new StringBuffer();
		for (Iterator iterator = possibleValues.iterator(); iterator
				.hasNext();) {
			String string = (String) iterator.next();
			sb.append(string);
			sb.append(",");
		}
		
		// This removes the comma added after the last value.
		return sb.toString().substring(0, sb.length()-1);
	}
	
	
	/**
	 * Compares two version strings lexically, ignoring case.
	 * @param version1 first version
	 * @param version2 second version
	 * @return the result of compareToIgnoreCase
	 */
	public static int compareJavaVersion(String version1, String version2){
		// The order is lexical, so "1.10" sorts before "1.9".
		return version1.compareToIgnoreCase(version2);
	}
	
	/**
	 * this method will take a string value and replace < > ' & " % with
	 * placeholder sequences (__lt, __gt, __apos, __amp, __quot, __pcnt) so the
	 * value can be passed as a JNLP attribute.
	 */
	public static String jnlpAttributeEncode(String input) {
		
		if (null == input) {
			return null;
		}
		
		int len = input.length();
		StringBuffer buff = new StringBuffer(len*2);
		
		for (int i = 0; i < len; i++) {
			char c = input.charAt(i);
			
			// Underscores are not encoded. Decoding restores the original only if the input
			// contains none of the placeholder sequences.
			switch (c) {
			case '&':
				buff.append("__amp");
				break;
			case '<':
				buff.append("__lt");
				break;
			case '>':
				buff.append("__gt");
				break;
			case '\"':
				buff.append("__quot");
				break;
			case '\'':
				buff.append("__apos");
				break;
			case '%':
				buff.append("__pcnt");
				break;
			default:
				buff.append(c);
			}
		}
		return buff.toString();
	}
	
	
	/**
	 * this method will decode a string which was encoded using jnlpAttributeEncode. 
	 */
	public static String jnlpAttributeDecode(String input) {
		
		if (null == input) {
			return null;
		}
		
		String temp = input;
		
		//amp
		temp = temp.replace("__amp","&");
		
		//lt
		temp = temp.replace("__lt","<");
		
		//gt
		temp = temp.replace("__gt",">");
		
		//quote
		temp = temp.replace("__quot","\"");
		
		//apos
		temp = temp.replace("__apos","'");
		
		//pcnt
		temp = temp.replace("__pcnt","%");		
		
		return temp;
	}
	
	
	/**
	 * @param indentText the flag to convert
	 * @return "yes" if true, "no" otherwise
	 */
	public static String toYesNo(boolean indentText){
		
		return indentText?"yes":"no";
	}
	
	/**
	 * This would return the value for a "key1=value1" string.
	 * 
	 * @param keyValueString the key/value pair
	 * @return - the second part of the string.
	 */
	public static String parseKeyValuePairStringValue (String keyValueString) {
		
		if (keyValueString == null || keyValueString.indexOf("=") == -1){
			return null;
		}

		// The split is at the first "=", so "a=b=c" yields "b=c".
		String value = keyValueString.substring(keyValueString.indexOf("=") + 1);
		
		// A value that is the text "null" or blank is returned as null.
		if (value == null ||  value.equals("null") || value.trim().length() == 0)
		{
			return null;
		}
		
		return value;
	}
	
	
	/**
	 * Given a string and a starting position returns the next non-blank character position.
	 * 
	 * 
	 * @param string - string to parse.
	 * @param start - start position
	 * @return next position or -1 if string = null or none is found
	 */
	public static int nextNonBlank(String string, int start){
		
		int ndx = -1;
		
		if(string == null){
			return ndx;
		}
		
		// Only the space character counts as blank; tabs and other whitespace do not. The loop
		// stops at the first match at or after start.
		for (int i = start; i < string.length() && ndx == -1; i++) { 
		
			if(' ' != string.charAt(i)){
				ndx = i; 
			} 
		}
		
		return ndx;		
	}
	
	/**
	 * Given a string and a starting position returns the next blank character position.
	 * 
	 * @param string - string to parse.
	 * @param start - start position
	 * @return next position or -1 if string = null or none is found
	 */
	public static int nextBlank(String string, int start){
		
		int ndx = -1;
		
		if(string == null){
			return ndx;
		}
		
		for (int i = start; i < string.length() && ndx == -1; i++) { 
			
			// Only the space character counts; a tab is not a blank here.
			if(' ' == string.charAt(i)){
				ndx = i; 
			} 
		}
		
		return ndx;		
	}
	
	/**
	 * Check to see if string is a numeric value digit or decimal place, no alpha characters allowed.
	 *  
	 * @param value the string to check
	 * @return true if the string is numeric
	 */
	public static boolean isNumeric(String value){
		
		// matches requires the whole string to fit, and at least one digit is needed, so "" is
		// false. A null value throws NullPointerException.
		if( value.matches("((-|\\+)?[0-9]+(\\.[0-9]+)?)+")){
			return true;
		}
		return false; 
	}
			
	/**
	 * will return the 'value' side of a renameable string.
	 * ie.  "key#STRATA_RENAME#value" = will return "value"
	 */
	public static String getRenameableStringValue(String renameableString){
		
		if ( null != renameableString ) {
			
			// Only the first marker counts: the key is the text before it and the value is
			// everything after it.
			int ndx = renameableString.indexOf(RENAMEABLE_STRING);
			
			if ( -1 == ndx ) {
				// Without the marker, the whole string serves as both key and value.
				return renameableString;
			} else {
				return renameableString.substring(ndx + RENAMEABLE_STRING.length());
			}
			
		} 
		
		// A null input yields "" for both key and value.
		return "";
	}
	
	/**
	 * given a renameablestring return the key - ie. the identifier portion of the value
	 * ie. "key#STRATA_RENAME#value" = will return "key"
	 */
	public static String getRenameableStringKey(String renameableString){
		
		if ( null != renameableString ) {
			
			int ndx = renameableString.indexOf(RENAMEABLE_STRING);
			
			if ( -1 == ndx ) {
				return renameableString;
			} else {
				return renameableString.substring(0, ndx);
			}
			
		}		
		
		return "";
	}
	
	/*
	 * takes a renameableString and sets the value side of the string without modifying the key side of the string.
	 * ie. setRenameableStringValue(keyOldName, newName)
	 * 
	 * the key side is kept if it exists
	 * 
	 */
	public static String setRenameableStringValue(String renameableString, String newName){
	
		if ( null != renameableString ) {
			
			int ndx = renameableString.indexOf(RENAMEABLE_STRING);
			
			// does not exist - add
			if ( -1 == ndx ) {
				// With no marker, the whole string becomes the key.
				return renameableString + RENAMEABLE_STRING + newName;
			} else { //replace
				return renameableString.substring(0, ndx + RENAMEABLE_STRING.length() ) + newName;
			} 		
			
		} 
		  
		// A null input gets an empty key before the marker.
		return RENAMEABLE_STRING + newName;
	}
	
	/**
	 * strip wildcard chars from search string
	 */
	public static String stripWildcards(String string) {
		// take wildcards out
		return string.replaceAll("\\*","").replaceAll("%","").replaceAll("\\?","").replaceAll("_","");
	}	
	
	/**
	 * returns the contents of the string array with duplicates filtered out.
	 * @param stuff the strings to filter
	 * @return the distinct strings
	 */
	public static String[] filterDuplicates(String[] stuff){
		
		// Arrays of 0 or 1 elements come back as the same array instance.
		if(stuff.length < 2){
			return stuff;
		}
		
		HashMap<String,String> hm = new HashMap<String,String>();
		for(int i=0;i<stuff.length;++i){
			hm.put(stuff[i],stuff[i]);
		}
		int i=0;
		// The result follows HashMap iteration order, not input order.
		String[] returnArray = new String[hm.size()];
		for(Iterator<String> it=hm.keySet().iterator(); it.hasNext(); ){
			returnArray[i++] = it.next();
		}
		
		return returnArray;
		
	}
	
	/**
	 * returns true if value equals ignore case one of the conditions
	 * @param value the value to check
	 * @param conditions the values to compare against
	 * @return true if one of the conditions matches
	 */
	public static boolean matchOneOfIgnoreCase(String value, String... conditions) {
	    for (int i = 0; i < conditions.length; i++) {
	    	// A null entry in conditions never matches. A null value throws when conditions is
	    	// non-empty.
	    	if (value.equalsIgnoreCase(conditions[i])) {
	    		return true;
	    	}
	    }
	    return false;
	}
	
}
