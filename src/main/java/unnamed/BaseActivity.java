package unnamed;

import android.os.Bundle;

/**
 * 基础父类Activity
 */
public class BaseActivity extends BaseActivity3 {

	/**
	 * Only delegates to the parent, so subclasses get BaseActivity3's setup unchanged.
	 */
	@Override
	protected void onCreate(@NonNull2 Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
