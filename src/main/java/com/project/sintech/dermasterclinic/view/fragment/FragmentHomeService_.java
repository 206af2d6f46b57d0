package com.project.sintech.dermasterclinic.view.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.response.ListAddressResponse;
import com.project.sintech.dermasterclinic.presenter.HomeServicePresenter_;
import com.project.sintech.dermasterclinic.widget.adapter.ServiceAdapter_;
import com.project.sintech.dermasterclinic.widget.adapter.ServiceListAdapter_;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds views, string resources, beans and the listAddressResponse argument onto
 * FragmentHomeService, and routes clicks and the history menu item to its methods.
 */
public final class FragmentHomeService_
    extends FragmentHomeService
    implements HasViews, OnViewChangedListener
{

    public final static String LIST_ADDRESS_RESPONSE_ARG = "listAddressResponse";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in during init_, so the registration in init_ goes
        // to it. The previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the superclass supplies no view, the layout is inflated here.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_home_service_temp, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // View fields are null after this. Callbacks that arrive later must check them before use.
        mAddress = null;
        mNote = null;
        mTime = null;
        mDesc = null;
        mDate = null;
        mPrice = null;
        mService = null;
        mServiceList = null;
        homeServiceLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Needs an attached activity, since this runs at the start of onCreate.
        Resources resources_ = getActivity().getResources();
        errAddress = resources_.getString(R.string.error_address);
        errTime = resources_.getString(R.string.error_time);
        errDate = resources_.getString(R.string.error_date);
        sTitle = resources_.getString(R.string.title_home_service);
        errorCon = resources_.getString(R.string.error_connection);
        retry = resources_.getString(R.string.action_label_retry);
        errData = resources_.getString(R.string.error_data);
        // Arguments are read before the beans are created, so listAddressResponse is set before
        // any bean exists.
        injectFragmentArguments_();
        serviceAdapter = ServiceAdapter_.getInstance_(getActivity());
        serviceListAdapter = ServiceListAdapter_.getInstance_(getActivity());
        homeServicePresenter = HomeServicePresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound only after the view exists, which triggers onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentHomeService_.FragmentBuilder_ builder() {
        return new FragmentHomeService_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mAddress = ((MaterialEditText) hasViews.findViewById(R.id.address));
        mNote = ((MaterialEditText) hasViews.findViewById(R.id.note));
        mTime = ((MaterialEditText) hasViews.findViewById(R.id.time));
        mDesc = ((MaterialEditText) hasViews.findViewById(R.id.description));
        mDate = ((MaterialEditText) hasViews.findViewById(R.id.date));
        mPrice = ((MaterialEditText) hasViews.findViewById(R.id.price));
        mService = ((Spinner) hasViews.findViewById(R.id.service_category));
        mServiceList = ((Spinner) hasViews.findViewById(R.id.service_list));
        homeServiceLayout = ((LinearLayout) hasViews.findViewById(R.id.home_service_layout));
        View view_submit_service = hasViews.findViewById(R.id.submit_service);
        // A view missing from the layout gets no listener instead of causing a crash.
        if (mTime!= null) {
            mTime.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentHomeService_.this.timePicker();
                }
            });
        }
        if (mDate!= null) {
            mDate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentHomeService_.this.datePicker();
                }
            });
        }
        if (mAddress!= null) {
            mAddress.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentHomeService_.this.addressAction();
                }
            });
        }
        if (view_submit_service!= null) {
            view_submit_service.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentHomeService_.this.submitAction();
                }
            });
        }
        // Called last, so every view field and click listener is already set.
        afterView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Without the argument, listAddressResponse stays as it was, null on a fresh instance.
            if (args_.containsKey(LIST_ADDRESS_RESPONSE_ARG)) {
                listAddressResponse = ((ListAddressResponse) args_.getSerializable(LIST_ADDRESS_RESPONSE_ARG));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean z;
        // The history item is handled here and reported as consumed. Other items go to the
        // superclass.
        if (item.getItemId() == R.id.my_history) {
            myServiceHistory();
            z = true;
        } else {
            z = super.onOptionsItemSelected(item);
        }
        return z;
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentHomeService_.FragmentBuilder_, FragmentHomeService>
    {


        @Override
        public FragmentHomeService build() {
            FragmentHomeService_ fragment_ = new FragmentHomeService_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentHomeService_.FragmentBuilder_ listAddressResponse(ListAddressResponse listAddressResponse) {
            // Stored as Serializable under LIST_ADDRESS_RESPONSE_ARG, which
            // injectFragmentArguments_ reads back.
            args.putSerializable(LIST_ADDRESS_RESPONSE_ARG, listAddressResponse);
            return this;
        }

    }

}
