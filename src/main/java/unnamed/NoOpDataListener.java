/*
 * A DataCallback whose open, data and close handlers all do nothing.
 */
package unnamed;

public class NoOpDataListener
  implements DataCallback
{
  @Override
  public void onOpen() {}
  
  @Override
  public void onData(byte[] data) {}
  
  @Override
  public void onClose() {}
}
