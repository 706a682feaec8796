package unnamed;

import android.support.annotation.Nullable;
import android.os.Bundle;

/**
 * 基础父类Activity
 */
public class BaseActivity extends BaseActivity3 {

	/**
	 * Only delegates to the parent, so subclasses get BaseActivity3's setup unchanged.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
