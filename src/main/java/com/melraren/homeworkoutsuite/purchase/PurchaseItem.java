/*
 * Collects shared constants for purchase requests and responses: item type names, bundle keys, a
 * version number, a payload string and the success response code.
 */
package com.melraren.homeworkoutsuite.purchase;

public class PurchaseItem {
    public static final boolean DEBUG = true;

    public static final String TYPE_INAPP = "inapp";
    public static final String TYPE_SUBSCRIPTION = "subs";
    public static final String BUY_INTENT = "BUY_INTENT";
    public static final int VERSION = 3;
    public static final String ITEM_DETAILS = "ITEM_ID_LIST";
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    /**
     * Built by prefixing the chest-and-arms category key to a fixed suffix.
     */
    public static final String PAYLOAD = PurchaseConstants.CHEST_AND_ARMS + ":XXXX:examplevendor";


    static final String IN_APP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    static final String DETAILS_LIST = "DETAILS_LIST";
    static final String PURCHASED_LIST = "INAPP_PURCHASE_ITEM_LIST";

    /**
     * Response code value that marks a request as successful.
     */
    public static final int RESPONSE_CODE_SUCCESS = 0;
}
