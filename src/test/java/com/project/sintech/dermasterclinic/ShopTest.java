/*
 * Drives the shop screens under Robolectric against the test server: a member logs in before each
 * test, then the tests walk through the category grid, product detail, cart, checkout, payment
 * page, order history and product reviews. The navigation helpers build on one another. products()
 * opens the first category from the home shopping tab, openProduct() opens the first product,
 * addToCart() sets a quantity and opens the cart from the menu, checkout() picks an address and
 * waits for its shipping price, and pay() finishes the order and follows a link on the payment
 * page. Each screen is taken from the activity started before it through next(...). Results are
 * checked on screen, in the default Realm and in the server's per-path request counts.
 */
package com.project.sintech.dermasterclinic;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.project.sintech.dermasterclinic.database.model.DBCategoryShop;
import com.project.sintech.dermasterclinic.database.model.ShoppingProduct;
import com.project.sintech.dermasterclinic.model.request.BaseRequest;
import com.project.sintech.dermasterclinic.model.response.ListAddressResponse;
import com.project.sintech.dermasterclinic.model.response.ProductResponse;
import com.project.sintech.dermasterclinic.model.response.ShopHistoryResponse;
import com.project.sintech.dermasterclinic.process.session.LoginSession;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.utils.FormatData;
import com.project.sintech.dermasterclinic.view.activity.DetailHistoryShopActivity_;
import com.project.sintech.dermasterclinic.view.activity.DetailProductActivity_;
import com.project.sintech.dermasterclinic.view.activity.HistoryShopActivity_;
import com.project.sintech.dermasterclinic.view.activity.HomeActivity;
import com.project.sintech.dermasterclinic.view.activity.MyAddressActivity_;
import com.project.sintech.dermasterclinic.view.activity.ProductActivity_;
import com.project.sintech.dermasterclinic.view.activity.ProductReviewActivity_;
import com.project.sintech.dermasterclinic.view.activity.SummaryActivity_;
import com.project.sintech.dermasterclinic.view.activity.VeritransActivity_;
import com.project.sintech.dermasterclinic.view.fragment.FragmentShopList_;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.realm.Realm;
import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopTest extends AppTestCase {

    /**
     * Set by the login before each test and replaced when another member logs in; lastOrder()
     * sends it to read the order history straight from the API.
     */
    private String token;
    /**
     * The home screen opened after login; the logout test taps its logout button.
     */
    private HomeActivity home;

    @Before
    public void loginAyu() throws Exception {
        token = login(MEMBER, PASSWORD);
        // The home tab stores the member's card, which the cart reads the level from.
        home = home(null);
        // Waiting for the member's name makes sure the card is stored before a test reaches the
        // cart.
        waitFor("the stored card", () -> "Ayu Lestari".equals(text(home, R.id.name)));
    }


    /**
     * The waits expect exactly two categories and two products, so they only end on data with
     * those counts.
     */
    private ProductActivity_ products() {
        HomeActivity home = home("SHOPPING");
        RecyclerView categories = (RecyclerView) home.findViewById(R.id.grid_category);
        waitFor("the categories", () -> count(categories) == 2);
        // The first category is opened, so every product the tests see comes from that category.
        item(categories, 0).performClick();
        ProductActivity_ products = (ProductActivity_) next(home);
        waitFor("the products", () -> count((RecyclerView) products.findViewById(R.id.grid_product)) == 2);
        return products;
    }

    private DetailProductActivity_ openProduct() {
        ProductActivity_ products = products();
        item((RecyclerView) products.findViewById(R.id.grid_product), 0).performClick();
        return (DetailProductActivity_) next(products);
    }

    /**
     * With quantity 2 the cart later shows 240000, so a unit of the first product costs 120000
     * here.
     */
    private SummaryActivity_ addToCart(int quantity) {
        DetailProductActivity_ detail = openProduct();
        ((EditText) detail.findViewById(R.id.quantity_detail_product)).setText(String.valueOf(quantity));
        detail.findViewById(R.id.button_cart).performClick();
        // The cart is opened from the detail screen's menu item, not a button, so the click goes
        // through the shadow activity.
        shadowOf(detail).clickMenuItem(R.id.action_cart);
        return (SummaryActivity_) next(detail);
    }

    @Test
    public void categoriesProductsAndDetail() throws Exception {
        DetailProductActivity_ detail = openProduct();
        assertEquals("Gentle Cleanser", text(detail, R.id.title_detail_product));
        // Two stored category rows show that opening the tab saved what the server sent into
        // Realm.
        assertEquals(2, Realm.getDefaultInstance().where(DBCategoryShop.class).findAll().size());
        // Opened again with the server gone, the tab draws the stored categories.
        server.stop();
        HomeActivity again = home("SHOPPING");
        assertEquals(2, count((RecyclerView) again.findViewById(R.id.grid_category)));
        // The server is started again before the test goes on.
        startServer();

        // Leaving the tab closes the Realm instance it opened.
        Realm shopRealm = field(again.getSupportFragmentManager().findFragmentByTag("shop"), "realm");
        again.findViewById(R.id.redeem_product).performClick();
        // Idling the main looper runs the pending tab switch, so the shop fragment is torn down
        // before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Realm throws IllegalStateException when a closed instance is queried, so this proves the
        // instance was closed.
        assertThrows(IllegalStateException.class, () -> shopRealm.where(DBCategoryShop.class));
    }

    @Test
    public void productRowsBoundAgainWithoutAPictureShowNone() {
        RecyclerView grid = (RecyclerView) products().findViewById(R.id.grid_product);
        // The lambda blanks the image path of the first product in the adapter's own list, so the
        // rebound row has no picture to load.
        assertPictureClearedOnRebind(grid, R.id.product_image,
                () -> AppTestCase.<java.util.List<ProductResponse>>field(grid.getAdapter(), "productResponseArrayList").get(0).setProductImage(""));
    }

    @Test
    public void anEmptyQuantityIsMarkedAndNothingIsAdded() {
        DetailProductActivity_ detail = openProduct();
        EditText quantity = (EditText) detail.findViewById(R.id.quantity_detail_product);
        quantity.setText("");
        detail.findViewById(R.id.button_cart).performClick();
        // The error is read from the field itself; String.valueOf keeps a null error comparable.
        assertEquals("Please fill in the quantity", String.valueOf(quantity.getError()));
        // No ShoppingProduct row means the tap stored nothing.
        assertEquals(0, Realm.getDefaultInstance().where(ShoppingProduct.class).findAll().size());
    }

    @Test
    public void cartListsLinesAndQuantityChangesTotals() {
        SummaryActivity_ summary = addToCart(2);
        RecyclerView lines = (RecyclerView) summary.findViewById(R.id.list_summary_product);
        assertEquals(1, count(lines));
        // Two units at 120000 each give 240000.
        assertEquals(FormatData.convertToRupiah(240000), text(summary, R.id.total_price));
        // Plus raises the line from 2 to 3, so the total becomes 3 × 120000 = 360000.
        item(lines, 0).findViewById(R.id.plus_button).performClick();
        waitFor("the new total", () -> FormatData.convertToRupiah(360000).equals(text(summary, R.id.total_price)));
        // The new quantity is also written to the stored cart row, not only to the screen.
        assertEquals(3, Realm.getDefaultInstance().where(ShoppingProduct.class).findFirst().getQuantity());

        // A second tap on Close before the list is drawn again finds the line gone already.
        View close = item(lines, 0).findViewById(R.id.close);
        close.performClick();
        close.performClick();
        // Once the only line is removed, the empty-cart layout shows.
        assertEquals(View.VISIBLE, summary.findViewById(R.id.layout_empty).getVisibility());
    }

    /**
     * The address argument is the row's index in the member's address list, and shipping is the
     * expected cost text as plain digits.
     */
    private SummaryActivity_ checkout(int address, String shipping) {
        SummaryActivity_ summary = addToCart(2);
        summary.findViewById(R.id.checkout_button).performClick();
        // Idling lets the checkout view lay out before its button width is measured.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The address row leaves the Change button room to be seen and tapped.
        assertTrue(summary.findViewById(R.id.change_button).getWidth() > 0);
        summary.findViewById(R.id.change_button).performClick();
        MyAddressActivity_ addresses = (MyAddressActivity_) next(summary);
        RecyclerView list = (RecyclerView) addresses.findViewById(R.id.list_address);
        // The wait needs more rows than the index, so the row tapped next exists.
        waitFor("the addresses", () -> count(list) > address);
        item(list, address).performClick();
        SummaryActivity_ back = (SummaryActivity_) next(addresses);
        // The shipping cost is fetched after an address is chosen, so the test waits until the
        // expected figure is shown.
        waitFor("the shipping price", () -> shipping.equals(text(back, R.id.shipping_cost)));
        return back;
    }

    @Test
    public void checkoutShowsDiscountTaxShippingAndPlacesTheOrder() {
        SummaryActivity_ summary = checkout(1, "20000");
        // Gold: 10% off 240000, then 10% tax on 216000, then Bandung's shipping.
        assertEquals(FormatData.convertToRupiah(240000), text(summary, R.id.total_checkout));
        assertEquals(FormatData.convertToRupiah(24000), text(summary, R.id.discount));
        assertEquals(FormatData.convertToRupiah(21600), text(summary, R.id.ppn));
        // 240000 − 24000 = 216000, plus 21600 tax, plus 20000 shipping, gives 257600.
        assertEquals(FormatData.convertToRupiah(257600), text(summary, R.id.total_payment));
        assertTrue(text(summary, R.id.address_checkout).startsWith("Jl. Sudirman 1"));
        summary.findViewById(R.id.finish_button).performClick();
        waitFor("the payment page", () -> shadowOf(summary).peekNextStartedActivity() != null);
        // Finishing with an address opens the payment screen for the placed order.
        assertTrue(next(summary) instanceof VeritransActivity_);
    }

    @Test
    public void theNextMemberOnThePhoneGetsOwnDiscount() throws Exception {
        // Ayu (Gold) logs out and Budi (Blue: no discount) logs in on the same phone; her row stays.
        home.findViewById(R.id.btnLogout).performClick();
        // The home screen finishing marks the end of the logout.
        waitFor("the logout", home::isFinishing);
        token = login("budi@clinic.test", "secret2");
        HomeActivity budi = home(null);
        waitFor("Budi's card", () -> "Budi Santoso".equals(text(budi, R.id.name)));

        SummaryActivity_ summary = checkout(0, "25000");
        // 240000 with no discount, 10% tax on it, then Surabaya's shipping.
        assertEquals(FormatData.convertToRupiah(0), text(summary, R.id.discount));
        // 240000 + 24000 tax + 25000 shipping = 289000.
        assertEquals(FormatData.convertToRupiah(289000), text(summary, R.id.total_payment));
        summary.findViewById(R.id.finish_button).performClick();
        // Exactly one order request shows the tap placed a single order.
        waitFor("the order", () -> server.requests("api/product/order") == 1);

        // The detail screen is opened directly with the newest history entry read from the API as
        // its extra.
        DetailHistoryShopActivity_ detail = launch(DetailHistoryShopActivity_.class,
                DetailHistoryShopActivity_.intent(RuntimeEnvironment.getApplication()).shopHistoryResponse(lastOrder()).get());
        TableLayout table = (TableLayout) detail.findViewById(R.id.table_layout);
        // Row 2 holds the total and row 3 the discount, read from column 2 (see the layout note in
        // the history test).
        assertEquals(240000, amount(cell(table, 2, 2)));
        assertEquals(0, amount(cell(table, 3, 2)));
        assertEquals(FormatData.convertToRupiah(289000), text(detail, R.id.grand_total));
    }

    /**
     * The server must see no order request at all here, including from the first finish tap
     * without an address.
     */
    @Test
    public void finishWithoutAddressShowsTheAddressError() {
        SummaryActivity_ summary = addToCart(1);
        summary.findViewById(R.id.checkout_button).performClick();
        summary.findViewById(R.id.finish_button).performClick();
        assertEquals("Please choose an address", snackbar(summary));

        // An address the courier has no price for is no address either.
        ListAddressResponse medan = new ListAddressResponse();
        medan.setId(9);
        medan.setAddress("Jl. Gatot Subroto 7");
        medan.setCity("Medan");
        SummaryActivity_ far = launch(SummaryActivity_.class,
                SummaryActivity_.intent(RuntimeEnvironment.getApplication()).extra("parse address user", medan).get());
        // The courier's refusal comes back as a snackbar message that names the city.
        waitFor("the courier's answer", () -> String.valueOf(snackbar(far)).startsWith("No shipping to Medan"));
        far.findViewById(R.id.finish_button).performClick();
        // After a refused shipping price, finishing is treated as if no address were chosen.
        assertEquals("Please choose an address", snackbar(far));
        assertEquals(0, server.requests("api/product/order"));
    }

    /**
     * The pattern needs the id attribute directly followed by href, in that order; the assert
     * fails the test when no such link is on the page.
     */
    private static String link(String page, String id) {
        Matcher matcher = Pattern.compile("id=\"" + id + "\" href=\"([^\"]+)\"").matcher(page);
        assertTrue(matcher.find());
        return matcher.group(1);
    }

    private ShopHistoryResponse lastOrder() {
        BaseRequest request = new BaseRequest();
        request.setToken(token);
        // Blocks on the API call and takes the first entry of the returned history.
        return new NetworkService().getAPI().getHistoryShop(request).toBlocking().first().getData()[0];
    }

    /**
     * linkId is the id of the anchor to follow on the payment page: "pay" expects the paid path,
     * and any other id expects one status update request.
     */
    private VeritransActivity_ pay(String linkId) throws Exception {
        SummaryActivity_ summary = checkout(1, "20000");
        summary.findViewById(R.id.finish_button).performClick();
        waitFor("the payment page", () -> shadowOf(summary).peekNextStartedActivity() != null);
        VeritransActivity_ payment = (VeritransActivity_) next(summary);
        WebView web = (WebView) payment.findViewById(R.id.webview);
        // The URL the payment screen loaded into its WebView is fetched over real HTTP, since
        // Robolectric's WebView renders nothing.
        String url = shadowOf(web).getLastLoadedUrl();
        String page;
        try (InputStream in = new URL(url).openStream()) {
            // The "\\A" delimiter makes next() return the whole stream as one token.
            page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // Passing the link to the screen's WebViewClient acts like a tap on it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(page, linkId));
        if (linkId.equals("pay")) {
            waitFor("the shop tab", () -> shadowOf(payment).peekNextStartedActivity() != null);
            // After payment the next screen is asked for with the SHOPPING extra set to true, and
            // the stored cart is emptied.
            assertTrue(shadowOf(payment).getNextStartedActivity().getBooleanExtra("SHOPPING", false));
            assertEquals(0, Realm.getDefaultInstance().where(ShoppingProduct.class).findAll().size());
        } else {
            // For other links only the status request is awaited; which screen follows is checked
            // by the caller.
            waitFor("the status update", () -> server.requests("api/product/updateproductstatus") == 1);
        }
        return payment;
    }

    @Test
    public void paidLinkMarksTheOrderPaidAndEmptiesTheCart() throws Exception {
        pay("pay");
        assertEquals("paid", lastOrder().getStatusOrder());
    }

    @Test
    public void cancelLinkMarksTheOrderCanceledAndKeepsTheCart() throws Exception {
        VeritransActivity_ payment = pay("cancel");
        assertEquals("canceled", lastOrder().getStatusOrder());
        // An unsubscribed subscription shows the screen has handled the server's answer before the
        // cart and next screen are checked.
        waitFor("the answer", () -> AppTestCase.<Subscription>field(payment, "subscription").isUnsubscribed());
        assertEquals(1, Realm.getDefaultInstance().where(ShoppingProduct.class).findAll().size());
        // No started activity means the cancel path keeps the member on the payment screen.
        assertNull(shadowOf(payment).peekNextStartedActivity());
    }

    /**
     * This test places no order, so the one order listed must already be in the server's data.
     */
    @Test
    public void orderHistoryTabsAndDetailTableAddUp() {
        HistoryShopActivity_ history = launch(HistoryShopActivity_.class);
        waitFor("the history", () -> history.findViewById(R.id.content_history_shop).getVisibility() == android.view.View.VISIBLE);
        // Idling attaches the pager's fragments, so the second fragment and its view exist.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The second fragment is taken as the list of completed orders.
        FragmentShopList_ complete = (FragmentShopList_) history.getSupportFragmentManager().getFragments().get(1);
        RecyclerView list = (RecyclerView) complete.getView().findViewById(R.id.list_history_shop);
        assertEquals(1, count(list));
        item(list, 0).performClick();
        Activity detail = next(complete.getActivity());
        assertTrue(detail instanceof DetailHistoryShopActivity_);
        TableLayout table = (TableLayout) detail.findViewById(R.id.table_layout);
        // Header, one line, then total, discount, tax, shipping and grand total.
        assertEquals(7, table.getChildCount());
        assertEquals("Gentle Cleanser", cell(table, 1, 0));
        // Rows 2 to 6 hold the money lines, each read from column 2.
        int total = amount(cell(table, 2, 2));
        int discount = amount(cell(table, 3, 2));
        int tax = amount(cell(table, 4, 2));
        int shipping = amount(cell(table, 5, 2));
        int grand = amount(cell(table, 6, 2));
        assertEquals(240000, total);
        assertEquals(24000, discount);
        // The grand total must equal total minus discount plus tax plus shipping, whatever the tax
        // and shipping figures are.
        assertEquals(grand, total - discount + tax + shipping);
    }

    private static String cell(TableLayout table, int row, int column) {
        // Row and column are child indexes, so row 0 is the header; a cell that is not a TextView
        // throws.
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    /**
     * A trailing comma with two digits is removed before every non-digit is stripped, so for
     * example "Rp 240.000,00" becomes "Rp 240.000" and then 240000.
     */
    private static int amount(String rupiah) {
        return Integer.parseInt(rupiah.replaceAll(",\\d\\d$", "").replaceAll("[^0-9]", ""));
    }

    @Test
    public void reviewsAreListedSavedAndNeedStars() {
        DetailProductActivity_ detail = openProduct();
        detail.findViewById(R.id.button_review).performClick();
        ProductReviewActivity_ reviews = (ProductReviewActivity_) next(detail);
        RecyclerView list = (RecyclerView) reviews.findViewById(R.id.list_review);
        // The adapter is set only after the reviews load, so a non-null adapter marks the end of
        // the load.
        waitFor("the review list", () -> list.getAdapter() != null);
        assertEquals(0, count(list));

        ((EditText) reviews.findViewById(R.id.review_order)).setText("Gentle and fresh");
        reviews.findViewById(R.id.btn_submit_review).performClick();
        // Text without stars is refused with a snackbar before anything is sent.
        assertEquals("Please rate the product", snackbar(reviews));

        ((RatingBar) reviews.findViewById(R.id.rate)).setRating(4);
        reviews.findViewById(R.id.btn_submit_review).performClick();
        // The new review reaches the list only after it is saved and the list is loaded again.
        waitFor("the saved review in the list", () -> count(list) == 1);
        assertEquals("Gentle and fresh", text(item(list, 0), R.id.content_review));

        // Leaving the screen while its list loads drops the request.
        ActivityController<ProductReviewActivity_> left = Robolectric.buildActivity(ProductReviewActivity_.class, reviews.getIntent()).create();
        left.destroy();
        // The subscription is read through reflection; being unsubscribed after destroy shows the
        // request was dropped.
        assertTrue(AppTestCase.<Subscription>field(left.get(), "subscription").isUnsubscribed());
    }
}
