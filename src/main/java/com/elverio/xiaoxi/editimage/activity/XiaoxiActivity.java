/*
 * Runs the main screen: a pager of cover images and a row of five tabs. Tapping a tab asks for
 * media permissions and then opens a single-image picker, a multi-image picker, the image editor,
 * a collection screen or settings. onCreate inflates the binding and calls initialize, which reads
 * screen size and preferences, registers a receiver for the "changeCoverImage" action, then runs
 * setupCovers before setupTabs. The cover list built by setupCovers and the page index in
 * currentPosition are shared with the editor paths, which use either a stored cover path or a
 * bundled drawable at that index. Picker results go to the editor or PuzzleActivity, and
 * onActivityResult forwards or acts on what those screens return.
 */
package com.elverio.xiaoxi.editimage.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.widget.XiaoBeautify;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.FileUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.binding.ActivityMainBinding;

import permissionhelper.PermissionListener;
import permissionhelper.PermissionManager;
import permissionhelper.PermissionRequest;

import runtimepermission.PermissionCallback;
import runtimepermission.PermissionRequester;

import statusbar.StatusBarUtils;

import utils.BitmapUtils;
import app.imageedit.DialogUtils;
import app.imageedit.ImageCompressEngine;
import app.imageedit.LanguageUtils;
import utils.PictureImageEngine;
import app.imageedit.SnackbarUtils;
import app.imageedit.StorageUtils;

public class XiaoxiActivity extends AppCompatActivity {
    /**
     * imagePath is the source handed to EditImageActivity; the single picker or the tab-3
     * permission paths set it, and openEditor falls back to the current drawable only while it is
     * still null. filePath holds the "file_path" extra read in loadImageFromIntent.
     */
    public String imagePath, filePath;
    /**
     * screenWidth and screenHeight come from the display metrics in initialize and bound the
     * sampled decode in loadCoverBitmap; imageNumber is the cover count last read by setupCovers.
     */
    public int screenWidth, screenHeight, imageNumber;
    public final Uri outputUri = null;
    /**
     * Holds only the last URI parsed in openMultiGallery's loop; the whole selection is in
     * selectedUris.
     */
    public Uri pickedUri;
    /**
     * Index of the pager page in view, set by onPageSelected and reset to 0 by setupCovers. It
     * indexes both coverPaths and coverImageIds, so it must stay below the size of whichever list
     * the adapter is paging.
     */
    public int currentPosition = 0;
    public String permissionMessage;
    /**
     * Maps each tab label to its drawable id; filled and read in setupTabs, so two labels with
     * equal text would share the later icon.
     */
    public HashMap tabIcons;

    public SharedPreferences prefs;

    /**
     * Cleared at the start of each multi-pick and filled in pick order before being passed to
     * PuzzleActivity.
     */
    public final ArrayList<Uri> selectedUris = new ArrayList<Uri>();

    /**
     * Snackbar shown while a permission request is pending; every permission callback dismisses
     * it. When a request shows none, the field still holds the previous snackbar, or null before
     * the first one.
     */
    public Snackbar permissionSnackbar;

