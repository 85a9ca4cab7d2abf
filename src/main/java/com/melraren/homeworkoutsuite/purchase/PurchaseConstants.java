/*
 * Holds the string identifiers used for purchases: one full-access product id, three subscription
 * ids grouped in a list, and keys naming the workout categories.
 */
package com.melraren.homeworkoutsuite.purchase;

public class PurchaseConstants {

    private static final String MAIN = "main";
    public static String FULL_ACCESS = "com.example.fiveminachestandarms.full";

    public static String SUBSCRIPTION_MONTH = "com.example.fiveminchestandarms.monthyla";

    public static String SUBSCRIPTION_MONTH_WITH_TRIAL = "com.example.fiveminchestandarms.monthylb";

    public static String SUBSCRIPTION_YEAR = "com.example.fiveminchestandarms.yearlyb";

    /**
     * Holds the three subscription ids in the order month, year, month with trial, and FULL_ACCESS
     * is not part of it.
     */
    public static String[] SUBSCRIPTIONS_LIST = new String[]{
            SUBSCRIPTION_MONTH,
            SUBSCRIPTION_YEAR,
            SUBSCRIPTION_MONTH_WITH_TRIAL
    };

    /**
     * Category keys, and CHEST_AND_ARMS is also the prefix of PurchaseItem.PAYLOAD.
     */
    public static final String CHEST_AND_ARMS = "chestAndArms";
    public static final String ABS = "abs";
    public static final String BUTT_AND_LEGS = "buttAndLegs";
    public static final String FAT_AND_LOSS = "fatLoss";
    public static final String PILATES = "pilates";
    public static final String YOGA = "yoga";
}
