package com.sysalor.ad.adbase.interfaces;

/**
 * App-side resources the ad module needs: the app language is put back after an ad SDK screen.
 */
public interface AdResource {
    void updateLanguage();
}
