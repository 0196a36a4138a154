package strata.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

/**
* This class implements lightweight parsing of key=value pairs from
* a parameter String. Parameters pairs are separated with white space.
* Values enclosed with ('), (") or (`) are consumed and included in a
* single value. Values which look numeric are stored as Integer, Long
* or Double, all others as String.
* Escape characters and special parsing is not provided by this class.
*/

public class ParamTokenizer implements Serializable, Enumeration, Iterator {

  /**
   * Instances are written to and read back from a file in main(); changing this number stops older
   * streams from reading.
   */
  static final long serialVersionUID = 3321663564061542956L;


  /**
   * Some values to test if the parsing works correctly
   */
  public static final String[] TEST_ARGS = { 
    "x=\"some value\" y=\"another val\" z=value",
    "x y z",
    "x=\"some val\" w \"foo\"",
    "y=foo z=bar",
    "k='here are \"double quotes\" inside a value' z=300",
    "q=\"Q value\" k=\"'single' and `back ticks`\"",
    "r=`'single' and \"double quotes\"`e=2.718     pi=3.14159265 Q? ?=\"don't know\""
  };

  /**
   * Results for the TEST_ARGS
   */
  public static final String[][] TEST_RESULTS = { 
    { "x=some value","y=another val","z=value"}, // 1
    {"x=", "y=", "z="},                          // 2
    {"x=some val", "w=", "\"foo\"="},            // 3
    {"y=foo", "z=bar"},                          // 4
    {"k=here are \"double quotes\" inside a value", "z=300"}, // 5
    {"q=Q value", "k='single' and `back ticks`"}, // 6
    {"r='single' and \"double quotes\"","e=2.718","pi=3.14159265","Q?=","?=don't know"}
  };


  /**
   * Possible states while in reading data
   */
  public static final int NEED_PROP                  = 0;
  public static final int READ_PROP                  = 1;
  public static final int WAIT_FOR_EQUALS            = 2;
  public static final int NEED_VALUE                 = 3;
  public static final int READ_SINGLE_VALUE          = 4;
  public static final int READ_SINGLE_QUOTED_VALUE   = 5;
  public static final int READ_DOUBLE_QUOTED_VALUE   = 6;
  public static final int READ_BACKTICK_QUOTED_VALUE = 7;
  /**
   * ERROR is final: parse() has no case for it, so the rest of the input is ignored and toString()
   * prints an "ERROR" line.
   */
  public static final int ERROR                      = 8;
  
  /**
   * keyList and valueList are parallel, pair i is key i with value i. Input ending right after a
   * key and a space or '=' (as "x=") adds a key with no value, so readers stop at the shorter
   * list.
   */
  private ArrayList keyList; // key Strings
  private ArrayList valueList; // values (String or Number)
  private int       currentIndex = 0; // Index into keyList and valueList
  private int       currentState = NEED_PROP; // Initial state

