/*
 * Lists HotMenuTopic entries as cover-image cards with a title overlay. Tapping one navigates
 * through ARouter to "/hot/detail" with the topic's object id and title. setData replaces the list
 * and redraws everything, and a null list yields no rows. Cover sizes are fixed per holder from
 * the screen width when the holder is created.
 */
package co.telnofen.bxsdkdemo.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.bean.HotMenuTopic;
import co.telnofen.bxsdkdemo.ui.utils.DensityUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.convenientbanner.utils.ScreenUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HotMenuTopicAdapter extends RecyclerView.Adapter<HotMenuTopicAdapter.ItemHolder> {

    private Context context;
    /**
     * The caller's list; null until setData is called.
     */
    private List<HotMenuTopic> datas;

    public HotMenuTopicAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<HotMenuTopic> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_hotmenutopic, parent,false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // datas is non-null here because getItemCount returns 0 while it is null.
        holder.bindData(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas == null? 0: datas.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        /**
         * Same object as the inherited itemView; used for click handling.
         */
        private View itemView;
        private final RoundedImageView rivCover;
        private final TextView tvTitle;

        public ItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            rivCover = itemView.findViewById(R.id.riv_cover);
            // Unlike the other adapters, this cast expects a FrameLayout parent in
            // item_hotmenutopic.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rivCover.getLayoutParams();
            int width = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 30);
            // Width is screen minus 30dp at a 355:550 ratio. For example, a width of 990 gives
            // 990*355/550 = 639px height.
            int height = (int) (width * 355f / 550f);
            lp.width = width;
            lp.height = height;
            rivCover.setLayoutParams(lp);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }

        public void bindData(final HotMenuTopic data) {
            Picasso.with(context).load(data.getCover()).placeholder(R.drawable.ic_pic_default).centerCrop().fit().into(rivCover);
            tvTitle.setText(data.getTitle());
            // Rebinding replaces the listener so the click uses this row's data.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends "id" from getObjectId and "title" from getTitle.
                    ARouter.getInstance().build("/hot/detail").withString("id",data.getObjectId()).withString("title",data.getTitle()).navigation();
                }
            });
        }
    }
}
