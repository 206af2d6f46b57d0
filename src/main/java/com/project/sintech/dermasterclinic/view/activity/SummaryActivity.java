/*
 * Shows the cart's checkout summary and sends the order: the products stored in the local Realm
 * database, the delivery address passed in the intent, the shipping cost, discount, tax and grand
 * total. afterView queries the cart, fills the list and totals, and, when an address was passed,
 * reveals the checkout section and asks the presenter for the shipping price of the address's
 * city. successCheckOngkir stores that price and recomputes the totals, which sets the grand
 * total; finishButton then builds an order request from the session token, the current date, that
 * total and the cart items. On success the payment screen opens with the order response. The Realm
 * instance is reopened on each afterView run and closed in onDestroy.
 */
package com.project.sintech.dermasterclinic.view.activity;

import android.app.ProgressDialog;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.database.model.DBLoginResponse;
import com.project.sintech.dermasterclinic.database.model.ShoppingProduct;
import com.project.sintech.dermasterclinic.model.callback.SummaryCallback;
import com.project.sintech.dermasterclinic.model.dto.ProductModel;
import com.project.sintech.dermasterclinic.model.request.OngkirRequest;
import com.project.sintech.dermasterclinic.model.request.OrderProductRequest;
import com.project.sintech.dermasterclinic.model.response.ListAddressResponse;
import com.project.sintech.dermasterclinic.model.response.OngkirResponse;
import com.project.sintech.dermasterclinic.model.response.OrderProductResponse;
import com.project.sintech.dermasterclinic.presenter.CheckoutPresenter;
import com.project.sintech.dermasterclinic.process.session.LoginSession;
import com.project.sintech.dermasterclinic.utils.FormatData;
import com.project.sintech.dermasterclinic.view.interfacev.CheckoutView;
import com.project.sintech.dermasterclinic.widget.adapter.SummaryAdapter;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import rx.Subscription;

@EActivity(R.layout.activity_summary_product)
public class SummaryActivity extends BaseActivity implements CheckoutView {

    @StringRes(R.string.title_summary)
    String sTitle;

    @StringRes(R.string.error_address)
    String errAddress;

    @StringRes(R.string.label_development)
    String sMessage;

    @StringRes(R.string.error_connection)
    String errorCon;

    @StringRes(R.string.action_label_retry)
    String retry;

    @ViewById(R.id.total_checkout)
    TextView totalCheckout;

    @ViewById(R.id.discount)
    TextView discountTv;

    @ViewById(R.id.ppn)
    TextView ppnTv;

    @ViewById(R.id.total_payment)
    TextView totalPayment;


    @ViewById
    Toolbar toolbar;

    @ViewById(R.id.finish_button)
    Button finishSummaryButton;

    /**
     * Leaves for the address list; this activity is finished rather than kept behind it.
     */
    @Click(R.id.change_button)
    protected void changeButton() {
        MyAddressActivity_.intent(this).start();
        finish();
    }

    @ViewById(R.id.list_summary_product)
    RecyclerView listSummary;

    @ViewById(R.id.shipping_cost)
    TextView shippingCost;

    @ViewById(R.id.address_checkout)
    TextView addressCheckout;

    @ViewById(R.id.total_price)
    TextView totalPrice;

    @ViewById(R.id.detail_bottom)
    RelativeLayout relativeLayout;

    @ViewById(R.id.frame_checkout)
    LinearLayout frameLayout;

    @ViewById(R.id.layout_summary)
    LinearLayout layoutSummary;

    @ViewById(R.id.layout_empty)
    LinearLayout layoutEmpty;

    @Bean
    CheckoutPresenter checkoutPresenter;

    private ProgressDialog progressDialog;

    @Bean
    SummaryAdapter summaryAdapter;

    private Subscription subscription;

    private RealmResults<ShoppingProduct> realmResults;

    private RecyclerView.LayoutManager layoutManager;

    private LoginSession loginSession;

    private ArrayList<ProductModel> productModels;

    private RealmQuery realmQuery;

    private Realm realm;

    private ListAddressResponse listAddressResponse;

    /**
     * totalSum is the cart subtotal before discount; totalPlusOngkir is the amount sent as grand
     * total and stays 0 until a shipping price is received, because only setTotalPrice sets it and
     * only when ongkirResponse is present.
     */
    private int totalPlusOngkir, totalSum;

    /**
     * Set by successCheckOngkir; null until the shipping price for the address's city arrives.
     */
    private OngkirResponse ongkirResponse;

