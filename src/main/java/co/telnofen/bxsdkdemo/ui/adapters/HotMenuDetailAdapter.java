/*
 * Shows HotMenuTopicDetail entries as cards with a title, view and favourite counts, and a cover
 * image. Tapping a card navigates through ARouter to "/hot/menu", passing the entry's object id
 * and title. setData swaps the backing list and redraws every row, and a null list shows nothing.
 * Each holder sizes its cover once when it is created.
 */
package co.telnofen.bxsdkdemo.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.bean.HotMenuTopicDetail;
import co.telnofen.bxsdkdemo.ui.utils.DensityUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.convenientbanner.utils.ScreenUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HotMenuDetailAdapter extends RecyclerView.Adapter<HotMenuDetailAdapter.ItemHolder> {

    private Context context;
    /**
     * The caller's list reference; null until setData runs.
     */
    private List<HotMenuTopicDetail> datas;

    public HotMenuDetailAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<HotMenuTopicDetail> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_hotmenudetail, parent,false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Only positions below getItemCount reach here, so datas is non-null.
        holder.bindData(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas == null? 0: datas.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        /**
         * Same view as the inherited itemView; kept to attach the click listener.
         */
        private View itemView;
        private final TextView tvTitle;
        private final TextView tvSawCount;
        private final TextView tvFavCount;
        private final RoundedImageView rivCover;

        public ItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSawCount = itemView.findViewById(R.id.tv_saw_count);
            tvFavCount = itemView.findViewById(R.id.tv_fav_count);
            rivCover = itemView.findViewById(R.id.riv_cover);
            // The cast requires a LinearLayout parent in item_hotmenudetail.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rivCover.getLayoutParams();
            int width = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 50);
            // Cover is screen width minus 50dp at a 33:55 (0.6) ratio. For example, a 930px width
            // gives (int)(930*33/55) = 558px height.
            int height = (int) (width * 33f / 55f);
            lp.width = width;
            lp.height = height;
            rivCover.setLayoutParams(lp);
        }

        public void bindData(final HotMenuTopicDetail data) {
            tvTitle.setText(data.getFoodTitle());
            tvSawCount.setText(data.getSawCount());
            tvFavCount.setText(data.getFavCount());
            Picasso.with(context).load(data.getCover()).placeholder(R.drawable.ic_pic_default).centerCrop().fit().into(rivCover);
            // The listener is replaced on every bind so the captured data is the row currently
            // shown, not one from a previous recycle.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The route gets "id" from getObjectId and "title" from getFoodTitle as string
                    // extras.
                    ARouter.getInstance().build("/hot/menu").withString("id",data.getObjectId()).withString("title",data.getFoodTitle()).navigation();
                }
            });
        }
    }
}
