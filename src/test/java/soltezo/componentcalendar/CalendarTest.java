/*
 * Integration tests drive a CalendarPanel through its own Swing children, and DataAccess against
 * the live database. Rows are inserted under a fixed user name over a separate connection, and
 * deleteRows removes every row of that user after each test. Helpers walk the component tree to
 * find the month and year combo boxes, the day buttons and the blank labels, and send synthetic
 * mouse presses and releases for drags. Assertions then check the grid size, colours, tooltips,
 * listener events and the month date query.
 */
package soltezo.componentcalendar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import soltezo.DataAccess.DataAccess;

/**
 * Runs the panel and DataAccess against the database of database.properties. Each test uses its
 * own month and deletes its rows afterwards.
 */
class CalendarTest {

    /**
     * Every inserted row carries this name and deleteRows deletes by it, so rows of other users
     * are left in place.
     */
    private static final String USER = "calendar-test";

    /**
     * Opens its own connection from the same properties file, separate from the settings cached in
     * DataAccess.
     */
    private static Connection connect() throws Exception {
        Properties properties = new Properties();
        try (InputStream in = CalendarTest.class.getResourceAsStream("/database.properties")) {
            properties.load(in);
        }
        return DriverManager.getConnection(properties.getProperty("url"),
                properties.getProperty("user"), properties.getProperty("password"));
    }

    /**
     * workout_id is not supplied, so the database generates it. The click test reads the ids back
     * from the event instead of assuming them.
     */
    private static void insert(LocalDate date, String comments, int exercises) throws Exception {
        try (Connection connection = connect(); PreparedStatement statement = connection.prepareStatement(
                "INSERT INTO workouts (user_name, workout_date, comments, number_of_exercises) VALUES (?, ?, ?, ?)")) {
            statement.setString(1, USER);
            statement.setObject(2, date);
            statement.setString(3, comments);
            statement.setInt(4, exercises);
            statement.executeUpdate();
        }
    }

    /**
     * JUnit runs this even after a failed test, so test rows do not outlive it.
     */
    @AfterEach
    void deleteRows() throws Exception {
        try (Connection connection = connect();
             PreparedStatement statement = connection.prepareStatement("DELETE FROM workouts WHERE user_name = ?")) {
            statement.setString(1, USER);
            statement.executeUpdate();
        }
    }

