package com.project.sintech.dermasterclinic.view.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.presenter.RedeemListPresenter_;
import com.project.sintech.dermasterclinic.widget.adapter.RedeemAdapter_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of FragmentRedeemList that binds its views, strings, presenter, adapter and options
 * menu.
 */
public final class FragmentRedeemList_
    extends FragmentRedeemList
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentRedeemList_.FragmentBuilder_ builder() {
        return new FragmentRedeemList_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Makes init_ register this fragment with its own notifier, then restores the previous
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null outside the view's lifetime, so lookups fail before onCreateView and after
        // onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_redeem_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // After this, hideProgress and successRedeemList see null fields and skip their work.
        listRedeem = null;
        progressBar = null;
        redeemListLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getActivity().getResources();
        errorCon = resources_.getString(R.string.error_connection);
        retry = resources_.getString(R.string.action_label_retry);
        tRedeem = resources_.getString(R.string.title_redeem_product);
        tCode = resources_.getString(R.string.label_your_code);
        redeemListPresenter = RedeemListPresenter_.getInstance_(getActivity());
        redeemAdapter = RedeemAdapter_.getInstance_(getActivity());
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listRedeem = ((RecyclerView) hasViews.findViewById(R.id.list_redeem));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.progressbar));
        redeemListLayout = ((CoordinatorLayout) hasViews.findViewById(R.id.redeem_list_layout));
        // afterView runs only after all three views are bound.
        afterView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_redeem, menu);
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // my_reward is consumed here. Every other item is passed to the base class.
            case R.id.my_reward:
                memberRedeem();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentRedeemList_.FragmentBuilder_, FragmentRedeemList>
    {


        @Override
        public FragmentRedeemList build() {
            FragmentRedeemList_ fragment_ = new FragmentRedeemList_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
