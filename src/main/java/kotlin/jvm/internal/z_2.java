/*
 * Concrete y_2 whose first two constructors fix the receiver to CallableReference.NO_RECEIVER.
 */
package kotlin.jvm.internal;

public class z_2 extends y_2 {
    public z_2(Class owner, String name, String signature, int flags) {
        super(CallableReference.NO_RECEIVER, owner, name, signature, flags);
    }

    public z_2(qg.e_2 owner, String name, String signature) {
        super(CallableReference.NO_RECEIVER,
                ((i_2) owner).b(), name, signature, !(owner instanceof qg.c) ? 1 : 0);
    }

    public z_2(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public Object get(Object receiver) {
        getGetter();
        throw null;
    }
}
