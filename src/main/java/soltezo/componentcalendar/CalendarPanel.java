package soltezo.componentcalendar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import soltezo.DataAccess.DataAccess;

import net.miginfocom.swing.MigLayout;

/**
 * Seven-column grid of Monday-first weeks. The month is zero-based (0 = January), as in
 * java.util.Calendar, and the day grid is rebuilt whenever the month or year changes.
 */
public class CalendarPanel extends JPanel {

    private int month;
    private int year;
    private Color activeButtonColor;
    private List<CalendarEventListener> listeners;

    private JComboBox<String> monthComboBox;
    private JComboBox<Integer> yearComboBox;

    // Constructor de la clase CalendarPanel
    public CalendarPanel() {
        this.month = Calendar.getInstance().get(Calendar.MONTH); // Inicializa el mes actual
        this.year = Calendar.getInstance().get(Calendar.YEAR);   // Inicializa el año actual
        this.activeButtonColor = new Color(144, 238, 144);       // Establece el color de los botones activos
        this.listeners = new ArrayList<>();                      // Inicializa la lista de listeners

        setLayout(new MigLayout("wrap 7", "[grow][grow][grow][grow][grow][grow][grow]")); // Configura el diseño del panel

        initializeComboBoxes();      // Inicializa los combo box de mes y año
        initializeDayButtons();      // Inicializa los botones de los días del mes
        addSwipeListener();          // Añade listeners para deslizar el calendario
    }

    // Métodos getter y setter
    public int getMonth() {
        return month;
    }

    /**
     * Expects a zero-based month. Only stores the value, without rebuilding the grid or combo
     * boxes.
     */
    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public Color getActiveButtonColor() {
        return activeButtonColor;
    }

    public void setActiveButtonColor(Color activeButtonColor) {
        this.activeButtonColor = activeButtonColor;
    }

