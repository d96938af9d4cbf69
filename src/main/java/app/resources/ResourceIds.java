/*
 * Holds one shared array of eleven integer ids named attrIds, kept in ascending order and fixed at
 * compile time.
 */
package app.resources;

public abstract class ResourceIds {
    public static final int[] attrIds = new int[]{
            16842948,
            16842993,
            2130903189,
            2130903190,
            2130903191,
            2130903192,
            2130903193,
            2130903234,
            2130903309,
            2130903331,
            2130903341
    };
}
