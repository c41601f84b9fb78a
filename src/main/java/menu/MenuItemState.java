package menu;

/**
 * Whether a timeline step is the one to do now.
 */
public enum MenuItemState {
    ACTIVE, INACTIVE
}
