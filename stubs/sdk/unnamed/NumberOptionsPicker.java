// Small working replacement for the options picker with a count column (Android-PickerView style,
// under the name the code calls it by): the three option columns plus a fourth column of numbers.
// "确定" reports the options, then the chosen number's row.
package unnamed;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;

public class NumberOptionsPicker extends OptionsPicker<String> {
    private final NumberPicker numberColumn;
    private OnNumberSelectListener numberListener;

    public interface OnNumberSelectListener {
        void onNumberSelect(int options1, int options2, int options3);
    }

    public NumberOptionsPicker(Context context) {
        super(context);
        numberColumn = addColumn();
        setColumn(numberColumn, null, 0);
    }

    public void setNumbers(ArrayList<String> numbers) {
        setColumn(numberColumn, numbers, 0);
    }

    public void setOnNumberSelectListener(OnNumberSelectListener listener) {
        numberListener = listener;
    }

    @Override
    protected void onConfirm() {
        super.onConfirm();
        if (numberListener != null) {
            numberListener.onNumberSelect(numberColumn.getValue(), 0, 0);
        }
    }
}
