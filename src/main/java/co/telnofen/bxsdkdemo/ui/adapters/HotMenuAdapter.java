/*
 * Renders a recipe page as one mixed RecyclerView list built from a single List<Object>, choosing
 * a row layout from the runtime class of each element. getItemViewType maps each element's class
 * to one of six type constants. onCreateViewHolder inflates the matching layout and inner holder.
 * onBindViewHolder recomputes the type for the position, casts both the holder and the element to
 * match, and calls that holder's bindData. Until setData supplies a list the count is zero. The
 * holders are inner classes so they share the adapter's context for inflation, screen measurement
 * and image loading.
 */
package co.telnofen.bxsdkdemo.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.bean.HotMenu;
import co.telnofen.bxsdkdemo.ui.bean.HotMenuFengeInfo;
import co.telnofen.bxsdkdemo.ui.bean.HotMenuTipInfo;
import co.telnofen.bxsdkdemo.ui.bean.HotMenuTitleInfo;
import co.telnofen.bxsdkdemo.ui.bean.HotMenuTopInfo;
import co.telnofen.bxsdkdemo.ui.utils.DensityUtil;

import com.bigkoo.convenientbanner.utils.ScreenUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HotMenuAdapter extends RecyclerView.Adapter {

    /**
     * The six values key both inflation and binding, so each must stay distinct. The value 0 also
     * matches what the base class returns for unrecognised elements.
     */
    public static final int TYPE_TOP = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_CATE = 2;
    public static final int TYPE_FENGE = 3;
    public static final int TYPE_STEP = 4;
    public static final int TYPE_TIP = 5;

    private Context context;
    /**
     * Mixed element list whose classes decide the row types; null until setData is called.
     */
    private List<Object> datas;

    public HotMenuAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference as given and redraws every row; passing null empties the
     * list through getItemCount.
     */
    public void setData(List<Object> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView only asks for positions below getItemCount, so datas is non-null whenever
        // this runs.
        Object obj = datas.get(position);
        if(obj instanceof HotMenuTopInfo) {
            return TYPE_TOP;
        }else if(obj instanceof HotMenuTitleInfo){
            return TYPE_TITLE;
        }else if(obj instanceof HotMenu.FoodMaterialItem){
            return TYPE_CATE;
        }else if(obj instanceof HotMenuFengeInfo){
            return TYPE_FENGE;
        }else if(obj instanceof HotMenu.StepItem){
            return TYPE_STEP;
        }else if(obj instanceof HotMenuTipInfo){
            return TYPE_TIP;
        }
        // RecyclerView.Adapter's default returns 0, the same value as TYPE_TOP, so any other
        // element class goes down the top-row branch in both creation and binding.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every value getItemViewType can return (0 to 5) has a branch below, so this is always
        // replaced before the return.
        RecyclerView.ViewHolder itemHolder = null;
        View itemView;
        if(viewType == TYPE_TOP){
            itemView = LayoutInflater.from(context).inflate(R.layout.item_hotmenu_top, parent,false);
            itemHolder = new TopHolder(itemView);
        }else if(viewType == TYPE_TITLE){
            itemView = LayoutInflater.from(context).inflate(R.layout.item_hotmenu_title, parent,false);
            itemHolder = new TitleHolder(itemView);
        }else if(viewType == TYPE_CATE){
            itemView = LayoutInflater.from(context).inflate(R.layout.item_hotmenu_fm, parent,false);
            itemHolder = new CateHolder(itemView);
        }else if(viewType == TYPE_FENGE){
            itemView = LayoutInflater.from(context).inflate(R.layout.item_padding_fenge, parent,false);
            itemHolder = new FengeHolder(itemView);
        }else if(viewType == TYPE_STEP){
            itemView = LayoutInflater.from(context).inflate(R.layout.item_hotmenu_step, parent,false);
            itemHolder = new StepHolder(itemView);
        }else if(viewType == TYPE_TIP){
            itemView = LayoutInflater.from(context).inflate(R.layout.item_hotmenu_tip, parent,false);
            itemHolder = new TipHolder(itemView);
        }
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is derived again from the element, so the cast below matches the holder class
        // that onCreateViewHolder built for the same type.
        int type = getItemViewType(position);
        Object data = datas.get(position);
        if(type == TYPE_TOP){
            TopHolder itemHolder = (TopHolder) holder;
            itemHolder.bindData((HotMenuTopInfo) data);
        }else if(type == TYPE_TITLE){
            TitleHolder itemHolder = (TitleHolder) holder;
            itemHolder.bindData((HotMenuTitleInfo) data);
        }else if(type == TYPE_CATE){
            CateHolder itemHolder = (CateHolder) holder;
            itemHolder.bindData((HotMenu.FoodMaterialItem) data);
        }else if(type == TYPE_FENGE){
            FengeHolder itemHolder = (FengeHolder) holder;
            itemHolder.bindData((HotMenuFengeInfo) data);
        }else if(type == TYPE_STEP){
            StepHolder itemHolder = (StepHolder) holder;
            itemHolder.bindData((HotMenu.StepItem) data);
        }else if(type == TYPE_TIP){
            TipHolder itemHolder = (TipHolder) holder;
            itemHolder.bindData((HotMenuTipInfo) data);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound before setData.
        return datas == null? 0: datas.size();
    }

    /**
     * Header row with a poster, title, description, difficulty and duration.
     */
    public class TopHolder extends RecyclerView.ViewHolder {


        private final ImageView ivPoster;
        private final TextView tvTitle;
        private final TextView tvDesc;
        private final TextView tvDifcul;
        private final TextView tvDur;

        public TopHolder(View itemView) {
            super(itemView);
            ivPoster = itemView.findViewById(R.id.iv_poster);
            // The cast requires the poster's parent in item_hotmenu_top to be a LinearLayout.
            // Sizing happens once per holder because the screen width does not change between
            // binds.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivPoster.getLayoutParams();
            int width = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 30);
            // Poster keeps a 3:2 box. For example, on a 1080px screen where dp2px(30) gives 90px,
            // the width is 990 and the height is (int)(990*2/3) = 660.
            int height = (int) (width * 2f / 3f);
            lp.width = width;
            lp.height = height;
            ivPoster.setLayoutParams(lp);

            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvDifcul = itemView.findViewById(R.id.tv_difcu);
            tvDur = itemView.findViewById(R.id.tv_dur);

        }

        public void bindData(HotMenuTopInfo data) {
            // fit() waits for the fixed size set in the constructor, and centerCrop fills that
            // box. The placeholder shows while loading and replaces the previous row's image on a
            // recycled holder.
            Picasso.with(context).load(data.getPoster()).placeholder(R.drawable.ic_pic_default).centerCrop().fit().into(ivPoster);
            tvTitle.setText(data.getTitle());
            tvDesc.setText(data.getDesc());
            tvDifcul.setText(data.getDifculStr());
            tvDur.setText(data.getDurStr());
        }
    }

    public class TitleHolder extends RecyclerView.ViewHolder {


        private final TextView tvTitle;

        public TitleHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }

        public void bindData(HotMenuTitleInfo data) {
            tvTitle.setText(data.getTitle());
        }
    }

    /**
     * Ingredient row showing a name and an amount.
     */
    public class CateHolder extends RecyclerView.ViewHolder {


        private final TextView tvCateName;
        private final TextView tvCateNum;
        /**
         * Holds the same view as the inherited ViewHolder.itemView, which this field hides.
         */
        private View itemView;

        public CateHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvCateName = itemView.findViewById(R.id.tv_catename);
            tvCateNum = itemView.findViewById(R.id.tv_catenum);
        }

        public void bindData(HotMenu.FoodMaterialItem data) {
            tvCateName.setText(data.getCateName());
            tvCateNum.setText(data.getCateNum());
            // An entry with an empty name keeps its position but collapses with GONE. Both states
            // are set on every bind because recycled holders carry over the last visibility.
            itemView.setVisibility(TextUtils.isEmpty(data.getCateName()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Divider row with a static layout, so there is nothing to bind.
     */
    public class FengeHolder extends RecyclerView.ViewHolder {


        public FengeHolder(View itemView) {
            super(itemView);
        }

        public void bindData(HotMenuFengeInfo data) {
        }
    }

    /**
     * Cooking-step row with a number, a description and an optional cover picture.
     */
    public class StepHolder extends RecyclerView.ViewHolder {


        private final TextView tvStepNum;
        private final TextView tvStepDesc;
        private final RoundedImageView rivCover;

        public StepHolder(View itemView) {
            super(itemView);
            tvStepNum = itemView.findViewById(R.id.tv_step_num);
            tvStepDesc = itemView.findViewById(R.id.tv_step_desc);
            rivCover = itemView.findViewById(R.id.riv_step_cover);
            // The cast requires a LinearLayout parent. The width matches the poster's (screen
            // minus 30dp), but the ratio here is 331:499.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rivCover.getLayoutParams();
            int width = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 30);
            // For example, with a width of 990 the height is 990*331/499 = 656.69, truncated to
            // 656.
            int height = (int) (width * 331f / 499f);
            lp.width = width;
            lp.height = height;
            rivCover.setLayoutParams(lp);
        }

        public void bindData(HotMenu.StepItem data) {
            tvStepNum.setText(data.getStepNum());
            tvStepDesc.setText(data.getStepDesc());
            // A step without a cover hides the image. The else branch must restore VISIBLE because
            // a recycled holder may have been hidden for an earlier step.
            if (TextUtils.isEmpty(data.getStepCover())) {
                rivCover.setVisibility(View.GONE);
            } else {
                rivCover.setVisibility(View.VISIBLE);
                Picasso.with(context).load(data.getStepCover()).placeholder(R.drawable.ic_pic_default).centerCrop().fit().into(rivCover);
            }
        }
    }

    /**
     * Tip row; its text comes from the tip's getTitle.
     */
    public class TipHolder extends RecyclerView.ViewHolder {


        private final TextView tvTip;

        public TipHolder(View itemView) {
            super(itemView);
            tvTip = itemView.findViewById(R.id.tv_tips);
        }

        public void bindData(HotMenuTipInfo data) {
            tvTip.setText(data.getTitle());
        }
    }

}
