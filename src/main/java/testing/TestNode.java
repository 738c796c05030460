package testing;

import testrun.TestRunListener;

/**
 * Base for test tree nodes; subclasses supply the description and the run logic.
 */
public abstract class TestNode {
    /**
     * Returns the description of this node.
     */
    public abstract TestDescription getDescription();

    /**
     * Runs the tests of this node.
     *
     * @param notifier listener that receives information about the run
     */
    public abstract void run(TestRunListener notifier);

    public int testCount() {
        getDescription();
        throw null;
    }
}
