// Stand-in for mylhyl Android-CircleDialog (com.mylhyl:circleDialog), which is not served: only the members this app calls.
package com.mylhyl.circledialog;

import androidx.recyclerview.widget.RecyclerView;

import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.InputParams;
import com.mylhyl.circledialog.params.ItemsParams;
import com.mylhyl.circledialog.params.SubTitleParams;
import com.mylhyl.circledialog.params.TextParams;
import com.mylhyl.circledialog.params.TitleParams;
import com.mylhyl.circledialog.view.listener.OnButtonClickListener;
import com.mylhyl.circledialog.view.listener.OnInputClickListener;

/** Everything a {@link CircleDialog.Builder} collected; null parts are not shown. */
public class CircleParams {
    public DialogParams dialogParams = new DialogParams();
    public TitleParams titleParams;
    public SubTitleParams subTitleParams;
    public TextParams textParams;
    public InputParams inputParams;
    public ItemsParams itemsParams;
    public RecyclerView.Adapter<?> itemsAdapter;
    public RecyclerView.LayoutManager itemsLayoutManager;
    public ButtonParams positiveParams;
    public ButtonParams negativeParams;
    public OnButtonClickListener positiveListener;
    public OnButtonClickListener negativeListener;
    public OnInputClickListener inputListener;
}
