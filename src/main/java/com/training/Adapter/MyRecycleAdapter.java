/*
 * Base RecyclerView adapter that binds a caller-owned list of items to one inflated row layout
 * and, when isNeedMore is set, adds one footer row after a non-empty list. getItemCount and
 * getItemViewType decide where that footer sits. onCreateViewHolder inflates either the footer
 * layout or itemLayout. onBindViewHolder wires click and long-click on each item row and then
 * hands the row to the subclass through initData. The add, remove and clear helpers edit the list
 * in place and send matching range notifications, counting the footer in or out as the list
 * becomes non-empty or empty. MyViewHolder caches child views by id and offers chainable setters
 * for common widgets.
 */
package com.training.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.training.R;

import java.util.List;

public abstract class MyRecycleAdapter<T> extends RecyclerView.Adapter {
    /**
     * These view type codes are used only while isNeedMore is true; otherwise rows report the base
     * adapter's default type, which matches neither code.
     */
    private static final int TYPE_ITEM = 10;
    private static final int TYPE_FOOTER = 11;
    /**
     * 是否有加载更多布局
     */
    private boolean isNeedMore;
    /**
     * 数据源
     */
    private List<T> list;

    /**
     * Optional; item taps still reach setPositionClick when no listener is set.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * 要加载的item布局
     */
    private int itemLayout;
    /**
     * Used to inflate item rows; the footer is inflated with the parent's context instead.
     */
    private Context context;


    public boolean isNeedMore() {
        return isNeedMore;
    }

    /**
     * Changing this alters getItemCount and where the footer sits, but sends no notification, so
     * the caller must refresh the adapter afterwards.
     */
    public void setIsNeedMore(boolean isNeedMore) {
        this.isNeedMore = isNeedMore;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * The list is kept by reference, not copied, and must not be null, since getItemCount calls
     * size() on it; the add, remove and clear helpers change this same list.
     */
    public MyRecycleAdapter(Context context, List<T> list, int itemLayout,
                            boolean isNeedMore) {
        this.context = context;
        this.list = list;
        this.itemLayout = itemLayout;
        this.isNeedMore = isNeedMore;
    }

    public List<T> getList() {
        return list;
    }

    /**
     * Replaces the reference without notifying the adapter.
     */
    public void setList(List<T> list) {
        this.list = list;
    }

    public int getItemLayout() {
        return itemLayout;
    }

    /**
     * Only rows created after the change use the new layout; holders already inflated keep the old
     * one.
     */
    public void setItemLayout(int itemLayout) {
        this.itemLayout = itemLayout;
    }

    /**
     * Example with isNeedMore and 3 items: getItemCount is 4, so position 3 is TYPE_FOOTER and
     * positions 0 to 2 are TYPE_ITEM. With an empty list the count is 0, so no position is asked
     * for.
     */
    @Override
    public int getItemViewType(int position) {
        // 有加载更多布局时，最后一项为底部布局
        if (!isNeedMore) {
            return super.getItemViewType(position);
        } else {
            if (position + 1 == getItemCount()) {
                return TYPE_FOOTER;
            } else {
                return TYPE_ITEM;
            }
        }
    }


    /**
     * Any viewType other than TYPE_FOOTER, including the default type, gets an item row in a
     * MyViewHolder, which the cast in onBindViewHolder relies on.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == TYPE_FOOTER) {
            //自定义布局
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.latoyt_recycler_foot_view, parent, false);
            return new FooterViewHolder(itemView);
        }
        itemView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // True for every item row. With isNeedMore off, both sides are the default type; with it
        // on, only TYPE_ITEM passes. So the footer gets no listeners and no initData call.
        if (TYPE_ITEM == getItemViewType(position) || super.getItemViewType(position) == getItemViewType(position)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, as rows moved by inserts or removals are
                    // not bound again; a row on its way out has none.
                    int p = holder.getAdapterPosition();
                    if (p != RecyclerView.NO_POSITION) {
                        setPositionClick(p);
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(v, p);
                        }
                    }
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int p = holder.getAdapterPosition();
                    if (onItemClickListener != null && p != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemLongClick(v, p);
                    }
                    // Returning false leaves the long press unconsumed, so the row's click
                    // listener can still run when the finger lifts.
                    return false;
                }
            });

            // This passes the bind-time position, while the listeners above read the current one
            // when tapped.
            initData((MyViewHolder) holder, position);
        }

    }


    /**
     * Example: 5 items with isNeedMore give 6 rows, but 0 items give 0, so the footer never shows
     * on its own.
     */
    @Override
    public int getItemCount() {
        if (isNeedMore) {
            return list.size() == 0 ? 0 : list.size() + 1;
        } else {
            return list.size();
        }
    }

    /**
     * ViewHolder自定义 位置初始化
     *
     * @param holder
     * @param position
     */
    protected abstract void initData(MyViewHolder holder, int position);

    /**
     * item点击回掉
     *
     * @param position
     */
    protected abstract void setPositionClick(int position);

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Example with isNeedMore: removing the only item drops the count from 2 to 0, so two rows are
     * removed at that position. A negative position passes the check and makes List.remove throw
     * IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        if (position < list.size()) {
            list.remove(position);
            // The footer goes with the last item
            notifyItemRangeRemoved(position, isNeedMore && list.size() == 0 ? 2 : 1);
        }
    }

