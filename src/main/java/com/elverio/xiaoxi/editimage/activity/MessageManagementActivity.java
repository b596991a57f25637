/*
 * Lists in-app messages and opens a detail dialog when a row is tapped. onCreate runs loadMessages
 * on a single background thread, which syncs MessageStorage, seeds AppMessageStore with one update
 * notice when it is empty, rereads the store, builds the adapter and posts setupRecyclerView to
 * the main thread. The item click listener is attached in onCreate, before the adapter exists. A
 * tap goes through openMessageDetail to showMessageDetail, which reads the messages field by
 * position, so taps are expected only once loading has filled that field.
 */
package com.elverio.xiaoxi.editimage.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import store.MessageStorage;
import store.AppMessageStore;

import decoration.ItemDividerDecoration;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.entity.AppMessage;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.ScreenUtils;

import statusbar.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import databinding.MessageActivityBinding;

import adapter.MessageListAdapter;

import listener.RecyclerItemClickListener;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

public class MessageManagementActivity extends AppCompatActivity {

    /**
     * Written on the executor thread in loadMessages and read on the main thread by
     * showMessageDetail; it ends up holding the list returned by the store.
     */
    public List messages;
    public MessageListAdapter adapter;
    public MessageActivityBinding binding;
    /**
     * Set to this in onCreate and used as the context for inflating and building the detail
     * dialog.
     */
    public MessageManagementActivity activityContext;
    /**
     * A single-thread executor created for one load task.
     */
    public ExecutorService executor;
    public ItemDividerDecoration itemDecoration;
    public Drawable divider;
    public SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MessageActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        activityContext = this;
        // Sets a transparent status bar color with the flag that StatusBarUtils.setColor takes as
        // its third argument.
        int newColor = getResources().getColor(R.color.transparent, null);
        StatusBarUtils.setColor(this, newColor, true);

