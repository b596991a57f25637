/*
 * Passes a preview request from start() to the new activity through the static field pending
 * rather than through Intent extras, and keeps it across configuration changes as the retained
 * instance. Page changes and the select button both end in refreshBars, which rewrites the title
 * count, the chosen state and the bottom bar from request.selected. The back arrow, the system
 * Back and the complete button all go through close, which hands back a copy of the choice at most
 * once and finishes.
 */
package com.elverio.xiaoxi.editimage.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.view.PreviewControllerView;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.views.base.PickerControllerView;

import java.util.ArrayList;

import app.editor.widgets.PaintConfig;
import app.imageedit.ImagePickerCallback;
import config.PickerConfig;

/**
 * Full-screen preview of a picker's pictures: swipe between them, choose or un-choose the one
 * shown, then complete (the choice is handed back) or go back (the choice is handed back as a
 * return, so the grid only shows it).
 */
public class MultiImagePreviewActivity extends AppCompatActivity {

    /**
     * Receives the choice when the preview closes; isReturn is true when it was left with Back.
     */
    public interface PreviewResult {
        void onResult(ArrayList<ImageItem> selectedList, boolean isReturn);
    }

    /** What one preview shows; handed from start() to the new screen. */
    private static final class Request {
        ArrayList<ImageItem> images;
        ArrayList<ImageItem> selected;
        PickerConfig config;
        ImagePickerCallback presenter;
        int position;
        PreviewResult result;
    }

    /**
     * Only one request is held, so a second start() before the screen is created replaces the
     * first; onCreate takes it and clears it.
     */
    private static Request pending;

    private Request request;
    private ViewPager2 pager;
    private PickerControllerView titleBar;
    private PreviewControllerView bottomBar;
    /**
     * Keeps close from calling the result callback more than once.
     */
    private boolean delivered;

    /**
     * Opens the preview at position of images; selected is the current choice (copied).
     */
    public static void start(Activity activity, ArrayList images, ArrayList selected, PickerConfig config,
                             ImagePickerCallback presenter, int position, PreviewResult result) {
        Request newRequest = new Request();
        // The lists are copied, so choosing here leaves the caller's lists untouched until close
        // hands back a new copy; a null choice becomes empty and a null config becomes a default
        // PickerConfig.
        newRequest.images = new ArrayList<>(images);
        newRequest.selected = selected == null ? new ArrayList<>() : new ArrayList<>(selected);
        newRequest.config = config == null ? new PickerConfig() : config;
        newRequest.presenter = presenter;
        newRequest.position = position;
        newRequest.result = result;
        pending = newRequest;
        activity.startActivity(new Intent(activity, MultiImagePreviewActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object kept = getLastCustomNonConfigurationInstance();
        // After a rotation the retained Request is reused, so the choice made so far survives;
        // otherwise the one left by start() is taken.
        request = kept instanceof Request ? (Request) kept : pending;
        pending = null;
        if (request == null || request.images.isEmpty()) {
            // Nothing to show (for example after the process was restarted).
            finish();
            return;
        }
        setContentView(R.layout.activity_multi_image_preview);
        // Without a presenter, a default PaintConfig supplies the factory for both bars.
        PaintConfig uiConfig = request.presenter != null ? request.presenter.createUiConfig(this) : new PaintConfig();

        titleBar = uiConfig.getFactory().createTitleBar(this);
        FrameLayout top = findViewById(R.id.preview_top_bar);
        top.addView(titleBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleBar.getViewHeight()));
        // The back view closes with isReturn true and the complete view with false.
        titleBar.getCanClickToBackView().setOnClickListener(v -> close(true));
        titleBar.getCanClickToCompleteView().setOnClickListener(v -> close(false));

        bottomBar = uiConfig.getFactory().createPreviewView(this);
        FrameLayout bottom = findViewById(R.id.preview_bottom_bar);
        bottom.addView(bottomBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bottomBar.getCanClickToSelectView().setOnClickListener(v -> toggleCurrent());

        pager = findViewById(R.id.preview_pager);
        pager.setAdapter(new PageAdapter());
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                refreshBars();
            }
        });
        // Clamps the requested position into the list, which is known to be non-empty here:
        // position 7 with 5 pictures opens the last one, and -2 opens the first.
        int start = Math.max(0, Math.min(request.position, request.images.size() - 1));
        pager.setCurrentItem(start, false);
        // The direct call fills the bars for the opening page.
        refreshBars();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Hands the Request, with its current choice, to the instance recreated after a
        // configuration change.
        return request;
    }

    private ImageItem current() {
        return request.images.get(pager.getCurrentItem());
    }

    private void refreshBars() {
        int position = pager.getCurrentItem();
        ImageItem item = request.images.get(position);
        // For example, the third of ten pictures shows "3/10".
        titleBar.setTitle((position + 1) + "/" + request.images.size());
        titleBar.onSelectedChanged(request.selected, request.config.getMaxCount());
        // indexOf gives the picture's place in the choice, or -1 when it is not chosen.
        bottomBar.onPageSelected(item, position, request.images.size(), request.selected.indexOf(item));
    }

    /**
     * Chooses or un-chooses the picture shown; past the maximum the callback shows its notice.
     */
    private void toggleCurrent() {
        ImageItem item = current();
        if (request.selected.contains(item)) {
            request.selected.remove(item);
        } else if (request.selected.size() >= request.config.getMaxCount()) {
            if (request.presenter != null) {
                request.presenter.onLimitReached(this, request.config.getMaxCount());
            }
            return;
        } else {
            request.selected.add(item);
        }
        refreshBars();
    }

    private void close(boolean isReturn) {
        // request is null when onCreate finished early. The receiver gets a new list, separate
        // from this screen's own.
        if (!delivered && request != null && request.result != null) {
            delivered = true;
            request.result.onResult(new ArrayList<>(request.selected), isReturn);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back delivers the choice like the back arrow instead of only finishing.
        close(true);
    }

    /** A tap on the picture shows or hides the bars. */
    private void toggleBars() {
        // Both bars take the title bar's opposite state, so they always show or hide together.
        int visibility = titleBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        titleBar.setVisibility(visibility);
        bottomBar.setVisibility(visibility);
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setBackgroundColor(Color.BLACK);
            imageView.setOnClickListener(v -> toggleBars());
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass around the
            // full-size ImageView.
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (request.presenter != null) {
                // Loading is left to the presenter; without one the page stays black.
                request.presenter.displayImage(holder.itemView, request.images.get(position), 0, false);
            }
        }

        @Override
        public int getItemCount() {
            // The page count matches images, so pager indexes stay valid for current() and
            // refreshBars.
            return request.images.size();
        }
    }
}