    /**
     * location may equal the size, which appends; a location past the end is ignored without
     * notice. Example with isNeedMore on an empty list: the count goes from 0 to 2, so two rows
     * are inserted at 0.
     */
    public void addItem(T item, int location) {
        if (location <= list.size()) {
            list.add(location, item);
            // The footer comes with the first item
            notifyItemRangeInserted(location, isNeedMore && list.size() == 1 ? 2 : 1);
        }
    }

    /**
     * Appends after the last item, so with a footer the new row lands just before it.
     */
    public void addItem(T item) {
        addItem(item, list.size());
    }

    public void clearItems() {
        // The size is read before clearing, because notifyItemRangeRemoved needs the old count,
        // footer included.
        int tempCount = getItemCount();
        // An already empty adapter sends no notification.
        if (tempCount > 0) {
            list.clear();
            notifyItemRangeRemoved(0, tempCount);
        }
    }

    /**
     * Null or empty items and a location past the end are ignored. After addAll, a list size equal
     * to items.size() means the list was empty before, so the footer appears as well. Example:
     * adding 3 items to an empty list with isNeedMore inserts 4 rows at location.
     */
    public void addItems(List<T> items, int location) {
        if (location <= list.size() && null != items) {
            if (items.size() > 0) {
                list.addAll(location, items);
                notifyItemRangeInserted(location, isNeedMore && list.size() == items.size() ? items.size() + 1 : items.size());
            }
        }
    }

    public void addItems(List<T> items) {
        addItems(items, list.size());
    }

    /**
     * Sends two notifications: a removal of all old rows, then an insertion of the new ones. The
     * elements of mlist are copied into the held list, so mlist itself is not kept, and a null
     * mlist just leaves the adapter empty.
     */
    public void resetItems(List<T> mlist) {
        clearItems();
        addItems(mlist);
    }

    /**
     * Wraps an item row. Getters and setters look up children under the row root, and every setter
     * returns this so calls can be chained. A setter whose id is not found in the row does
     * nothing.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private View convertView;//转换布局
        private View findView;//查找View
        private SparseArray<Object> tags;//setTag,getTag的变形
        public MyViewHolder(View itemView) {
            super(itemView);
            convertView = itemView;
            findView = itemView;
            // The tags array is separate from view tags: putTag and getTag keep per-holder values
            // here, while getView uses the row root's keyed tags as its cache.
            tags = new SparseArray<Object>();
        }
        public View getConverView() {
            return convertView;
        }
        public View getFindView() {
            return findView;
        }
        /**
         * 获取的控件View，返回的类型为子类  ImageView,TextView...
         *
         * @param viewId
         * @return
         */
        @SuppressWarnings({"unchecked"})
        @RequiresApi(api = Build.VERSION_CODES.DONUT)
        public <T extends View> T getView(@IdRes int viewId) {
            // The row root's keyed tag for viewId caches the found child, so repeated lookups
            // during binding skip findViewById; viewId must be a resource id, as View.setTag(int,
            // Object) rejects other keys. A child that is not found is stored as null, so the next
            // call searches again. The cast is unchecked, so asking for the wrong view class fails
            // with ClassCastException where the result is assigned.
            View view = (View) findView.getTag(viewId);
            if (view != null) {
                return (T) view;
            }

            view = findView.findViewById(viewId);
            findView.setTag(viewId, view);
            return (T) view;
        }

