/*
 * Feeds a RecyclerView from one mixed list in which PostTopInfo entries become a header row with
 * three category shortcuts and CookPost entries become post cards. getItemViewType picks the row
 * type from each entry's runtime class, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder recomputes the type so it can cast both the entry and the holder before
 * binding. Card taps go through ARouter to the post detail route. The zan area, only when isCanZan
 * is set at construction, raises the count for a logged-in user and otherwise opens the login
 * route.
 */
package co.telnofen.bxsdkdemo.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.bean.CookPost;
import co.telnofen.bxsdkdemo.ui.bean.PostTopInfo;
import co.telnofen.bxsdkdemo.ui.utils.LoginUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ihsanbal.wiv.MediaView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PostAdapter extends RecyclerView.Adapter {
    public static final int TYPE_TOP = 0;
    public static final int TYPE_ITEM = 1;
    /**
     * Rows in display order, held by reference, so later edits to the caller's list appear only
     * after another notify call.
     */
    private List<Object> datas;
    private Context context;
    /**
     * Fixed at construction; when false, post cards get no zan click handler at all.
     */
    private boolean isCanZan;

    public PostAdapter(Context context, boolean isCanZan) {
        this.context = context;
        this.isCanZan = isCanZan;
    }

    /**
     * Replaces the whole list and rebinds every visible row, since there are no per-item change
     * notifications.
     */
    public void setData(List<Object> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type comes from the entry's class, e.g. a list [PostTopInfo, CookPost, CookPost] gives
        // types 0, 1, 1.
        Object o = datas.get(position);
        if (o instanceof PostTopInfo) {
            return TYPE_TOP;
        } else if (o instanceof CookPost) {
            return TYPE_ITEM;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder itemHolder = null;
        View itemView;
        if (viewType == TYPE_TOP) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_post_top, parent, false);
            itemHolder = new TopHolder(itemView);
        } else if (viewType == TYPE_ITEM) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_post, parent, false);
            itemHolder = new ItemHolder(itemView);
        }
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the same entry, so the casts below match the holder class
        // onCreateViewHolder built for that type.
        int viewType = getItemViewType(position);
        Object o = datas.get(position);
        if (viewType == TYPE_TOP) {
            PostTopInfo data = (PostTopInfo) o;
            TopHolder itemHolder = (TopHolder) holder;
            itemHolder.bindData(data);
        } else if (viewType == TYPE_ITEM) {
            CookPost data = (CookPost) o;
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.bindData(data);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no types or bindings before
        // setData is called.
        return datas == null ? 0 : datas.size();
    }

    public class TopHolder extends RecyclerView.ViewHolder {


        private final LinearLayout llCookTime;
        private final LinearLayout llPlayBurn;
        private final LinearLayout llClassCook;

        public TopHolder(View itemView) {
            super(itemView);
            llCookTime = itemView.findViewById(R.id.ll_cook_time);
            llPlayBurn = itemView.findViewById(R.id.ll_cook_burn);
            llClassCook = itemView.findViewById(R.id.ll_class_meal);
        }

        /**
         * The listeners do not read the bound item. Each shortcut opens the same post list route
         * with its own fixed title and a typeId of 3, 4 or 5.
         */
        public void bindData(PostTopInfo data) {
            llCookTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ARouter.getInstance().build("/post/post").withString("title", "餐桌食光").withString("typeId", "3").navigation();
                }
            });
            llPlayBurn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ARouter.getInstance().build("/post/post").withString("title", "玩转烘焙").withString("typeId", "4").navigation();
                }
            });
            llClassCook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ARouter.getInstance().build("/post/post").withString("title", "美食课堂").withString("typeId", "5").navigation();
                }
            });
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final RoundedImageView mRivAvatar;
        private final TextView mTvName;
        private final MediaView mMediaView;
        private final TextView mTvContent;
        private final LinearLayout mLlzan;
        private final TextView mTvZanCount;
        private final LinearLayout llCmt;
        private View itemView;
        private final TextView tvCmtCount;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            mRivAvatar = itemView.findViewById(R.id.riv_avatar);
            mTvName = itemView.findViewById(R.id.tv_username);
            mMediaView = itemView.findViewById(R.id.media_view);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mLlzan = itemView.findViewById(R.id.ll_zan);
            mTvZanCount = itemView.findViewById(R.id.tv_zanCount);
            llCmt = itemView.findViewById(R.id.ll_cmt);
            tvCmtCount = itemView.findViewById(R.id.tv_cmt_count);
        }

        /**
         * Every listener is reassigned on each bind because holders are recycled. The closures
         * capture this call's data, so a click on a reused row acts on the post it now shows.
         */
        public void bindData(final CookPost data) {
            mMediaView.setOnMediaClickListener(new MediaView.OnMediaClickListener() {
                @Override
                public void onMediaClick(View view, int i) {
                    ARouter.getInstance().build("/post/detail")
                            .withString("id", data.getObjectId())
                            .navigation();
                }
            });

            // If the avatar is still loading or fails to load, the default avatar drawable is
            // shown instead.
            Picasso.with(context).load(data.getAvatar())
                    .placeholder(R.drawable.ic_avatar_default)
                    .centerCrop().fit().into(mRivAvatar);
            // INVISIBLE hides the comment count but keeps its space, so the row layout does not
            // shift.
            tvCmtCount.setVisibility(View.INVISIBLE);//INVISIBLE、GONE、VISIBLE
            mTvName.setText(data.getUserName());
            mMediaView.setMedias(data.getImges());
            mTvContent.setText(data.getContent());
            mTvZanCount.setVisibility(View.VISIBLE);
            // The count is a string. The click handler below parses it as an int.
            mTvZanCount.setText(data.getZanCount());
            // The flag never changes for this adapter, so no recycled holder can carry a zan
            // handler from a different mode.
            if (isCanZan) {
                mLlzan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (LoginUtils.getInstance().isLogin()) {
                            // Example: a stored count of "7" becomes "8". The bean is changed
                            // before update(), so update() sees the new value, and the label is
                            // set from the same string.
                            String zanCount = String.valueOf(Integer.parseInt(data.getZanCount()) + 1);
                            data.setZanCount(zanCount);
                            data.update();
                            mTvZanCount.setText(zanCount);
                        } else {
                            // Without login the count is left unchanged and the login screen opens
                            // instead.
                            ARouter.getInstance().build("/login/login").navigation();
                        }
                    }
                });
            }
            // The listener does nothing, but it makes this area clickable, so taps on it do not
            // reach the row's click handler set below.
            llCmt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            // A tap anywhere else on the card opens the same detail route as a media tap, keyed by
            // the post's objectId.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ARouter.getInstance().build("/post/detail")
                            .withString("id", data.getObjectId())
                            .navigation();
                }
            });
        }
    }
}
