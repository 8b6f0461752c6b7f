package com.fennoria.conference2016;

/**
 * The exhibition map page (mapPageLayout's hidden button), shown like any other link.
 */
public class offlineMap extends whatsOn {
}
