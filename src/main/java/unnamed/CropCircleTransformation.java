/*
 * Picasso transformation that draws the centered square of the source, sized to its shorter edge
 * and in the source's config, as an anti-aliased circle. The shader is shifted by the crop offset
 * rather than copying the square, and the source is recycled before returning the new bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import com.squareup.picasso.Transformation;

/**
 * 类描述：将bitmap转成圆形
 */
public class CropCircleTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap target = Bitmap.createBitmap(size, size, source.getConfig());
        Canvas canvas = new Canvas(target);

        Paint paint = new Paint();
        //使图片与图层混合，达到剪切效果
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            //原图不是正方形时，平移以取中间部分来渲染
            Matrix matrix = new Matrix();
            // A 300x200 source gives size 200 and x 50, so the shader moves left 50 pixels and
            // samples the middle.
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        //这里需要自己手动recycle资源
        source.recycle();
        return target;
    }

    @Override
    public String key() {
        return "CropCircleTransformation()";
    }
}
