/*
 * Ties ListData to the Promotions response: load parses answers as Promotions, whose promotion
 * list becomes the items, read back by position.
 */
package xyz.elnevia.pixels.model;

import java.util.List;

import xyz.elnevia.pixels.data.Promotion;
import xyz.elnevia.pixels.data.Promotions;

/**
 * Promotions of the promotions screen.
 */
public final class PromotionsData extends ListData<Promotion, Promotions> {

    public PromotionsData() {
        super(Promotions.class);
    }

    @Override
    protected List<Promotion> itemsOf(Promotions response) {
        return response.getPromotionsList();
    }

    public Promotion getPromotion(int position) {
        // Throws IndexOutOfBoundsException unless 0 <= position < getCount().
        return items.get(position);
    }

}
