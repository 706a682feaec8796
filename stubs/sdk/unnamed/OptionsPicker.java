// Small working replacement for the options picker dialog (Android-PickerView style, under the
// name the code calls it by): up to three wheel columns, the second and third showing the lists
// that belong to the rows chosen before them when setPicker's linkage flag is set. "确定" reports
// the chosen row of each column to the listener. setCyclic sets wrap-around for all columns,
// setLinkage per column.
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a dialog with a cancel and confirm bar above a row of NumberPicker columns, three here
 * and more through addColumn. setPicker stores the lists and resets every column to row 0 through
 * fill, which picks the list for each column and hands it to setColumn. When linkage is on, moving
 * the first column refills the second and third at row 0, and moving the second refills the third.
 * A column with no items is hidden but still holds value 0, so confirming passes 0 for it to the
 * listener.
 */
public class OptionsPicker<T> {
    protected final Context context;
    private final Dialog dialog;
    protected final LinearLayout wheels;
    private final NumberPicker[] columns = new NumberPicker[3];
    private ArrayList<T> items1 = new ArrayList<>();
    private ArrayList<ArrayList<T>> items2;
    private ArrayList<ArrayList<ArrayList<T>>> items3;
    private boolean linked;
    private OnOptionsSelectListener listener;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public OptionsPicker(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onConfirm();
            }
        });
        View space = new View(context);
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(ok);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        for (int i = 0; i < columns.length; i++) {
            columns[i] = addColumn();
        }
        columns[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linked) {
                    fill(1, 0);
                    fill(2, 0);
                }
            }
        });
        columns[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linked) {
                    fill(2, 0);
                }
            }
        });
        root.addView(wheels);
        dialog.setContentView(root);
    }

    protected NumberPicker addColumn() {
        NumberPicker column = new NumberPicker(context);
        column.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return column;
    }

    public void setPicker(ArrayList<T> options1) {
        setPicker(options1, null, null, false);
    }

    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2, boolean linkage) {
        setPicker(options1, options2, null, linkage);
    }

    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2,
                          ArrayList<ArrayList<ArrayList<T>>> options3, boolean linkage) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
        linked = linkage;
        setSelection(0, 0, 0);
    }

    public void setCyclic(boolean cyclic) {
        setLinkage(cyclic, cyclic, cyclic);
    }

    public void setLinkage(boolean cyclic) {
        columns[0].setWrapSelectorWheel(cyclic);
    }

    public void setLinkage(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        columns[0].setWrapSelectorWheel(cyclic1);
        columns[1].setWrapSelectorWheel(cyclic2);
        columns[2].setWrapSelectorWheel(cyclic3);
    }

    public void setSelection(int option1) {
        setSelection(option1, 0, 0);
    }

    public void setSelection(int option1, int option2) {
        setSelection(option1, option2, 0);
    }

    public void setSelection(int option1, int option2, int option3) {
        fill(0, option1);
        fill(1, option2);
        fill(2, option3);
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    protected void onConfirm() {
        if (listener != null) {
            listener.onOptionsSelect(columns[0].getValue(), columns[1].getValue(), columns[2].getValue());
        }
    }

    /** Shows in a column the list that belongs to the rows chosen before it, at the given row. */
    private void fill(int column, int row) {
        List<T> items = null;
        if (column == 0) {
            items = items1;
        } else if (column == 1 && items2 != null && !items2.isEmpty()) {
            items = items2.get(linked ? Math.min(columns[0].getValue(), items2.size() - 1) : 0);
        } else if (column == 2 && items3 != null && !items3.isEmpty()) {
            List<ArrayList<T>> group = items3.get(linked ? Math.min(columns[0].getValue(), items3.size() - 1) : 0);
            items = group.isEmpty() ? null : group.get(linked ? Math.min(columns[1].getValue(), group.size() - 1) : 0);
        }
        setColumn(columns[column], items, row);
    }

    protected static void setColumn(NumberPicker column, List<?> items, int row) {
        int size = items == null ? 0 : items.size();
        column.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
        String[] labels = new String[Math.max(size, 1)];
        labels[0] = "";
        for (int i = 0; i < size; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        column.setDisplayedValues(null);
        column.setMinValue(0);
        column.setMaxValue(labels.length - 1);
        column.setDisplayedValues(labels);
        column.setValue(Math.max(0, Math.min(row, labels.length - 1)));
    }
}
