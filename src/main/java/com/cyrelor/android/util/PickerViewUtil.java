/*
 * Builds and shows wheel pickers for Android screens, then turns each selection back into a value
 * for a TextView or a caller's callback. Every `show*` method fills one to three columns of label
 * lists, configures a fresh `OptionsPicker`, `NumberOptionsPicker` or `DatePicker`, and registers
 * a listener that maps the selected indexes back into the same lists or beans the labels came
 * from. That mapping only works because each label list is built in the same order as its source
 * data. The time pickers depend on `TimeUtil` for their labels and to turn a picked slot into
 * milliseconds. `getAge` and `getConstellation` are pure helpers that `showDate` uses on the
 * chosen birthday. Some callbacks are posted 200 ms later on the main looper instead of being
 * called directly.
 */
package com.cyrelor.android.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.cyrelor.android.bean.Cityinfo;
import com.cyrelor.android.bean.DefaultApplyBean;
import com.cyrelor.android.bean.DefaultGradeBean;
import com.cyrelor.android.bean.DefaultUserinfo;
import com.cyrelor.android.bean.GameBean;
import com.cyrelor.android.bean.GameRank;
import com.cyrelor.android.bean.GameServer;
import com.cyrelor.android.bean.LiveDefaultData;
import com.cyrelor.android.bean.UserGodRateBean;
import com.cyrelor.android.bean.YuezhanDetailNewBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import unnamed.ErrorCallback;
import unnamed.DatePicker;
import unnamed.FeelingCallback;
import unnamed.GameCallback;
import unnamed.GradeCallback;
import unnamed.IntCallback;
import unnamed.PriceListCallback;
import unnamed.PriceBeanCallback;
import unnamed.IntCallback2;
import unnamed.NumberOptionsPicker;
import unnamed.RankPickListener;
import unnamed.OptionsPicker;
import unnamed.PlatformCallback;
import unnamed.StringCallback3;
import unnamed.StringCallback2;
import unnamed.OccupationCallback;
import unnamed.ServerPickListener;
import unnamed.TextCallback;
import unnamed.TimePickListener;
import unnamed.TripleTextCallback;

/**
 * Has only static methods and no fields, so each call builds its own picker and listener and no
 * state carries over between dialogs.
 */
public class PickerViewUtil {

