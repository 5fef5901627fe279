package dto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DtoStagingTable {

    private String tableName;
    private List<DtoInputFields> fields;
    /**
     * Raw values of the current source row, indexed by column position. Only the
     * CONTACT_DETAILS_ID case reads it (index 3 for the full name, index 70 for the title), so in
     * that case it must hold at least 71 entries.
     */
    private String[] rowData;

    public String[] getRowData() {
        return rowData;
    }

    public void setRowData(String[] rowData) {
        this.rowData = rowData;
    }

    public DtoStagingTable(String tableName) {
        this.tableName = tableName;
        // Starts with no fields, so GetSQLString returns an empty string until fields are added or
        // the list is replaced.
        this.fields = new ArrayList<DtoInputFields>();
    }

    public String GetRelSQLString(DtoAutoKeys _autoKeys) {
        String result = "";

        // The customers key is written into CONTACTTYPEID, and the three keys are inserted as
        // unquoted numbers.
        result = "INSERT INTO AccountContacts (CONTACTID, ACCOUNTID, CONTACTTYPEID, ISSENSITIVE, CREATED)"
                + " VALUES        (" + _autoKeys.getContactDetailsId() + ", " + _autoKeys.getAccounts1() + ", " + _autoKeys.getCustomers1() + ", N'N', GETDATE())";

        return result;

    }

    public String GetSQLString(DtoAutoKeys _autoKeys) throws ParseException {

        String result = null;
        String values = "";
        String givenName = "";
        String familyName = "";
        String cols = "";

        /* Hard codings section begin here */
        SimpleDateFormat _dtFmt = new SimpleDateFormat("dd-MMM-yyyy");
        // Input dates use a day, month-name, year pattern and are rewritten as year-month-day;
        // month names are parsed in the JVM's default locale.
        SimpleDateFormat _opDtFmt = new SimpleDateFormat("yyyy-MM-dd");
        /* Hard codings section ends here */

        if (fields.size() <= 0) {
            // Callers must treat an empty result as nothing to execute.
            return "";
        }

        result = "INSERT INTO " + tableName + " (";

        for (DtoInputFields _fld : fields) {

            if (_fld.isIsAutoGen() && _fld.getMappings()[0].getMappedTableName().equals(this.tableName)) {

                switch (_fld.getFieldName()) {

                    case "ACCOUNTS1":
                        cols += "[ACCOUNTS1],";
                        values += "'" + _autoKeys.getAccounts1() + "',";

                        break;

                    case "CUSTOMERS1":
                        cols += "[CUSTOMERS1],";
                        values += "'" + _autoKeys.getCustomers1() + "',";

                        break;

                    case "CONTACT_DETAILS_ID":

                        /* Contact name is split from row column 3: first word is the given name */
                        try {
                            // Example: "Ann Van Dyke" gives "Ann" here and "Van Dyke" as the
                            // family name; a one-word name gives an empty family name, and a
                            // leading space gives an empty given name. A null row or a short array
                            // propagates the exception unchanged.
                            givenName = this.rowData[3].split(" ")[0];
                            familyName = this.rowData[3].substring(givenName.length()).stripLeading();
                        } catch (Exception ex) {
                            throw ex;
                        }

                        cols += "[ID],[CONTACTREF],[TITLE],[GIVENNAME],[FAMILYNAME],[MIDDLENAME],[COMPANYNAME],[ISEXTERNALLYMAINTAINED],[LASTMODIFIED],";
                        // CONTACTREF is "CON" followed by the contact details key, so key 42 gives
                        // CON42.
                        values += "'" + _autoKeys.getContactDetailsId() + "','CON" + _autoKeys.getContactDetailsId()
                                + "','" + escapeLiteral(this.rowData[70]) + "','" + escapeLiteral(givenName)
                                + "','" + escapeLiteral(familyName) + "','NA','NA','Y',GETDATE(),";

                        break;
                }

            } else {

                // A referenced field adds five contact-link columns with literal values and
                // ignores its own field value.
                if (_fld.isIsReferenced()) {
                    cols += "CONTACTID, ACCOUNTID, CONTACTTYPEID, ISSENSITIVE,CREATED,";
                    values += "'" + _autoKeys.getContactDetailsId() + "','"
                            + _autoKeys.getAccounts1() + "','100','YES',GETDATE(),";

                } else {

                    // Every mapping that names this table adds its own column with the same value,
                    // so one field can fill several columns.
                    for (DtoMappings mapping : _fld.getMappings()) {

                        if (mapping.getMappedTableName().equals(this.tableName)) {

                            cols += "[" + mapping.getMappedFieldName() + "],";
                            if (_fld.getFieldType().equals("date")) {

                                // A blank value or "0" becomes NULL, and a value that fails to
                                // parse also becomes NULL, so a bad date does not stop the insert.
                                if (_fld.getFieldValue().trim().equals("") || _fld.getFieldValue().trim().equals("0")) {
                                    values += "NULL,";
                                } else {
                                    try {
                                        values += "'" + _opDtFmt.format(_dtFmt.parse(_fld.getFieldValue())) + "',";
                                    } catch (Exception ex) {
                                        values += "NULL,";
                                    }

                                }

                            } else {

                                // The text null in any letter case becomes SQL NULL rather than a
                                // quoted string.
                                if (_fld.getFieldValue().toLowerCase().equals("null")) {
                                    values += "NULL,";
                                } else {
                                    values += "'" + escapeLiteral(_fld.getFieldValue()) + "',";
                                }

                            }
                        }

                    }
                }

            }
        }

        // Drops the trailing comma. At least one column must have been appended by now; otherwise
        // substring(0, -1) throws StringIndexOutOfBoundsException.
        cols = cols.substring(0, cols.length() - 1);
        values = values.substring(0, values.length() - 1);

        result += cols + ") values(" + values + ")";
        return result;

    }

    // single quotes are doubled so the value stays inside its SQL literal
    private static String escapeLiteral(String value) {
        // A null value stays null, and string concatenation then writes it as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    public List<DtoInputFields> getFields() {
        return fields;
    }

    public void setFields(List<DtoInputFields> fields) {
        this.fields = fields;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
