/*
 * Feeds a list of ProductCart1.CartItem objects into a RecyclerView, one inflated
 * item_product_cart1 row per item. CartViewHolder caches the row's views and the bound item.
 * onBindViewHolder fills them and hands rows with no product info to the CartItemListener.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.chunk.RecordHeader;
import app.listener.CartItemListener;

import com.valrivex.app.R;
import com.valrivex.ui.ProductCart1;

import java.util.ArrayList;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartViewHolder> {

    CartItemListener listener;
    private ArrayList<ProductCart1.CartItem> items;
    private View rootView;

    /**
     * The list is kept by reference, so changes to it show up only after the caller notifies the
     * adapter.
     */
    public CartAdapter(View view, ArrayList<ProductCart1.CartItem> _items, CartItemListener handler) {
        items = _items;
        rootView = view;
        listener = handler;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(CartViewHolder holder, int i) {
        holder.item = items.get(i);

        RecordHeader productInfo = holder.item.productInfo;
        // With no productInfo the title is left to the listener. With no listener it is not set
        // here, so a recycled row keeps its earlier text.
        if (productInfo == null) {
            if (listener != null) listener.onBind2(holder);
        } else {
            holder.titleView.setText(productInfo.title);
        }

        // Both numbers are boxed to Double and printed with toString, so 12.5 shows as "12.5" and
        // 3 as "3.0". priceView receives discount and countView receives price.
        holder.priceView.setText(((Double)holder.item.discount).toString());
        holder.countView.setText(((Double)holder.item.price).toString());
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each row needs its own view; the row layout is the one rootView was inflated from.
        return new CartViewHolder(android.view.LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product_cart1, viewGroup, false));
    }

    public static class CartViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView priceView;
        public TextView countView;
        public ImageView imageView;

        public ProductCart1.CartItem item;

        public CartViewHolder(View view) {
            super(view);

            titleView = view.findViewById(R.id.cartItem1Title);
            priceView = view.findViewById(R.id.cartItem1Price);
            countView = view.findViewById(R.id.cartItem1Count);
            imageView = view.findViewById(R.id.cartItem1Image);
        }
    }

}