    /**
     * Shows a three-column day/hour/minute picker, writes the chosen time as "MM-dd HH:mm" into
     * showTv and reports it in seconds; with noLimit an extra "不限" row maps to 0.
     */
    public static void showTimeView(Context context, final TextView showTv, final TimePickListener listener, final boolean noLimit) {
        OptionsPicker pvNoLinkage = new OptionsPicker<>(context);
        final ArrayList<String> options1Items = new ArrayList<>();
        final ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
        final ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
        // The "不限" entry is appended last in each column, and the select listener relies on that
        // by testing for the last first-column index.
        options1Items.addAll(TimeUtil.get72Day());
        if (noLimit) {
            options1Items.add("不限");
        }
        // Second-column lists are added in a fixed order, so indexes 0, 1 and 2 line up with the
        // first three first-column rows. The minute lists below are built from these same three
        // lists.
        options2Items.add(TimeUtil.getHoursLater());
        options2Items.add(TimeUtil.get24Hours());
        options2Items.add(TimeUtil.get24Hours());
        if (noLimit) {
            ArrayList<String> rb = new ArrayList<>();
            rb.add("不限");
            options2Items.add(rb);
        }
        // One shared list instance is reused for every hour row, so the rows must be treated as
        // read-only.
        ArrayList<String> itemSub = TimeUtil.get15Minutes();
        ArrayList<ArrayList<String>> options3SubItemToday = new ArrayList<>();
        ArrayList<ArrayList<String>> options3SubItemTom = new ArrayList<>();
        ArrayList<ArrayList<String>> options3SubItemAfterTom = new ArrayList<>();
        // On its first pass the loop adds the `getToday15Minutes` list before `itemSub`. Row 0 of
        // today's minutes is therefore that list, and the lookup `options3Items.get(0).get(0)`
        // reads it when the first hour is chosen.
        for (int i = 0; i < options2Items.get(0).size(); i++) {
            if (i == 0) {
                options3SubItemToday.add(TimeUtil.getToday15Minutes());
            }
            options3SubItemToday.add(itemSub);
        }
        for (int i = 0; i < options2Items.get(1).size(); i++) {
            options3SubItemTom.add(itemSub);
        }
        for (int i = 0; i < options2Items.get(2).size(); i++) {
            options3SubItemAfterTom.add(itemSub);
        }
        options3Items.add(options3SubItemToday);
        options3Items.add(options3SubItemTom);
        options3Items.add(options3SubItemAfterTom);
        // Gives the "不限" day a single minute row with a single entry, so indexes (last, 0, 0)
        // resolve without going out of range.
        if (noLimit) {
            ArrayList<ArrayList<String>> options3SubItems = new ArrayList<>();
            ArrayList<String> options3rb = new ArrayList<>();
            options3rb.add("不限");
            options3SubItems.add(options3rb);
            options3Items.add(options3SubItems);
        }
        // Linkage is turned off for all three columns and the wheels start at the first entries.
        pvNoLinkage.setCyclic(true);
        pvNoLinkage.setPicker(options1Items, options2Items, options3Items, true);
        pvNoLinkage.setLinkage(false, false, false);
        pvNoLinkage.setSelection(0, 0, 0);
        pvNoLinkage.setOnOptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The "不限" row sends 0 as its time in place of a real timestamp, and the label is
                // written as is.
                if (noLimit && options1 == options1Items.size() - 1) {
                    //不限时
                    showTv.setText("不限");
                    if (listener != null) {
                        listener.onTimeSelected(0L);
                    }
                } else {
                    // Counts every second-column row before the chosen day and adds the chosen row
                    // plus one, giving a running 1-based slot. For example, if the first list has
                    // 5 rows and the second day's hour 3 is picked, active = 5 + 3 + 1 = 9.
                    int total = 0;
                    int active = 0;
                    for (int i = 0; i < options1; i++) {
                        total += options2Items.get(i).size();
                    }
                    active = total + option2 + 1;
                    // The minute label goes to TimeUtil as a string together with the slot number,
                    // and the result is treated as epoch milliseconds.
                    long millis = TimeUtil.getSelectTime(active, options3Items.get(options1).get(option2).get(options3));
                    Date date = new Date(millis);
                    SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
                    String time = format.format(date);
                    showTv.setText(time);
                    if (listener != null) {
                        // The listener receives whole seconds; integer division drops the
                        // sub-second remainder.
                        listener.onTimeSelected(millis / 1000);
                    }
                }
            }
        });
        pvNoLinkage.show();
    }

    /**
     * 显示带有场数的时间
     */
    public static void showTimeNumberView(Context context, final TextView showTv, final TimePickListener listener, final IntCallback2 numberListener) {
        // Builds the same day/hour/minute layout with three fixed day labels and adds a separate
        // match-count wheel, whose choice is appended to the time text and reported on its own.
        NumberOptionsPicker numberPicker = new NumberOptionsPicker(context);
        final ArrayList<String> matchNumbers = new ArrayList<>();
        // The match-count labels come from TimeUtil and are passed to the picker through
        // `setNumbers`, not as one of the three option columns.
        matchNumbers.addAll(TimeUtil.getMatchCount());
        final ArrayList<String> options1Items = new ArrayList<>();
        final ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
        final ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
        options1Items.add("今天");
        options1Items.add("明天");
        options1Items.add("后天");

        options2Items.add(TimeUtil.getHoursLater());
        options2Items.add(TimeUtil.get24Hours());
        options2Items.add(TimeUtil.get24Hours());

        ArrayList<String> itemSub = TimeUtil.get15Minutes();
        ArrayList<ArrayList<String>> options3SubItemToday = new ArrayList<>();
        ArrayList<ArrayList<String>> options3SubItemTom = new ArrayList<>();
        ArrayList<ArrayList<String>> options3SubItemAfterTom = new ArrayList<>();
        // The extra first entry for today mirrors `showTimeView`, so the first hour of today reads
        // the `getToday15Minutes` list.
        for (int i = 0; i < options2Items.get(0).size(); i++) {
            if (i == 0) {
                options3SubItemToday.add(TimeUtil.getToday15Minutes());
            }
            options3SubItemToday.add(itemSub);
        }
        for (int i = 0; i < options2Items.get(1).size(); i++) {
            options3SubItemTom.add(itemSub);
        }
        for (int i = 0; i < options2Items.get(2).size(); i++) {
            options3SubItemAfterTom.add(itemSub);
        }
        options3Items.add(options3SubItemToday);
        options3Items.add(options3SubItemTom);
        options3Items.add(options3SubItemAfterTom);
        numberPicker.setCyclic(true);
        numberPicker.setPicker(options1Items, options2Items, options3Items, true);
        numberPicker.setNumbers(matchNumbers);
        numberPicker.setLinkage(false, false, false);
        numberPicker.setSelection(0, 0, 0);
        numberPicker.setOnOptionsSelectListener(new NumberOptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Uses the same running slot as `showTimeView`: the row counts of earlier days
                // plus the chosen row plus one.
                int total = 0;
                int active = 0;
                for (int i = 0; i < options1; i++) {
                    total += options2Items.get(i).size();
                }
                active = total + option2 + 1;
                long millis = TimeUtil.getSelectTime(active, options3Items.get(options1).get(option2).get(options3));
                Date date = new Date(millis);
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                String time = format.format(date);
                // Shows the day label followed by a space and HH:mm, instead of a month and day.
                showTv.setText(options1Items.get(options1) + " " + time);
                if (listener != null) {
                    listener.onTimeSelected(millis / 1000);
                }
            }
        });
        numberPicker.setOnNumberSelectListener(new NumberOptionsPicker.OnNumberSelectListener() {
            @Override
            public void onNumberSelect(int options1, int options2, int options3) {
                // Appends to whatever text showTv holds at the moment. Index 0 gives "1局", so the
                // text becomes the current value plus " 1局", and numberListener gets the 1-based
                // count 1.
                String show = showTv.getText().toString();
                String number = (options1 + 1) + "局";

                show += " " + number;
                showTv.setText(show);
                if (numberListener != null) {
                    numberListener.accept(options1 + 1);
                }
            }
        });
        numberPicker.show();
    }

    /**
     * Shows a same-day hour/minute picker preset to the next quarter hour. It writes "yyyy-MM-dd
     * HH:mm" into showTv and reports the time in seconds.
     */
    public static void showLiveTimeView(Context context, final TextView showTv, final TimePickListener listener) {
        OptionsPicker pvNoLinkage = new OptionsPicker<>(context);
        final ArrayList<String> options1Items = new ArrayList<>();
        final ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
        final ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
        options1Items.add("今天");

        // Only one day is offered, so options1 is always 0 and every lookup uses index 0.
        options2Items.add(TimeUtil.getToday24Hours());

        ArrayList<String> itemSub = TimeUtil.get15Minutes();
        ArrayList<ArrayList<String>> options3SubItemToday = new ArrayList<>();
        for (int i = 0; i < options2Items.get(0).size(); i++) {
            options3SubItemToday.add(itemSub);
        }
        options3Items.add(options3SubItemToday);
        pvNoLinkage.setCyclic(true);
        pvNoLinkage.setPicker(options1Items, options2Items, options3Items, true);
        pvNoLinkage.setLinkage(false, false, false);
        // Picks the starting minute wheel index from the current minute, and moves to the next
        // hour when the minute is 45 or more. At 14:10, startOne is 1 and the hour stays 14. At
        // 14:50, startOne is 0 and the hour becomes 15. At 23:50 neither value changes, so the
        // selection is hour 23, index 0.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int startOne = 0;
        if (minute < 15) {
            startOne = 1;
        } else if (minute < 30) {
            startOne = 2;
        } else if (minute < 45) {
            startOne = 3;
        } else if (hour < 23) {
            startOne = 0;
            hour += 1;
        }
        // The hour of day is used directly as the second-column index, which assumes the list from
        // `getToday24Hours` has an entry at that position.
        pvNoLinkage.setSelection(0, hour, startOne);
        pvNoLinkage.setOnOptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //获取当前日期
                final SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd");
                long now = System.currentTimeMillis();
                Date nowDate = new Date(now);
                String currentDay = fm.format(nowDate);
                //获得选择的时间
                String time = "";
                String hour = options2Items.get(options1).get(option2);
                // A trailing "时" or "分" suffix is removed so the labels fit the HH:mm pattern;
                // labels without the suffix are used unchanged.
                if (hour.contains("时")) {
                    hour = hour.substring(0, hour.length() - 1);
                }
                String min = options3Items.get(options1).get(option2).get(options3);
                if (min.contains("分")) {
                    min = min.substring(0, min.length() - 1);
                }
                time = currentDay + " " + hour + ":" + min;

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                long timeLong = 0;
                // If parsing fails, timeLong stays 0 and the listener receives 0, while showTv
                // still shows the unparsed string.
                try {
                    Date date = sdf.parse(time);
                    timeLong = date.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                showTv.setText(time);
                listener.onTimeSelected(timeLong / 1000);
            }
        });
        pvNoLinkage.show();
    }

    /**
     * 游戏选择
     */
    public static void showGameView(Context context, final List<GameBean> games, final GameCallback listener) {
        // A null or empty list returns without showing anything, so the listener is never called.
        if (games == null || games.size() <= 0) return;
        OptionsPicker pvNoLinkage = new OptionsPicker<>(context);
        pvNoLinkage.setCyclic(true);
        ArrayList<String> options1Items = new ArrayList<>();
        // Labels are added in list order, so a selected index maps straight back to the same
        // GameBean.
        for (GameBean game : games) {
            options1Items.add(game.getGame_name());
        }
        pvNoLinkage.setPicker(options1Items);
        pvNoLinkage.setLinkage(false);
        pvNoLinkage.setSelection(0);
        pvNoLinkage.setOnOptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (listener != null) {
                    listener.accept(games.get(options1));
                }
            }
        });
        pvNoLinkage.show();
    }

    /**
     * Single-column server picker: a null or empty list shows nothing, and the chosen index
     * returns the matching GameServer.
     */
    public static void showServerView(Context context, final List<GameServer> servers, final ServerPickListener listener) {
        if (servers == null || servers.size() <= 0) return;
        OptionsPicker pvNoLinkage = new OptionsPicker<>(context);
        pvNoLinkage.setCyclic(true);
        ArrayList<String> options1Items = new ArrayList<>();
        for (GameServer server : servers) {
            options1Items.add(server.getServername());
        }
        pvNoLinkage.setPicker(options1Items);
        pvNoLinkage.setLinkage(false);
        pvNoLinkage.setSelection(0);
        pvNoLinkage.setOnOptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (listener != null) {
                    listener.onServerSelected(servers.get(options1));
                }
            }
        });
        pvNoLinkage.show();
    }

    /**
     * 平台选择
     */
    public static void showPlatforms(Context context, final List<LiveDefaultData.PlatformsBean> platforms, final PlatformCallback listener) {
        // A null or empty list returns early. Otherwise platform names are listed in order and the
        // selected index returns the same PlatformsBean.
        if (platforms == null || platforms.size() <= 0) return;
        OptionsPicker pvNoLinkage = new OptionsPicker<>(context);
        pvNoLinkage.setCyclic(true);
        ArrayList<String> options1Items = new ArrayList<>();
        for (LiveDefaultData.PlatformsBean platform : platforms) {
            options1Items.add(platform.getPlatform());
        }
        pvNoLinkage.setPicker(options1Items);
        pvNoLinkage.setLinkage(false);
        pvNoLinkage.setSelection(0);
        pvNoLinkage.setOnOptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (listener != null) {
                    listener.accept(platforms.get(options1));
                }
            }
        });
        pvNoLinkage.show();
    }

    /**
     * 段位选择
     */
    public static void showRankView(final Context context, final List<GameRank> ranks, final RankPickListener listener) {
        // Single-column rank picker whose labels come from `getRankname`. The selected index
        // returns the GameRank at that position.
        if (ranks == null || ranks.size() <= 0) return;
        OptionsPicker pvNoLinkage = new OptionsPicker<>(context);
        pvNoLinkage.setCyclic(true);
        ArrayList<String> options1Items = new ArrayList<>();
        for (GameRank rank : ranks) {
            options1Items.add(rank.getRankname());
        }
        pvNoLinkage.setPicker(options1Items);
        pvNoLinkage.setLinkage(false);
        pvNoLinkage.setSelection(0);
        pvNoLinkage.setOnOptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (listener != null) {
                    listener.onRankPicked(ranks.get(options1));
                }
            }
        });
        pvNoLinkage.show();
    }

    /**
     * 选择等级
     */
    public static void showGradeView(Context context, final List<DefaultApplyBean.GradeBean> grades, final GradeCallback listener) {
        // Builds the grade names in order and returns the GradeBean at the chosen index. Empty or
        // null input shows nothing.
        if (grades == null || grades.size() <= 0) return;
        OptionsPicker pvNoLinkage = new OptionsPicker<>(context);
        pvNoLinkage.setCyclic(true);
        ArrayList<String> names = new ArrayList<>();
        for (DefaultApplyBean.GradeBean grade : grades) {
            names.add(grade.getName());
        }
        pvNoLinkage.setPicker(names);
        pvNoLinkage.setLinkage(false);
        pvNoLinkage.setSelection(0);
        pvNoLinkage.setOnOptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (listener != null) {
                    listener.accept(grades.get(options1));
                }
            }
        });
        pvNoLinkage.show();
    }

    /**
     * 选择心情
     */
    public static void showEmotionView(final Context context, final List<DefaultUserinfo.FeelingBean> feelingBeen, final FeelingCallback listener) {
        // Single-column feeling picker whose callback is deferred rather than called inside the
        // select event.
        if (feelingBeen == null || feelingBeen.size() <= 0) return;
        OptionsPicker pvNoLinkage = new OptionsPicker<>(context);
        pvNoLinkage.setCyclic(true);
        ArrayList<String> names = new ArrayList<>();
        for (DefaultUserinfo.FeelingBean ea : feelingBeen) {
            names.add(ea.getName());
        }
        pvNoLinkage.setPicker(names);
        pvNoLinkage.setLinkage(false);
        pvNoLinkage.setSelection(0);
        pvNoLinkage.setOnOptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(final int options1, int option2, int options3) {
                // The selected index is captured as final, and the listener runs 200 ms later on
                // the context's main looper with the bean at that index.
                new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.accept(feelingBeen.get(options1));
                        }
                    }
                }, 200);        //延时200ms回调

            }
        });
        pvNoLinkage.show();
    }

    /**
     * 选择职业
     */
    public static void showProfessionView(final Context context, final List<DefaultUserinfo.OccupationBean> occupationBeen, final OccupationCallback listener) {
        // Works like the feeling picker, but over occupations. The callback with the chosen
        // OccupationBean is posted 200 ms later on the main looper.
        if (occupationBeen == null || occupationBeen.size() <= 0) return;
        OptionsPicker pvNoLinkage = new OptionsPicker<>(context);
        pvNoLinkage.setCyclic(true);
        ArrayList<String> names = new ArrayList<>();
        for (DefaultUserinfo.OccupationBean ea : occupationBeen) {
            names.add(ea.getName());
        }
        pvNoLinkage.setPicker(names);
        pvNoLinkage.setLinkage(false);
        pvNoLinkage.setSelection(0);
        pvNoLinkage.setOnOptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(final int options1, int option2, int options3) {
                new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.accept(occupationBeen.get(options1));
                        }
                    }
                }, 200);        //延时200ms回调

            }
        });
        pvNoLinkage.show();
    }

    //选择模式
    public static void showModelView(Context context, final List<UserGodRateBean.PriceListEntity> models, final PriceListCallback listener) {
        // Lists each price entry by its title and returns the entry at the selected index. Null or
        // empty input shows nothing.
        if (models == null || models.size() <= 0) return;
        OptionsPicker pvNoLinkage = new OptionsPicker<>(context);
        pvNoLinkage.setCyclic(true);
        ArrayList<String> names = new ArrayList<>();
        for (UserGodRateBean.PriceListEntity ea : models) {
            names.add(ea.getTitle());
        }
        pvNoLinkage.setPicker(names);
        pvNoLinkage.setLinkage(false);
        pvNoLinkage.setSelection(0);
        pvNoLinkage.setOnOptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (listener != null) {
                    listener.accept(models.get(options1));
                }
            }
        });
        pvNoLinkage.show();
    }

    //选择模式2
    public static void showModelView2(Context context, final List<YuezhanDetailNewBean.MiddleBean.PriceBean> models, final PriceBeanCallback listener) {
        // Same flow as `showModelView`, but over the PriceBean list, with a PriceBeanCallback.
        if (models == null || models.size() <= 0) return;
        OptionsPicker pvNoLinkage = new OptionsPicker<>(context);
        pvNoLinkage.setCyclic(true);
        ArrayList<String> names = new ArrayList<>();
        for (YuezhanDetailNewBean.MiddleBean.PriceBean ea : models) {
            names.add(ea.getTitle());
        }
        pvNoLinkage.setPicker(names);
        pvNoLinkage.setLinkage(false);
        pvNoLinkage.setSelection(0);
        pvNoLinkage.setOnOptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (listener != null) {
                    listener.accept(models.get(options1));
                }
            }
        });
        pvNoLinkage.show();
    }

    /**
     * 选择数量
     */
    public static void showCountView(Context context, final ArrayList<Integer> counts, String unit, final IntCallback listener) {
        // Each label is the integer followed by unit; for example, 5 with unit "x" shows "5x". The
        // callback gets the Integer from counts, not the label.
        if (counts == null || counts.size() <= 0) return;
        OptionsPicker pvNoLinkage = new OptionsPicker<>(context);
        pvNoLinkage.setCyclic(true);
        ArrayList<String> names = new ArrayList<>();
        for (int ea : counts) {
            names.add(ea + unit);
        }
        pvNoLinkage.setPicker(names);
        pvNoLinkage.setLinkage(false);
        pvNoLinkage.setSelection(0);
        pvNoLinkage.setOnOptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (listener != null) {
                    listener.accept(counts.get(options1));
                }
            }
        });
        pvNoLinkage.show();
    }

    /**
     * 显示价格
     */
    public static void showPrice(Context context, final int max, final StringCallback2 listener) {
        // A max of zero or less shows nothing.
        if (max <= 0) return;
        OptionsPicker pvNoLinkage = new OptionsPicker<>(context);
        pvNoLinkage.setCyclic(true);
        final ArrayList<String> options = new ArrayList<>();
        // Adds values in steps of 10 below max, then always adds max itself. For max = 35 the
        // options are 0, 10, 20, 30, 35; for max = 30 they are 0, 10, 20, 30.
        for (int i = 0; i < max; i += 10) {
            options.add(i + "");
        }
        options.add(max + "");
        pvNoLinkage.setPicker(options);
        pvNoLinkage.setLinkage(false);
        pvNoLinkage.setSelection(0);
        pvNoLinkage.setOnOptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (listener != null) {
                    // The callback receives the string label, not an int.
                    listener.accept(options.get(options1));
                }
            }
        });
        pvNoLinkage.show();
    }

    /**
     * Shows a two-column province/city picker and writes "province city" into showTv when a choice
     * is made; there is no callback.
     */
    public static void showCity(Context context, final TextView showTv, final ArrayList<Cityinfo> dataList, final HashMap<String, List<Cityinfo>> dataSubList) {
        OptionsPicker pvNoLinkage = new OptionsPicker<>(context);
        pvNoLinkage.setCyclic(true);
        final ArrayList<String> options1Items = new ArrayList<>();
        final ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
        for (Cityinfo info : dataList) {
            options1Items.add(info.getName());
            // Each top-level entry's city list is looked up by its data id. The for-each loop over
            // that list throws if the map has no entry for the id.
            List<Cityinfo> sub = dataSubList.get(info.getDataId());
            ArrayList<String> sa = new ArrayList<>();
            for (Cityinfo e : sub) {
                sa.add(e.getName());
            }
            options2Items.add(sa);
        }

        pvNoLinkage.setPicker(options1Items, options2Items, true);
        pvNoLinkage.setLinkage(false, false, false);
        pvNoLinkage.setSelection(0, 0, 0);
        pvNoLinkage.setOnOptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The text is the two names joined by one space, the same format the overload
                // below splits to preselect.
                showTv.setText(options1Items.get(options1) + " " + options2Items.get(options1).get(option2));
            }
        });
        pvNoLinkage.show();
    }

    /**
     * 根据当前已选择内容初始化城市选择
     */
    public static void showCity(final Context context, final TextView showTv, final ArrayList<Cityinfo> dataList, final HashMap<String, List<Cityinfo>> dataSubList,
                                String mValue, final TextCallback callback) {
        // Like the other `showCity`, but preselects the wheels from mValue and passes the chosen
        // text to callback after 200 ms.
        final OptionsPicker pvOptions = new OptionsPicker<>(context);
        pvOptions.setCyclic(true);
        String sheng = "";
        String shi = "";
        // mValue is only used when a split on a single space yields exactly two parts; any other
        // shape leaves both names empty and the selection at (0, 0, 0).
        if (!TextUtils.isEmpty(mValue)) {
            String[] split = mValue.split(" ");
            if (split != null && split.length == 2) {
                if (!TextUtils.isEmpty(split[0]))
                    sheng = split[0];
                if (!TextUtils.isEmpty(split[1]))
                    shi = split[1];
            }
        }
        TLog.log("dbg---sheng=" + sheng + "---shi=" + shi);
        final ArrayList<String> options1Items = new ArrayList<>();
        final ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
        for (Cityinfo info : dataList) {
            options1Items.add(info.getName());
            List<Cityinfo> sub = dataSubList.get(info.getDataId());
            ArrayList<String> sa = new ArrayList<>();
            for (Cityinfo e : sub) {
                sa.add(e.getName());
            }
            options2Items.add(sa);
        }
        pvOptions.setPicker(options1Items, options2Items, true);
        pvOptions.setLinkage(false, false, false);
        pvOptions.setSelection(0, 0, 0);
        // A province that is not found falls back to index 0. The city is then searched only
        // within that province's list and also falls back to 0. With an empty city name, only the
        // first wheel is set.
        int shengIndex = 0;
        if (!TextUtils.isEmpty(sheng)) {
            for (int i = 0; i < options1Items.size(); i++) {
                if (sheng.equals(options1Items.get(i))) {
                    shengIndex = i;
                    break;
                }
            }
            ArrayList<String> shiList = new ArrayList<>();
            int shiIndex = 0;
            if (!TextUtils.isEmpty(shi)) {
                shiList = options2Items.get(shengIndex);
                if (shiList != null)
                    for (int ii = 0; ii < shiList.size(); ii++) {
                        if (shi.equals(shiList.get(ii))) {
                            shiIndex = ii;
                            break;
                        }
                    }
                pvOptions.setSelection(shengIndex, shiIndex);
            } else {
                pvOptions.setSelection(shengIndex);
            }
        }
        pvOptions.setOnOptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Resets the first wheel to 0 after the choice, so the next `show` of this same
                // picker would open at the start.
                pvOptions.setSelection(0);     // 重置选择位置
                showTv.setText(options1Items.get(options1) + " " + options2Items.get(options1).get(option2));
                // The text is read back from showTv after it is set and trimmed; the callback then
                // gets that copy 200 ms later on the main looper.
                final String text = showTv.getText().toString().trim();

                new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.accept(text);
                    }
                }, 200);        //延时200ms回调

            }
        });
        pvOptions.show();
    }

    /**
     * Shows a year-month-day picker starting from birthday. On selection it fills the age and
     * star-sign TextViews and reports date, age and sign through callBack.
     */
    public static void showDate(final Context context, final TextView txt_age, final TextView txt_xingzuo, final String birthday, final TripleTextCallback callBack) {
        DatePicker datePicker = new DatePicker(context, DatePicker.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Years run from 50 years before the current year up to the current year.
        datePicker.setYearRange(year - 50, year);
        datePicker.setCyclic(false);
        datePicker.setDrawTitle(true);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        // birthday must be "yyyy-MM-dd"; if parsing throws, the picker opens on today instead.
        try {
            date = format.parse(birthday);
            if (date != null) {
                TLog.log("dbg--!= null-date=" + date.toString());
                datePicker.setDate(date);
            } else {
                TLog.log("dbg--= null-date=");
                datePicker.setDate(new Date());
            }
        } catch (ParseException e) {
            datePicker.setDate(new Date());
            e.printStackTrace();
        }
        datePicker.setOnTimeSelectListener(new DatePicker.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                final String time = format.format(date);
                TLog.log("edit----------time=" + time);
                Calendar cd = Calendar.getInstance();
                cd.setTime(date);
                // Calendar months are zero-based, so one is added before the star-sign lookup,
                // which expects 1 to 12.
                int monthOfYear = cd.get(Calendar.MONTH) + 1;
                int dayOfMonth = cd.get(Calendar.DAY_OF_MONTH);
                final String constellationStr = getConstellation(monthOfYear, dayOfMonth);
                final int age = getAge(date);
                //新建handler 延时回调
                new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callBack.accept(time, age + "", constellationStr);
                    }
                }, 200);        //延时200ms回调
                // `getAge` never returns a negative value, so the age text is always set.
                if (age >= 0) {
                    txt_age.setText(age + "岁");
                }
                if (!TextUtils.isEmpty(constellationStr))
                    txt_xingzuo.setText(constellationStr);
                else
                    txt_xingzuo.setText("");
            }
        });
        datePicker.show();
    }

    /**
     * Computes whole years between birthDay and now. It returns 0 for a null or future date and
     * never returns a negative number.
     */
    public static int getAge(Date birthDay) {
        Calendar cal = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        int age = 0;
        if (birthDay == null) {
            return age;
        }
        cal.setTime(new Date());
        c.setTime(birthDay);
        if (c.after(cal)) {
            return age;
        }
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayNow = cal.get(Calendar.DAY_OF_MONTH);
        int birthYear = c.get(Calendar.YEAR);
        int birthMonth = c.get(Calendar.MONTH);
        int birthDayOfMonth = c.get(Calendar.DAY_OF_MONTH);

        // The year difference counts one too many when this year's birthday has not come yet, so
        // it is reduced by one. For example, if the current month index is 4 and the birth month
        // index is 5, thirty calendar years gives an age of 29.
        age = yearNow - birthYear;
        // 今年生日未到则减一岁
        if (monthNow < birthMonth || (monthNow == birthMonth && dayNow < birthDayOfMonth)) {
            age--;
        }
        if (age < 0)
            age = 0;
        return age;
    }

    /**
     * @return 根据月份获取对应星座
     */
    public static String getConstellation(int month, int day) {
        TLog.log("edit----------month=" + month + "--day=" + day);

        String[] constellations = { "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
                "处女座", "天秤座", "天蝎座", "射手座", "魔羯座", "水瓶座", "双鱼座" };

        // Days below 10 are zero-padded so the decimal keeps its ordering. April 5 becomes 4.05,
        // which falls in 3.21 to 4.19 and gives index 0; unpadded it would be 4.5 and fall in no
        // range.
        double date;
        if (day < 10) {
            date = Double.parseDouble(month + ".0" + day);
        } else {
            date = Double.parseDouble(month + "." + day);
        }
        TLog.log("edit---getConstellation-------date=" + date);
        int point = -1;
        if (3.21 <= date && 4.19 >= date) {
            point = 0;// "白羊座";
        } else if (4.20 <= date && 5.20 >= date) {
            point = 1;// "金牛座";
        } else if (5.21 <= date && 6.21 >= date) {
            point = 2;// "双子座";
        } else if (6.22 <= date && 7.22 >= date) {
            point = 3;// "巨蟹座";
        } else if (7.23 <= date && 8.22 >= date) {
            point = 4;// "狮子座";
        } else if (8.23 <= date && 9.22 >= date) {
            point = 5;// "处女座";
        } else if (9.23 <= date && 10.23 >= date) {
            point = 6;// "天秤座";
        } else if (10.24 <= date && 11.22 >= date) {
            point = 7;// "天蝎座";
        } else if (11.23 <= date && 12.21 >= date) {
            point = 8;// "射手座";
        } else if (12.22 <= date && 12.31 >= date) {
            // The sign at index 9 covers the turn of the year, so it is tested twice: from 12.22
            // to 12.31 and from 1.01 to 1.19.
            point = 9;// "魔羯座";
        } else if (1.01 <= date && 1.19 >= date) {
            point = 9;// "魔羯座";
        } else if (1.20 <= date && 2.18 >= date) {
            point = 10;// "水瓶座";
        } else if (2.19 <= date && 3.20 >= date) {
            point = 11;// "双鱼座";
        }
        TLog.log("edit----------point=" + point);
        // -1 means no range matched, for example for an out-of-range month, and the caller gets an
        // empty string.
        if (point == -1) {
            return "";
        } else {
            return constellations[point];
        }
    }


    /**
     * Copies the given strings into a new label list and returns the selected string itself. Null
     * or empty input shows nothing.
     */
    public static void showChoosePriceView(Context context, final List<String> price, final StringCallback3 listener) {
        if (price == null || price.size() <= 0) return;
        OptionsPicker pvNoLinkage = new OptionsPicker<>(context);
        pvNoLinkage.setCyclic(true);
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < price.size(); i++) {
            names.add(price.get(i));
        }
        pvNoLinkage.setPicker(names);
        pvNoLinkage.setLinkage(false);
        pvNoLinkage.setSelection(0);
        pvNoLinkage.setOnOptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (listener != null) {
                    listener.accept(price.get(options1));
                }
            }
        });
        pvNoLinkage.show();
    }

    /**
     * 段位、等级、星级三级选择
     */
    public static void showAllGrade(Context context, final TextView view, final ArrayList<DefaultGradeBean> defaultGradeBeen, final ErrorCallback listener) {
        // Builds a three-level picker from nested grade data: grade names, then levels per grade,
        // then stars per level. The three lists are filled in parallel, so their indexes line up.
        OptionsPicker pvNoLinkage = new OptionsPicker<>(context);
        pvNoLinkage.setCyclic(true);
        ArrayList<String> options1Items = new ArrayList<>();
        final ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
        final ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
        // Each grade adds exactly one level list and one star list of lists, so
        // `options2Items.get(i)` and `options3Items.get(i)` both belong to grade i.
        for (DefaultGradeBean grade : defaultGradeBeen) {
            options1Items.add(grade.getGrade());
            ArrayList<String> levels = new ArrayList<>();
            ArrayList<ArrayList<String>> stars = new ArrayList<>();
            for (DefaultGradeBean.GradeDataBeanX level : grade.getGrade_data()) {
                levels.add(level.getGrade_level());
                ArrayList<String> levelStars = new ArrayList<>();
                for (DefaultGradeBean.GradeDataBeanX.GradeDataBean star : level.getGrade_data()) {
                    levelStars.add(star.getGrade_star());
                }
                stars.add(levelStars);
            }
            options2Items.add(levels);
            options3Items.add(stars);
        }
        pvNoLinkage.setPicker(options1Items, options2Items, options3Items, true);
        pvNoLinkage.setLinkage(false, false, false);
        // No selection is set here, so the wheels open wherever the picker starts by default.
        pvNoLinkage.setOnOptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The shown text is the level and star labels separated by two spaces; the grade
                // name is not included.
                String text = options2Items.get(options1).get(option2) + "  "
                        + options3Items.get(options1).get(option2).get(options3);
                // The same three indexes walk the original beans to get the chosen star's grade
                // code, which is passed with the text to `listener.onError`.
                listener.onError(defaultGradeBeen.get(options1).getGrade_data().get(option2)
                        .getGrade_data().get(options3).getGrade_code(), text);
            }
        });
        pvNoLinkage.show();
    }
}
