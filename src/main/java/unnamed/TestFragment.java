/*
 * Inflates the test layout, passes it to an empty initView hook and writes a debug log line on
 * each resume; the other lifecycle overrides only call the superclass.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.cyrelor.android.R;
import com.cyrelor.android.util.TLog;

public class TestFragment extends BaseFragment2  {

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (rootView != null) {
            ViewParent p = rootView.getParent();
            if (p != null && (p instanceof ViewGroup)) {
                ((ViewGroup) p).removeView(rootView);
            }
            view = rootView;
        } else {
            // the inflated view is not kept in rootView
            view = inflater.inflate(R.layout.test, null);
            initView(view);
        }
        return view;
    }

    /**
     * Called once per inflation with the newly inflated view, and binds nothing.
     */
    public void initView(View rootView) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged after the superclass has handled onResume.
        TLog.debug("onResume======");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
