/*
 * Base fragment that inflates a layout id and turns user-visible hints and hidden-state changes
 * into first-visible, visible and invisible callbacks. onAttach caches the activity and the
 * CommomUtil instance. onViewCreated runs firstInitViews, marks the fragment prepared and
 * dispatches if it is already shown. Later hint or hidden changes dispatch only while prepared and
 * only when the shown state actually flips.
 */
package com.rensavia.org.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.rensavia.org.R;
import com.rensavia.org.base.circle.view.TitleLayout;
import com.rensavia.org.base.commom.CommomUtil;

public abstract class BaseFragment extends Fragment {
    private int layoutId;
    protected TitleLayout titleLayout;

    protected Context baseContext;
    protected CommomUtil commomUtil;

    /**
     * Cleared on the first dispatch and never reset, so onFirstUserVisible runs at most once per
     * instance, even if the view is destroyed and recreated; after a recreation the visible
     * callback is onUserVisible.
     */
    protected boolean isFirstVisible = true;

    /**
     * True only between onViewCreated and onDestroyView; every visibility callback is suppressed
     * outside that window.
     */
    protected boolean isPrepared;
    private View rootView;

    public BaseFragment() {
    }

    /**
     * The no-argument constructor leaves layoutId at 0, so subclasses that use it must override
     * getRootLayoutId.
     */
    public BaseFragment(int layoutId) {
        this.layoutId = layoutId;
    }

    protected int getRootLayoutId() {
        return layoutId;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Caches the hosting activity, not the context passed in.
        baseContext = getActivity();
        commomUtil = CommomUtil.getIns();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getRootLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are built before isPrepared is set, so no visibility callback can reach an
        // uninitialised view.
        firstInitViews(view);
        isPrepared = true;
        if (isShownToUser()) dispatchVisible();
    }

    @Override
    public void onDestroyView() {
        isPrepared = false;
        DetoryViewAndThing();
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The shown state is captured before the superclass stores the new hint, so repeats are
        // ignored; for example, setting the hint to true twice dispatches only once.
        boolean wasShown = isPrepared && isShownToUser();
        super.setUserVisibleHint(isVisibleToUser);
        if (!isPrepared || wasShown == isShownToUser()) return;
        // Invisible is reported only after a first visible dispatch, so it can never come before
        // onFirstUserVisible.
        if (isVisibleToUser) dispatchVisible();
        else if (!isFirstVisible) onUserInvisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden change matters only when the hint also says visible.
        if (!isPrepared || !getUserVisibleHint()) return;
        if (hidden) {
            if (!isFirstVisible) onUserInvisible();
        } else {
            dispatchVisible();
        }
    }

    /**
     * Lets a host re-report visibility by hand; it does nothing before the first visible dispatch
     * or while the fragment is not shown.
     */
    public void reshow() {
        if (isPrepared && !isFirstVisible && isShownToUser()) onUserVisible();
    }

    public void hide() {
        if (isPrepared && !isFirstVisible && isShownToUser()) onUserInvisible();
    }

    private boolean isShownToUser() {
        return getUserVisibleHint() && !isHidden();
    }

    private void dispatchVisible() {
        if (isFirstVisible) {
            isFirstVisible = false;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    protected abstract void firstInitViews(View v);

    protected abstract void onFirstUserVisible();

    protected abstract void onUserVisible();

    protected abstract void onUserInvisible();

    protected abstract void DetoryViewAndThing();

    public void initTitleView() {
        // Needs the inflated view, because rootView is null before onCreateView.
        titleLayout = rootView.findViewById(R.id.title_layout);
        if (titleLayout != null) titleLayout.setBackListener(null);
    }

    public String getCardCode() {
        // Falls back to the cached activity when no context is attached, and returns an empty
        // string if neither exists.
        Context c = getContext() != null ? getContext() : baseContext;
        return c == null ? "" : c.getSharedPreferences("commom", Context.MODE_PRIVATE).getString("cardCode", "");
    }

    public void showToast(String msg) {
        Context c = getContext() != null ? getContext() : baseContext;
        if (c != null) Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
    }
}
