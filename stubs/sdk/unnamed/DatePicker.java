// Small working replacement for the date picker dialog (Android-PickerView style, under the name
// the code calls it by), on Android's DatePickerDialog: the chosen day goes to the listener.
package unnamed;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;
import java.util.Date;

public class DatePicker {
    private final Context context;
    private final Calendar date = Calendar.getInstance();
    private int startYear;
    private int endYear;
    private boolean drawTitle;
    private OnTimeSelectListener listener;

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    /**
     * The type is ignored, so only year, month and day are ever picked; the library uses the type
     * to choose which wheels to show.
     */
    public DatePicker(Context context, Type type) {
        this.context = context;
    }

    public void setYearRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    /** The calendar scrolls by month, so it never wraps round. */
    public void setCyclic(boolean cyclic) {
    }

    public void setDrawTitle(boolean drawTitle) {
        this.drawTitle = drawTitle;
    }

    public void setDate(Date date) {
        this.date.setTime(date);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
                if (listener != null) {
                    Calendar chosen = Calendar.getInstance();
                    chosen.clear();
                    chosen.set(year, month, dayOfMonth);
                    listener.onTimeSelect(chosen.getTime());
                }
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        if (startYear != 0 || endYear != 0) {
            Calendar bound = Calendar.getInstance();
            bound.clear();
            bound.set(startYear, Calendar.JANUARY, 1);
            dialog.getDatePicker().setMinDate(bound.getTimeInMillis());
            bound.set(endYear, Calendar.DECEMBER, 31);
            dialog.getDatePicker().setMaxDate(bound.getTimeInMillis());
        }
        if (!drawTitle) {
            dialog.setTitle(null);
        }
        dialog.show();
    }
}
