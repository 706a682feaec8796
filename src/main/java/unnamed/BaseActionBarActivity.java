/*
 * Base AppCompat activity that runs a fixed setup order in onCreate and ties each instance to
 * ActivityRegistry and to MobclickAgent's pause and resume calls. onCreate registers the activity,
 * calls onPreInit, sets the layout when getLayoutId is non-zero, then runs initData, initView and
 * initListener in that order; subclasses override these hooks. onCreate here does not call
 * initToolbar, so titleView and actionBar stay null until a subclass calls it after the layout
 * exists.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.cyrelor.android.R;
import com.umeng.analytics.MobclickAgent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;

public abstract class BaseActionBarActivity extends AppCompatActivity implements View.OnClickListener{

	public final static String EXIT_APP_ACTION = "INTENT_ACTION_EXIT_APP";
	protected LayoutInflater layoutInflater;
	private InputMethodManager inputMethodManager;
	private View rootView;
	protected ActionBar actionBar;
	private ActionBar defaultActionBar;
	private TextView titleTextView;
	private boolean resumed;
	private TextView titleView;
	private Toolbar toolbar;




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any hook runs, so code in the hooks can already find this activity
		// through ActivityRegistry.
		ActivityRegistry.getInstance().push(this);
		layoutInflater = getLayoutInflater();
		this.onPreInit();
		// The default 0 means no layout is set here, and initView would then find no views.
		if (this.getLayoutId() != 0) {
			this.setContentView(this.getLayoutId());
		}
		this.initData(savedInstanceState);

	    this.initView();
	    this.initListener();
	}


	/**
	 * 初始化titlebar
	 */
	protected void initToolbar() {

        // Both lookups read the current layout, so this has to run after setContentView.
        titleView = (TextView) this.findViewById(R.id.tv_actionbar_title);
		toolbar = (Toolbar) this.findViewById(R.id.xs_toolbar);
		this.setSupportActionBar(toolbar);
		actionBar = this.getSupportActionBar();
		// The built-in title is blanked so that only titleView shows text, which setTitle writes.
		actionBar.setTitle("");
		if (hasBackButton()) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.icon_back_red);
			actionBar.setHomeButtonEnabled(true);
		}else{
			// A display options value of 0 clears the home, up, title, logo and custom-view flags
			// together.
			actionBar.setDisplayOptions(0);
			actionBar.setDisplayUseLogoEnabled(false);
		}
	}


	protected boolean hasBackButton() {
		return false;
	}


	protected void initData(Bundle savedInstanceState) {
		// The default only triggers loadData; an override that skips super.initData also skips
		// loadData.
		loadData();
	}

	protected void loadData() {
	}

	/** Finds the views and sets their listeners; runs after the layout is set. */
	public void initView() {
	}

	public void initListener() {
	}

	@Override
	protected void onDestroy() {
		// Drops this activity's entry from the registry, before the platform teardown;
		// finishActivity also calls finish on it.
		ActivityRegistry.getInstance().finishActivity(this);
		super.onDestroy();
	}

	
	protected void onPreInit() {}


	protected boolean isToolbarEnabled() {return true;}


	protected int getLayoutId(){
		return 0;
	}


	public void setTitle(String title) {
		// A null title becomes an empty string.
		titleView.setText(title == null ? "" : title);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Home/up runs back handling and then finish; the super call still runs, and its
				// result is returned.
				this.onBackPressed();
				this.finish();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	protected void onPause() {
		// resumed is true only between onResume and onPause.
		resumed = false;
		super.onPause();
		MobclickAgent.onPause(this);
	}


	@Override
	protected void onResume() {
		resumed = true;
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {}

	protected int getContentHeight() {
		// The content frame's height in pixels; it is 0 until the first layout pass.
		return findViewById(android.R.id.content).getHeight();
	}


	/**
	 * onCreateActionMode returns false, which makes the platform abort the mode, so a mode started
	 * with this callback never shows.
	 */
	class ActionBarModeCallback implements ActionMode.Callback {

		@Override
		public boolean onCreateActionMode(ActionMode xs, Menu menu) {
			return false;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode xs, Menu menu) {
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode xs, MenuItem menuItem) {
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode xs) {
			
		}

	}
}
