package com.project.sintech.dermasterclinic.view.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.response.LoginResponse;
import com.project.sintech.dermasterclinic.presenter.HomePresenter_;
import com.project.sintech.dermasterclinic.presenter.LogoutPresenter_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of FragmentHome that fills in its views, strings, presenters and login argument. It
 * calls afterView only once those fields are bound.
 */
public final class FragmentHome_
    extends FragmentHome
    implements HasViews, OnViewChangedListener
{

    public final static String LOGIN_RESPONSE_ARG = "loginResponse";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentHome_.FragmentBuilder_ builder() {
        return new FragmentHome_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // While init_ runs, this notifier is the current one, so registerOnViewChangedListener
        // attaches this fragment to its own notifier. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so strings, arguments and presenters are set before any
        // base-class onCreate logic runs.
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView. View lookups only resolve
        // while contentView_ exists.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the base class wins. fragment_home is inflated only when the base
        // returns null, and it is not attached because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every view field stops the destroyed hierarchy from being held while the
        // fragment instance lives on, such as on the back stack.
        contentView_ = null;
        tPoint = null;
        tName = null;
        tAddress = null;
        tDOB = null;
        tGender = null;
        cardMember = null;
        cardValid = null;
        cardName = null;
        cardNumber = null;
        refreshHome = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Needs an attached activity. getActivity() is non-null during onCreate.
        Resources resources_ = getActivity().getResources();
        errorCon = resources_.getString(R.string.error_connection);
        retry = resources_.getString(R.string.action_label_retry);
        injectFragmentArguments_();
        homePresenter = HomePresenter_.getInstance_(getActivity());
        logoutPresenter = LogoutPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits until the view exists, so findViewById resolves against contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tPoint = ((TextView) hasViews.findViewById(R.id.point));
        tName = ((TextView) hasViews.findViewById(R.id.name));
        tAddress = ((TextView) hasViews.findViewById(R.id.address));
        tDOB = ((TextView) hasViews.findViewById(R.id.dob));
        tGender = ((TextView) hasViews.findViewById(R.id.gender));
        cardMember = ((ImageView) hasViews.findViewById(R.id.card_member));
        cardValid = ((TextView) hasViews.findViewById(R.id.card_valid));
        cardName = ((TextView) hasViews.findViewById(R.id.card_name));
        cardNumber = ((TextView) hasViews.findViewById(R.id.card_number));
        refreshHome = ((SwipeRefreshLayout) hasViews.findViewById(R.id.refresh_home));
        View view_logout_button = hasViews.findViewById(R.id.logout_button);
        View view_contactus_button = hasViews.findViewById(R.id.contactus_button);
        View view_aboutus_button = hasViews.findViewById(R.id.aboutus_button);
        View view_help_button = hasViews.findViewById(R.id.help_button);
        View view_layout_card = hasViews.findViewById(R.id.layout_card);
        // Each click target is optional. A layout without that id just gets no listener.
        if (view_logout_button!= null) {
            view_logout_button.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FragmentHome_.this.logoutButton();
                }

            }
            );
        }
        if (view_contactus_button!= null) {
            view_contactus_button.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FragmentHome_.this.contactusAction();
                }

            }
            );
        }
        if (view_aboutus_button!= null) {
            view_aboutus_button.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FragmentHome_.this.aboutusAction();
                }

            }
            );
        }
        if (view_help_button!= null) {
            view_help_button.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FragmentHome_.this.toInfoPoint();
                }

            }
            );
        }
        if (view_layout_card!= null) {
            view_layout_card.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FragmentHome_.this.toHistoryPoint();
                }

            }
            );
        }
        // Runs last, after all fields and listeners are set, and again each time the view is
        // recreated.
        afterView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // With no bundle or no key, loginResponse keeps its current value.
            if (args_.containsKey(LOGIN_RESPONSE_ARG)) {
                loginResponse = ((LoginResponse) args_.getSerializable(LOGIN_RESPONSE_ARG));
            }
        }
    }

    /**
     * Stores the login response in the fragment arguments as a Serializable, so it is restored
     * when the fragment is recreated.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentHome_.FragmentBuilder_, FragmentHome>
    {


        @Override
        public FragmentHome build() {
            FragmentHome_ fragment_ = new FragmentHome_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * A null value is still stored under the key. Injection then sets loginResponse to null.
         */
        public FragmentHome_.FragmentBuilder_ loginResponse(LoginResponse loginResponse) {
            args.putSerializable(LOGIN_RESPONSE_ARG, loginResponse);
            return this;
        }

    }

}
