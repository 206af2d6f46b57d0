/*
 * Builds one row of a three-column shop order table with product, quantity and price cells,
 * inflated from layout_list_table_shop through AndroidAnnotations. The caller first stores values
 * with the setters and then calls one fill method, which reads those fields at call time.
 * addHeader paints the column labels, and setContentData writes one product line from the
 * ShopProductModel. The summary methods each write a bold, centered label and a Rupiah-formatted
 * amount. The @ViewById fields are injected by the library after inflation, so the fill methods
 * need an instance built through the generated subclass.
 */
package com.project.sintech.dermasterclinic.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TableRow;
import android.widget.TextView;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.dto.ShopProductModel;
import com.project.sintech.dermasterclinic.utils.FormatData;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.StringRes;

@EViewGroup(R.layout.layout_list_table_shop)
public class RowTableShopHistory extends TableRow {
    @ViewById(R.id.product_name)
    TextView productName;

    /**
     * With no id given, these bind to the layout views whose ids match the field names, quantity
     * and price.
     */
    @ViewById
    TextView quantity,price;

    /**
     * Header cell background, used only by addHeader. bWhite below is the header text colour.
     */
    @ColorRes(R.color.background_blue)
    int bBlue;

    @ColorRes(android.R.color.white)
    int bWhite;

    /**
     * The first three labels head the columns in addHeader, and the rest label the summary rows
     * written by the add methods.
     */
    @StringRes(R.string.label_product)
    String sProduct;

    @StringRes(R.string.label_quantity)
    String sQuantity;

    @StringRes(R.string.label_price)
    String sPrice;

    @StringRes(R.string.label_total)
    String sTotal;

    @StringRes(R.string.label_discount)
    String sDiscount;

    @StringRes(R.string.label_ppn)
    String sTax;

    @StringRes(R.string.label_shipping_cost)
    String sShipping;

    @StringRes(R.string.label_total_payment)
    String sGrandTotal;

    ShopProductModel shopProductModel;

    /**
     * Amount fields default to 0 until set, so calling a summary method before its setter shows a
     * formatted zero.
     */
    int discount;

    public void setShopProductModel(ShopProductModel shopProductModel) {
        this.shopProductModel = shopProductModel;
    }

    int total;

    public void setTotal(int total) {
        this.total = total;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setTax(int tax) {
        this.tax = tax;
    }

    public void setOngkir(int ongkir) {
        this.ongkir = ongkir;
    }

    public void setGrandTotal(int grandTotal) {
        this.grandTotal = grandTotal;
    }

    int tax;

    int ongkir;

    int grandTotal;

    public RowTableShopHistory(Context context) {
        super(context);
    }

    /**
     * Only productName and price are centered, so quantity keeps whatever gravity the layout gives
     * it.
     */
    public void addHeader(){
        productName.setText(sProduct);
        quantity.setText(sQuantity);
        price.setText(sPrice);

        productName.setGravity(Gravity.CENTER);
        price.setGravity(Gravity.CENTER);

        productName.setBackgroundColor(bBlue);
        quantity.setBackgroundColor(bBlue);
        price.setBackgroundColor(bBlue);

        productName.setTextColor(bWhite);
        quantity.setTextColor(bWhite);
        price.setTextColor(bWhite);
    }

    /**
     * Does nothing when no model was set, leaving the layout's default text. Quantity becomes text
     * by concatenation, so 3 becomes "3". Price shows getPriceTimesQuantity passed through
     * FormatData.convertToRupiah.
     */
    public void setContentData(){
        if(shopProductModel != null) {
            productName.setText(shopProductModel.getProductName());
            quantity.setText(shopProductModel.getProductQuantity()+"");
            price.setText(FormatData.convertToRupiah(shopProductModel.getPriceTimesQuantity()));
        }
    }

    /**
     * Summary rows put the label in the product column and the amount in the price column and
     * leave the quantity cell untouched. addDiscount, addTax, addShipping and addGrandTotal repeat
     * this pattern with their own label and field.
     */
    public void addTotal(){
        productName.setText(sTotal);
        productName.setGravity(Gravity.CENTER);
        productName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        price.setText(FormatData.convertToRupiah(total));
    }

    public void addDiscount(){
        productName.setText(sDiscount);
        productName.setGravity(Gravity.CENTER);
        productName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        price.setText(FormatData.convertToRupiah(discount));
    }

    public void addTax(){
        productName.setText(sTax);
        productName.setGravity(Gravity.CENTER);
        productName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        price.setText(FormatData.convertToRupiah(tax));
    }

    public void addShipping(){
        productName.setText(sShipping);
        productName.setGravity(Gravity.CENTER);
        productName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        price.setText(FormatData.convertToRupiah(ongkir));
    }

    public void addGrandTotal(){
        productName.setText(sGrandTotal);
        productName.setGravity(Gravity.CENTER);
        productName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        price.setText(FormatData.convertToRupiah(grandTotal));
    }
}
