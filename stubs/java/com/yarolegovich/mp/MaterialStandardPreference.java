// Stand-in for the MaterialPreferences library (com.yarolegovich:mp), which is not served: only the members this app uses.
package com.yarolegovich.mp;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One preference row: an optional icon, a title and an optional summary (XML attributes mp_icon,
 * mp_icon_tint, mp_title, mp_summary). A tap on the row runs every listener added with
 * addPreferenceClickListener, in the order they were added.
 */
public class MaterialStandardPreference extends LinearLayout {

    private final List<View.OnClickListener> clickListeners = new ArrayList<>();
    private final ImageView icon;
    private final TextView title;
    private final TextView summary;

    public MaterialStandardPreference(Context context) {
        this(context, null);
    }

    public MaterialStandardPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialStandardPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(16);
        setPadding(pad, dp(12), pad, dp(12));
        setMinimumHeight(dp(64));
        setClickable(true);
        setFocusable(true);
        TypedValue ripple = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, ripple, true)) {
            setBackgroundResource(ripple.resourceId);
        }

        icon = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(dp(24), dp(24));
        iconParams.rightMargin = dp(24);
        addView(icon, iconParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.parseColor("#DE000000"));
        summary = new TextView(context);
        summary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        summary.setTextColor(Color.parseColor("#8A000000"));
        texts.addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        texts.addView(summary, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        CharSequence titleText = null;
        CharSequence summaryText = null;
        Drawable iconDrawable = null;
        int iconTint = 0;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialStandardPreference);
            titleText = a.getText(R.styleable.MaterialStandardPreference_mp_title);
            summaryText = a.getText(R.styleable.MaterialStandardPreference_mp_summary);
            iconDrawable = a.getDrawable(R.styleable.MaterialStandardPreference_mp_icon);
            iconTint = a.getColor(R.styleable.MaterialStandardPreference_mp_icon_tint, 0);
            a.recycle();
        }
        setTitle(titleText);
        setSummary(summaryText);
        setIcon(iconDrawable);
        if (iconTint != 0) {
            icon.setColorFilter(iconTint);
        }

        super.setOnClickListener(this::dispatchPreferenceClick);
    }

    public void addPreferenceClickListener(View.OnClickListener listener) {
        clickListeners.add(listener);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public String getTitle() {
        return title.getText().toString();
    }

    public void setSummary(CharSequence text) {
        summary.setText(text);
        summary.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
        icon.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    private void dispatchPreferenceClick(View view) {
        for (View.OnClickListener listener : new ArrayList<>(clickListeners)) {
            listener.onClick(this);
        }
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
