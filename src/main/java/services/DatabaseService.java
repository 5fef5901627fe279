package services;

import dto.DtoAutoKeys;
import dto.DtoColMapping;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DatabaseService {

    /**
     * Executes the SQL query in the passed connection object.
     *
     * @param sqlQuery The SQL Query String to execute
     * @param conn The connection as Connection object
     */
    public static void executeSQL(String sqlQuery, Connection conn) throws SQLException {

        try (Statement st = conn.createStatement()) {
            st.executeUpdate(sqlQuery);
        } catch (SQLException ex) {
            // The failing SQL text goes to stderr so the statement can be traced alongside the
            // logged exception.
            System.err.println(sqlQuery);
            Logger.getLogger(DatabaseService.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        }
    }

    public static void executeSQLBatch(List<String> sqlQuery, Connection conn) throws SQLException {

        try (Statement st = conn.createStatement()) {

            // Statements run one at a time on one Statement. The first failure ends the loop, and
            // statements that already ran are left to the connection's commit mode.
            for (String sql : sqlQuery) {
                try {
                    st.executeUpdate(sql);
                } catch (Exception ex) {
                    System.err.println(sql);
                    throw ex;
                }
            }
        }
    }

    public static String CheckNextInterfaceFileId(Connection conn) throws SQLException {

        String commandText;
        Integer result = 1;

        commandText = "{call GetNextInterfaceFileID(?)}";
        try (CallableStatement stmt = conn.prepareCall(commandText)) {

            stmt.registerOutParameter(1, Types.INTEGER);

            stmt.execute();

            // getInt returns 0 when the procedure leaves the out parameter NULL. If execution
            // fails, the exception propagates, so the initial 1 is never returned.
            result = stmt.getInt(1);

        } catch (Exception err) {
            err.printStackTrace();
            // Catching Exception and rethrowing it still fits the throws SQLException clause,
            // because the try block can throw only SQLException or unchecked exceptions.
            throw err;
        }

        return String.valueOf(result);

    }

    public static void CopyDB(String sourceTable, String targetTable, List<DtoColMapping> col_mappings, Connection conn, Connection targetConn) throws SQLException {
        String columnNames = "";
        String targetColumnNames = "";
        String valuesStr = "";

        // With no mappings, nothing is copied and CPY_STATUS is left untouched.
        if (col_mappings.size() == 0) {
            return;
        }

        try (Statement st = conn.createStatement(); Statement tt = targetConn.createStatement()) {

            for (DtoColMapping mapping : col_mappings) {
                columnNames += mapping.getSourceCol() + ",";

            }

            for (DtoColMapping mapping : col_mappings) {
                targetColumnNames += mapping.getTargetCol() + ",";
            }

            // Selects only rows with CPY_STATUS -1. Source and target column lists are built in
            // the same mapping order, so the i-th source column fills the i-th target column.
            ResultSet rs = st.executeQuery("SELECT " + columnNames.substring(0, columnNames.length() - 1) + " from " + sourceTable + " WHERE CPY_STATUS=-1");
            while (rs.next()) {
                valuesStr = "";
                for (int itr = 0; itr < col_mappings.size(); itr++) {
                    // SQL NULL is appended as the unquoted word null, which the target statement
                    // reads as NULL. Other values are quoted, so a row of "A" and NULL gives
                    // 'A',null.
                    if (rs.getString(col_mappings.get(itr).getSourceCol()) == null) {
                        valuesStr += rs.getString(col_mappings.get(itr).getSourceCol()) + ",";
                    } else {
                        // single quotes are doubled so the value stays inside its SQL literal
                        valuesStr += "'" + rs.getString(col_mappings.get(itr).getSourceCol()).replace("'", "''") + "',";
                    }
                }

                tt.executeUpdate("INSERT INTO " + targetTable + " (" + targetColumnNames.substring(0, targetColumnNames.length() - 1) + ") values( " + valuesStr.substring(0, valuesStr.length() - 1) + ")");
                // The same row is also written into the table whose name is the target name
                // prefixed with LOG_, which must have the same target columns.
                tt.executeUpdate("INSERT INTO LOG_" + targetTable + " (" + targetColumnNames.substring(0, targetColumnNames.length() - 1) + ") values( " + valuesStr.substring(0, valuesStr.length() - 1) + ")");

            }

            // Runs only after every pending row has been inserted into both tables; any failure
            // before this leaves the source rows at -1.
            st.executeUpdate("UPDATE " + sourceTable + " SET                CPY_STATUS = 1 WHERE CPY_STATUS=-1");

        } catch (SQLException ex) {
            // valuesStr holds the last row that was built. It is printed only when at least one
            // row was reached.
            if (!valuesStr.isEmpty()) {
                System.err.println("INSERT INTO " + targetTable + " (" + targetColumnNames.substring(0, targetColumnNames.length() - 1) + ") values( " + valuesStr.substring(0, valuesStr.length() - 1) + ")");
            }
            throw ex;
        }

    }

    public static void UpdateInterfaceTable(Connection conn) throws SQLException {

        String commandText = "{call UPDATE_INTERFACE_TABLE()}";
        try (CallableStatement stmt = conn.prepareCall(commandText)) {

            stmt.execute();
        } catch (Exception err) {
            err.printStackTrace();
            throw err;
        }
    }

    public static DtoAutoKeys GET_AUTO_GEN_KEYS(Connection conn) throws SQLException {

        DtoAutoKeys result = new DtoAutoKeys();

        String commandText;

        commandText = "{call GET_AUTO_KEYS(?,?,?,?,?)}";
        try (CallableStatement stmt = conn.prepareCall(commandText)) {

            stmt.registerOutParameter(1, Types.BIGINT);
            stmt.registerOutParameter(2, Types.BIGINT);
            stmt.registerOutParameter(3, Types.BIGINT);
            stmt.registerOutParameter(4, Types.BIGINT);
            stmt.registerOutParameter(5, Types.BIGINT);

            stmt.execute();

            // Out parameters are read by position: accounts, customers, contact details, contact
            // address, then priority.
            result.setAccounts1(stmt.getInt(1));
            result.setCustomers1(stmt.getInt(2));
            result.setContactDetailsId(stmt.getInt(3));
            result.setContactAddressId(stmt.getInt(4));
            result.setPriority(stmt.getInt(5));

        } catch (Exception err) {
            err.printStackTrace();
            throw err;
        }

        return result;
    }

    public static void SendTruncateCommand(Connection conn, String interfaceTableName) throws SQLException {

        try (Statement st = conn.createStatement()) {
            // Removes every row with DELETE. The table name is inserted into the statement
            // verbatim.
            st.executeUpdate("delete from " + interfaceTableName);
        } catch (SQLException ex) {
            Logger.getLogger(DatabaseService.class.getName()).log(Level.SEVERE, null, ex);
            throw ex;
        }
    }

}
