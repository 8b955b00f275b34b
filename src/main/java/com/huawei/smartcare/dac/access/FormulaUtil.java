/*
 * Rewrites an SQL arithmetic formula over bracketed counters so that every division by a
 * non-constant divisor yields 0 when the divisor is 0, and null counters count as 0.
 * protectSQLFormula runs a fixed pipeline. It folds Unicode and collapses signs and spaces, then
 * brackets the dividend before every '/'. Next it rewrites each division into a CASE WHEN guard
 * with NUMERIC casts, wraps each counter in ISNULL, and finally drops doubled brackets. The
 * division step records the dividend and divisor around each '/' by ordinal in two maps, then
 * rewrites the innermost first, pushing each rewrite into the remaining map entries. Each step
 * relies on brackets that earlier steps inserted, so the order matters.
 */
package com.huawei.smartcare.dac.access;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  SQL counter calculate formula processing tool class.
 */
public class FormulaUtil {

	/**
	 * Total digits used in the NUMERIC casts when the caller gives none.
	 */
	private static final int DEFAULT_DIGIT = 36;

	/**
	 * Digits after the decimal point used in the NUMERIC casts when the caller gives none.
	 */
	private static final int DEFAULT_DECIMAL = 16;

	/**
	 * Protect SQL calculate formula.
	 * 
	 * @param formula
	 *            source SQL calculate formula
	 * @return protected SQL calculate formula
	 */
	public static String protectSQLFormula(String formula) {
		// NFKC folds compatibility forms such as full-width brackets or operators into ASCII, so
		// the patterns below can match them.
		String result = Normalizer.normalize(formula, Normalizer.Form.NFKC);
		result = clearComplexCalculate(result);
		result = protectPriority(result);
		result = protectDivisorFormula(result, DEFAULT_DIGIT, DEFAULT_DECIMAL);
		result = protectCounterNull(result);
		result = formatBracket(result);
		return result;
	}

	/**
	 * Protect SQL calculate formula.
	 * 
	 * @param formula
	 *            source SQL calculate formula
	 * @param digit
	 *            CAST method argument
	 * @param decimal
	 *            CAST method argument
	 * @return protected SQL calculate formula
	 */
	public static String protectSQLFormula(String formula, int digit,
	        int decimal) {
		String result = Normalizer.normalize(formula, Normalizer.Form.NFKC);
		result = clearComplexCalculate(result);
		result = protectPriority(result);
		// digit and decimal go unchecked into every NUMERIC(digit,decimal) cast.
		result = protectDivisorFormula(result, digit, decimal);
		result = protectCounterNull(result);
		result = formatBracket(result);
		return result;
	}

	private static String clearComplexCalculate(String formula) {
		formula = formula.trim().replaceAll("\\s+", " ");
		if (formula.startsWith("+")) {
			formula = formula.substring(1);
		}
		// A leading minus becomes a multiplication, e.g. "-[a]/[b]" turns into "(-1)*[a]/[b]", and
		// protectPriority later gives "((-1)*[a])/[b]".
		if (formula.startsWith("-")) {
			formula = "(-1)*" + formula.substring(1);
		}
		// Each pair of adjacent signs is merged by the usual sign rules, e.g. "a - -b" becomes
		// "a+b"; each rule is applied in a single pass.
		formula = formula.replaceAll("\\s*\\+\\s*-\\s*", "-");
		formula = formula.replaceAll("\\s*-\\s*-\\s*", "+");
		formula = formula.replaceAll("\\s*-\\s*\\+\\s*", "-");
		formula = formula.replaceAll("\\s*\\+\\s*\\+\\s*", "+");

		// Spaces around '*' and '/' are removed because insertPriority stops at a space; without
		// this "a * b / c" would bracket only "b".
		formula = formula.replaceAll("\\s*\\*\\s*", "\\*");
		formula = formula.replaceAll("\\s*/\\s*", "/");
		return formula;
	}

