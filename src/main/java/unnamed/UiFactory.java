package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aKeyonMobile.R;
import com.vasco.digipass.mobile.android.core.DPMobileApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Fabrique statique de composants d'interface utilisateur.
 * 
 * Crée et applique les spécificités d'affichage.
 */
public final class UiFactory implements UiConstants {
	
	/** Pourcentage maximal de la largeur d'écran pour la largeur des séparateurs. */
	private static int SEPARATOR_MAX_WIDTH_PERCENTAGE=85;
	
	/** Rayon de courbure des angles du séparateur. */
	private static int SEPARATOR_CORNER_RADIUS=4;
	
	/**
	 * Création d'un bouton standard.
	 * 
	 * @param context Contexte.
	 * @param id Identifiant.
	 * @param text Texte du bouton.
	 * @param params Paramètres de layout.
	 * 
	 * @return Objet bouton créé.
	 */
	public static Button createButton(Context context, int id, String text, LinearLayout.LayoutParams params) {
		Button button = new Button(context);
		
		button.setId(id);
		button.setText(text);
		button.setLayoutParams(params);
		return button;
	}
	
	
	/**
	 * Créé un objet TextView à partir d'un {@link ListItem}.
	 * 
	 * @param item Item de description du textview.
	 * 
	 * @return Nouvelle instance du TextView.
	 */
	public static TextView createTextViewFromItem(ListItem item) {
		/*
		 * Création du TextView
		 */
		TextView tv = new TextView(DPMobileApplication.d());
		tv = createTextView(DPMobileApplication.d(), item.getLabel().getText(),
				item.getLabel().getStyle(), null);
		
		/*
		 * Si le champ est désigné comme copiable : ajout du listener de copie.
		 */
		if(item.isCopyable()) {
			// Only copyable items get a long-press handler. It copies the label text, which is
			// also the text this view shows.
			DPMobileApplication.d().registerForContextMenu(tv);
			tv.setOnLongClickListener(new CopyOnLongClickListener(item));
		}
		
		return tv;
	}
	
	/**
	 * Créé une row layout prête à être peuplée.
	 * 
	 * Typiquement utilisé pour ajouter une ligne de paire label/valeur.
	 * 
	 * @param context Contexte.
	 * 
	 * @return LinearLayout prêt à l'emploi.
	 */
	public static LinearLayout createRowLayout(Context context) {
		LinearLayout rowlayout = new LinearLayout(context);
		
		// ROW_LAYOUT_PARAMS is an interface constant, so every row built here shares that one
		// LayoutParams instance.
		rowlayout.setLayoutParams(ROW_LAYOUT_PARAMS);
		rowlayout.setOrientation(LinearLayout.HORIZONTAL);
		rowlayout.setHorizontalGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		rowlayout.setBackgroundColor(Color.TRANSPARENT);
		Spacing.applyPadding(rowlayout, ROW_SPACING);
		return rowlayout;
	}
	
	/**
	 * Création d'un TextView.
	 * 
	 * @param context Contexte d'exécution.
	 * 
	 * @param text Texte à afficher.
	 * @param style Style à appliquer.
	 * @param spacing Marge (non appliquée).
	 * 
	 * @return Le TextView créé.
	 */
	public static TextView createTextView(Context context, String text,
			TextStyle style, Spacing spacing) {
		// style must not be null, because applyTextStyle reads it without a check. A null text
		// leaves the view empty but still styled.
		TextView view = new TextView(context);
		if(style != null && style.isUnderlined() && text != null) {
			// texte souligné
			SpannableString hypTextSpan = new SpannableString(text);
			// The underline spans the whole string, from 0 to its length.
			hypTextSpan.setSpan(new UnderlineSpan(), 0, hypTextSpan.length(), 0);
			view.setText(hypTextSpan);
		} else if(text != null) {
			// texte
			view.setText(text);
		}
		
		// appliquer le style
		applyTextStyle(view, style, null);
		return view;
	}
	
