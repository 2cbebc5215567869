/*
 * Builds a tm4 from a key's A().w() value and a primitive made by the factory el4.a picks from
 * A().A().
 */
package unnamed;

public final class KeyPrimitiveFactory extends al4 {
    public KeyPrimitiveFactory(Class cls) {
        super(cls);
    }

    @Override
    public final Object a(Object obj) {
        os4 os4 = (os4) obj;
        ok4 primitive = el4.a(os4.A().A()).a();
        return new tm4(os4.A().w(), primitive);
    }
}
