/*
 * Mutable holder for one int, zero until setValue is called.
 */
package unnamed;

public class IntHolder {
    private int value;

    public int getValue()
    {
        return value;
    }

    public void setValue(int v)
    {
        value = v;
    }
}