    /**
     * Replaced by a new single-thread pool on every loadImageFromIntent call.
     */
    public ExecutorService executor;
    /**
     * Points to whichever of the two tab layouts setupTabs made visible; setupTabListener attaches
     * only to this one.
     */
    public TabLayout tabLayout;
    public int tabIndex = 0;
    public ActivityMainBinding binding;
    /**
     * Set to this in initialize; the anonymous permission and picker callbacks pass it wherever an
     * activity is needed, so it must be set before any tab is tapped.
     */
    public XiaoxiActivity host;
    /**
     * File paths of stored covers that exist on disk, in key order. The same list object is handed
     * to every new CoverPagerAdapter.
     */
    public List coverPaths = new ArrayList();
    /**
     * Decoded on the executor thread in loadCoverBitmap, then handled on the main thread by
     * recycleAndApplyCover.
     */
    public Bitmap coverBitmap;
    /**
     * Nine bundled drawables, paged in this order when no stored cover exists; the editor and
     * decode fallbacks index them with currentPosition.
     */
    public static final int[] coverImageIds = {
            R.drawable.featured_material8,
            R.drawable.featured_material1,
            R.drawable.featured_material2,
            R.drawable.featured_material3,
            R.drawable.featured_material4,
            R.drawable.featured_material5,
            R.drawable.featured_material6,
            R.drawable.featured_material9,
            R.drawable.featured_material7
    };
    public CoverPagerAdapter coverAdapter;
    /**
     * Rebuilds the covers on each "changeCoverImage" broadcast, so new choices saved to
     * preferences appear without recreating the activity.
     */
    public final BroadcastReceiver coverChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in initialize holds only this action, so delivered broadcasts
            // match it.
            if (intent.getAction().equals("changeCoverImage")) {
                setupCovers();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 15 is the request code passed to PuzzleActivity.start in
                // openMultiGallery; its result is handed on to this activity's caller before
                // closing.
                case 15:
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                // This result carries a "file_path" extra that loadImageFromIntent decodes as the
                // cover.
                case 5:
                    loadImageFromIntent(data);
                    break;
                case 4:
                    // A fresh output file is created for the editor before the expiry check picks
                    // between the reminder dialog and the editor.
                    File tempFile = StorageUtils.createImageFile();
                    File file = new File(XiaoBeautify.getAppContext().getExternalFilesDir(null), "xiaoxi/lucky.jpg");
                    try {
                        // The boolean from mkdirs is not checked, so an existing folder and a
                        // failed create both go on to the toast; the catch only covers thrown
                        // exceptions.
                        file.getParentFile().mkdirs();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ToastUtils.showShort(file.getAbsolutePath());
                    if (LocalDate.now().isAfter(LocalDate.of(2026, 6, 30))) {
                        DialogUtils.showConfirmDialog(this, getString(R.string.expired_reminder));
                    } else {
                        EditImageActivity.start(this, UriUtils.uri2File(outputUri).getAbsolutePath(), tempFile.getAbsolutePath(), "main_page_code", currentPosition);
                    }
                    break;
            }
        }
    }


    /**
     * Reads the path on the calling thread and hands the decode to a one-thread pool so the file
     * read runs off the main thread.
     */
    public final void loadImageFromIntent(Intent data) {
        filePath = data.getStringExtra("file_path");
        executor = Executors.newFixedThreadPool(1);
        executor.submit(() -> loadCoverBitmap());
        if (!executor.isShutdown()) {
            executor.shutdownNow();
        }
    }

    /**
     * Runs on the executor thread. If the sampled decode of filePath returns a bitmap, the decode
     * is repeated and that result kept; otherwise the drawable at currentPosition is decoded. For
     * example, with a missing file and currentPosition 2, the third id in coverImageIds is used.
     */
    private void loadCoverBitmap() {
        if (BitmapUtils.decodeSampledBitmap(filePath, screenWidth, screenHeight) != null) {
            coverBitmap = BitmapUtils.decodeSampledBitmap(filePath, screenWidth, screenHeight);
        } else {
            coverBitmap = BitmapFactory.decodeResource(getResources(), coverImageIds[currentPosition]);
        }
        applyCoverOnMainThread();
    }

    /**
     * A Handler on the main looper is used because the pager adapter and notifyDataSetChanged must
     * be touched on the UI thread.
     */
    public final void applyCoverOnMainThread() {
        new Handler(Looper.getMainLooper()).post(() -> recycleAndApplyCover());
    }

    private void recycleAndApplyCover() {
        if (coverBitmap != null) {
            coverBitmap.recycle();
            coverBitmap = null;
            System.gc();
        }
        coverAdapter.setDecodedBitmap(coverBitmap);
        coverAdapter.notifyDataSetChanged();
    }


    /**
     * Pages the stored cover paths or, when that list is empty, the bundled drawables. Each page
     * is a new PhotoView returned as its own key, which is why isViewFromObject compares by
     * identity and destroyItem removes the object itself.
     */
    public static class CoverPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        public List paths;
        /**
         * Last position passed to instantiateItem; the pager also builds pages next to the visible
         * one, so this need not be the page on screen.
         */
        public int position;
        /**
         * Set by setDecodedBitmap and overwritten by each instantiateItem that loads a path, so it
         * holds the latest decoded page.
         */
        public Bitmap decodedBitmap;

        public CoverPagerAdapter(List paths) {
            this.paths = paths;
        }

        public void setDecodedBitmap(Bitmap decodedBitmap) {
            this.decodedBitmap = decodedBitmap;
        }

        @Override
        public int getCount() {
            if (paths.size() > 0) {
                return paths.size();
            } else {
                return coverImageIds.length;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            this.position = position;
            if (paths.size() == 0) {
                photoView.setImageResource(coverImageIds[this.position]);
            } else {
                // A null entry falls back to the drawable at the same index, which only works
                // while position is below nine.
                if (paths.get(position) != null) {
                    // The file is decoded on the main thread each time the pager creates this
                    // page.
                    decodedBitmap = ImageUtils.getBitmap((String) paths.get(this.position));
                    photoView.setImageBitmap(decodedBitmap);
                } else {
                    photoView.setImageResource(coverImageIds[this.position]);
                }
            }
            // CENTER_CROP scales the image, keeping its aspect ratio, until it covers the whole
            // page, and trims what overflows.
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Width and height both match the parent, so each page fills the pager.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * Reads keys main_cover_image1 to main_cover_imageN, where N is "selected_image_number" and
     * defaults to 1. For N = 3, keys 1, 2 and 3 are read. Null paths and paths failing
     * FileUtils.isFileExists are skipped, so the list can be shorter than N and later entries move
     * to lower indexes. Each call builds a new adapter.
     */
    public final void setupCovers() {
        // Cleared in place, so an adapter built by an earlier call sees the list change too.
        coverPaths.clear();
        imageNumber = prefs.getInt("selected_image_number", 1);
        for (int i = 1; i < imageNumber + 1; i++) {
            String path = prefs.getString("main_cover_image" + i, null);
            if (path != null) {
                if (FileUtils.isFileExists(path)) {
                    coverPaths.add(path);
                }
            }
        }
        coverAdapter = new CoverPagerAdapter(coverPaths);
        // Setting a new adapter makes the pager drop the pages of the previous one.
        binding.pager.setAdapter(coverAdapter);
        // A new adapter starts the pager on its first page, which fires no page selection.
        currentPosition = 0;
        // Bound after setAdapter, so the indicator is attached to a pager that already holds the
        // new adapter.
        binding.circleIndicator.setViewPager(binding.pager);
        // Each call adds another listener without removing old ones; every listener only stores
        // the selected index, so the extras all write the same value.
        binding.pager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // This is the index the editor and drawable fallbacks read when a tab is tapped.
                currentPosition = position;
            }
        });
    }

    /**
     * Builds five tabs in fixed order: album, puzzle, edit photo, collect, settings.
     * handleTabAction switches on tab position, so this order and its branches must change
     * together.
     */
    public final void setupTabs() {
        tabIcons = new HashMap();
        String[] tabNames = {getString(R.string.album), getString(R.string.puzzle), getString(R.string.edit_photo), getString(R.string.collect), getString(R.string.setting)};
        int[] tabIconResources = {R.drawable.ic_insert_image, R.drawable.ic_padding_white, R.drawable.ic_beauty_white, R.drawable.ic_collect_white, R.drawable.ic_setting_white};
        for (int i = 0; i < tabNames.length; i++) {
            tabIcons.put(tabNames[i], tabIconResources[i]);
        }
        // Chinese language choices use mainTab, all others use mainBottomTab
        if ((com.blankj.utilcode.util.LanguageUtils.getSystemLanguage().getLanguage().equals("zh") && prefs.getInt("language_choice", -1) < 2) || prefs.getInt("language_choice", -1) == 0 || prefs.getInt("language_choice", -1) == 1) {
            tabLayout = binding.mainTab;
            tabLayout.setVisibility(View.VISIBLE);
            binding.mainBottomTab.setVisibility(View.GONE);
        } else {
            tabLayout = binding.mainBottomTab;
            binding.mainTab.setVisibility(View.GONE);
            binding.mainBottomTab.setVisibility(View.VISIBLE);
        }
        for (String name : tabNames) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(name);
            // The cast unboxes the raw map value; the map holds only the Integer ids put in above.
            tab.setIcon((Integer) tabIcons.get(name));
            tabLayout.addTab(tab);
        }
        // Attached after the tabs exist; onTabSelected and onTabReselected both call
        // handleTabAction, while onTabUnselected does nothing.
        setupTabListener();
    }

    /**
     * Positions 0 to 3 map to permission types 1 to 4 (position plus one); position 4 opens
     * settings without a request, and any other position does nothing. SDK levels above TIRAMISU
     * take the modern path, TIRAMISU and below the legacy path.
     */
    public final void handleTabAction(int position) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            if (position == 0) {
                requestModernPermissions(1);
            } else if (position == 1) {
                requestModernPermissions(2);
            } else if (position == 2) {
                requestModernPermissions(3);
            } else if (position == 3) {
                requestModernPermissions(4);
            } else if (position == 4) {
                startActivity(new Intent(this, GlobalSettingsActivity.class));
            }
        } else {
            if (position == 0) {
                requestLegacyPermissions(1);
            } else if (position == 1) {
                requestLegacyPermissions(2);
            } else if (position == 2) {
                requestLegacyPermissions(3);
            } else if (position == 3) {
                requestLegacyPermissions(4);
            } else if (position == 4) {
                startActivity(new Intent(this, GlobalSettingsActivity.class));
            }
        }
    }


    /**
     * The first tab is selected as it is added, before this listener exists, so no action fires at
     * start-up; tapping the current tab again repeats its request.
     */
    public final void setupTabListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                handleTabAction(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                handleTabAction(position);
            }
        });
    }

    /**
     * prefs and the screen size are set before setupCovers and setupTabs read them, and
     * setupCovers needs the binding that onCreate inflates before calling this.
     */
    public final void initialize() {
        host = this;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Every preference key in this class is read or written through this one named file.
        prefs = getSharedPreferences("com.elverio.xiaoxi_preferences", Context.MODE_PRIVATE);
        StatusBarUtils.setColor(this, Color.BLACK, false);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("changeCoverImage");
        // Unregistered in onDestroy. Only this app sends it, so the receiver is not exported.
        registerReceiver(coverChangeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        setupCovers();
        setupTabs();
    }

    /**
     * Type 1 asks for image and camera access and opens the single picker. Types 2, 3 and 4 ask
     * only for image access, then open the multi picker, the editor on the current cover, or
     * CollectActivity. Above S_V2 READ_MEDIA_IMAGES is requested, otherwise the external storage
     * permissions.
     */
    public final void requestLegacyPermissions(int permissionType) {
        String[] permissions;
        if (permissionType == 1) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};
            } else {
                permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            }
            // The explanatory snackbar appears only while either saved flag is false; onGranted
            // sets the flags, so later requests ask without it.
            if (!prefs.getBoolean("allow_camera_permission", false) || !prefs.getBoolean("allow_storage_permission", false)) {
                permissionMessage = getString(R.string.storage_permission_description) + ";" + getString(R.string.camera_permission_description);
                permissionSnackbar = SnackbarUtils.makeSnackbar(permissionMessage, findViewById(android.R.id.content));
                SnackbarUtils.showSnackbar(permissionSnackbar);
            }
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
            } else {
                permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            }
            if (!prefs.getBoolean("allow_storage_permission", false)) {
                permissionMessage = getString(R.string.storage_permission_description);
                permissionSnackbar = SnackbarUtils.makeSnackbar(permissionMessage, findViewById(android.R.id.content));
                SnackbarUtils.showSnackbar(permissionSnackbar);
            }
        }
        // The request goes through the application context; onGranted and onDenied decide what
        // happens next.
        PermissionManager.getInstance(getApplicationContext()).request(new PermissionRequest.Builder().permissions(permissions).build(), new PermissionListener() {
            @Override
            public void onGranted() {
                SnackbarUtils.dismissSnackbar(permissionSnackbar);
                if (permissionType == 1) {
                    openSingleGallery();
                    // The camera flag is saved only for type 1; the storage flag below is saved
                    // for every type.
                    prefs.edit().putBoolean("allow_camera_permission", true).apply();
                } else if (permissionType == 2) {
                    openMultiGallery();
                } else if (permissionType == 3) {
                    File tempFile = StorageUtils.createImageFile();
                    String resourceUri = StorageUtils.getResourceUri(coverImageIds[currentPosition], host);
                    // A stored cover wins over the drawable: with two stored covers and
                    // currentPosition 1, the second path is edited. With none, the path of the
                    // drawable's resource URI is used.
                    if (coverPaths.size() > 0) {
                        imagePath = (String) coverPaths.get(currentPosition);
                    } else {
                        imagePath = Uri.parse(resourceUri).getPath();
                    }
                    if (LocalDate.now().isAfter(LocalDate.of(2026, 6, 30))) {
                        DialogUtils.showConfirmDialog(host, getString(R.string.expired_reminder));
                    } else {
                        EditImageActivity.start(host, imagePath, tempFile.getAbsolutePath(), "main_page_code", currentPosition);
                    }
                } else {
                    startActivity(new Intent(host, CollectActivity.class));
                }
                prefs.edit().putBoolean("allow_storage_permission", true).apply();
            }

            @Override
            public void onDenied(List permissions) {
                SnackbarUtils.dismissSnackbar(permissionSnackbar);
                ToastUtils.showShort(getString(R.string.fail_obtain_permission));
            }
        });
    }

    /**
     * Both branches also request READ_MEDIA_VISUAL_USER_SELECTED. The follow-up action runs only
     * when allPermissionsGranted is true; a partial grant shows a prompt and opens nothing.
     */
    public final void requestModernPermissions(int permissionType) {
        if (permissionType == 1) {
            if (!prefs.getBoolean("allow_camera_permission", false) || !prefs.getBoolean("allow_storage_permission", false)) {
                permissionMessage = getString(R.string.storage_permission_description) + ";" + getString(R.string.camera_permission_description);
                permissionSnackbar = SnackbarUtils.makeSnackbar(permissionMessage, findViewById(android.R.id.content));
                SnackbarUtils.showSnackbar(permissionSnackbar);
            }
            PermissionRequester.with(this).permission(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED).permission(Manifest.permission.READ_MEDIA_IMAGES).permission(Manifest.permission.CAMERA).request(new PermissionCallback() {
                @Override
                public void onDenied(List permissions, boolean neverAskAgain) {
                    SnackbarUtils.dismissSnackbar(permissionSnackbar);
                    // With never-ask-again set, the system dialog can't appear, so the app
                    // settings screen is opened for the denied permissions.
                    if (neverAskAgain) {
                        ToastUtils.showShort(getString(R.string.reject_permission_prompt));
                        PermissionRequester.openSettings(host, permissions);
                    } else {
                        ToastUtils.showShort(getString(R.string.fail_obtain_permission));
                    }
                }

                @Override
                public void onGranted(List permissions, boolean allPermissionsGranted) {
                    SnackbarUtils.dismissSnackbar(permissionSnackbar);
                    if (allPermissionsGranted) {
                        openSingleGallery();
                        prefs.edit().putBoolean("allow_camera_permission", true).apply();
                        prefs.edit().putBoolean("allow_storage_permission", true).apply();
                    } else {
                        ToastUtils.showShort(getString(R.string.partial_permission_prompt));
                    }
                }
            });
        } else {
            if (!prefs.getBoolean("allow_storage_permission", false)) {
                permissionMessage = getString(R.string.storage_permission_description);
                permissionSnackbar = SnackbarUtils.makeSnackbar(permissionMessage, findViewById(android.R.id.content));
                SnackbarUtils.showSnackbar(permissionSnackbar);
            }
            PermissionRequester.with(this).permission(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED).permission(Manifest.permission.READ_MEDIA_IMAGES).request(new PermissionCallback() {
                @Override
                public void onDenied(List permissions, boolean neverAskAgain) {
                    SnackbarUtils.dismissSnackbar(permissionSnackbar);
                    if (neverAskAgain) {
                        ToastUtils.showShort(getString(R.string.reject_permission_prompt));
                        PermissionRequester.openSettings(host, permissions);
                    } else {
                        ToastUtils.showShort(getString(R.string.fail_obtain_permission));
                    }
                }

                @Override
                public void onGranted(List permissions, boolean allPermissionsGranted) {
                    SnackbarUtils.dismissSnackbar(permissionSnackbar);
                    if (allPermissionsGranted) {
                        if (permissionType == 2) {
                            openMultiGallery();
                        } else if (permissionType == 3) {
                            File tempFile = StorageUtils.createImageFile();
                            // Unlike the legacy path, this branch edits the drawable at
                            // currentPosition even when stored covers exist.
                            Uri uri = Uri.parse(StorageUtils.getResourceUri(coverImageIds[currentPosition], host));
                            imagePath = uri.getPath();
                            if (LocalDate.now().isAfter(LocalDate.of(2026, 6, 30))) {
                                DialogUtils.showConfirmDialog(host, getString(R.string.expired_reminder));
                            } else {
                                EditImageActivity.start(host, imagePath, tempFile.getAbsolutePath(), "main_page_code", currentPosition);
                            }
                        } else {
                            startActivity(new Intent(host, CollectActivity.class));
                        }
                        prefs.edit().putBoolean("allow_storage_permission", true).apply();
                    } else {
                        ToastUtils.showShort(getString(R.string.partial_permission_prompt));
                    }
                }
            });
        }
    }

    /**
     * Opens a single-image picker with the camera entry shown, GIFs excluded and selection fixed
     * at one; its language comes from the saved language choice.
     */
    public final void openSingleGallery() {
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage()).setSelectorUIStyle(new PictureSelectorStyle()).setImageEngine(PictureImageEngine.getInstance()).setCompressEngine(new ImageCompressEngine()).setSelectionMode(SelectModeConfig.SINGLE).setLanguage(LanguageUtils.getLanguageChoice(prefs)).setQuerySortOrder("date_modified DESC").isDisplayTimeAxis(true).isOnlyObtainSandboxDir(false).isPageStrategy(true).isOriginalControl(true).isDisplayCamera(true).isOpenClickSound(true).isFastSlidingSelect(true).isPreviewFullScreenMode(true).isPreviewZoomEffect(true).isPreviewImage(true).setFilterMaxFileSize(10000).isMaxSelectEnabledMask(true).setMinSelectNum(1).setMaxSelectNum(1).setRecyclerAnimationMode(2).isGif(false).forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                LocalMedia media = result.get(0);
                // The compressed copy is used when the compress engine produced one, otherwise the
                // original media path.
                if (media.isCompressed()) {
                    imagePath = media.getCompressPath();
                } else {
                    imagePath = media.getPath();
                }
                openEditor();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * imagePath persists between calls, so once set, later calls skip the drawable fallback and
     * reuse the last picked path.
     */
    public final void openEditor() {
        File tempFile = StorageUtils.createImageFile();
        if (imagePath == null) {
            // The drawable at currentPosition is turned into a resource URI and its path part is
            // used as the editor source.
            Uri uri = Uri.parse(StorageUtils.getResourceUri(coverImageIds[currentPosition], this));
            imagePath = uri.getPath();
        }

        // Editing is blocked after the expiry date
        if (LocalDate.now().isAfter(LocalDate.of(2026, 6, 30))) {
            DialogUtils.showConfirmDialog(this, getString(R.string.expired_reminder));
        } else {
            EditImageActivity.start(this, imagePath, tempFile.getAbsolutePath(), "main_page_code", currentPosition);
        }
    }

    /**
     * Opens a multi-image picker for two to nine images with the camera entry hidden and GIFs
     * excluded.
     */
    public final void openMultiGallery() {
        selectedUris.clear();
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage()).setSelectorUIStyle(new PictureSelectorStyle()).setImageEngine(PictureImageEngine.getInstance()).setCompressEngine(new ImageCompressEngine()).setSelectionMode(SelectModeConfig.MULTIPLE).setLanguage(LanguageUtils.getLanguageChoice(prefs)).setQuerySortOrder("date_modified DESC").isDisplayTimeAxis(true).isOnlyObtainSandboxDir(false).isPageStrategy(true).isOriginalControl(true).isDisplayCamera(false).isOpenClickSound(true).isFastSlidingSelect(true).isPreviewFullScreenMode(true).isPreviewZoomEffect(true).isPreviewImage(true).setFilterMaxFileSize(10000).isMaxSelectEnabledMask(true).isDirectReturnSingle(true).setMinSelectNum(2).setMaxSelectNum(9).setRecyclerAnimationMode(2).isGif(false).forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                for (int i = 0; i < result.size(); i++) {
                    LocalMedia media = result.get(i);
                    // Each path string is parsed into a Uri as is, and selectedUris keeps the pick
                    // order.
                    pickedUri = Uri.parse(media.getPath());
                    selectedUris.add(pickedUri);
                }
                // Request code 15 routes PuzzleActivity's result to the case in onActivityResult
                // that passes it to this activity's caller; output goes to a xiaoxi folder under
                // the external storage root.
                PuzzleActivity.start(host, selectedUris, Environment.getExternalStorageDirectory().getAbsolutePath() + "/xiaoxi", 15, "main_activity", false);
            }

            @Override
            public void onCancel() {

            }
        });

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be the content view before initialize, since setupCovers and setupTabs
        // reach views through it.
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initialize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is final and set at construction, so this unregister always runs; it pairs
        // with the registerReceiver call in initialize.
        if (coverChangeReceiver != null) {
            unregisterReceiver(coverChangeReceiver);
        }
    }


}
