-- Stand-in for the SQL Server database that the library is handed: run on a fresh H2 database
-- opened with MODE=MSSQLServer. It defines the stored procedures that services.DatabaseService
-- calls and the AccountContacts table that DtoStagingTable.GetRelSQLString writes.
-- UPDATE_INTERFACE_TABLE works on the interface table INTERFACE_TABLE, which the host creates.
-- H2 fills the OUT parameters of a {call} from the columns of the procedure's first result row;
-- it also calls a procedure while it prepares the call (URL jdbc:columnlist:connection), when
-- only the columns are wanted and no sequence value may be taken.

CREATE SEQUENCE INTERFACE_FILE_SEQ;
CREATE SEQUENCE ACCOUNTS_SEQ;
CREATE SEQUENCE CUSTOMERS_SEQ;
CREATE SEQUENCE CONTACT_DETAILS_SEQ;
CREATE SEQUENCE CONTACT_ADDRESS_SEQ;
CREATE SEQUENCE PRIORITY_SEQ;

CREATE ALIAS GetNextInterfaceFileID AS $$
java.sql.ResultSet next(java.sql.Connection conn, Integer fileId) throws java.sql.SQLException {
    String filter = conn.getMetaData().getURL().equals("jdbc:columnlist:connection") ? " WHERE FALSE" : "";
    return conn.createStatement().executeQuery("SELECT NEXT VALUE FOR INTERFACE_FILE_SEQ" + filter);
}
$$;

CREATE ALIAS GET_AUTO_KEYS AS $$
java.sql.ResultSet next(java.sql.Connection conn, Long a, Long b, Long c, Long d, Long e) throws java.sql.SQLException {
    String filter = conn.getMetaData().getURL().equals("jdbc:columnlist:connection") ? " WHERE FALSE" : "";
    return conn.createStatement().executeQuery("SELECT NEXT VALUE FOR ACCOUNTS_SEQ, NEXT VALUE FOR CUSTOMERS_SEQ,"
            + " NEXT VALUE FOR CONTACT_DETAILS_SEQ, NEXT VALUE FOR CONTACT_ADDRESS_SEQ, NEXT VALUE FOR PRIORITY_SEQ" + filter);
}
$$;

CREATE ALIAS UPDATE_INTERFACE_TABLE AS $$
void update(java.sql.Connection conn) throws java.sql.SQLException {
    conn.createStatement().executeUpdate("UPDATE INTERFACE_TABLE SET CPY_STATUS = -1 WHERE CPY_STATUS = 0");
}
$$;

CREATE TABLE AccountContacts (
    CONTACTID INT,
    ACCOUNTID INT,
    CONTACTTYPEID INT,
    ISSENSITIVE NVARCHAR(1),
    CREATED DATETIME
);