  /**
   * CONSTRUCTOR for parameter string
   * @param parmString parameter string in the form of key1=val1 key2=val2... keyn=valn
   */
  public ParamTokenizer( String parmString){
    keyList = new ArrayList();
    valueList = new ArrayList();
    parse( parmString);
  }

  
  /**
   * Parser Routine
   * Splits the parameter string into keys and values.
   * @param data string of parameters
   */
  private void parse(String data) {

		// Only the space character separates tokens; tabs and newlines become part of keys and
		// values. An empty string yields no pairs.
		char [] chars = data.toCharArray();
		StringBuffer currentToken = new StringBuffer();
		char current = 0;

		for (int h = 0; h < chars.length; h++) {
		  current = chars[h];
		  switch(currentState) {
	
		  // Leading spaces are skipped. A quote or '=' where a key should begin moves to ERROR.
		  case NEED_PROP:
			if (current == '=')
		      currentState = ERROR;
			else if (current == '\'')
			  currentState = ERROR;
			else if (current == '\"')
			  currentState = ERROR;
			else if (current == '`')
			  currentState = ERROR;
		    else if (current != ' ') {
		      currentToken.append(current);
		      currentState = READ_PROP;
			}
			break;

		  // A key ends at a space or '='; quote characters inside a key are kept.
		  case READ_PROP:
			if (current == ' ') {
		      keyList.add(currentToken.toString());
              currentToken.setLength(0);
		      currentState = WAIT_FOR_EQUALS;
			}
			else if (current == '=') {
		      keyList.add(currentToken.toString());
              currentToken.setLength(0);
		      currentState = NEED_VALUE;
			}
		    else
			  currentToken.append(current);
			break;

		  // Allows spaces around '=', so "a = b" gives a=b. In "w \"foo\"", the '"' ends key w
		  // with an empty value and starts a key of "\"foo\"".
		  case WAIT_FOR_EQUALS:
			if (current == '=')
			  currentState = NEED_VALUE;
		    else if (current != ' ') {
              // The previous key has no value, a new key starts here
              // Consider : ParamTokenizer("r=`'single' and \"double quotes\"`e=2.718     pi=3.14159265 Q? ?=\"don't know\"");
              addToValueList(""); // Makes this 0 length string        
		      currentToken.append(current);
		      currentState = READ_PROP;
			}
			break;

		  // The opening quote is not stored; it only picks which character closes the value.
		  case NEED_VALUE:
		    if (current == '\'')
              currentState = READ_SINGLE_QUOTED_VALUE;
		    else if (current == '\"')
			  currentState = READ_DOUBLE_QUOTED_VALUE;
		    else if (current == '`')
              currentState = READ_BACKTICK_QUOTED_VALUE;
		    else if (current != ' ') {
			  currentToken.append(current);
 			  currentState = READ_SINGLE_VALUE;
			}
			break;

		  // An unquoted value ends at the next space, so "z=a b" gives z=a plus a key b with an
		  // empty value.
		  case READ_SINGLE_VALUE:
			readValue(' ',current,currentToken);
			break;

		  // A quoted value may hold the other two quote kinds, e.g. k='... "double quotes" ...'.
		  case READ_SINGLE_QUOTED_VALUE:
			readValue('\'',current,currentToken);
			break;

		  case READ_DOUBLE_QUOTED_VALUE:
			readValue('\"',current,currentToken);
			break;

		  case READ_BACKTICK_QUOTED_VALUE:
			readValue('`',current,currentToken);
			break;
			
		  default:
			break;
			
		  }
		}

		// Stores the token still open at the end of input. An unclosed quoted value is kept up to
		// the end of input; NEED_VALUE, WAIT_FOR_EQUALS and ERROR add nothing here.
		switch (currentState) {
		case READ_PROP:
		  //If the keyword is the last word, or by itself
          //then just add the word and there is no value
          keyList.add(currentToken.toString());
          currentToken.setLength(0);
           
          addToValueList(""); // Makes this 0 length string
		  break;
		case READ_SINGLE_VALUE:
          addToValueList(currentToken.toString());
          currentToken.setLength(0);
		  break;
		case READ_SINGLE_QUOTED_VALUE:
		  addToValueList(currentToken.toString());
          currentToken.setLength(0);
		  break;
		case READ_DOUBLE_QUOTED_VALUE:
		  addToValueList(currentToken.toString());
          currentToken.setLength(0);
		  break;
		case READ_BACKTICK_QUOTED_VALUE:
		  addToValueList(currentToken.toString());
          currentToken.setLength(0);
		  break;
		}

  }
  

  /**
   * Appends C to the current value, or finishes the value
   * when C is the closing quote character.
   */
  private void readValue(char quote, char C, StringBuffer buf){
	
	// The closing character is not stored. After a closing quote the state is NEED_PROP, so
	// "`...`e=2.718" needs no space before e.
	if (C != quote) {
	  buf.append(C);
	}
	else {
      addToValueList(buf.toString());
      buf.setLength(0);
	  currentState = NEED_PROP;
	}
  }

