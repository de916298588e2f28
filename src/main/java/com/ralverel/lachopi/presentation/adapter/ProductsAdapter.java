/*
 * Adapts a list of ProductBo entries, made of date header entries and product entries, into
 * RecyclerView rows: a date row, a product row, a progress row, or a single "no result" row when
 * the list is empty. Callers feed it pages through the constructor or addProducts, and
 * setProductCount gives the total so loadMore can tell whether more pages exist. Binding the last
 * row while loadMore is true posts a delayed onLoadMore to ProductAdapterCallback, which supplies
 * the next page back through addProducts. The removeVisibility mode switches product taps between
 * selecting a product and opening its swipe-to-delete panel, and a shared timer blocks repeated
 * taps.
 */
package com.ralverel.lachopi.presentation.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.github.ybq.android.spinkit.SpinKitView;
import com.ralverel.lachopi.GlideApp;
import com.ralverel.lachopi.R;
import com.ralverel.lachopi.domain.model.ProductBo;
import com.ralverel.lachopi.presentation.adapter.decorator.StickHeader;
import com.ralverel.lachopi.presentation.adapter.view_holder.BaseHolder;
import com.ralverel.lachopi.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The StickHeader methods at the end report, for any row, the position of the date header above it
 * and fill that header's text from the same products list.
 */
public class ProductsAdapter extends RecyclerView.Adapter<BaseHolder> implements StickHeader {

    //START View Type Constants
    public static final int DATE_VIEW_TYPE = 0;          //View Type for product date
    /**
     * Used for the last row while loadMore is true, so the last entry of products is drawn as the
     * spinner instead of as its own row.
     */
    public static final int PROGRESS_VIEW_TYPE = 1;      //View Type for progress bar
    public static final int PRODUCT_VIEW_TYPE = 2;       //View Type for products
    public static final int NOT_RESULT_VIEW_TYPE = 3;       //View Type for not result
    //END View Type Constants

    private static final int DOUBLE_CLICK_TIME = 1500;

    protected Context context;
    List<ProductBo> products;
    List<String> headers;
    boolean notProducts = false;
    /**
     * View.VISIBLE puts every product row into delete mode; any other value makes taps select
     * products.
     */
    int removeVisibility = View.GONE;
    /**
     * Keeps each row's swipe panel state keyed by product id, so a recycled holder shows the state
     * of the product it is bound to.
     */
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    /**
     * Total number of products available, without headers, compared against the loaded count to
     * set loadMore.
     */
    int productCount;
    /**
     * True while fewer non-header entries are loaded than productCount; it turns the last row into
     * the progress row and triggers onLoadMore.
     */
    boolean loadMore;
    private ProductAdapterCallback productAdapterCallback;
    /**
     * True for DOUBLE_CLICK_TIME after a main-layout tap; it is one adapter field, so it blocks
     * taps on all rows, not just the tapped one.
     */
    boolean timeToClickIsFinished = false;
    private boolean mainProducts;

    public ProductsAdapter(Context context) {
        this.context = context;
        products = new ArrayList<>();
        headers = new ArrayList<>();
        productCount = 0;
    }

    /**
     * The given list is kept as is, not copied, and filterHeaders removes repeated date headers
     * from it in place while filling headers.
     */
    public ProductsAdapter(Context context, List<ProductBo> products, boolean mainProducts, boolean loadMore) {
        this.mainProducts = mainProducts;
        this.context = context;
        this.notProducts = false;
        this.products = products;
        this.loadMore = loadMore;
        headers = new ArrayList<>();
        filterHeaders(this.products);
    }

