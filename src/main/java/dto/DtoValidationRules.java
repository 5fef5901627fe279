/*
 * One validation rule: ruleCode picks the check, errorMessage is copied into a failing result, and
 * extraParams give rule arguments as text, such as a regular expression or a length like 3.
 */
package dto;

public class DtoValidationRules {

    private String ruleCode;
    private String errorMessage;
    private String[] extraParams;

    public String getRuleCode() {
        return ruleCode;
    }

    public void setRuleCode(String ruleCode) {
        this.ruleCode = ruleCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String[] getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String[] extraParams) {
        this.extraParams = extraParams;
    }
}
