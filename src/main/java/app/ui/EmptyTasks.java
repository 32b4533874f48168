/*
 * Holds one static method that does nothing when called.
 */
package app.ui;

public final class EmptyTasks {

    public static void noOp() {
    }
}
