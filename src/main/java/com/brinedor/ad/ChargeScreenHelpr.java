package com.brinedor.ad;

import unnamed.AdVariantFacade;
import unnamed.ChargeLockManager;

/**
 * Hands out the charge-screen lock helper: the flavour's one when AdVariantFacade has a factory,
 * else the default ChargeLockManager, which locks nothing.
 */
public class ChargeScreenHelpr {

    private static ChargeScreenHelpr instance;
    private ChargeLockManager chargeHelpr;

    public static synchronized ChargeScreenHelpr shareInstance() {
        if (instance == null) {
            instance = new ChargeScreenHelpr();
        }
        return instance;
    }

    public synchronized ChargeLockManager getChargeHelpr() {
        if (chargeHelpr == null) {
            chargeHelpr = AdVariantFacade.getChargeLockManager();
            if (chargeHelpr == null) {
                chargeHelpr = new ChargeLockManager();
            }
        }
        return chargeHelpr;
    }
}
