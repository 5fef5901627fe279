/*
 * Pairs a source column with the target column that CopyDB writes its value to; the names may
 * differ, as with GIVENNAME into FAMILYNAME in the tests.
 */
package dto;

public class DtoColMapping {

    private String sourceCol;
    private String targetCol;

    public String getSourceCol() {
        return sourceCol;
    }

    public void setSourceCol(String sourceCol) {
        this.sourceCol = sourceCol;
    }

    public String getTargetCol() {
        return targetCol;
    }

    public void setTargetCol(String targetCol) {
        this.targetCol = targetCol;
    }
}