	private static String formatBracket(String formula) {
		// Closing the gap between stacked brackets lets the adjacency test below see "( (x) )" as
		// nested pairs.
		formula = formula.replaceAll("\\(\\s+\\(", "((");
		formula = formula.replaceAll("\\)\\s+\\)", "))");

		StringBuffer tmp = new StringBuffer(formula);

		char[] chs = formula.toCharArray();
		List<Integer> leftIndexList = new ArrayList<Integer>();
		List<Integer> rightIndexList = new ArrayList<Integer>();
		// Records every '(' in ascending order with the index of its matching ')'; an unmatched
		// '(' makes getRightBracket throw, so unbalanced input fails here.
		for (int i = 0; i < chs.length; i++) {
			if (chs[i] == '(') {
				leftIndexList.add(i);
				rightIndexList.add(getRightBracket(i, formula));
			}
		}
		List<Integer> deleteIndexList = new ArrayList<Integer>();
		// Two '(' side by side whose matching ')' are also side by side enclose the same text, so
		// the inner pair is dropped. For "((a))", the lefts are [0,1] and the rights [4,3], so
		// indices 1 and 3 go, giving "(a)". For "(((a)))" both inner pairs go.
		for (int i = 0; i < leftIndexList.size() - 1; i++) {
			if (leftIndexList.get(i + 1) - leftIndexList.get(i) == 1) {
				if (rightIndexList.get(i) - rightIndexList.get(i + 1) == 1) {
					deleteIndexList.add(leftIndexList.get(i + 1));
					deleteIndexList.add(rightIndexList.get(i + 1));
				}
			}
		}
		StringBuffer result = new StringBuffer();
		for (int index = 0; index < tmp.length(); index++) {
			if (deleteIndexList.contains(index)) {
				continue;
			}
			result.append(tmp.charAt(index));
		}
		return result.toString();
	}

	/**
	 * Counts brackets from the '(' at leftIndex until they balance and returns the absolute index
	 * of that ')'. For "x(a(b))" with leftIndex 1 it returns 6; it throws if the count never
	 * balances.
	 */
	private static int getRightBracket(int leftIndex, String formula) {
		int target = 0;
		char[] tmp = formula.substring(leftIndex).toCharArray();
		int left = 0;
		int right = 0;
		for (; target < tmp.length; target++) {
			if (tmp[target] == '(') {
				left++;
			}
			if (tmp[target] == ')') {
				right++;
			}
			if (left != 0) {
				if (left == right) {
					break;
				}
			}
		}
		if (target == tmp.length) {
			throw new IllegalArgumentException("Can't find the right bracket!");
		}
		return target + leftIndex;
	}

	private static String protectPriority(String result) {
		StringBuffer str = new StringBuffer(result);
		protectPriority(str, 1);
		return str.toString();
	}

	/**
	 * Brackets the dividend of the divisorNum-th '/' and then recurses for the next one.
	 * Re-scanning the changed buffer is sound because the inserted brackets contain no '/'.
	 */
	private static void protectPriority(StringBuffer formula, int divisorNum) {
		if (divisorNum < 1) {
			throw new IllegalArgumentException("Divisor number must greater than 0");
		}
		if (formula.toString().contains("/")) {
			int tagDivisorIndex = -1;
			int i = 0;
			// The loop stops with tagDivisorIndex on the divisorNum-th '/'.
			for (char ch : formula.toString().toCharArray()) {
				if (ch == '/') {
					i++;
				}
				tagDivisorIndex++;
				if (i >= divisorNum) {
					break;
				}
			}
			if (tagDivisorIndex != -1) {
				String after = formula.substring(tagDivisorIndex + 1);
				insertPriority(formula, tagDivisorIndex);
				if (after.contains("/")) {
					protectPriority(formula, divisorNum + 1);
				}
			}
		}
	}

	/**
	 * Wraps each counter "[name]" in ISNULL(...,0). The TreeSet keeps one entry per distinct
	 * counter because replace already covers every occurrence, and a second pass would nest
	 * ISNULL. (?U) lets \w match non-ASCII letters. Running after the division step also guards
	 * the counters inside the casts.
	 */
	private static String protectCounterNull(String formula) {
		// find counter in formula.
		Set<String> counterSet = new TreeSet<String>();
		Matcher m = Pattern.compile("(?U)\\[\\w+\\]").matcher(formula);
		while (m.find()) {
			counterSet.add(m.group());
		}

		// protect counter's value when is null.
		for (String counter : counterSet) {
			formula = formula.replace(counter, "ISNULL(" + counter + ",0)");
		}
		return formula;
	}

