/*
 * Reverse-geocodes one LatLng to a postal address off the main thread and hands the result to an
 * AddressCallback. The Geocoder is built in the constructor with an Indonesian locale, and
 * doInBackground asks it for at most one address. onPostExecute runs on the main thread and turns
 * that address into a DetailAddressModel. setAddressCallback must be called before the task
 * finishes, because onPostExecute calls the callback whenever an address was found.
 */
package com.project.sintech.dermasterclinic.process;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.project.sintech.dermasterclinic.model.callback.AddressCallback;
import com.project.sintech.dermasterclinic.model.dto.DetailAddressModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoCoderLatlng extends AsyncTask<LatLng, LatLng, ArrayList<Address>> {
  private final Activity activity;
  private Geocoder geocoder;
  private ArrayList<Address> addresses = null;

  private AddressCallback addressCallback;

  public GeoCoderLatlng(Activity activity) {
    super();
    this.activity = activity;

    // Locale with language id and country ID, given to the Geocoder for the address text it
    // returns.
    Locale locale = new Locale("id", "ID");
    geocoder = new Geocoder(activity, locale);
  }

  public void setAddressCallback(AddressCallback addressCallback) {
    this.addressCallback = addressCallback;
  }

  @Override protected ArrayList<Address> doInBackground(LatLng... params) {
    // Only the first LatLng is used; any further parameters are ignored.
    LatLng location = params[0];
    // If the task was cancelled before the lookup, addresses keeps its initial null and the
    // callback is never reached.
    if (!isCancelled()) {
      try {
        // If an IOException occurs, addresses stays null, so onPostExecute returns without calling
        // the callback.
        // The geocoder may answer any List (or null), so a non-null answer is copied.
        List<Address> found = geocoder.getFromLocation(location.latitude, location.longitude, 1);
        addresses = found == null ? null : new ArrayList<>(found);
      } catch (IOException e) {
        Crashlytics.logException(e);
        e.printStackTrace();
      }
    }

    return addresses;
  }

  @Override protected void onPreExecute() {
    super.onPreExecute();
  }

  @Override protected void onPostExecute(ArrayList<Address> addresses) {
    // Geocoder failed or found nothing for this location
    if (addresses == null || addresses.isEmpty()) {
      return;
    }
    Log.d("LISTADDRESS", addresses.toString());
    DetailAddressModel detailAddressModel = new DetailAddressModel();
    // The full address is the first address's lines joined by addressToString, while city,
    // province and postal code come from the sub-admin area, admin area and postal code of that
    // same address.
    detailAddressModel.setAddress(addressToString(addresses));
    detailAddressModel.setCity(addresses.get(0).getSubAdminArea());
    detailAddressModel.setProvince(addresses.get(0).getAdminArea());
    detailAddressModel.setPostalCode(addresses.get(0).getPostalCode());

    addressCallback.getDetailAddress(detailAddressModel);
  }

  private DetailAddressModel addressDetail(ArrayList<Address> addresses) {
    DetailAddressModel detailAddressModel = new DetailAddressModel();

    if (addresses != null && addresses.size() != 0) {
      for (int i=0; i < addresses.size(); i++) {
        detailAddressModel.setAddress(addresses.get(0).getAddressLine(0));
        detailAddressModel.setCity(addresses.get(0).getAddressLine(3));
        detailAddressModel.setProvince(addresses.get(0).getAddressLine(4));
        detailAddressModel.setPostalCode(addresses.get(0).getPostalCode());
      }
    }

    return detailAddressModel;
  }

  private String addressToString(ArrayList<Address> addresses) {
    ArrayList<String> details = new ArrayList<>();
    if (addresses != null && addresses.size() != 0) {
      // The bound is inclusive because getMaxAddressLineIndex is the last valid index; an address
      // with lines at indexes 0 and 1 has a bound of 1 and yields two entries.
      for (int i=0; i <= addresses.get(0).getMaxAddressLineIndex(); i++) {
        details.add(addresses.get(0).getAddressLine(i));
      }
    }

    // ArrayList.toString adds brackets and commas, so lines A and B become "[A, B]".
    return details.toString();
  }
}