        binding.backButton.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);

        // Preferences are read while loading the messages.
        preferences = getSharedPreferences("com.elverio.xiaoxi_preferences", Context.MODE_PRIVATE);

        //Load message.
        executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> loadMessages());
        // shutdown lets the already submitted load task finish but accepts no new tasks, so the
        // executor cannot be reused.
        executor.shutdown();

        // Attached before the adapter is set, so rows can only be tapped once the posted
        // setupRecyclerView has run.
        setupItemClickListener();



        binding.backButton.setOnClickListener(v -> onBackClick(v));
    }
    private void onBackClick(View v){
        onBackPressed();
    }

    private  void setupRecyclerView(){
        // A one-span GridLayoutManager is a LinearLayoutManager subclass, so it lays out a single
        // vertical column.
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);

        //add dividers of recyclerView.
        itemDecoration = new ItemDividerDecoration(binding.recyclerView.getContext());
         divider = ResourcesCompat.getDrawable(getResources(), R.drawable.message_list_divider, null);
        itemDecoration.setDrawable(divider);
        // The count guard keeps a second call from stacking another divider on the list.
        if(binding.recyclerView.getItemDecorationCount() == 0){
            binding.recyclerView.addItemDecoration(itemDecoration);
        }

    }

    public final void setupItemClickListener(){
        binding.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, binding.recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                openMessageDetail(MessageManagementActivity.this, position);
            }

            // Returning false means long presses are not handled here.
            @Override public boolean onItemLongClick(View view, int position) {
               return false;
            }
        }));
    }

    public final void loadMessages(){

        messages = new ArrayList<AppMessage>();

        //initiate and sync store
        MessageStorage.sync(MessageStorage.prepare(MessageStorage.createStore()));
        String title;
        String content;

        // For example, system language "zh" with no choice saved (-1) gives Chinese, a choice of 0
        // or 1 gives Chinese for any system language, and a choice of 2 or more gives English.
        if((LanguageUtils.getSystemLanguage().getLanguage().equals("zh") && preferences.getInt("language_choice", -1) < 2) || preferences.getInt("language_choice", -1) == 0 || preferences.getInt("language_choice", -1) == 1){
            title = "小曦美图4.2更新内容";
            content = "1.优化添加贴图功能；\n2.优化图片收藏功能.";
        }else{
            title = "Xiaoxi Beauty 4.2 Update Content";
            content = "1. Optimized the sticker adding function;\n" +
                    "2. Optimize image collection function.";
        }


        // Only an empty store is seeded, so the notice is saved once and later loads show whatever
        // the store holds.
        if(AppMessageStore.getInstance().getMessages().isEmpty()){
            //init and save the app message
            AppMessage appMessage = new AppMessage();
            // The seed gets message id 0, a fixed coconut id, and the current time as its update
            // time.
            appMessage.setMessageId(0L);
            appMessage.setCoconutId(200001L);
            appMessage.setTitle(title);
            appMessage.setContent(content);
            appMessage.setUpdateTime(System.currentTimeMillis());
            messages.add(appMessage);
            AppMessageStore.getInstance().saveMessage(appMessage);

        }

        // The list is reread from the store, so the adapter gets the stored messages, including
        // the one saved just above.
        messages = AppMessageStore.getInstance().getMessages();
        adapter = new MessageListAdapter(this, messages);
        // RecyclerView setup must run on the main thread, so it is posted to the main looper from
        // the background task.
        new Handler(Looper.getMainLooper()).post(()-> setupRecyclerView());


    }



    /**
     * position must be a valid index into messages, and the cast to AppMessage assumes every
     * element is one.
     */
    public final void showMessageDetail(int position){
        //setup dialog for message detail.
        // set up the dialog view
        View dialogView = LayoutInflater.from(activityContext).inflate(R.layout.message_detail_layout, null);
        TextView messageContent = dialogView.findViewById(R.id.single_message_content);
        TextView messageDate = dialogView.findViewById(R.id.message_date);

        messageContent.setText(((AppMessage)messages.get(position)).getContent());
        // The update time in milliseconds is formatted with a pattern that uses Chinese year,
        // month and day markers.
        messageDate.setText(TimeUtils.millis2String(((AppMessage)messages.get(position)).getUpdateTime(), "yyyy年M月d日 HH:mm"));
        TextView confirmButton = dialogView.findViewById(R.id.confirm_button);
        TextView cancelButton = dialogView.findViewById(R.id.cancel_button);

        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        // A styled TextView replaces the standard dialog title with a centered white title on a
        // gradient background.
        TextView titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER);
        titleView.setBackgroundResource(R.drawable.gradient_dialog_color);
        titleView.setText(((AppMessage)messages.get(position)).getTitle());
        titleView.setPadding(10, 40,10, 40);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(20);
        dialog.setCustomTitle(titleView);
        // The window is changed after show(), and its width is set from the attributes read after
        // that.
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.actangle2));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width is 0.9 of ScreenUtils.getScreenWidth(), capped at 900. For example, 1080 gives 972, which is capped to
        // 900, and 800 gives 720.
        if((int) (ScreenUtils.getScreenWidth() * 0.9) > 900){
            params.width = 900;
        }else {
            params.width = (int) (ScreenUtils.getScreenWidth() * 0.9);
        }
        // The adjusted width only takes effect once the attributes are written back to the window.
        dialog.getWindow().setAttributes(params);


        // Only the confirm button closes the dialog from within its layout.
        confirmButton.setOnClickListener(v -> dismissDialog(dialog, v));

    }

    /**
     * The anonymous click listener calls this static helper, which forwards the tapped position to
     * the given activity.
     */
    public static void openMessageDetail(MessageManagementActivity activity, int position) {
        activity.showMessageDetail(position);
    }
    /**
     * The clicked view is ignored; the listener only dismisses the dialog it captured.
     */
    public static void dismissDialog(AlertDialog dialog, View v){
        dialog.dismiss();
    }

}
