package strata.util;

import java.io.Serializable;
import java.util.HashMap;

/**
 * <p>
 * This class compiles a rule that can be used to match
 * name/value pairs. The rule syntax is a name/value based
 * boolean expression. It allows all the variables contained
 * in name/value pairs to be used in expressions.</p>
 * <p>
 * <b>Parts of Rules</b><br>
 * Names or variables are word sequences that start with a letter or
 * digit and may continue with any combination of letters, digits, and
 * the underscore character.</p>
 * <p>
 * Values can be coded in one of three ways.</p>
 * <ol>
 * <li>By itself, following the same rules as names.</li>
 * <li>Enclosed inside of quotation marks. In this case any combination
 * of characters can be used.</li>
 * <li>As <code>*</code>, which is only allowed with <code>==</code> and
 * matches any value that is present.</li>
 * </ol>
 * <p><b>Relational operators are:</b></p>
 * <dl>
 * <dt>==</dt><dd>Equal-to</dd>
 * <dt>!=</dt><dd>Not equal-to</dd>
 * <dt>&gt;</dt><dd>Greater-than</dd>
 * <dt>&lt;</dt><dd>Less-than</dd>
 * <dt>&lt;=</dt><dd>Less-than or equal-to</dd>
 * <dt>&gt;=</dt><dd>Greater-than or equal-to</dd>
 * </dl>
 * <p>
 * Values are compared as strings. The syntax for a relational clause is:</p><pre>
 * <i>variable</i> <i>relational-operator</i> <i>value</i></pre>
 * <p>
 * Examples include:</p><pre>
 * capacity &lt; 5
 * username != "guest"</pre>
 * <p><b>Boolean operators are:</b></p>
 * <dl>
 * <dt>!</dt><dd>Not</dd>
 * <dt>&amp;&amp;</dt><dd>And</dd>
 * <dt>||</dt><dd>Or</dd>
 * </dl>
 * <p>
 * Parentheses can be used for grouping. A rule consisting only of
 * <code>*</code> always matches.</p>
 * <p>
 * <b>CONTAINS</b></p>
 * <p>
 * Relational clauses distinguish between upper and lower case. The CONTAINS
 * clause treats lower and uppercase letters as the same character.
 * The syntax for a CONTAINS clause is:</p><pre>
 * <i>variable CONTAINS string</i></pre>
 * <p>
 * Example:</p><pre>
 * Title CONTAINS "harbor"</pre>
 * <p>
 * <b>Compound Rules</b></p>
 * <p>
 * <code>UserName=="someuser" || RoleName=="Contractor" || UserAuthorization==*</code>
 */
public class NameValueFilter implements Serializable {

	public NameValueFilter(){
	}
	public NameValueFilter(String rule) throws NameValueFilterCompileException {
		setRule(rule);
	}
	/**
	 * With the no-argument constructor this stays empty and compiledRule stays null.
	 */
	private String rule = "";
	private Valuator compiledRule;
	/**
	 * The obeysRule method uses a pre-compiled rule to test the name value pairs
	 * that are passed to it.
	 */
	public synchronized boolean obeysRule(HashMap testPairs) {
		// A filter whose rule was never set matches every set of pairs.
		if (compiledRule == null) return true;
		// Map values are compared through their toString forms.
		return compiledRule.evaluate(testPairs);
	}
	/**
	 * The setRule method is used to set and compile a rule that can be used by the
	 * obeys rule method.
	 */
	public synchronized void setRule(String inRule) throws NameValueFilterCompileException {
		rule = inRule;
		// A fresh compiler per call, since the compiler keeps lexer state. An empty or null rule
		// compiles to a valuator that never matches, unlike a filter with no rule.
		compiledRule = new NameValueFilterCompiler().compile(rule);
	}
	public String getRule() {
		return rule;
	}
	public Valuator getValuator() {
		return compiledRule;
	}
}
