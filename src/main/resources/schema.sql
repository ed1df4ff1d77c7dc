CREATE TABLE IF NOT EXISTS workouts (
    workout_id SERIAL PRIMARY KEY,
    user_name VARCHAR(100) NOT NULL,
    workout_date DATE NOT NULL,
    comments TEXT,
    number_of_exercises INTEGER NOT NULL DEFAULT 0
);
