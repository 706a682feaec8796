/*
 * Mutable holder for one selection flag; the constructor must supply its starting value.
 */
package unnamed;

public class FlagHolder2 {
    private boolean selected;

    public FlagHolder2(boolean selected) {
        this.selected = selected;
    }

    public boolean getSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
