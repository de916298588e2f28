/*
 * Drives the categories RecyclerView with three row layouts and supplies sticky-header data
 * through StickHeader. The constructor and setCategories insert two synthetic entries, cover page
 * and favorites, at positions 0 and 1 of the caller's list, and the rest of the class relies on
 * that: those rows get the top layout and icons by position, rows with parent 0 are section
 * headers with id-based icons and no click handler, and the remaining rows are clickable. Accepted
 * clicks notify the registered callback, throttled by a shared flag that a delayed Handler task
 * clears.
 */
package com.ralverel.lachopi.presentation.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.ralverel.lachopi.R;
import com.ralverel.lachopi.domain.model.CategoryBo;
import com.ralverel.lachopi.presentation.adapter.decorator.StickHeader;
import com.ralverel.lachopi.utils.Utils;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> implements StickHeader {

    private final int COVER_FAVORITE_VIEW_TYPE = 100;
    private final int PARENT_CATEGORY_VIEW_TYPE = 101;
    private final int DEFAULT_CATEGORY_VIEW_TYPE = 102;
    /**
     * Milliseconds during which further clicks on any category row are ignored after an accepted
     * one.
     */
    private static final int DOUBLE_CLICK_TIME = 1500;

    /**
     * True while the click window is open; it is shared by all rows, so a click on one row also
     * blocks the others.
     */
    boolean timeToClickIsFinished = false;

    Context context;
    List<CategoryBo> categories;
    public static final int COVER_PAGE_FAVORITE_ID = 0;
    CategoryAdapterCallback categoryAdapterCallback;

    /**
     * Both arrays are obtained once in the constructor: menuIcons is indexed by a parent
     * category's id minus one, headerMenuIconos by position 0 or 1.
     */
    TypedArray menuIcons, headerMenuIconos;

    public List<CategoryBo> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoryBo> categories) {
        this.categories = categories;
        addCoverPageAndFavorites();
        notifyDataSetChanged();
    }

    public CategoryAdapter(Context context, List<CategoryBo> categories) {
        this.context = context;
        this.categories = categories;
        menuIcons = context.getResources().obtainTypedArray(R.array.dynamic_categories_menu);
        headerMenuIconos = context.getResources().obtainTypedArray(R.array.header_category_menu_icons);
        addCoverPageAndFavorites();
    }


    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = null;

        if (viewType==COVER_FAVORITE_VIEW_TYPE){
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_top_category, viewGroup, false);
        }else if (viewType==PARENT_CATEGORY_VIEW_TYPE){
            view = LayoutInflater.from(viewGroup.getContext())
                 .inflate(R.layout.item_parent_category, viewGroup, false);
        }else if (viewType==DEFAULT_CATEGORY_VIEW_TYPE){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_default_category, viewGroup, false);
        }
        return new CategoryViewHolder(view);
    }

    /**
     * Opens the click window and posts a task that closes it after DOUBLE_CLICK_TIME; new
     * Handler() binds to the calling thread's Looper, here the UI thread that delivers clicks.
     */
    private void clickToCountTime(){
        timeToClickIsFinished = true;

        new Handler ().postDelayed(new Runnable (){
            public void run() {
                timeToClickIsFinished = false;
            }
        }, DOUBLE_CLICK_TIME);
    }

    /**
     * Publishes the localized names into CategoryBo's static fields, then inserts cover page and
     * favorites with id COVER_PAGE_FAVORITE_ID and parent -1, marked as having products so they
     * render enabled. Each call inserts two more entries into the list it is given.
     */
    private void addCoverPageAndFavorites(){
        CategoryBo.COVER_PAGE_CATEGORY_NAME = context.getString(R.string.cover_page);
        CategoryBo.FAVORITE_CATEGORY_NAME = context.getString(R.string.favorites);

        this.categories.add(0, new CategoryBo(COVER_PAGE_FAVORITE_ID, CategoryBo.COVER_PAGE_CATEGORY_NAME, -1, null, CategoryBo.SUBCATEGORY));
        this.categories.add(1, new CategoryBo(COVER_PAGE_FAVORITE_ID, CategoryBo.FAVORITE_CATEGORY_NAME, -1, null, CategoryBo.SUBCATEGORY));

        this.categories.get(0).setHasProducts(true);
        this.categories.get(1).setHasProducts(true);
    }


    private void restoreCategoryBackground(int position){
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(@NonNull final CategoryViewHolder viewHolder, final int position) {
        viewHolder.tvCategory.setText( categories.get(position).getName().trim());

        int parent = categories.get(position).getParent();
        if(parent != 0){

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: a tap at 0 ms is accepted and opens the window, a second tap at
                    // 1000 ms is dropped, and a tap after 1500 ms is accepted again.
                    if (!timeToClickIsFinished){
                        clickToCountTime();
                        viewHolder.progress.setVisibility(View.VISIBLE);

                        categoryAdapterCallback.onItemClick(viewHolder.progress,categories.get(position));
                        // Records the accepted position in the static Utils.categorySelectedIndex.
                        Utils.categorySelectedIndex = position;
                    }
                }
            });

            // Parent -1 marks the two synthetic rows, whose icons come from the header array by
            // position.
            if(parent == -1){
                viewHolder.tvCategory.setCompoundDrawablesWithIntrinsicBounds(headerMenuIconos.getDrawable(position), null, null, null);

            } else {
                // Subcategories without products are disabled and greyed out; the else branch
                // restores the enabled state and colours because the holder may be recycled from a
                // disabled row.
                if (!categories.get(position).isHasProducts()){
                    viewHolder.itemView.setEnabled(false);
                    viewHolder.mainLayout.setBackgroundResource(R.color.disable_category_background);
                    viewHolder.tvCategory.setTextColor(context.getResources().getColor (R.color.disable_category_text));
                }else {
                    viewHolder.itemView.setEnabled(true);
                    viewHolder.mainLayout.setBackgroundResource(R.drawable.selector_categoria);
                    viewHolder.tvCategory.setTextColor(context.getResources().getColor (R.color.negro));
                }
            }
        } else {
            // Parent categories pick their icon by id: id 1 maps to index 0 of menuIcons.
            viewHolder.tvCategory.setCompoundDrawablesWithIntrinsicBounds(menuIcons.getDrawable(((int)categories.get(position).getId() - 1)), null, null, null);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 hold the synthetic entries after construction, so they are typed by
        // position rather than by parent.
        if(categories!=null && !categories.isEmpty()){
            if (position == 0 || position == 1){
                return COVER_FAVORITE_VIEW_TYPE;
            }else if (categories.get(position).getParent() == 0) {
                return PARENT_CATEGORY_VIEW_TYPE;
            }else {
                return DEFAULT_CATEGORY_VIEW_TYPE;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Walks back from the item until it finds a parent-0 row and returns that position, or
        // returns -1 once the walk drops below 1. Example: with cover at 0, favorites at 1, a
        // header at 2 and its children at 3 and 4, position 4 gives 2 and position 1 gives -1; a
        // header returns its own position.
        int i = itemPosition;
        while(!isHeader(i)) {
            i--;
            if (i < 1)
                return -1;
        }
        return i;
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
        final TextView tvTitle = header.findViewById(R.id.tv_title);
        // Only header positions above 0 get the id-based icon.
        if (headerPosition > 0){
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(menuIcons.getDrawable(((int)categories.get(headerPosition).getId() - 1)), null, null, null);
        }
        tvTitle.setText(categories.get(headerPosition).getName());
    }

    @Override
    public Boolean isHeader(int itemPosition) {
        return categories.get(itemPosition).getParent() == 0;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        if (headerPosition == 0 || headerPosition == 1){
            return R.layout.item_top_category;
        }
        return R.layout.item_parent_category;
    }

    public void setCategoryAdapterCallback(CategoryAdapterCallback categoryAdapterCallback) {
        this.categoryAdapterCallback = categoryAdapterCallback;
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView tvCategory;
        View itemView;
        ConstraintLayout mainLayout;

        SpinKitView progress;

        CategoryViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            progress = itemView.findViewById(R.id.progress);
            tvCategory = itemView.findViewById(R.id.tv_title);
            mainLayout = itemView.findViewById(R.id.relativeLayout4);
        }
    }

    public interface CategoryAdapterCallback {
        void onItemClick(SpinKitView progress, CategoryBo category);
    }
}
