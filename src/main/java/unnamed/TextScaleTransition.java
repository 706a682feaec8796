/*
 * Animates a TextView's scale between two scenes. The start and end capture both record the view's
 * scaleX under one key. createAnimator then builds a ValueAnimator between the two recorded values
 * and applies each frame to scaleX and scaleY together. Views that are not TextViews are not
 * recorded and get no animator, and equal start and end scales produce none either.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;
import android.support.annotation.RequiresApi;
import android.support.transition.Transition;
import android.support.transition.TransitionValues;

@RequiresApi(value = 14)
@TargetApi(14)
public class TextScaleTransition extends Transition {
    /**
     * This key is written by captureValues and read by createAnimator, in both the start and end
     * maps.
     */
    private static final String SCALE_PROPERTY = "android:textscale:scale";
    @Override
    public void captureStartValues(TransitionValues values) {
        captureValues(values);
    }

    @Override
    public void captureEndValues(TransitionValues values) {
        captureValues(values);
    }

    private void captureValues(TransitionValues values) {
        if (!(values.view instanceof TextView)) {
            return;
        }
        TextView view = (TextView) values.view;
        // Only scaleX is recorded, and the animator applies this single value to both axes.
        values.values.put(SCALE_PROPERTY, view.getScaleX());
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        if (startValues == null || endValues == null
                || !(startValues.view instanceof TextView)
                || !(endValues.view instanceof TextView)) {
            return null;

        }
        final TextView view = (TextView) endValues.view;
        Map<String, Object> startMap = startValues.values;
        Map<String, Object> endMap = endValues.values;
        // A value of 1f (unscaled) is used for any side that has no recorded value.
        float startScale = 1f;
        float endScale = 1f;
        if (startMap.get(SCALE_PROPERTY) != null) {
            startScale = (float) startMap.get(SCALE_PROPERTY);
        }
        if (endMap.get(SCALE_PROPERTY) != null) {
            endScale = (float) endMap.get(SCALE_PROPERTY);
        }
        // Uses exact float comparison. 1.0 to 1.0 returns no animator, while 1.0 to 1.2 animates
        // through values such as 1.1, each set on both axes.
        if (startScale == endScale) {
            return null;
        }
        ValueAnimator animation = ValueAnimator.ofFloat(startScale, endScale);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });
        return animation;
    }
}
