/*
 * Runs the calendar as a standalone program. It prints the day number and the event text for every
 * listener callback, in a 600 by 450 window that ends the JVM when closed.
 */
package soltezo.componentcalendar;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Example host program: shows a CalendarPanel in a window and prints every clicked day that has
 * workouts.
 */
public class CalendarExample {

    public static void main(String[] args) {
        // Swing components are built on the event dispatch thread, so creation is queued with
        // invokeLater.
        SwingUtilities.invokeLater(() -> {
            CalendarPanel calendar = new CalendarPanel();
            calendar.addCalendarEventListener(event ->
                    System.out.println("Day " + event.getSource() + ":\n" + event));

            JFrame frame = new JFrame("Workout calendar");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(calendar);
            frame.setSize(600, 450);
            frame.setVisible(true);
        });
    }
}
