package unnamed;

import com.cyrelor.android.bean.MyGroupBean;

public interface OrderActionListener {
    /**
     * All three actions receive the same ListEntity type; implementers must supply each one.
     */
    void onDetail(MyGroupBean.ListEntity data);
    void onCancel(MyGroupBean.ListEntity data);
    void onDelete(MyGroupBean.ListEntity data);
}
