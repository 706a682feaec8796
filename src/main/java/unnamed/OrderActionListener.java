/*
 * Three actions on one MyGroupBean.ListEntity: confirm finish, evaluate, and cancel the
 * appointment.
 */
package unnamed;

import com.cyrelor.android.bean.MyGroupBean;

public interface OrderActionListener {
    void onConfirmFinish(MyGroupBean.ListEntity data);
    void onEvaluate(MyGroupBean.ListEntity data);
    void onCancelAppointment(MyGroupBean.ListEntity data);
}
