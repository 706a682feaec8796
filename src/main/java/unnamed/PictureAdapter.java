/*
 * Fills a photo-picker grid. An item equal to "take" shows a camera tile, and any other item is a
 * file name inside folderPath, shown as a thumbnail with a selection mark. Taps toggle the full
 * path in the selection list obtained from the hosting ChoosePictureActivity, capped at maxSelect.
 * After each tap, the activity is asked to update its next button. The context must be that
 * activity, since the constructor and the listeners cast it.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.photo.ChoosePictureActivity;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends BaseListAdapter<String> {

    private ArrayList<String> selectedPaths;
    private String folderPath;
    private  int maxSelect;
    private Context context3;
    private int columnCount;

    public PictureAdapter(Context context, List<String> datas, int itemLayoutId, String folderPath, int maxSelect, int columnCount) {
        super(context, datas, itemLayoutId);
        this.context3 = context;
        selectedPaths = ((ChoosePictureActivity)context).getSelectedPhotos();
        this.folderPath = folderPath;
        this.maxSelect = maxSelect;
        this.columnCount = columnCount;
    }

    @Override
    public void convert(CommonViewHolder helper, final String item) {
        final ImageView photo = (ImageView) helper.getView(R.id.id_item_image);
        final ImageView select = (ImageView) helper.getView(R.id.id_item_select);
        final ImageView take = (ImageView) helper.getView(R.id.id_take_picture);
        if(item.equals("take")){
            take.setVisibility(View.VISIBLE);
            photo.setVisibility(View.GONE);
            select.setVisibility(View.GONE);
            take.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ChoosePictureActivity)context3).takePhoto();
                }
            });
        }else {
            // Rows are recycled, so every visible state is reset here before the selection mark is
            // applied below.
            take.setVisibility(View.GONE);
            photo.setVisibility(View.VISIBLE);
            select.setVisibility(View.VISIBLE);
            // The placeholder is set first; setImagePath then loads the file into the same view.
            helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
            helper.setImageResource(R.id.id_item_select, R.drawable.picture_unselected);
            helper.setImagePath(R.id.id_item_image, folderPath + "/" + item);
            photo.setColorFilter(null);
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 已经选择过该图片
                    if (selectedPaths.contains(folderPath + "/" + item)) {
                        selectedPaths.remove(folderPath + "/" + item);
                        select.setImageResource(R.drawable.picture_unselected);
                    }
                    // 未选择该图片
                    else {
                        // 超过最大允许张数
                        if (selectedPaths.size() >= maxSelect) {
                            Toast.makeText(context3, "最多选择"+maxSelect+"张", Toast.LENGTH_SHORT).show();
                        } else {
                            selectedPaths.add(folderPath + "/" + item);
                            select.setImageResource(R.drawable.pictures_selected);
                        }
                    }
                    Log.i("size","count-->"+selectedPaths.size());
                    ((ChoosePictureActivity)context3).updateNextButton();
                }
            });
            // Restores the selected mark for photos already in the list, overriding the unselected
            // default set above.
            if (selectedPaths.contains(folderPath + "/" + item)) {
                select.setImageResource(R.drawable.pictures_selected);
            }
        }
    }

}
