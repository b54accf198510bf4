package app.support;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

import java.util.Collections;
import java.util.Comparator;

public class PaletteHelper {

  /**
   * A null bitmap yields null rather than a palette.
   */
  public static Palette generatePalette(Bitmap bitmap) {
    if (bitmap == null) {
      return null;
    }

    return Palette.from(bitmap).generate();
  }

  /**
   * Tries the vibrant, muted, dark vibrant, dark muted, light vibrant and light muted swatches in
   * that order and takes the colour of the first one present. If none is, it takes the colour of the
   * swatch with the largest population. A null palette returns defaultColor.
   */
  public static int getDominantColor(Palette palette, int defaultColor) {
    if (palette != null) {
      if (palette.getVibrantSwatch() != null) {
        defaultColor = palette.getVibrantSwatch().getRgb();
      } else if (palette.getMutedSwatch() != null) {
        defaultColor = palette.getMutedSwatch().getRgb();
      } else if (palette.getDarkVibrantSwatch() != null) {
        defaultColor = palette.getDarkVibrantSwatch().getRgb();
      } else if (palette.getDarkMutedSwatch() != null) {
        defaultColor = palette.getDarkMutedSwatch().getRgb();
      } else if (palette.getLightVibrantSwatch() != null) {
        defaultColor = palette.getLightVibrantSwatch().getRgb();
      } else if (palette.getLightMutedSwatch() != null) {
        defaultColor = palette.getLightMutedSwatch().getRgb();
      } else if (!palette.getSwatches().isEmpty()) {
        defaultColor = Collections.max(palette.getSwatches(), SwatchComparator.getInstance()).getRgb();
      }
    }

    return defaultColor;
  }


  /**
   * compare Swatch
   */
  private static class SwatchComparator implements Comparator<Palette.Swatch> {
    private static SwatchComparator instance;

    static SwatchComparator getInstance() {
      if (instance == null) {
        instance = new SwatchComparator();
      }
      return instance;
    }

    @Override
    public int compare(Palette.Swatch first, Palette.Swatch second) {
      // Ascending by population, so Collections.max picks the most populous swatch.
      return first.getPopulation() - second.getPopulation();
    }
  }
}
