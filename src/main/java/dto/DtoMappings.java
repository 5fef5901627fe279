/*
 * Names the table and column a field is written to; a field holding several of these is written
 * only through the one naming the staging table.
 */
package dto;

public class DtoMappings {

    private String mappedTableName;
    private String mappedFieldName;

    public String getMappedTableName() {
        return mappedTableName;
    }

    public void setMappedTableName(String mappedTableName) {
        this.mappedTableName = mappedTableName;
    }

    public String getMappedFieldName() {
        return mappedFieldName;
    }

    public void setMappedFieldName(String mappedFieldName) {
        this.mappedFieldName = mappedFieldName;
    }
}
