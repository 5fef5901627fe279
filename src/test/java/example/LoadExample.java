/*
 * Drives one row through the full load and supplies helpers that the tests reuse. main validates
 * an e-mail value, draws keys and a file id, inserts the staging and AccountContacts rows, marks,
 * copies and truncates, then prints three tables. Marking must come before CopyDB, which copies
 * only marked rows, and truncation comes last, after the copy.
 */
package example;

import dto.DtoAutoKeys;
import dto.DtoColMapping;
import dto.DtoInputFields;
import dto.DtoMappings;
import dto.DtoStagingTable;
import dto.DtoValidationResult;
import dto.DtoValidationRules;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import process.ValidationProcess;
import services.DatabaseService;

/**
 * Example host of the library: opens the H2 stand-in for SQL Server (stubs/), creates the tables
 * it writes, then loads one interface-file row as the library's caller would.
 */
public class LoadExample {

    /**
     * The in-memory database lives only while a connection to it is open, so closing the returned
     * connection discards it; the script path is resolved against the working directory.
     */
    public static Connection openDatabase(String name) throws Exception {
        Connection conn = DriverManager.getConnection("jdbc:h2:mem:" + name + ";MODE=MSSQLServer");
        conn.createStatement().execute("RUNSCRIPT FROM 'stubs/sqlserver-procedures.sql'");
        // Shared columns make CONTACTS and LOG_CONTACTS match INTERFACE_TABLE's leading columns by
        // name, so main can map each to itself; CPY_STATUS defaults to 0, leaving new rows
        // unmarked.
        String contactCols = "ID INT, CONTACTREF NVARCHAR(20), TITLE NVARCHAR(10), GIVENNAME NVARCHAR(50),"
                + " FAMILYNAME NVARCHAR(50), EMAIL NVARCHAR(100), BIRTHDATE DATE";
        DatabaseService.executeSQLBatch(List.of(
                "CREATE TABLE INTERFACE_TABLE (" + contactCols + ", ACCOUNTS1 INT, MIDDLENAME NVARCHAR(50),"
                + " COMPANYNAME NVARCHAR(50), ISEXTERNALLYMAINTAINED NVARCHAR(1), LASTMODIFIED DATETIME,"
                + " FILEID INT, CPY_STATUS INT DEFAULT 0)",
                "CREATE TABLE CONTACTS (" + contactCols + ")",
                "CREATE TABLE LOG_CONTACTS (" + contactCols + ")"), conn);
        return conn;
    }

    public static DtoInputFields field(String name, String type, String value, String table, String column) {
        DtoMappings mapping = new DtoMappings();
        mapping.setMappedTableName(table);
        mapping.setMappedFieldName(column);
        DtoInputFields field = new DtoInputFields();
        field.setFieldName(name);
        field.setFieldType(type);
        field.setFieldValue(value);
        field.setMappings(new DtoMappings[]{mapping});
        return field;
    }

    public static DtoColMapping column(String source, String target) {
        DtoColMapping mapping = new DtoColMapping();
        mapping.setSourceCol(source);
        mapping.setTargetCol(target);
        return mapping;
    }

    public static void main(String[] args) throws Exception {
        Connection conn = openDatabase("example");

        // Only slot 3, the full name the builder splits into given and family name, and slot 70,
        // the title, are set.
        String[] row = new String[71];
        Arrays.fill(row, "");
        row[3] = "Jane O'Neil";
        row[70] = "Ms";
        String email = "jane@example.com";

        DtoValidationRules rule = new DtoValidationRules();
        rule.setRuleCode("EMAIL");
        rule.setErrorMessage("not an e-mail address");
        // The result is only printed; the load goes ahead even if the value fails.
        DtoValidationResult valid = new ValidationProcess().validateField(new DtoValidationRules[]{rule}, email);
        System.out.println("e-mail " + email + " valid: " + valid.isIsValid());

        // Each call draws new values, so this one key set is reused for both statements of the
        // row.
        DtoAutoKeys keys = DatabaseService.GET_AUTO_GEN_KEYS(conn);
        String fileId = DatabaseService.CheckNextInterfaceFileId(conn);

        DtoStagingTable staging = new DtoStagingTable("INTERFACE_TABLE");
        staging.setRowData(row);
        DtoInputFields contact = field("CONTACT_DETAILS_ID", "int", "", "INTERFACE_TABLE", "ID");
        contact.setIsAutoGen(true);
        DtoInputFields account = field("ACCOUNTS1", "int", "", "INTERFACE_TABLE", "ACCOUNTS1");
        account.setIsAutoGen(true);
        staging.setFields(new ArrayList<>(List.of(contact, account,
                field("EMAIL", "string", email, "INTERFACE_TABLE", "EMAIL"),
                field("DOB", "date", "15-Jan-1980", "INTERFACE_TABLE", "BIRTHDATE"),
                field("FILE_ID", "int", fileId, "INTERFACE_TABLE", "FILEID"))));
        DatabaseService.executeSQL(staging.GetSQLString(keys), conn);
        DatabaseService.executeSQL(staging.GetRelSQLString(keys), conn);

        // Turns the new row's status 0 into -1; without it CopyDB, which copies only -1 rows and
        // sets them to 1, would copy nothing.
        DatabaseService.UpdateInterfaceTable(conn);
        List<DtoColMapping> mappings = new ArrayList<>();
        for (String col : new String[]{"ID", "CONTACTREF", "TITLE", "GIVENNAME", "FAMILYNAME", "EMAIL", "BIRTHDATE"}) {
            mappings.add(column(col, col));
        }
        DatabaseService.CopyDB("INTERFACE_TABLE", "CONTACTS", mappings, conn, conn);
        // After this INTERFACE_TABLE is empty, so its printout shows 0 row(s).
        DatabaseService.SendTruncateCommand(conn, "INTERFACE_TABLE");

        print(conn, "AccountContacts");
        print(conn, "CONTACTS");
        print(conn, "INTERFACE_TABLE");
    }

    private static void print(Connection conn, String table) throws Exception {
        // Prints one line per row as name=value pairs, with SQL NULL printed as null, then the row
        // count.
        ResultSet rs = conn.createStatement().executeQuery("SELECT * FROM " + table);
        int rows = 0;
        while (rs.next()) {
            rows++;
            StringBuilder line = new StringBuilder(table + ":");
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                line.append(' ').append(rs.getMetaData().getColumnName(i)).append('=').append(rs.getString(i));
            }
            System.out.println(line);
        }
        System.out.println(table + ": " + rows + " row(s)");
    }
}
