/*
 * Creates a d_2, hands it b, F() and j, and starts it. It then stores it in e before the inherited
 * start runs.
 */
package app.startup;

import i7.j_2;

import k6.d_2;

public class ComponentStarter extends j_2<Object> {

    public void start() {
        d_2 appComponent = new d_2();
        appComponent.g(b);
        appComponent.H(F());
        appComponent.G(j);
        appComponent.start();

        e = appComponent;
        super.start();
    }

}
