/*
 * Shows a confirmation popup over an activity and tells the caller only about a confirm tap. While
 * the popup is up, WindowUtils dims the activity window to alpha 0.9. Every dismissal goes through
 * the dismiss listener, which sets the alpha back to 1.
 */
package com.syneno.beautymaker.assets;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syneno.beautymaker.R;
import com.syneno.beautymaker.tytools.WindowUtils;

public final class ConfirmPopup {

    public static void showConfirmPopup(final Activity activity, final ConfirmCallback callback) {
        View view = View.inflate(activity, R.layout.change_diss_layout, null);
        TextView tvConfirm = view.findViewById(R.id.btn_confirm);
        TextView tvCancel = view.findViewById(R.id.btn_cancel);
        // The popup covers the whole window.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable together with outside-touchable lets a back press or an outside touch dismiss
        // the popup. These dismissals still pass through the dismiss listener, which restores the
        // alpha.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        WindowUtils.setBackgroundAlpha(activity, 0.9f);
        popupWindow.setAnimationStyle(R.style.pop_animation);
        // Anchored to the activity's view with id content, centered, with zero offset.
        popupWindow.showAtLocation((View) activity.findViewById(R.id.content), Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(activity, 1f);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The isShowing guard makes a second fast tap do nothing, so the callback runs at
                // most once per popup.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    WindowUtils.setBackgroundAlpha(activity, 1f);
                    // The callback runs only after the popup is gone and the alpha is restored.
                    callback.onConfirm();
                }
            }
        });
        // Cancel only closes the popup; the caller gets no callback.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    WindowUtils.setBackgroundAlpha(activity, 1f);
                }
            }
        });
    }
}
