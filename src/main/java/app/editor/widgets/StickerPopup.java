/*
 * Shows a bottom-anchored, full-width popup with a tab strip of nine sticker icons, a select-photo
 * button and a close button. The constructor runs initView, which inflates the layout, configures
 * the PopupWindow and fills the tabs through setupTabs; showPopup then displays it with a bounce
 * animation. Tab choices and the select-photo tap go out through StickerTabListener, each after a
 * null check, and any dismissal restores the host activity window's alpha to 1.
 */
package app.editor.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elverio.xiaoxi.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.flyco.tablayout.CommonTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import entity.IconTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

public class StickerPopup {
    public View rootView;
    public PopupWindow popupWindow;
    public CommonTabLayout tabLayout;
    public TextView selectPhotoButton;
    public TextView closePageButton;
    /**
     * Must be an Activity, since setWindowAlpha and showPopup cast it to reach its window.
     */
    public final Context context;
    public StickerTabListener listener;
    public final String TAG = StickerPopup.class.getSimpleName();

    public final Map cache = new HashMap();

    /**
     * Tab entries built by setupTabs and handed to the tab layout.
     */
    public final ArrayList stickers = new ArrayList<>();

    public StickerPopup(Context context) {
        this.context = context;
        initView();
    }

    /**
     * Installed as the dismiss listener, so each dismissal, by close button or otherwise, returns
     * the window to full opacity.
     */
    public class StickerDismissReset implements PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {
            setWindowAlpha(1.0f);
        }
    }

    private void onSelectPhotoClick(View view){
        if(this.listener != null){
            this.listener.onSelectPhoto();
        }
    }

    private void onCloseClick(View view){
        dismissPopup();
    }

    public void setWindowAlpha(float alpha) {
        // The window's attributes are copied out, changed and written back; the change shows only
        // after setAttributes.
        WindowManager.LayoutParams layoutParams = ((Activity) this.context).getWindow().getAttributes();
        layoutParams.alpha = alpha;
        ((Activity) this.context).getWindow().setAttributes(layoutParams);
    }

    public void dismissPopup() {
        // Does nothing when no popup exists.
        if(popupWindow != null)
            popupWindow.dismiss();
    }

    public void initView() {
        // When called again on a built popup, the old window is dismissed before its fields are
        // replaced.
        if (this.rootView != null) {
            this.popupWindow.dismiss();
        }
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.pop_paster_view, null);
        this.tabLayout = this.rootView.findViewById(R.id.sticker_tab);
        this.selectPhotoButton = this.rootView.findViewById(R.id.select_photo);
        this.closePageButton = this.rootView.findViewById(R.id.close_page);
        // setFocusable(false) below overrides the focusable true passed here.
        this.popupWindow = new PopupWindow(this.rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Not outside-touchable and, after setFocusable(false) below, not focusable, so taps
        // outside don't close it; closing goes through the close button or dismissPopup.
        this.popupWindow.setOutsideTouchable(false);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setOnDismissListener(new StickerDismissReset());
        this.popupWindow.setFocusable(false);
        // The root consumes every touch, so touches on empty parts of the layout end there.
        this.rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        this.selectPhotoButton.setOnClickListener(view -> onSelectPhotoClick(view));
        this.closePageButton.setOnClickListener(view -> onCloseClick(view));
        setupTabs();
    }

    public final void setupTabs(){
        int[] pasterList = new int[]{
                R.drawable.material1,
                R.drawable.material2,
                R.drawable.material3,
                R.drawable.material4,
                R.drawable.material5,
                R.drawable.material6,
                R.drawable.material7,
                R.drawable.material8,
                R.drawable.material9
        };
        // Cleared first so calling setupTabs again rebuilds the nine tabs instead of appending
        // duplicates.
        this.stickers.clear();
        for (int iconId : pasterList) {
            // The same drawable id is passed for both icon arguments.
            stickers.add(new IconTabEntity(iconId, iconId));
        }
        this.tabLayout.setTabData(this.stickers);
        this.tabLayout.setOnTabSelectListener(new OnTabSelectListener(){
            @Override
            public void onTabSelect(int position) {
                if (listener != null){
                    listener.onTabSelected(position);
                }
            }

            // Reselecting the current tab also reports onTabSelected, so the listener hears every
            // tap, not only changes.
            @Override
            public void onTabReselect(int position) {
                if(listener != null){
                    listener.onTabSelected(position);
                }
            }
        });
    }

    public void setListener(StickerTabListener stickerTabListener) {
        this.listener = stickerTabListener;
    }

    public void showPopup() {
        // Ignored while the popup is already showing. The activity's window gives showAtLocation
        // its window token (the context must be an Activity).
        if (this.popupWindow != null && !this.popupWindow.isShowing()) {
            this.popupWindow.showAtLocation(((Activity) this.context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            // One 500 ms bounce-in on the root, then its alpha is set fully opaque.
            YoYo.with(Techniques.BounceInUp).duration(500L).repeat(0).playOn(this.rootView);
            this.rootView.setAlpha(1.0f);
        }
    }

    public interface StickerTabListener {
        /**
         * position is the tab's index among the nine icons from setupTabs, 0 for the first.
         */
        void onTabSelected(int position);

        void onSelectPhoto();
    }
}
