/*
 * Lets CartAdapter hand off binding for rows whose item has no productInfo.
 */
package app.listener;

import app.adapter.CartAdapter;

public interface CartItemListener {
    void onBind2(CartAdapter.CartViewHolder holder);
}
