/*
 * Abstract ModelStore that subclasses complete by creating a view model of the given class for a
 * key.
 */
package unnamed;

public abstract class ModelFactory extends ModelStore implements ModelFactoryInterface {

    public abstract <T extends ViewModelBase> T create(String key, Class<T> modelClass);
}
