/*
 * Outcome of validateField; on failure it carries the failing rule's code and that rule's error
 * message, and with several failing rules, the last one's.
 */
package dto;

public class DtoValidationResult {

    private boolean isValid;
    private String errorCode;
    private String errorMessage;

    public boolean isIsValid() {
        return isValid;
    }

    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
