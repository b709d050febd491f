/*
 * Base for RecyclerView lists: a subclass supplies one item layout and fills each row in convert,
 * and this class adds an optional trailing footer and item clicks. getItemCount decides whether
 * the footer row exists. getItemViewType marks the row at index mDatas.size() as the footer.
 * onCreateViewHolder and onBindViewHolder then use either the footer layout or the subclass's
 * layout. loadEnd, set through isLoading, picks the footer text each time the footer is bound.
 */
package com.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydavo.appapplication.R;

import java.util.List;

/**
 * RecyclerView adapter with a footer row after the items (view type TYPE_FOOTER) that says
 * whether pulling up loads more.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Every item row has view type 0, so this value only has to differ from 0.
     */
    public static final int TYPE_FOOTER = 100002;

    public interface OnItemClickListeners {
        void onItemClick(BaseViewHolder holder, Object data, int position);
    }

    protected Context mContext;
    protected List<T> mDatas;
    private boolean openLoadMore;
    private boolean loadEnd;
    private OnItemClickListeners onItemClickListener;

    public BaseAdapter(Context context, List<T> datas, boolean openLoadMore) {
        mContext = context;
        mDatas = datas;
        this.openLoadMore = openLoadMore;
    }

    protected abstract int getItemLayoutId();

    protected abstract void convert(BaseViewHolder holder, T data, int position);

    public void setOnItemClickListener(OnItemClickListeners onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * true: every page is loaded (the footer says so); false: pulling up may load more.
     */
    public void isLoading(boolean loadEnd) {
        this.loadEnd = loadEnd;
    }

    @Override
    public int getItemCount() {
        // The footer is counted only when load-more is on and the list is non-empty. For example,
        // 3 items with openLoadMore give 4 rows, the fourth being the footer, and an empty list
        // gives 0 rows.
        return mDatas.isEmpty() || !openLoadMore ? mDatas.size() : mDatas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == mDatas.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer layout's root must be a TextView, because onBindViewHolder casts itemView to
        // one.
        int layout = viewType == TYPE_FOOTER ? R.layout.item_footer : getItemLayoutId();
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            ((TextView) holder.itemView).setText(loadEnd ? R.string.no_more : R.string.load_more);
            return;
        }
        // data is captured when the row is bound, but the click reports
        // holder.getAdapterPosition(), which is the row's position at click time.
        final T data = mDatas.get(position);
        convert(holder, data, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder, data, holder.getAdapterPosition());
                }
            }
        });
    }
}
