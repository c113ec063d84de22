package com.galranex.mobile.utils.mangopay;

import com.galranex.mobile.utils.mangopay.model.CardRegistration;
import com.galranex.mobile.utils.mangopay.model.exception.MangoException;

/**
 * Outcome of MangoPay.registerCard, given on the main thread.
 */
public interface Callback {
    void success(CardRegistration jsonResponse);

    void failure(MangoException error);
}
