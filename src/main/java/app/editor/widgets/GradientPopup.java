/*
 * Shows a bottom-anchored, full-width popup listing preset two-color gradients, with a
 * custom-gradient button and a close button. The constructor builds everything through initView,
 * which inflates the layout, configures the PopupWindow and fills the list through
 * setupGradientList; showPopup then displays it with a bounce animation. A tapped gradient reaches
 * the adapter, comes back through onGradientClick and goes out to the GradientListener by
 * position, and the custom button goes out through the same listener. Any dismissal restores the
 * host activity window's alpha to 1.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elverio.xiaoxi.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import adapter.GradientAdapter;

/**
 * 渐变背景选择弹窗
 */
public class GradientPopup implements GradientAdapter.OnGradientClickListener{
    public View rootView;
    public PopupWindow popupWindow;
    public RecyclerView gradientList;
    public TextView customGradientButton;
    public TextView closePageButton;
    public final Context context;
    /**
     * Receives picks and custom-gradient requests; set it before the list can be tapped, since
     * onGradientClick calls it without a null check.
     */
    public GradientListener listener;
    public final String TAG = GradientPopup.class.getSimpleName();

    public final Map cache = new HashMap();

    public final ArrayList items = new ArrayList();
    /**
     * index is the position of the gradient picked in the list.
     */
    public interface GradientListener{
        void onGradientPicked(int index);

        void onCustomGradient();
    }

    /**
     * The context must be an Activity, because setWindowAlpha and showPopup cast it to one to
     * reach its window.
     */
    public GradientPopup(Context context) {
        this.context = context;
        initView();
    }

    /**
     * Registered as the popup's dismiss listener, so every dismissal, whatever its cause, returns
     * the host window to full opacity.
     */
    public class GradientDismissReset implements PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {
            setWindowAlpha(1.0f);
        }
    }

    private void onCustomGradientClick(View view){
        if(this.listener != null){
            this.listener.onCustomGradient();
        }
    }

    private void onCloseClick(View view){
        dismissPopup();
    }

    /**
     * The window's attributes are copied out, changed and written back; the new alpha shows only
     * once setAttributes applies them.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = ((Activity) this.context).getWindow().getAttributes();
        layoutParams.alpha = alpha;
        ((Activity) this.context).getWindow().setAttributes(layoutParams);
    }

    /**
     * Does nothing when no popup has been built.
     */
    public void dismissPopup() {
        if(popupWindow != null)
            popupWindow.dismiss();
    }

    @Override
    public void onGradientClick(int position) {
        this.listener.onGradientPicked(position);
    }

    public final void setupGradientList(){
        // Both arrays hold 53 hex colors and go to the adapter together; keep them the same length
        // and edit them at the same index.
        String[] startColors = new String[]{
                "#ff9a9e",
                "#a18cd1",
                "#fad0c4",
                "#ffecd2",
                "#ff9a9e",
                "#f6d365",
                "#fbc2eb",
                "#fdcbf1",
                "#a1c4fd",
                "#d4fc79",
                "#84fab0",
                "#a6c0fe",
                "#fccb90",
                "#e0c3fc",
                "#f093fb",
                "#4facfe",
                "#43e97b",
                "#fa709a",
                "#a8edea",
                "#5ee7df",
                "#d299c2",
                "#f5f7fa",
                "#fdfcfb",
                "#89f7fe",
                "#fddb92",
                "#9890e3",
                "#ebc0fd",
                "#96fbc4",
                "#2af598",
                "#cd9cf2",
                "#6a11cb",
                "#37ecba",
                "#ebbba7",
                "#fff1eb",
                "#c471f5",
                "#48c6ef",
                "#feada6",
                "#e6e9f0",
                "#accbee",
                "#e9defa",
                "#c1dfc4",
                "#0ba360",
                "#00c6fb",
                "#74ebd5",
                "#6a85b6",
                "#a3bded",
                "#9795f0",
                "#a7a6cb",
                "#88d3ce",
                "#d9afd9",
                "#7028e4",
                "#13547a",
                "#ff0844",
        };
        String[] endColors = new String[]{
                "#fad0c4",
                "#fbc2eb",
                "#ffd1ff",
                "#fcb69f",
                "#fecfef",
                "#fda085",
                "#a6c1ee",
                "#e6dee9",
                "#c2e9fb",
                "#96e6a1",
                "#8fd3f4",
                "#f68084",
                "#d57eeb",
                "#8ec5fc",
                "#f5576c",
                "#00f2fe",
                "#38f9d7",
                "#fee140",
                "#fed6e3",
                "#b490ca",
                "#fef9d7",
                "#c3cfe2",
                "#e2d1c3",
                "#66a6ff",
                "#d1fdff",
                "#b1f4cf",
                "#d9ded8",
                "#f9f586",
                "#009efd",
                "#f6f3ff",
                "#2575fc",
                "#72afd3",
                "#cfc7f8",
                "#ace0f9",
                "#fa71cd",
                "#6f86d6",
                "#f5efef",
                "#eef1f5",
                "#e7f0fd",
                "#fbfcdb",
                "#deecdd",
                "#3cba92",
                "#005bea",
                "#9face6",
                "#bac8e0",
                "#6991c7",
                "#fbc8d4",
                "#8989ba",
                "#6e45e2",
                "#97d9e1",
                "#e5b2ca",
                "#80d0c7",
                "#ffb199",
        };
        GradientAdapter listAdapter = new GradientAdapter(this.context, startColors, endColors);
        // The popup itself listens for item taps, which arrive in onGradientClick.
        listAdapter.setListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        // The gradients scroll sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gradientList.setAdapter(listAdapter);
        gradientList.setLayoutManager(layoutManager);
    }

    public void initView() {
        // When called again after a build, the old popup is dismissed before its fields are
        // replaced, so it is not left on screen with nothing pointing at it.
        if (this.rootView != null) {
            this.popupWindow.dismiss();
        }
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.gradient_list_view, null);
        this.gradientList = this.rootView.findViewById(R.id.kiwi_list);
        this.customGradientButton = this.rootView.findViewById(R.id.custom_gradient);
        this.closePageButton = this.rootView.findViewById(R.id.close_page);
        // Full width and content height. The focusable true passed here is overridden by
        // setFocusable(false) below.
        this.popupWindow = new PopupWindow(this.rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Not outside-touchable and, after the setFocusable(false) below, not focusable, so taps
        // outside don't close it; closing goes through the close button or dismissPopup.
        this.popupWindow.setOutsideTouchable(false);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setOnDismissListener(new GradientDismissReset());
        this.popupWindow.setFocusable(false);
        // The root returns true for every touch, so touches on empty parts of the layout are
        // consumed there.
        this.rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        this.customGradientButton.setOnClickListener(view -> onCustomGradientClick(view));
        this.closePageButton.setOnClickListener(view -> onCloseClick(view));
        setupGradientList();
    }


    public void setListener(GradientListener gradientListener) {
        this.listener = gradientListener;
    }

    public void showPopup() {
        // Ignored while the popup is already showing. The activity's window gives showAtLocation
        // its window token (the context must be an Activity).
        if (this.popupWindow != null && !this.popupWindow.isShowing()) {
            this.popupWindow.showAtLocation(((Activity) this.context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            // Plays one 500 ms bounce-in on the root, then sets its alpha fully opaque.
            YoYo.with(Techniques.BounceInUp).duration(500L).repeat(0).playOn(this.rootView);
            this.rootView.setAlpha(1.0f);
        }
    }
}
