/*
 * Checks protectSQLFormula. Each bracketed counter becomes ISNULL(x,0). A division whose divisor
 * is neither a number nor a ${...} parameter becomes a CASE that gives 0 on a zero divisor, with
 * both operands cast to NUMERIC(36,16). ROUND calls and CASE expressions gain outer parentheses.
 * Every check goes through protect, so the support and access copies must agree on every input.
 */
package com.huawei.smartcare.dac.support;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * protectSQLFormula of both copies, access.FormulaUtil and support.FormulaUtil.
 */
public class FormulaUtilTest {
    /**
     * The protected form of [a]: a null counter counts as zero.
     */
    private static final String A = "ISNULL([a],0)";

    private static final String B = "ISNULL([b],0)";

    private static final String C = "ISNULL([c],0)";

    /** The answer of both copies, which must be the same. */
    private static String protect(String formula) {
        String answer = FormulaUtil.protectSQLFormula(formula);
        // The input formula is the failure message, so a mismatch names the formula on which the
        // copies disagree.
        assertEquals(formula, answer, com.huawei.smartcare.dac.access.FormulaUtil.protectSQLFormula(formula));
        return answer;
    }

    private static String cast(String formula) {
        return "(CAST((" + formula + ") AS NUMERIC(36,16)))";
    }

    /** A division protected from a zero divisor. */
    private static String divide(String dividend, String divisor) {
        return "(CASE WHEN " + cast(divisor) + " = 0 THEN 0 ELSE (" + cast(dividend) + "/" + cast(divisor) + ") END)";
    }

    /**
     * divide's CASE, nested as an operand, loses its own outer parentheses, because cast's "(("
     * takes their place.
     */
    private static String unwrap(String bracketed) {
        return bracketed.substring(1, bracketed.length() - 1);
    }

    @Test
    public void protectsTheFormsItsCommentsName() {
        assertEquals("(CASE WHEN (CAST((ISNULL([b],0)) AS NUMERIC(36,16))) = 0 THEN 0 ELSE ((CAST((ISNULL([a],0)) AS "
                + "NUMERIC(36,16)))/(CAST((ISNULL([b],0)) AS NUMERIC(36,16)))) END)", protect("[a]/[b]"));
        assertEquals(divide("SUM(" + A + ")", "SUM(" + B + ")"), protect("SUM([a])/SUM([b])"));
        // A COUNT(*) divisor is left unprotected; only the counter is wrapped.
        assertEquals("(CASE WHEN (ISNULL([v],0))/COUNT(*) > 1 THEN 1 ELSE 0 END)",
                protect("CASE WHEN [v]/COUNT(*) > 1 THEN 1 ELSE 0 END"));
    }

    @Test
    public void bracketDivisorsAreProtectedAndNumbersAndParametersAreNot() {
        assertEquals(divide(A + "+" + B, C + "-ISNULL([d],0)"), protect("([a]+[b])/([c]-[d])"));
        assertEquals("(" + A + ")/2", protect("[a]/2"));
        assertEquals("(" + A + ")/${p}", protect("[a] / ${p}"));
        // Adjacent signs collapse and spaces drop: "+ -" gives "-", "--" gives "+".
        assertEquals(A + "-" + B, protect("[a] + - [b]"));
        assertEquals(A + "+" + B, protect("[a]--[b]"));
    }

    @Test
    public void nestedDivisionsAreProtectedInsideOut() {
        assertEquals("ISNULL([x],0)*" + divide(A, B), protect("[x]*([a]/[b])"));
        assertEquals(divide(A, unwrap(divide(B, C))), protect("[a]/([b]/[c])"));
        // Division associates left: [a]/[b] is protected first, then divided by [c].
        assertEquals(divide(unwrap(divide(A, B)), C), protect("[a]/[b]/[c]"));
        assertEquals("(ROUND(" + divide(A, B) + ",2))", protect("ROUND([a]/[b],2)"));
        assertEquals("(ROUND(" + A + "," + divide(B, C) + "))", protect("ROUND([a],[b]/[c])"));
    }

    @Test
    public void countersWithNonAsciiNamesAreProtected() {
        assertEquals(divide("ISNULL([计数器1],0)", "ISNULL([计数器2],0)"), protect("[计数器1]/[计数器2]"));
    }

    @Test
    public void keywordsAreBracketedWhereverTheirCallStands() {
        // [GROUND] holds the letters of ROUND yet stays a counter.
        assertEquals("ISNULL([GROUND],0)+(ROUND(" + A + ",2))", protect("[GROUND]+ROUND([a],2)"));
        assertEquals(divide("CAST(" + A + " AS INT)", B), protect("CAST([a] AS INT)/[b]"));
        assertEquals("(CASE ISNULL([x],0) WHEN 1 THEN " + divide(A, B) + " ELSE 0 END)",
                protect("CASE [x] WHEN 1 THEN [a]/[b] ELSE 0 END"));
    }
}
