package dto;

public class DtoInputFields {

    private String fieldName;
    private String fieldType;
    private String fieldValue;
    private boolean isAutoGen;
    private boolean isReferenced;
    /**
     * Only the entry whose table matches the staging table is used.
     */
    private DtoMappings[] mappings;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public boolean isIsAutoGen() {
        return isAutoGen;
    }

    public void setIsAutoGen(boolean isAutoGen) {
        this.isAutoGen = isAutoGen;
    }

    public boolean isIsReferenced() {
        return isReferenced;
    }

    public void setIsReferenced(boolean isReferenced) {
        this.isReferenced = isReferenced;
    }

    public DtoMappings[] getMappings() {
        return mappings;
    }

    public void setMappings(DtoMappings[] mappings) {
        this.mappings = mappings;
    }
}
