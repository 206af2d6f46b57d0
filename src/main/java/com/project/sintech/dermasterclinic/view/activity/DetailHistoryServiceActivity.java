/*
 * Shows one past service appointment that arrives as an intent extra: the toolbar and text views
 * get its name, status, formatted price, date and time, address and description, and the doctor's
 * name and picture when given. Without the extra nothing is filled, not even the toolbar title.
 */
package com.project.sintech.dermasterclinic.view.activity;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.response.ServiceHistoryResponse;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.utils.FormatData;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_detail_history_service)
public class DetailHistoryServiceActivity extends BaseActivity {

    @ViewById
    Toolbar toolbar;

    @ViewById(R.id.detail_history_service)
    LinearLayout historyService;

    /**
     * Filled from the starting intent by the annotation framework before afterView runs.
     */
    @Extra
    ServiceHistoryResponse serviceHistoryResponse;

    @ViewById(R.id.service_history)
    TextView serviceName;

    @ViewById(R.id.desc_history)
    TextView descHistory;

    @ViewById(R.id.status_history)
    TextView statusHistory;

    @ViewById(R.id.price_history)
    TextView priceHistory;

    @ViewById(R.id.date_history)
    TextView dateHistory;

    @ViewById(R.id.time_history)
    TextView timeHistory;

    @ViewById(R.id.address_history)
    TextView addressHistory;

    @ViewById(R.id.doctor_name)
    TextView doctorName;

    @ViewById(R.id.image_doctor)
    ImageView imageDoctor;

    @StringRes(R.string.title_detail)
    String sTitle;

    @AfterViews
    protected void afterView() {

        if (serviceHistoryResponse!=null) {

            toolbar.setTitle(sTitle);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            serviceName.setText(serviceHistoryResponse.getServiceName());
            statusHistory.setText(serviceHistoryResponse.getStatusOrder());

            // Price, date and time go through the shared FormatData helpers; the other fields are
            // shown as received.
            priceHistory.setText(FormatData.convertToRupiah(serviceHistoryResponse.getPrice()));
            dateHistory.setText(FormatData.formatDateMonth(serviceHistoryResponse.getDateAppointment()));
            timeHistory.setText(FormatData.formatTime(serviceHistoryResponse.getTime()));
            addressHistory.setText(serviceHistoryResponse.getAddress());
            descHistory.setText(serviceHistoryResponse.getDesc());

            if (serviceHistoryResponse.getDokterImage()!=null) {
                // The record holds a path relative to the service base URL, so the full address is
                // the two joined, and the picture is loaded only when the path is not null.
                String url = NetworkService.BASE_URL + serviceHistoryResponse.getDokterImage();
                Picasso.with(getApplicationContext()).load(url).into(imageDoctor);
            }

            if (serviceHistoryResponse.getDokterName()!=null) {
                // A null name leaves the layout's default text.
                doctorName.setText(serviceHistoryResponse.getDokterName());
            }

        }

    }

    @OptionsItem(android.R.id.home)
    protected void backToolbar() {
        // The toolbar's up arrow acts like the back key.
        onBackPressed();
    }

}
