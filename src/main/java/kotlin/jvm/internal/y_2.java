/*
 * Abstract base class on c0_2 whose constructors pass the receiver, owner, name, signature and
 * flags straight up. invoke forwards to get, computeReflected hands this to d0_2.g, and
 * getDelegate asks the reflected object, cast to qg.l_2, for the given receiver's delegate.
 */
package kotlin.jvm.internal;

public abstract class y_2 extends c0_2
        implements qg.l_2 {
    public y_2() {
        super();
    }

    public y_2(Object receiver) {
        super(receiver);
    }

    public y_2(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public qg.b_2 computeReflected() {
        return d0_2.g(this);
    }

    @Override
    public Object invoke(Object receiver) {
        return get(receiver);
    }

    @Override
    public qg.l_2.a_2 getGetter() {
        ((qg.l_2) getReflected()).getGetter();
        return null;
    }

    public qg.j_2.a_2 getGetter_2() {
        getGetter();
        return null;
    }

    @Override
    public Object getDelegate(Object receiver) {
        // The cast throws ClassCastException if getReflected returns something other than a
        // qg.l_2.
        return ((qg.l_2) getReflected()).getDelegate(receiver);
    }
}
