/*
 * Checks one field value against an array of rules and returns a single result. The result starts
 * valid. Each failing rule marks it invalid and overwrites the error code and message, so when
 * several rules fail, the last failing rule in array order is the one reported. Rule codes that
 * match no case are ignored.
 */
package process;

import dto.DtoValidationResult;
import dto.DtoValidationRules;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationProcess {

    public DtoValidationResult validateField(DtoValidationRules[] rules, String fieldValue) {

        DtoValidationResult result = new DtoValidationResult();
        result.setIsValid(true);

        // Rules run in array order, and a later passing rule never turns the result back to valid.
        for (DtoValidationRules _rule : rules) {

            switch (_rule.getRuleCode()) {

                /* If value is not an e-mail address */
                case "EMAIL":

                    // Requires only an @ with at least one character on each side; "a@b" and
                    // "a@b@c" pass, while "@b" fails.
                    String regex = "^(.+)@(.+)$";
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(fieldValue);

                    if (!matcher.matches()) {
                        result.setIsValid(false);
                        result.setErrorCode("0001");
                        result.setErrorMessage(_rule.getErrorMessage());

                    }
                    break;

                case "NUMBER_ONLY":

                    // The exact text NULL and blank values are skipped. Anything else must parse
                    // as a double after trimming, which also accepts forms such as "1e3", "NaN"
                    // and "Infinity".
                    if (!fieldValue.trim().equals("NULL")) {
                        if (!fieldValue.trim().equals("")) {
                            try {

                                Double.parseDouble(fieldValue.trim());

                            } catch (NumberFormatException e) {
                                result.setIsValid(false);
                                result.setErrorCode("0008");
                                result.setErrorMessage(_rule.getErrorMessage());
                            }
                        }
                    }

                    break;

                /* Names must be two or three capitalised words */
                case "ALPHABETS_ONLY":

                    // Each word is an uppercase letter, one or more lowercase letters and at most
                    // one whitespace character. Two or three such words must make up the whole
                    // trimmed value, so "Ann Lee" and "AnnLee" pass, while "Ann" and "ann lee"
                    // fail.
                    String regexName = "\\p{Upper}(\\p{Lower}+\\s?)";
                    String patternName = "(" + regexName + "){2,3}";

                    if (!fieldValue.trim().matches(patternName)) {
                        result.setIsValid(false);
                        result.setErrorCode("0007");
                        result.setErrorMessage(_rule.getErrorMessage());
                    }

                    break;

                case "REG_EX":

                    // The first extra parameter is the pattern. It is compiled on every call and
                    // must match the whole trimmed value.
                    String regx = _rule.getExtraParams()[0];
                    Pattern code_pattern = Pattern.compile(regx);
                    Matcher code_matcher = code_pattern.matcher(fieldValue.trim());

                    if (!code_matcher.matches()) {
                        result.setIsValid(false);
                        result.setErrorCode("0006");
                        result.setErrorMessage(_rule.getErrorMessage());
                    }

                    break;

                case "MIN_LENGTH":
                    // Length is measured before trimming, unlike REQUIRED. The parameter must
                    // parse as an int; otherwise NumberFormatException leaves this method.
                    if (fieldValue.length() < Integer.parseInt(_rule.getExtraParams()[0])) {
                        result.setIsValid(false);
                        result.setErrorCode("0003");
                        result.setErrorMessage(_rule.getErrorMessage());
                    }

                    break;

                case "REQUIRED":
                    // A blank value and the literal NULL both count as missing.
                    if (fieldValue.trim().length() == 0 || fieldValue.trim().equals("NULL")) {
                        result.setIsValid(false);
                        result.setErrorCode("0004");
                        result.setErrorMessage(_rule.getErrorMessage());
                    }

                    break;

                case "MAX_LENGTH":
                    // A value exactly at the limit passes; surrounding spaces count toward the
                    // length.
                    if (fieldValue.length() > Integer.parseInt(_rule.getExtraParams()[0])) {
                        result.setIsValid(false);
                        result.setErrorCode("0002");
                        result.setErrorMessage(_rule.getErrorMessage());
                    }

                    break;
            }
        }

        return result;

    }

}
