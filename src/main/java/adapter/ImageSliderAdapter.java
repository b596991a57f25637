package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elverio.xiaoxi.R;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

/**
 * One full-screen slide per picture. A picture may be a file path or URI string, a File, a Uri or
 * a drawable resource id: anything Glide can load.
 */
public class ImageSliderAdapter extends SliderViewAdapter<ImageSliderAdapter.SlideHolder> {

    /** Told the position of the slide now shown. */
    public interface OnSlideChangedListener {
        void onSlideChanged(int position);
    }

    private final Context context;
    private final ArrayList<?> pictures;

    public ImageSliderAdapter(Context context, ArrayList<?> pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public SlideHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.image_slider_item, parent, false);
        return new SlideHolder(view);
    }

    @Override
    public void onBindViewHolder(SlideHolder holder, int position) {
        Glide.with(context).load(pictures.get(position)).into(holder.image);
    }

    public static class SlideHolder extends SliderViewAdapter.ViewHolder {
        final ImageView image;

        SlideHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.slide_image);
        }
    }
}
