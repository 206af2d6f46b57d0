// Stand-in for Google Places' Place (play-services-places is not served): a picked place's
// address and position.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    CharSequence getAddress();

    LatLng getLatLng();
}
