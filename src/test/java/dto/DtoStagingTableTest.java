/*
 * Checks the exact SQL text DtoStagingTable builds from a row array, field descriptions and
 * generated keys, then runs both built statements on the in-memory database and reads the rows
 * back.
 */
package dto;

import static example.LoadExample.field;
import static org.junit.jupiter.api.Assertions.assertEquals;

import example.LoadExample;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;
import services.DatabaseService;

class DtoStagingTableTest {

    /**
     * Distinct keys 11, 22 and 33 let each key be traced to its place in the expected SQL; address
     * id and priority stay 0.
     */
    private static DtoAutoKeys keys() {
        DtoAutoKeys keys = new DtoAutoKeys();
        keys.setAccounts1(11);
        keys.setCustomers1(22);
        keys.setContactDetailsId(33);
        return keys;
    }

    private static DtoInputFields autoGen(String name, String table) {
        DtoInputFields field = field(name, "int", "", table, name);
        field.setIsAutoGen(true);
        return field;
    }

    /**
     * Empty strings fill every slot so none is null; slot 3's three words split at the first space
     * into given and family name, and slot 70 becomes the title.
     */
    private static DtoStagingTable staging(String table, DtoInputFields... fields) {
        String[] row = new String[71];
        Arrays.fill(row, "");
        row[3] = "Ann Mary Hannah";
        row[70] = "Ms";
        DtoStagingTable staging = new DtoStagingTable(table);
        staging.setRowData(row);
        staging.setFields(new ArrayList<>(List.of(fields)));
        return staging;
    }

    @Test
    void buildsTheStagingInsertFromAutoKeysRowDataAndMappings() throws Exception {
        // A referenced field adds the unbracketed CONTACTID to CREATED block, taking contact
        // details id 33 and accounts 11.
        DtoInputFields referenced = field("CONTACT", "int", "", "STG", "CONTACT");
        referenced.setIsReferenced(true);
        DtoInputFields mappedTwice = field("EMAIL", "string", "O'Neil@example.com", "STG", "EMAIL");
        DtoMappings other = new DtoMappings();
        other.setMappedTableName("OTHER");
        other.setMappedFieldName("MAIL");
        // The other table's mapping comes first, yet only [EMAIL] appears, so mappings are chosen
        // by table, not by position.
        mappedTwice.setMappings(new DtoMappings[]{other, mappedTwice.getMappings()[0]});

        String sql = staging("STG", autoGen("ACCOUNTS1", "STG"), autoGen("CUSTOMERS1", "STG"),
                autoGen("CONTACT_DETAILS_ID", "STG"), referenced, mappedTwice,
                field("DOB", "date", "15-Jan-2020", "STG", "BIRTHDATE"),
                field("NOTE", "string", "NULL", "STG", "NOTE")).GetSQLString(keys());

        // Traced rules: quotes are doubled, the text NULL becomes bare NULL, a dd-MMM-yyyy date
        // becomes a quoted yyyy-MM-dd literal, and CONTACTREF is CON plus key 33.
        assertEquals("INSERT INTO STG ([ACCOUNTS1],[CUSTOMERS1],[ID],[CONTACTREF],[TITLE],[GIVENNAME],[FAMILYNAME],"
                + "[MIDDLENAME],[COMPANYNAME],[ISEXTERNALLYMAINTAINED],[LASTMODIFIED],"
                + "CONTACTID, ACCOUNTID, CONTACTTYPEID, ISSENSITIVE,CREATED,[EMAIL],[BIRTHDATE],[NOTE]) values("
                + "'11','22','33','CON33','Ms','Ann','Mary Hannah','NA','NA','Y',GETDATE(),"
                + "'33','11','100','YES',GETDATE(),'O''Neil@example.com','2020-01-15',NULL)", sql);
    }

    @Test
    void writesNullForAnEmptyZeroOrUnparsableDate() throws Exception {
        // Blank, zero and an already ISO-formatted date all give NULL, so only dd-MMM-yyyy is
        // converted.
        String sql = staging("STG", field("A", "date", " ", "STG", "A"), field("B", "date", "0", "STG", "B"),
                field("C", "date", "2020-01-15", "STG", "C")).GetSQLString(keys());
        assertEquals("INSERT INTO STG ([A],[B],[C]) values(NULL,NULL,NULL)", sql);
    }

    @Test
    void anEmptyFieldListGivesNoSql() throws Exception {
        assertEquals("", new DtoStagingTable("STG").GetSQLString(keys()));
    }

    @Test
    void buildsTheAccountContactsInsert() {
        // Contact details id 33 goes to CONTACTID, accounts 11 to ACCOUNTID and customers 22 to
        // CONTACTTYPEID; no row or fields are needed.
        assertEquals("INSERT INTO AccountContacts (CONTACTID, ACCOUNTID, CONTACTTYPEID, ISSENSITIVE, CREATED)"
                + " VALUES        (33, 11, 22, N'N', GETDATE())", new DtoStagingTable("STG").GetRelSQLString(keys()));
    }

    @Test
    void theBuiltSqlRunsOnTheDatabase() throws Exception {
        try (Connection conn = LoadExample.openDatabase("staging")) {
            // There is no referenced field here, since INTERFACE_TABLE lacks the CONTACTID block
            // columns but has every column of the auto contact block.
            DtoStagingTable staging = staging("INTERFACE_TABLE", autoGen("CONTACT_DETAILS_ID", "INTERFACE_TABLE"),
                    field("EMAIL", "string", "o'neil@example.com", "INTERFACE_TABLE", "EMAIL"),
                    field("DOB", "date", "15-Jan-2020", "INTERFACE_TABLE", "BIRTHDATE"));
            DatabaseService.executeSQLBatch(List.of(staging.GetSQLString(keys()), staging.GetRelSQLString(keys())), conn);

            ResultSet rs = conn.createStatement().executeQuery(
                    "SELECT ID, GIVENNAME, EMAIL, BIRTHDATE, CPY_STATUS FROM INTERFACE_TABLE");
            rs.next();
            // CPY_STATUS reads 0 from the column default, as the insert never names it.
            assertEquals(List.of("33", "Ann", "o'neil@example.com", "2020-01-15", "0"),
                    List.of(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5)));
            rs = conn.createStatement().executeQuery("SELECT CONTACTID, ACCOUNTID, CONTACTTYPEID FROM AccountContacts");
            rs.next();
            assertEquals(List.of(33, 11, 22), List.of(rs.getInt(1), rs.getInt(2), rs.getInt(3)));
        }
    }
}
