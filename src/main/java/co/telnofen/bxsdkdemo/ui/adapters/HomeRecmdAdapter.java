/*
 * Shows the home feed from one mixed list handed over by setData. getItemViewType maps each
 * element's class to one of the four TYPE_ values. onCreateViewHolder inflates the layout for that
 * value and builds the matching holder, and onBindViewHolder casts the holder and element back and
 * binds them. Topic and strategy rows borrow their holders from two helper adapters that this
 * adapter owns; the other two row kinds have holders defined here. Each of those two holders, when
 * tapped, opens another screen through ARouter by a route path plus string extras.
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
import co.telnofen.bxsdkdemo.ui.bean.HomeRecTopInfo;
import co.telnofen.bxsdkdemo.ui.bean.HotMenu;
import co.telnofen.bxsdkdemo.ui.bean.HotMenuTopic;
import co.telnofen.bxsdkdemo.ui.bean.HotMenuTopicDetail;

import com.alibaba.android.arouter.launcher.ARouter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Home feed adapter: the menu block, topics, topic details and strategies in one list, told apart
 * by element class. HomeRecmdFragment lays TYPE_TOPIC_DETAIL out two per row.
 */
public class HomeRecmdAdapter extends RecyclerView.Adapter {

    /**
     * These are the values getItemViewType returns; they are public so code outside the adapter
     * can tell rows apart by type.
     */
    public static final int TYPE_TOP = 0;
    public static final int TYPE_TOPIC = 1;
    public static final int TYPE_TOPIC_DETAIL = 2;
    public static final int TYPE_STRATEGY = 3;
    /**
     * Stays null until setData is called; getItemCount then reports 0.
     */
    private List<Object> datas;
    /**
     * Used for inflating and for Picasso; the inner holder classes reach it through the outer
     * instance.
     */
    private Context context;
    /**
     * Topic and strategy rows are the same rows as on the hot and strategy screens, so their
     * holders come from those adapters.
     */
    private HotMenuTopicAdapter topicAdapter;
    /**
     * Serves only as the outer instance for StrategyAdapter.ItemHolder; no data is ever given to
     * it from this adapter.
     */
    private StrategyAdapter strategyAdapter;

    /**
     * Both helper adapters are built once, so every topic and strategy holder created later shares
     * the same outer instance.
     */
    public HomeRecmdAdapter(Context context) {
        this.context = context;
        topicAdapter = new HotMenuTopicAdapter(context);
        strategyAdapter = new StrategyAdapter(context);
    }

    /**
     * Keeps the caller's list instead of a copy and redraws all rows.
     */
    public void setData(List<Object> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the element's runtime class, so the list may mix the classes in any
        // order; for example [HomeRecTopInfo, HotMenuTopic, HotMenuTopicDetail,
        // HotMenuTopicDetail] gives 0, 1, 2, 2.
        Object o = datas.get(position);
        if (o instanceof HomeRecTopInfo) {
            return TYPE_TOP;
        } else if (o instanceof HotMenuTopic) {
            return TYPE_TOPIC;
        } else if (o instanceof HotMenuTopicDetail) {
            return TYPE_TOPIC_DETAIL;
        } else if (o instanceof FoodStategy) {
            return TYPE_STRATEGY;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder itemHolder = null;
        View itemView;
        if (viewType == TYPE_TOP) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_home_recmd_top, parent, false);
            itemHolder = new TopHolder(itemView);
        } else if (viewType == TYPE_TOPIC) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_hotmenutopic, parent, false);
            // ItemHolder is an inner class of HotMenuTopicAdapter, so it must be created against
            // an instance of that adapter, which becomes its outer object when it binds.
            itemHolder = topicAdapter.new ItemHolder(itemView);
        } else if (viewType == TYPE_TOPIC_DETAIL) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_home_topic_detail, parent, false);
            itemHolder = new TopicDetailHolder(itemView);
        } else if (viewType == TYPE_STRATEGY) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_food_stategy, parent, false);
            itemHolder = strategyAdapter.new ItemHolder(itemView);
        }
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object o = datas.get(position);
        // The type is recomputed from the element at this position, so each cast below pairs with
        // the holder that onCreateViewHolder built for the same type.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_TOP) {
            TopHolder itemHolder = (TopHolder) holder;
            itemHolder.bindData((HomeRecTopInfo) o);
        } else if (viewType == TYPE_TOPIC) {
            HotMenuTopicAdapter.ItemHolder itemHolder = (HotMenuTopicAdapter.ItemHolder) holder;
            itemHolder.bindData((HotMenuTopic) o);
        } else if (viewType == TYPE_TOPIC_DETAIL) {
            TopicDetailHolder itemHolder = (TopicDetailHolder) holder;
            itemHolder.bindData((HotMenuTopicDetail) o);
        } else if (viewType == TYPE_STRATEGY) {
            StrategyAdapter.ItemHolder itemHolder = (StrategyAdapter.ItemHolder) holder;
            itemHolder.bindData((FoodStategy) o);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached to a list before any data
        // arrives.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Holds a LinearLayout that is filled with cards in code on every bind instead of through a
     * nested list.
     */
    public class TopHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llHomeMenus;

        public TopHolder(View itemView) {
            super(itemView);
            llHomeMenus = itemView.findViewById(R.id.ll_home_menus);
        }

        /**
         * Rebuilds the block on each bind: one item_cooklike card per menu, at the layout's own
         * cover size, each opening that recipe by its menu id.
         */
        public void bindData(HomeRecTopInfo data) {
            // Holders are recycled, so without this clear a second bind would append another copy
            // of every card.
            llHomeMenus.removeAllViews();
            // Cards appear in list order; an empty list leaves the block with no cards.
            for (final HotMenu menu : data.list) {
                // The card is inflated against the LinearLayout with attachToRoot false so it gets
                // that layout's params, and it is added explicitly at the end of the loop.
                View menuView = LayoutInflater.from(context).inflate(R.layout.item_cooklike, llHomeMenus, false);
                TextView tvTitle = menuView.findViewById(R.id.tv_title);
                RoundedImageView rivCover = menuView.findViewById(R.id.riv_cover);
                tvTitle.setText(menu.getTitle());
                // fit() waits until the cover view has been measured and then scales to its size;
                // centerCrop fills that size, and the placeholder shows while the image loads.
                Picasso.with(context).load(menu.getCover()).placeholder(R.drawable.ic_pic_default).centerCrop().fit().into(rivCover);
                menuView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each card's listener holds its own menu, so it opens "/hot/menu" with
                        // that recipe's id and title as extras.
                        ARouter.getInstance().build("/hot/menu").withString("id", menu.getMenuId()).withString("title", menu.getTitle()).navigation();
                    }
                });
                llHomeMenus.addView(menuView);
            }
        }
    }

    public class TopicDetailHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private final RoundedImageView rivCover;
        private final TextView tvTitle;

        public TopicDetailHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            rivCover = itemView.findViewById(R.id.riv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }

        /**
         * A tap opens the topic detail's article page by its url.
         */
        public void bindData(final HotMenuTopicDetail data) {
            Picasso.with(context).load(data.getCover()).placeholder(R.drawable.ic_pic_default).centerCrop().fit().into(rivCover);
            tvTitle.setText(data.getFoodTitle());
            // The listener is replaced on every bind, so a recycled holder always opens the detail
            // it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens "/web/essay" with the detail's title and url as extras.
                    ARouter.getInstance().build("/web/essay")
                            .withString("title", data.getFoodTitle())
                            .withString("url", data.getUrl())
                            .navigation();
                }
            });
        }
    }
}