	private static String protectDivisorFormula(String formula, int digit,
	        int decimal) {
		Map<Integer, String> divisorMap = new LinkedHashMap<Integer, String>();
		Map<Integer, String> dividendMap = new LinkedHashMap<Integer, String>();

		// wrap "CASE ... END" in brackets.
		formula = formula.replaceAll("\\bCASE\\b", "(CASE");
		// Bracketing CASE ... END makes a whole CASE expression one balanced group that
		// getDividend and getDivisor can take as an operand.
		formula = formula.replaceAll("\\bEND\\b", "END)");

		// replace special keywords to avoid look like divisor formula.
		formula = replaceSpecialKeyword(formula);
		formula = formula.replaceAll("\\s*/\\s*", "/");

		// find all divisor formula from the source formula.
		findDivisorFormula(formula, 1, divisorMap, dividendMap);

		// find the correct processing order of all divisor formula.
		Map<Integer, String> divisorFormulaMap = getSortedDivisorFormulaMap(
		        divisorMap, dividendMap);

		// protect divisor formula.
		for (Entry<Integer, String> entry : divisorFormulaMap.entrySet()) {
			Integer index = entry.getKey();
			String divisorFormula = entry.getValue();
			// Empty divisors (no recognised operand), plain integers and ${...} placeholders are
			// left as they are. For example, "([a])/[b]" becomes "(CASE WHEN (CAST(([b]) AS
			// NUMERIC(36,16))) = 0 THEN 0 ELSE ((CAST((([a])) AS NUMERIC(36,16)))/(CAST(([b]) AS
			// NUMERIC(36,16)))) END)".
			String divisor = divisorMap.get(index);
			String dividend = dividendMap.get(index);
			if (!divisor.isEmpty() && !divisor.matches("\\d+")
			        && !divisor.matches("\\$\\{[^\\{\\}]*\\}")) {
				// cast all divisor and dividend as NUMERIC and add CASE WHEN
				// for protect divisor value when is 0.
				formula = formula.replace(divisorFormula, "(CASE WHEN "
				        + cast(divisor, digit, decimal) + " = 0" + " THEN 0 ELSE ("
				        + cast(dividend, digit, decimal) + "/"
				        + cast(divisor, digit, decimal) + ") END)");
				// insert protected formula to be processed by the next time.
				for (Entry<Integer, String> insideEntry : divisorFormulaMap
				        .entrySet()) {
					// Later entries sort after this one because they contain more '/'. Their pair
					// text may contain this pair, so it is rewritten the same way; otherwise it
					// would no longer be found in the changed formula. put on existing keys
					// changes no map structure during the iteration.
					divisorFormulaMap.put(insideEntry.getKey(), insideEntry
					        .getValue()
					        .replace(
					        		divisorFormula,
					                "(CASE WHEN "
					                        + cast(divisor, digit, decimal)
					                        + " = 0"
					                        + " THEN 0 ELSE ("
					                        + cast(dividend, digit, decimal)
					                        + "/"
					                        + cast(divisor, digit, decimal)
					                        + ") END)"));
				}
				// The operand maps feed the casts of later divisions, so an outer operand must
				// carry the inner guard in the same form as the formula text.
				for (Entry<Integer, String> divisorEntry : divisorMap
				        .entrySet()) {
					divisorMap.put(
					        divisorEntry.getKey(),
					        divisorEntry
					                .getValue()
					                .replace(
					                		divisorFormula,
							                "(CASE WHEN "
							                        + cast(divisor, digit, decimal)
							                        + " = 0"
							                        + " THEN 0 ELSE ("
							                        + cast(dividend, digit, decimal)
							                        + "/"
							                        + cast(divisor, digit, decimal)
							                        + ") END)"));
				}
				for (Entry<Integer, String> dividendEntry : dividendMap
				        .entrySet()) {
					dividendMap.put(
					        dividendEntry.getKey(),
					        dividendEntry
					                .getValue()
					                .replace(
					                		divisorFormula,
							                "(CASE WHEN "
							                        + cast(divisor, digit, decimal)
							                        + " = 0"
							                        + " THEN 0 ELSE ("
							                        + cast(dividend, digit, decimal)
							                        + "/"
							                        + cast(divisor, digit, decimal)
							                        + ") END)"));
				}
			}
		}
		return formula;
	}

