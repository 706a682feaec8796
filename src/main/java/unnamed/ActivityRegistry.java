/*
 * Keeps one shared stack of weak references to activities, oldest first, so callers can reach the
 * newest one or finish activities by instance, by exact class, all at once, or all but one. The
 * stack is a static field that push creates on first use. Weak entries whose activity was
 * collected read as null; the scans in finishActivity and finishActivityByClass drop them as they
 * pass.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ListIterator;
import java.util.Stack;

public class ActivityRegistry {

    /**
     * Index 0 is the oldest entry and the last element is the newest. It is static, so every
     * caller of getInstance shares it.
     */
    private static Stack<WeakReference<Activity>> activityStack;
    private static ActivityRegistry instance;

    private ActivityRegistry() {}
    /**
     * Lazy singleton with no state of its own; all state lives in the static stack.
     */
    public static ActivityRegistry getInstance() {
        if (instance == null) {
            instance = new ActivityRegistry();
        }
        return instance;
    }

    public void push(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        // Appends at the top. The same activity pushed twice gets two entries.
        activityStack.add(new WeakReference<>(activity));
    }

    public Activity currentActivity() {
        // Reads the newest entry without removing it and returns null if that activity was
        // collected. lastElement throws NoSuchElementException on an empty stack.
        Activity activity = activityStack.lastElement().get();
        return activity;
    }

    public void finishCurrent() {
        // Only the top entry is tried: if it was collected, nothing is finished, even when live
        // activities sit below it.
        Activity activity = activityStack.lastElement().get();
        if (activity != null) {
            finishActivity(activity);
        }
    }

    public void finishActivity(Activity activity) {
        try {
            // Scans from the oldest entry and stops at the first one equal to the argument, which
            // it removes and finishes; later copies stay. Any exception, including a null stack,
            // is swallowed, so a miss does nothing.
            ListIterator<WeakReference<Activity>> stackIter =  activityStack.listIterator();
            while (stackIter.hasNext()) {
                Activity act = stackIter.next().get();
                if (act == null) {
                    stackIter.remove();
                } else {
                    if (act.equals(activity)) {
                        stackIter.remove();
                        if (act != null)
                            act.finish();
                        break;
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    public void finishActivityByClass(Class<?> clazz) {
        try {
            // Same scan as finishActivity, but it compares the exact runtime class, so a subclass
            // of clazz does not match.
            ListIterator<WeakReference<Activity>> stackIter = activityStack.listIterator();
            while (stackIter.hasNext()) {
                Activity act = stackIter.next().get();
                if (act == null) {
                    stackIter.remove();
                } else {
                    Class<?> actClass = act.getClass();
                    if (actClass == clazz) {
                        stackIter.remove();
                        if (act != null)
                            act.finish();
                        break;
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    public void finishAll() {
        if (activityStack != null && activityStack.size() > 0) {
            int size = activityStack.size();
            // Finishes from oldest to newest and then clears every entry. Activity.finish does not
            // run onDestroy during this loop, so the stack is unchanged until the clear.
            for (int i = 0; i < size; ++i) {
                Activity act = activityStack.get(i).get();
                if (act != null) {
                    act.finish();
                }
            }
            activityStack.clear();
        }
    }

    public void finishOthers(Activity activity) {
        if (activityStack != null && activityStack.size() > 0) {
            int size = activityStack.size();
            // Walks from the top down so that remove(i) never shifts entries still to be visited.
            // Entries are compared by reference, so collected entries go too. Example: [A, B, A,
            // C] with A removes C and then B, leaving [A, A].
            for (int i = size - 1; i >= 0; --i) {
                Activity act = activityStack.get(i).get();
                if (activity != act) {
                    activityStack.remove(i);
                    if (act != null) {
                        act.finish();
                    }
                }
            }
        }
    }

    public static Activity findActivityByClass(Class<?> clazz) {
        if (activityStack != null) {
            // Returns the oldest live activity whose class equals clazz, or null; it neither
            // removes nor finishes anything.
            for (WeakReference<Activity> weakActivity : activityStack) {
                Activity act = weakActivity.get();
                if (act != null && act.getClass().equals(clazz)) {
                    return act;
                }
            }
        }
        return null;
    }

    public void exitApp(Context context) {
        // finishAll runs first; the cast then throws ClassCastException for a non-Activity
        // context, and the catch prints it.
        try {
            finishAll();
            ((Activity) context).finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
