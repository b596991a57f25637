/*
 * Fills each row from the AppMessage at its position in a list owned by the caller. The list is
 * kept by reference, so after the caller changes it the adapter must be notified before the rows
 * reflect it. Rows have no click handling.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.entity.AppMessage;

import java.util.List;

/**
 * Rows of the message list: title, the first line of the content and the update time.
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MessageHolder> {

    private final Context context;
    private final List<AppMessage> messages;

    public MessageListAdapter(Context context, List<AppMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    @NonNull
    @Override
    public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.message_list_item, parent, false);
        return new MessageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
        AppMessage message = messages.get(position);
        holder.title.setText(message.getTitle());
        // The whole content string is handed to the TextView. Anything shorter on screen comes
        // from the row layout.
        holder.brief.setText(message.getContent());
        // millis2String formats epoch milliseconds with this pattern, giving a 24-hour stamp to
        // the minute with no seconds.
        holder.time.setText(TimeUtils.millis2String(message.getUpdateTime(), "yyyy-MM-dd HH:mm"));
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's current size, so it changes as soon as the caller edits the
        // list.
        return messages.size();
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView brief;
        final TextView time;

        MessageHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.message_title);
            brief = itemView.findViewById(R.id.message_brief);
            time = itemView.findViewById(R.id.message_time);
        }
    }
}
