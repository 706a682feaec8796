package com.cyrelor.android;

import com.cyrelor.android.bean.LoginBean;
import com.cyrelor.android.bean.MyLoginInfoData;
import com.cyrelor.android.util.UserUtil;
import com.tencent.mm.sdk.openapi.WXPaySwitch;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;
import unnamed.UserService;

/**
 * For the tests of screens behind the login: registers a user on the stand-in backend through the
 * app's own UserService, then keeps the login as LoginActivity does after a successful sign-in.
 * fresh() keeps one test's work and state out of the next (all tests share one JVM).
 */
public final class AppSession {

    /** Work scheduled on Schedulers.io() (where the app's requests run) that has not ended yet. */
    private static final AtomicInteger ioWork = new AtomicInteger();

    private AppSession() {
    }

    /** Registers the mobile number with this password and signs it in; returns the login. */
    public static LoginBean login(String mobile, String password) {
        Backend backend = Backend.get();
        UserService.sendSmsCode(mobile, 1).toBlocking().first();
        LoginBean login = UserService.register(mobile, password, backend.accounts().smsCode(mobile)).toBlocking().first();
        signIn(login);
        return login;
    }

    /** Keeps this login as LoginActivity does. */
    public static void signIn(LoginBean login) {
        NiujiaoApplication app = NiujiaoApplication.getInstance();
        app.setUuid(login.getUser().getUid());
        app.setToken(login.getUser().getToken());
        app.setRongcloudToken(login.getUser().getRongcloudtoken());
        app.setBizId(login.getUser().getNickname());
        UserUtil.setUserInfo(app, UserUtil.loginDataChange(app, login));
        app.setUserInfo(UserUtil.getUserInfo(app));
    }

    /**
     * A rule for each test class: after the test, waits until the requests it started have ended
     * (their answers would otherwise reach the next test's screens, or none), then puts back what a
     * new process starts with in the statics that outlive a test.
     */
    public static TestRule fresh() {
        return new TestRule() {
            @Override
            public Statement apply(final Statement test, Description description) {
                return new Statement() {
                    @Override
                    public void evaluate() throws Throwable {
                        countIoWork();
                        try {
                            test.evaluate();
                        } finally {
                            settle();
                        }
                    }
                };
            }
        };
    }

    private static void settle() throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (ioWork.get() > 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
        }
        set(UserUtil.class, "userdata", new MyLoginInfoData());
        set(NiujiaoApplication.class, "scale", 1.0);
        for (String name : new String[]{"registrationId", "vipUrl", "saleImg", "channelName"}) {
            set(NiujiaoApplication.class, name, null);
        }
        set(unnamed.ActivityRegistry.class, "activityStack", null);
        set(unnamed.ConversationAdapter.class, "userInfoCache", null);
        set(com.cyrelor.android.util.DialogUtil.class, "gameAdapter", null);
        set(com.cyrelor.android.util.DialogUtil.class, "et", null);
        set(com.cyrelor.android.util.DialogPositionUtil.class, "gameAdapter", null);
        set(com.cyrelor.android.util.DialogPositionUtil.class, "et", null);
        set(com.cyrelor.android.activity.TopicDetailActivity.class, "loadMode", 0);
        set(com.cyrelor.android.activity.TopicDetailActivity.class, "lastBlogId", 0);
        set(unnamed.TopicFragment.class, "freshType", 0);
        set(unnamed.TopicFragment.class, "lastBlogId", 0);
        set(unnamed.YuezhanRankFragment.class, "cityId", 0);
        // subscribers of the last test's screens, the IM stand-in's conversations and listeners
        set(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        set(io.rong.imlib.RongIMClient.class, "instance", null);
        set(io.rong.imkit.RongIM.class, "instance", null);
        set(io.rong.imkit.RongContext.class, "instance", null);
        WXPaySwitch.paid(false);
        set(com.tencent.mm.sdk.openapi.WXAPIFactory.class, "pending", null);
        set(unnamed.BaseVideoPlayer.class, "wifiTipShown", false);
        set(unnamed.VideoPlayerManager.class, "current", null);
        set(unnamed.VideoPlayerManager.class, "fullscreen", null);
        set(unnamed.MediaManager.class, "instance", null);
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** From now on, counts the work scheduled at once on Schedulers.io() until it has run or is cancelled. */
    private static void countIoWork() {
        RxJavaHooks.setOnIOScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(final Scheduler io) {
                return new Scheduler() {
                    @Override
                    public Worker createWorker() {
                        return new CountingWorker(io.createWorker());
                    }
                };
            }
        });
    }

    private static final class CountingWorker extends Scheduler.Worker {
        private final Scheduler.Worker worker;
        private final CompositeSubscription pending = new CompositeSubscription();

        CountingWorker(Scheduler.Worker worker) {
            this.worker = worker;
        }

        @Override
        public Subscription schedule(final Action0 action) {
            final AtomicBoolean open = new AtomicBoolean(true);
            ioWork.incrementAndGet();
            final Subscription ended = Subscriptions.create(new Action0() {
                @Override
                public void call() {
                    if (open.compareAndSet(true, false)) {
                        ioWork.decrementAndGet();
                    }
                }
            });
            pending.add(ended);
            final Subscription scheduled = worker.schedule(new Action0() {
                @Override
                public void call() {
                    try {
                        action.call();
                    } finally {
                        pending.remove(ended);
                    }
                }
            });
            return Subscriptions.create(new Action0() {
                @Override
                public void call() {
                    scheduled.unsubscribe();
                    pending.remove(ended);
                }
            });
        }

        @Override
        public Subscription schedule(Action0 action, long delayTime, TimeUnit unit) {
            return delayTime <= 0 ? schedule(action) : worker.schedule(action, delayTime, unit);
        }

        @Override
        public void unsubscribe() {
            worker.unsubscribe();
            pending.unsubscribe();
        }

        @Override
        public boolean isUnsubscribed() {
            return worker.isUnsubscribed();
        }
    }
}
