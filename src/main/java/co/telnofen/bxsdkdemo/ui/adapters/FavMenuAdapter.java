package co.telnofen.bxsdkdemo.ui.adapters;

import android.content.Context;

/**
 * List of favourite recipes: the liked-recipes list, fed with CookFav rows, which have a like's
 * columns; each card opens the recipe by its menu id.
 */
public class FavMenuAdapter extends LikeMenuAdapter {

    public FavMenuAdapter(Context context) {
        super(context);
    }
}