    /**
     * Also rerun on every quantity change and by retry. Each run closes the previous run's Realm
     * instance, fetches a new one, queries the cart again and re-reads the address extra.
     */
    @AfterViews
    protected void afterView() {
        toolbar.setTitle(sTitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (realm != null) {
            realm.close();
        }
        realm = Realm.getDefaultInstance();
        realmQuery = realm.where(ShoppingProduct.class);
        realmResults = realmQuery.findAll();


        loginSession = new LoginSession(this);
        productModels = new ArrayList<ProductModel>();

        layoutManager = new LinearLayoutManager(this);
        listSummary.setLayoutManager(layoutManager);

        // Null when the screen was opened without this extra; then the checkout section is not
        // revealed here and no shipping price is requested.
        listAddressResponse = (ListAddressResponse) getIntent().getSerializableExtra("parse address user");

        checkoutPresenter.setCheckoutView(this);

        // An empty cart shows the empty layout and skips the totals.
        if(realmResults.isEmpty()) {
            layoutEmpty.setVisibility(View.VISIBLE);
            layoutSummary.setVisibility(View.GONE);
        } else {
            layoutEmpty.setVisibility(View.GONE);
            layoutSummary.setVisibility(View.VISIBLE);

            summaryAdapter.setShoppingProducts(realmResults);
            listSummary.setAdapter(summaryAdapter);
            setTotalPrice();
        }

        // Each quantity change in the list reruns the whole setup, so the list and totals follow
        // the updated Realm rows.
        summaryAdapter.setChangeQuantity(new SummaryCallback() {
            @Override
            public void changeQuantity() {
                afterView();
            }
        });

        if(listAddressResponse != null) {
            // With an address present, the checkout section and finish button are revealed at
            // once, without a tap.
            checkoutButton();

            addressCheckout.setText(listAddressResponse.getAddress()+", "+listAddressResponse.getProvince()+", "+listAddressResponse.getCity());
            addressCheckout.setVisibility(View.VISIBLE);

            OngkirRequest ongkirRequest = new OngkirRequest();
            ongkirRequest.setCityName(listAddressResponse.getCity());
            // The answer arrives in successCheckOngkir, which completes the totals.
            checkoutPresenter.executeCheckOngkir(ongkirRequest);
        }
    }

    /**
     * Runs on the UI thread. Sums price times quantity over every cart row, applies the card-level
     * discount, then 10% tax on the discounted amount, all in truncating integer arithmetic.
     * Example: a subtotal of 200000 at silver gives discount 10000, a taxed base of 190000 and tax
     * 19000; with shipping of 15000 the grand total is 200000 + 15000 + 19000 - 10000 = 224000.
     */
    @UiThread
    protected void setTotalPrice() {
        realmQuery = realm.where(ShoppingProduct.class);
        realmResults = realmQuery.findAll();

        totalSum=0;
        for(int i=0; i<realmResults.size();i++){
            int total = realmResults.get(i).getPrice() * realmResults.get(i).getQuantity();
            totalSum += total;
        }

        // Discount percentage depends on the member's card level
        realmQuery = realm.where(DBLoginResponse.class);
        RealmResults<DBLoginResponse> realmLoginResults = realmQuery.equalTo("token", loginSession.getToken()).findAll();
        // Reads the login row of the session's token. Levels are compared ignoring case, and an unknown
        // level leaves the discount at 0%.
        String cardLv = realmLoginResults.get(0).getTitleLevelPoint();

        int percent = 0;
        if(cardLv.equalsIgnoreCase("blue")){
            percent = 0;
        }else if(cardLv.equalsIgnoreCase("silver")){
            percent = 5;
        }else if(cardLv.equalsIgnoreCase("gold")){
            percent = 10;
        }else if(cardLv.equalsIgnoreCase("platinum")){
            percent = 15;
        }else if(cardLv.equalsIgnoreCase("solitaire")){
            percent= 15;
        }
        // Integer division truncates: a subtotal of 12345 at 5% gives 61725 / 100 = 617.
        int discount = (totalSum*percent)/100;
        int totalAftDiscount = totalSum - discount;
        int ppn  = (totalAftDiscount * 10) /100;


        totalPrice.setText(FormatData.convertToRupiah(totalSum));
        // The same subtotal fills two fields.
        totalCheckout.setText(FormatData.convertToRupiah(totalSum));
        discountTv.setText(FormatData.convertToRupiah(discount));
        ppnTv.setText(FormatData.convertToRupiah(ppn));

        // Until the shipping price is known, the payment total field is left as it was.
        if(ongkirResponse != null) {
            totalPlusOngkir = totalSum + ongkirResponse.getPriceOngkir() + ppn - discount;
            totalPayment.setText(FormatData.convertToRupiah(totalPlusOngkir));
        }
    }

    /**
     * Rebuilds the order items from the current cart rows; clearing the list first keeps repeated
     * orders from carrying duplicate items. Each item holds the product id, the quantity and price
     * times quantity, so a price of 50000 with quantity 3 gives 150000.
     */
    protected ArrayList<ProductModel> setProduct() {
        realmQuery = realm.where(ShoppingProduct.class);
        realmResults = realmQuery.findAll();

        productModels.clear();

        int priceTimesQuantity;

        for(int i=0; i<realmResults.size(); i++)
        {
            priceTimesQuantity = realmResults.get(i).getPrice();
            priceTimesQuantity *= realmResults.get(i).getQuantity();
            ProductModel productModel = new ProductModel();
            productModel.setProductId(realmResults.get(i).getIdProduct());
            productModel.setQuantity(realmResults.get(i).getQuantity());
            productModel.setPriceTimesQuantity(priceTimesQuantity);

            productModels.add(productModel);
        }
        return productModels;
    }

    @Click(R.id.checkout_button)
    protected void checkoutButton(){
        frameLayout.setVisibility(View.VISIBLE);
        relativeLayout.setVisibility(View.GONE);
        finishSummaryButton.setVisibility(View.VISIBLE);
    }


    @Click(R.id.finish_button)
    protected void finishButton(){
        // The order date is the device's current date as year-month-day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        OrderProductRequest orderProductRequest = new OrderProductRequest();
        orderProductRequest.setToken(loginSession.getToken());
        orderProductRequest.setOrderDate(simpleDateFormat.format(new Date()));
        // Whatever setTotalPrice last computed; 0 if no shipping price has arrived.
        orderProductRequest.setGrandTotal(totalPlusOngkir);

        // An address id of 0, or an address whose shipping price is not known (yet), counts as no
        // address. In that case the shipping id sent is 0 and no shipping amount is set.
        if ((listAddressResponse != null) && (listAddressResponse.getId() != 0L) && (ongkirResponse != null)) {
            orderProductRequest.setShippingAmount(ongkirResponse.getPriceOngkir());
            orderProductRequest.setShippingAddressId(listAddressResponse.getId());
        }
        else {
            orderProductRequest.setShippingAddressId(0L);
        }

        // The item list is sent as a plain object array.
        Object[] model = setProduct().toArray();
        orderProductRequest.setProduct(model);

        checkoutPresenter.setOrderProductRequest(orderProductRequest);
        // The result comes back through this activity's CheckoutView callbacks, since afterView
        // registered it as the presenter's view.
        checkoutPresenter.execute();
    }

    @OptionsItem(android.R.id.home)
    protected void backToolbar() {
        onBackPressed();
    }


    @Override
    public void successSendData(OrderProductResponse orderProductResponse) {
        // Opens the payment screen with the order response; this screen is not finished and stays
        // behind it.
        VeritransActivity_.intent(this).orderProductResponse(orderProductResponse).start();
    }

    @Override
    public void successCheckOngkir(OngkirResponse ongkirResponse) {
        this.ongkirResponse = ongkirResponse;
        // Shown as the raw number, unlike the other amounts, which go through the rupiah
        // formatter.
        shippingCost.setText(ongkirResponse.getPriceOngkir() + "");
        setTotalPrice();
    }

    @Override
    public void errorAddress() {
        Snackbar.make(layoutSummary, errAddress, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void setConnectionError() {
        // The retry reruns afterView, which reloads the cart and, when an address is present,
        // requests the shipping price again.
        Snackbar.make(layoutSummary, errorCon, Snackbar.LENGTH_INDEFINITE)
                .setAction(retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        afterView();

                    }
                }).show();
    }

    @Override
    public void setErrorMessage(String message) {
        Snackbar.make(layoutSummary, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showProgress() {
        // A new dialog that the user cannot cancel is created on every call, after the one before
        // it is dismissed, so only the most recent one shows.
        hideProgress();
        progressDialog = new ProgressDialog(this, R.style.MyTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void rxUnSubscribe(Subscription subscription) {
        // A null subscription is ignored, so the one kept before stays.
        if (subscription != null)
            this.subscription = subscription;
    }

    @Override
    public void invalidSession() {
        LoginActivity_.intent(this).start();
        finish();
        loginSession.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running request first, then closes the Realm instance opened by the last
        // afterView run.
        if(subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        realm.close();
    }

}
