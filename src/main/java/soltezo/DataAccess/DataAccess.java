/*
 * Reads workout data from the workouts table, opening a new JDBC connection for each call from
 * settings loaded once when the class initializes. getWorkoutDatesForMonth gives the distinct
 * dates of a month that have rows and lets SQLException reach the caller. getWorkoutDetailsForDay
 * builds Workout objects for one date and reports a failure only by printing it.
 */
package soltezo.DataAccess;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import soltezo.componentcalendar.Workout;

/**
 * Reads the workouts table over JDBC, with the url, user and password of database.properties on
 * the classpath. Months are 1-based (1 = January).
 */
public class DataAccess {

    // Datos de conexión, leídos una sola vez de database.properties
    private static final Properties PROPERTIES = new Properties();

    static {
        try (InputStream in = DataAccess.class.getResourceAsStream("/database.properties")) {
            PROPERTIES.load(in);
        } catch (IOException e) {
            // If loading fails, class initialization fails, so DataAccess cannot be used and every
            // later use of it throws NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
    }

    // Abre una conexión con los datos de database.properties
    private static Connection getConnection() throws SQLException {
        return DriverManager.getConnection(PROPERTIES.getProperty("url"),
                PROPERTIES.getProperty("user"), PROPERTIES.getProperty("password"));
    }

    // Devuelve las fechas distintas del mes que tienen al menos un entrenamiento
    public static List<LocalDate> getWorkoutDatesForMonth(int year, int month) throws SQLException {
        // LocalDate.of throws DateTimeException for a month outside 1 to 12, before any connection
        // opens. The range is half-open: for March 2032 it runs from 2032-03-01 inclusive to
        // 2032-04-01 exclusive, so the 31st is kept and 1 April is not, whatever the month's
        // length.
        LocalDate first = LocalDate.of(year, month, 1);
        List<LocalDate> dates = new ArrayList<>();
        try (Connection connection = getConnection();
             PreparedStatement statement = connection.prepareStatement(
                     "SELECT DISTINCT workout_date FROM workouts WHERE workout_date >= ? AND workout_date < ? ORDER BY workout_date")) {
            statement.setObject(1, first);
            statement.setObject(2, first.plusMonths(1));
            try (ResultSet rs = statement.executeQuery()) {
                while (rs.next()) {
                    // DISTINCT folds several workouts on the same day into one date, and ORDER BY
                    // returns the dates in ascending order.
                    dates.add(rs.getObject(1, LocalDate.class));
                }
            }
        }
        return dates;
    }

    // Devuelve los entrenamientos de un día, por orden de id; vacía si la consulta falla
    public static List<Workout> getWorkoutDetailsForDay(int year, int month, int day) {
        List<Workout> workouts = new ArrayList<>();
        try (Connection connection = getConnection();
             PreparedStatement statement = connection.prepareStatement(
                     "SELECT workout_id, user_name, comments, number_of_exercises FROM workouts WHERE workout_date = ? ORDER BY workout_id")) {
            // An impossible date such as day 31 in a 30-day month throws DateTimeException, which
            // the SQLException handler below does not catch.
            statement.setObject(1, LocalDate.of(year, month, day));
            try (ResultSet rs = statement.executeQuery()) {
                while (rs.next()) {
                    workouts.add(new Workout(rs.getInt("workout_id"), rs.getString("user_name"),
                            rs.getString("comments"), rs.getInt("number_of_exercises")));
                }
            }
        } catch (SQLException e) {
            // Rows added before the failure stay in the returned list.
            e.printStackTrace(); // Manejar cualquier excepción que pueda ocurrir
        }
        return workouts;
    }
}