  /**
   * Adds a value to the valueList. If the value string turns out to
   * be a recognized number, then it will be parsed into the
   * appropriate Number class.
   * @param val value to be added
   *
   */
  private void addToValueList(String val){
    char[] charList = val.toCharArray();
    boolean isNumber = true;
    boolean isDouble = false;
    // Only digits and '.' count as numeric, so "-5" and "1e3" stay Strings.
    for (int i = 0; i< charList.length && isNumber; i++){
      if (!(Character.isDigit(charList[i]) || charList[i] == '.') )
	    isNumber = false;
      if (charList[i] == '.')
	    isDouble = true;
    }
    // An empty value stays "". Strings that pass the check but don't parse, such as "1.2.3" or a
    // Long overflow, fall back to String.
    if(isNumber && charList.length>0){
      Number n = null;
      try {
        if (isDouble)
          n = new Double(val);
        else {
          n = new Long(val);
          // Prefers Integer when the value fits 32 bits: "300" becomes Integer, "3000000000" stays
          // Long.
          if (Integer.MIN_VALUE <= n.longValue() 
                && n.longValue() <=Integer.MAX_VALUE ) 
            n = new Integer(val);
        }
        valueList.add(n);
      } catch (NumberFormatException e){ 
	    valueList.add(val);
	  }
    } else {
      valueList.add(val);
    }
  }
    

  /**
   * gets the key at index currentIndex in keyList
   * @return key (String) value at currentIndex, null if the stored key is null
   */
  public String getCurrentKey(){
    // Throws IndexOutOfBoundsException past the last pair; check hasMoreElements() first.
    Object retVal = keyList.get(currentIndex);
    if (retVal != null)
      return retVal.toString();
    else 
      return null;
  }

  /**
   * gets the value at index currentIndex in valueList
   * @return value at currentIndex
   */
  public Object getCurrentValue(){
    return valueList.get(currentIndex);
  }

  /**
   * Moves on to the next key=value pair
   */
  public void incrementParameter(){
    currentIndex++;
  }

  /**
   * Counts every complete pair from the start, not only those after currentIndex.
   */
  public int countTokens(){
    int size = 0; // Since Iterator counts the smallest array size as max
    if (keyList.size() < valueList.size())
      size = keyList.size();
    else
      size = valueList.size();
    return size;
  }

  /**
   * Prints keyList and valueList contents
   * @return a string representation of this ParamTokenizer
   */
  public String toString(){
    StringBuffer buf = new StringBuffer(100);
    if (currentState == ERROR)
      buf.append("ERROR\n");
    
    buf.append("keyList size: "+keyList.size()+
	       " valueList size: "+valueList.size()+"\n"
	       );
    for (int i = 0; i<keyList.size() && i<valueList.size(); i++){
      buf.append(keyList.get(i)+"="+valueList.get(i)+"\n");
    }
    return buf.toString();
  }