	/**
	 * The outer brackets keep the cast a single bracket group for the operand scans of later,
	 * enclosing divisions.
	 */
	private static String cast(String formula, int digit, int decimal) {
		return "(CAST((" + formula + ") AS NUMERIC(" + digit + "," + decimal
		        + ")))";
	}

	/**
	 * Builds "dividend/divisor" for each ordinal and stable-sorts the entries by their count of
	 * '/'. A division nested inside another's operand therefore comes before the division that
	 * contains it, and ties keep left-to-right ordinal order.
	 */
	private static Map<Integer, String> getSortedDivisorFormulaMap(
			Map<Integer, String> divisorMap, Map<Integer, String> dividendMap) {
		Map<Integer, String> divisorFormulaMap = new LinkedHashMap<Integer, String>();

		Map<Integer, String> tmp = new LinkedHashMap<Integer, String>();
		for (Entry<Integer, String> dividendEntry : dividendMap.entrySet()) {
			Integer index = dividendEntry.getKey();
			tmp.put(index, dividendEntry.getValue() + "/"
			        + divisorMap.get(index));
		}

		List<Entry<Integer, String>> divisorFormulaList = new ArrayList<Entry<Integer, String>>(
		        tmp.entrySet());
		Collections.sort(divisorFormulaList,
		        new Comparator<Entry<Integer, String>>() {
			        @Override
			        public int compare(Entry<Integer, String> obj1,
			                Entry<Integer, String> obj2) {
				        int divisorNum1 = getDivisorNum(obj1.getValue());
				        int divisorNum2 = getDivisorNum(obj2.getValue());

				        return divisorNum1 - divisorNum2;
			        }

			        private int getDivisorNum(String value) {
				        int num = 0;
				        char[] tmp = value.toCharArray();
				        for (int i = 0; i < tmp.length; i++) {
					        if (tmp[i] == '/') {
						        num++;
					        }
				        }
				        return num;
			        }
		        });

		for (Entry<Integer, String> entry : divisorFormulaList) {
			divisorFormulaMap.put(entry.getKey(), entry.getValue());
		}

		return divisorFormulaMap;
	}

	/**
	 * replace CAST(..AS type.. Keyword | ROUND Keyword.
	 */
	private static String replaceSpecialKeyword(String formula) {
		formula = replaceCastAsNumeric(formula);
		formula = replaceRound(formula);
		return formula;
	}

	/**
	 * In case of "CAST(" and "AS type" Keyword.
	 */
	private static String replaceCastAsNumeric(String formula) {
		// Matches are taken from the text before "CAST(" becomes "(CAST(", then a ')' is added
		// after each distinct "AS type ... )" tail. For example, "CAST([a] AS NUMERIC(10,2))"
		// becomes "(CAST([a] AS NUMERIC(10,2)))".
		Set<String> asNumTagSet = new TreeSet<String>();
		Matcher asNumericM = Pattern.compile(
		        "AS\\s+\\w+(\\s+\\w+)*\\s*(\\(\\s*\\d+\\s*(,\\s*\\d+\\s*)?\\))?\\s*\\)").matcher(formula);
		formula = formula.replaceAll("CAST\\s*\\(", "(CAST(");
		while (asNumericM.find()) {
			asNumTagSet.add(asNumericM.group());
		}
		for (String tag : asNumTagSet) {
			formula = formula.replace(tag, tag + ")");
		}
		return formula;
	}

