/*
 * Gson model of one product entry, with every field exposed under its JSON name. Only the quantity
 * and the SKU id can be set from outside.
 */
package transaction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Product {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("icon")
    private String icon;

    @Expose
    @SerializedName("litterQty")
    private String litterQty;

    @Expose
    @SerializedName("productQuantity")
    private int productQuantity = 0;

    @Expose
    @SerializedName("UnitOfVolume")
    private String UnitOfVolume;

    /**
     * Stored as a string that starts as "0". Gson keeps that value when the JSON lacks a price,
     * because the class has a no-argument constructor.
     */
    @Expose
    @SerializedName("price")
    private String price="0";

    @Expose
    @SerializedName("SKUID")
    private String SKUID;

    public void setProductQuantity(int productQuantity) {
        this.productQuantity = productQuantity;
    }

    public void setSKUID(String SKUID) {
        this.SKUID = SKUID;
    }
}
