/*
 * Tells the game that a payment succeeded, with its pay type and Purchase, or that it failed.
 */
package com.game.sdk.reconstract.listeners;

import com.game.sdk.reconstract.model.Purchase;

public interface PurchaseCallback {
    void onSuccess(String paytype, Purchase purchase);

    void onFail(String error);
}
