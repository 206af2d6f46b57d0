// Stand-in for BottomBar (com.roughike:bottom-bar is not served): a row of tabs, one per item of
// the menu given to setItems, at the bottom of the view that it is attached to. A tap selects a
// tab; the selected tab is kept across recreation through onSaveInstanceState.
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class BottomBar extends LinearLayout {

    private static final String STATE_POSITION = "BOTTOM_BAR_CURRENT_TAB";
    private static final int SELECTED = Color.parseColor("#1E5AA8");
    private static final int UNSELECTED = Color.parseColor("#E0E0E0");

    private int[] itemIds = new int[0];
    private int currentPosition;
    private boolean restored;
    private OnMenuTabClickListener listener;

    private BottomBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(UNSELECTED);
    }

    public static BottomBar attach(View view, Bundle savedInstanceState) {
        BottomBar bottomBar = new BottomBar(view.getContext());
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_POSITION)) {
            bottomBar.currentPosition = savedInstanceState.getInt(STATE_POSITION);
            bottomBar.restored = true;
        }
        int height = (int) (56 * view.getResources().getDisplayMetrics().density);
        ViewGroup parent = (ViewGroup) view;
        if (parent instanceof CoordinatorLayout) {
            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.gravity = Gravity.BOTTOM;
            parent.addView(bottomBar, params);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM);
            parent.addView(bottomBar, params);
        }
        return bottomBar;
    }

    public void setItems(int menuRes) {
        Menu menu = new PopupMenu(getContext(), this).getMenu();
        new MenuInflater(getContext()).inflate(menuRes, menu);
        removeAllViews();
        itemIds = new int[menu.size()];
        for (int i = 0; i < menu.size(); i++) {
            itemIds[i] = menu.getItem(i).getItemId();
            TextView tab = new TextView(getContext());
            tab.setText(menu.getItem(i).getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setId(itemIds[i]);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTabAtPosition(position);
                }
            });
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        showSelection();
    }

    /**
     * Ignored when the bar was restored from a saved state, so the restored tab stays.
     */
    public void setDefaultTabPosition(int position) {
        if (!restored) {
            currentPosition = position;
            showSelection();
        }
    }

    public int getCurrentTabPosition() {
        return currentPosition;
    }

    /**
     * Reports the current tab to the new listener at once, as a selection.
     */
    public void setOnMenuTabClickListener(OnMenuTabClickListener listener) {
        this.listener = listener;
        if (listener != null && itemIds.length > 0) {
            listener.onMenuTabSelected(itemIds[currentPosition]);
        }
    }

    public void selectTabAtPosition(int position) {
        if (position == currentPosition) {
            if (listener != null) {
                listener.onMenuTabReSelected(itemIds[position]);
            }
            return;
        }
        currentPosition = position;
        showSelection();
        if (listener != null) {
            listener.onMenuTabSelected(itemIds[position]);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_POSITION, currentPosition);
    }

    /**
     * Empty here, unlike BottomBar, where this and noNavBarGoodness change how the bar is laid
     * out.
     */
    public void noTopOffset() {
    }

    public void noNavBarGoodness() {
    }

    private void showSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setBackgroundColor(i == currentPosition ? SELECTED : UNSELECTED);
            tab.setTextColor(i == currentPosition ? Color.WHITE : Color.BLACK);
        }
    }
}
