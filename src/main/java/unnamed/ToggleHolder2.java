/*
 * Mutable holder for one checked flag, false until setChecked is called.
 */
package unnamed;

public class ToggleHolder2 {
    private boolean checked;

    public boolean getChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
