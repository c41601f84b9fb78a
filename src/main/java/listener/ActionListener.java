package listener;

/**
 * Told when the technician taps a step of a timeline list.
 */
public interface ActionListener {
    void onStepSelected(int position);
}
