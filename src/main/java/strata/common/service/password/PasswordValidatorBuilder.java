/*
 * Collects password-policy switches through the enable methods and turns them into a list of
 * Passay rules when build is called. Every enable method also sets a master flag, and without that
 * flag build passes an empty rule list. The user-name rule builds a small word list from the name
 * itself. The dictionary rule reads its word list from a classpath resource and stores it in a
 * shared EHCache region so that later builds can reuse it.
 */
package strata.common.service.password;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.passay.CharacterRule;
import org.passay.DictionaryRule;
import org.passay.DictionarySubstringRule;
import org.passay.EnglishCharacterData;
import org.passay.LengthRule;
import org.passay.RepeatCharacterRegexRule;
import org.passay.Rule;
import org.passay.dictionary.ArrayWordList;
import org.passay.dictionary.WordListDictionary;
import org.passay.dictionary.sort.ArraysSort;

import strata.common.service.ehcache.EHCacheManager;
import strata.common.service.ehcache.EHCacheService;
import strata.common.service.log.Log;

public class PasswordValidatorBuilder implements Serializable {

	/**
	 * Stays zero until enableMinLengthRule is called, and is passed both to LengthRule and to the
	 * PasswordValidator that build returns.
	 */
	private int minLength = 0;
	/**
	 * Master switch that every enable method sets; while it is false, build adds no rules at all.
	 */
	private boolean policyControlEnabledRule = false;
	private boolean alphanumAndSpecialCharRule = false;
	private boolean oneOrMoreUppercaseCharRule = false;
	private boolean oneOrMoreNumericalDigitsRule = false;
	private boolean disallowAnyPartOfTheUserRule = false;
	private boolean disallowAnyCharMoreThan3Rule = false;
	private boolean disallowDictionaryWordsRule = false;
	private String pathFile = null;
	private String userName = null;
	/**
	 * The key does not include pathFile, so once a list is cached, every later path gets that same
	 * cached list.
	 */
	private final String CACHEKEY = "PW_DICTIONARY";
	private EHCacheService ehCacheService = null;

	public PasswordValidatorBuilder() {
		super();
		this.ehCacheService = EHCacheManager.getInstance().getService();
	}

	public void enableMinLengthRule(int minlength) {
		policyControlEnabledRule = true;
		minLength = minlength;
	}

	public void enableAlphanumAndSpecialCharRule() {
		policyControlEnabledRule = true;
		alphanumAndSpecialCharRule = true;
	}

	public void enableOneOrMoreUppercaseCharRule() {
		policyControlEnabledRule = true;
		oneOrMoreUppercaseCharRule = true;
	}

	public void enableOneOrMoreNumericalDigitsRule() {
		policyControlEnabledRule = true;
		oneOrMoreNumericalDigitsRule = true;
	}

	public void enableDisallowAnyPartOfTheUserRule(String userName) {
		policyControlEnabledRule = true;
		disallowAnyPartOfTheUserRule = true;
		this.userName = userName;
	}

	public void enableDisallowAnyCharMoreThan3Rule() {
		policyControlEnabledRule = true;
		disallowAnyCharMoreThan3Rule = true;
	}

	/**
	 * The path goes to Class.getResourceAsStream in loadDictionary, so it is resolved against this
	 * class's package unless it starts with a slash.
	 */
	public void enableDisallowDictionaryWordsRule(String pathFile) {
		this.pathFile = pathFile;
		policyControlEnabledRule = true;
		disallowDictionaryWordsRule = true;
	}

	/**
	 * create instance of password validator
	 */
	public PasswordValidator build() {
		List<Rule> rules = new ArrayList<>();
		if (policyControlEnabledRule) {

			// The upper bound is fixed at 24. For example, minLength 8 accepts lengths 8 to 24,
			// and the default of 0 still caps at 24.
			rules.add(new LengthRule(minLength, 24));

			if (alphanumAndSpecialCharRule) {
				rules.add(new CharacterRule(EnglishCharacterData.Special, 1));
			}

			if (oneOrMoreUppercaseCharRule) {
				rules.add(new CharacterRule(EnglishCharacterData.UpperCase, 1));
			}

			if (oneOrMoreNumericalDigitsRule) {
				rules.add(new CharacterRule(EnglishCharacterData.Digit, 1));
			}

			// Rejects any password that contains the whole user name or any 3-character slice of
			// it.
			if (disallowAnyPartOfTheUserRule) {
				WordListDictionary wordListDictionary = null;
				String[] lines = localDictionaryMore3Char(userName);
				if (lines.length > 0) {
					// false makes the word list case-insensitive, and ArraysSort sorts the array
					// so that the dictionary can search it.
					wordListDictionary = new WordListDictionary(new ArrayWordList(lines, false, new ArraysSort()));
					rules.add(new DictionarySubstringRule(wordListDictionary));
				}

			}
			// DictionaryRule matches the password against whole entries, unlike the substring rule
			// above. A failed load gives an empty array, and the rule is then left out.
			if (disallowDictionaryWordsRule) {

				WordListDictionary wordListDictionary = null;
				String[] lines = loadDictionaryWithCache(pathFile);
				if (lines.length > 0) {
					wordListDictionary = new WordListDictionary(new ArrayWordList(lines, false, new ArraysSort()));
					rules.add(new DictionaryRule(wordListDictionary));
				}

			}
			if (disallowAnyCharMoreThan3Rule) {
				// Rejects a password in which any single character appears four or more times in a
				// row.
				rules.add(new RepeatCharacterRegexRule(4));
			}
		}

		return new PasswordValidator(rules, minLength);
	}

	/**
	 * make combination more 3 char and add username
	 */
	private String[] localDictionaryMore3Char(String userName) {

		// For "alice" this yields "ali", "lic", "ice" and then "alice". A name shorter than 3
		// characters yields only the name, so the array is never empty.
		List<String> userNames = new ArrayList<>();
		for (int i = 0; i + 3 <= userName.length(); i++) {
			String word = userName.substring(i, i + 3);
			userNames.add(word);
		}

		userNames.add(userName);

		return userNames.stream().toArray(String[]::new);
	}

	/**
	 * loading dictonary of cache or from file
	 */
	public String[] loadDictionaryWithCache(String pathFile) {
		// On a hit, the cached array is returned as is and the file is not read.
		String[] lines = (String[]) ehCacheService.get(CACHEKEY, EHCacheManager.PW_DICTIONARY_CACHE);
		if (lines == null) {
			lines = loadDictionary(pathFile);
			// An empty array from a failed load is cached too, so the file is not read again while
			// that entry stays in the cache.
			ehCacheService.put(CACHEKEY, lines, EHCacheManager.PW_DICTIONARY_CACHE);
		}

		return lines;
	}

	private String[] loadDictionary(String pathFile) {

		List<String> lines = new ArrayList<>();
		try {
			// A missing resource gives a null stream, which makes the reader setup throw; the
			// catch below handles that.
			InputStream inputStream = PasswordValidatorBuilder.class.getResourceAsStream(pathFile);
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				lines.add(line);
			}

			bufferedReader.close();

		} catch (Exception e) {
			// Any failure is logged, and the lines read before it are still returned.
			Log.error(e, "Failed to load password dictionary");
		}
		return lines.toArray(new String[0]);

	}

}
