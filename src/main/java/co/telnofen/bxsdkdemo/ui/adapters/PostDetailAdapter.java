/*
 * Renders one post's detail screen as a single RecyclerView. PostDetailTop, PostDetailImg,
 * PostDetailZan and PostDetailCmt entries become author header, image, zan bar and comment rows.
 * The row type comes from each entry's class in getItemViewType, and onBindViewHolder dispatches
 * on it to the holder's bindData. The adapter changes no counts itself: a zan tap only hands the
 * count TextView to the listener registered through setOnZanClickListener.
 */
package co.telnofen.bxsdkdemo.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.bean.PostDetailCmt;
import co.telnofen.bxsdkdemo.ui.bean.PostDetailImg;
import co.telnofen.bxsdkdemo.ui.bean.PostDetailTop;
import co.telnofen.bxsdkdemo.ui.bean.PostDetailZan;
import co.telnofen.bxsdkdemo.ui.utils.DensityUtil;

import com.bigkoo.convenientbanner.utils.ScreenUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PostDetailAdapter extends RecyclerView.Adapter{

    public static final int TYPE_TOP = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_CMT = 2;
    public static final int TYPE_ZAN = 3;
    private List<Object> datas;
    private Context context;
    /**
     * Optional. It is read when the click happens, so it may be set before or after rows are
     * bound.
     */
    private OnZanClickListener listener;

    public PostDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list by reference and rebinds every row.
     */
    public void setData(List<Object> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Order of the checks does not matter because the four classes map to distinct types 0 to
        // 3; e.g. [Top, Img, Img, Zan, Cmt] gives 0, 1, 1, 3, 2.
        Object o = datas.get(position);
        if (o instanceof PostDetailTop) {
            return TYPE_TOP;
        } else if (o instanceof PostDetailImg) {
            return TYPE_ITEM;
        } else if (o instanceof PostDetailZan) {
            return TYPE_ZAN;
        } else if (o instanceof PostDetailCmt) {
            return TYPE_CMT;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder itemHolder = null;
        View itemView;
        if (viewType == TYPE_TOP) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_post_detail_top, parent, false);
            itemHolder = new TopHolder(itemView);
        } else if (viewType == TYPE_ITEM) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_post_detail_img, parent, false);
            itemHolder = new ItemHolder(itemView);
        } else if (viewType == TYPE_ZAN) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_post_detail_zan, parent, false);
            itemHolder = new ZanHolder(itemView);
        } else if (viewType == TYPE_CMT) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_post_detail_cmt, parent, false);
            itemHolder = new CmtHolder(itemView);
        }
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object o = datas.get(position);
        // The casts below rely on this type matching the holder created for it in
        // onCreateViewHolder.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_TOP) {
            TopHolder itemHolder = (TopHolder) holder;
            PostDetailTop data = (PostDetailTop) o;
            itemHolder.bindData(data);
        } else if (viewType == TYPE_ITEM) {
            PostDetailImg data = (PostDetailImg) o;
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.bindData(data);
        } else if (viewType == TYPE_ZAN) {
            ZanHolder itemHolder = (ZanHolder) holder;
            PostDetailZan data = (PostDetailZan) o;
            itemHolder.bindData(data);
        } else if (viewType == TYPE_CMT) {
            PostDetailCmt data = (PostDetailCmt) o;
            CmtHolder itemHolder = (CmtHolder) holder;
            itemHolder.bindData(data);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound before setData.
        return datas == null ? 0 : datas.size();
    }

    public class TopHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView rivAvatar;
        private final TextView tvUserName;
        private final TextView tvContent;

        public TopHolder(View itemView) {
            super(itemView);

            rivAvatar = itemView.findViewById(R.id.riv_avatar);
            tvUserName = itemView.findViewById(R.id.tv_username);
            tvContent = itemView.findViewById(R.id.tv_content);
        }

        /**
         * Loads the author avatar with the default avatar drawable as placeholder, then fills the
         * name and post text.
         */
        public void bindData(PostDetailTop data) {
            Picasso.with(context).load(data.getAvatar())
                    .placeholder(R.drawable.ic_avatar_default)
                    .centerCrop().fit().into(rivAvatar);
            tvUserName.setText(data.getUserName());
            tvContent.setText(data.getContent());
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final ImageView ivPostImg;

        public ItemHolder(View itemView) {
            super(itemView);
            ivPostImg = itemView.findViewById(R.id.iv_post_img);
            // The cast requires the image's parent in item_post_detail_img to be a LinearLayout.
            // The size is set once here because it depends only on the screen, not on the bound
            // image.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivPostImg.getLayoutParams();
            // Makes each image a square as wide as the screen minus dp2px(20). For example, a 1080
            // px screen with dp2px returning 60 gives 1020 x 1020 px.
            int width = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 20);
            lp.width = lp.height = width;
            ivPostImg.setLayoutParams(lp);
        }

        public void bindData(PostDetailImg data) {

            // centerCrop().fit() crops the cover to fill the fixed square, with ic_pic_default
            // shown while loading.
            Picasso.with(context).load(data.getCover())
                    .placeholder(R.drawable.ic_pic_default)
                    .centerCrop().fit().into(ivPostImg);
        }
    }

    public class ZanHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llZan;
        private final TextView tvZanCount;

        public ZanHolder(View itemView) {
            super(itemView);
            llZan = itemView.findViewById(R.id.ll_zan);
            tvZanCount = itemView.findViewById(R.id.tv_zanCount);
        }

        public void bindData(PostDetailZan data) {
            // The TextView itself is passed to the listener, so the host can rewrite the shown
            // count after handling the tap. With no listener, taps do nothing.
            tvZanCount.setText(data.getZanCount());
            llZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onZanClick(tvZanCount);
                    }
                }
            });
        }
    }

    public class CmtHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView rivAvatar;
        private final TextView tvUserName;
        private final TextView tvCmt;

        public CmtHolder(View itemView) {
            super(itemView);

            rivAvatar = itemView.findViewById(R.id.riv_avatar);
            tvUserName = itemView.findViewById(R.id.tv_username);
            tvCmt = itemView.findViewById(R.id.tv_cmt);
        }

        public void bindData(PostDetailCmt data) {
            // Same avatar and name binding as the header, plus the comment text.
            Picasso.with(context).load(data.getAvatar())
                    .placeholder(R.drawable.ic_avatar_default)
                    .centerCrop().fit().into(rivAvatar);
            tvUserName.setText(data.getUserName());
            tvCmt.setText(data.getCmt());

        }
    }

    public void setOnZanClickListener(OnZanClickListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host screen, which decides what a zan tap does.
     */
    public interface OnZanClickListener {
        void onZanClick(TextView tvZanCount);
    }
}