	/**
	 * Walks left from the '/', skipping balanced groups and any characters other than space and +
	 * - , < = >. It stops at one of those characters at bracket depth zero, or at an unbalanced
	 * '('. It inserts '(' after the stop, and then ')' at tagDivisorIndex + 1, which after the
	 * first insert lies just before '/'. For example, "x+a*b/c" becomes "x+(a*b)/c".
	 */
	private static void insertPriority(StringBuffer formula,
	        int tagDivisorIndex) {
		// insert '(' before the dividend of the tagged divisor.
		int i = 0;
		int left = 0;
		int right = 0;
		for (i = tagDivisorIndex - 1; i >= 0; i--) {
			char ch = formula.charAt(i);
			if (ch == '(') {
				left++;
			}
			if (ch == ')') {
				right++;
			}
			if (left > right) {
				break;
			}
			if (right == left) {
				if (ch == ' ' || String.valueOf(ch).matches("[\\+>=<,-]")) {
					break;
				} else {
					// Once a group balances the counts are reset, so they only track the group
					// currently being crossed.
					left = 0;
					right = 0;
				}
			}
		}
		// If the walk ran past the start, i is -1 and the '(' goes at index 0.
		formula.insert(i + 1, "(");

		// insert ')' between the dividend and the tagged divisor.
		formula.insert(tagDivisorIndex + 1, ")");
	}

	/**
	 * Add brackets around every 'ROUND' call.<br>
	 * For example:<br>
	 * ROUND(ram_share, 4)<br>
	 * to<br>
	 * (ROUND(ram_share, 4))
	 */
	private static String replaceRound(String formula) {
		StringBuffer tmpStr = new StringBuffer(formula);
		String round = "ROUND";
		int len = round.length();

		// a 'ROUND' call, not 'ROUND' inside a counter name.
		Pattern roundCall = Pattern.compile("\\b" + round + "\\s*\\(");
		Matcher roundM = roundCall.matcher(tmpStr);
		int roundIndex = roundM.find() ? roundM.start() : -1;
		// nextStart is an offset into tmpStr; each later search runs on the substring from
		// nextStart, so roundM.start() is relative and is added back.
		int nextStart = 0;
		while (roundIndex != -1) {
			// insert '(' before 'ROUND'.
			tmpStr.insert(roundIndex + nextStart, "(");
			// insert ')' after the 'ROUND' call.
			nextStart = roundIndex + nextStart + len + 1;
			int left = 0;
			int right = 0;
			for (char ch : tmpStr.substring(nextStart).toCharArray()) {
				if (ch == '(') {
					left++;
				}
				if (ch == ')') {
					right++;
				}
				if (left == right && left != 0) {
					break;
				}
				nextStart++;
			}
			// The loop stops on the ')' that closes the call; this step passes it. Tracing
			// "ROUND([a],2)+1": '(' goes in at 0, the closing ')' is at 12, a ')' is inserted at
			// 13, and the search resumes at 14.
			nextStart++;
			tmpStr.insert(nextStart, ")");
			nextStart++;

			roundM = roundCall.matcher(tmpStr.substring(nextStart));
			roundIndex = roundM.find() ? roundM.start() : -1;
		}
		return tmpStr.toString();
	}

	/**
	 * Stores the operand texts on each side of the divisorNum-th '/' under key divisorNum, then
	 * recurses on the unchanged formula, so the keys run 1..n left to right.
	 */
	private static void findDivisorFormula(String formula, int divisorNum,
			Map<Integer, String> divisorMap, Map<Integer, String> dividendMap) {
		if (divisorNum < 1) {
			throw new IllegalArgumentException("Divisor number must greater than 0");
		}
		int tagDivisorIndex = -1;
		int i = 0;
		for (char ch : formula.toCharArray()) {
			if (ch == '/') {
				i++;
			}
			tagDivisorIndex++;
			if (i >= divisorNum) {
				break;
			}
		}
		// If the formula has no '/', the index ends on the last character, so ordinal 1 is still
		// stored with an empty divisor, which protectDivisorFormula skips.
		if (tagDivisorIndex != -1) {
			String before = formula.substring(0, tagDivisorIndex);
			String after = formula.substring(tagDivisorIndex + 1);

			String dividend = getDividend(before);
			String divisor = getDivisor(after);

			dividendMap.put(divisorNum, dividend);
			divisorMap.put(divisorNum, divisor);

			if (after.contains("/")) {
				findDivisorFormula(formula, divisorNum + 1, divisorMap, dividendMap);
			}
		}
	}

