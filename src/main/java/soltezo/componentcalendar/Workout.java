/*
 * Holds one workout row: id, user name, comments and exercise count, set once by the constructor
 * and only read back by getters, since there are no setters.
 */
package soltezo.componentcalendar;

/**
 * One row of the workouts table, as DataAccess reads it.
 */
public class Workout {

    private int workoutId;
    private String userName;
    private String comments;
    private int numberOfExercises;

    /**
     * The argument order matches the column order that DataAccess reads. The comments value is
     * null where the column is SQL NULL.
     */
    public Workout(int workoutId, String userName, String comments, int numberOfExercises) {
        this.workoutId = workoutId;
        this.userName = userName;
        this.comments = comments;
        this.numberOfExercises = numberOfExercises;
    }

    public int getWorkoutId() {
        return workoutId;
    }

    public String getUserName() {
        return userName;
    }

    public String getComments() {
        return comments;
    }

    public int getNumberOfExercises() {
        return numberOfExercises;
    }
}