        /**
         * 获取ImageView
         *
         * @param viewId
         * @return
         */
        public ImageView getImageView(@IdRes int viewId) {
            return getView(viewId);
        }

        /**
         * 获取CheckBox
         *
         * @param viewId
         * @return
         */
        public CheckBox getCheckBox(@IdRes int viewId) {
            return getView(viewId);
        }

        /**
         * 将imageView设置成Drawable
         *
         * @param viewId
         * @param drawable
         * @return
         */

        public MyViewHolder setImageDrawable(@IdRes int viewId,
                                             @Nullable Drawable drawable) {
            if (getImageView(viewId) != null) {
                getImageView(viewId).setImageDrawable(drawable);
            }
            return this;
        }

        public MyViewHolder setImageResource(@IdRes int viewId, @DrawableRes int resourceId) {
            if (getImageView(viewId) != null) {
                getImageView(viewId).setImageResource(resourceId);
            }
            return this;
        }

        /**
         * An empty or null uri shows a bundled drawable instead of a network image. Otherwise fit
         * and centerCrop wait for the ImageView to be measured, then scale the image to fill it
         * and crop the overflow.
         */
        public MyViewHolder setImagePicasso(@IdRes int viewId, Context context, String uri) {
            if (getImageView(viewId) != null) {
                if (TextUtils.isEmpty(uri)) {
                    Picasso.with(context).load(R.drawable.ic_back_black).into(getImageView(viewId));
                } else {
                    Picasso.with(context).load(uri).fit().centerCrop().into(getImageView(viewId));
                }
            }
            return this;
        }

        /**
         * Same path as setImagePicasso, with a different fallback drawable for an empty uri.
         */
        public MyViewHolder setImagePicasso2(@IdRes int viewId, Context context, String uri) {
            if (getImageView(viewId) != null) {
                if (TextUtils.isEmpty(uri)) {
                    Picasso.with(context).load(R.drawable.ic_default_avater).into(getImageView(viewId));
                } else {
                    Picasso.with(context).load(uri).fit().centerCrop().into(getImageView(viewId));
                }
            }
            return this;
        }
        /**
         * 将imageview设置成Bitmap
         *
         * @param viewId
         * @param bitmap
         * @return
         */
        public MyViewHolder setImageBitmap(@IdRes int viewId, Bitmap bitmap) {
            if (getImageView(viewId) != null) {
                getImageView(viewId).setImageBitmap(bitmap);
            }
            return this;
        }

        /**
         * 获取TextView
         *
         * @param viewId
         * @return
         */
        public TextView getTextView(@IdRes int viewId) {
            return getView(viewId);
        }

        /**
         * 为TextView设置字符串
         *
         * @param viewId
         * @param text
         * @return
         */
        public MyViewHolder setText(@IdRes int viewId, CharSequence text) {
            if (getTextView(viewId) != null) {
                getTextView(viewId).setText(text);
            }
            return this;
        }

        /**
         * 为TextView设置字体颜色
         *
         * @param viewId
         * @param color
         * @return
         */
        public MyViewHolder setTextColor(@IdRes int viewId, @ColorInt int color) {
            if (getTextView(viewId) != null) {
                getTextView(viewId).setTextColor(color);
            }
            return this;
        }


        /**
         * 为TextView设置字体大小
         *
         * @param viewId
         * @param color
         * @return
         */
        public MyViewHolder setTextSize(@IdRes int viewId, @ColorInt int
                color) {
            if (getTextView(viewId) != null) {
                getTextView(viewId).setTextSize(color);
            }
            return this;
        }

        /**
         * TextView设置背景资源
         *
         * @param viewId
         * @param drawblePackId
         * @return
         */
        @SuppressLint("ResourceType")
        public MyViewHolder setTextBackGround(@IdRes int viewId, @ColorInt int
                drawblePackId) {
            if (getTextView(viewId) != null) {
                getTextView(viewId).setBackgroundResource(drawblePackId);
            }
            return this;
        }