	/**
	 * Reads the operand right after '/': a three-letter call on one counter such as "SUM([x])", a
	 * counter "[x]", a balanced bracket group, a leading integer or a ${...} placeholder. The
	 * checks are separate ifs, and any other shape yields "".
	 */
	private static String getDivisor(String after) {

		StringBuffer divisor = new StringBuffer();
		if (after.matches("(?U)\\s*\\w{3}\\(\\[\\w+\\]\\).*")) {
			Matcher m = Pattern.compile("(?U)\\w{3}\\(\\[\\w+\\]\\)").matcher(
			        after);
			if (m.find()) {
				divisor.append(m.group());
			}
		}
		if (after.matches("(?U)\\s*\\[\\w+\\].*")) {
			// Takes the text up to the first ']', including any leading space, which the final
			// trim removes.
			divisor.append(after.substring(0, after.indexOf(']') + 1));
		}
		if (after.matches("\\s*\\(.*")) {
			char[] tmp = after.toCharArray();
			int left = 0;
			int right = 0;
			for (char ch : tmp) {
				if (ch == '(') {
					left++;
				}
				if (ch == ')') {
					right++;
				}
				divisor.append(ch);
				if (left == right && left != 0) {
					break;
				}
			}
		}
		if (after.matches("\\s*\\d+\\b.*")) {
			char[] tmp = after.trim().toCharArray();
			for (char ch : tmp) {
				if (Character.isDigit(ch)) {
					divisor.append(ch);
				} else {
					break;
				}
			}
		}
		if (after.matches("\\s*\\$\\{[^\\{\\}]*\\}.*")) {
			Matcher m = Pattern.compile("\\$\\{[^\\{\\}]*\\}").matcher(after);
			if (m.find()) {
				divisor.append(m.group());
			}
		}

		return divisor.toString().trim();
	}

	/**
	 * Reads the operand that ends right before '/', using the same shapes as getDivisor except the
	 * bare counter, scanning backwards.
	 */
	private static String getDividend(String before) {
		StringBuffer dividend = new StringBuffer();
		if (before.matches("(?U).*\\w{3}\\(\\[\\w+\\]\\)\\s*")) {
			Matcher m = Pattern.compile("(?U)\\w{3}\\(\\[\\w+\\]\\)").matcher(
			        before);
			String lastGroup = "";
			// The last match is kept because the operand is the call nearest the '/'.
			while (m.find()) {
				lastGroup = m.group();
			}
			dividend.append(lastGroup);
		}
		// protectPriority inserts a ')' before every '/', so after it runs this bracket branch is
		// the one that normally supplies the dividend.
		if (before.matches(".*\\)\\s*")) {
			char[] tmp = before.toCharArray();
			int left = 0;
			int right = 0;
			for (int i = tmp.length - 1; i >= 0; i--) {
				char ch = tmp[i];
				if (ch == '(') {
					left++;
				}
				if (ch == ')') {
					right++;
				}
				dividend.insert(0, ch);
				if (left == right && left != 0) {
					break;
				}
			}
		}
		if (before.matches(".*\\b\\d+\\s*")) {
			char[] tmp = before.trim().toCharArray();
			for (int i = tmp.length - 1; i >= 0; i--) {
				char ch = tmp[i];
				if (Character.isDigit(ch)) {
					dividend.insert(0, ch);
				} else {
					break;
				}
			}
		}
		if (before.matches(".*\\$\\{[^\\{\\}]*\\}\\s*")) {
			Matcher m = Pattern.compile("\\$\\{[^\\{\\}]*\\}").matcher(before);
			if (m.find()) {
				dividend.append(m.group());
			}
		}
		return dividend.toString().trim();
	}
}
