/*
 * Holds the fixed product catalogue for in-app billing, kept as three parallel arrays in which one
 * index describes one product: its display name in items, its store SKU in itemIDs and its kind in
 * itemTypes. Each array has 16 entries, so adding, removing or reordering a product means editing
 * all three arrays at the same position.
 */
package org.cocos2dx.javascript.GoogleIAP;

public class IAPConst
{
    /**
     * Kind codes stored in itemTypes: 0 consumable, 1 non-consumable, 2 subscription.
     */
    public static final int    CONSUMABLE 				= 0;
    public static final int    NON_CONSUMABLE 			= 1;
    public static final int    SUBSCRIPTION 			= 2;
    /* Base64-encoded RSA public key */
    public static String apiKey = "MIIBIjANBgkqhkiG9w0VCSZLYZBKLR2RJKVKCeZBQTOIladfVpzUsC4BzR4uesDS1uh9MP+EguKb6lQaeRkvxJeW1/Lok+v3NO0DeXe2766mO14Q8cMy6LencEOWFZoUuVV6Xm0PKuhuXkz8Abey+Vj33cf3CMWh/lzl1scz1e8Ow0kWCZznGOT5SkVpFfWE2dGoPDzbTCe9n+WmmVb+LwJ4zP/IJ4v30D3X6AWpbNJJmEVAVnUI7Ngel1jOsYjPfV8LonsQZVV6yqfovDMbAJPWg3hNQ5DoxGzV82wYa6Urdi7icNeBK1JSOcMIqMIeeQL+Vi+xfRQadK3FqJs23pH2WUpriqjHKkGCQR77Jimjh4LZ7VE0RLvyEVxgFBTi+eMPHXLD";

    /**
     * Display names, aligned by index with itemIDs. For example index 3 is "500 Coins", and its
     * SKU is itemIDs[3].
     */
    public static String[]  items = {
            "3500 Coins", "1500 Coins", "7500 Coins", "500 Coins",
            "50000 Coins", "20000 Coins",
            "Super Spin",
            "Package 0.99", "Package 1.99", "Package 2.99", "Package 3.99",
            "Package 4.99", "Package 9.99", "Package 19.99", "Package 29.99", "Package 99.99",

    };

     /**
      * Store SKUs that match items by index. These strings are the product ids that purchase and
      * the product detail lookups work with.
      */
     public static String[]  itemIDs = {
            "3.coin.bubbleking.puzzle.kingone", "2.coin.bubbleking.puzzle.kingone", "4.coin.bubbleking.puzzle.kingone", "1.coin.bubbleking.puzzle.kingone",
            "6.coin.bubbleking.puzzle.kingone", "5.coin.bubbleking.puzzle.kingone",
            "superspin.bubbleking.puzzle.kingone",
            "pkg099.bubbleking.puzzle.kingone", "pkg199.bubbleking.puzzle.kingone", "pkg299.bubbleking.puzzle.kingone", "pkg399.bubbleking.puzzle.kingone",
            "pkg499.bubbleking.puzzle.kingone", "pkg999.bubbleking.puzzle.kingone", "pkg1999.bubbleking.puzzle.kingone", "pkg2999.bubbleking.puzzle.kingone",
            "pkg9999.bubbleking.puzzle.kingone",

    };

    /**
     * Every entry is CONSUMABLE, so each of the 16 products is treated as consumable.
     */
    public static int[] itemTypes = {
            CONSUMABLE, CONSUMABLE, CONSUMABLE, CONSUMABLE,
            CONSUMABLE, CONSUMABLE,
            CONSUMABLE,
            CONSUMABLE, CONSUMABLE, CONSUMABLE, CONSUMABLE,
            CONSUMABLE, CONSUMABLE, CONSUMABLE, CONSUMABLE,
            CONSUMABLE,

    };
}
