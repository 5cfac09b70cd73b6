package com.brinedor.paymodel;

/**
 * What a pay group sells: a filter pack, everything, ad removal, the PIP camera or Prisma styles.
 */
public enum AppPayType {
    Filter, ALLBUY, AD, PIPCAM, Prisma
}
