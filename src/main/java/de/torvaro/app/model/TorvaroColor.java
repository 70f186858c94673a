/*
 * Holds a primary and a secondary color as packed ARGB ints, both defaulting to 0.
 */
package de.torvaro.app.model;

import android.support.annotation.ColorInt;

public class TorvaroColor {
  @ColorInt int color;
  @ColorInt int colorSecondary;

  public int getColor() {
    return color;
  }
  public int getColorSecondary() {
    return colorSecondary;
  }
}
