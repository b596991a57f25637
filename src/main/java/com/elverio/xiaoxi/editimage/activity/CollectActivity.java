/*
 * Lists the image files found in the app's external files "collect" directory in a grid and lets
 * the user select them through the picker adapter and presenter. Tapping a bottom tab then applies
 * that tab's action to the selection: delete, edit the first item, share, build a puzzle (two or
 * more items), show the first item's attributes, or pick a colour from the first item.
 * selectedItems is the shared selection state: it is handed by reference to the adapter, the
 * presenter and the preview callback, while allItems holds the whole list. The puzzle screen is
 * started with request code 15, and a RESULT_OK for that code is passed back to this activity's
 * caller before it finishes.
 */
package com.elverio.xiaoxi.editimage.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.widget.XiaoBeautify;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.params.TextParams;
import com.mylhyl.circledialog.params.TitleParams;
import com.skydoves.colorpickerview.AlphaTileView;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.flag.BubbleFlag;
import com.skydoves.colorpickerview.flag.FlagMode;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import adapter.ImageGridAdapter;
import callback.EditCallback;
import callback.PickerScreen;
import config.PickerConfig;
import app.editor.widgets.PaintConfig;
import operation.BitmapOperation;
import app.imageedit.DefaultImagePickerHandler;
import app.imageedit.ImagePickerCallback;
import app.imageedit.StorageUtils;
import tips.PickerTips;

public class CollectActivity extends AppCompatActivity implements ImageGridAdapter.ItemClickListener, PickerScreen {

    private RecyclerView photoList;

    private static List collectedFiles;

    private ImageGridAdapter adapter;

    /**
     * Every ImageItem built from the collect directory, in listing order; the grid shows this list
     * and deleteSelected removes entries from it.
     */
    private final ArrayList allItems = new ArrayList<>();

    /**
     * Current selection, handed to the adapter and the presenter as the same object, so their
     * changes show here; the tab actions read it, and edit, attributes and colour use only its
     * first element.
     */
    private final ArrayList selectedItems = new ArrayList<>();

    private ImagePickerCallback presenter;

    private EditCallback editCallback;

    private ImageView closeButton;

    private TextView titleText;

    private TextView emptyView;

    private PickerConfig pickerConfig;

    private PaintConfig uiConfig;

    private GridLayoutManager gridLayoutManager;

    /**
     * Rebuilt on each puzzle action from the selected paths and passed to PuzzleActivity.
     */
    private final ArrayList puzzleUris = new ArrayList<>();
    private final ArrayList pendingItems = new ArrayList<>();

    private TabLayout tabLayout;

