/*
 * Checked exception with an optional message and no other state.
 */
package unnamed;

public final class ProcessException
    extends Exception
{
    public ProcessException()
    {
    }

    public ProcessException(String message)
    {
        super(message);
    }
}
