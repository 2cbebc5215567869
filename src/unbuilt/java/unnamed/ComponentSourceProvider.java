package unnamed;

/**
 * Extends ComponentOwner with one accessor that returns the owner's ComponentSource.
 */
public interface ComponentSourceProvider extends ComponentOwner {
    ComponentSource getSource();
}