    /**
     * A depth-first search in child order: a match is added before its own descendants. A combo
     * box's arrow button is itself a JButton and is found too.
     */
    private static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(find((Container) component, type));
            }
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static JComboBox<Object> combo(CalendarPanel panel, int index) {
        // Index 0 is the month box and index 1 the year box, by their order in the tree. The
        // unchecked cast is needed because JComboBox.class is a raw type.
        return find(panel, JComboBox.class).get(index);
    }

    // Chooses the year, then the month (zero-based) in the combo boxes, as a user would.
    private static void show(CalendarPanel panel, int year, int month) {
        // The int autoboxes to an Integer to match the year items. Because the month index is
        // zero-based, 5 selects June.
        combo(panel, 1).setSelectedItem(year);
        combo(panel, 0).setSelectedIndex(month);
    }

    // The day buttons, without the arrow buttons of the combo boxes.
    private static List<JButton> days(CalendarPanel panel) {
        // Buttons come back in day order, so index 0 is day 1 and index 16 is day 17, as the tests
        // assume.
        return find(panel, JButton.class).stream().filter(button -> !button.getText().isEmpty()).toList();
    }

    private static long blanks(CalendarPanel panel) {
        // Empty labels pad the cells before day 1, and weeks start on Monday. A Sunday 1st gives 6
        // blanks and a Saturday 1st gives 5.
        return find(panel, JLabel.class).stream().filter(label -> label.getText().isEmpty()).count();
    }

    private static void drag(CalendarPanel panel, int fromY, int toY) {
        // Only the y values differ between press and release; x stays at 10 and the click count at
        // 1.
        panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, 10, fromY, 1, false));
        panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, 0, 10, toY, 1, false));
    }

    @Test
    void monthGridColoursDaysWithWorkoutsAndCountsThem() throws Exception {
        // 1 June gets two rows and 30 June one. The tooltip counts rows per day, while one row is
        // enough for the active colour.
        insert(LocalDate.of(2031, 6, 1), "legs", 4);
        insert(LocalDate.of(2031, 6, 1), "arms", 3);
        insert(LocalDate.of(2031, 6, 30), "back", 5);
        CalendarPanel panel = new CalendarPanel();
        show(panel, 2031, 5);

        List<JButton> days = days(panel);
        assertEquals(30, days.size());
        assertEquals(6, blanks(panel)); // 1 June 2031 is a Sunday
        assertEquals("Workouts: 2", days.get(0).getToolTipText());
        assertEquals("Workouts: 1", days.get(29).getToolTipText());
        assertEquals("Workouts: 0", days.get(1).getToolTipText());
        assertEquals(panel.getActiveButtonColor(), days.get(0).getBackground());
        assertEquals(panel.getActiveButtonColor(), days.get(29).getBackground());
        assertNotEquals(panel.getActiveButtonColor(), days.get(1).getBackground());
    }

    @Test
    void choosingMonthAndYearRebuildsTheGrid() {
        CalendarPanel panel = new CalendarPanel();
        show(panel, 2031, 1);
        assertEquals(28, days(panel).size());
        assertEquals(5, blanks(panel)); // 1 February 2031 is a Saturday

        // Changing only the year keeps February and rebuilds the grid. 2032 is a leap year, so
        // there are 29 days, and 1 February 2032 is a Sunday, hence 6 blanks.
        combo(panel, 1).setSelectedItem(2032);
        assertEquals(29, days(panel).size());
        assertEquals(6, blanks(panel));
        assertEquals(1, panel.getMonth());
        assertEquals(2032, panel.getYear());
    }

    @Test
    void verticalDragOfMoreThan50PixelsChangesTheMonth() {
        CalendarPanel panel = new CalendarPanel();
        show(panel, 2033, 11);

        // An upward drag of 51 pixels (200 to 149) moves from December 2033 to January 2034. It
        // crosses the year and updates both combo boxes.
        drag(panel, 200, 149);
        assertEquals(0, panel.getMonth());
        assertEquals(2034, panel.getYear());
        assertEquals("January", combo(panel, 0).getSelectedItem());
        assertEquals(2034, combo(panel, 1).getSelectedItem());
        assertEquals(31, days(panel).size());

        // A downward drag of 51 pixels goes back one month, to December 2033.
        drag(panel, 100, 151);
        assertEquals(11, panel.getMonth());
        assertEquals(2033, panel.getYear());
        assertEquals("December", combo(panel, 0).getSelectedItem());
        assertEquals(2033, combo(panel, 1).getSelectedItem());

        // A drag of exactly 50 pixels changes nothing, so the month moves only when the distance
        // is greater than 50.
        drag(panel, 100, 150);
        assertEquals(11, panel.getMonth());
        assertEquals(2033, panel.getYear());
    }

    @Test
    void clickingADayWithWorkoutsNotifiesEveryListenerOnce() throws Exception {
        insert(LocalDate.of(2031, 9, 17), "cardio", 2);
        insert(LocalDate.of(2031, 9, 17), "stretching", 6);
        CalendarPanel panel = new CalendarPanel();
        show(panel, 2031, 8);
        List<WorkoutCalendarEvent> first = new ArrayList<>();
        List<WorkoutCalendarEvent> second = new ArrayList<>();
        panel.addCalendarEventListener(first::add);
        panel.addCalendarEventListener(second::add);

        // Index 17 is 18 September, which has no rows, so no listener is called.
        days(panel).get(17).doClick();
        assertTrue(first.isEmpty());
        assertTrue(second.isEmpty());

        days(panel).get(16).doClick();
        assertEquals(1, first.size());
        // Both listeners get the very same event object, so one event is built per click and
        // shared.
        assertSame(first.get(0), second.get(0));
        WorkoutCalendarEvent event = first.get(0);
        // The event source is the day of the month, not the panel.
        assertEquals(17, event.getSource());
        List<Workout> workouts = event.getWorkouts();
        // DataAccess orders by workout_id, so this order relies on generated ids rising with
        // insertion.
        assertEquals(List.of("cardio", "stretching"), workouts.stream().map(Workout::getComments).toList());
        // The text is each workout as four labelled lines followed by a blank line, concatenated
        // in list order.
        assertEquals("Workout Id: " + workouts.get(0).getWorkoutId() + "\nUser Name: " + USER
                + "\nComments: cardio\nNumber of Exercises: 2\n\n"
                + "Workout Id: " + workouts.get(1).getWorkoutId() + "\nUser Name: " + USER
                + "\nComments: stretching\nNumber of Exercises: 6\n\n", event.toString());
    }

    @Test
    void workoutDatesOfAMonthAreDistinctAndStayInsideIt() throws Exception {
        // Rows on 29 February and 1 April sit just outside March on either side. The second 1
        // March row checks that dates come back only once.
        insert(LocalDate.of(2032, 2, 29), "before", 1);
        insert(LocalDate.of(2032, 3, 1), "first", 1);
        insert(LocalDate.of(2032, 3, 1), "first again", 1);
        insert(LocalDate.of(2032, 3, 31), "last", 1);
        insert(LocalDate.of(2032, 4, 1), "after", 1);

        assertEquals(List.of(LocalDate.of(2032, 3, 1), LocalDate.of(2032, 3, 31)),
                DataAccess.getWorkoutDatesForMonth(2032, 3));
    }
}