    /**
     * After a puzzle action, holds the Uri of the last selected item.
     */
    private Uri pendingUri;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);

        photoList = findViewById(R.id.photo_list);
        closeButton = findViewById(R.id.close_page);
        titleText = findViewById(R.id.title_text);
        emptyView = findViewById(R.id.tv_data_empty);
        tabLayout = findViewById(R.id.collect_tab);
        // Tab order fixes the indexes that setupTabs maps to actions, from 0 for delete up to 5
        // for colour identification; inserting or reordering tabs shifts those actions.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.delete)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.edit_photo)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.share)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.puzzle)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.attributes)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.identify_color)));
        // With no indicator, the active tab is shown only by its text colour: white when idle,
        // light green when selected.
        tabLayout.setSelectedTabIndicator(null);
        tabLayout.setTabTextColors(Color.WHITE, ContextCompat.getColor(this, R.color.md_light_green_A700));

        collectedFiles = new ArrayList<>();
        // Each directory entry is cast to File and wrapped in an ImageItem that carries only its
        // absolute path.
        for (Object file : FileUtils.listFilesInDir(XiaoBeautify.getContext().getExternalFilesDir(null) + "/collect")) {
            ImageItem imageItem = new ImageItem();
            imageItem.path = ((File) file).getAbsolutePath();
            allItems.add(imageItem);
        }

        presenter = new DefaultImagePickerHandler();
        uiConfig = presenter.createUiConfig(this);
        pickerConfig = new PickerConfig();

        pickerConfig.setSelectMode(1);
        pickerConfig.setShowCamera(false);
        pickerConfig.setMaxCount(9);
        pickerConfig.setColumnCount(4);
        pickerConfig.setMimeTypes(MimeType.ofImage());
        pickerConfig.setPreview(true);

        adapter = new ImageGridAdapter(selectedItems, allItems, pickerConfig, presenter, uiConfig);
        adapter.setHasStableIds(true);
        adapter.setOnItemClickListener(this);

        // The grid span comes from the picker config, so it matches the four columns set above.
        gridLayoutManager = new GridLayoutManager(this, pickerConfig.getColumnCount());

        // Turning off change animations stops rows from cross-fading on every notifyDataSetChanged
        // that selection toggles trigger.
        if (photoList.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) photoList.getItemAnimator()).setSupportsChangeAnimations(false);
            photoList.getItemAnimator().setChangeDuration(0);
        }

        photoList.setLayoutManager(gridLayoutManager);

        // The adapter already holds allItems, so its count is known before it is attached, and the
        // empty view is settled up front.
        if (adapter.getItemCount() > 0) {
            hideEmptyView();
        } else {
            showEmptyView();
        }

        photoList.setAdapter(adapter);

        setupTabs();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The title shows the number of files found; five files give the collect string followed
        // by "  (5)".
        titleText.setText(getString(R.string.collect) + "  " + "(" + allItems.size() + ")");
    }

    private void hideEmptyView() {
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK for request code 15, the code puzzleSelected uses, is handled: the puzzle
        // result goes back to this activity's caller and this screen closes. Other codes are
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 15: {
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                }
            }
        }
    }

    public void replaceSelected(List selectedImages) {

        // Clears and refills in place rather than reassigning, because the adapter and the
        // presenter hold this same list object.
        selectedItems.clear();
        selectedItems.addAll(selectedImages);
        adapter.refreshData(allItems);
    }

    @Override
    public void onImageClick(ImageItem item, int position, int disableCode) {
        // Image clicks pass false, so disable code 2 falls through to normal selection and preview
        // here.
        if (handleActionClick(disableCode, false)) {
            return;
        }

        photoList.setTag(item);

        // Outside preview mode the presenter gets the click first, with no config and the
        // image-click flag; a true return means it handled the click, so no preview opens.
        if (!adapter.isPreviewMode()) {
            if (presenter.onItemSelected(this, item, selectedItems, allItems, null, adapter, false, this)) {
                return;
            }
        }

        // The preview opens at the tapped grid position.
        if (pickerConfig.isPreview()) {
            previewImages(true, position);
        }
    }

    @Override
    public void onCheckClick(ImageItem item, int disableCode) {
        if (handleActionClick(disableCode, true)) {
            return;
        }

        if (!adapter.isPreviewMode()) {
            // Same hand-off as an image click, but with the config and the check-click flag, so
            // the presenter can enforce selection limits.
            if (presenter.onItemSelected(this, item, selectedItems, allItems, pickerConfig, adapter, true, this)) {
                return;
            }
        }

        // If the presenter does not consume the click, the item's membership is toggled by equals
        // and the whole grid is redrawn.
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        } else {
            selectedItems.add(item);
        }

        adapter.notifyDataSetChanged();
    }

    // Code 0 means no restriction; code 2 is only handled for checkbox clicks
    public boolean handleActionClick(int disableCode, boolean isCheckClick) {

        // A nonzero code that blocks the click returns true even when PickerTips gives an empty
        // message; the message is shown only when it is nonempty. For example, code 2 from an
        // image click returns false, while the same code from a checkbox shows the tip and returns
        // true.
        if (disableCode != 0) {
            if (isCheckClick || disableCode != 2) {

                String result = PickerTips.getMessage(this, disableCode, getPresenter(), pickerConfig);
                if (result.length() > 0) {
                    getPresenter().showMessage(this, result);
                }
                return true;

            } else {

                return false;
            }

        } else {

            return false;
        }
    }

    public ImagePickerCallback getPresenter() {
        return presenter;
    }

    /**
     * Items are marked EDIT only when the presenter exists, does not intercept completion, and
     * editCallback is set.
     */
    private void markSelectedAsEdited() {
        if (presenter != null) {
            if (!presenter.onConfirm(this, selectedItems, pickerConfig)) {
                if (editCallback != null) {
                    // Every selected item gets the EDIT flag before the same list object is handed
                    // to editCallback.
                    for (ImageItem item : (ArrayList<ImageItem>) selectedItems) {
                        item.isOriginalImage = BitmapOperation.EDIT;
                    }
                    editCallback.refreshItems(selectedItems);
                }
            }
        }
    }

    public void previewImages(boolean fromItemClick, int position) {
        // With fromItemClick true the preview opens even with nothing selected; otherwise at least
        // one selection is required.
        if (fromItemClick || selectedItems != null && selectedItems.size() != 0) {
            // On return the list replaces the selection and refreshData redraws the grid;
            // otherwise the selection is refilled from the list, redrawn, and passed to
            // markSelectedAsEdited.
            MultiImagePreviewActivity.start(this, allItems, selectedItems, pickerConfig, presenter, position, (list, isReturn) -> {
                if (isReturn) {
                    replaceSelected(list);
                } else {
                    selectedItems.clear();
                    selectedItems.addAll(list);
                    adapter.notifyDataSetChanged();
                    markSelectedAsEdited();
                }
            });
        }
    }

    private void setupTabs() {
        // onTabSelected and onTabReselected run the same index-to-action mapping and must stay identical; index 5
        // and any higher index fall through to color identification.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (position == 0) {
                    deleteSelected();
                } else if (position == 1) {
                    editSelected();
                } else if (position == 2) {
                    shareSelected();
                } else if (position == 3) {
                    puzzleSelected();
                } else if (position == 4) {
                    showSelectedAttributes();
                } else {
                    showColorIdentifyDialog();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Tabs are added with text only, so the tint applies only if an icon is set on a
                // tab.
                if (tab.getIcon() != null)
                    tab.getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (position == 0) {
                    deleteSelected();
                } else if (position == 1) {
                    editSelected();
                } else if (position == 2) {
                    shareSelected();
                } else if (position == 3) {
                    puzzleSelected();
                } else if (position == 4) {
                    showSelectedAttributes();
                } else {
                    showColorIdentifyDialog();
                }
            }
        });
    }

    private void showEmptyView() {

        if (emptyView.getVisibility() == View.GONE) {
            emptyView.setVisibility(View.VISIBLE);
        }
        // The drawable and text are set on every call, so the empty state looks the same whether
        // it comes from onCreate or from deleting the last item.
        emptyView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.pretty_lotus, 0, 0);
        emptyView.setText(getString(R.string.no_collection_yet));
    }

    private void shareSelected() {
        // 1. 打开系统分享窗口
        if (pickerConfig != null && selectedItems.size() >= 1)
            shareImages(this, selectedItems);
        else
            ToastUtils.showShort(getString(R.string.picture_limit_prompt));
    }

    private void editSelected() {
        // The output file is created first, and the editor receives its path as the destination;
        // the source is the first selected image.
        File imageFile = StorageUtils.createImageFile();

        if (selectedItems != null && selectedItems.size() >= 1) {
            // Only the first selected item is edited, whatever the selection order; the label and
            // the 0 are passed through to EditImageActivity unchanged.
            EditImageActivity.start(this, ((ImageItem) selectedItems.get(0)).path, imageFile.getAbsolutePath(), "main_page_code", 0);
        } else {
            ToastUtils.showShort(getString(R.string.picture_limit_prompt));
        }

    }

    private void deleteSelected() {
        if (selectedItems != null && selectedItems.size() >= 1) {
            // Files are deleted on disk first, then removed from allItems by equals; after that
            // the grid is refreshed, the selection cleared, and the title count taken from the
            // adapter.
            for (ImageItem selectedItem : (ArrayList<ImageItem>) selectedItems) {
                FileUtils.delete(selectedItem.path);
            }
            allItems.removeAll(selectedItems);
            adapter.refreshData(allItems);
            selectedItems.clear();
            titleText.setText(getString(R.string.collect) + " " + "(" + adapter.getItemCount() + ")");
            if (adapter.getItemCount() == 0) {
                showEmptyView();
            }
        } else {
            ToastUtils.showShort(getString(R.string.picture_limit_prompt));
        }

    }

    private void showColorIdentifyDialog() {
        if (pickerConfig != null && selectedItems.size() >= 1) {
            // Decodes the whole first selected image, which also serves as the picker's palette.
            Bitmap bmp = ImageUtils.getBitmap(((ImageItem) selectedItems.get(0)).path);
            // A damaged file, or one removed outside the app, decodes to null: nothing to pick from.
            if (bmp == null) {
                ToastUtils.showShort(getString(R.string.picture_unreadable));
                return;
            }

            // 创建一个新的AlertDialog并布局
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setView(R.layout.color_identify_dialog);
            androidx.appcompat.app.AlertDialog dialog = builder.create();
            dialog.show();

            // One-element arrays let the listener lambda and the click handlers share values they
            // can change; hexString starts empty and is set by the first colour event.
            final String[] hexString = {""};

            ColorPickerView colorPickerView = dialog.getWindow().findViewById(R.id.modify_color);
            TextView specificColor = dialog.getWindow().findViewById(R.id.specific_color);
            AlphaTileView alphaTileView = dialog.getWindow().findViewById(R.id.alphaTileView);
            TextView confirmBtn = dialog.getWindow().findViewById(R.id.confirm_button);
            TextView cancelBtn = dialog.getWindow().findViewById(R.id.cancel_button);
            // The cast relies on the picker view sitting inside a LinearLayout in the dialog
            // layout.
            LinearLayout.LayoutParams colorLayoutParams = (LinearLayout.LayoutParams) colorPickerView.getLayoutParams();
            final int[] color = {Color.WHITE};


            // The palette is the selected image itself, so the picker reads colours from its
            // pixels.
            colorPickerView.setPaletteDrawable(new BitmapDrawable(getResources(), bmp));
            BubbleFlag bubbleFlag = new BubbleFlag(this);
            bubbleFlag.setFlagMode(FlagMode.FADE);
            colorPickerView.setFlagView(bubbleFlag);
            // Portrait images get a picker height of half of ScreenUtils.getScreenHeight(); other images keep
            // the layout's height.
            if (bmp.getHeight() > bmp.getWidth()) {
                // For example, a screen height of 2400 px gives a picker height of 1200 px.
                colorLayoutParams.height = (int) (ScreenUtils.getScreenHeight() * 0.5);
            }
            colorPickerView.setLayoutParams(colorLayoutParams);
            // The cast tells the lambda which listener interface to implement, so it receives a
            // ColorEnvelope with both the hex code and the int colour.
            colorPickerView.setColorListener((ColorEnvelopeListener) (envelope, fromUser) -> onColorPicked(hexString, specificColor, alphaTileView, color, envelope, fromUser));
            dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.recognize_color_background));

            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // Width is 90% of ScreenUtils.getScreenWidth() capped at 900 px; for example 1080 gives 972, which
            // is capped to 900, while 720 gives 648.
            if ((int) (ScreenUtils.getScreenWidth() * 0.9) > 900) {
                layoutParams.width = 900;
            } else {
                layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.9);
            }

            // The new width is written to the dialog window after show, so it applies to the
            // dialog already on screen.
            dialog.getWindow().setAttributes(layoutParams);

            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the hex string from the most recent colour event.
                    ClipboardUtils.copyText(hexString[0]);
                    ToastUtils.showShort(getString(R.string.color_copied));
                    dialog.dismiss();
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        } else {
            ToastUtils.showShort(getString(R.string.picture_limit_prompt));
        }
    }

    /**
     * Runs on every color event: stores "#" plus the envelope's getHexCode() value for copying, shows it,
     * and updates the tile and color[0].
     */
    private static void onColorPicked(String[] hexString, TextView specificColor, AlphaTileView alphaTileView, int[] color, ColorEnvelope envelope, boolean fromUser) {
        hexString[0] = "#" + envelope.getHexCode();
        specificColor.setText(hexString[0]);
        alphaTileView.setPaintColor(envelope.getColor());
        color[0] = envelope.getColor();
    }

    private void showSelectedAttributes() {
        // 对单张图片的选择操作
        if (selectedItems != null && selectedItems.size() >= 1) {
            showImageAttributes(((ImageItem) selectedItems.get(0)).path);
        } else {
            ToastUtils.showShort(getString(R.string.picture_limit_prompt));
        }
    }

    private static void styleAttributesTitle(TitleParams params) {
        params.gravity = Gravity.CENTER;
        params.textSize = 18;
        params.styleText = Typeface.BOLD;
    }

    private static void styleAttributesText(TextParams params) {
        params.gravity = Gravity.LEFT;
        params.padding = new int[]{20, 10, 20, 2};
    }

    /**
     * Builds a bullet list of type, size, optional resolution and date for one path and shows it
     * in a CircleDialog.
     */
    private void showImageAttributes(String path) {

        String fileSizeString = FileUtils.getSize(path);

        Bitmap bitmap;
        String creationDate = "";
        String resolutionString = "";
        String fileExtension;
        PackageManager packageManager = getPackageManager();

        // 根据包名获取应用程序的信息
        PackageInfo packageInfo = null;
        try {
            // Package info is used only for the fallback date when the file is missing.
            packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        fileExtension = ImageUtils.getImageType(path).getValue();

        // Date rule: the file's last-modified time if the file exists; otherwise the app's first
        // install time; otherwise a fixed literal.
        if (FileUtils.isFileExists(path)) {
            creationDate = TimeUtils.millis2String(FileUtils.getFileLastModified(path), "yyyy-MM-dd HH:mm");
        } else {
            if (packageInfo != null) {
                creationDate = TimeUtils.millis2String(packageInfo.firstInstallTime, "yyyy-MM-dd HH:mm");
            } else {
                creationDate = "2022-01-01 12:00";
            }

        }

        bitmap = ImageUtils.getBitmap(new File(path));
        // The resolution line appears only when the file decodes; a 1080 by 1920 image adds the
        // resolution label followed by 1080×1920.
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            resolutionString = "\n• " + getString(R.string.resolution) + "：" + width + "×" + height;
        }

        // Back dismisses the dialog but a touch outside does not; the positive button has no
        // listener and only closes it.
        new CircleDialog.Builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setTitle(getString(R.string.attributes)).configTitle(params -> styleAttributesTitle(params))
                .setText("• " + getString(R.string.type) + "：" + fileExtension + "\n• " + getString(R.string.size) + "：" + fileSizeString + resolutionString + "\n• " + getString(R.string.last_modified) + "：" + creationDate)
                .setTextColor(Color.BLACK)
                .configText(params -> styleAttributesText(params))
                .setPositive(getString(R.string.close), null)
                .show(getSupportFragmentManager());
    }

    private void puzzleSelected() {

        // A puzzle needs at least two selected items. Uri.parse on a plain filesystem path gives a
        // Uri with no scheme whose path is that file path.
        if (selectedItems != null && selectedItems.size() >= 2) {
            puzzleUris.clear();
            for (ImageItem selectedItem : (ArrayList<ImageItem>) selectedItems) {
                Uri uri = Uri.parse(selectedItem.path);
                pendingUri = uri;
                puzzleUris.add(uri);
            }

            // Output goes to a "xiaoxi" folder directly under the external storage root.
            String saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "xiaoxi";

            // Request code 15 is the one onActivityResult forwards to this activity's caller.
            PuzzleActivity.start(this, puzzleUris, saveDir, 15, "collect_activity", false);

        } else {
            ToastUtils.showShort(getString(R.string.image_limit_prompt));
        }
    }


    /**
     * An empty list returns without doing anything. One image is sent with ACTION_SEND and a
     * single stream, and more images with ACTION_SEND_MULTIPLE and a Uri list. Every Uri is a
     * FileProvider content Uri under the package name plus ".authority". Any exception, such as
     * getUriForFile rejecting a path outside the provider's configured roots, is caught and only
     * printed.
     */
    public static void shareImages(Activity activity, ArrayList images) {
        try {
            if (images.isEmpty()) return;
            Intent intent = new Intent();
            if (images.size() == 1) {
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("image/*");

                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".authority", new File(((ImageItem) images.get(0)).path)));
            } else {
                // Replaces the intent created above, so the multi-image branch starts from an
                // intent that already carries ACTION_SEND_MULTIPLE.
                intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                ArrayList<Uri> imageUris = new ArrayList<>();

                for (Object image : images) {
                    File imageFile = new File(((ImageItem) image).path);
                    Uri imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".authority", imageFile);
                    imageUris.add(imageUri);
                }
                intent.setType("image/*");
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            }
            // 将 Intent 的标志设置为读取权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The read grant lets the receiving app open the content Uris; NEW_TASK starts the
            // chooser in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // 启动选择器以选择要发送到的应用程序或服务
            Intent chooser = Intent.createChooser(intent, "分享至");
            activity.startActivity(chooser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
