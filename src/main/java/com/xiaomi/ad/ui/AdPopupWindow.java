/*
 * A FrameLayout that serves as the content of its own PopupWindow and exposes that popup through
 * DialogInterface. The constructor builds a full-screen, touchable, focusable popup with a
 * transparent background and makes this layout its content. setContentView then only swaps this
 * layout's single child. Show, dismiss, size and state calls are forwarded to the popup with their
 * exceptions logged. Attaching and detaching this layout are reported to an optional
 * WindowListener.
 */
package com.xiaomi.ad.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.xiaomi.ad.util.AdLog;

import java.lang.reflect.Method;

public class AdPopupWindow extends FrameLayout implements DialogInterface {

    private WindowListener listener;
    protected View contentView;
    protected PopupWindow popupWindow;
    protected Context context;

    public AdPopupWindow(Context context) {
        super(context);
        init();
    }

    private PopupWindow createPopupWindow(Context context) {
        PopupWindow popup;
        // When called from the constructor, contentView is still null, so the context branch is
        // taken. Either way, the popup's content becomes this layout below.
        if (contentView != null) {
            popup = new PopupWindow(contentView);
        } else {
            popup = new PopupWindow(context);
        }
        popup.setHeight(LayoutParams.MATCH_PARENT);
        popup.setWidth(LayoutParams.MATCH_PARENT);
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setContentView(this);
        Rect padding = new Rect();
        popup.getBackground().getPadding(padding);
        // The transparent drawable replaces the popup's default background, so only the content
        // view draws.
        Drawable d = new ColorDrawable(Color.TRANSPARENT);
        popup.setBackgroundDrawable(d);
        setWindowType(popup, WindowManager.LayoutParams.LAST_SUB_WINDOW);
        return popup;
    }

    /**
     * setWindowLayoutType is called by reflection; if that fails, the error is logged and the
     * popup keeps its default window type.
     */
    private void setWindowType(PopupWindow window, int windowType) {
        try {
            Class<?> clazz = Class.forName(PopupWindow.class.getName());
            Method method = clazz.getDeclaredMethod("setWindowLayoutType", int.class);
            method.invoke(window, windowType);
        } catch (Exception e) {
            AdLog.error("PopupWindow", "setWindowType e : ", e);
        }
    }

    private void init() {
        context = getContext();
        popupWindow = createPopupWindow(context);
    }

    /**
     * Removes any previous child first, so the layout holds at most one, and returns this for
     * chaining. The popup needs no update because its content is this layout.
     */
    public final AdPopupWindow setContentView(View view) {
        removeAllViews();
        contentView = view;
        addView(contentView);
        return this;
    }

    public final void showAtLocation(View view, int gravity, int x, int y) {
        try {
            popupWindow.showAtLocation(view, gravity, x, y);
        } catch (Exception e) {
            // Failures here are logged at debug level, unlike the other forwarded calls, which log
            // errors.
            AdLog.debug("PopupWindow", "showAtLocation e : ", e);
        }
    }

    public void setListener(WindowListener listener) {
        this.listener = listener;
    }

    public void setOutsideTouchable(boolean on) {
        popupWindow.setOutsideTouchable(on);
    }

    public boolean isShowing() {
        boolean showing = false;
        try {
            showing = popupWindow.isShowing();
        } catch (Exception e) {
            AdLog.error("PopupWindow", "isShowing e : ", e);
        }
        return showing;
    }

    @Override
    public void cancel() {
        dismiss();
    }

    @Override
    public void dismiss() {
        try {
            popupWindow.dismiss();
        } catch (Exception e) {
            AdLog.error("PopupWindow", "dismiss e : ", e);
        }
    }

    /**
     * Listener exceptions are caught so they cannot escape into the view system's attach and
     * detach callbacks.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            if (listener != null) {
                listener.onAttached(this);
            }
        } catch (Exception e) {
            AdLog.error("PopupWindow", "onAttachedToWindow e : ", e);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (listener != null) {
                listener.onDetached(this);
            }
        } catch (Exception e) {
            AdLog.error("PopupWindow", "onDetachedFromWindow e : ", e);
        }
    }

    /**
     * Applies the drawable to the popup, not to this layout, and does nothing until init() has
     * created the popup.
     */
    @Override
    public void setBackgroundDrawable(Drawable d) {
        if (popupWindow != null) {
            popupWindow.setBackgroundDrawable(d);
        }
    }

    public interface WindowListener {
        void onAttached(AdPopupWindow window);

        void onDetached(AdPopupWindow window);
    }

    /**
     * Changes the popup's height; while the popup is showing, the new size takes effect at the
     * next show or update.
     */
    public void setHeight(int height) {
        try {
            popupWindow.setHeight(height);
        } catch (Exception e) {
            AdLog.error("PopupWindow", "setHeight e : ", e);
        }
    }

    public void setWidth(int width) {
        try {
            popupWindow.setWidth(width);
        } catch (Exception e) {
            AdLog.error("PopupWindow", "setWidth e : ", e);
        }
    }
}
