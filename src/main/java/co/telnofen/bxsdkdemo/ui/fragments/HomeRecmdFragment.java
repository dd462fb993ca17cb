/*
 * Builds a recommendation feed in a two-column grid from four Bmob queries, each started only from
 * the previous one's success callback. Results go into one shared list in a fixed order: a
 * HomeRecTopInfo wrapping up to six HotMenu rows, then up to four HotMenuTopic, up to eight
 * HotMenuTopicDetail and up to ten FoodStategy records. The adapter gets the list only after the
 * last query succeeds; a failure at any step hides the progress dialog and leaves the grid empty.
 * The span lookup and the item decoration both ask the adapter for view types, so topic details
 * sit two per row with spacing.
 */
package co.telnofen.bxsdkdemo.ui.fragments;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.adapters.HomeRecmdAdapter;
import co.telnofen.bxsdkdemo.ui.bean.FoodStategy;
import co.telnofen.bxsdkdemo.ui.bean.HomeRecTopInfo;
import co.telnofen.bxsdkdemo.ui.bean.HotMenu;
import co.telnofen.bxsdkdemo.ui.bean.HotMenuTopic;
import co.telnofen.bxsdkdemo.ui.bean.HotMenuTopicDetail;
import co.telnofen.bxsdkdemo.ui.utils.DensityUtil;
import co.telnofen.bxsdkdemo.ui.utils.DialogUtils;
import co.telnofen.bxsdkdemo.ui.utils.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class HomeRecmdFragment extends Fragment {

    /**
     * Assigned in onViewCreated after the span lookup and decoration are installed; both read it
     * only during layout, by which time it is set.
     */
    private HomeRecmdAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_home_recmd, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rvRecmd = view.findViewById(R.id.rv_home_recmd);
        rvRecmd.addItemDecoration(new MyItemDecoration());
        // Two spans per row; an item that takes one span shares its row with the next such item.
        GridLayoutManager glMgr = new GridLayoutManager(getContext(), 2);
        // Topic details (TYPE_TOPIC_DETAIL) take one of the two columns, so they sit two per row;
        // every other type spans the full width.
        glMgr.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                if (viewType == HomeRecmdAdapter.TYPE_TOPIC_DETAIL) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });
        rvRecmd.setLayoutManager(glMgr);
        adapter = new HomeRecmdAdapter(getContext());
        rvRecmd.setAdapter(adapter);

        // Runs last so the adapter already exists when the callbacks deliver data.
        getData();
    }

    private void getData() {
        // This one dialog must be hidden on every exit path, which is why each failure branch and
        // the final callback call hideDialog.
        AlertDialog dialog = ProgressDialog.getInstance().create(getContext());
        dialog.show();
        // Shared by all four callbacks; because each query starts inside the previous success
        // callback, items are appended strictly in query order.
        List<Object> datas = new ArrayList<>();

        BmobQuery<HotMenu> topQuery = new BmobQuery<>();
        // Skips 150 rows and asks for at most six; with 150 or fewer rows the header wraps
        // whatever list comes back, possibly empty.
        topQuery.setSkip(150);
        topQuery.setLimit(6);
        topQuery.findObjects(new FindListener<HotMenu>() {
            @Override
            public void done(List<HotMenu> list, BmobException e) {
                if (e == null) {
                    // The whole HotMenu result becomes a single item at position 0, ahead of
                    // everything else.
                    HomeRecTopInfo topInfo = new HomeRecTopInfo();
                    topInfo.list = list;
                    datas.add(topInfo);

                    BmobQuery<HotMenuTopic> topicQuery = new BmobQuery<>();
                    // At most four topics; with the single header before them, topic details begin
                    // at position 5 when all four arrive, which is what the decoration's pos - 5
                    // counts from.
                    topicQuery.setLimit(4);
                    topicQuery.findObjects(new FindListener<HotMenuTopic>() {
                        @Override
                        public void done(List<HotMenuTopic> list, BmobException e) {
                            if (e == null) {
                                datas.addAll(list);

                                BmobQuery<HotMenuTopicDetail> topicDetailQuery = new BmobQuery<>();
                                topicDetailQuery.setLimit(8);
                                topicDetailQuery.findObjects(new FindListener<HotMenuTopicDetail>() {
                                    @Override
                                    public void done(List<HotMenuTopicDetail> list, BmobException e) {
                                        if (e == null) {
                                            // Appends without touching the adapter; nothing is
                                            // shown until the last query succeeds.
                                            datas.addAll(list);

                                            BmobQuery<FoodStategy> stategyQuery = new BmobQuery<>();
                                            stategyQuery.setLimit(10);
                                            stategyQuery.findObjects(new FindListener<FoodStategy>() {
                                                @Override
                                                public void done(List<FoodStategy> list, BmobException e) {
                                                    // Hidden before the error check so the dialog closes
                                                    // on both outcomes of the final query.
                                                    DialogUtils.hideDialog(dialog);
                                                    if (e == null) {
                                                        datas.addAll(list);
                                                        // The only point where data reaches the adapter, so
                                                        // items from earlier queries appear only if this
                                                        // last one succeeds.
                                                        adapter.setData(datas);
                                                    }
                                                }
                                            });
                                        } else {
                                            // A failure here ends the chain; items already
                                            // collected are dropped along with the list.
                                            DialogUtils.hideDialog(dialog);
                                        }
                                    }
                                });
                            } else {
                                DialogUtils.hideDialog(dialog);
                            }
                        }
                    });
                } else {
                    DialogUtils.hideDialog(dialog);
                }
            }
        });
    }

    /**
     * Adds spacing only to topic detail items; all other items get zero offsets.
     */
    public class MyItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int pos = parent.getChildAdapterPosition(view);
            int itemViewType = adapter.getItemViewType(pos);
            if (itemViewType == HomeRecmdAdapter.TYPE_TOPIC_DETAIL) {
                // Every topic detail gets a 10dp top gap; dp2px turns dp into pixels for the
                // current screen.
                outRect.top = DensityUtil.dp2px(getContext(), 10);
                // Counts from the first topic detail at position 5: position 5 gives 0 (left
                // column, 10dp left and 5dp right), position 6 gives 1 (right column, 5dp left and
                // 10dp right), so the wider gap always sits on the outer edge.
                int devidePos = pos - 5;
                if (devidePos % 2 == 0) {
                    outRect.left = DensityUtil.dp2px(getContext(), 10);
                    outRect.right = DensityUtil.dp2px(getContext(), 5);
                } else {
                    outRect.left = DensityUtil.dp2px(getContext(), 5);
                    outRect.right = DensityUtil.dp2px(getContext(), 10);
                }
            } else {
                outRect.top = 0;
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = 0;
            }
        }
    }

}
