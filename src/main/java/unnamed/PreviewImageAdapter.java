/*
 * Shows up to three image previews. An entry equal to "add" shows the add-picture drawable, and
 * every other entry is treated as a file path and decoded into a bitmap each time its view is
 * bound.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyrelor.android.R;
import com.cyrelor.android.util.BitmapUtil;

import java.io.File;
import java.util.List;

public class PreviewImageAdapter extends BaseAdapter {
    Context context;
    List<String> paths;
    /**
     * Shared across getView calls; it holds only the holder of the view bound most recently.
     */
    PreviewImageViewHolder holder;
    public PreviewImageAdapter(Context context, List<String> paths){
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        // Example: with 5 paths only the first 3 are shown; with 2, both are.
        return paths.size()<=3?paths.size():3;
    }

    @Override
    public Object getItem(int i) {
        return paths.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        /*导入并配置布局*/
        if(view==null){
            view = View.inflate(context, R.layout.item_one_image,null);
            holder=new PreviewImageViewHolder();
            holder.imageView= (ImageView) view.findViewById(R.id.image);
            view.setTag(holder);
        }else{
            holder= (PreviewImageViewHolder) view.getTag();
        }

        if("add".equals(paths.get(i))){
            holder.imageView.setImageResource(R.drawable.add_picture);
        }else{
            // The file is decoded again on every getView call, because this adapter caches no
            // bitmaps.
            Bitmap tempBm = BitmapUtil.getBitmapByFile(new File(paths.get(i)));
            holder.imageView.setImageBitmap(tempBm);
        }
        return view;
    }

    class PreviewImageViewHolder{
        ImageView imageView;
    }
}
