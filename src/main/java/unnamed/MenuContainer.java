package unnamed;

/** A menu whose item selections and mode changes the menu callbacks receive. */
public interface MenuContainer {
}
