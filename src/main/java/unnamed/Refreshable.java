/*
 * Single-method contract for objects that expose a refresh call.
 */
package unnamed;

public interface Refreshable {

    public void refresh();

}
