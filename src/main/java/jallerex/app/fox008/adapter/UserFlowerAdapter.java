/*
 * Lists followed users, each row showing an avatar, a name view, a label and a cancel button, with
 * one placeholder row for failure, loading (null data) or empty data. Rows are inflated and filled
 * on every getView call. The cancel button opens a confirm dialog, and a confirmed choice goes to
 * canelFlower. canelFlower removes the user from the same list getCount reads, refreshes the list,
 * then sends the cancel request. Emptying the list this way switches the display to the no-data
 * placeholder.
 */
package jallerex.app.fox008.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import jallerex.app.fox008.LotteryApplication;
import jallerex.app.fox008.R;
import jallerex.app.fox008.model.UserFlower;
import jallerex.app.fox008.request.UserFlowerActRequest;
import jallerex.app.fox008.widget.UserNameView;
import jallerex.app.fox008.widget.ViewBuilder;
import jallerex.app.fox008.widget.dialog.SimpleDialogBuilder;

public class UserFlowerAdapter extends BaseAdapter {

    Context context;
    /**
     * Null means loading and an empty list means no data. canelFlower also edits this list
     * directly.
     */
    ArrayList<UserFlower> data;
    private final LayoutInflater mInflater;
    private boolean mFailure;
    private View mLoadingView;
    private View mFailureView;
    private View mNoDataView;


    /**
     * mInflater is used by getView to inflate each row.
     */
    public UserFlowerAdapter(Context context) {

        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Clears the failure flag so the given list, or the loading placeholder if it is null, is
     * shown.
     */
    public void setNotices(ArrayList<UserFlower> data) {
        this.data = data;
        mFailure = false;
        notifyDataSetChanged();
    }

    /**
     * Always discards the list. Passing false shows the loading placeholder.
     */
    public void setFailure(boolean failure) {
        data = null;
        mFailure = failure;
        notifyDataSetChanged();
    }

    protected View buildFailureView() {
        return ViewBuilder.buildFailureView(context);
    }

    protected View buildNoDataView() {
        return ViewBuilder.buildNoDataView(context);
    }

    @Override
    public int getCount() {
        // Placeholder states count as one row so position 0 renders the placeholder. For example,
        // after the last followed user is cancelled the size is 0 and this returns 1.
        return (mFailure || data == null || data.size() == 0) ? 1
                : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Reads the list directly, so it only makes sense while real rows are shown.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected View buildLoadingView() {
        return ViewBuilder.buildLoadingView(context);
    }

    /**
     * Used only as a local bundle of two views inside getView. It is never stored as a view tag.
     */
    private final class ViewHold {
        public ImageView logo;
        public LinearLayout cont;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View result = null;

        // Same order as getCount: failure, then null, then empty. Placeholder views are built once
        // and reused.
        if (mFailure) {
            if (mFailureView == null) {
                mFailureView = buildFailureView();
            }
            result = mFailureView;
        } else if (data == null) {
            if (mLoadingView == null) {
                mLoadingView = buildLoadingView();
            }
            result = mLoadingView;
        } else if (data.size() == 0) {
            if (mNoDataView == null) {
                mNoDataView = buildNoDataView();
            }
            result = mNoDataView;
        } else {

            final UserFlower info = data.get(position);

            ViewHold viewHold = null;
            // A fresh row is inflated on every call and convertView is never reused. This matters
            // because children are added to the row below, and reusing a view would stack them
            // again.
            result = mInflater
                    .inflate(R.layout.user_flower_row, parent, false);
            viewHold = new ViewHold();
            viewHold.logo = (ImageView) result.findViewById(R.id.user_flower_logos);
            viewHold.cont = (LinearLayout) result.findViewById(R.id.user_flow_cont);

            // The avatar URL is LotteryApplication.getLogoIP(), then "upload/userIcon/", then the
            // user id and "_cuted.jpg". The image loader fills the ImageView asynchronously.
            ImageLoader.getInstance().displayImage(LotteryApplication.getLogoIP() + "upload/userIcon/" + info.getUid() + "_cuted.jpg", viewHold.logo, LotteryApplication.getLogoImageOptions(80));

            final UserNameView userNameView = new UserNameView(context);
            userNameView.initData(context, info.getNames(), info.getStartNum(), info.getZjNum(), info.getTjNum());

            int px5 = LotteryApplication.getPX(5, context);
            int px10 = LotteryApplication.getPX(10, context);

            LinearLayout lv = new LinearLayout(context);
            lv.setPadding(0, px10, 0, px10);
            lv.setOrientation(LinearLayout.HORIZONTAL);

            int px3 = LotteryApplication.getPX(3, context);
            final int white = context.getResources().getColor(R.color.white);

            TextView tv = new TextView(context);


            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            // An empty view with weight 1 and zero width absorbs the free width, so the label
            // stays at the left and the button at the right.
            LinearLayout split = new LinearLayout(context);
            layoutParams.weight = 1;
            split.setLayoutParams(layoutParams);

            tv.setBackgroundResource(R.drawable.green_radius);
            tv.setText(info.getZc());
            tv.setTextColor(white);
            tv.setPadding(px5, px3, px5, px3);
            tv.setTextSize(14);

            lv.addView(tv);


            Button bt = new Button(context);
            bt.setText("取消关注");
            bt.setTextSize(14);
            bt.setBackgroundResource(R.drawable.greay_radius);
            bt.setTextColor(white);

            bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is built with a single "确定" button. Only a callback tag of 1
                    // triggers the cancel, and any other tag does nothing.
                    SimpleDialogBuilder simpleDialogBuilder = new SimpleDialogBuilder(context, "", "是否确定取消关注\n" + info.getNames(), new String[]{"确定"});
                    simpleDialogBuilder.setOnDailogOnClick(new SimpleDialogBuilder.OnDailogOnClick() {
                        @Override
                        public void OnClick(int tag) {
                            if (tag == 1) {
                                canelFlower(info);
                            }
                        }
                    });
                    simpleDialogBuilder.dialog.show();
                }
            });

            bt.setPadding(px5, px3, px5, px3);

            lv.addView(split);
            lv.addView(bt);

            // Both views are inserted at index 0 in turn. userNameView therefore ends up first,
            // then this horizontal line, both above whatever the row layout already contains.
            viewHold.cont.addView(lv, 0);
            viewHold.cont.addView(userNameView, 0);

        }

        return result;
    }

    /**
     * The row is removed locally and the list refreshed before the request is sent, so the UI
     * updates without waiting for the server. remove uses equals and drops only the first matching
     * entry. request.send passes the user id and the value 1.
     */
    private void canelFlower(UserFlower info) {
        data.remove(info);
        notifyDataSetChanged();
        UserFlowerActRequest request = new UserFlowerActRequest();
        request.send(info.getUid(), 1);

    }
}
