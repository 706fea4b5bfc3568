package com.cynelia.data.mode;

/**
 * Trade assurance plan of an item: none, or pay after delivery.
 */
public enum InsuranceType {
    eNone,
    ePayAfterDelivery;

    private static final String PAY_AFTER_DELIVERY = "PayAfterDelivery";
    private static final String NONE = "None";

    /**
     * The value the server uses for the plan.
     */
    public static String getInsuranceTypeString(InsuranceType type) {
        return type == ePayAfterDelivery ? PAY_AFTER_DELIVERY : NONE;
    }

    /**
     * The plan for a server value; anything unknown, including null, is eNone.
     */
    public static InsuranceType getInsuranceType(String value) {
        return PAY_AFTER_DELIVERY.equals(value) ? ePayAfterDelivery : eNone;
    }
}
