/*
 * Shows the clinic's contact addresses as a list and as map markers, filling both first from rows
 * cached in Realm and then from a presenter request. afterViews opens the Realm instance, shows
 * any cached rows and asks for the map; onMapReady redraws the cached markers and only then starts
 * the presenter. The presenter answers through the view methods: addDataAddress replaces the cache
 * when the fetched list differs and redraws through successGetAddress, while the error, progress
 * and session methods drive the rest of the screen. The Realm instance, its live results, the map
 * and the request subscription are shared by these methods and released in onDestroy.
 */
package com.project.sintech.dermasterclinic.view.activity;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.database.model.ContactusAddress;
import com.project.sintech.dermasterclinic.model.callback.ContactusCallback;
import com.project.sintech.dermasterclinic.model.response.ContactusResponse;
import com.project.sintech.dermasterclinic.presenter.ContactusPresenter;
import com.project.sintech.dermasterclinic.process.session.LoginSession;
import com.project.sintech.dermasterclinic.view.interfacev.ContactusView;
import com.project.sintech.dermasterclinic.widget.adapter.AddressAdapter;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import rx.Subscription;

@EActivity(R.layout.activity_contactus)
public class ContactusActivity extends BaseActivity implements OnMapReadyCallback, ContactusView {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.contact_layout)
    CoordinatorLayout contactLayout;

    @ViewById(R.id.layout_progress)
    FrameLayout layoutProgress;

    @ViewById(R.id.layout_contact)
    LinearLayout layoutContact;

    @ViewById(R.id.progressbar)
    ProgressBar progressBar;

    @ViewById(R.id.list_contactus)
    RecyclerView listContactUs;

    private RecyclerView.LayoutManager layoutManager;

    /**
     * Stays null until onMapReady, so marker and clear calls made before then are skipped and only
     * the list is filled.
     */
    private GoogleMap mMap;

    @StringRes(R.string.action_label_contactus)
    String sContact;

    @StringRes(R.string.action_label_retry)
    String retry;

    @StringRes(R.string.error_connection)
    String errorCon;

    @StringRes(R.string.error_data)
    String errData;

    @Bean
    AddressAdapter addressAdapter;

    private Realm realm;
    /**
     * Live results of every cached address; after the writes in addDataAddress they already hold
     * the new rows, and those are what readDataFromDatabase copies.
     */
    private RealmResults<ContactusAddress> addressRealmResults;

    @Bean
    ContactusPresenter contactusPresenter;

    /**
     * Handed over by the presenter through rxUnSubscribe, and cancelled on a retry and in
     * onDestroy.
     */
    private Subscription subscription;

    private LoginSession loginSession;

    @AfterViews
    protected void afterViews() {
        // Realm instances are tied to the thread that opens them. Every later realm read and write
        // here must therefore run on the UI thread. A retry releases the previous run's instance
        // and request first.
        if (realm != null) {
            realm.close();
        }
        realm = Realm.getDefaultInstance();
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = null;
        loginSession = new LoginSession(this);
        addressRealmResults = realm.where(ContactusAddress.class).findAll();

        toolbar.setTitle(sContact);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        layoutManager = new LinearLayoutManager(this);
        listContactUs.setLayoutManager(layoutManager);

        if (!addressRealmResults.isEmpty()) {
            // Cached rows are shown before any request; on a first run the map is not ready yet,
            // so this fills only the list and onMapReady adds the markers.
            contactusPresenter.setData(true);
            progressBar.setVisibility(View.GONE);
            successGetAddress(readDataFromDatabase());
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        // onMapReady is called once the map exists, and the network request starts there, so a
        // retry that reruns this method also requests again.
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // A fixed starting view at zoom 3.5, kept until a tapped address moves the camera.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-2.066805, 117.859791), 3.5f));
        if (!addressRealmResults.isEmpty()) {
            successGetAddress(readDataFromDatabase());
        }
        // The view is set before execute so that the presenter's callbacks have a target.
        contactusPresenter.setContactusView(this);
        contactusPresenter.execute();

    }

    @Override
    public void setConnectionError() {
        // The snackbar stays until tapped; retry reruns afterViews, which reopens Realm, cancels
        // the old request and, through getMapAsync, fetches again.
        Snackbar.make(contactLayout, errorCon, Snackbar.LENGTH_INDEFINITE).setAction(retry, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afterViews();
            }
        }).show();
    }

    @Override
    public void setErrorMessage(String message) {
        Snackbar.make(contactLayout, errData, Snackbar.LENGTH_INDEFINITE).show();
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @UiThread
    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void rxUnSubscribe(Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public void invalidSession() {
        // The login screen is started and this one finished before the stored session is cleared.
        LoginActivity_.intent(this).start();
        finish();

        loginSession.clear();
    }

    @Click(R.id.fab)
    protected void actionButton() {
        CommentActivity_.intent(this).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelled only if the presenter handed one over and it is still running, so no callback
        // reaches this destroyed view.
        if (subscription!=null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // Closed last, after the request whose results are written through it has been cancelled.
        realm.close();
    }

    @Override
    public void successGetAddress(ArrayList<ContactusResponse> contactusResponses) {

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        // The contact layout is shown as soon as any list arrives, cached or fetched.
        layoutContact.setVisibility(View.VISIBLE);

        addressAdapter.setAddressData(contactusResponses);
        listContactUs.setAdapter(addressAdapter);

        // The markers of an earlier list are replaced, not added to.
        if (mMap != null) {
            mMap.clear();
        }
        for (int i = 0; i < contactusResponses.size();i++) {

            final Double lat = contactusResponses.get(i).getLatitude();
            final Double lng = contactusResponses.get(i).getLongitude();

            if (lat!=null && lng!=null) {

                // Both coordinates must be present and non-zero; an entry with latitude 0 and
                // longitude 106.8, for example, stays in the list but gets no marker.
                if (lat!=0 && lng!=0) {
                    LatLng latLng = new LatLng(lat, lng);

                    builder.include(latLng);

                    setMarker(latLng);
                }

            }

        }

        // A tap clears every marker, marks just the tapped address and moves the camera to it at
        // zoom 11 through the map's loaded callback; entries without usable coordinates do nothing
        // on tap.
        addressAdapter.listClick(new ContactusCallback() {
            @Override
            public void listClick(ContactusResponse contactusResponse) {
                final Double lat = contactusResponse.getLatitude();
                final Double lng = contactusResponse.getLongitude();

                if (lat!=null && lng!=null) {

                    if (lat!=0 && lng!=0) {
                        final LatLng latLng = new LatLng(lat, lng);

                        builder.include(latLng);

                        if (mMap != null) {
                            mMap.clear();
                        }
                        setMarker(latLng);

                        builder.build();

                        if (mMap != null) {
                            mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

                                @Override
                                public void onMapLoaded() {
                                    // Map loaded

                                    CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(11).build();
                                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                                }
                            });
                        }

                    }

                }
            }
        });

        // Redraws the list with the data set above.
        addressAdapter.notifyDataSetChanged();

    }

    @Override
    public void addDataAddress(final ArrayList<ContactusResponse> contactusResponses) {
        // The presenter may call from another thread, while the Realm instance and the views
        // belong to the UI thread, so all of the work is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fetched list and the cached copy are compared by their string forms; when
                // they match nothing is written and the screen is not redrawn. An empty cache
                // always takes the fetched list, even an empty one.
                if (readDataFromDatabase().isEmpty() || !contactusResponses.toString().equals(readDataFromDatabase().toString())) {
                    realm.beginTransaction();
                    // Every old row is deleted first, in a transaction of its own, so the cache
                    // ends up holding exactly the fetched list.
                    addressRealmResults.deleteAllFromRealm();
                    realm.commitTransaction();

                    for (int i = 0; i < contactusResponses.size(); i++) {
                        // Each address is committed in its own transaction, so rows written before
                        // a failing one stay saved.
                        realm.beginTransaction();
                        ContactusAddress contactusAddress = realm.createObject(ContactusAddress.class);
                        contactusAddress.setId(contactusResponses.get(i).getId());
                        contactusAddress.setCity(contactusResponses.get(i).getCity());
                        contactusAddress.setAddress(contactusResponses.get(i).getAddress());
                        contactusAddress.setArea(contactusResponses.get(i).getArea());
                        contactusAddress.setPhone(contactusResponses.get(i).getPhone());
                        contactusAddress.setLatitude(contactusResponses.get(i).getLatitude());
                        contactusAddress.setLongitude(contactusResponses.get(i).getLongitude());
                        realm.commitTransaction();
                    }

                    // Redraws from the fetched list itself rather than rereading Realm.
                    successGetAddress(contactusResponses);
                }
            }
        });
    }

    public ArrayList<ContactusResponse> readDataFromDatabase() {
        // Copies each cached row, in result order, into a plain response object so it can be
        // compared with fetched data and given to the adapter.
        ArrayList<ContactusResponse> contactusAddresses = new ArrayList<>();

        for (int i = 0; i < addressRealmResults.size(); i++) {
            ContactusResponse contactusResponse = new ContactusResponse();

            contactusResponse.setAddress(addressRealmResults.get(i).getAddress());
            contactusResponse.setId(addressRealmResults.get(i).getId());
            contactusResponse.setCity(addressRealmResults.get(i).getCity());
            contactusResponse.setArea(addressRealmResults.get(i).getArea());
            contactusResponse.setPhone(addressRealmResults.get(i).getPhone());
            contactusResponse.setLongitude(addressRealmResults.get(i).getLongitude());
            contactusResponse.setLatitude(addressRealmResults.get(i).getLatitude());

            contactusAddresses.add(contactusResponse);
        }

        return contactusAddresses;
    }

    public void setMarker(LatLng latLng) {
        // Does nothing while the map is not ready.
        if (mMap!=null) {
            MarkerOptions markerOptions = new MarkerOptions().position(latLng);

            mMap.addMarker(markerOptions);
        }
    }

    @OptionsItem(android.R.id.home)
    protected void setBack(){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
