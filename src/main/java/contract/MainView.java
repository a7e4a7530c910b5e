package contract;

/**
 * View side of the main screen (MainActivity and its link page).
 */
public interface MainView {
}
