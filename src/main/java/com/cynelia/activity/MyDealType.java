package com.cynelia.activity;

/**
 * Package-private set of three deal kinds: selling, bought and joined.
 */
enum MyDealType {
    MY_SELLING,
    MY_BOUGHT,
    MY_JOINED
}
