/*
 * Recursive-descent parser that turns a rule string into a tree of Valuator objects. compile
 * drives one shared lexer. rule handles || lists, term handles && lists, unary handles a leading
 * !, and element handles parentheses, * and name-operator-value clauses. Each level reads
 * lex.curToken as one token of lookahead and calls nextToken after consuming a token. So each
 * method expects its first token to be current on entry and leaves the following token current.
 * The built nodes evaluate against a map of names to values, comparing each value's toString as a
 * string.
 */
package strata.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

/**
 * The NameValueFilterCompiler class contains the compile method that can
 * compile strings into Valuators. This compiler should not be used directly.
 * It is instead used by the setRule method of the NameValueFilter class.
 */
public class NameValueFilterCompiler implements Serializable {
	/**
	 * The same lexer is reused for every compile call; initialize resets its position, which is
	 * why compile is synchronized.
	 */
	NameValueFilterLex lex = new NameValueFilterLex();

	public NameValueFilterCompiler() {

	}
	/**
	 * Negates exactly one element.
	 */
	private class Unary implements Valuator, Serializable {
		public Valuator valuator;
		public boolean evaluate(HashMap testPairs) {
			return !valuator.evaluate(testPairs);
		}
	}
	/**
	 * OR node: returns true at the first child that is true and skips the rest.
	 */
	private class Rule implements Valuator, Serializable {
		public Vector valuatorList = new Vector();
		public boolean evaluate(HashMap testPairs) {
			int size = valuatorList.size();
			for (int i=0; i<size; ++i) {
				if (((Valuator) valuatorList.elementAt(i)).evaluate(testPairs))
					return true;
			}
			return false;
		}
	}
	/**
	 * AND node: returns false at the first child that is false.
	 */
	private class Term implements Valuator, Serializable {
		public Vector valuatorList = new Vector();
		public boolean evaluate(HashMap testPairs) {
			int size = valuatorList.size();
			for (int i=0; i<size; ++i) {
				if (!((Valuator) valuatorList.elementAt(i)).evaluate(testPairs))
					return false;
			}
			return true;
		}
	}
	/**
	 * Built for a bare * in element.
	 */
	private class TrueValuator implements Valuator, Serializable {
		public boolean evaluate(HashMap testPairs) {
			return true;
		}
	}
	/**
	 * Built when element meets no name, star or parenthesis, for example on an empty rule. The
	 * offending token is not consumed.
	 */
	private class FalseValuator implements Valuator, Serializable {
		public boolean evaluate(HashMap testPairs) {
			return false;
		}
	}
	/**
	 * The variable name and target are set once by element after it reads the operator and value.
	 */
	private abstract class Relop implements Valuator, Serializable {
		String variableName;
		String targetValue;
		public void setTargetNameValue(String inVariableName, String inValue) {
			variableName = inVariableName;
			targetValue = inValue;
		}
		public abstract boolean evaluate(HashMap testPairs);
		public abstract String toString();
	}
	/**
	 * A missing variable never matches. With matchAny, any present value matches: "role==*" is
	 * true for {role=x} and false for {}.
	 */
	private class EqualsRelop extends Relop implements Serializable {
		private boolean matchAny = false;
		public boolean evaluate(HashMap testPairs) {
			Object rawValue = testPairs.get(variableName);
			if (rawValue == null) return false;
			String value = rawValue.toString();
			if (value == null) return false;
			if (matchAny) return true;
			return value.equals(targetValue);
		}
		public void setMatchAny() {
			matchAny = true;
		}
		public String toString() {
			return variableName + "==" + targetValue;
		}
	}
	/**
	 * A missing variable counts as not equal, so this returns true.
	 */
	private class NotEqualsRelop extends Relop implements Serializable {
		public boolean evaluate(HashMap testPairs) {
			Object rawValue = testPairs.get(variableName);
			if (rawValue == null) return true;
			String value = rawValue.toString();
			if (value == null) return true;
			return !value.equals(targetValue);
		}
		public String toString() {
			return variableName + "!=" + targetValue;
		}
	}
	/**
	 * compareTo is lexicographic, so "capacity < 5" with capacity 10 is true because "10" sorts
	 * before "5".
	 */
	private class LessRelop extends Relop implements Serializable {
		public boolean evaluate(HashMap testPairs) {
			Object rawValue = testPairs.get(variableName);
			if (rawValue == null) return false;
			String value = rawValue.toString();
			if (value == null) return false;
			return value.compareTo(targetValue) < 0;
		}
		public String toString() {
			return variableName + "<" + targetValue;
		}
	}
	private class LessOrEqualRelop extends Relop implements Serializable {
		public boolean evaluate(HashMap testPairs) {
			Object rawValue = testPairs.get(variableName);
			if (rawValue == null) return false;
			String value = rawValue.toString();
			if (value == null) return false;
			return value.compareTo(targetValue) <= 0;
		}
		public String toString() {
			return variableName + "<=" + targetValue;
		}
	}
	private class GreaterRelop extends Relop implements Serializable {
		public boolean evaluate(HashMap testPairs) {
			Object rawValue = testPairs.get(variableName);
			if (rawValue == null) return false;
			String value = rawValue.toString();
			if (value == null) return false;
			return value.compareTo(targetValue) > 0;
		}
		public String toString() {
			return variableName + ">" + targetValue;
		}
	}
	private class GreaterOrEqualRelop extends Relop implements Serializable {
		public boolean evaluate(HashMap testPairs) {
			Object rawValue = testPairs.get(variableName);
			if (rawValue == null) return false;
			String value = rawValue.toString();
			if (value == null) return false;
			return value.compareTo(targetValue) >= 0;
		}
		public String toString() {
			return variableName + ">=" + targetValue;
		}
	}
	/**
	 * Both sides are upper-cased, so "Title CONTAINS harbor" matches "Old Harbor Road".
	 */
	private class ContainsRelop extends Relop implements Serializable {
		public boolean evaluate(HashMap testPairs) {
			Object rawValue = testPairs.get(variableName);
			if (rawValue == null) return false;
			String value = rawValue.toString();
			if (value == null) return false;
			return value.toUpperCase().indexOf(targetValue.toUpperCase()) >= 0;
		}
		public String toString() {
			return variableName + " CONTAINS " + targetValue;
		}
	}
	/**
	 * The compile method is called from the setRule method of
	 * NameValueFilter. It returns a class supporting the Valuator
	 * behavior that has been compiled from the rule string.
	 */
	public synchronized Valuator compile(String rule) throws NameValueFilterCompileException {
		// A null rule compiles like an empty one.
		if (rule != null) {
			lex.initialize(rule);
		} else {
			lex.initialize("");
		}
		// Primes the lookahead token before the descent starts.
		lex.nextToken();
		Valuator returnValuator = rule();
		// A token still current after the top-level rule means input was left unparsed, for
		// example a stray ")".
		if (lex.moreCharacters())
			throw new NameValueFilterCompileException(lex);
		return returnValuator;
	}
	/**
	 * A Rule node is built only when at least one || follows; a single term is returned unwrapped.
	 */
	private Valuator rule() throws NameValueFilterCompileException {
		Valuator returnTerm = term();
		if (lex.curToken == lex.OR_TOKEN) {
			Rule returnRule = new Rule();
			returnRule.valuatorList.addElement(returnTerm);
			while (lex.curToken == lex.OR_TOKEN) {
				lex.nextToken();
				returnRule.valuatorList.addElement(term());
			}
			return returnRule;
		} else {
			return returnTerm;
		}
	}
	/**
	 * Same shape as rule, one precedence level down, so && binds tighter than ||.
	 */
	private Valuator term() throws NameValueFilterCompileException {
		Valuator returnUnary = unary();
		if (lex.curToken == lex.AND_TOKEN) {
			Term returnTerm = new Term();
			returnTerm.valuatorList.addElement(returnUnary);
			while (lex.curToken == lex.AND_TOKEN) {
				lex.nextToken();
				returnTerm.valuatorList.addElement(unary());
			}
			return returnTerm;
		} else {
			return returnUnary;
		}
	}
	/**
	 * The ! applies to one element, not to a unary, so "!a==b && c==d" negates only the first
	 * clause; a compound must be parenthesized to be negated.
	 */
	private Valuator unary() throws NameValueFilterCompileException {
		if (lex.curToken == lex.NOT_TOKEN) {
			Unary returnUnary = new Unary();
			lex.nextToken();
			returnUnary.valuator = element();
			return returnUnary;
		} else {
			return element();
		}
	}
	/**
	 * A parenthesized group recurses into rule, which allows nesting to any depth.
	 */
	private Valuator element() throws NameValueFilterCompileException {
		if (lex.curToken == lex.LEFT_PAREN_TOKEN) {
			lex.nextToken();
			Valuator returnExpression = rule();
			// A group without its closing parenthesis is rejected here.
			if (lex.curToken == lex.RIGHT_PAREN_TOKEN) {
				lex.nextToken();
				return returnExpression;
			} else {
				throw new NameValueFilterCompileException(lex);
			}
		} else {
			if (lex.curToken != lex.NAME_TOKEN) {
				if (lex.curToken == lex.STAR_TOKEN) {
					lex.nextToken();
					return new TrueValuator();
				} else {
					// The token is left current for a caller to handle. "a==b &&" therefore
					// compiles to a==b AND false, because the lexer is at end of input and compile
					// sees no leftover token.
					return new FalseValuator();
				}
			} else {
				// The name is copied now because nextToken clears the shared curString buffer.
				String keepName = lex.curString.toString();
				Relop relop;
				lex.nextToken();
				switch (lex.curToken) {
				case NameValueFilterLex.EQUALS_TOKEN:
					relop = new EqualsRelop();
					break;
				case NameValueFilterLex.NOT_EQUALS_TOKEN:
					relop = new NotEqualsRelop();
					break;
				case NameValueFilterLex.LESS_THAN_TOKEN:
					relop = new LessRelop();
					break;
				case NameValueFilterLex.LESS_OR_EQUAL_TOKEN:
					relop = new LessOrEqualRelop();
					break;
				case NameValueFilterLex.GREATER_THAN_TOKEN:
					relop = new GreaterRelop();
					break;
				case NameValueFilterLex.GREATER_OR_EQUAL_TOKEN:
					relop = new GreaterOrEqualRelop();
					break;
				case NameValueFilterLex.CONTAINS_TOKEN:
					relop = new ContainsRelop();
					break;
				default:
					throw new NameValueFilterCompileException(lex);
			}
			lex.nextToken();
			// A bare name and a quoted string are both taken as literal target text. A star is
			// accepted only after ==.
			switch (lex.curToken) {
				case NameValueFilterLex.NAME_TOKEN:
					// Fall through
				case NameValueFilterLex.STRING_VALUE_TOKEN:
					relop.setTargetNameValue(keepName, lex.curString.toString());
					break;
				case NameValueFilterLex.STAR_TOKEN:
					relop.setTargetNameValue(keepName, "*");
					if (relop instanceof EqualsRelop)
						((EqualsRelop) relop).setMatchAny();
					else
						throw new NameValueFilterCompileException(lex);
					break;
				default:
					throw new NameValueFilterCompileException(lex);
			}
		// Consumes the value token, so the caller's lookahead is the token after the clause.
		lex.nextToken();
		return relop;
		}
	}
	}
}
