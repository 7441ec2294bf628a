/*
 * Adds nothing to BaseThemeConfig and inherits only its no-argument constructor.
 */
package com.torrozo.tailbox.plugIn.theme.config;

public class MainActThemeConfig extends BaseThemeConfig {

}
