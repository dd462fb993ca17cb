/*
 * Backs a RecyclerView whose StrategyTop entries render as a header with four category shortcuts
 * and whose FoodStategy entries render as cards with title and cover. Row type comes from each
 * entry's class, and onBindViewHolder recomputes it to cast the entry and holder before calling
 * bindData. The header shortcuts open the "/home/strategy" route with a fixed typeId and title. A
 * card opens the "/web/strategy" route with the item's own title and url.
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
import co.telnofen.bxsdkdemo.ui.bean.FoodStategy;
import co.telnofen.bxsdkdemo.ui.bean.StrategyTop;

import com.alibaba.android.arouter.launcher.ARouter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StrategyAdapter extends RecyclerView.Adapter {

    public static final int TYPE_TOP = 0;
    public static final int TYPE_ITEM = 1;
    private List<Object> datas;
    private Context context;

    public StrategyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list by reference and rebinds every row.
     */
    public void setData(List<Object> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // e.g. [StrategyTop, FoodStategy, FoodStategy] gives types 0, 1, 1.
        Object o = datas.get(position);
        if (o instanceof StrategyTop) {
            return TYPE_TOP;
        } else if (o instanceof FoodStategy) {
            return TYPE_ITEM;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder itemHolder = null;
        View itemView;
        if (viewType == TYPE_TOP) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_strategy_top, parent, false);
            itemHolder = new TopHolder(itemView);
        } else if (viewType == TYPE_ITEM) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_food_stategy, parent, false);
            itemHolder = new ItemHolder(itemView);
        }
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object o = datas.get(position);
        // The casts below rely on this type matching the holder built in onCreateViewHolder.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_TOP) {
            StrategyTop data = (StrategyTop) o;
            TopHolder itemHolder = (TopHolder) holder;
            itemHolder.bindData(data);
        } else if (viewType == TYPE_ITEM) {
            FoodStategy data = (FoodStategy) o;
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.bindData(data);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound before setData.
        return datas == null ? 0 : datas.size();
    }

    public class TopHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llStrategyGrow;
        private final LinearLayout llStrategyGirl;
        private final LinearLayout llStrategyYs;
        private final LinearLayout llStrategyBoy;

        public TopHolder(View itemView) {
            super(itemView);
            llStrategyGrow = itemView.findViewById(R.id.ll_strategy_grow);
            llStrategyGirl = itemView.findViewById(R.id.ll_strategy_girl);
            llStrategyYs = itemView.findViewById(R.id.ll_strategy_ys);
            llStrategyBoy = itemView.findViewById(R.id.ll_strategy_boy);
        }

        /**
         * The listeners ignore the bound item. Each of the four shortcuts opens the same route
         * with typeId "1" to "4" and a fixed title.
         */
        public void bindData(StrategyTop data) {
            llStrategyGrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ARouter.getInstance().build("/home/strategy")
                            .withString("typeId", "1")
                            .withString("title", "成长秘笈")
                            .navigation();
                }
            });
            llStrategyGirl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ARouter.getInstance().build("/home/strategy")
                            .withString("typeId", "2")
                            .withString("title", "精致女神")
                            .navigation();
                }
            });
            llStrategyYs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ARouter.getInstance().build("/home/strategy")
                            .withString("typeId", "3")
                            .withString("title", "食疗养生")
                            .navigation();
                }
            });
            llStrategyBoy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ARouter.getInstance().build("/home/strategy")
                            .withString("typeId", "4")
                            .withString("title", "男神养成")
                            .navigation();
                }
            });
        }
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
        }

        /**
         * Holders are recycled, so the click listener is replaced on every bind. The closure
         * captures this item, and a tap opens the title and url of the row now shown.
         */
        public void bindData(final FoodStategy data) {
            tvTitle.setText(data.getTitle());
            // The cover is cropped to fill the rounded view, with ic_pic_default shown while
            // loading.
            Picasso.with(context).load(data.getCover())
                    .placeholder(R.drawable.ic_pic_default)
                    .centerCrop().fit().into(rivCover);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ARouter.getInstance().build("/web/strategy")
                            .withString("title", data.getTitle())
                            .withString("url", data.getUrl())
                            .navigation();
                }
            });
        }
    }
}
