/*
 * Shows a fixed layout with no logic of its own, inflating it with a null parent rather than the
 * container each time a view is created.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrelor.android.R;

public class HdImageFragment extends BaseFragment2 {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hd_image, null);

    }
}