    // Inicializa los combo box de meses y años
    private void initializeComboBoxes() {
        // Crear combo box para los meses
        monthComboBox = new JComboBox<>(new String[]{"January", "February", "March", "April", "May", "June",
                "July", "August", "September", "October", "November", "December"});
        // The selection is set before the listener is attached, so the initial value does not
        // trigger a rebuild.
        monthComboBox.setSelectedIndex(month);
        monthComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                month = monthComboBox.getSelectedIndex();
                updateCalendar();
            }
        });

        // Crear combo box para los años
        yearComboBox = new JComboBox<>();
        for (int i = 1900; i <= 2100; i++) {
            yearComboBox.addItem(i);
        }
        // The boxed year matches an Integer item by equals. The selection is set before the
        // listener is attached so it does not trigger a rebuild.
        yearComboBox.setSelectedItem(year);
        yearComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                year = (int) yearComboBox.getSelectedItem();
                updateCalendar();
            }
        });

        // Añadir los combo boxes al panel
        JPanel controlPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        controlPanel.add(monthComboBox);
        controlPanel.add(yearComboBox);
        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.add(controlPanel, BorderLayout.CENTER);
        add(topPanel, BorderLayout.NORTH);
    }

    // Método para actualizar el calendario cuando se cambia de mes o año
    private void updateCalendar() {
        // removeAll also drops the combo boxes, so they are recreated from the current month and
        // year before the grid.
        removeAll();
        initializeComboBoxes();
        initializeDayButtons();
        revalidate();
        repaint();
    }

    // Inicializa los botones de los días del mes
    private void initializeDayButtons() {
        // Eliminar los botones existentes (excepto los combo boxes)
        for (int i = 1; i < getComponentCount(); i++) {
            try {
                if (getComponent(i) instanceof JPanel) {
                    remove(i);
                    i--; // Ajustar el índice ya que removemos un componente
                }
            } catch (Exception e) {
                e.printStackTrace(); // Manejar cualquier excepción que pueda ocurrir
            }
        }

        List<LocalDate> workoutDates = null;
        try {
            // DataAccess takes a 1-based month. If the lookup throws, workoutDates stays null and
            // no day is highlighted.
            workoutDates = DataAccess.getWorkoutDatesForMonth(year, month + 1); // Obtener las fechas de entrenamientos del mes
        } catch (Exception e) {
            e.printStackTrace(); // Manejar cualquier excepción que pueda ocurrir
        }
        // GregorianCalendar takes the zero-based month directly.
        Calendar cal = new GregorianCalendar(year, month, 1);
        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH); // Número de días en el mes
        int firstDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);           // Día de la semana del primer día del mes

        // Crear un nuevo JPanel para los botones de los días
        JPanel calendarPanel = new JPanel(new MigLayout("wrap 7, fill"));

        try {
            // Añadir las etiquetas de los días de la semana
            String[] dayNames = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
            for (String dayName : dayNames) {
                calendarPanel.add(new JLabel(dayName, JLabel.CENTER), "width 100%");
            }

            // Añadir espacios vacíos para los días antes del primer día del mes
            int emptyDaysBeforeFirst = (firstDayOfWeek == Calendar.SUNDAY) ? 6 : (firstDayOfWeek - Calendar.MONDAY);
            for (int i = 0; i < emptyDaysBeforeFirst; i++) {
                calendarPanel.add(new JLabel(""), "width 100%");
            }

            // Crear los botones para los días del mes
            for (int day = 1; day <= daysInMonth; day++) {
                final int finalDay = day;
                JButton dayButton = new JButton(String.valueOf(day));
                // LocalDate uses 1-based months, hence the +1.
                LocalDate currentDate = LocalDate.of(year, month + 1, day);

                int workoutsForDay = 0;
                // Only days listed in workoutDates run the second lookup for the per-day count.
                // All other days show 0.
                if (workoutDates != null && workoutDates.contains(currentDate)) {
                    workoutsForDay = DataAccess.getWorkoutDetailsForDay(year, month + 1, finalDay).size();  // Obtener el número de entrenamientos para el día
                    dayButton.setBackground(activeButtonColor);                                             // Cambiar el color si hay entrenamientos
                }
                dayButton.setToolTipText("Workouts: " + workoutsForDay);

                // Añadir listener para el evento de clic en el botón del día
                dayButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Reads month and year when clicked rather than when the button was built.
                        // This matches because buttons are recreated on every month or year
                        // change.
                        List<Workout> workouts = DataAccess.getWorkoutDetailsForDay(year, month + 1, finalDay); // Obtener los detalles de los entrenamientos para el día
                        // The event source is the day number, not this panel.
                        WorkoutCalendarEvent event = new WorkoutCalendarEvent(finalDay, workouts);              // Crear un evento con los detalles de los entrenamientos

                        // Listeners are notified only when the day has workouts. Clicking an empty
                        // day does nothing.
                        if (!workouts.isEmpty()) {
                            StringBuilder workoutDetails = new StringBuilder();
                            workoutDetails.append("Entrenamientos para el " + finalDay + "/" + (month + 1) + "/" + year + ":\n\n");
                            notifyDaySelected(event);  // Notificar a los oyentes que se ha seleccionado un día

                            for (Workout workout : workouts) {
                                workoutDetails.append(workout.toString()).append("\n\n");
                            }
                        }
                    }
                });

                calendarPanel.add(dayButton, "grow, push"); // Añadir el botón al panel del calendario
            }

            add(calendarPanel, "span, grow"); // Añadir el panel del calendario al panel principal
            revalidate();
            repaint();
        } catch (Exception e) {
            e.printStackTrace(); // Manejar cualquier excepción que pueda ocurrir
        }
    }

    // Añade listeners para el deslizamiento del calendario
    private void addSwipeListener() {
        addMouseListener(new MouseAdapter() {
            private Point startPoint;

            @Override
            public void mousePressed(MouseEvent e) {
                startPoint = e.getPoint();
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                // Screen y grows downward, so a negative distance is an upward drag.
                int distance = e.getPoint().y - startPoint.y;
                // Moves of 50 pixels or less are ignored, so ordinary clicks do not change the
                // month.
                if (Math.abs(distance) > 50) { // Ajusta el umbral según sea necesario
                    if (distance < 0) {
                        showNextMonth(); // Desplazarse al mes siguiente si se desliza hacia arriba
                    } else {
                        showPreviousMonth(); // Desplazarse al mes anterior si se desliza hacia abajo
                    }
                }
            }
        });
    }

    // Muestra el mes siguiente
    private void showNextMonth() {
        // December (11) wraps to 0, which is what triggers the year increment.
        month = (month + 1) % 12; // Incrementa el mes y ajusta si es necesario
        if (month == 0) {
            year++; // Incrementa el año si se pasa de diciembre a enero
        }
        // Both fields are updated before either combo box is set, because a selection change runs
        // its listener, which rebuilds from these fields.
        monthComboBox.setSelectedIndex(month);
        yearComboBox.setSelectedItem(year);
        initializeDayButtons(); // Inicializa los botones de los días del nuevo mes
    }

    // Muestra el mes anterior
    private void showPreviousMonth() {
        // Adding 12 keeps the operand non-negative, since Java's % keeps the dividend's sign:
        // January gives (0 - 1 + 12) % 12 = 11.
        month = (month - 1 + 12) % 12; // Decrementa el mes y ajusta si es necesario
        if (month == 11) {
            year--; // Decrementa el año si se pasa de enero a diciembre
        }
        monthComboBox.setSelectedIndex(month);
        yearComboBox.setSelectedItem(year);
        initializeDayButtons(); // Inicializa los botones de los días del nuevo mes
    }

    // Añade un listener para los eventos del calendario
    public void addCalendarEventListener(CalendarEventListener listener) {
        // No duplicate check: a listener added twice is notified twice.
        listeners.add(listener);
    }

    // Notifica a los oyentes que se ha seleccionado un día
    private void notifyDaySelected(WorkoutCalendarEvent event) {
        // Listeners run in the order added, on the thread handling the click.
        for (CalendarEventListener listener : listeners) {
            listener.onDayClicked(event);
        }
    }
}
