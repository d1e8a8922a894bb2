/*
 * Starts with an empty list, so getPromotionsList returns null only after setPromotionsList(null);
 * the getter returns the held list, not a copy.
 */
package xyz.elnevia.pixels.data;

import java.util.ArrayList;

/**
 * The list of promotions a request returns.
 */
public class Promotions {

    private ArrayList<Promotion> promotionsList = new ArrayList<>();

    public ArrayList<Promotion> getPromotionsList() { return promotionsList; }
    public void setPromotionsList(ArrayList<Promotion> promotionsList) { this.promotionsList = promotionsList; }
}
