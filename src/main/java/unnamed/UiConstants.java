/*
 * Spacing constants in dip for layouts, in seven density families. Each family scales its mdpi
 * value by about 0.75, 1.33, 1.5, 2, 3 and 4 for ldpi, tvdpi, hdpi, xhdpi, xxhdpi and xxxhdpi,
 * rounded to whole dip: 8 becomes 6, 11, 12, 16, 24 and 32. As interface fields they are static
 * and final, so every layout shares the same Spacing and LayoutParams objects.
 */
package unnamed;

import android.widget.LinearLayout;

/**
 * Constantes d'affichage : espacements par densité d'écran.
 */
public interface UiConstants {

	/** Espacement du contenu des sections et des champs. */
	Spacing CONTENT_SPACING = new Spacing(5, 2, 5, 2);

	/** Espacement des rangées. */
	Spacing ROW_SPACING = new Spacing(0, 2, 0, 2);

	/** Paramètres de layout partagés des rangées. */
	LinearLayout.LayoutParams ROW_LAYOUT_PARAMS = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

	/**
	 * Inner padding of buttons; mdpi 8 by 6 gives hdpi 12 by 9 at 1.5 times.
	 */
	Spacing BUTTON_PADDING_LDPI = new Spacing(6, 4, 6, 4);
	Spacing BUTTON_PADDING_MDPI = new Spacing(8, 6, 8, 6);
	Spacing BUTTON_PADDING_TVDPI = new Spacing(11, 8, 11, 8);
	Spacing BUTTON_PADDING_HDPI = new Spacing(12, 9, 12, 9);
	Spacing BUTTON_PADDING_XHDPI = new Spacing(16, 12, 16, 12);
	Spacing BUTTON_PADDING_XXHDPI = new Spacing(24, 18, 24, 18);
	Spacing BUTTON_PADDING_XXXHDPI = new Spacing(32, 24, 32, 24);
	/**
	 * Horizontal spacing around a button's label, none above or below.
	 */
	Spacing BUTTON_LABEL_SPACING_LDPI = new Spacing(3, 0, 3, 0);
	Spacing BUTTON_LABEL_SPACING_MDPI = new Spacing(4, 0, 4, 0);
	Spacing BUTTON_LABEL_SPACING_TVDPI = new Spacing(5, 0, 5, 0);
	Spacing BUTTON_LABEL_SPACING_HDPI = new Spacing(6, 0, 6, 0);
	Spacing BUTTON_LABEL_SPACING_XHDPI = new Spacing(8, 0, 8, 0);
	Spacing BUTTON_LABEL_SPACING_XXHDPI = new Spacing(12, 0, 12, 0);
	Spacing BUTTON_LABEL_SPACING_XXXHDPI = new Spacing(16, 0, 16, 0);
	/**
	 * Right-side gap only, between a button's image and its label.
	 */
	Spacing BUTTON_IMAGE_SPACING_LDPI = new Spacing(0, 0, 3, 0);
	Spacing BUTTON_IMAGE_SPACING_MDPI = new Spacing(0, 0, 4, 0);
	Spacing BUTTON_IMAGE_SPACING_TVDPI = new Spacing(0, 0, 5, 0);
	Spacing BUTTON_IMAGE_SPACING_HDPI = new Spacing(0, 0, 6, 0);
	Spacing BUTTON_IMAGE_SPACING_XHDPI = new Spacing(0, 0, 8, 0);
	Spacing BUTTON_IMAGE_SPACING_XXHDPI = new Spacing(0, 0, 12, 0);
	Spacing BUTTON_IMAGE_SPACING_XXXHDPI = new Spacing(0, 0, 16, 0);
	/**
	 * Left and right gaps between items placed side by side.
	 */
	Spacing HORIZONTAL_SPACING_LDPI = new Spacing(4, 0, 4, 0);
	Spacing HORIZONTAL_SPACING_MDPI = new Spacing(6, 0, 6, 0);
	Spacing HORIZONTAL_SPACING_TVDPI = new Spacing(8, 0, 8, 0);
	Spacing HORIZONTAL_SPACING_HDPI = new Spacing(9, 0, 9, 0);
	Spacing HORIZONTAL_SPACING_XHDPI = new Spacing(12, 0, 12, 0);
	Spacing HORIZONTAL_SPACING_XXHDPI = new Spacing(18, 0, 18, 0);
	Spacing HORIZONTAL_SPACING_XXXHDPI = new Spacing(24, 0, 24, 0);
	/**
	 * Equal margins on all four sides; mdpi 10 gives 7.5 for ldpi, rounded up to 8, and 13.3 for
	 * tvdpi, rounded down to 13.
	 */
	Spacing MARGIN_LDPI = new Spacing(8, 8, 8, 8);
	Spacing MARGIN_MDPI = new Spacing(10, 10, 10, 10);
	Spacing MARGIN_TVDPI = new Spacing(13, 13, 13, 13);
	Spacing MARGIN_HDPI = new Spacing(15, 15, 15, 15);
	Spacing MARGIN_XHDPI = new Spacing(20, 20, 20, 20);
	Spacing MARGIN_XXHDPI = new Spacing(30, 30, 30, 30);
	Spacing MARGIN_XXXHDPI = new Spacing(40, 40, 40, 40);
}
