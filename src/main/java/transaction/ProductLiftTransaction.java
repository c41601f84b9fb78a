/*
 * Gson model of a product-lift transaction: a product list, a total count and a transaction id,
 * each set through its own setter.
 */
package transaction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductLiftTransaction {

    @Expose
    @SerializedName("ProductList")
    private ArrayList<Product> productList = new ArrayList<>();

    @Expose
    @SerializedName("TotalProductsLifted")
    private int TotalProductsLifted;

    @Expose
    @SerializedName("TransactionID")
    private String TransactionID;

    /**
     * The list is stored as given, and the total is set separately, not computed from it.
     */
    public void setProductList(ArrayList productList) {
        this.productList = productList;
    }

    public void setTotalProductsLifted(int totalProductsLifted) {
        TotalProductsLifted = totalProductsLifted;
    }

    public void setTransactionID(String transactionID) {
        TransactionID = transactionID;
    }
}
