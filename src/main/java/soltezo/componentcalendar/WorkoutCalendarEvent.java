/*
 * Event handed to calendar listeners with one day's workouts; CalendarPanel passes the day number
 * as the source, and toString lists each workout's id, user name, comments and exercise count.
 */
package soltezo.componentcalendar;

import java.util.EventObject;
import java.util.List;

public class WorkoutCalendarEvent extends EventObject {
    private List<Workout> workouts;

    public WorkoutCalendarEvent(Object source, List<Workout> workouts) {
        super(source);
        this.workouts = workouts;
    }

    public List<Workout> getWorkouts() {
        return workouts;
    }

    @Override
    public String toString() {
        String workoutInfo = "";
        // An empty list skips the loop, so an empty string is returned.
        for (Workout workout : workouts) {
            workoutInfo += "Workout Id: " + workout.getWorkoutId() + "\n";
            workoutInfo += "User Name: " + workout.getUserName() + "\n";
            workoutInfo += "Comments: " + workout.getComments() + "\n";
            workoutInfo += "Number of Exercises: " + workout.getNumberOfExercises() + "\n\n";
        }
        return workoutInfo;
    }
}
