/*
 * Robolectric tests cover the home screen's service tab, service history, push notifications and
 * the rating flow, with the member logged in before every test. serviceTab launches HomeActivity
 * and waits for the category spinner to hold three entries. select drives a spinner's handler
 * directly, and status reads an order's state straight from the history API with the saved token.
 * The order test goes through address pick, category and service, date and time, submit, and then
 * the payment page, whose finish URL is handed to its WebViewClient until the order reads paid.
 * push runs the BroadcastReceiver class as a service with a message intent, and notificationTarget
 * reports which activity the posted notification opens.
 */
package com.project.sintech.dermasterclinic;

import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.project.sintech.dermasterclinic.model.request.BaseRequest;
import com.project.sintech.dermasterclinic.process.gcm.BroadcastReceiver;
import com.project.sintech.dermasterclinic.process.session.FinishSession;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.utils.DataConstant;
import com.project.sintech.dermasterclinic.view.activity.DetailHistoryServiceActivity_;
import com.project.sintech.dermasterclinic.view.activity.HomeActivity;
import com.project.sintech.dermasterclinic.view.activity.MyAddressActivity_;
import com.project.sintech.dermasterclinic.view.activity.PromoDetailActivity_;
import com.project.sintech.dermasterclinic.view.activity.RatingActivity_;
import com.project.sintech.dermasterclinic.view.activity.ServiceHistoryActivity_;
import com.project.sintech.dermasterclinic.view.activity.VeritransActivity_;
import com.project.sintech.dermasterclinic.view.fragment.FragmentServiceList_;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeServiceTest extends AppTestCase {

    /**
     * Session token returned by login, reused by status so history queries run as the same member.
     */
    private String token;

    @Before
    public void loginAyu() throws Exception {
        token = login(MEMBER, PASSWORD);
    }

    /**
     * After setSelection the listener is called by hand with the position and the adapter's id for
     * it, so the screen reacts to the choice within the test.
     */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, spinner.getAdapter().getItemId(position));
    }

    /**
     * Three loaded categories is the sign that the tab's data has arrived; tests start only after
     * that.
     */
    private HomeActivity serviceTab(Intent intent) {
        HomeActivity home = launch(HomeActivity.class, intent);
        Spinner categories = (Spinner) home.findViewById(R.id.service_category);
        waitFor("the categories", () -> categories.getAdapter() != null && categories.getAdapter().getCount() == 3);
        return home;
    }

    /**
     * Builds the plain tab launch with the LISTADDRESS extra set; tests that come back from
     * another screen pass that screen's intent to the overload instead.
     */
    private HomeActivity serviceTab() {
        return serviceTab(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("LISTADDRESS", true));
    }

    /**
     * Sends the token through a new NetworkService, blocks for the first answer and scans the
     * history for the order id. Returns null when the order is not listed.
     */
    private String status(long orderServiceId) {
        BaseRequest request = new BaseRequest();
        request.setToken(token);
        for (com.project.sintech.dermasterclinic.model.response.ServiceHistoryResponse order
                : new NetworkService().getAPI().getHistoryService(request).toBlocking().first().getData()) {
            if (order.getOrderServiceId() == orderServiceId) {
                return order.getStatusOrder();
            }
        }
        return null;
    }

    @Test
    public void orderAServiceAndPayForIt() {
        // The address field opens My addresses; the picked address comes back to this tab.
        HomeActivity home = serviceTab();
        // The address field opens My addresses. Tapping a row there starts HomeActivity again, and
        // that started intent is relaunched through serviceTab so the chosen address shows.
        home.findViewById(R.id.address).performClick();
        MyAddressActivity_ addresses = (MyAddressActivity_) next(home);
        RecyclerView list = (RecyclerView) addresses.findViewById(R.id.list_address);
        waitFor("the addresses", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        item(list, 0).performClick();
        HomeActivity back = serviceTab(shadowOf(addresses).getNextStartedActivity());
        assertEquals("Jl. Melati 5", text(back, R.id.address));

        // Choosing category 1 loads its services, and the test waits for two. Picking service 1
        // shows its price, which is formatted with the app's own convertToRupiah so the expected
        // text matches exactly.
        select((Spinner) back.findViewById(R.id.service_category), 1);
        Spinner services = (Spinner) back.findViewById(R.id.service_list);
        waitFor("the services of Facial", () -> services.getAdapter() != null && services.getAdapter().getCount() == 2);
        select(services, 1);
        assertEquals(com.project.sintech.dermasterclinic.utils.FormatData.convertToRupiah(400000), text(back, R.id.price));

        back.findViewById(R.id.date).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // A date in 2000 is in the past and leaves the field empty. A date three days ahead is
        // accepted and shown as year-month-day, with the month plus one because Calendar months
        // start at 0. For example, MONTH 2 is written as "03".
        shadowOf(datePicker).getOnDateSetListenerCallback().onDateSet(null, 2000, 0, 1);
        assertEquals("", text(back, R.id.date));
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 3);
        shadowOf(datePicker).getOnDateSetListenerCallback().onDateSet(null, later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
        assertEquals(String.format("%d-%02d-%02d", later.get(Calendar.YEAR), later.get(Calendar.MONTH) + 1, later.get(Calendar.DAY_OF_MONTH)), text(back, R.id.date));
        back.findViewById(R.id.time).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime followed by a positive click stands in for the user choosing 10:05, which is
        // shown zero-padded.
        timePicker.updateTime(10, 5);
        timePicker.onClick(timePicker, android.content.DialogInterface.BUTTON_POSITIVE);
        assertEquals("10:05", text(back, R.id.time));

        back.findViewById(R.id.submit_service).performClick();
        // Submitting is asynchronous, so the test polls until the payment activity has been
        // started.
        waitFor("the payment page", () -> shadowOf(back).peekNextStartedActivity() != null);
        VeritransActivity_ payment = (VeritransActivity_) next(back);
        // The order id is read by reflection from the payment screen's response field, and before
        // payment the API must report that order as unpaid.
        long orderId = ((com.project.sintech.dermasterclinic.model.response.OrderServiceResponse) field(payment, "orderServiceResponse")).getOrderServiceId();
        assertEquals("unpaid", status(orderId));
        WebView web = (WebView) payment.findViewById(R.id.webview);
        // Handing the finish URL with this order_id to the WebViewClient stands in for the
        // gateway's redirect. The order's status is then polled until it reads paid.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, DataConstant.VERITRANS_FINISH_URL + "?order_id=" + orderId);
        waitFor("the paid order", () -> "paid".equals(status(orderId)));
    }

    @Test
    public void missingFieldsShowTheirErrorsAndSendNothing() {
        HomeActivity home = serviceTab();
        // Submitting with nothing filled must flag the address first and send no service request.
        home.findViewById(R.id.submit_service).performClick();
        assertEquals("Please choose an address", ((EditText) home.findViewById(R.id.address)).getError().toString());
        assertEquals(0, server.requests("api/services/requestservice"));
    }

    @Test
    public void serviceHistoryFromTheTabsMenu() {
        HomeActivity home = serviceTab();
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.my_history) != null);
        shadowOf(home).clickMenuItem(R.id.my_history);
        ServiceHistoryActivity_ history = (ServiceHistoryActivity_) next(home);
        // The history screen shows its content only after loading. Idling the main looper then
        // lets its fragments attach, and the second fragment holds the list whose first row is
        // opened.
        waitFor("the history", () -> history.findViewById(R.id.content_layout).getVisibility() == android.view.View.VISIBLE);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        FragmentServiceList_ complete = (FragmentServiceList_) history.getSupportFragmentManager().getFragments().get(1);
        RecyclerView list = (RecyclerView) complete.getView().findViewById(R.id.list_history_shop);
        item(list, 0).performClick();
        DetailHistoryServiceActivity_ detail = (DetailHistoryServiceActivity_) next(history);
        assertEquals("dr. Sari Wulandari", text(detail, R.id.doctor_name));
    }

    /**
     * Builds a message intent with a type, title, message and an optional JSON payload. It then
     * creates the BroadcastReceiver class as a service and delivers the intent through
     * startCommand.
     */
    private static void push(String type, String payload) {
        Intent message = new Intent(RuntimeEnvironment.getApplication(), BroadcastReceiver.class)
                .putExtra("type", type).putExtra("title", "Clinic").putExtra("message", "News").putExtra("payload", payload);
        Robolectric.buildService(BroadcastReceiver.class, message).create().startCommand(0, 1);
    }

    /**
     * Reads the notification posted with id 0. Among the intents saved in its PendingIntent, the
     * last is the activity that opens on top, so its class name is returned.
     */
    private static String notificationTarget() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        return intents[intents.length - 1].getComponent().getClassName();
    }

    @Test
    public void pushMessagesOpenTheirScreens() {
        // Each type must open its own screen: promotion opens the promo detail, rating opens the
        // rating screen, and any other type with no payload opens home.
        push("promotion", "{\"promotion_id\": 61, \"title\": \"Glow Week\"}");
        assertEquals(PromoDetailActivity_.class.getName(), notificationTarget());
        push("rating", "{\"order_service_id\": 801}");
        assertEquals(RatingActivity_.class.getName(), notificationTarget());
        push("news", null);
        assertEquals(HomeActivity.class.getName(), notificationTarget());
    }

    @Test
    public void ratingAskedAfterThePushThenSent() {
        push("rating", "{\"order_service_id\": 801}");
        // The rating push stores the order id in FinishSession, and that stored id is what makes
        // home finish and open the rating screen.
        assertEquals(801L, (long) new FinishSession(RuntimeEnvironment.getApplication()).getServiceFinish());
        HomeActivity home = home(null);
        waitFor("the rating screen", () -> home.isFinishing() && shadowOf(home).peekNextStartedActivity() != null);
        RatingActivity_ rating = (RatingActivity_) next(home);
        assertEquals("dr. Sari Wulandari", text(rating, R.id.doctor_name_rating));

        // Submitting with no stars shows a snackbar. After five stars the rating is sent, the
        // screen finishes and FinishSession is reset to 0.
        rating.findViewById(R.id.submit).performClick();
        assertEquals("Please rate the service", snackbar(rating));
        ((RatingBar) rating.findViewById(R.id.rating_star)).setRating(5);
        rating.findViewById(R.id.submit).performClick();
        waitFor("the rating to be sent", rating::isFinishing);
        assertEquals(0L, (long) new FinishSession(RuntimeEnvironment.getApplication()).getServiceFinish());

        // A second home launch and a manual refresh of the "home" fragment come next. The test
        // waits for three member requests across both launches and the refresh, and the rating
        // endpoint must have been called exactly once overall.
        HomeActivity again = home(null);
        Fragment fragment = again.getSupportFragmentManager().findFragmentByTag("home");
        ((SwipeRefreshLayout.OnRefreshListener) fragment).onRefresh();
        waitFor("the refreshes", () -> server.requests("api/accounts/displaymember") == 3);
        assertEquals(1, server.requests("api/services/postratingagain"));
    }
}
