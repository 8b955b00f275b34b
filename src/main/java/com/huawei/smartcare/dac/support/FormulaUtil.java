/*
 * Rewrites an arithmetic formula string into SQL text that guards each division against a zero
 * divisor and each bracketed counter against NULL. The public protectSQLFormula overloads are the
 * entry points. They run these steps in a fixed order, each on the previous step's output: NFKC
 * normalisation, operator and space cleanup, bracketing of dividends, divisor protection, ISNULL
 * wrapping and bracket tidy-up. Divisions are found by counting '/' characters, and their operands
 * are found by bracket-balance scans rather than a parser, so later steps rely on the spacing and
 * brackets left by earlier ones. The class holds no state beyond its two precision constants.
 */
package com.huawei.smartcare.dac.support;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公式处理的公共类:除法合成公式的保护
 *  
 */
public class FormulaUtil {
    /** 保留数字数. */
    private static final int DEFAULT_DIGIT = 36;

    /** 保留小数点位数. */
    private static final int DEFAULT_DECIMAL = 16;

    /**
     * 对如下SQL公式保护: 1. CASE WHEN myVALUE /COUNT(*) ELSE .. END中的MYVALUE进行
     * ISNULL保护 2. 除号分母为0的保护,如[指标1]/[指标（0或NULL）]或[维度1]/([指标1]/维度2]),采用0/0返回记0
     * 3. 括号保护：但根据保守原则，仅仅在除法出现的时候，对除法的分子分母项保护
     * ROUND，CAST for NUMERIC(36L, 16L) protect
     * @param formula
     *            公式
     * @return 保护后的公式
     */
    public static String protectSQLFormula(final String formula) {

        // 使用系统默认的NUMERIC的精度及小数点位数
        return protectSQLFormula(formula, FormulaUtil.DEFAULT_DIGIT, FormulaUtil.DEFAULT_DECIMAL);
    }

    /**
     * 对如下SQL公式保护:
     * 
     * @param formula 公式
     * @param digit 保留数字数
     * @param decimal 小数点位数
     * @return 保护后的公式
     */
    public static String protectSQLFormula(final String formula, final int digit,
            final int decimal) {
        // NFKC folds full-width characters such as full-width brackets into ASCII, so the later
        // scans, which look only for ASCII '(' ')' '/' and operators, see them. Dividend
        // bracketing has to come before divisor protection because getDividend reads the brackets
        // it adds. ISNULL wrapping comes after it, so the counters copied into each CASE
        // expression are wrapped too.
        String result = Normalizer.normalize(formula, Normalizer.Form.NFKC);

        // 0. 清除复杂计算
        result = clearComplexCalculate(result);

        // 1. 括号保护
        result = protectPriority(result);

        // 2. 除数为0保护
        result = protectDivisorFormula(result, digit, decimal);

        // 3.计数器为NULL的保护
        result = protectCounterNull(result);

        // 4. 格式化括号
        result = formatBracket(result);
        return result;
    }

    /**
     * 清除复杂计算:如+-、--、+-，以及去掉多余的空格
     * @param formula
     *            公式
     * @return 计算后的公式
     */
    private static String clearComplexCalculate(final String formula) {

        // Example: "- [a] + - [b]" becomes "(-1)*[a]-[b]": the leading minus turns into "(-1)*", "
        // + - " collapses to "-", and the space after '*' goes. Spaces around '/' are removed
        // because insertPriority stops its backward walk at a space.
        String newFormula = formula.trim();

        // 去掉多余的空格
        newFormula = newFormula.replaceAll("\\s+", " ");

        // 去掉开始的+
        if (newFormula.startsWith("+")) {
            newFormula = newFormula.substring(1);
        }

        // 把开始的-换成(-1)
        if (newFormula.startsWith("-")) {

            newFormula = "(-1)" + "*" + newFormula.substring(1);
        }

        // 替换+-
        newFormula = newFormula.replaceAll("\\s*\\+\\s*-\\s*", "-");

        // 替换--
        newFormula = newFormula.replaceAll("\\s*-\\s*-\\s*", "+");

        // 替换-+
        newFormula = newFormula.replaceAll("\\s*-\\s*\\+\\s*", "-");

        // 替换++
        newFormula = newFormula.replaceAll("\\s*\\+\\s*\\+\\s*", "+");

        // 替换 * 前后的空格
        newFormula = newFormula.replaceAll("\\s*\\*\\s*", "\\*");

        // 替换 / 前后的空格
        newFormula = newFormula.replaceAll("\\s*/\\s*", "/");

        return newFormula;
    }

