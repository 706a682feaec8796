package unnamed;

import android.support.annotation.Nullable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

/**
 * 基础父类Activity
 */
public class BaseActivity extends AppCompatActivity {

	/**
	 * Only delegates to the parent, so subclasses get AppCompatActivity's setup unchanged.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public FragmentManager getFragmentManagerCompat() {
		return getSupportFragmentManager();
	}
}
