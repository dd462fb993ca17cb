/*
 * Shows CookLike entries as cards with a title and cover. Tapping a card navigates through ARouter
 * to "/hot/menu" using the entry's menu id and title. setData accepts a list of any CookLike
 * subtype and redraws all rows, and a null list shows nothing. Each holder's cover size is
 * computed once from the screen width.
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
import co.telnofen.bxsdkdemo.ui.bean.CookLike;
import co.telnofen.bxsdkdemo.ui.utils.DensityUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.convenientbanner.utils.ScreenUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LikeMenuAdapter extends RecyclerView.Adapter<LikeMenuAdapter.ItemHolder> {

    private Context context;
    /**
     * The wildcard lets callers pass lists of CookLike subclasses. The adapter only reads from the
     * list.
     */
    private List<? extends CookLike> datas;

    public LikeMenuAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<? extends CookLike> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_cooklike, parent,false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Reached only for positions below a non-zero count, so datas is set.
        holder.bindData(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas == null? 0: datas.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private final TextView tvTitle;
        private final RoundedImageView rivCover;

        public ItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvTitle = itemView.findViewById(R.id.tv_title);
            rivCover = itemView.findViewById(R.id.riv_cover);
            // The cast requires a LinearLayout parent. Width is screen minus 50dp at a 33:55
            // ratio, so a 930px width gives a 558px height.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rivCover.getLayoutParams();
            int width = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 50);
            int height = (int) (width * 33f / 55f);
            lp.width = width;
            lp.height = height;
            rivCover.setLayoutParams(lp);

        }

        public void bindData(final CookLike data) {
            tvTitle.setText(data.getTitle());
            Picasso.with(context).load(data.getCover()).placeholder(R.drawable.ic_pic_default).centerCrop().fit().into(rivCover);
            // Re-set on each bind so a recycled holder navigates for its current entry.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses getMenuId, not an object id, as the "id" extra.
                    ARouter.getInstance().build("/hot/menu").withString("id",data.getMenuId()).withString("title",data.getTitle()).navigation();
                }
            });
        }
    }
}
