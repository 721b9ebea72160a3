/*
 * Shows the option names of a sort dropdown, one row each. The host calls setData with the option
 * list for the dropdown being opened, which redraws the rows. A tapped row reports its bound
 * position to the listener, and the host reads the chosen option from that same list.
 */
package com.training.Adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.training.Bean.SearchOrderBean;
import com.training.R;

import java.util.List;

/**
 * Rows of a sort dropdown (headcount or price order). The host swaps the list for each dropdown.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
    /**
     * Whichever list was set last; a swap replaces it completely.
     */
    private List<SearchOrderBean.MyData> mList;
    private OnItemClickListener onItemClickListener;

    /**
     * Keeps the reference and redraws every row; the click positions that follow refer to this
     * list.
     */
    public void setData(List<SearchOrderBean.MyData> data) {
        this.mList = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_condition, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Only getChildName is displayed; the rest of the option's data stays with the host.
        holder.tv_name.setText(mList.get(position).getChildName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The position belongs to the list that was set when the row was bound, so the
                    // host should read from that same list.
                    onItemClickListener.onClickListener(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Attached before any data is set, so a null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener {
        void onClickListener(int position);
    }
}
