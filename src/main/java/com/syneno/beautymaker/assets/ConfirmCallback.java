/*
 * Single-method callback that ConfirmPopup runs when its confirm button is tapped.
 */
package com.syneno.beautymaker.assets;

public interface ConfirmCallback {
    void onConfirm();
}