        public MyViewHolder setTextBackGroundColor(@IdRes int viewId, @ColorInt
                int color) {
            if (getTextView(viewId) != null) {
                getTextView(viewId).setBackgroundColor(color);
            }
            return this;
        }

        /**
         * 设置Textview删除线
         *
         * @param viewId
         * @return
         */
        public MyViewHolder setDeleteLines(@IdRes int viewId) {
            // The strike-through flag is ORed into the current paint flags, so other flags stay
            // set and repeated calls change nothing further.
            if (getView(viewId) != null) {
                ((TextView) getView(viewId)).setPaintFlags(((TextView) getView(viewId)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            return this;
        }

        /**
         * View设置背景颜色
         *
         * @param viewId
         * @param color
         * @return
         */
        public MyViewHolder setViewBackgroundColor(@IdRes int viewId, String color) {
            // color goes through Color.parseColor, which accepts forms such as #RRGGBB or
            // #AARRGGBB and throws IllegalArgumentException on a string it cannot parse.
            if (getView(viewId) != null) {
                getView(viewId).setBackgroundColor(Color.parseColor(color));
            }
            return this;
        }

        /**
         * view的tag
         *
         * @param viewId
         * @param object
         * @return
         */
        public MyViewHolder setTag(@IdRes int viewId, Object object) {
            // This sets the child's plain tag, which is separate from the keyed tag on the row
            // root that getView uses for caching.
            if (getView(viewId) != null) {
                getView(viewId).setTag(object);
            }
            return this;
        }

        /**
         * 以Sparse的形式存储tag
         *
         * @param key
         * @param tag
         * @return
         */
        public MyViewHolder putTag(int key, Object tag) {

            // Putting the same key again replaces the earlier value.
            tags.put(key, tag);

            return this;
        }

        /**
         * 获取以key存储的tag
         *
         * @param key
         * @return
         */
        public Object getTag(int key) {

            // Returns null for a key that was never put.
            return tags.get(key);
        }

        /**
         * checkbox是否点击
         *
         * @param viewId
         * @param isCheck
         */
        public MyViewHolder setChecked(@IdRes int viewId, boolean isCheck) {

            if (getCheckBox(viewId) != null) {

                getCheckBox(viewId).setChecked(isCheck);
            }

            return this;
        }

        /**
         * checkbox转换
         *
         * @param viewId
         */
        public MyViewHolder toggle(@IdRes int viewId) {

            // Flips whatever state the box shows now, which on a reused holder may be left from an
            // earlier row; setChecked is the choice when the state comes from data.
            if (getCheckBox(viewId) != null) {

                getCheckBox(viewId).toggle();
            }

            return this;
        }

        /**
         * viewid的点击事件
         *
         * @param viewId
         * @param onClickListener
         */
        public MyViewHolder setOnClickListener(@IdRes int viewId, @Nullable View
                .OnClickListener onClickListener) {

            // Each call replaces the child's previous listener.
            if (getView(viewId) != null) {
                getView(viewId).setOnClickListener(onClickListener);
            }

            return this;

        }

        /**
         * 长按监听
         *
         * @param viewId
         * @param longClickListener
         * @return
         */
        public MyViewHolder setOnLongClickListener(@IdRes int viewId, @Nullable
                View.OnLongClickListener longClickListener) {
            if (getView(viewId) != null) {
                getView(viewId).setOnLongClickListener(longClickListener);
            }
            return this;
        }
        /**
         * false uses GONE, not INVISIBLE, so the hidden view also gives up its layout space.
         */
        public MyViewHolder setVisibile(@IdRes int viewId, boolean visibile) {
            if (getView(viewId) != null) {
                getView(viewId).setVisibility(visibile?View.VISIBLE:View.GONE);
            }
            return this;
        }
        public MyViewHolder setLayoutParams(@IdRes int viewId,  RelativeLayout.LayoutParams params) {
            if (getView(viewId) != null) {
                getView(viewId).setLayoutParams(params);
            }
            return this;
        }


    }


    /**
     * Holds the footer row inflated in onCreateViewHolder; onBindViewHolder binds nothing to it,
     * so it shows the layout as inflated.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView foot_tv;
        public FooterViewHolder(View itemView) {
            super(itemView);
            foot_tv= (TextView)itemView.findViewById(R.id.foot_tv);

        }
    }
}
