/*
 * Builds an action button in one pass: id and text first, then the optional text style, padding,
 * an optional left image read from the assets, a rounded tinted background and a text colour, each
 * optional part skipped when its argument is null.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.util.DisplayMetrics;
import android.widget.Button;

import java.io.IOException;

/**
 * Bouton d'action : texte stylé, image facultative prise des assets, fond coloré.
 */
public final class ActionButton extends Button {

	/**
	 * Construction du bouton.
	 *
	 * @param pressed Fond du bouton pressé, ou <code>null</code>.
	 * @param disabled Fond du bouton désactivé, ou <code>null</code>.
	 */
	public ActionButton(Context context, int id, String text, String imageName, TextStyle style,
			Spacing buttonPadding, Spacing labelSpacing, Spacing imageSpacing, AssetManager assets,
			Drawable pressed, Drawable disabled, SeparatorStyle background, RgbColor color,
			DisplayMetrics metrics) {
		super(context);
		// When AbstractFlowManager is the click listener, onClick passes this id to handleAction
		// as the action, for example 1 to validate and 0 to go back.
		setId(id);
		setText(text);
		if (style != null) {
			UiFactory.applyTextStyle(this, style, labelSpacing);
		}
		// buttonPadding is not null-checked, so callers must always pass one.
		setPadding(buttonPadding.getLeft(), buttonPadding.getTop(),
				buttonPadding.getRight(), buttonPadding.getBottom());
		if (imageName != null && !imageName.equals("")) {
			try {
				Drawable image = new BitmapDrawable(context.getResources(), assets.open(imageName));
				// setCompoundDrawables draws nothing without bounds, so the image keeps its
				// intrinsic size.
				image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
				setCompoundDrawables(image, null, null, null);
				setCompoundDrawablePadding(imageSpacing.getRight());
			} catch (IOException e) {
				// sans image, le texte seul reste
			}
		}
		if (background != null) {
			PaintDrawable drawable = new PaintDrawable(Color.argb(background.getAlpha(),
					background.getRed(), background.getGreen(), background.getBlue()));
			// The corners are 4 dp, so a density of 2.0 gives 8 px.
			drawable.setCornerRadius(4 * metrics.density);
			setBackgroundDrawable(drawable);
		}
		if (color != null) {
			// Color.rgb makes the text fully opaque.
			setTextColor(Color.rgb(color.getRed(), color.getGreen(), color.getBlue()));
		}
	}
}
