/*
 * Keeps one shared JDBC connection to a file-based HSQLDB database holding one notes record per
 * date and a password table. The only instance is built when the class loads. Its constructor
 * opens the connection, creates the tables if they are absent, seeds a password when none exists,
 * and then prepares the statements the other methods reuse. saveNotes looks the date up first and
 * then inserts or updates, committing after each write. If any step of setup throws, a dialog
 * shows the message and the process exits.
 */
package dorvitor.persistence;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

public class DatabaseOperations {

    private Connection dbConnection;
    private PreparedStatement selectNotesByDateStatement;
    private PreparedStatement insertNotesStatement;
    private PreparedStatement updateNotesStatement;
    private PreparedStatement updatePwdStatement;
    /**
     * Built eagerly in the static initializer, so the database is opened the first time the class
     * is used, and every caller shares this one connection and its prepared statements.
     */
    private static DatabaseOperations databaseOperations = new DatabaseOperations();

    public static DatabaseOperations getDatabaseOperations() {
        return databaseOperations;
    }

    private DatabaseOperations() {
        try {
            // Loading and instantiating the HSQLDB driver class makes it available to
            // DriverManager before the connection is requested.
            Class clss = Class.forName("org.hsqldb.jdbc.JDBCDriver");
            clss.newInstance();
            // The database files are found through a relative path, so their location depends on
            // the working directory, and the credentials are fixed in the code.
            dbConnection = DriverManager.getConnection("jdbc:hsqldb:file:DorviTorDb\\DorviTor", "dorviTor", "dorviTor");
            if (dbConnection != null) {
                // A new database gets its tables and the initial password; every commit reaches disk
                // at once, so a save made just before System.exit is kept.
                try (Statement statement = dbConnection.createStatement()) {
                    statement.execute("SET FILES WRITE DELAY FALSE");
                    statement.execute("create table if not exists notes (dateString varchar(16) primary key, notes longvarchar, special boolean)");
                    statement.execute("create table if not exists AUTH (password varchar(256))");
                }
                // The password is seeded only when AUTH has no row, so a password changed in an
                // earlier run survives a restart.
                if (getPassword() == null) {
                    try (PreparedStatement insertPwdStatement = dbConnection.prepareStatement("insert into AUTH values(?)")) {
                        insertPwdStatement.setString(1, "dorviTor");
                        insertPwdStatement.executeUpdate();
                    }
                }
                // These statements stay null if no connection was made, and the null checks in the
                // methods below depend on that.
                selectNotesByDateStatement = dbConnection.prepareStatement("select * from notes where dateString=?");
                insertNotesStatement = dbConnection.prepareStatement("insert into notes values(?,?,?)");
                updateNotesStatement = dbConnection.prepareStatement("update notes set notes=?,special=? where dateString=?");
                updatePwdStatement = dbConnection.prepareStatement("update AUTH set password=?");
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "Error while loading Little Diary." + ex.getMessage());
            System.exit(0);
        }
    }

    /**
     * Returns null when no row matches or the statement was never prepared; because dateString is
     * the primary key, at most one row can match, so only the first row is read.
     */
    public Notes getNotes(String dateString) throws SQLException {
        Notes notes = null;
        ResultSet result;
        if (selectNotesByDateStatement != null) {
            selectNotesByDateStatement.setString(1, dateString);
            result = selectNotesByDateStatement.executeQuery();
            if (result.next()) {
                notes = new Notes();
                notes.setDateString(result.getString("dateString"));
                notes.setNotes(result.getString("notes"));
                notes.setSpecialFlag(result.getBoolean("special"));
                return notes;
            }
        }
        return notes;
    }

    public void saveNotes(Notes notes) throws SQLException {
        if (notes != null) {
            // Whether the date already has a row decides the path: the first save for a date
            // inserts, and every later save for the same date updates that row.
            if (getNotes(notes.getDateString()) == null) {
                insertNotes(notes);
                System.out.println("inserted");
            } else {
                updateNotes(notes);
                System.out.println("updated");
            }
        }
    }

    private void insertNotes(Notes notes) throws SQLException {
        if (insertNotesStatement!=null && notes!=null) {
            insertNotesStatement.setString(1, notes.getDateString());
            insertNotesStatement.setString(2, notes.getNotes());
            insertNotesStatement.setBoolean(3, notes.isSpecialFlag());
            insertNotesStatement.executeUpdate();
            // With write delay turned off at setup, this commit is written to disk before the
            // method returns.
            dbConnection.commit();
        }
    }

    private void updateNotes(Notes notes) throws SQLException {
        if (updateNotesStatement!=null && notes!=null) {
            updateNotesStatement.setString(1, notes.getNotes());
            updateNotesStatement.setBoolean(2, notes.isSpecialFlag());
            // The date is bound last because it is the WHERE key, while the first two parameters
            // are the new column values.
            updateNotesStatement.setString(3, notes.getDateString());
            updateNotesStatement.executeUpdate();
            dbConnection.commit();
        }
    }

    public String getPassword() throws SQLException {
        ResultSet result;
        if (dbConnection != null) {
            // Closing the statement closes its result set too.
            try (Statement statement = dbConnection.createStatement()) {
                // Only the first AUTH row is read; an empty table yields null, which is how the
                // constructor detects that it must seed a password.
                result = statement.executeQuery("select * from AUTH");
                if (result.next()) {
                  return result.getString("password");
                }
            }
        }
        return null;
    }

    public void changePassword(String pwd) throws SQLException {
        if(updatePwdStatement!=null && pwd!=null) {
            updatePwdStatement.setString(1, pwd);
            // The UPDATE has no WHERE clause, so it rewrites every AUTH row, and the constructor
            // creates only one.
            updatePwdStatement.executeUpdate();
            dbConnection.commit();
        }
    }
    
    public boolean checkPassword(String userPassword) throws SQLException {
        // compareTo returns zero only for exactly equal strings, so the check is case-sensitive; a
        // missing stored password or a null argument throws NullPointerException.
        return getPassword().compareTo(userPassword)==0;
    }
}
