/*
 * Receives the clicked View and its int position on item click.
 */
package unnamed;

import android.view.View;

public abstract interface ItemClickListener
{
	public abstract void onItemClick(View view, int position);
}
