/*
 * Maps a localized filter name to a ready-to-use ImageFilter by comparing it with string resources
 * in a fixed if/else chain. Each branch either picks one factory type plus a parameter map, or
 * builds a FilterGroup whose child filters are created from the factory and added in order.
 * createFilter hands off to createLegacyFilter when the application's small-layout check holds.
 * The legacy path uses a desaturation filter for the plain black-and-white name and has no
 * bw_beauty branch. getFilterTitle works in the other direction, turning an English key into the
 * localized title string that the two create methods compare against.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.obrora.activity.R;
import com.obrora.application.ObroRaApplication;
import com.calmedex.piprender.renderengine.filters.BlendMode;
import com.calmedex.piprender.renderengine.filters.ImageFilterFactory;

import java.util.HashMap;

/**
 * @desc filter factory, map a filter name to a filter
 */
public class ImageGLFilterMapping {
	
	/**
	 * Builds the filter for a display name taken from the string resources. Single-filter branches
	 * only set typFilter and parameters, and the shared tail creates that filter. Group branches
	 * fill img_filter directly, so the tail leaves it untouched. For example, the bw_noraml name
	 * gives typFilter COLORLOOKUP with mapImageAssetPath set to lookup_grey1.png, and the tail
	 * creates that single lookup filter.
	 */
	public static ImageFilter createFilter(Context context, String filterName)
	{
		// Small layouts take the separate legacy chain, and nothing below runs for them.
		if (ObroRaApplication.isSmallLayout(context))
			return createLegacyFilter(context, filterName);
		
		// Left null by any branch that builds a group itself, and left null by the unmatched
		// branch.
		ImageFilterFactory.TYPE typFilter = null;
		// Set only by the FilterGroup branches; a non-null value here makes the tail skip the
		// factory call.
		ImageFilter img_filter = null;
		// One map is shared by every child of a group, so it is cleared between factory calls.
		HashMap<String, Object> parameters = new HashMap<String, Object>();

		Log.v("ImageGLFilterMapping", "ImageGLFilterMapping " + filterName);
		// filter for the operation of original image without any effect
		if (filterName.equals(context.getResources().getString(R.string.origin))) {
			// The original name is matched with equals, so its case must agree exactly; every
			// other name is matched ignoring case.
			typFilter = ImageFilterFactory.TYPE.SIMPLE;		
		} else if(filterName.equalsIgnoreCase(context.getResources().getString(R.string.bw))) {
			typFilter = ImageFilterFactory.TYPE.COLORLOOKUP;
			// Plain black and white is a single colour-lookup pass driven by the gotham lookup
			// image.
			parameters.put("mapImageAssetPath", "curveMapping/lookup_gotham.png");
		} else if(filterName.equalsIgnoreCase(context.getResources().getString(R.string.bw_beauty))) {
			img_filter = new FilterGroup();
			// The group is initialised before children are added; the null second argument is
			// passed straight through to init.
			img_filter.init(context, null);
			
			// Children run in the order they are added here: selective blur, then level control,
			// then the gotham lookup.
			typFilter = ImageFilterFactory.TYPE.SELECTIVEBLUR;
			parameters.put("threshold", 0.1f);
			ImageFilter filterselectedBlur = ImageFilterFactory.createFilter(context, typFilter, parameters);
			((FilterGroup)img_filter).addFilter(filterselectedBlur);

			// Cleared so the level-control filter gets only its own keys and no leftover
			// threshold.
			parameters.clear();
			typFilter = ImageFilterFactory.TYPE.LEVELCONTROL;
			// Gamma is 1.0 and both output bounds span 0 to 1; only minInput is set above zero.
			parameters.put("minInput", 0.078431375f);
			parameters.put("gamma", 1.0f);
			parameters.put("maxInput", 1.0f);
			parameters.put("minOutput", 0.0f);
			parameters.put("maxOutput", 1.0f);
			ImageFilter filterLevel = ImageFilterFactory.createFilter(context, typFilter, parameters);
			((FilterGroup)img_filter).addFilter(filterLevel);

			parameters.clear();
			typFilter = ImageFilterFactory.TYPE.COLORLOOKUP;
			parameters.put("mapImageAssetPath", "curveMapping/lookup_gotham.png");			
			ImageFilter colorlookup = ImageFilterFactory.createFilter(context, typFilter, parameters);
			((FilterGroup)img_filter).addFilter(colorlookup);
		} else if(filterName.equalsIgnoreCase(context.getResources().getString(R.string.bw_noraml))) {			
			// bw_noraml and bw_cutout differ only in the lookup image, grey1 versus grey2.
			typFilter = ImageFilterFactory.TYPE.COLORLOOKUP;
			parameters.put("mapImageAssetPath", "curveMapping/lookup_grey1.png");
		} else if(filterName.equalsIgnoreCase(context.getResources().getString(R.string.bw_cutout))) {
			typFilter = ImageFilterFactory.TYPE.COLORLOOKUP;
			parameters.put("mapImageAssetPath", "curveMapping/lookup_grey2.png");
		}else if(filterName.equalsIgnoreCase(context.getResources().getString(R.string.bw_bright))) {			
			// bw_bright, bw_exposed, bw_smooth, bw_grain and bw_invert all follow one shape: a
			// grey1 lookup, then an EXBLEND with a noise image. Only the blend mode, opacity and
			// noise image change between them.
			img_filter = new FilterGroup();
			img_filter.init(context, null);
			
			typFilter = ImageFilterFactory.TYPE.COLORLOOKUP;
			parameters.put("mapImageAssetPath", "curveMapping/lookup_grey1.png");
			ImageFilter colorlookup = ImageFilterFactory.createFilter(context, typFilter, parameters);
			((FilterGroup)img_filter).addFilter(colorlookup);
			
			parameters.clear();
			typFilter = ImageFilterFactory.TYPE.EXBLEND;
			// The blend mode is passed as the enum's ordinal int, so reordering the BlendMode
			// constants would change which mode every preset gets.
			parameters.put("blendMode", BlendMode.SOFTLIGHT.ordinal());
			parameters.put("blendImagePath", "curveMapping/filter_noise1.jpg");
			ImageFilter exblend = ImageFilterFactory.createFilter(context, typFilter, parameters);
			((FilterGroup)img_filter).addFilter(exblend);
		}else if(filterName.equalsIgnoreCase(context.getResources().getString(R.string.bw_exposed))) {			
			img_filter = new FilterGroup();
			img_filter.init(context, null);
			
			typFilter = ImageFilterFactory.TYPE.COLORLOOKUP;
			parameters.put("mapImageAssetPath", "curveMapping/lookup_grey1.png");
			ImageFilter colorlookup = ImageFilterFactory.createFilter(context, typFilter, parameters);
			((FilterGroup)img_filter).addFilter(colorlookup);
			
			parameters.clear();
			typFilter = ImageFilterFactory.TYPE.EXBLEND;
			// Same chain as bw_bright but blended with OVERLAY instead of SOFTLIGHT.
			parameters.put("blendMode", BlendMode.OVERLAY.ordinal());
			parameters.put("blendImagePath", "curveMapping/filter_noise1.jpg");
			ImageFilter exblend = ImageFilterFactory.createFilter(context, typFilter, parameters);
			((FilterGroup)img_filter).addFilter(exblend);
		}else if(filterName.equalsIgnoreCase(context.getResources().getString(R.string.bw_smooth))) {			
			img_filter = new FilterGroup();
			img_filter.init(context, null);
			
			typFilter = ImageFilterFactory.TYPE.COLORLOOKUP;
			parameters.put("mapImageAssetPath", "curveMapping/lookup_grey1.png");
			ImageFilter colorlookup = ImageFilterFactory.createFilter(context, typFilter, parameters);
			((FilterGroup)img_filter).addFilter(colorlookup);
			
			parameters.clear();
			typFilter = ImageFilterFactory.TYPE.EXBLEND;
			parameters.put("blendMode", BlendMode.SCREEN.ordinal());
			// bw_smooth and bw_grain are the only presets that set opacity; the others leave it to
			// whatever EXBLEND uses without the key.
			parameters.put("opacity", 0.32f);
			parameters.put("blendImagePath", "curveMapping/filter_noise1.jpg");
			ImageFilter exblend = ImageFilterFactory.createFilter(context, typFilter, parameters);
			((FilterGroup)img_filter).addFilter(exblend);
		}else if(filterName.equalsIgnoreCase(context.getResources().getString(R.string.bw_grain))) {			
			img_filter = new FilterGroup();
			img_filter.init(context, null);
			
			typFilter = ImageFilterFactory.TYPE.COLORLOOKUP;
			parameters.put("mapImageAssetPath", "curveMapping/lookup_grey1.png");
			ImageFilter colorlookup = ImageFilterFactory.createFilter(context, typFilter, parameters);
			((FilterGroup)img_filter).addFilter(colorlookup);
			
			parameters.clear();
			typFilter = ImageFilterFactory.TYPE.EXBLEND;
			// bw_grain is the only preset that blends with filter_noise2.jpg, using COLORDODGE at
			// opacity 0.5.
			parameters.put("blendMode", BlendMode.COLORDODGE.ordinal());
			parameters.put("opacity", 0.5f);
			parameters.put("blendImagePath", "curveMapping/filter_noise2.jpg");
			ImageFilter exblend = ImageFilterFactory.createFilter(context, typFilter, parameters);
			((FilterGroup)img_filter).addFilter(exblend);
		}else if(filterName.equalsIgnoreCase(context.getResources().getString(R.string.bw_invert))) {			
			img_filter = new FilterGroup();
			img_filter.init(context, null);
			
			typFilter = ImageFilterFactory.TYPE.COLORLOOKUP;
			parameters.put("mapImageAssetPath", "curveMapping/lookup_grey1.png");
			ImageFilter colorlookup = ImageFilterFactory.createFilter(context, typFilter, parameters);
			((FilterGroup)img_filter).addFilter(colorlookup);
			
			parameters.clear();
			typFilter = ImageFilterFactory.TYPE.EXBLEND;
			// DIFFERENCE blend over the same noise1 image gives the inverted variant.
			parameters.put("blendMode", BlendMode.DIFFERENCE.ordinal());
			parameters.put("blendImagePath", "curveMapping/filter_noise1.jpg");
			ImageFilter exblend = ImageFilterFactory.createFilter(context, typFilter, parameters);
			((FilterGroup)img_filter).addFilter(exblend);
		} else {
			// When assertions are disabled, an unknown name continues with typFilter and
			// img_filter still null.
			assert(false);
		}


        // Any path that set no type falls back to SIMPLE, so an unmatched name yields a plain
        // filter built from an empty parameter map.
        if (typFilter == null)
            typFilter = ImageFilterFactory.TYPE.SIMPLE;
		// Only single-filter branches reach the factory here; group branches already hold their
		// finished FilterGroup.
		if (img_filter == null)
			img_filter = ImageFilterFactory.createFilter(context, typFilter, parameters);
		// The result can be null only if the factory itself returns null.
		return img_filter;
	}

