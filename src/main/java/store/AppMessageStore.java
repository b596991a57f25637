package store;

import com.elverio.xiaoxi.editimage.entity.AppMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages in memory, one instance for the process. saveMessage keeps a message here and,
 * once MessageStorage.prepare has attached the database, writes it there too.
 */
public class AppMessageStore {

    private static final AppMessageStore INSTANCE = new AppMessageStore();

    private final List<AppMessage> messages = new ArrayList<>();
    private MessageStorage storage;

    public static AppMessageStore getInstance() {
        return INSTANCE;
    }

    synchronized void attach(MessageStorage storage) {
        this.storage = storage;
    }

    synchronized void replaceAll(List<AppMessage> loaded) {
        messages.clear();
        messages.addAll(loaded);
    }

    /**
     * A copy of the list, newest first.
     */
    public synchronized List<AppMessage> getMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized void saveMessage(AppMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMessageId() == message.getMessageId()) {
                messages.remove(i);
                break;
            }
        }
        messages.add(0, message);
        if (storage != null) {
            storage.write(message);
        }
    }
}
