/*
 * Robolectric tests drive the contact, comment, about and address screens through their views,
 * then check both what the UI shows and what the test server recorded. Each test launches a screen
 * through the AppTestCase helpers, clicks views and polls with waitFor until asynchronous loads
 * settle before it asserts. The branch tests read the same data from three places: the list, the
 * default Realm and the map fragment's view. The address tests swipe a row away, and add one
 * through a place-picker result and a geocoder task that is captured and primed by hand.
 */
package com.project.sintech.dermasterclinic;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.location.places.ui.PlacePicker;
import com.project.sintech.dermasterclinic.database.model.ContactusAddress;
import com.project.sintech.dermasterclinic.process.GeoCoderLatlng;
import com.project.sintech.dermasterclinic.view.activity.AboutusActivity_;
import com.project.sintech.dermasterclinic.view.activity.ChangeAddressActivity_;
import com.project.sintech.dermasterclinic.view.activity.CommentActivity_;
import com.project.sintech.dermasterclinic.view.activity.ContactusActivity_;
import com.project.sintech.dermasterclinic.view.activity.HomeActivity;
import com.project.sintech.dermasterclinic.view.activity.MyAddressActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactTest extends AppTestCase {


    @Test
    public void contactUsListsBranchesWithMarkers() {
        ContactusActivity_ contact = launch(ContactusActivity_.class);
        RecyclerView list = (RecyclerView) contact.findViewById(R.id.list_contactus);
        // The list fills asynchronously, so the test polls until it holds three rows instead of
        // asserting straight after launch.
        waitFor("the branches", () -> count(list) == 3);
        // Checks that the branches shown were also stored in the default Realm, one record per
        // row.
        assertEquals(3, Realm.getDefaultInstance().where(ContactusAddress.class).findAll().size());
        // The map fragment's view is read as a plain ViewGroup so its children can be counted. It
        // has two children with no branch picked and one after a row is tapped, and that child's
        // text must contain the tapped branch's value.
        ViewGroup map = (ViewGroup) contact.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        assertEquals(2, map.getChildCount());
        item(list, 1).performClick();
        assertEquals(1, map.getChildCount());
        assertTrue(((android.widget.TextView) map.getChildAt(0)).getText().toString().contains("-6.8915"));
    }

    @Test
    public void storedBranchesCanBeTappedBeforeTheMapIsReady() {
        // The branch is committed before the activity is built, so the screen has stored data to
        // list as soon as it is created.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        ContactusAddress stored = realm.createObject(ContactusAddress.class);
        stored.setId(9);
        stored.setCity("Medan");
        stored.setAddress("Jl. Gatot Subroto 7");
        stored.setLatitude(3.5952);
        stored.setLongitude(98.6722);
        realm.commitTransaction();
        // Only create() runs here, and the remaining lifecycle calls come later, so the map is not
        // ready when the row is clicked.
        ActivityController<ContactusActivity_> screen = Robolectric.buildActivity(ContactusActivity_.class).create();
        ContactusActivity_ contact = screen.get();
        RecyclerView list = (RecyclerView) contact.findViewById(R.id.list_contactus);
        // The stored branch is listed before the map is ready, and can be tapped then.
        assertEquals(1, count(list));
        // The test passes only if handling this click without a ready map does not throw.
        item(list, 0).performClick();
        // Finishing the lifecycle lets the screen load from the server, after which the list must
        // grow from the one stored row to three.
        screen.start().postCreate(null).resume().visible();
        waitFor("the server's branches", () -> count(list) == 3);
    }

    /**
     * Sets all three fields and taps save in one call, so each call replaces all earlier input. A
     * blank string is how a test leaves a field empty.
     */
    private void comment(CommentActivity_ screen, String name, String email, String text) {
        ((EditText) screen.findViewById(R.id.full_name)).setText(name);
        ((EditText) screen.findViewById(R.id.email)).setText(email);
        ((EditText) screen.findViewById(R.id.comment)).setText(text);
        screen.findViewById(R.id.action_save_comment).performClick();
    }

    /**
     * Returns the field's error as a String, or null when none is set, so it can be compared with
     * a literal.
     */
    private static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void commentIsSentAndChecked() {
        ContactusActivity_ contact = launch(ContactusActivity_.class);
        contact.findViewById(R.id.fab).performClick();
        CommentActivity_ screen = (CommentActivity_) next(contact);
        // Each of these three submissions leaves exactly one field invalid: an empty name, an
        // email with no domain part, then an empty comment. Each is expected to show only that
        // field's message.
        comment(screen, "", "citra@clinic.test", "Hi");
        assertEquals("Please fill in the name", error(screen, R.id.full_name));
        comment(screen, "Citra", "citra", "Hi");
        assertEquals("Please enter a valid email address", error(screen, R.id.email));
        comment(screen, "Citra", "citra@clinic.test", "");
        assertEquals("Please write your comment", error(screen, R.id.comment));
        // None of the invalid submissions may have reached the comment endpoint.
        assertEquals(0, server.requests("api/contactus/comment"));

        // The success dialog is polled for, then the body of the first comment the server recorded
        // must carry the text that was typed.
        comment(screen, "Citra", "citra@clinic.test", "Friendly staff");
        waitFor("the success", () -> "Thank you, your comment has been sent".equals(dialogMessage()));
        assertEquals("Friendly staff", server.comments().get(0).get("comment").getAsString());
    }

    @Test
    public void aboutUsOpensFromTheHomeTab() throws Exception {
        login(MEMBER, PASSWORD);
        HomeActivity home = home(null);
        home.findViewById(R.id.homeabout).performClick();
        AboutusActivity_ about = (AboutusActivity_) next(home);
        assertTrue(texts(about.getWindow().getDecorView()).contains("About Us"));
    }

    /**
     * Launches the address list and waits until it shows the expected number of rows. It is used
     * both to start a test and to reload the list after a server change.
     */
    private MyAddressActivity_ myAddresses(int expected) {
        MyAddressActivity_ screen = launch(MyAddressActivity_.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.list_address);
        waitFor("the addresses", () -> count(list) == expected);
        return screen;
    }

    @Test
    public void leftSwipeDeletesAnAddressOnTheServer() throws Exception {
        login(MEMBER, PASSWORD);
        MyAddressActivity_ screen = myAddresses(2);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.list_address);
        // The swipe handler is the list's first item decoration. Its private mCallback is read by
        // reflection so the swipe can be fired directly instead of by a simulated drag.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        ItemTouchHelper.Callback callback = field(helper, "mCallback");
        item(list, 1);
        callback.onSwiped(list.findViewHolderForAdapterPosition(1), ItemTouchHelper.LEFT);
        // After one delete request, a fresh launch must show one row. This proves the removal is
        // kept on the server, not only in the adapter.
        waitFor("the deletion", () -> server.requests("api/address/deleteshippingaddress") == 1);
        myAddresses(1);
    }

    @Test
    public void addAnAddressFromThePlacePicker() throws Exception {
        login(MEMBER, PASSWORD);
        MyAddressActivity_ list = myAddresses(2);
        list.findViewById(R.id.add_address).performClick();
        ChangeAddressActivity_ add = (ChangeAddressActivity_) next(list);

        // Saving the empty form must report the missing name first.
        add.findViewById(R.id.action_save_change_address).performClick();
        assertEquals("Please fill in the name", error(add, R.id.name_change));

        add.findViewById(R.id.address_change).performClick();
        // Tapping the address field must start the place picker for a result, and the test checks
        // the intent's action.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(PlacePicker.ACTION_PICK_PLACE, pick.getAction());
        Address found = new Address(Locale.US);
        found.setAddressLine(0, "Jl. Braga 10");
        found.setSubAdminArea("Bandung");
        found.setAdminArea("Jawa Barat");
        found.setPostalCode("40111");
        // Mirrors a place-picker result: an address string plus latitude and longitude extras.
        Intent picked = new Intent().putExtra(PlacePicker.EXTRA_ADDRESS, "Jl. Braga 10, Bandung")
                .putExtra(PlacePicker.EXTRA_LATITUDE, -6.917).putExtra(PlacePicker.EXTRA_LONGITUDE, 107.609);
        // The look-up task is held back until the geocoder it made is given the place's address,
        // as a phone's geocoder service would answer; then it runs on a background thread.
        List<Runnable> tasks = new ArrayList<>();
        // The executor swap must be in place before the result is delivered, because delivering it
        // is what starts the look-up task.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, picked);
        // The captured Runnable is an inner object, and its synthetic this$0 field is the
        // GeoCoderLatlng that created it. That instance's geocoder is then told what to return.
        GeoCoderLatlng lookUp = field(tasks.get(0), "this$0");
        shadowOf((Geocoder) field(lookUp, "geocoder")).setFromLocation(Collections.singletonList(found));
        new Thread(tasks.get(0)).start();
        waitFor("the geocoded address", () -> "Jl. Braga 10, Bandung".equals(text(add, R.id.address_change)));

        ((EditText) add.findViewById(R.id.name_change)).setText("Studio");
        ((EditText) add.findViewById(R.id.phone_change)).setText("0811000000");
        add.findViewById(R.id.action_save_change_address).performClick();
        // Saving finishes this screen and starts the address list. That list must then hold three
        // rows, with the new one last and its city taken from the Address's sub-admin area.
        waitFor("the address list", add::isFinishing);
        MyAddressActivity_ after = (MyAddressActivity_) next(add);
        RecyclerView addresses = (RecyclerView) after.findViewById(R.id.list_address);
        waitFor("the new address", () -> count(addresses) == 3);
        assertEquals("Bandung", text(item(addresses, 2), R.id.city_address));
    }
}
