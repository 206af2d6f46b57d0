/*
 * Shows one product passed in the intent and lets the user put it in a cart kept as
 * ShoppingProduct rows in Realm. afterView fills the views from the product, addCart writes the
 * entered quantity to that product's cart row, and the options menu opens the cart summary or the
 * shop history. The Realm instance opened in afterView is used by addCart and closed in onDestroy.
 */
package com.project.sintech.dermasterclinic.view.activity;

import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.database.model.ShoppingProduct;
import com.project.sintech.dermasterclinic.model.response.ProductResponse;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.utils.FormatData;
import com.project.sintech.dermasterclinic.view.dialog.DialogAnnouncement;
import com.project.sintech.dermasterclinic.view.dialog.DialogAnnouncement_;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_detail_product)
@OptionsMenu(R.menu.menu_shop)
public class DetailProductActivity extends BaseActivity{

    @ViewById
    Toolbar toolbar;

    @ViewById(R.id.image_detail_product)
    ImageView imageDetail;

    @ViewById(R.id.title_detail_product)
    TextView titleDetail;

    @ViewById(R.id.price_detail_product)
    TextView priceDetail;

    @ViewById(R.id.desc_detail_product)
    TextView descDetail;

    @ViewById(R.id.rate_product)
    TextView rateProduct;

    @ViewById(R.id.button_review)
    Button buttonReview;

    @ViewById(R.id.quantity_detail_product)
    EditText quantityDetail;

    @StringRes(R.string.label_success_cart)
    String successMessage;

    @StringRes(R.string.action_label_review)
    String sReview;

    @StringRes(R.string.error_quantity)
    String errorQuantity;

    private ProductResponse productResponse;

    private Realm realm;

    private RealmResults<ShoppingProduct> shoppingProducts;

    @AfterViews
    protected void afterView() {

        realm = Realm.getDefaultInstance();

        // The product arrives as a Serializable extra under this exact key, so the starting screen
        // must use the same one.
        productResponse = (ProductResponse) getIntent().getSerializableExtra("parse product response");

        if (productResponse!=null) {
            toolbar.setTitle(productResponse.getName());
            titleDetail.setText(productResponse.getName());

            priceDetail.setText(FormatData.convertToRupiah(productResponse.getPrice()));
            descDetail.setText(productResponse.getDesc());
            rateProduct.setText(""+productResponse.getTotalRate());
            buttonReview.setText(productResponse.getTotalReview() + " " + sReview);

            // The image path must not be null; an empty path skips loading, otherwise it is joined
            // to the service base URL.
            if (!productResponse.getProductImage().isEmpty()) {
                String url = NetworkService.BASE_URL + productResponse.getProductImage();
                Picasso.with(this).load(url).into(imageDetail);
            }
        }

        // The toolbar is attached even when no product came, only without a title.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Click(R.id.button_review)
    protected void toReview() {
        // Passes the same product on to the review screen.
        ProductReviewActivity_.intent(this).productResponse(productResponse).start();
    }

    @OptionsItem(android.R.id.home)
    protected void setBack() {
        onBackPressed();
    }

    @OptionsItem(R.id.action_cart)
    protected void actionCart() {
        SummaryActivity_.intent(this).start();
    }

    @OptionsItem(R.id.action_history)
    protected void actionHistory() {
        HistoryShopActivity_.intent(this).start();
    }

    @Click(R.id.button_cart)
    protected void addCart() {

        // A field that is empty or not a whole number is marked, and nothing is added.
        int quantity;
        try {
            quantity = Integer.parseInt(quantityDetail.getText().toString());
        } catch (NumberFormatException e) {
            quantityDetail.setError(errorQuantity);
            return;
        }

        // Looks up the cart row by product id, passed as a Long to match the query on idProduct.
        ShoppingProduct shoppingProduct = realm.where(ShoppingProduct.class).equalTo("idProduct", Long.valueOf(productResponse.getId())).findFirst();

        // An existing row gets the new quantity in place of the old one, so with 2 in the cart,
        // entering 3 leaves 3 rather than 5.
        if (shoppingProduct!=null) {
            realm.beginTransaction();

            shoppingProduct.setQuantity(quantity);

            realm.commitTransaction();
        } else {
            realm.beginTransaction();

            // A new row copies id, name, price and image so the cart can show it without the
            // product response.
            ShoppingProduct newShoppingProduct = realm.createObject(ShoppingProduct.class);
            newShoppingProduct.setIdProduct(productResponse.getId());
            newShoppingProduct.setName(productResponse.getName());
            newShoppingProduct.setQuantity(quantity);
            newShoppingProduct.setPrice(productResponse.getPrice());
            newShoppingProduct.setProductImage(productResponse.getProductImage());

            realm.commitTransaction();
        }

        // The confirmation is shown only after the write is committed.
        DialogAnnouncement dialogAnnouncement = DialogAnnouncement_.builder().message(successMessage).build();
        dialogAnnouncement.show(getFragmentManager(), "shop");

        RealmQuery realmQuery = realm.where(ShoppingProduct.class);
        // Logs the whole cart under the tag SHOPPING.
        Log.d("SHOPPING", realmQuery.findAll().toString());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in afterView once the screen is destroyed.
        realm.close();
    }

}