    /**
     * 格式化括号:有些时候如(((xxx
     * + xxx)))*xx,那么后面转换SQL后，不好处理后两个，这个函数去处理这种多余括号
     * @param formula 要处理的公式
     * @return 处理后的公式
     */
    private static String formatBracket(final String formula) {

        /*
         * 格式修缮一下 ( ( 的情况,因为在replaceSpecialKeyword（）中会生成很多CAST( (CAST完后有个
         * 对CAST的统一处理，不过最后在这里最后格式化一下）
         */

        String newFormula = formula;
        // Gaps between stacked brackets are closed first so the adjacency test below can see them.
        // Then the matching ')' of every '(' is recorded. Where two consecutive '(' are adjacent
        // and their matches are also adjacent, the inner pair adds nothing and both its indexes
        // are marked. Example: "((a+b))*c" has lefts 0,1 and rights 6,5, so indexes 1 and 5 go,
        // giving "(a+b)*c"; "(((a)))" loses 1,5 and 2,4.
        newFormula = newFormula.replaceAll("\\(\\s+\\(", "((");

        // 格式修缮一下 ) ) 的情况
        newFormula = newFormula.replaceAll("\\)\\s+\\)", "))");

        StringBuffer tmp = new StringBuffer(newFormula);

        char[] chs = newFormula.toCharArray();
        List<Integer> leftIndexList = new ArrayList<Integer>();
        List<Integer> rightIndexList = new ArrayList<Integer>();

        // 获取左括号索引和右括号位置
        for (int i = 0; i < chs.length; i++) {
            if (chs[i] == '(') {
                leftIndexList.add(i);
                // getRightBracket throws IllegalArgumentException for a '(' that is never closed,
                // so unbalanced input fails here.
                rightIndexList.add(getRightBracket(i, newFormula));
            }
        }

        List<Integer> deleteIndexList = new ArrayList<Integer>();

        // 比较左括号索引的差值与右括号索引的差值
        for (int i = 0; i < leftIndexList.size() - 1; i++) {
            // Entries are compared in text order, so a chain of n nested redundant pairs marks its
            // n-1 inner pairs.
            if (leftIndexList.get(i + 1) - leftIndexList.get(i) == 1
                    && rightIndexList.get(i) - rightIndexList.get(i + 1) == 1) {
                deleteIndexList.add(leftIndexList.get(i + 1));
                deleteIndexList.add(rightIndexList.get(i + 1));
            }
        }
        StringBuffer result = new StringBuffer();
        // Characters are copied minus the marked indexes instead of being deleted in place, which
        // would shift the recorded indexes.
        for (int index = 0; index < tmp.length(); index++) {

            // 去除多余的两个没用的括号
            if (!deleteIndexList.contains(index)) {
                result.append(tmp.charAt(index));
            }
        }
        return result.toString();
    }

    /**
     * 获取最匹配的一个右括号
     * 
     * @param leftIndex
     *            左括号索引
     * @param formula
     *            硬编码公式
     * @return 与指定左括号匹配的右括号索引
     */
    private static int getRightBracket(final int leftIndex, final String formula) {

        // The scan starts on the '(' itself, so the first character already counts as one open
        // bracket. The first point where closes equal opens is the match, returned as an index
        // into the whole formula. Example: in "a*(b+(c))" with leftIndex 2, the counts balance at
        // offset 6, giving 8.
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

            // 如果找到了
            if (left != 0 && left == right) {
                break;
            }
        }

        // 还没找到，出错，理论上不存在
        if (target == tmp.length) {
            throw new IllegalArgumentException("Can't find the right bracket!");
        }

