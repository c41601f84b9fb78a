package transaction;

import P2.a_2;
import P2.c_2;

import java.util.ArrayList;

public class ProductLiftTransaction {

    @a_2
    @c_2("ProductList")
    private ArrayList<Product> productList = new ArrayList<>();

    @a_2
    @c_2("TotalProductsLifted")
    private int TotalProductsLifted;

    @a_2
    @c_2("TransactionID")
    private String TransactionID;

    public void setProductList(ArrayList productList) {
        this.productList = productList;
    }

    /**
     * The total is set on its own and is never computed from productList here, so callers keep the
     * two in step.
     */
    public void setTotalProductsLifted(int totalProductsLifted) {
        TotalProductsLifted = totalProductsLifted;
    }

    public void setTransactionID(String transactionID) {
        TransactionID = transactionID;
    }
}