	/**
	 * Same mapping and fallback rules as createFilter, with two differences. The bw name uses
	 * DESATURATION with no parameters, and bw_beauty has no branch of its own, so it falls into
	 * the unmatched case.
	 */
	public static ImageFilter createLegacyFilter(Context context, String filterName)
	{
		ImageFilterFactory.TYPE typFilter = null;
		ImageFilter img_filter = null;
		HashMap<String, Object> parameters = new HashMap<String, Object>();


		// filter for the operation of original image without any effect
		if (filterName.equals(context.getResources().getString(R.string.origin))) {
			typFilter = ImageFilterFactory.TYPE.SIMPLE;
		} else if(filterName.equalsIgnoreCase(context.getResources().getString(R.string.bw))) {
			// No lookup image is needed here, so the parameter map stays empty for the factory
			// call in the tail.
			typFilter = ImageFilterFactory.TYPE.DESATURATION;
		} else if(filterName.equalsIgnoreCase(context.getResources().getString(R.string.bw_noraml))) {
			typFilter = ImageFilterFactory.TYPE.COLORLOOKUP;
			parameters.put("mapImageAssetPath", "curveMapping/lookup_grey1.png");
		} else if(filterName.equalsIgnoreCase(context.getResources().getString(R.string.bw_cutout))) {
			typFilter = ImageFilterFactory.TYPE.COLORLOOKUP;
			parameters.put("mapImageAssetPath", "curveMapping/lookup_grey2.png");
		}else if(filterName.equalsIgnoreCase(context.getResources().getString(R.string.bw_bright))) {
			// This branch and the four after it build the same lookup-plus-blend groups as in
			// createFilter, with identical parameters.
			img_filter = new FilterGroup();
			img_filter.init(context, null);

			typFilter = ImageFilterFactory.TYPE.COLORLOOKUP;
			parameters.put("mapImageAssetPath", "curveMapping/lookup_grey1.png");
			ImageFilter colorlookup = ImageFilterFactory.createFilter(context, typFilter, parameters);
			((FilterGroup)img_filter).addFilter(colorlookup);

			parameters.clear();
			typFilter = ImageFilterFactory.TYPE.EXBLEND;
			parameters.put("blendMode", BlendMode.SOFTLIGHT.ordinal());
			parameters.put("blendImagePath", "curveMapping/filter_noise1.jpg");
			ImageFilter exblend = ImageFilterFactory.createFilter(context, typFilter, parameters);
			((FilterGroup)img_filter).addFilter(exblend);
		}else if(filterName.equalsIgnoreCase(context.getResources().getString(R.string.bw_exposed))) {
			img_filter = new FilterGroup();
			img_filter.init(context, null);

			typFilter = ImageFilterFactory.TYPE.COLORLOOKUP;
			parameters.put("mapImageAssetPath", "curveMapping/lookup_grey1.png");
			ImageFilter colorlookup = ImageFilterFactory.createFilter(context, typFilter, parameters);
			((FilterGroup)img_filter).addFilter(colorlookup);

			parameters.clear();
			typFilter = ImageFilterFactory.TYPE.EXBLEND;
			parameters.put("blendMode", BlendMode.OVERLAY.ordinal());
			parameters.put("blendImagePath", "curveMapping/filter_noise1.jpg");
			ImageFilter exblend = ImageFilterFactory.createFilter(context, typFilter, parameters);
			((FilterGroup)img_filter).addFilter(exblend);
		}else if(filterName.equalsIgnoreCase(context.getResources().getString(R.string.bw_smooth))) {
			img_filter = new FilterGroup();
			img_filter.init(context, null);

			typFilter = ImageFilterFactory.TYPE.COLORLOOKUP;
			parameters.put("mapImageAssetPath", "curveMapping/lookup_grey1.png");
			ImageFilter colorlookup = ImageFilterFactory.createFilter(context, typFilter, parameters);
			((FilterGroup)img_filter).addFilter(colorlookup);

			parameters.clear();
			typFilter = ImageFilterFactory.TYPE.EXBLEND;
			parameters.put("blendMode", BlendMode.SCREEN.ordinal());
			parameters.put("opacity", 0.32f);
			parameters.put("blendImagePath", "curveMapping/filter_noise1.jpg");
			ImageFilter exblend = ImageFilterFactory.createFilter(context, typFilter, parameters);
			((FilterGroup)img_filter).addFilter(exblend);
		}else if(filterName.equalsIgnoreCase(context.getResources().getString(R.string.bw_grain))) {
			img_filter = new FilterGroup();
			img_filter.init(context, null);

			typFilter = ImageFilterFactory.TYPE.COLORLOOKUP;
			parameters.put("mapImageAssetPath", "curveMapping/lookup_grey1.png");
			ImageFilter colorlookup = ImageFilterFactory.createFilter(context, typFilter, parameters);
			((FilterGroup)img_filter).addFilter(colorlookup);

			parameters.clear();
			typFilter = ImageFilterFactory.TYPE.EXBLEND;
			parameters.put("blendMode", BlendMode.COLORDODGE.ordinal());
			parameters.put("opacity", 0.5f);
			parameters.put("blendImagePath", "curveMapping/filter_noise2.jpg");
			ImageFilter exblend = ImageFilterFactory.createFilter(context, typFilter, parameters);
			((FilterGroup)img_filter).addFilter(exblend);
		}else if(filterName.equalsIgnoreCase(context.getResources().getString(R.string.bw_invert))) {
			img_filter = new FilterGroup();
			img_filter.init(context, null);

			typFilter = ImageFilterFactory.TYPE.COLORLOOKUP;
			parameters.put("mapImageAssetPath", "curveMapping/lookup_grey1.png");
			ImageFilter colorlookup = ImageFilterFactory.createFilter(context, typFilter, parameters);
			((FilterGroup)img_filter).addFilter(colorlookup);

			parameters.clear();
			typFilter = ImageFilterFactory.TYPE.EXBLEND;
			parameters.put("blendMode", BlendMode.DIFFERENCE.ordinal());
			parameters.put("blendImagePath", "curveMapping/filter_noise1.jpg");
			ImageFilter exblend = ImageFilterFactory.createFilter(context, typFilter, parameters);
			((FilterGroup)img_filter).addFilter(exblend);
		} else {
			// Reached by bw_beauty as well as by unknown names, and then ends as a SIMPLE filter.
			assert(false);
		}


		if (typFilter == null)
			typFilter = ImageFilterFactory.TYPE.SIMPLE;
		// As in createFilter, the factory runs here only for single-filter branches.
		if (img_filter == null)
			img_filter = ImageFilterFactory.createFilter(context, typFilter, parameters);
		return img_filter;
	}

