/*
 * Base AppCompat activity that registers itself with ActivityRegistry, reports pause and resume to
 * MobclickAgent, and drives a fixed setup order from onCreate. After onPreInit and the optional
 * layout, initToolbar runs when isToolbarEnabled returns true. The hooks then run in the order
 * initData(Bundle), initView, initListener, loadData and initData(). The toolbar and titleView
 * fields are filled only by initToolbar, which is why setTitle and setToolbarBackgroundColor check
 * for null.
 */
package unnamed;

import android.content.res.Resources;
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

/**
 * activity基类
 */
public abstract class BaseActivity2 extends AppCompatActivity implements View.OnClickListener{

	public final static String EXIT_APP_ACTION = "INTENT_ACTION_EXIT_APP";


	protected LayoutInflater layoutInflater;
	private InputMethodManager inputMethodManager;

	protected ActionBar actionBar;
	private ActionBar defaultActionBar;
	private TextView titleView;
	private boolean resumed;

	private TextView secondaryTitleView;
	
	private Toolbar toolbar;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pushed before the hooks, so they can reach this activity through ActivityRegistry.
		ActivityRegistry.getInstance().push(this);
		layoutInflater = getLayoutInflater();
		this.onPreInit();
		if (this.getLayoutId() != 0) {
			this.setContentView(this.getLayoutId());
		}
		// The toolbar is ready before every hook; when isToolbarEnabled returns false, actionBar,
		// toolbar and titleView stay null.
		if (this.isToolbarEnabled()) {
			this.initToolbar();
		}
		// The subclasses read their extras in initData(Bundle), before initView; loadData runs once
		// the views exist, since the subclasses fill them there.
		this.initData(savedInstanceState);

	    this.initView();
	    this.initListener();
	    this.loadData();
	    // The no-argument overload is a separate hook from initData(Bundle) and is the last step;
	    // loadData has already been called when it runs.
	    this.initData();
	}


	/**
	 * 初始化titlebar
	 */
	protected void initToolbar() {

        titleView = (TextView) this.findViewById(R.id.tv_actionbar_title);
		toolbar = (Toolbar) this.findViewById(R.id.xs_toolbar);
		this.setSupportActionBar(toolbar);
		actionBar = this.getSupportActionBar();
		actionBar.setTitle("");
		if (hasBackButton()) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			// Up clicks on this icon reach onOptionsItemSelected as android.R.id.home.
			actionBar.setHomeAsUpIndicator(R.drawable.home_navbtn_back3x);
			actionBar.setHomeButtonEnabled(true);
		}else{
			actionBar.setDisplayOptions(0);
			actionBar.setDisplayUseLogoEnabled(false);
		}
	}

	public void setToolbarBackgroundColor(int color){
		if (toolbar != null){
			// color is a color resource id, not an ARGB value; it is resolved here before use.
			// Example: passing R.color.x sets that resource's colour.
			int colorRgb = getResources().getColor(color);
			toolbar.setBackgroundColor(colorRgb);
		}
	}


	/**
	 * 是否有返回键，默认false
	 */
	protected boolean hasBackButton() {
		return false;
	}

	/***
	 * 初始化视图数据
	 */
	protected void initData(Bundle savedInstanceState) {
	}

	/** Finds the views and sets their listeners; runs after the layout is set. */
	public void initView() {
	}

	public void initListener() {
	}

	/** Fills the views found in initView. */
	public void initData() {
	}

	protected void loadData() {
	}

	@Override
	protected void onDestroy() {
		// Unlike BaseActionBarActivity, the registry entry is removed after super.onDestroy.
		super.onDestroy();
		ActivityRegistry.getInstance().finishActivity(this);
	}

	/**
	 * 初始化操作放这
	 */
	protected void onPreInit() {}

	/**
	 * 判断tooblar是否开启
	 */
	protected boolean isToolbarEnabled() {return true;}

	/**
	 * 加载填充布局id
	 */
	protected int getLayoutId(){
		return 0;
	}

	public void setTitle(String title) {
		if (titleView != null) {
			// A null title becomes an empty string; nothing happens before initToolbar has set
			// titleView.
			titleView.setText(title == null ? "" : title);
		}
	}


	public void setTitleRes(int titleRes) {
		Resources res = getResources();
		// getString throws Resources.NotFoundException for an unknown id. Unlike setTitle, this
		// uses titleView without a null check, so initToolbar must have run.
		titleView.setText(res.getString(titleRes) == null ? "" : res.getString(titleRes));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Home/up runs back handling and then finish, and still returns the super call's
				// result.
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
		resumed = false;
		super.onPause();
		MobclickAgent.onPause(this);
	}


	@Override
	protected void onResume() {
		// resumed is true only between onResume and onPause.
		resumed = true;
		super.onResume();
		MobclickAgent.onResume(this);
	}


	@Override
	public void onClick(View v) {}

	protected int getContentHeight() {
		// Content frame height in pixels; 0 before the first layout pass.
		return findViewById(android.R.id.content).getHeight();
	}


	/**
	 * onCreateActionMode returns false, which makes the platform abort any action mode started
	 * with this callback.
	 */
	class ActionModeCallback implements ActionMode.Callback {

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
