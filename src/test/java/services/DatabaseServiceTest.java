/*
 * Runs DatabaseService against a fresh in-memory database per test and compares results as
 * strings. The tests cover plain and batched statements, the procedure-backed id and key calls,
 * copying marked rows through column mappings, marking and truncation.
 */
package services;

import static example.LoadExample.column;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import dto.DtoAutoKeys;
import example.LoadExample;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DatabaseServiceTest {

    private Connection conn;

    /**
     * Closing the only connection after each test drops the database, so the next test gets empty
     * tables under the same name.
     */
    @BeforeEach
    void open() throws Exception {
        conn = LoadExample.openDatabase("service");
    }

    @AfterEach
    void close() throws SQLException {
        conn.close();
    }

    /**
     * Each row becomes its values joined by |, with SQL NULL shown as null, so whole rows compare
     * as one string.
     */
    private List<String> rows(String sql) throws SQLException {
        ResultSet rs = conn.createStatement().executeQuery(sql);
        List<String> rows = new ArrayList<>();
        while (rs.next()) {
            List<String> row = new ArrayList<>();
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                row.add(rs.getString(i));
            }
            rows.add(String.join("|", row));
        }
        return rows;
    }

    @Test
    void executeSqlRunsAStatementAndThrowsOnABadOne() throws SQLException {
        DatabaseService.executeSQL("INSERT INTO INTERFACE_TABLE (ID) VALUES (1)", conn);
        assertThrows(SQLException.class,
                () -> DatabaseService.executeSQL("INSERT INTO NO_SUCH_TABLE (ID) VALUES (2)", conn));
        // Autocommit keeps the first insert although the second statement failed.
        assertEquals(List.of("1"), rows("SELECT ID FROM INTERFACE_TABLE"));
    }

    @Test
    void executeSqlBatchRunsAllAndThrowsOnABadStatement() throws SQLException {
        DatabaseService.executeSQLBatch(List.of("INSERT INTO INTERFACE_TABLE (ID) VALUES (1)",
                "INSERT INTO INTERFACE_TABLE (ID) VALUES (2)"), conn);
        assertThrows(SQLException.class, () -> DatabaseService.executeSQLBatch(List.of(
                "INSERT INTO INTERFACE_TABLE (ID) VALUES (3)", "INSERT INTO NO_SUCH_TABLE (ID) VALUES (4)"), conn));
        // Row 3 stays: statements ahead of the failing one in a batch are kept, not rolled back.
        assertEquals(List.of("1", "2", "3"), rows("SELECT ID FROM INTERFACE_TABLE ORDER BY ID"));
    }

    @Test
    void theProceduresGiveNewIdsAndKeysAtEachCallAndThrowWhenTheyFail() throws SQLException {
        assertEquals("1", DatabaseService.CheckNextInterfaceFileId(conn));
        assertEquals("2", DatabaseService.CheckNextInterfaceFileId(conn));

        // Restarting CUSTOMERS_SEQ at 20 shows that customers is drawn from that sequence, while
        // the other four keys step together from 1 to 2.
        DatabaseService.executeSQL("ALTER SEQUENCE CUSTOMERS_SEQ RESTART WITH 20", conn);
        DtoAutoKeys first = DatabaseService.GET_AUTO_GEN_KEYS(conn);
        DtoAutoKeys second = DatabaseService.GET_AUTO_GEN_KEYS(conn);
        assertEquals(List.of(1, 20, 1, 1, 1), List.of(first.getAccounts1(), first.getCustomers1(),
                first.getContactDetailsId(), first.getContactAddressId(), first.getPriority()));
        assertEquals(List.of(2, 21, 2, 2, 2), List.of(second.getAccounts1(), second.getCustomers1(),
                second.getContactDetailsId(), second.getContactAddressId(), second.getPriority()));

        // With the H2 aliases behind both calls dropped, each call is expected to throw
        // SQLException rather than return a default.
        DatabaseService.executeSQLBatch(List.of("DROP ALIAS GetNextInterfaceFileID", "DROP ALIAS GET_AUTO_KEYS"), conn);
        assertThrows(SQLException.class, () -> DatabaseService.CheckNextInterfaceFileId(conn));
        assertThrows(SQLException.class, () -> DatabaseService.GET_AUTO_GEN_KEYS(conn));
    }

    @Test
    void copyDbCopiesTheMarkedRowsByTheMappingsAndMarksThemCopied() throws SQLException {
        DatabaseService.executeSQLBatch(List.of(
                "INSERT INTO INTERFACE_TABLE (ID, GIVENNAME, EMAIL, CPY_STATUS) VALUES (1, 'O''Neil', NULL, -1)",
                "INSERT INTO INTERFACE_TABLE (ID, GIVENNAME, EMAIL, CPY_STATUS) VALUES (2, 'Smith', 'a@b.c', 0)"), conn);

        // An empty mapping list copies nothing and leaves the -1 status as it was.
        DatabaseService.CopyDB("INTERFACE_TABLE", "CONTACTS", List.of(), conn, conn);
        assertEquals(List.of("1|-1", "2|0"), rows("SELECT ID, CPY_STATUS FROM INTERFACE_TABLE ORDER BY ID"));

        // Only row 1, marked -1, is copied: GIVENNAME lands in FAMILYNAME, the unmapped GIVENNAME
        // target stays null, the quote survives, and LOG_CONTACTS gets the same row. Row 1 then
        // turns to 1, while row 2 at 0 is untouched.
        DatabaseService.CopyDB("INTERFACE_TABLE", "CONTACTS",
                List.of(column("ID", "ID"), column("GIVENNAME", "FAMILYNAME"), column("EMAIL", "EMAIL")), conn, conn);
        assertEquals(List.of("1|null|O'Neil|null"), rows("SELECT ID, GIVENNAME, FAMILYNAME, EMAIL FROM CONTACTS"));
        assertEquals(List.of("1|null|O'Neil|null"), rows("SELECT ID, GIVENNAME, FAMILYNAME, EMAIL FROM LOG_CONTACTS"));
        assertEquals(List.of("1|1", "2|0"), rows("SELECT ID, CPY_STATUS FROM INTERFACE_TABLE ORDER BY ID"));
    }

    @Test
    void updateInterfaceTableMarksNewRowsAndTruncateEmptiesTheTable() throws SQLException {
        DatabaseService.executeSQLBatch(List.of(
                "INSERT INTO INTERFACE_TABLE (ID) VALUES (1)",
                "INSERT INTO INTERFACE_TABLE (ID, CPY_STATUS) VALUES (2, 1)"), conn);
        // Row 1 took the default 0 and becomes -1, while row 2, already 1, is left alone, so only
        // unmarked rows are marked.
        DatabaseService.UpdateInterfaceTable(conn);
        assertEquals(List.of("1|-1", "2|1"), rows("SELECT ID, CPY_STATUS FROM INTERFACE_TABLE ORDER BY ID"));

        DatabaseService.SendTruncateCommand(conn, "INTERFACE_TABLE");
        assertEquals(List.of(), rows("SELECT ID FROM INTERFACE_TABLE"));
    }
}