    /*
        Determina si hay que cargar mas anuncios o no
     */
    public void setLoadMore() {
        // Header entries are skipped, so only products are compared against productCount.
        int realCount = 0;
        loadMore = false;
        for (ProductBo product : products) {
            if (!product.isHeader()) realCount++;
        }
        if (realCount < productCount) loadMore = true;
        else loadMore = false;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public int getProductCount() {
        return productCount;
    }

    /**
     * Example: with 20 products loaded, setProductCount(45) sets loadMore true; once 45 are
     * loaded, or the total is 20 or less, it becomes false.
     */
    public void setProductCount(int productCount) {
        this.productCount = productCount;
        int realCount = 0;
        loadMore = false;
        for (ProductBo product : products) {
            if (!product.isHeader()) realCount++;
        }
        if (realCount < productCount) loadMore = true;
        else loadMore = false;
    }

    public void addProducts(List<ProductBo> products) {
        // Filtering runs first, so date headers already shown in earlier pages are dropped from
        // the new batch before it is appended.
        filterHeaders(products);
        int beforeCount = this.products.size();
        this.products.addAll(products);
        setLoadMore();
        // From an empty list the "no result" row goes away, so the whole list changes. Otherwise
        // the old last row, which may have shown the progress row, is bound again.
        if (beforeCount == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(beforeCount - 1);
            // products.size() here is the batch size after filtering, matching the number of
            // entries actually appended.
            notifyItemRangeInserted(beforeCount, products.size());
        }
        Log.d(getClass().getSimpleName(), "Adicionando anuncios");
        Log.d(getClass().getSimpleName(), "Cantidad de anuncios adicionados: " + products.size());
        Log.d(getClass().getSimpleName(), "Cantidad de anuncios total: " + this.products.size());
    }

    public List<ProductBo> getProducts() {
        return products;
    }

    // Drops date headers that are already shown and remembers the new ones
    private void filterHeaders(List<ProductBo> productList) {
        boolean exist;
        // Example: with headers holding "Monday", a batch [Monday, p1, Tuesday, p2] becomes [p1,
        // Tuesday, p2] and "Tuesday" is added to headers.
        for (int i = 0; i < productList.size(); i++) {
            if (productList.get(i).isHeader()) {
                exist = false;
                for (String header : headers) {
                    if (header.equals(productList.get(i).getDateFormated())) {
                        productList.remove(productList.get(i));
                        // The next entry has moved into this index, so it is checked next.
                        i--;
                        exist = true;
                        break;
                    }
                }
                // A new date is recorded at once, so a second header with the same date later in
                // this batch is also removed.
                if (!exist) headers.add(productList.get(i).getDateFormated());
            }
        }
    }


    public void removeAllProducts() {
        products.clear();
        // Headers are cleared together with products so the first page loaded afterwards keeps its
        // date headers.
        headers.clear();
        notifyDataSetChanged();
    }

    public void setRemoveVisibility(int visibility) {
        // Rebinds every row so each holder applies the new indicator visibility and tap behaviour.
        removeVisibility = visibility;
        notifyDataSetChanged();
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        BaseHolder vHolder;

        //select view according to view type
        switch (viewType) {
            case PRODUCT_VIEW_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
                vHolder = new ProductHolder(view);
                break;
            case PROGRESS_VIEW_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false);
                vHolder = new ProgressHolder(view);
                break;
            case DATE_VIEW_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_header, parent, false);
                vHolder = new DateHolder(view);
                break;
            case NOT_RESULT_VIEW_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_not_result, parent, false);
                vHolder = new BaseHolder(view);
                break;
            default:
                // getItemViewType only returns the four constants above, so this branch is not
                // reached from it.
                vHolder = null;

        }

        return vHolder;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {

        // The empty case is the single "no result" row, which shows fixed layout content and needs
        // no data.
        if (products == null || products.isEmpty())
            return;

        // The listeners below use this bind-time position, so they read products.get(pos) as it
        // stands when tapped.
        final int pos = position;

        Log.d(getClass().getSimpleName(), "Position vHolder: " + pos);
        Log.d(getClass().getSimpleName(), "Cantidad de anuncios del adapter: " + getItemCount());

        //Check if ask for the last product, so we must load more products if there are 
        if (pos >= getItemCount() - 1 && loadMore) {
            // Every bind of the last row while loadMore is true posts another request, so
            // onLoadMore may be called more than once. A request that comes due after the fragment
            // has detached (and cleared productAdapterCallback), or after a new total has cleared
            // loadMore, is dropped.
            Log.d(getClass().getSimpleName(), "Enviando a cargar mas anuncios");

            //Send a task to productAdapterCallback to load more products
            Handler handler = new Handler();
            // loadMore is checked again when the task runs, so a request posted before a new total
            // cleared it does nothing.
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (productAdapterCallback != null && loadMore) productAdapterCallback.onLoadMore();
                    Log.d("Products", "Loading more products");
                }
            };
            // The Handler is created on the binding thread, the main thread, so the callback runs
            // there 200 ms later.
            handler.postDelayed(runnable, 200L);
        }

        //select view according to view type
        if (holder instanceof DateHolder) {
            ((DateHolder) holder).tvDate.setText(products.get(pos).getDateFormated());
        } else if (holder instanceof ProductHolder) {

            if (!products.get(pos).isHeader())
                Log.d("Products: ", "Loaded Product: " + products.get(pos).getId());


            // A product header entry bound as a product row still gets an id key here, since only
            // the log above checks isHeader.
            viewBinderHelper.bind(((ProductHolder) holder).swipeRevealLayout, Long.toString(products.get(pos).getId()));

            byte[] img = null;
            ((ProductHolder) holder).setRemoveIndicatorVisibility(removeVisibility);

            if (products.get(pos).getImage() != null) {
                img = products.get(pos).getImage().getImage();
                final byte[] finalImg = img;
                ((ProductHolder) holder).imgProduct.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // In delete mode a tap on the image closes the swipe panel instead of
                        // opening the image.
                        if (productAdapterCallback != null) {
                            if (removeVisibility == View.VISIBLE) {
                                ((ProductHolder) holder).swipeRevealLayout.close(true);
                            } else
                                productAdapterCallback.onImageSelected(finalImg);
                        }
                    }
                });
            } else {
                // A recycled row drops the listener of the product it showed before.
                ((ProductHolder) holder).imgProduct.setOnClickListener(null);
                ((ProductHolder) holder).imgProduct.setClickable(false);
            }
            ((ProductHolder) holder).setValues(products.get(pos).getPrice(), products.get(pos).getCategoryName(), products.get(pos).getTitle(), img);
            ((ProductHolder) holder).mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps inside the DOUBLE_CLICK_TIME window after an earlier tap are ignored;
                    // the image and delete button are not gated this way.
                    if (productAdapterCallback != null && !timeToClickIsFinished) {
                        clickToCountTime();
                        if (removeVisibility == View.VISIBLE) {
                            if (((ProductHolder) holder).swipeRevealLayout.isOpened())
                                ((ProductHolder) holder).swipeRevealLayout.close(true);
                            else ((ProductHolder) holder).swipeRevealLayout.open(true);
                        } else
                            productAdapterCallback.onProductSelected(products.get(pos));
                    }
                }
            });

            ((ProductHolder) holder).btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The product is stored in the shared Utils.selectedProduct before its id is
                    // reported for deletion.
                    Utils.selectedProduct = products.get(pos);
                    productAdapterCallback.onProductDelete(products.get(pos).getId());

                }
            });
        }

    }

    // Blocks further clicks until DOUBLE_CLICK_TIME has passed
    private void clickToCountTime() {
        // Set before the delayed reset is posted, so the 1500 ms block starts with the tap that
        // called this.
        timeToClickIsFinished = true;
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                timeToClickIsFinished = false;
            }
        };
        handler.postDelayed(runnable, DOUBLE_CLICK_TIME);
    }


    /**
     * Getting the current ViewType
     *
     * @param position
     */
    @Override
    public int getItemViewType(int position) {
        // Example: with products [header, p1, p2] and loadMore true, positions give DATE, PRODUCT,
        // PROGRESS; with loadMore false the last is PRODUCT.
        if (products.isEmpty()) return NOT_RESULT_VIEW_TYPE;
        //check what type of view our current position is
        else if (loadMore && position == getItemCount() - 1) {
            return PROGRESS_VIEW_TYPE;
        } else if (products.get(position).isHeader()) {
            return DATE_VIEW_TYPE;
        } else return PRODUCT_VIEW_TYPE;
    }


    /**
     * Returning the size of products
     */
    @Override
    public int getItemCount() {
        // An empty or null list still reports one row so the "no result" row is shown.
        return (products != null && !products.isEmpty()) ? products.size() : 1;
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Walks back from itemPosition until a header is found; position 0 is the default.
        // Example: headers at 0 and 5, item 7 checks 7, 6, 5 and returns 5; item 3 checks 3, 2, 1
        // and returns 0.
        int headerPosition = 0;
        int i = itemPosition;

        do {
            if (this.isHeader(i)) {
                headerPosition = i;
                break;
            }

            i -= 1;
        } while (i >= 1);

        return headerPosition;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        return R.layout.item_product_header;
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
        // An empty list has no header to show, so the header view keeps its previous text.
        if (products != null && !products.isEmpty())
            ((TextView) header.findViewById(R.id.anuncio_header)).setText(products.get(headerPosition).getDateFormated());
    }

    @Override
    public Boolean isHeader(int itemPosition) {
        // False when empty, so the single "no result" row is never treated as a header.
        return products != null && !products.isEmpty() && products.get(itemPosition).isHeader();
    }

    /**
     * View holder for the progress bar
     */
    public class ProgressHolder extends BaseHolder {
        public SpinKitView progressBar;

        public ProgressHolder(View v) {
            super(v);
            progressBar = (SpinKitView) v.findViewById(R.id.progressBar);
        }
    }


    /**
     * View holder for products
     */
    public class ProductHolder extends BaseHolder {

        TextView tvPrice, tvCategory, tvProductName, tvRemoveIndicator;
        ImageView imgProduct;
        RelativeLayout mainLayout;
        SwipeRevealLayout swipeRevealLayout;
        Button btnDelete;

        ProductHolder(View itemView) {
            super(itemView);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.main_layout);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvCategory = (TextView) itemView.findViewById(R.id.tv_category);
            tvProductName = (TextView) itemView.findViewById(R.id.tv_title);
            imgProduct = (ImageView) itemView.findViewById(R.id.iv_image);
            tvRemoveIndicator = (TextView) itemView.findViewById(R.id.cb_select_product);
            swipeRevealLayout = (SwipeRevealLayout) itemView.findViewById(R.id.swipe_layout);
            btnDelete = (Button) itemView.findViewById(R.id.btn_delete);
        }


        void setRemoveIndicatorVisibility(int visibility) {
            tvRemoveIndicator.setVisibility(visibility);
            // Dragging is always locked, so the panel opens only from code: the remove indicator
            // or a tap in delete mode.
            swipeRevealLayout.setLockDrag(true);
            if (visibility == View.GONE) swipeRevealLayout.close(true);
        }

        void setValues(double price, String categoryName, String title, byte[] img) {
            // Example: 12.0 becomes "12.0", splits into "12" and "0", and the all-zero fraction is
            // dropped to show "$ 12"; 12.5 stays "$ 12.5".
            String priceString = Double.toString(price);
            String[] separate = priceString.split("\\.");
            if (separate.length > 1) {
                //if the productBo has a number of zeros the are eliminated in the UI
                if (separate[1].matches("0+")) priceString = separate[0];
            } else {
                // Reached only when the string has no dot, and then the value is shown truncated
                // to an int.
                priceString = Integer.toString((int) price);
            }
            tvPrice.setText("$ " + priceString);
            tvCategory.setText(categoryName);
            tvProductName.setText(title);
            // Glide decodes the bytes into a 60 by 60 center-cropped image, showing a 20 percent
            // size thumbnail first.
            if (img != null)
                GlideApp.with(context)
                        .load(img)
                        .override(60, 60)
                        .centerCrop()
                        .thumbnail(0.2f)
                        .into(imgProduct);
            else {
                imgProduct.setImageDrawable(context.getResources().getDrawable(R.drawable.no_imagen));
            }
            // A tap on the remove indicator opens the swipe panel to reveal the delete button.
            tvRemoveIndicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    swipeRevealLayout.open(true);
                }
            });

        }
    }

    /**
     * View holder for the date header
     */
    public class DateHolder extends BaseHolder {
        public TextView tvDate;

        public DateHolder(View v) {
            super(v);
            tvDate = (TextView) v.findViewById(R.id.anuncio_header);
        }

    }

    /**
     * Until this is called, taps and load-more requests are ignored, except the delete button,
     * which calls it without a check.
     */
    public void setProductAdapterCallback(ProductAdapterCallback productAdapterCallback) {
        this.productAdapterCallback = productAdapterCallback;
    }

    /**
     * callback to return products method to Activity
     */
    public interface ProductAdapterCallback {
        void onProductSelected(ProductBo product);

        void onLoadMore();

        void onImageSelected(byte[] img);

        void onProductDelete(long productId);

    }
}