  /**
   * Test routine for the Param Tokenizer
   */
  public static void test() throws Exception {
    int index = 0;
    ParamTokenizer tokenizer;
    for (index = 0; index < TEST_ARGS.length; index++){
      tokenizer = new ParamTokenizer(TEST_ARGS[index]); 
      int j = 0;
	  Iterator i = tokenizer;
	  while (i.hasNext()){
		Object[] keyVal = (Object[])i.next();
		// split drops a trailing empty string, so "x=" gives only {"x"}; empty values therefore
		// compare keys alone.
		String[] validKeyVal = TEST_RESULTS[index][j].split("=");
		if (keyVal[1].equals("")) {
		  if (!validKeyVal[0].equals(keyVal[0]) ){
            tossError(keyVal[0],keyVal[1],validKeyVal[0],"");
		    
		  }
		} else if (!validKeyVal[0].equals(keyVal[0]) || 
				   !validKeyVal[1].equals( keyVal[1].toString() ) ){
		  tossError(keyVal[0],keyVal[1],validKeyVal[0],validKeyVal[1]);
		}
	    j++;
	  }
      
    }

  }
  private static void tossError(Object key1, Object val1, Object key2, Object val2)
	throws Exception{
    throw new Exception("\nParsed key=val: "+key1+"="+val1+"\n"+
						 "Valid  key=val: "+key2+"="+val2);

  }
  /**
   * Tests Various States and makes objects
   */
  public static void main(String[] args ) {
    try {
      test();
    } catch (Exception e){e.printStackTrace();}

    ParamTokenizer[] tokenizers = new ParamTokenizer[TEST_ARGS.length];
    ObjectOutputStream out=null;
    try {
      // The file "ParamTest" is opened relative to the working directory.
      out = new ObjectOutputStream(new FileOutputStream("ParamTest"));
    } catch (IOException e){System.err.println("Error bringing up the file");}

    int i = 0;
    for (i =0; i<TEST_ARGS.length;i++){
      // Each tokenizer is written before it is enumerated below, so the copies read back start at
      // index 0.
      tokenizers[i] = new ParamTokenizer(TEST_ARGS[i]); 
      if (out != null)
        try {out.writeObject(tokenizers[i]);} catch (IOException e){System.err.println("Error writing object");}
    
      System.out.println("<Tokenizer "+i+"> "+TEST_ARGS[i]);
      System.out.println(tokenizers[i]);
    }
    // Flush everything to the file before it is read back below
    if (out != null)
      try {out.close();} catch (IOException e){System.err.println("Error closing the file");}
    System.out.println("##############Tokenizing phase###############");
    
    for (i =0; i<TEST_ARGS.length;i++){
    System.out.println();
    System.out.println("####Tokenizer "+i+"####");
    String key;
    Object val;
    while (tokenizers[i].hasMoreElements()){
      key = tokenizers[i].getCurrentKey();
      val = tokenizers[i].getCurrentValue();
      System.out.print(key+"="+val+" ");
      // A parsed number is either Long or Integer, never both, so the order of these checks does
      // not change the result.
      if (val instanceof Double)
	    System.out.println("D");
      else if (val instanceof Long)
        System.out.println("L");
	  else if (val instanceof Integer)
		System.out.println("I");
      else
	    System.out.println();
      tokenizers[i].incrementParameter();      
    }
    }

    ObjectInputStream inny = null;
    try {
      inny = new ObjectInputStream(new FileInputStream("ParamTest"));
      Object obj;
      ParamTokenizer ptz;
      String key;
      Object val;
	  
	  for (i = 0; i< TEST_ARGS.length; i++) {
	    obj = inny.readObject();
	    ptz = (ParamTokenizer) obj;
	    while (ptz.hasMoreElements()){
          key = ptz.getCurrentKey();
          val = ptz.getCurrentValue();
          System.out.print(key+"="+val+" ");
          if (val instanceof Double)
		    System.out.println("D");
          else if (val instanceof Long)
            System.out.println("L");
		  else if (val instanceof Integer)
			System.out.println("I");
          else
		    System.out.println();
          ptz.incrementParameter();      
	    }
	  }
    } catch (ClassNotFoundException e){System.err.println("Unknown Class deserialized");}
    catch (IOException e2){System.err.println("Error Reading");}
    finally {
      if (inny != null)
        try {inny.close();} catch (IOException e){System.err.println("Error closing the file");}
    }
  }


	//---------- ENUMERATION Methods
  public boolean hasMoreElements() {
	
	if (currentIndex < keyList.size() && currentIndex < valueList.size() )
	  return true;
	else return false;
  }

  /**
   * Returns {key, value} as an Object[] and advances to the next pair.
   */
  public Object nextElement() {
	String key = getCurrentKey(); Object val = getCurrentValue();
	incrementParameter();
	Object[] retList = {key,val};
	return (Object) retList;
  }
  //---------- END ENUMERATION Methods

  //---------- ITERATOR Methods
  public void remove(){
	// Drops the pair at currentIndex, which after next() is the pair after the one just returned.
	// Out of range it does nothing.
	if (currentIndex < keyList.size() && currentIndex < valueList.size() ) {
        keyList.remove(currentIndex);
        valueList.remove(currentIndex);
	}
  }
  public boolean hasNext(){
	return hasMoreElements();
  }
  public Object next(){
	return nextElement();
  }
  //---------- END ITERATOR Methods




}