	/**
	 * Converts an English filter key, compared ignoring case, into its localized title, and the
	 * first matching branch wins. Several keys share a title: "origin" and "original" both give
	 * the origin string, and "B&W" and "BW" both give bw. The returned titles are the strings
	 * createFilter compares against.
	 */
	public static String getFilterTitle(Context context, String filterName) {
		// Both spellings resolve to R.string.origin, which createFilter then matches
		// case-sensitively.
		if (filterName.equalsIgnoreCase("origin") || filterName.equalsIgnoreCase("original")) {
			return context.getResources().getString(R.string.origin);
		} else if (filterName.equalsIgnoreCase("Beauty"))
			return context.getResources().getString(R.string.beauty);
		else if (filterName.equalsIgnoreCase("BigEyes"))
			return context.getResources().getString(R.string.big_eyes);
		else if (filterName.equalsIgnoreCase("Pole"))
			return context.getResources().getString(R.string.pole);
		else if (filterName.equalsIgnoreCase("Violet"))
			return context.getResources().getString(R.string.violet);
		else if (filterName.equalsIgnoreCase("Sweet"))
			return context.getResources().getString(R.string.sweet);
		else if (filterName.equalsIgnoreCase("Greenlight"))
			return context.getResources().getString(R.string.greenlight);
		else if (filterName.equalsIgnoreCase("Nashville"))
			return context.getResources().getString(R.string.nashville);
		else if (filterName.equalsIgnoreCase("Lomo"))
			return context.getResources().getString(R.string.lomo);
		else if (filterName.equalsIgnoreCase("Lomo-C"))
			return context.getResources().getString(R.string.lomo_c);
		else if (filterName.equalsIgnoreCase("Autumn"))
			return context.getResources().getString(R.string.autumn);
		else if (filterName.equalsIgnoreCase("Film"))
			return context.getResources().getString(R.string.film);
		else if (filterName.equalsIgnoreCase("AB-Color"))
			return context.getResources().getString(R.string.ab_color);
		else if (filterName.equalsIgnoreCase("Sepia"))
			return context.getResources().getString(R.string.x_pro);
		else if (filterName.equalsIgnoreCase("Coffee"))
			return context.getResources().getString(R.string.coffee);
		else if (filterName.equalsIgnoreCase("Foliage"))
			return context.getResources().getString(R.string.foliage);
		else if (filterName.equalsIgnoreCase("Hefe"))
			return context.getResources().getString(R.string.hefe);
		else if (filterName.equalsIgnoreCase("Elegant"))
			return context.getResources().getString(R.string.elegant);
		else if (filterName.equalsIgnoreCase("Old Time"))
			return context.getResources().getString(R.string.old_time);
		else if (filterName.equalsIgnoreCase("B&W") || filterName.equalsIgnoreCase("BW"))
			return context.getResources().getString(R.string.bw);
		else if (filterName.equalsIgnoreCase("Classic"))
			return context.getResources().getString(R.string.classic);
		else if (filterName.equalsIgnoreCase("Star"))
			return context.getResources().getString(R.string.star);
		else if (filterName.equalsIgnoreCase("Memory"))
			return context.getResources().getString(R.string.memory);
		else if (filterName.equalsIgnoreCase("Sketch"))
			return context.getResources().getString(R.string.sketch);
		else if (filterName.equalsIgnoreCase("Paint"))
			return context.getResources().getString(R.string.paint);
		else if (filterName.equalsIgnoreCase("HDR"))
			return context.getResources().getString(R.string.hdr);
		else if (filterName.equalsIgnoreCase("Monroe"))
			return context.getResources().getString(R.string.monroe);

		else if (filterName.equalsIgnoreCase("Gorgeous"))
			return context.getResources().getString(R.string.gorgeous);
		else if (filterName.equalsIgnoreCase("Fantasy"))
			return context.getResources().getString(R.string.fantasy);

		else if (filterName.equalsIgnoreCase("Foliage"))
			return context.getResources().getString(R.string.foliage);

		else if (filterName.equalsIgnoreCase("BW Normal"))
			return context.getResources().getString(R.string.bw_noraml);
		else if (filterName.equalsIgnoreCase("BW Bright"))
			return context.getResources().getString(R.string.bw_bright);

		else if (filterName.equalsIgnoreCase("BW Exposed"))
			return context.getResources().getString(R.string.bw_exposed);
		else if (filterName.equalsIgnoreCase("BW Smooth"))
			return context.getResources().getString(R.string.bw_smooth);
		else if (filterName.equalsIgnoreCase("BW Grain"))
			return context.getResources().getString(R.string.bw_grain);
		else if (filterName.equalsIgnoreCase("BW Cutout"))
			return context.getResources().getString(R.string.bw_cutout);
		else if (filterName.equalsIgnoreCase("BW Invert"))
			return context.getResources().getString(R.string.bw_invert);
		
		
		else if (filterName.equalsIgnoreCase("Gaussian"))
			return context.getResources().getString(R.string.gaussianblur);		
		else if (filterName.equalsIgnoreCase("Sepia"))
			return context.getResources().getString(R.string.x_pro);
		else {
			// Unknown keys come back unchanged; passed on to createFilter, such a raw key matches
			// no branch.
			return filterName;
		}
	}
	
}