        return target + leftIndex;
    }

    /**
     * 对乘除运算的分子分母补默认括号的算法
     * @param result
     *            要处理的公式
     * @return 处理后的公式
     */
    private static String protectPriority(final String result) {
        StringBuffer str = new StringBuffer(result);
        // Starts with the first '/'; the recursive overload then moves on to each later one.
        protectPriority(str, 1);
        return str.toString();
    }

    /**
     * 对乘除运算的分子分母补默认括号的算法
     * @param formula 要处理的公式
     * @param divisorNum 规定处理的除号个数，如1表示第一个，2表示第二个，以此类推
     */
    private static void protectPriority(final StringBuffer formula, final int divisorNum) {

        // The loop counts characters up to and including the n-th '/', so tagDivisorIndex ends as
        // that slash's index. The brackets inserted for earlier slashes are not slashes, so the
        // count still finds the right one after the buffer has grown. Example: "a/b/c" becomes
        // "(a)/b/c" and then "((a)/b)/c", grouping divisions left to right.
        if (divisorNum < 1) {
            throw new IllegalArgumentException("Divisor number must greater than 0");
        }

        // 如果没有/号则返回
        if (formula.toString().contains("/") == false) {
            return;
        }

        int tagDivisorIndex = -1;

        int i = 0;
        for (char ch : formula.toString().toCharArray()) {
            if (ch == '/') {
                i++;
            }

            tagDivisorIndex++;

            if (i >= divisorNum) {
                break;
            }
        }

        if (tagDivisorIndex == -1) {
            return;
        } else {

            // 除号后的计算表达式
            String after = formula.substring(tagDivisorIndex + 1);

            // 对分子分母补默认括号
            insertPriority(formula, tagDivisorIndex);

            // after was taken before insertion; it only decides whether another slash follows.
            if (after.contains("/")) {
                protectPriority(formula, divisorNum + 1);
            } else {
                return;
            }

        }
    }

    /**
     * 对所有计数器加ISNULL保护
     * 
     * @param formula
     *            要处理的公式
     * @return 处理后的公式
     */
    private static String protectCounterNull(final String formula) {
        // 存放不同的计数器
        Set<String> counterSet = new TreeSet<String>();
        // (?U) lets \w match Unicode letters, so counter names in any script are found. The
        // TreeSet keeps each distinct token once. String.replace rewrites every occurrence, so
        // handling a duplicate again would wrap it twice. Example: "[a]/[a]" becomes
        // "ISNULL([a],0)/ISNULL([a],0)".
        Matcher m = Pattern.compile("(?U)\\[\\w+\\]").matcher(formula);

        while (m.find()) {
            counterSet.add(m.group());
        }

        String newFormula = formula;

        for (String counter : counterSet) {
            newFormula = newFormula.replace(counter, "ISNULL(" + counter + "," + "0" + ")");
        }

        return newFormula;

    }

    /**
     * 对除数的除数为0的保护
     * 
     * @param formula
     *            要处理的公式
     * @param digit
     *            NUMERIC保留位数
     * @param decimal
     *            NUMERIC小数点位数
     * @return 处理后的公式
     */
    private static String protectDivisorFormula(final String formula, final int digit,
            final int decimal) {
        // Operand pairs are collected for every '/', keyed by ordinal (1 for the first slash).
        // They are ordered so that texts with fewer slashes, the inner divisions, come first. Each
        // "dividend/divisor" text is then swapped for a CASE that yields 0 when the divisor is 0.
        String newFormula = formula;

        // 先把所有的除数，被除数，以索引位置存放
        Map<Integer, String> divisorMap = new LinkedHashMap<Integer, String>();
        Map<Integer, String> dividendMap = new LinkedHashMap<Integer, String>();

        // Replace CASE...END，有时候在括号中情况比较复杂，把它先括起来
        newFormula = newFormula.replaceAll("\\bCASE\\b", "(CASE");
        // Wrapping CASE...END here, and CAST and ROUND below, in an extra bracket pair lets a
        // whole construct beside a '/' be taken by the bracket cases of getDividend and
        // getDivisor, which need a trailing or leading bracket.
        newFormula = newFormula.replaceAll("\\bEND\\b", "END)");

        // 多个特殊关键字
        newFormula = replaceSpecialKeyword(newFormula);

        // 去掉/号前后的空格
        newFormula = newFormula.replaceAll("\\s*/\\s*", "/");

        // 第一个除号
        int indexNum = 1;
        // 找出所有除数，被除数，同时保留他们的序号
        findDivisorFormula(newFormula, indexNum, divisorMap, dividendMap);

        /*
         * 现在开始把以除数为基准表达式，按照除号个数进行升序排列,即从子表达式开始. a+b/c/d,那么把a+b/c/d升序成为b/c,和b/c/d
         */
        Map<Integer, String> divisorFormulaMap = getSortedDivisorFormulaMap(divisorMap,
                dividendMap);

        Iterator<Map.Entry<Integer, String>> it = divisorFormulaMap.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<Integer, String> entry = it.next();

            // 当前指标的索引编号
            Integer index = entry.getKey();

            // 要替换的公式
            String divisorFormula = entry.getValue();

            String divisor = divisorMap.get(index);
            String dividend = dividendMap.get(index);

            // 对除号的除数为数字常量或无法识别时跳过
            if (divisor.isEmpty() || divisor.matches("\\d+")) {
                // An empty divisor means no case in getDivisor matched. This also covers a formula
                // with no '/' at all, for which findDivisorFormula still records ordinal 1 with an
                // empty divisor.
                continue;
            }

            // 对除号的除数为参数常量跳过
            if (divisor.matches("\\$\\{[^\\{\\}]*\\}")) {
                continue;
            }

            // Example with the defaults, dividend "([a])" and divisor "[b]": "(CASE WHEN
            // (CAST(([b]) AS NUMERIC(36,16))) = 0 THEN 0 ELSE ((CAST((([a])) AS
            // NUMERIC(36,16)))/(CAST(([b]) AS NUMERIC(36,16)))) END)".
            String value = "(" + "CASE WHEN " + cast(divisor, digit, decimal) + " = 0 " + "THEN 0 " + "ELSE (" + cast(dividend, digit, decimal) + "/" + cast(divisor, digit, decimal) + ") END"
                    + ")";

            // String.replace swaps every occurrence, so identical divisions elsewhere in the
            // formula are protected in the same pass.
            newFormula = newFormula.replace(divisorFormula, value);

            // The same swap is applied to the pending formulas, divisors and dividends, so outer
            // divisions handled later hold the protected inner text and still match the rewritten
            // formula. Example: for "([x])/(([y])/[z])", ordinal 2's "([y])/[z]" is replaced
            // first, and ordinal 1's divisor then reads "((CASE ... END))".
            Iterator<Map.Entry<Integer, String>> it2 = divisorFormulaMap.entrySet().iterator();

            while (it2.hasNext()) {
                Map.Entry<Integer, String> entry2 = it2.next();
                entry2.setValue(entry2.getValue().replace(divisorFormula, value));
            }

            Iterator<Map.Entry<Integer, String>> it3 = divisorMap.entrySet().iterator();

            while (it3.hasNext()) {
                Map.Entry<Integer, String> entry3 = it3.next();
                entry3.setValue(entry3.getValue().replace(divisorFormula, value));
            }

            Iterator<Map.Entry<Integer, String>> it4 = dividendMap.entrySet().iterator();
            while (it4.hasNext()) {

                Map.Entry<Integer, String> entry4 = it4.next();
                entry4.setValue(entry4.getValue().replace(divisorFormula, value));
            }
        }
        return newFormula;
    }

    /**
     * 对数字进行CAST操作
     * @param formula 要处理的表达式
     * 
     * @param digit
     *            NUMERIC保留位数
     * @param decimal
     *            NUMERIC小数点位数
     * @return 处理后的结果公式
     */
    private static String cast(final String formula, final int digit, final int decimal) {
        // With digit 36 and decimal 16, "[b]" becomes "(CAST(([b]) AS NUMERIC(36,16)))".
        return "(CAST((" + formula + ") AS NUMERIC(" + digit + "," + decimal + ")))";
    }

    /**
     * 对除数表达式排序
     * 
     * @param divisorMap
     *            key：索引编号，value：除数
     * @param dividendMap
     *            key：索引编号，value：被除数
     * @return key：索引编号，value：按除号个数升序排列的除法表达式
     */
    private static Map<Integer, String> getSortedDivisorFormulaMap(
            final Map<Integer, String> divisorMap,
            final Map<Integer, String> dividendMap) {

        // 存放索引位置编号，表达式
        Map<Integer, String> divisorFormulaMap = new LinkedHashMap<Integer, String>();

        // Each division is rebuilt as dividend + "/" + divisor, the exact text later searched for
        // in the formula. Collections.sort is stable, so texts with equal slash counts keep
        // ordinal order, and the LinkedHashMap preserves the sorted order for iteration. Example:
        // "([x])/(([y])/[z])" (ordinal 1, two slashes) sorts after "([y])/[z]" (ordinal 2, one
        // slash).
        Map<Integer, String> tmp = new LinkedHashMap<Integer, String>();

        for (Map.Entry<Integer, String> dividendEntry : dividendMap.entrySet()) {
            Integer index = dividendEntry.getKey();
            // Both maps carry the same keys because findDivisorFormula fills them together.
            tmp.put(index, dividendEntry.getValue() + "/" + divisorMap.get(index));
        }

        List<Map.Entry<Integer, String>> divisorFormulaList = new ArrayList<Map.Entry<Integer, String>>(tmp.entrySet());

        /*
         * 现在开始把以除数为基准表达式，按照除号个数进行升序排列,即从子表达式开始. 如a+b/c/d,那么加上被除数和除数，
         */
        Collections.sort(divisorFormulaList, new Comparator<Map.Entry<Integer, String>>() {

            @Override
            public int compare(final Entry<Integer, String> obj1, final Entry<Integer, String> obj2) {
                int divisorNum1 = getDivisorNum(obj1.getValue());
                int divisorNum2 = getDivisorNum(obj2.getValue());
                return divisorNum1 - divisorNum2;
            }

            /**
             * 获取当前处理值的除号的个数
             * 
             * @param value
             *            当前的值
             * @return 多少个除号
             */
            private int getDivisorNum(final String value) {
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
     * 替换特殊关键字：CAST...AS 类型和ROUND外补括号
     * @param formula 要处理的公式
     * @return 处理后公式
     */
    private static String replaceSpecialKeyword(final String formula) {
        String newFormula = formula;

        // 二次替换cast
        newFormula = replaceCastAsNumeric(newFormula);

        // 替换换ROUND
        newFormula = replaceRound(newFormula);

        return newFormula;
    }

    /**
     * 替换AS NUMERIC( 3, 0)等类型格式
     * @param formula 要处理公式
     * @return 处理后的公式
     */
    private static String replaceCastAsNumeric(final String formula) {

        // The matcher stays bound to the text before "CAST(" becomes "(CAST(". It records each
        // closing "AS type(p,s))" tail, and each distinct tail then gets one extra ')' at every
        // occurrence, closing the bracket opened before CAST. Example: "CAST([a] AS
        // NUMERIC(10,2))" becomes "(CAST([a] AS NUMERIC(10,2)))". The TreeSet keeps a repeated
        // tail from being closed twice at each place.
        String newFormula = formula;

        // 存放AS 类型)的表述，如AS NUMERIC(x, y))
        Set<String> asNumTagSet = new TreeSet<String>();

        Matcher asNumericM = Pattern.compile("AS\\s+\\w+(\\s+\\w+)*\\s*(\\(\\s*\\d+\\s*(,\\s*\\d+\\s*)?\\))?\\s*\\)").matcher(newFormula);

        // 先进行替换
        newFormula = newFormula.replaceAll("CAST\\s*\\(", "(CAST(");
        while (asNumericM.find()) {
            asNumTagSet.add(asNumericM.group());
        }
        for (String tag : asNumTagSet) {
            newFormula = newFormula.replace(tag, tag + ")");
        }
        return newFormula;
    }

    /**
     * 对目前筛选的第N个除号，给除号前面的被除数补上括号
     * @param formula 要处理的公式
     * @param tagDivisorIndex 处理的除号索引位置
     */
    private static void insertPriority(final StringBuffer formula, final int tagDivisorIndex) {

        // 先往前面找进行括号补充
        int i = 0;

        // The walk goes left from the character before the slash. A '(' that outnumbers the ')'
        // seen means the dividend starts inside that bracket. At bracket balance, a space or one
        // of + - > = < , ends the walk; any other character there, including '*' and '/', resets
        // the counts and the walk goes on. If the start is reached, i is -1 and '(' goes at index
        // 0. tagDivisorIndex + 1 puts ')' right before the slash, because the first insertion
        // moved it one place right. Example: "a+b*c/d" becomes "a+(b*c)/d".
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

            // 遇到外层的左括号则停止
            if (left > right) {
                // A ')' seen first raises right, so a bracketed group such as "(a+b)" is crossed
                // whole: "x+(a+b)/c" becomes "x+((a+b))/c", the kind of doubled pair formatBracket
                // later collapses.
                break;
            }

            // 括号符合之后
            if (right == left) {
                // 遇到空格、逗号或运算/比较符号则停止
                if (ch == ' ') {
                    break;
                } else if (String.valueOf(ch).matches("[\\+>=<,-]")) {
                    break;
                } else {
                    // 则重置重新找
                    left = 0;
                    right = 0;
                }

            }
        }

        // 在索引位置补上一个左括号
        formula.insert(i + 1, "(");

        // 在除号前补上一个右括号
        formula.insert(tagDivisorIndex + 1, ")");

    }

    /**
     * 给所有的ROUND(xxx,YY)整体外面补上一对括号
     * @param formula 要处理的公式
     * @return 处理后的公式
     */
    private static String replaceRound(final String formula) {
        // Each "ROUND(" call (the \b keeps names like "XROUND(" out) is wrapped in an extra
        // bracket pair. nextStart holds absolute positions, while roundIndex is relative to the
        // text searched from nextStart. Example: "ROUND([a]/[b],2)+1" becomes
        // "(ROUND([a]/[b],2))+1". A ROUND nested inside another is not wrapped, because the next
        // search resumes after the outer call.
        StringBuffer tmpStr = new StringBuffer(formula);
        String round = "ROUND";

        // ROUND函数调用，不含计数器名中的ROUND
        Pattern roundCall = Pattern.compile("\\b" + round + "\\s*\\(");
        int len = round.length();
        Matcher roundM = roundCall.matcher(tmpStr);
        int roundIndex = roundM.find() ? roundM.start() : -1;

        // 已处理到的位置，下一次查找ROUND的起点
        int nextStart = 0;

        // 现在开始进行替换
        while (roundIndex != -1) {

            // 在ROUND的前面加上必要的括号
            tmpStr.insert(roundIndex + nextStart, "(");

            // len + 1 covers the inserted '(' plus the five letters of ROUND, leaving nextStart
            // just past the name.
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
                // 括号符合之后
                if (left == right && left != 0) {
                    break;
                }
                // nextStart is not advanced on the balancing character, so after the walk it sits
                // on the matching ')'; the increment below steps past it.
                nextStart++;
            }
            // 越过与ROUND匹配的右括号
            nextStart++;

            // 在ROUND的后面加上必要的括号结束
            tmpStr.insert(nextStart, ")");

            nextStart++;

            // The search restarts after the inserted ')', so a wrapped call is never found again.
            roundM = roundCall.matcher(tmpStr.substring(nextStart));
            roundIndex = roundM.find() ? roundM.start() : -1;

        }
        return tmpStr.toString();
    }

    /**
     * 找到第N个除号前的被除数和除号后的除数，并继续处理后面的除号
     * 
     * @param formula
     *            要找出表达式
     * @param divisorNum
     *            规定处理的除号个数，如1表示第一个，2表示第二个，以此类推
     * @param divisorMap
     *            除数map，key：除号序号，value：除数
     * @param dividendMap
     *            被除数map，key：除号序号，value：被除数
     */
    private static void findDivisorFormula(final String formula, final int divisorNum,
            final Map<Integer, String> divisorMap,
            final Map<Integer, String> dividendMap) {

        // The text is split at the n-th '/', the operand nearest the slash on each side is stored
        // under key n, and the method recurses while more slashes follow. The string is not
        // changed here, so ordinals follow slash order in the text. If there are fewer than n
        // slashes the count loop ends on the last character: for "[a]+[b]" and n=1, before is
        // "[a]+[b" and after is "", giving an empty divisor.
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

        if (tagDivisorIndex == -1) {
            return;
        } else {
            String before = formula.substring(0, tagDivisorIndex);
            String after = formula.substring(tagDivisorIndex + 1);

            // 取除号前的被除数和除号后的除数
            String dividend = getDividend(before);
            String divisor = getDivisor(after);

            dividendMap.put(divisorNum, dividend);
            divisorMap.put(divisorNum, divisor);

            if (after.contains("/")) {
                findDivisorFormula(formula, divisorNum + 1, divisorMap, dividendMap);
            } else {
                return;
            }
        }

    }

    /**
     * 取除号后的第一个子项,即
     * Case1：取三字母函数的子项，如SUM([计数器3])；
     * Case2：取括号的子项,如([计数器3]+[计数器4])；
     * Case3：取数字；
     * Case4：取参数${...}。
     * 
     * @param after
     *            要找出表达式
     * @return 除数
     */
    private static String getDivisor(final String after) {
        // Each case tests the start of the text after the slash: a three-letter function on one
        // counter such as "SUM([c])", a counter up to the first ']', a balanced bracket group,
        // leading digits, or a ${...} parameter. Matches are appended and the result trimmed. If
        // nothing matches, e.g. "COUNT(*)", the result is "" and that division is left alone.
        // Example: "[b]+[c]" gives "[b]" and "100+[a]" gives "100".
        StringBuffer divisor = new StringBuffer();

        // 1. 取/之后的第一个函数子项
        if (after.matches("(?U)\\s*\\w{3}\\(\\[\\w+\\]\\).*")) {
            Matcher m = Pattern.compile("(?U)\\w{3}\\(\\[\\w+\\]\\)").matcher(after);

            if (m.find()) {
                divisor.append(m.group());
            }
        }

        // 取/之后的第一个计数器
        if (after.matches("(?U)\\s*\\[\\w+\\].*")) {
            divisor.append(after.substring(0, after.indexOf(']') + 1));
        }

        // 2. 取第一个子项：括号
        if (after.matches("\\s*\\(.*")) {

            char[] tmp = after.toCharArray();

            int left = 0;
            int right = 0;
            // Characters are copied from the start up to the ')' that balances the first '(':
            // "([b]+[c])*2" gives "([b]+[c])"; leading spaces are removed by the final trim.
            for (char ch : tmp) {
                if (ch == '(') {
                    left++;
                }
                if (ch == ')') {
                    right++;
                }

                divisor.append(ch);

                // 括号符合之后
                if (left == right && left != 0) {
                    break;
                }
            }
        }

        // 3. 取第一个子项：数字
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

        // 4. 取第一个子项：参数${...}
        if (after.matches("\\s*\\$\\{[^\\{\\}]*\\}.*")) {
            Matcher m = Pattern.compile("\\$\\{[^\\{\\}]*\\}").matcher(after);

            if (m.find()) {
                divisor.append(m.group());
            }
        }
        return divisor.toString().trim();
    }

    /**
     * 取除号前的第一个子项,即
     * Case1：取三字母函数的子项，如SUM([计数器3])；
     * Case2：取括号的子项,如([计数器3]+[计数器4])；
     * Case3：取数字；
     * Case4：取参数${...}。
     * @param before 被除数子项
     * @return 被除数
     */
    private static String getDividend(final String before) {
        // Mirrors getDivisor from the end of the text before the slash, walking backwards and
        // prepending. Example: "x+((a+b))" yields "((a+b))" through the bracket case, and "[a]+12"
        // yields "12" through the digit case.
        StringBuffer dividend = new StringBuffer();

        // 1. 取/前最近的函数子项，需要找到最后一个匹配
        if (before.matches("(?U).*\\w{3}\\(\\[\\w+\\]\\)\\s*")) {
            Matcher m = Pattern.compile("(?U)\\w{3}\\(\\[\\w+\\]\\)").matcher(before);

            // Keeping the last find picks the function call nearest the slash.
            String lastGroup = "";

            while (m.find()) {
                lastGroup = m.group();
            }

            dividend.append(lastGroup);
        }

        // 2. 前面的第一个子项：括号：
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

                // 括号符合之后
                if (left == right && left != 0) {
                    break;
                }
            }
        }

        // 3. 前面的第一个子项：数字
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

        // 4. 前面的第一个子项：参数${...}
        if (before.matches(".*\\$\\{[^\\{\\}]*\\}\\s*")) {
            Matcher m = Pattern.compile("\\$\\{[^\\{\\}]*\\}").matcher(before);
            if (m.find()) {
                dividend.append(m.group());
            }
        }
        return dividend.toString().trim();
    }
}