	/**
     * Applique un style de texte à un TextView.
     * 
     * @param view View cible.
     * 
     * @param style Style de texte à appliquer.
     * @param spacing Espaces horizontaux entre les composants.
     * 
     */
    public static void applyTextStyle(TextView view, TextStyle style,
    		Spacing spacing) {
		/*
		 * Alignement du texte (4 : gauche, 1 : centre, 8 : droite).
		 */        
		if(style.getAlignment() != 4) {
			// Alignment codes: 4 and any unknown value give left, 1 centres both ways, and 8
			// aligns right.
			if(style.getAlignment() == 1) {
				view.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			} else if(style.getAlignment() == 8) {
				// Right alignment also sets a right padding.
				view.setPadding(0,0,com.vasco.digipass.mobile.android.core.b.a(2),0);
				view.setGravity(Gravity.RIGHT);
			} else {
				view.setGravity(Gravity.LEFT);
			}
		} else {
			view.setGravity(Gravity.LEFT);
		}
		
		// This runs after alignment, so a non-null spacing replaces all four paddings, including
		// the right padding set for code 8.
		if(spacing != null) {
			view.setPadding(spacing.getLeft(), spacing.getTop(), spacing.getRight(), spacing.getBottom());
		}
		
        /*
         * Application du style.
         */
		if(style.isItalic()&&style.isBold()) {
			// The same style goes to Typeface.create and setTypeface, so the platform fakes bold
			// or skew when the family lacks that style.
			view.setTypeface(Typeface.create(style.getFontFamily(), Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		} else if(style.isItalic()&&!style.isBold()) {
			view.setTypeface(Typeface.create(style.getFontFamily(), Typeface.ITALIC), Typeface.ITALIC);
		} else if(!style.isItalic()&&style.isBold()) {
			view.setTypeface(Typeface.create(style.getFontFamily(), Typeface.BOLD), Typeface.BOLD);
		} else {
			view.setTypeface(Typeface.create(style.getFontFamily(), Typeface.NORMAL), Typeface.NORMAL);
		}      
	
		// color must not be null. Color.rgb gives alpha 255, so text is always opaque. Size is in
		// dip, so it follows density but not the user's font scale.
		RgbColor mRgbColor=style.getColor();
		// couleur
		view.setTextColor(Color.rgb(mRgbColor.getRed(), mRgbColor.getGreen(),mRgbColor.getBlue()));
		// taille
		view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.getSize());
	}
    
    /**
	 * Créé un champ éditable précédé de son libellé.
	 * Ajoute les composants au layout 'holder".
	 * 
	 * @param context Contexte.
	 * @param item Description du champ.
	 * @param holder LinearLayout parent.
	 * @param needBack Vrai si le champ doit être gardé.
	 * @param array Tableau de vues.
	 * 
	 * @return EditText produit.
	 */
	public static EditText createEditField(Context context, EditItem item,
			LinearLayout holder, boolean needBack, ArrayList array) {
		// With needBack, the section is stored in array before it is filled, and array must then
		// be non-null.
		LinearLayout section = new LinearLayout(context);
		
		if(needBack)
			array.add(section);

		section.setOrientation(LinearLayout.VERTICAL);
		section.setHorizontalGravity(Gravity.FILL_HORIZONTAL);
		Spacing.applyPadding(section, CONTENT_SPACING);
		section.setLayoutParams(new LinearLayout
				.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView tmp = createTextView(DPMobileApplication.d(), item.getLabel().getText(),
				item.getLabel().getStyle(), null);
		// inlineLayout is the same object as section, so label and field go straight into it.
		LinearLayout inlineLayout = section; 

		// création de l'EditText
		Activity activity = DPMobileApplication.d();
		int id = item.getId();
		String value = item.getValue();
		String hint = item.getLabel().getHint();
		boolean numeric = item.isNumeric();
		int maxLength = item.getMaxLength();
		boolean password = item.isPassword();
		boolean readOnly = item.isReadOnly();
		boolean passwordVisible = item.isPasswordVisible();
		// WatchedEditText refreshes the flow timeout on every text change, including the setText
		// of the initial value below.
		EditText editText = new WatchedEditText(activity);
		// Without extract UI, landscape keyboards do not replace the screen with a full-screen
		// edit box.
		editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		editText.setSingleLine();
		// An id of -1 leaves the id unset.
		if(id != -1)
			editText.setId(id);
		int inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
		if(numeric) {
			inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_NUMBER;
			// Accepts digits 0-9 only, with no sign and no decimal point.
			editText.setKeyListener(new DigitsKeyListener(false, false));
		}
		inputType |= InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
		if(password) {
			if(!passwordVisible)
				inputType |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
			editText.setTransformationMethod(new PasswordTransformationMethod());
		}
		editText.setInputType(inputType);
		if(hint != null)
			editText.setHint(hint);
		// A maxLength of -1 means no limit. Otherwise this array replaces any filters set before.
		if(maxLength != -1)
			editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
		if(value != null)
			editText.setText(value);
		// Read-only fields are disabled outright, so they take neither focus nor clicks.
		if(readOnly) {
			editText.setClickable(false);
			editText.setFocusable(false);
			editText.setEnabled(false);
		}

		// ajout de la zone de texte
		inlineLayout.addView(tmp);

		// ajout du champ éditable
        inlineLayout.addView(editText);
        // The label is added before the field, so it sits above it in the vertical section. The
        // section is then attached to holder.
        holder.addView(inlineLayout);
        return editText;
	}
	
	/**
	 * Ajout d'une rangée de tableau à deux colonnes.
	 * 
	 * @param context Contexte.
	 * @param rowItem RowItem à utiliser comme description.
	 * @param layout Le LinearLayout à compléter.
	 */
	public static void addTwoColumnRow(final Context context,
			RowItem rowItem, final LinearLayout layout) {
		// création du layout interne
		LinearLayout rowLayout = new LinearLayout(context);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		rowLayout.setBackgroundColor(Color.TRANSPARENT);
		rowLayout.setHorizontalGravity(Gravity.FILL_HORIZONTAL);
		Spacing.applyPadding(rowLayout, CONTENT_SPACING);
		// A weight sum of 1 with two children of weight 0.5 and width 0 splits the row into equal
		// halves, whatever the text lengths.
		rowLayout.setWeightSum(1f);
		rowLayout.setLayoutParams(new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		
		// création du label
		TextView label = createTextView(context, rowItem.getLabel().getText(),
				rowItem.getLabel().getStyle(), null);
		label.setLayoutParams
				(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
		
		// création de la valeur
		TextView value = createTextView(context, rowItem.getValue().getText(),
				rowItem.getValue().getStyle(), null);
		value.setLayoutParams
				(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
		
		// ajout aux layouts
		rowLayout.addView(label);
		rowLayout.addView(value);
		layout.addView(rowLayout);
	}
	
	/**
	 * Ajoute une section au layout <i>layout</i>.
	 * 
	 * @param context Contexte.
	 * @param section Description de la section.
	 * @param layout Layout à compléter.
	 * 
	 * @param needBack Vrai si les composants désactivables doivent être gardés en référence.
	 * 
	 * @param array ArrayList à peupler de composants.
	 * 
	 * @return La rangée créée.
	 */
	public static ViewGroup createSectionLayout(Context context,
			SectionItem section, LinearLayout layout, boolean needBack,
			ArrayList array) {
		// création du layout interne
		LinearLayout rowLayout = new LinearLayout(context);
		// Only the section container goes into array, not its title or rows.
		if(needBack)
			array.add(rowLayout);
		rowLayout.setOrientation(LinearLayout.VERTICAL);
		rowLayout.setHorizontalGravity(Gravity.FILL_HORIZONTAL);
		Spacing.applyPadding(rowLayout, CONTENT_SPACING);
		rowLayout.setLayoutParams(new LinearLayout
				.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// création du label
		TextView label = createTextViewFromItem(section.getTitle());
		// Keeps the title's existing padding and adds extra space below it, before the first row.
		label.setPadding(label.getPaddingLeft(), label.getPaddingTop(),
				label.getPaddingRight(), label.getPaddingBottom()+com.vasco.digipass.mobile.android.core.b.a(5));
		rowLayout.addView(label);
		
		// Every element of rows must be a RowItem or the cast fails. An empty vector leaves just
		// the title.
		Vector rows = section.getRows();
		for(int i=0;i<rows.size();i++)
			addTwoColumnRow(context, (RowItem)rows.elementAt(i), rowLayout);
		
		layout.addView(rowLayout);
		return rowLayout;
	}
	
	/**
	 * Ajoute un bouton au layout.
	 * 
	 * @param button ButtonItem à utiliser comme description.
	 * @param layout LinearLayout à compléter.
	 * @param metrics Métriques d'écran.
	 * @param haptic true si le retour haptique doit être ajouté. 
	 * @param needBack Vrai si le bouton doit être gardé en référence.
	 * @param array ArrayList à peupler de composants.
	 * 
	 */
	public static void addButtonItem(ButtonItem button, LinearLayout layout,
			DisplayMetrics metrics, boolean haptic, boolean needBack,
			ArrayList array) {
		ButtonLabel label = button.getLabel();
		final Spacing buttonPadding;
		final Spacing labelSpacing;
		final Spacing imageSpacing;
		
		// DENSITY_HIGH and any density not listed fall back to the HDPI paddings and spacings.
		switch(DPMobileApplication.e()) {
		case DisplayMetrics.DENSITY_LOW:
			buttonPadding = UiConstants.BUTTON_PADDING_LDPI;
			labelSpacing = UiConstants.BUTTON_LABEL_SPACING_LDPI;
			imageSpacing = UiConstants.BUTTON_IMAGE_SPACING_LDPI;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			buttonPadding = UiConstants.BUTTON_PADDING_MDPI;
			labelSpacing = UiConstants.BUTTON_LABEL_SPACING_MDPI;
			imageSpacing = UiConstants.BUTTON_IMAGE_SPACING_MDPI;
			break;
		case DisplayMetrics.DENSITY_TV:
			buttonPadding = UiConstants.BUTTON_PADDING_TVDPI;
			labelSpacing = UiConstants.BUTTON_LABEL_SPACING_TVDPI;
			imageSpacing = UiConstants.BUTTON_IMAGE_SPACING_TVDPI;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			buttonPadding = UiConstants.BUTTON_PADDING_XHDPI;
			labelSpacing = UiConstants.BUTTON_LABEL_SPACING_XHDPI;
			imageSpacing = UiConstants.BUTTON_IMAGE_SPACING_XHDPI;
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			buttonPadding = UiConstants.BUTTON_PADDING_XXHDPI;
			labelSpacing = UiConstants.BUTTON_LABEL_SPACING_XXHDPI;
			imageSpacing = UiConstants.BUTTON_IMAGE_SPACING_XXHDPI;
			break;
		case DisplayMetrics.DENSITY_XXXHIGH:
			buttonPadding = UiConstants.BUTTON_PADDING_XXXHDPI;
			labelSpacing = UiConstants.BUTTON_LABEL_SPACING_XXXHDPI;
			imageSpacing = UiConstants.BUTTON_IMAGE_SPACING_XXXHDPI;
			break;
		case DisplayMetrics.DENSITY_HIGH:
		default:
			buttonPadding = UiConstants.BUTTON_PADDING_HDPI;
			labelSpacing = UiConstants.BUTTON_LABEL_SPACING_HDPI;
			imageSpacing = UiConstants.BUTTON_IMAGE_SPACING_HDPI;
			break;
		}

		// créer le bouton
		final ActionButton cb = new ActionButton(DPMobileApplication.d(), button.getId(),
				label.getText(), label.getImageName(), label.getStyle(), buttonPadding, labelSpacing,
				imageSpacing, DPMobileApplication.c(), null, null,
				button.getBackgroundStyle(), button.getColor(), metrics);
		layout.addView(cb);
		// The flow manager instance must implement View.OnClickListener, or this cast throws
		// ClassCastException.
		cb.setOnClickListener((View.OnClickListener)AbstractFlowManager.getInstance());
		// Without haptic, no long-click handler is attached.
		if(haptic)
			cb.setOnLongClickListener(new HapticLongClickListener());
		// array must be non-null when needBack is true.
		if(needBack)
			array.add(cb);
	}
	
	/**
	 * Création d'une forme standard de demande à l'utilisateur.
	 * 
	 * @param context Contexte.
	 * @param item Description du dialogue.
	 * 
	 * @return AlertDialog standard.
	 */
	public static AlertDialog.Builder createTitledDialogBuilder
			(Context context, DialogItem item) {
		// The title is a plain TextView built here. Only item.getTitle() is read.
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final TextView tv = new TextView(context);
		
		// setTextSize without a unit is in sp, while the padding of 10 is in raw pixels.
		tv.setTextSize(20);
		tv.setText(item.getTitle());
		tv.setPadding(10, 10, 10, 10);
		builder.setCustomTitle(tv);
		// Not cancelable, so back and outside taps do not dismiss it and callers must add a button
		// that does.
		builder.setCancelable(false);
		
		// A builder is returned rather than a dialog, so callers can add buttons before create().
		return builder;
	}
	
	/**
	 * Ajout d'un séparateur à la vue.
	 * 
	 * @param style Styles du séparateur.
	 * @param layout LinearLayout à compléter.
	 * @param longHaptic Si vrai, la vibration longue est incluse.
	 * 
	 * @param needBack Vrai si le bouton doit être gardé en référence.
	 * 
	 * @param array ArrayList à peupler de composants.
	 */
	public static void addSeparator(SeparatorStyle style, LinearLayout layout,
			boolean longHaptic, boolean needBack, ArrayList array) {
		
		// vue du séparateur
		View separator = null;
		
		// calculer les dimensions
		int margin = com.vasco.digipass.mobile.android.core.b.a(10);
		Display display = 
		((WindowManager)DPMobileApplication.d().getSystemService
				(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Width is 85% of the display width in pixels, multiplied before dividing: a 720 px
		// display gives 612 px.
		int maxWidth = (display.getWidth()*SEPARATOR_MAX_WIDTH_PERCENTAGE)/100;
		
		// appliquer les dimensions
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
				(maxWidth, LinearLayout.LayoutParams.FILL_PARENT);
		params.setMargins(0, margin, 0, margin);
		// Inflated with no parent, so root layout attributes from the XML are dropped and the
		// params set next define size and margins.
		separator = LayoutInflater.from(DPMobileApplication.d())
				.inflate(R.layout.separator, null);
		separator.setLayoutParams(params);

		// dessiner le séparateur
        PaintDrawable drawable = new PaintDrawable();
        drawable.getPaint().setColor(Color.rgb(style.getRed(), style.getGreen(), style.getBlue()));
        // Alpha is set after the colour because setColor replaces the paint's alpha with the 255
        // from Color.rgb.
        drawable.getPaint().setAlpha(style.getAlpha());
        // The radius is in pixels and is not scaled by density.
        drawable.setCornerRadius(SEPARATOR_CORNER_RADIUS);
        separator.setBackgroundDrawable(drawable);

        // ajouter le séparateur
    	layout.addView(separator);
    	if(longHaptic)
    			separator.setOnLongClickListener(new HapticLongClickAltListener());
    	if(needBack)
    		array.add(separator);
	}
	
	/**
	 * Affiche le splashscreen.
	 * 
	 * @param context Contexte.
	 * @param view ViewGroup parent à ajouter à la vue.
	 * @param imageName Nom de l'image du splashscreen à charger.
	 * 
	 * @throws ActivationException En cas d'erreur de dessin.
	 */
	public static void showSplashScreen(final Context context, ViewGroup view, String imageName)
			throws ActivationException {
		/*
		 * Dessin de l'image de splashscreen.
		 */
		InputStream image;
		
		try {
			// A null or empty image name skips the splash screen entirely without throwing.
			if(imageName != null && !imageName.equals("")) {
				// construction de la vue splashscreen
				final LayoutInflater inflater = (LayoutInflater)context.getSystemService
						(Context.LAYOUT_INFLATER_SERVICE);
				// With a non-null root, inflate attaches the layout to view and returns view
				// itself, so view must be a LinearLayout. The background below is set on it.
				LinearLayout splashScreenLayout =
						(LinearLayout)inflater.inflate(R.layout.splash_screen, view);
				
				// image
				final ImageView splashScreenImage = (ImageView)
						splashScreenLayout.findViewById(R.id.splash_screen_image);
				image = DPMobileApplication.c().open(imageName);
				final Drawable drawable = new BitmapDrawable(image);
				image.close();
				splashScreenImage.setImageBitmap(Bitmap.
						createBitmap(((BitmapDrawable)drawable).getBitmap()));
				/*
				 * Couleur de fond du splashscreen.
				 */
				String colorHexaString=
					ConfigStore.getValue("splashscreenBackgroundColor");
				// The background colour comes from the configuration key
				// splashscreenBackgroundColor and is parsed into color.
				final RgbColor color=new RgbColor();
				ColorParser.parse(colorHexaString, color);
				splashScreenLayout.setBackgroundColor
						(Color.rgb(color.getRed(), color.getGreen(), color.getBlue()));
			}
		} catch(IOException ie) {
			
			// Only an IOException, such as failing to open the image, is wrapped. Runtime
			// exceptions propagate unchanged.
			throw new ActivationException("Unable to draw the splashscreen.", ie);
		}
	}
	
	/**
	 * Retourne le décalage vertical approprié selon la densité de l'écran.
	 * 
	 * @return Entier contenant le décalage.
	 */
	public static int getDensityPercent() {
		// Used as a toast's vertical offset in pixels. High, tv and unlisted densities keep 60.
		int percentage = 60;
		
		switch(DPMobileApplication.e()) {
		case DisplayMetrics.DENSITY_LOW:
			percentage = 20;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			percentage = 40;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			percentage = 70;
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			percentage = 80;
			break;
		case DisplayMetrics.DENSITY_XXXHIGH:
			percentage = 90;
			break;
		default:
			break;
		}
		
		return percentage;
	}
	
	/**
	 * Sélectionne l'espacement horizontal approprié selon la densité de l'écran.
	 * 
	 * @return Espacement horizontal.
	 */
	public static Spacing selectSpacingByDensity() {
		
		Spacing hSpacing;
		
		// Unlisted densities fall back to MDPI spacing, unlike addButtonItem, which falls back to
		// HDPI.
		switch(DPMobileApplication.e()) {
		case DisplayMetrics.DENSITY_LOW:
			hSpacing = UiConstants.HORIZONTAL_SPACING_LDPI;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			hSpacing = UiConstants.HORIZONTAL_SPACING_MDPI;
			break;
		case DisplayMetrics.DENSITY_TV:
			hSpacing = UiConstants.HORIZONTAL_SPACING_TVDPI;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			hSpacing = UiConstants.HORIZONTAL_SPACING_HDPI;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			hSpacing = UiConstants.HORIZONTAL_SPACING_XHDPI;
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			hSpacing = UiConstants.HORIZONTAL_SPACING_XXHDPI;
			break;
		case DisplayMetrics.DENSITY_XXXHIGH:
			hSpacing = UiConstants.HORIZONTAL_SPACING_XXXHDPI;
			break;
		default:
			hSpacing = UiConstants.HORIZONTAL_SPACING_MDPI;
			break;
		}
		
		return hSpacing;
	}

	/**
	 * Sélectionne la marge appropriée selon la densité de l'écran.
	 * 
	 * @return Marge.
	 */
	public static Spacing selectMarginByDensity() {
		
		Spacing spacing;
		
		// As for spacing, an unlisted density falls back to the MDPI margins.
		switch(DPMobileApplication.e()) {
		case DisplayMetrics.DENSITY_LOW:
			spacing = UiConstants.MARGIN_LDPI;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			spacing = UiConstants.MARGIN_MDPI;
			break;
		case DisplayMetrics.DENSITY_TV:
			spacing = UiConstants.MARGIN_TVDPI;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			spacing = UiConstants.MARGIN_HDPI;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			spacing = UiConstants.MARGIN_XHDPI;
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			spacing = UiConstants.MARGIN_XXHDPI;
			break;
		case DisplayMetrics.DENSITY_XXXHIGH:
			spacing = UiConstants.MARGIN_XXXHDPI;
			break;
		default:
			spacing = UiConstants.MARGIN_MDPI;
			break;
		}
		
		return spacing;
	}
}
