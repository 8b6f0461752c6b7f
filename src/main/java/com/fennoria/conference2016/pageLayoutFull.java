package com.fennoria.conference2016;

/**
 * A page opened from NavigationFull; shown like pageLayout.
 */
public class pageLayoutFull extends pageLayout {
}
