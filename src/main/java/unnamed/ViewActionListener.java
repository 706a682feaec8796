/*
 * Two onAction overloads: one receives the View, one takes no argument.
 */
package unnamed;

import android.view.View;

public interface ViewActionListener {
    void onAction(View view);
    void onAction();
}
