package menu;

/**
 * One step of a timeline list: its title, what was done in it, and its state.
 */
public class MenuItem2 {
    private final String title;
    private String description;
    private MenuItemState state;

    public MenuItem2(String title, String description, MenuItemState state) {
        this.title = title;
        this.description = description;
        this.state = state;
    }

    public String getTitle() { return title; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public MenuItemState getState() { return state; }

    public void setState(MenuItemState state) { this.state = state; }
}
