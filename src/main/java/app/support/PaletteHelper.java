package app.support;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Comparator;

public class PaletteHelper {

  /**
   * A null bitmap yields null rather than a palette.
   */
  public static b.q.a.b_2 generatePalette(Bitmap bitmap) {
    if (bitmap == null) {
      return null;
    }

    return b.q.a.b_2.b(bitmap).b();
  }

  /**
   * Tries q, m, h, g, k and j in that order and takes e() from the first non-null one. If all are
   * null, it takes e() from the entry of o() with the largest d(). A null palette returns
   * defaultColor.
   */
  public static int getDominantColor(b.q.a.b_2 palette, int defaultColor) {
    if (palette != null) {
      if (palette.q() != null) {
        defaultColor = palette.q().e();
      } else if (palette.m() != null) {
        defaultColor = palette.m().e();
      } else if (palette.h() != null) {
        defaultColor = palette.h().e();
      } else if (palette.g() != null) {
        defaultColor = palette.g().e();
      } else if (palette.k() != null) {
        defaultColor = palette.k().e();
      } else if (palette.j() != null) {
        defaultColor = palette.j().e();
      } else if (!palette.o().isEmpty()) {
        defaultColor = Collections.max(palette.o(), SwatchComparator.getInstance()).e();
      }
    }

    return defaultColor;
  }


  /**
   * compare Swatch
   */
  private static class SwatchComparator implements Comparator<b.q.a.b_2.e_2> {
    private static SwatchComparator instance;

    static SwatchComparator getInstance() {
      if (instance == null) {
        instance = new SwatchComparator();
      }
      return instance;
    }

    @Override
    public int compare(b.q.a.b_2.e_2 first, b.q.a.b_2.e_2 second) {
      // Ascending by d(), so Collections.max picks the highest d().
      return first.d() - second.d();
    }
  }
}
