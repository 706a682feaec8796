/*
 * Holds an ArrayList of names that is stored and returned as given, so callers share the same list
 * object.
 */
package unnamed;

import java.util.ArrayList;

public class StringListHolder {
    private ArrayList<String> names;

    public StringListHolder(ArrayList<String> names) {
        this.names = names;
    }

    public ArrayList<String> getNames() {
        return names;
    }

    public void setNames(ArrayList<String> names) {
        this.names = names;
    }
}
