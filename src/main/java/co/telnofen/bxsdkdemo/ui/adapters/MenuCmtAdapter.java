/*
 * Displays comments as rows with a round avatar, a user name and the comment text. Rows have no
 * click handling. setData swaps the list and redraws everything, and a null list gives zero rows.
 */
package co.telnofen.bxsdkdemo.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.bean.MenuCmt;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MenuCmtAdapter extends RecyclerView.Adapter<MenuCmtAdapter.ItemHolder> {

    private Context context;
    /**
     * The caller's comment list; null until setData.
     */
    private List<MenuCmt> datas;

    public MenuCmtAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MenuCmt> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_hotmenu_cmt, parent,false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // datas is non-null here because the count is 0 while it is null.
        holder.bindData(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas == null? 0: datas.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final RoundedImageView rivAvatar;
        private final TextView tvUserName;
        private final TextView tvCmt;

        public ItemHolder(View itemView) {
            super(itemView);
            rivAvatar = itemView.findViewById(R.id.riv_avatar);
            tvUserName = itemView.findViewById(R.id.tv_username);
            tvCmt = itemView.findViewById(R.id.tv_cmt);
        }

        public void bindData(MenuCmt data) {
            // A separate avatar placeholder shows while loading and clears a recycled row's old
            // avatar.
            Picasso.with(context).load(data.getAvatar()).placeholder(R.drawable.ic_avatar_default).centerCrop().fit().into(rivAvatar);
            tvUserName.setText(data.getUserName());
            tvCmt.setText(data.getCmt());
        }
    }
}
