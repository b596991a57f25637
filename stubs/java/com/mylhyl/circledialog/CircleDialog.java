// Stand-in for mylhyl Android-CircleDialog (com.mylhyl:circleDialog), which is not served: only the members this app calls.
package com.mylhyl.circledialog;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.callback.ConfigInput;
import com.mylhyl.circledialog.callback.ConfigItems;
import com.mylhyl.circledialog.callback.ConfigSubTitle;
import com.mylhyl.circledialog.callback.ConfigText;
import com.mylhyl.circledialog.callback.ConfigTitle;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.InputParams;
import com.mylhyl.circledialog.params.ItemsParams;
import com.mylhyl.circledialog.params.SubTitleParams;
import com.mylhyl.circledialog.params.TextParams;
import com.mylhyl.circledialog.params.TitleParams;
import com.mylhyl.circledialog.view.listener.OnButtonClickListener;
import com.mylhyl.circledialog.view.listener.OnInputClickListener;

/**
 * Rounded dialog built step by step: {@code new CircleDialog.Builder().setText(..)
 * .setPositive(..).show(fragmentManager)}.
 */
public final class CircleDialog {

    private CircleDialog() {
    }

    public static class Builder {
        private final CircleParams params = new CircleParams();

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            params.dialogParams.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.dialogParams.cancelable = cancelable;
            return this;
        }

        /** Width: a fraction of the screen width when at most 1, else pixels. */
        public Builder setWidth(float width) {
            params.dialogParams.width = width;
            return this;
        }

        public Builder setGravity(int gravity) {
            params.dialogParams.gravity = gravity;
            return this;
        }

        public Builder setYOffset(int yOff) {
            params.dialogParams.yOff = yOff;
            return this;
        }

        public Builder configDialog(ConfigDialog config) {
            config.onConfig(params.dialogParams);
            return this;
        }

        public Builder setTitle(String text) {
            title().text = text;
            return this;
        }

        public Builder setTitleColor(int color) {
            title().textColor = color;
            return this;
        }

        public Builder configTitle(ConfigTitle config) {
            config.onConfig(title());
            return this;
        }

        public Builder setSubTitle(String text) {
            subTitle().text = text;
            return this;
        }

        public Builder configSubTitle(ConfigSubTitle config) {
            config.onConfig(subTitle());
            return this;
        }

        public Builder setText(String text) {
            text().text = text;
            return this;
        }

        public Builder setTextColor(int color) {
            text().textColor = color;
            return this;
        }

        public Builder configText(ConfigText config) {
            config.onConfig(text());
            return this;
        }

        public Builder setInputHint(String hint) {
            input().hintText = hint;
            return this;
        }

        public Builder setInputText(String text) {
            input().text = text;
            return this;
        }

        public Builder setInputHeight(int height) {
            input().inputHeight = height;
            return this;
        }

        /** True lets emoji be typed in the input field; by default they are filtered out. */
        public Builder setInputEmoji(boolean emoji) {
            input().isEmojiInput = emoji;
            return this;
        }

        public Builder autoInputShowKeyboard(boolean show) {
            input().showSoftKeyboard = show;
            return this;
        }

        public Builder configInput(ConfigInput config) {
            config.onConfig(input());
            return this;
        }

        /** The items are shown in a list by the given adapter and layout manager. */
        public Builder setItems(RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager layoutManager) {
            items();
            params.itemsAdapter = adapter;
            params.itemsLayoutManager = layoutManager;
            return this;
        }

        public Builder configItems(ConfigItems config) {
            config.onConfig(items());
            return this;
        }

        /** A null listener simply closes the dialog. */
        public Builder setPositive(String text, OnButtonClickListener listener) {
            positive().text = text;
            params.positiveListener = listener;
            return this;
        }

        /** Positive button of an input dialog: the listener gets the typed text. */
        public Builder setPositiveInput(String text, OnInputClickListener listener) {
            input();
            positive().text = text;
            params.inputListener = listener;
            return this;
        }

        public Builder configPositive(ConfigButton config) {
            config.onConfig(positive());
            return this;
        }

        public Builder setNegative(String text, OnButtonClickListener listener) {
            negative().text = text;
            params.negativeListener = listener;
            return this;
        }

        public Builder configNegative(ConfigButton config) {
            config.onConfig(negative());
            return this;
        }

        public BaseCircleDialog create() {
            return BaseCircleDialog.newInstance(params);
        }

        public BaseCircleDialog show(FragmentManager manager) {
            BaseCircleDialog dialog = create();
            dialog.show(manager, "circleDialog");
            return dialog;
        }

        private TitleParams title() {
            if (params.titleParams == null) params.titleParams = new TitleParams();
            return params.titleParams;
        }

        private SubTitleParams subTitle() {
            if (params.subTitleParams == null) params.subTitleParams = new SubTitleParams();
            return params.subTitleParams;
        }

        private TextParams text() {
            if (params.textParams == null) params.textParams = new TextParams();
            return params.textParams;
        }

        private InputParams input() {
            if (params.inputParams == null) params.inputParams = new InputParams();
            return params.inputParams;
        }

        private ItemsParams items() {
            if (params.itemsParams == null) params.itemsParams = new ItemsParams();
            return params.itemsParams;
        }

        private ButtonParams positive() {
            if (params.positiveParams == null) params.positiveParams = new ButtonParams();
            return params.positiveParams;
        }

        private ButtonParams negative() {
            if (params.negativeParams == null) {
                params.negativeParams = new ButtonParams();
                params.negativeParams.textColor = 0xFF757575;
            }
            return params.negativeParams;
        }
    }
}
