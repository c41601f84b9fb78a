package transaction;

import P2.a_2;
import P2.c_2;

public class Product {

    @a_2
    @c_2("name")
    private String name;

    @a_2
    @c_2("icon")
    private String icon;

    @a_2
    @c_2("litterQty")
    private String litterQty;

    @a_2
    @c_2("productQuantity")
    private int productQuantity = 0;

    @a_2
    @c_2("UnitOfVolume")
    private String UnitOfVolume;

    /**
     * Only price ("0") and productQuantity (0) have defaults. The other fields stay null until
     * set.
     */
    @a_2
    @c_2("price")
    private String price="0";

    @a_2
    @c_2("SKUID")
    private String SKUID;

    public void setProductQuantity(int productQuantity) {
        this.productQuantity = productQuantity;
    }

    public void setSKUID(String SKUID) {
        this.SKUID = SKUID;
    }
}
