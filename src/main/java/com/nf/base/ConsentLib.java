package com.nf.base;

/**
 * The consent library, registered as nf_google_cmp_lib when it is packaged.
 */
public interface ConsentLib {
    /** Whether the user gave consent. */
    boolean hasConsent();
}
