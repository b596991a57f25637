package drawing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elverio.xiaoxi.editimage.scrawl.DrawAttribute;
import com.elverio.xiaoxi.editimage.scrawl.DrawingBoardView;

/**
 * Drives a DrawingBoardView for the brush tool: puts the picture on the board and sets its brush
 * (a brush bitmap, or a stamp picture from a drawable resource) and colour.
 */
public class ScrawlController {
    private final Activity activity;
    private final DrawingBoardView board;

    public ScrawlController(Activity activity, DrawingBoardView board, Bitmap bitmap) {
        this.activity = activity;
        this.board = board;
        board.setBackgroundBitmap(bitmap);
    }

    /** Strokes stamp this bitmap, tinted with color (the eraser uses only its shape). */
    public void setBrushBitmap(DrawAttribute.DrawStatus status, Bitmap brush, int color) {
        board.setBrush(status, brush, color);
    }

    /** Strokes stamp the picture of this drawable resource, tinted with color, spaced apart. */
    public void setStampResource(DrawAttribute.DrawStatus status, int resId, int color) {
        Bitmap stamp = BitmapFactory.decodeResource(activity.getResources(), resId);
        board.setBrush(status, stamp, color);
    }

    /** The picture with everything drawn on it, at the picture's size. */
    public Bitmap getResultBitmap() {
        return board.getResultBitmap();
    }
}
