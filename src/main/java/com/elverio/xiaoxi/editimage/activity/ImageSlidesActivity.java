package com.elverio.xiaoxi.editimage.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;

import java.util.ArrayList;

import databinding.SlidesActivityBinding;

import adapter.ImageSliderAdapter;

/**
 * Full-screen slider over the picture list passed in the intent. A press above the computed cutoff
 * closes it.
 */
public class ImageSlidesActivity extends AppCompatActivity implements ImageSliderAdapter.OnSlideChangedListener {
    public SlidesActivityBinding binding;
    public ArrayList pictureItems;
    public ImageSliderAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SlidesActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ArrayList receivedItems =
                (ArrayList) getIntent().getSerializableExtra("pictureItems");
        // The "pictureItems" extra must be present, since copying a null list throws. The adapter
        // gets this copy, not the intent's list.
        pictureItems = new ArrayList<>(receivedItems);
        adapter = new ImageSliderAdapter(this , pictureItems);
        binding.slider.setSliderAdapter(adapter);

        binding.slider.setIndicatorAnimation(IndicatorAnimationType.WORM);
        binding.slider.setSliderTransformAnimation(SliderAnimations.FADETRANSFORMATION);

        binding.slider.startAutoCycle();
        binding.closeButton.setOnClickListener(v -> onCloseClick(v));

    }

    @Override
    public void onSlideChanged(int position) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the initial press is checked, so moves and releases of a gesture always pass
        // through.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A press that does not reach below the cutoff closes the screen.
            if (!isTouchBelowCutoff(binding.closeButton, event)) {
                onBackPressed();
                return true; // Consume the event as we've handled it.
            }
        }

        // All other touches are dispatched as usual.
        return super.dispatchTouchEvent(event);
    }

    // Whether the touch lies below 2.2 times the view's top position in the window.
    public final boolean isTouchBelowCutoff(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationInWindow(location);

        // Get the touch coordinates.  event.getRawY() is used for absolute screen coordinates.
        float y = event.getRawY();

        // The cutoff scales the close button's window top. A top at 500 puts it at 1100, so only
        // presses lower than that reach the slider.
        return y > (location[1] * 2.2 );
    }
    private void onCloseClick(View v){
        finish();
    }
}
