/*
 * Shows one past shop order passed as an intent extra: text views get its date, status, reference,
 * shipping receipt, address, phone and note, and a table lists its products. Below the products
 * the table adds subtotal, discount, tax, shipping and grand total rows, with the subtotal,
 * discount and tax worked back from the grand total, the shipping amount and the member level
 * stored with the current login in Realm. Nothing is shown without the extra.
 */
package com.project.sintech.dermasterclinic.view.activity;

import android.support.v7.widget.Toolbar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.database.model.DBLoginResponse;
import com.project.sintech.dermasterclinic.model.dto.ShopProductModel;
import com.project.sintech.dermasterclinic.model.response.ShopHistoryResponse;
import com.project.sintech.dermasterclinic.process.session.LoginSession;
import com.project.sintech.dermasterclinic.utils.FormatData;
import com.project.sintech.dermasterclinic.widget.RowTableShopHistory;
import com.project.sintech.dermasterclinic.widget.RowTableShopHistory_;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_detail_history_shop)
public class DetailHistoryShopActivity extends BaseActivity {

    @ViewById
    Toolbar toolbar;

    @Extra
    ShopHistoryResponse shopHistoryResponse;

    @StringRes(R.string.title_order_product)
    String title;

    @ViewById(R.id.status_order)
    TextView statusOrder;

    @ViewById(R.id.date_detail)
    TextView dateDetail;

    @ViewById(R.id.grand_total)
    TextView grandTotal;

    @ViewById(R.id.reference_num)
    TextView referenceNum;

    @ViewById(R.id.resi_jne)
    TextView resiJne;

    @ViewById(R.id.address_order)
    TextView addressOrder;

    @ViewById(R.id.phone_order)
    TextView phoneNumber;

    @ViewById(R.id.note)
    TextView note;

    @ViewById(R.id.table_layout)
    TableLayout tableLayout;

    @AfterViews
    protected void afterView() {

        if (shopHistoryResponse!=null) {
            toolbar.setTitle(title);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            dateDetail.setText(FormatData.formatDateMonth(shopHistoryResponse.getDateOrder()));
            grandTotal.setText(FormatData.convertToRupiah(shopHistoryResponse.getGrandTotal()));
            statusOrder.setText(shopHistoryResponse.getStatusOrder());
            referenceNum.setText(shopHistoryResponse.getReferenceNum());
            resiJne.setText(shopHistoryResponse.getResiJne());
            addressOrder.setText(shopHistoryResponse.getAddress());
            phoneNumber.setText(shopHistoryResponse.getPhone());
            note.setText(shopHistoryResponse.getNoteAddress());

            addList();

        }
    }

    private void addList() {

        // The header row goes in first, then one row per product in array order, so the product
        // array must not be null.
        RowTableShopHistory rowTableShopHistory = RowTableShopHistory_.build(this);
        rowTableShopHistory.addHeader();
        tableLayout.addView(rowTableShopHistory);

        ShopProductModel[] shopProductModel = shopHistoryResponse.getShopProductModels();

        for (int i = 0;i<shopProductModel.length;i++) {
            RowTableShopHistory tableShopHistory = RowTableShopHistory_.build(this);
            tableShopHistory.setShopProductModel(shopProductModel[i]);
            tableShopHistory.setContentData();
            tableLayout.addView(tableShopHistory);

        }

        // The shipping amount is taken out and the 10% tax inside the rest is split off; for a
        // grand total of 125000 with 15000 shipping, total is 110000, tax is 110000 * 10 / 110 =
        // 10000 and the amount before tax is 100000. Integer division drops any fraction.
        int total = shopHistoryResponse.getGrandTotal() - shopHistoryResponse.getShippingAmount();
        int tax = total * 10 / 110;
        int totalBefTax = total - tax;

        // A local Realm instance, closed right after the level string has been read out of it.
        Realm realm = Realm.getDefaultInstance();
        RealmQuery realmQuery = realm.where(DBLoginResponse.class);
        RealmResults<DBLoginResponse> realmLoginResults = realmQuery.equalTo("token", new LoginSession(this).getToken()).findAll();

        // Reads the level from the login row of the session's token, so that row must exist.
        String cardLv = realmLoginResults.get(0).getTitleLevelPoint();
        realm.close();

        int discount = 0;

        // Levels are matched ignoring case. Any other value leaves the discount at 0. The cart
        // takes silver 5%, gold 10%, platinum and solitaire 15% off the amount before discount,
        // so the discount is that share of it, worked back from the amount after it.
        if (cardLv.equalsIgnoreCase("silver")) {
            discount = totalBefTax * 5 / 95;
        } else if (cardLv.equalsIgnoreCase("gold")) {
            discount = totalBefTax * 10 / 90;
        } else if (cardLv.equalsIgnoreCase("platinum")) {
            discount = totalBefTax * 15 / 85;
        } else if (cardLv.equalsIgnoreCase("solitaire")){
            discount = totalBefTax * 15 / 85;
        }

        // For a silver member with 100000 before tax the discount is 100000 * 5 / 95 = 5263, so
        // the amount before discount shown is 105263.
        int totalBefDiscount = totalBefTax + discount;

        // The summary rows follow in a fixed order, total, discount, tax, shipping, grand total,
        // each built, given its amount and then laid out by its add method.
        RowTableShopHistory rowTotal = RowTableShopHistory_.build(this);
        rowTotal.setTotal(totalBefDiscount);
        rowTotal.addTotal();
        tableLayout.addView(rowTotal);

        RowTableShopHistory rowDisc = RowTableShopHistory_.build(this);
        rowDisc.setDiscount(discount);
        rowDisc.addDiscount();
        tableLayout.addView(rowDisc);

        RowTableShopHistory rowPPN = RowTableShopHistory_.build(this);
        rowPPN.setTax(tax);
        rowPPN.addTax();
        tableLayout.addView(rowPPN);

        RowTableShopHistory rowOngkir = RowTableShopHistory_.build(this);
        rowOngkir.setOngkir(shopHistoryResponse.getShippingAmount());
        rowOngkir.addShipping();
        tableLayout.addView(rowOngkir);

        RowTableShopHistory rowGrandTotal = RowTableShopHistory_.build(this);
        // The last row shows the received grand total, not a sum of the rows above, so the
        // truncation in the integer steps never changes it.
        rowGrandTotal.setGrandTotal(shopHistoryResponse.getGrandTotal());
        rowGrandTotal.addGrandTotal();
        tableLayout.addView(rowGrandTotal);

    }

    @OptionsItem(android.R.id.home)
    protected void backToolbar() {
        // The toolbar's up arrow acts like the back key.
        onBackPressed();
    }
}
