/*
 * Binds the message screen's layout to typed fields. The inflate methods create the view tree and
 * pass it to bind. bind looks up the back button and the list by id and throws at once if either
 * is missing. The root is kept as the LinearLayout the layout starts with.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elverio.xiaoxi.R;

/**
 * View binding for R.layout.message_activity: the back button and the message list.
 */
public final class MessageActivityBinding implements ViewBinding {

    public final LinearLayout rootView;
    public final ImageView backButton;
    public final RecyclerView recyclerView;

    private MessageActivityBinding(LinearLayout rootView, ImageView backButton, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.recyclerView = recyclerView;
    }

    public static MessageActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MessageActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached and added by hand afterwards, so both paths end in the same
        // bind call; with attachToParent true the parent must not be null.
        View root = inflater.inflate(R.layout.message_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MessageActivityBinding bind(View root) {
        ImageView backButton = root.findViewById(R.id.back_button);
        // A missing view throws with the resource name of its id, so the failure comes here rather
        // than later on a null field.
        if (backButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + root.getResources().getResourceName(R.id.back_button));
        }
        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + root.getResources().getResourceName(R.id.recyclerView));
        }
        // The cast requires the layout's root to be a LinearLayout; any other root throws
        // ClassCastException here.
        return new MessageActivityBinding((LinearLayout) root, backButton, recyclerView);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
