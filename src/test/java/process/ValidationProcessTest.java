/*
 * Checks ValidationProcess.validateField against each rule code with one passing and one failing
 * value, plus how blanks and several rules in one call are handled. Each rule's message is its
 * code plus " failed", so the tests can check that the message is carried into the result.
 */
package process;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dto.DtoValidationResult;
import dto.DtoValidationRules;
import org.junit.jupiter.api.Test;

class ValidationProcessTest {

    private static DtoValidationRules rule(String code, String... extraParams) {
        DtoValidationRules rule = new DtoValidationRules();
        rule.setRuleCode(code);
        rule.setErrorMessage(code + " failed");
        rule.setExtraParams(extraParams);
        return rule;
    }

    private static DtoValidationResult validate(String value, DtoValidationRules... rules) {
        return new ValidationProcess().validateField(rules, value);
    }

    /**
     * Checks both directions, so a rule that accepts or rejects everything fails the test.
     */
    private static void assertRule(DtoValidationRules rule, String good, String bad, String errorCode) {
        assertTrue(validate(good, rule).isIsValid(), rule.getRuleCode() + " on " + good);
        DtoValidationResult result = validate(bad, rule);
        assertEquals(false, result.isIsValid(), rule.getRuleCode() + " on " + bad);
        assertEquals(errorCode, result.getErrorCode());
        assertEquals(rule.getRuleCode() + " failed", result.getErrorMessage());
    }

    @Test
    void eachRuleAcceptsAGoodValueAndRejectsABadOneWithItsCode() {
        assertRule(rule("EMAIL"), "jane@example.com", "jane.example.com", "0001");
        assertRule(rule("NUMBER_ONLY"), "-12.5", "12a", "0008");
        assertRule(rule("ALPHABETS_ONLY"), "Jane Mary Smith", "jane smith", "0007");
        // Spaces around the value still pass, and the length limits are given as text in
        // extraParams.
        assertRule(rule("REG_EX", "[A-Z]{3}\\d"), " ABC1 ", "AB12", "0006");
        assertRule(rule("MIN_LENGTH", "3"), "abc", "", "0003");
        assertRule(rule("MAX_LENGTH", "3"), "abc", "abcd", "0002");
        // The text NULL, even padded with spaces, counts as missing for REQUIRED.
        assertRule(rule("REQUIRED"), "x", " NULL ", "0004");
    }

    @Test
    void numberOnlyLetsEmptyAndNullPass() {
        assertTrue(validate("NULL", rule("NUMBER_ONLY")).isIsValid());
        assertTrue(validate(" ", rule("NUMBER_ONLY")).isIsValid());
    }

    @Test
    void severalRulesInOneCallReportTheLastThatFails() {
        assertTrue(validate("jane@example.com", rule("REQUIRED"), rule("EMAIL"), rule("MAX_LENGTH", "20")).isIsValid());
        // Trace: x fails EMAIL, passes REQUIRED and fails MIN_LENGTH 2, so the reported code is
        // that of the last failure, MIN_LENGTH.
        DtoValidationResult result = validate("x", rule("EMAIL"), rule("REQUIRED"), rule("MIN_LENGTH", "2"));
        assertEquals(false, result.isIsValid());
        assertEquals("0003", result.getErrorCode());
    }
}
