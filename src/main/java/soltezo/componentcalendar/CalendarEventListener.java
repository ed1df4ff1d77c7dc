/*
 * Callback that CalendarPanel invokes when a day with workouts is clicked.
 */
package soltezo.componentcalendar;

public interface CalendarEventListener {
	void onDayClicked(WorkoutCalendarEvent event);
}
